/*
 * Swing panel for entering stock purchases and purchase refunds. Lines come from typed codes, the
 * keypad, the catalog, a product finder, a scanner download or an uploaded spreadsheet, and the
 * panel shows them with running totals. Subclasses supply the ticket bag and the catalog
 * components, and init must run before activate. Every line change goes through addLine,
 * paintTicketLine or deleteLine, which keep rec and the line table in step and fire configured
 * script events. Closing runs saveData, which computes taxes, lets a script veto, saves the
 * record, records the last purchase and optionally prints.
 */
package com.telvozo.pos.inventory.purchase;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.beans.JCalendarDialog;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.gui.ListKeyed;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.gui.WaitDialog;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogPurchase;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.inventory.InventoryLine;
import com.telvozo.pos.inventory.InventoryRecord;
import com.telvozo.pos.inventory.LocationInfo;
import com.telvozo.pos.inventory.MovementReason;
import com.telvozo.pos.inventory.ProductStock;
import com.telvozo.pos.inventory.UnitLine;
import com.telvozo.pos.inventory.po.JPOFinder;
import com.telvozo.pos.mant.CurrencyRateInfo;
import com.telvozo.pos.mant.DefaultCurrency;
import com.telvozo.pos.panels.JProductFinder2;
import com.telvozo.pos.panels.JProductFinderCode;
import com.telvozo.pos.payment.JPaymentNotifier;
import com.telvozo.pos.payment.JPaymentSelectPurchase;
import com.telvozo.pos.payment.JPaymentSelectPurchaseReceipt;
import com.telvozo.pos.payment.JPaymentSelectPurchaseRefund;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.payment.PaymentInfoTicket;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.JInputDialog;
import com.telvozo.pos.sales.JNumericDialog;
import com.telvozo.pos.sales.JProductAttEdit;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.sales.ScriptArg;
import com.telvozo.pos.sales.TaxesException;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.scanpal2.DeviceScanner;
import com.telvozo.pos.scanpal2.DeviceScannerException;
import com.telvozo.pos.scanpal2.ProductDownloaded;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.suppliers.DataLogicSuppliers;
import com.telvozo.pos.suppliers.JSupplierFinder2;
import com.telvozo.pos.ticket.FindPurchaseInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.ExcelRW;
import com.telvozo.pos.util.JRPrinterAWT300;
import com.telvozo.pos.util.ReportUtils;
import com.telvozo.pos.util.RoundUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;

/**
 * One instance serves as the view, bean, editor and payment notifier, so the ticket bag, button
 * panel and payment dialogs all call back into it. The record being edited is held in rec and its
 * visible rows in m_ticketlines, and the two are always changed together.
 */
public abstract class JPanelPurchase extends javax.swing.JPanel implements JPanelView, BeanFactoryApp, PurchaseEditor, JPaymentNotifier {

    protected AppView m_App;
    private DataLogicSystem m_dlSystem;
    protected DataLogicSales m_dlSales;
    /**
     * Ticket printer that printTicket uses to send rendered receipt text to the ticket device.
     */
    private TicketParser m_TTP;
    /**
     * Locations query, listed again on each activate to refill m_LocationsModel.
     */
    private SentenceList m_sentlocations;
    private ComboBoxValModel m_LocationsModel;
    /**
     * Only set when the button configuration enables foreign-currency. While m_CurrencyModel is
     * null, the other methods skip currency selection and price conversion.
     */
    private SentenceList m_sentCurrency;
    private ComboBoxValModel m_CurrencyModel;
    private DataLogicSuppliers dlsuppliers;
    /**
     * Visible line table. Its row order mirrors rec's lines, so a selected row index is used
     * directly as an index into rec.
     */
    protected JPurchaseLines m_ticketlines;

    //when typing a number
    private int NUMBER_STATE = 0;
    /**
     * Set to ACTIVE by '*'. If digits have also been typed, the next '+' sets the quantity and the
     * next '-' sets the price, instead of adding units. Both '+' and '-' return it to DEFAULT.
     */
    private int MULTIPLY = 0;
    /**
     * Values for NUMBER_STATE and MULTIPLY. DEFAULT means nothing typed, ACTIVE means digits
     * typed, and DECIMAL means a point is already in the input, so another '.' is not appended.
     */
    private static int DEFAULT = 0;
    private static int ACTIVE = 1;
    private static int DECIMAL = 2;

    /**
     * The purchase or refund being edited. It is null when the bag has no open ticket, and
     * refreshTicket then shows the "null" card.
     */
    protected InventoryRecord rec;
    /**
     * Purchase order loaded through the PO finder. saveData deletes it after its lines are saved
     * as part of this purchase.
     */
    private InventoryRecord porec;
    private JTicketsBag m_ticketsbag;
    private JPanelButtons m_jbtnconfig;
    /**
     * Accounts settings for the record's department. They are loaded in setActiveRecord and passed
     * to savePurchase and deletePO.
     */
    private Properties accConfig;
    private SentenceList senttax;
    /**
     * Taxes keyed for lookup. They are rebuilt on each activate and bound as "taxes" for printing
     * and scripts.
     */
    private ListKeyed taxcollection;
    protected TaxesLogic taxeslogic;
    /**
     * Base units loaded on activate when alternate units are enabled. The private addLine checks a
     * line's base unit against this list to choose between the unit count and its reciprocal for
     * "unit.value".
     */
    private List m_baseuomset;
    /**
     * When true, setActiveRecord keeps the record's own active cash instead of assigning the
     * current one.
     */
    private boolean editClosedTicket;
    /**
     * Payment dialogs recreated on each activate. closePurchase uses the receipt dialog for record
     * type 0 and the refund dialog for any other type.
     */
    private JPaymentSelectPurchase paymentdialogreceipt;
    private JPaymentSelectPurchase paymentdialogrefund;

    /**
     * Read from ticket.taxesincluded in init. When true, the sell price given to new lines is
     * tax-inclusive, and label printing divides the tax back out.
     */
    protected boolean taxesincluded;

    /**
     * Creates new form JPanelPurchase
     */
    public JPanelPurchase() {
        // Builds only the Swing layout. Data access, models and the line table are attached later
        // in init.
        initComponents();
    }

    /**
     * Connects the panel to the application: fetches the data beans, creates the ticket parser,
     * bag, line table and button configuration, and places the catalog. It runs before activate
     * and leaves no record open, with rec, porec and accConfig all null.
     */
    @Override
    public void init(AppView app) throws BeanFactoryException {

        m_App = app;

        // taxes configuration
        taxesincluded = "true".equals(m_App.getProperties().getProperty("ticket.taxesincluded"));

        m_dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        m_dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");
        dlsuppliers = (DataLogicSuppliers) app.getBean("com.telvozo.pos.suppliers.DataLogicSuppliers");
        // Starts empty so the private addLine can test membership before activate has loaded any
        // base units.
        m_baseuomset = new ArrayList<>();

        m_TTP = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);

        // The scanner download button is only enabled when the application has a device scanner.
        btnDownloadProducts.setEnabled(m_App.getDeviceScanner() != null);

        // Create instances..
        m_sentlocations = m_dlSales.getLocationsList();
        m_LocationsModel = new ComboBoxValModel();

        // The bag           
        m_ticketsbag = getJTicketsBag();
        // The bag's component goes into the options bar. Its null component becomes the "null"
        // card that refreshTicket shows when no record is open.
        m_jPanelBag.add(m_ticketsbag.getBagComponent(), "Before");
        add(m_ticketsbag.getNullComponent(), "null");

        // The ticket lines....
        String invRes = m_dlSystem.getResourceAsXML("Purchase.Line");
        // An empty Purchase.Line resource selects the default line layout, which depends on
        // whether alternate units are enabled. Any other text is handed to the line table as its
        // layout definition.
        m_ticketlines = invRes.equals("")
                ? new JPurchaseLines(m_dlSales.alterUomEnabled())
                : new JPurchaseLines(invRes);
        m_jPanelCentral.add(m_ticketlines, BorderLayout.CENTER);

        // the template for a new ticket
        m_TTP = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);

        // The buttons configuration
        m_jbtnconfig = new JPanelButtons("Purchase.Buttons", this);
        // Buttons and events come from the Purchase.Buttons configuration. Properties read from it
        // later switch behaviour throughout the class: stock-validation, price-validation,
        // createproduct, grn-included and foreign-currency.
        m_jButtonsExt.add(m_jbtnconfig);

        //are there multi currencies
        if ("true".equals(m_jbtnconfig.getProperty("foreign-currency", "false"))) {
            // Only the query and an empty model are created here, and activate fills the model.
            // Without foreign currency, the currency widgets are hidden and the input panel is
            // shrunk to one 28-pixel row.
            m_sentCurrency = m_dlSystem.getCurrencyRateList();
            m_CurrencyModel = new ComboBoxValModel();
        } else {
            jLblCurrency.setVisible(false);
            m_jCurrency.setVisible(false);
            m_jInputPanel.setPreferredSize(new Dimension(0, 28));
        }

        // Add catalog components
        catcontainer.add(getSouthComponent(), BorderLayout.CENTER);
        // In store mode with a product filter, the options bar and the catalog container are moved
        // into a new north container. A Swing component has only one parent, so this takes them
        // out of the places set in initComponents.
        if (m_App.getProperties().isStoreMode() && getCatalog().productsFilterEnabled()) {
            JPanel northcontainer = new JPanel(new BorderLayout());
            northcontainer.add(m_jOptions, BorderLayout.NORTH);
            northcontainer.add(catcontainer, BorderLayout.CENTER);
            jPanelleft.add(northcontainer, BorderLayout.NORTH);
        }

        // Only the query is kept here. The tax list itself is read again on each activate.
        senttax = m_dlSales.getTaxList();

        stateToZero();

        rec = null;
        porec = null;
        accConfig = null;

        // Escape in the catalog filter is rebound only when the catalog has a filter.
        if (getCatalog().productsFilterEnabled()) {
            addCatFilterEscKeyListener();
        }
    }

    /**
     * Maps ESCAPE on the filter field's ancestor input map to an action that puts the catalog back
     * in insert state and returns focus to the hidden key field, so keypad typing can go on.
     */
    private void addCatFilterEscKeyListener() {
        //Prevent JCatalog filter to set to null when press Escape
        KeyStroke escStroke = KeyStroke.getKeyStroke("ESCAPE");
        InputMap inputMap = getCatalog().getFilter().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(escStroke, "ESCAPE");
        getCatalog().getFilter().getActionMap().put("ESCAPE", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getCatalog().stateToInsert();
                m_jKeyFactory.requestFocus();
            }
        });
    }

    /**
     * Lets the bag, scripts and key shortcuts reach the configured buttons and their properties.
     */
    @Override
    public JPanelButtons getJPanelButtons() {
        return m_jbtnconfig;
    }

    @Override
    public JPanel getCatalogContainer() {
        return catcontainer;
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Reloads everything each time the panel is shown: new payment dialogs, the last-purchase
     * label, base units, taxes, locations and currencies. The bag is activated last, after the tax
     * logic and the models are ready.
     */
    @Override
    public void activate() throws BasicException {

        // activate the payment information;
        paymentdialogreceipt = JPaymentSelectPurchaseReceipt.getDialog(this);
        paymentdialogreceipt.init(m_App);
        paymentdialogrefund = JPaymentSelectPurchaseRefund.getDialog(this);
        paymentdialogrefund.init(m_App);

        // Write last purchase information
        printLastTotals();

        // Load values for the edit dialog.
        if (m_dlSales.alterUomEnabled()) {
            m_baseuomset = m_dlSales.getBaseUnitsList().list();
        }

        // Load taxes    
        List<TaxInfo> taxlist = senttax.list();
        // ListKeyed serves key lookups for templates, and TaxesLogic computes taxes for lines and
        // records. Both are built from the same list.
        taxcollection = new ListKeyed<>(taxlist);
        taxeslogic = new TaxesLogic(taxlist);

        List l = m_sentlocations.list();
        m_LocationsModel = new ComboBoxValModel(l);
        m_jLocation.setModel(m_LocationsModel);
        // The location defaults to the application's inventory location. refreshTicket later
        // selects the record's own location when it has one.
        m_LocationsModel.setSelectedKey(m_App.getInventoryLocation());

        //load foreign currencies
        if (m_CurrencyModel != null) {
            l = m_sentCurrency.list();
            m_CurrencyModel = new ComboBoxValModel(l);
            m_jCurrency.setModel(m_CurrencyModel);
            if (m_CurrencyModel != null) {
                // The default currency rate is preselected. A record with its own rate overrides
                // it in refreshTicket.
                m_CurrencyModel.setSelectedKey(DefaultCurrency.getCurrencyRateInfo().getId());
            }
        }

        // activo el panel
        m_ticketsbag.activate();
    }

    /**
     * Writes the header fields back into rec before the bag deactivates. It always returns true,
     * so leaving the panel is never blocked.
     */
    @Override
    public boolean deactivate() {

        // deactivate the data
        saveInput();
        m_ticketsbag.deactivate();
        return true;
    }

    /**
     * Subclass supplies the bag that holds open purchase tickets. It is called once, from init.
     */
    protected abstract JTicketsBag getJTicketsBag();

    /**
     * Component placed in catcontainer under the ticket area.
     */
    protected abstract Component getSouthComponent();

    /**
     * Called whenever an empty or absent record is shown, so the south component can reset.
     */
    protected abstract void resetSouthComponent();

    /**
     * Catalog used for the product filter, stock display and focus. It is called on each use
     * rather than cached here.
     */
    protected abstract JCatalogPurchase getCatalog();

    @Override
    public void setEditClosedTicket(boolean value) {
        this.editClosedTicket = value;
    }

    /**
     * Makes record the one being edited and stamps it with the current user and host, and with
     * defaults for cash and department. It then fires purchase.show and redraws. A record flagged
     * as an old ticket keeps its date; any other record gets the current time. A null record
     * clears the view.
     */
    @Override
    public void setActiveRecord(InventoryRecord record) {
        this.rec = record;
        if (rec != null) {
            rec.setUser(m_App.getAppUserView().getUser().getUserInfo());
            //check if is an old ticket
            if (!rec.getOldTicket()) {
                rec.setDate(new Date());
            }
            rec.setHost(m_App.getProperties().getHost());
            if (!editClosedTicket) {
                rec.setActiveCash(m_App.getActiveCashIndex());
            }
            if (rec.getDept() == null) {
                rec.setDept(m_App.getProperties().getProperty("general.department", "0"));
            }
            // Accounts settings depend on the department, so they are loaded after the department
            // default is applied.
            accConfig = m_App.getAccountsSettings(rec.getDept());
        }

        // Runs even when rec is null. executeEvent returns early when no purchase.show script is
        // configured.
        executeEvent(rec, "purchase.show");

        refreshTicket();
    }

    @Override
    public InventoryRecord getActiveRecord() {
        return rec;
    }

    /**
     * Stores the purchase order being received. saveData converts and deletes it only when the
     * active record is also flagged to close a PO.
     */
    public void setActivePO(InventoryRecord porec) {
        this.porec = porec;
    }

    /**
     * Copies the editable header fields into rec. A bill number or date that fails to parse leaves
     * the previous value in place rather than aborting. The location is always copied, and the
     * currency only when currencies are enabled.
     */
    private void saveInput() {
        if (rec != null) {
            try {
                rec.setBillno((String) Formats.STRING.parseValue(m_jBillno.getText()));
            } catch (BasicException e) {
                //do nothing
            }
            try {
                rec.setDate((Date) Formats.TIMESTAMP.parseValue(m_jDate.getText()));
            } catch (BasicException e) {
                //do nothing
            }
            rec.setLocationOri((LocationInfo) m_LocationsModel.getSelectedItem());
            if (m_CurrencyModel != null) {
                rec.setCurrencyRate((String) m_CurrencyModel.getSelectedKey());
            }
        }
    }

    /**
     * Rebuilds the whole view from rec. With no record, it clears the fields, zeroes the totals
     * and switches to the "null" card. Otherwise it copies the header fields, reloads every line,
     * prints the totals and shows the "ticket" card. Any direct change to rec needs this call to
     * become visible.
     */
    private void refreshTicket() {

        CardLayout cl = (CardLayout) (getLayout());

        if (rec == null) {
            m_jBillno.setText(null);
            m_jDate.setText(Formats.TIMESTAMP.formatValue(DateUtils.getTodayMinutes()));
            m_jTicketId.setText(null);
            m_jArticlesCount.setText("0");

            m_ticketlines.clear();

            // Pongo a cero los totales
            String text = Formats.CURRENCY.formatValue(0);
            m_jSubtotal.setText(text);
            m_jTotalDiscounts.setText(text);
            m_jTaxes.setText(text);
            m_jCost.setText(text);
            m_jTotal.setText(text);

            stateToZero();
            super.repaint(); //flickering needed to show  the cleaning (java bug?)
            cl.show(this, "null");
            resetSouthComponent();
        } else {

            // Record type 1 is a refund. The edit-line button is hidden for it and shown again for
            // any other type.
            if (rec.getRecType() == 1) {
                m_jEditLine.setVisible(false);
            } else if (!m_jEditLine.isVisible()) {
                m_jEditLine.setVisible(true);
            }

            m_jBillno.setText(rec.getBillno());
            m_jDate.setText(Formats.TIMESTAMP.formatValue(rec.getDate()));
            if (rec.getLocation() != null) {
                m_LocationsModel.setSelectedKey(rec.getLocation().getID());
            }
            if (m_CurrencyModel != null && rec.getCurrencyRate() != null) {
                m_CurrencyModel.setSelectedKey(rec.getCurrencyRate());
            }
            m_jTicketId.setText(rec.getName());

            m_ticketlines.clear();
            // The table is cleared and refilled in order, so its row indexes match rec's line
            // indexes.
            for (int i = 0; i < rec.getLinesCount(); i++) {
                m_ticketlines.addLine(rec.getLine(i));
            }

            printPartialTotals();

            stateToZero();
            cl.show(this, "ticket");

            // An empty record also resets the south component, as the null case does.
            if (rec.getLinesCount() == 0) {
                resetSouthComponent();
            }
        }
    }

    /**
     * Fills the totals labels from rec's formatted totals, or with zeros when there are no lines.
     * The article count is the number of lines, not the sum of quantities: two lines of 5 and 3
     * units show 2.
     */
    private void printPartialTotals() {
        if (rec.getLinesCount() == 0) {
            m_jArticlesCount.setText("0");
            // Pongo a cero los totales
            String text = Formats.CURRENCY.formatValue(0);
            m_jSubtotal.setText(text);
            m_jTotalDiscounts.setText(text);
            m_jTaxes.setText(text);
            m_jCost.setText(text);
            m_jTotal.setText(text);
        } else {
            m_jArticlesCount.setText(Integer.toString(rec.getLinesCount()));
            m_jSubtotal.setText(rec.printSubTotal());
            m_jTotalDiscounts.setText(rec.printTotalDiscount());
            m_jTaxes.setText(rec.printTax());
            m_jCost.setText(rec.printTotalCost());
            m_jTotal.setText(rec.printTotal());
        }
        super.repaint();
    }

    /**
     * Shows the last saved purchase number and total that saveData stores in the properties, on
     * two centred lines of an HTML label. Before any save, both show "0".
     */
    private void printLastTotals() {
        AppProperties props = m_App.getProperties();

        m_jLastTicket.setText("<html><center>"
                + props.getProperty("lastpurchase.number", "0")
                + "<br>" + props.getProperty("lastpurchase.total", "0"));
    }

    /**
     * Replaces the line at index in both rec and the table, reselects it, redraws the totals and
     * fires purchase.change in "set" mode. That event also redraws the ticket when a script is
     * configured. With stock-validation on, the change is refused when stock plus the new quantity
     * plus the product's other lines exceeds the location maximum.
     */
    private void paintTicketLine(int index, InventoryLine oLine) {

        if ("true".equals(m_jbtnconfig.getProperty("stock-validation", "false"))) {
            ProductStock productStock;
            try {
                productStock = m_dlSales.getProductStockState(oLine.getProductID());
            } catch (BasicException ex) {
                // A failed stock lookup counts as no stock data, so the line is accepted without
                // the check.
                productStock = null;
            }
            if (productStock != null) {
                // Other lines of the same product count toward the total, but the selected row is
                // skipped because it is being replaced. Example: stock 40, maximum 50, the edited
                // line at 8 and another line at 5 give 40 + 8 + 5 = 53, which is over 50, so a
                // warning is shown and nothing changes.
                double multiply = oLine.getMultiply();
                for (int i = 0; i < rec.getLinesCount(); i++) {
                    InventoryLine row = rec.getLine(i);
                    if (i != m_ticketlines.getSelectedRow()
                            && row.getProductID().equals(oLine.getProductID())) {
                        multiply += row.getMultiply();
                    }
                }
                double diff = productStock.getUnits() + multiply;
                if (productStock.getMaximum() != null && diff > productStock.getMaximum()) {
                    JOptionPane.showMessageDialog(null, "Maximum stock reached at Location '"
                            + productStock.getLocName() + "'",
                            oLine.printName(),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }

        // rec is updated first, so the totals printed next include the new line.
        rec.setLine(index, oLine);
        m_ticketlines.setLine(index, oLine);
        m_ticketlines.setSelectedIndex(index);

        printPartialTotals();

        stateToZero();

        executeEventAndRefresh("purchase.change", new ScriptArg("module", "purchase"), new ScriptArg("mode", "set"));
    }

    /**
     * Appends a finished line to both the table and the record, updates the totals, clears the
     * input and fires purchase.change in "add" mode. With stock-validation on, all existing lines
     * of the product are added to the new quantity. Example: stock 40, maximum 50, existing 5 and
     * new 8 give 53, so the line is dropped with a warning.
     */
    @Override
    public void addLine(InventoryLine oLine) {

        if ("true".equals(m_jbtnconfig.getProperty("stock-validation", "false"))) {
            ProductStock productStock;
            try {
                productStock = m_dlSales.getProductStockState(oLine.getProductID());
            } catch (BasicException ex) {
                productStock = null;
            }
            if (productStock != null) {
                double multiply = oLine.getMultiply();
                for (int i = 0; i < rec.getLinesCount(); i++) {
                    InventoryLine row = rec.getLine(i);
                    if (row.getProductID().equals(oLine.getProductID())) {
                        multiply += row.getMultiply();
                    }
                }
                double diff = productStock.getUnits() + multiply;
                if (productStock.getMaximum() != null && diff > productStock.getMaximum()) {
                    JOptionPane.showMessageDialog(null, "Maximum stock reached at Location '"
                            + productStock.getLocName() + "'",
                            oLine.printName(),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }

        m_ticketlines.addLine(oLine);
        rec.addLine(oLine);
        printPartialTotals();
        stateToZero();
        executeEventAndRefresh("purchase.change", new ScriptArg("module", "purchase"), new ScriptArg("mode", "add"));
    }

    /**
     * Builds an InventoryLine from product data and passes it to the public addLine. On a refund
     * record (type 1) the quantity is negated, so 3 becomes -3. The tax is looked up from the
     * product's tax category and the supplier on the record at this moment.
     */
    private void addLine(ProductInfoExt dprod, double dpor, double dprice, String unit,
            String barcode, String batch, double m_dPricesell, double m_dPricesell2,
            double m_dPricesell3, Date proddate, Date expdate, double discount, Double cost) {
        if (rec.getRecType() == 1) {
            dpor = -dpor;
        }

        TaxInfo tax = taxeslogic.getSupplierTaxInfo(
                dprod.getTaxCategoryID(), rec.getSupplier());

        InventoryLine oLine = new InventoryLine(dprod, dpor, dprice, unit, barcode, batch,
                m_dPricesell, m_dPricesell2, m_dPricesell3, proddate, expdate, discount, tax, cost);

        // For lines whose unit holds more than one base unit, "unit.value" stores the unit count
        // when the product's base unit is in m_baseuomset. Otherwise it stores the reciprocal,
        // formatted and reparsed through Formats.DOUBLE. So 12 gives 12.0, or 1/12 at that
        // format's precision.
        if (oLine.getUnitNos() > 1.0) {
            String baseunit = oLine.getProperty("product.baseunit");
            if (baseunit != null) {
                try {
                    oLine.setProperty("unit.value",
                            Double.toString(m_baseuomset.contains(baseunit)
                                    ? oLine.getUnitNos()
                                    : (Double) Formats.DOUBLE.parseValue(
                                            Formats.DOUBLE.formatValue(1.0 / oLine.getUnitNos()))));
                } catch (BasicException ex) {
                    // A parse failure is logged, and the line is still added without unit.value.
                    Logger.getLogger(JPanelPurchase.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        addLine(oLine);
    }

    /**
     * Removes the line at the same index from both the table and the record; a negative index only
     * beeps. Unlike the add and set paths, this fires no purchase.change event.
     */
    public void deleteLine(int index) {
        if (index < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            m_ticketlines.deleteLine(index);
            rec.removeLine(index);
            printPartialTotals();
            stateToZero();
        }
    }

    /**
     * Checks and converts the buy price before adding a line. A zero price prompts the user, and
     * with price-validation on, a price still zero cancels the add. With currencies enabled, the
     * price is multiplied by the selected rate: 10 at rate 3.75 becomes 37.5. Price-validation
     * then rejects a converted buy price above the sell price.
     */
    protected void incProduct(ProductInfoExt product, double units, double dprice,
            String unit, String barcode, String batch, double m_dPricesell,
            double m_dPricesell2, double m_dPricesell3, Date proddate, Date expdate,
            double discount, Double cost) {

        boolean validatePrice = "true".equals(m_jbtnconfig.getProperty("price-validation"));
        if (dprice == 0.0d) {
            dprice = JNumericDialog.getDialog(this,
                    AppLocal.getIntString("label.price"),
                    "Please enter price of " + product.getName(),
                    0.0);

            if (validatePrice && dprice == 0.0d) {
                JOptionPane.showMessageDialog(this, "Purchase price cannot be empty",
                        null, JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        if (m_CurrencyModel != null) {
            dprice *= ((CurrencyRateInfo) m_CurrencyModel.getSelectedItem()).getRate();
        }

        if (validatePrice && dprice > m_dPricesell) {
            JOptionPane.showMessageDialog(this, "Sale price is too low compare with purchase price",
                    null, JOptionPane.WARNING_MESSAGE);
            return;
        }

        addLine(product, units, dprice, unit, barcode, batch, m_dPricesell,
                m_dPricesell2, m_dPricesell3, proddate, expdate, discount, cost);
    }

    /**
     * Adds one unit of the product with this code. The keypad's Enter path uses it.
     */
    private void incProductByCode(String sCode) {
        incProductByCode(sCode, 1.0);
    }

    /**
     * Looks up the code and adds dQuantity of the match. With no match it beeps and warns, and
     * unless createproduct is "false" it adds a placeholder "noID" product carrying the code, then
     * opens the line editor. Several matches open a chooser, and cancelling it adds nothing. The
     * sell price passed on is tax-inclusive when taxesincluded is set.
     */
    private void incProductByCode(String sCode, double dQuantity) {
        // precondicion: sCode != null
        try {

            List<ProductInfoExt> oProducts = m_dlSales.getProductInfoByCode(sCode);
            if (oProducts == null || oProducts.isEmpty()) {
                // no hay producto.
                Toolkit.getDefaultToolkit().beep();
                new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.noproduct")).show(this);
                stateToZero();
                // The placeholder gets price 0 and goes straight to the private addLine. It
                // therefore skips incProduct's price prompt and validation, and its details are
                // left for the line editor.
                if ("true".equals(m_jbtnconfig.getProperty("createproduct", "true"))) {
                    ProductInfoExt oProduct = new ProductInfoExt();
                    oProduct.setID("noID");
                    oProduct.setReference(sCode);
                    oProduct.setCode(sCode);
                    oProduct.setName("");
                    oProduct.setUnit("NOS");
                    oProduct.setTaxCategoryID("000");
                    addLine(oProduct, 1.0, 0.0, "NOS", sCode, null, 0, 0, 0, null, null, 0, null);
                    m_jEditLine.doClick();
                }
            } else {

                ProductInfoExt oProduct = null;
                if (oProducts.size() == 1) {
                    oProduct = oProducts.get(0);
                } else {
                    // let the user choose among several matching products
                    oProduct = JProductFinderCode.showMessage(
                            this,
                            m_App,
                            oProducts,
                            rec.getReason());
                }

                if (oProduct != null) {
                    Properties attributes = oProduct.getProperties();

                    double dPrice2;
                    double dPrice3;
                    Date proddate;
                    Date expdate;
                    // The two extra sell prices default to 0.0 when absent. A BasicException from
                    // any of these parses ends the whole add in the catch below.
                    dPrice2 = (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP1"), 0.0);
                    dPrice3 = (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP2"), 0.0);
                    proddate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("prod.date"));
                    expdate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("exp.date"));

                    incProduct(oProduct, dQuantity, oProduct.getPriceBuy(),
                            oProduct.getUnit(), oProduct.getCode(), oProduct.getBatch(),
                            taxesincluded
                            ? oProduct.getPriceSellTax(taxeslogic.getTaxInfo(oProduct.getTaxCategoryID()))
                            : oProduct.getPriceSell(), dPrice2, dPrice3, proddate, expdate, 0, oProduct.getStockCost());
                } else {
                    stateToZero();
                }
            }

        } catch (BasicException eData) {
            // A data error clears the input and is reported, and the record is not changed.
            stateToZero();
            MessageInf msg = new MessageInf(eData);
            msg.show(this);
        }
    }

    /**
     * Adds dUnits to the selected line's quantity. For example, "2" then '+' turns 3 into 5, and a
     * negative dUnits reduces it. With no selection nothing happens.
     */
    private void addUnits(double dUnits) {

        int i = m_ticketlines.getSelectedRow();
        if (i >= 0) {
            InventoryLine inv = rec.getLine(i);
            inv.setMultiply(inv.getMultiply() + dUnits);
            paintTicketLine(i, inv);
        }
    }

    /**
     * Sets the selected line's quantity outright. Reached by typing a number, then '*', then '+'.
     */
    private void setUnits(double dUnits) {
        int i = m_ticketlines.getSelectedRow();
        if (i >= 0) {
            InventoryLine inv = rec.getLine(i);
            inv.setMultiply(dUnits);
            paintTicketLine(i, inv);
        }
    }

    /**
     * Sets the selected line's price outright as typed. Reached by typing a number, then '*', then
     * '-'. No currency conversion or price validation is applied on this path.
     */
    private void setPrice(double dPrice) {
        int i = m_ticketlines.getSelectedRow();
        if (i >= 0) {
            InventoryLine inv = rec.getLine(i);
            inv.setPrice(dPrice);
            paintTicketLine(i, inv);
        }
    }

    /**
     * Clears the typed code and the hidden key field, then queues a focus request that runs after
     * the current event. Focus goes to the catalog when general.prodfilterfocus is "true",
     * otherwise to the hidden field that feeds stateTransition. NUMBER_STATE and MULTIPLY are left
     * unchanged.
     */
    private void stateToZero() {
        m_jcodebar.setText("");
        m_jKeyFactory.setText(null);
        java.awt.EventQueue.invokeLater(() -> {
            if ("true".equals(m_App.getProperties().getProperty("general.prodfilterfocus"))) {
                getCatalog().requestFocus();
            } else {
                m_jKeyFactory.requestFocus();
            }
        });

    }

    /**
     * Adds one unit of a product picked from the catalog or finder. Unlike incProductByCode, each
     * attribute falls back on its own when it fails to parse: 0.0 for extra prices, null for
     * dates. A bad or empty attribute therefore never blocks the add.
     */
    protected void buttonTransition(ProductInfoExt prod) {
        // precondicion: prod != null

        Properties attributes = prod.getProperties();

        double dPrice2;
        double dPrice3;
        Date proddate;
        Date expdate;

        try {
            dPrice2 = attributes.getProperty("price_SP1") != null && !"".equals(attributes.getProperty("price_SP1"))
                    ? (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP1")) : 0.0;
        } catch (BasicException ex) {
            dPrice2 = 0.0;
        }
        try {
            dPrice3 = attributes.getProperty("price_SP2") != null && !"".equals(attributes.getProperty("price_SP2"))
                    ? (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP2")) : 0.0;
        } catch (BasicException ex) {
            dPrice3 = 0.0;
        }
        try {
            proddate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("prod.date"));
        } catch (BasicException ex) {
            proddate = null;
        }
        try {
            expdate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("exp.date"));
        } catch (BasicException ex) {
            expdate = null;
        }

        incProduct(prod, 1.0, prod.getPriceBuy(), prod.getUnit(), prod.getCode(), prod.getBatch(),
                taxesincluded
                ? prod.getPriceSellTax(taxeslogic.getTaxInfo(prod.getTaxCategoryID()))
                : prod.getPriceSell(), dPrice2, dPrice3, proddate, expdate, 0, prod.getStockCost());
    }

    /**
     * Interprets one keypad or keyboard character. Digits and letters build the code in
     * m_jcodebar. Enter or '?' looks the code up, and backspace trims one character. Delete or
     * Escape clears it, and '*' arms MULTIPLY. '+' and '-' adjust the selected line, and '.'
     * starts decimals. Space or '=' closes the purchase through the payment dialog. Anything else
     * beeps.
     */
    private void stateTransition(char cTrans) {

        if (cTrans == '\n' || cTrans == '?' || cTrans == '\b') {

            if (m_jcodebar.getText() != null && m_jcodebar.getText().length() > 0) {

                // Example: after typing "123", backspace leaves "12", while Enter adds one unit of
                // code 123 and clears the field.
                if (cTrans != '\b') {
                    incProductByCode(m_jcodebar.getText());
                    m_jcodebar.setText("");
                } else {
                    m_jcodebar.setText(m_jcodebar.getText().substring(0, m_jcodebar.getText().length() - 1));
                }
            } else {
                Toolkit.getDefaultToolkit().beep();
                m_jKeyFactory.requestFocus();
            }

        } else if (cTrans == '\u007f' || cTrans == '\u001b') {
            m_jcodebar.setText("");
            NUMBER_STATE = DEFAULT;
        } else if (cTrans == '*') {
            MULTIPLY = ACTIVE;
        } else if (cTrans == '+') {
            // '+' sets the quantity only when '*' was pressed and digits were typed: "4", '*', '+'
            // makes the quantity 4. Otherwise '+' alone adds 1, and "4" then '+' adds 4.
            if (MULTIPLY != DEFAULT && NUMBER_STATE != DEFAULT) {
                setUnits(Double.parseDouble(m_jcodebar.getText()));
                m_jcodebar.setText("");
            } else {
                if (m_jcodebar.getText() == null || m_jcodebar.getText().equals("")) {
                    addUnits(1.0);
                } else {
                    addUnits(Double.parseDouble(m_jcodebar.getText()));
                    m_jcodebar.setText("");
                }
            }

            NUMBER_STATE = DEFAULT;
            MULTIPLY = DEFAULT;
        } else if (cTrans == '-') {
            // '-' follows the same rule. With '*' armed and digits typed, "2.5", '*', '-' sets the
            // price to 2.5. Otherwise it subtracts 1, or the typed amount, from the quantity.
            if (MULTIPLY != DEFAULT && NUMBER_STATE != DEFAULT) {
                setPrice(Double.parseDouble(m_jcodebar.getText()));
                m_jcodebar.setText("");
            } else {
                if (m_jcodebar.getText() == null || m_jcodebar.getText().equals("")) {
                    addUnits(-1.0);
                } else {
                    addUnits(-Double.parseDouble(m_jcodebar.getText()));
                    m_jcodebar.setText("");
                }
            }
            NUMBER_STATE = DEFAULT;
            MULTIPLY = DEFAULT;
        } else if (cTrans == '.') {
            // An empty field starts as "0.". Once NUMBER_STATE is DECIMAL, further points are not
            // appended, so "1", '.', '.' leaves "1.".
            if (m_jcodebar.getText() == null || m_jcodebar.getText().equals("")) {
                m_jcodebar.setText("0.");
            } else {
                if (NUMBER_STATE != DECIMAL) {
                    m_jcodebar.setText(m_jcodebar.getText() + cTrans);
                }
            }
            NUMBER_STATE = DECIMAL;
        } else if (cTrans == ' ' || cTrans == '=') {
            // A record with no lines only beeps. After a successful close the bag deletes the
            // ticket; otherwise the current ticket is redrawn.
            if (rec.getLinesCount() > 0) {
                if (closePurchase()) {
                    // Save the sell.
                    m_ticketsbag.deleteTicket();
                } else {
                    // repaint current ticket
                    refreshTicket();
                }
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        } else if (Character.isDigit(cTrans) || Character.isAlphabetic(cTrans)) {
            if (m_jcodebar.getText() == null) {
                m_jcodebar.setText("" + cTrans);
            } else {
                m_jcodebar.setText(m_jcodebar.getText() + cTrans);
            }
            // Digits typed after a point keep NUMBER_STATE at DECIMAL, so a later '.' is still
            // ignored.
            if (NUMBER_STATE != DECIMAL) {
                NUMBER_STATE = ACTIVE;
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Builds an ad hoc product with no reference or code, unit NOS and tax category "000". Its buy
     * price is the number typed on the keypad.
     */
    private ProductInfoExt getInputProduct() {
        ProductInfoExt oProduct = new ProductInfoExt();
        oProduct.setReference(null);
        oProduct.setCode(null);
        oProduct.setName("");
        oProduct.setUnit("NOS");
        oProduct.setTaxCategoryID("000");
        oProduct.setPriceBuy(getInputValue());
        return oProduct;
    }

    /**
     * Parses the typed text as a double. Non-numeric text, such as a code containing letters,
     * yields 0.0 instead of an error.
     */
    private double getInputValue() {

        try {
            return Double.parseDouble(m_jcodebar.getText());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Saves the current record and reports whether it was saved. Taxes are computed first, then
     * purchase.save may veto: any non-null result stops the save. After saving, the last-purchase
     * properties are stored, catalog stock is updated, purchase.close runs, and optional receipt
     * and invoice printing follow. Taxes and payments are reset on rec whatever the outcome.
     */
    private boolean saveData() {

        boolean resultok = false;

        try {
            taxeslogic.calculateTaxes(rec);

            if (executeEvent(rec, "purchase.save", new ScriptArg("module", "purchase")) == null) {
                saveInput();

                //update supplier
                if (rec.getSupplier() != null) {
                    try {
                        // The supplier is reloaded so the saved record carries its current data. A
                        // load failure is logged and the supplier object already on rec is kept.
                        rec.setSupplier(m_dlSales.loadSupplierExt(rec.getSupplier().getId()));
                    } catch (BasicException ex) {
                        Logger.getLogger(JPanelPurchase.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // When the record closes a loaded purchase order, it is first saved as a PO with
                // type 1 and the original PO is deleted. The new id becomes the PO reference and
                // the "PO" property. recId and recType are then reset to 0 for savePurchase. A
                // failure in this step is shown, but the purchase save still follows.
                if (rec.isCloseActivePO() && porec != null) {
                    rec.setRecType(1);
                    try {
                        m_dlSales.savePO(rec, null, "true".equals(m_jbtnconfig.getProperty("grn-included")), false);
                        m_dlSales.deletePO(porec, accConfig, "true".equals(m_jbtnconfig.getProperty("grn-included")), false);
                        //set PO ID
                        rec.setPOId(rec.getId());
                        rec.setProperty("PO", rec.printId());
                    } catch (BasicException eData) {
                        MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.nosaveorder"), eData);
                        msg.show(this);
                    }
                    rec.setRecId(0);
                    rec.setRecType(0);
                }

                m_dlSales.savePurchase(rec, accConfig, taxeslogic, false);

                // Set Last printed ticket Label...
                AppProperties props = m_App.getProperties();
                // These properties feed printLastTotals and are saved straight away, so the label
                // survives a restart.
                props.setProperty("lastpurchase.number", Formats.INT.formatValue(rec.getRecId()));
                props.setProperty("lastpurchase.type", Integer.toString(rec.getRecType()));
                props.setProperty("lastpurchase.total", rec.printTotal());
                props.save();
                printLastTotals();

                // Applies the saved quantities to the cached catalog stock. The true argument adds
                // the quantities and, for purchases, also updates the cached prices and cost.
                showProductsFilter(rec, true);

                // Print receipt.
                executeEvent(rec, "purchase.close", new ScriptArg("module", "purchase"));
                if ("true".equals(props.getProperty("purchase.receiptprint"))) {
                    printTicket("Printer.Purchase");
                }

                // Print invoice.
                if ("true".equals(props.getProperty("purchase.invoiceprint"))) {
                    printReport();
                }

                resultok = true;
            }
        } catch (BasicException eData) {
            MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotsaveinventorydata"), eData);
            msg.show(this);
        } catch (TaxesException ex) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotcalculatetaxes"));
            msg.show(this);
        } catch (IOException ex) {
            Logger.getLogger(JPanelPurchase.class.getName()).log(Level.SEVERE, null, ex);
        }

        // reset the ticket values
        rec.resetTaxes();
        rec.resetPayments();

        return resultok;
    }

    /**
     * Applies a record's lines to the cached product lists when the catalog filter is on. With
     * save true, quantity times unit value is added to stock: 5 packs of 12 add 60. With save
     * false it is subtracted. For purchases (type 0), cost is updated, and buy and sell prices too
     * when the line's unit id equals the product id. Products found in neither list are skipped.
     */
    @Override
    public void showProductsFilter(InventoryRecord rec, boolean save) {
        if (getCatalog().productsFilterEnabled()) {
            boolean isPurchase = rec.getRecType() == 0;
            for (InventoryLine l : rec.getLines()) {
                ProductInfoExt prod = AppLocal.PRODS_LIST.get(l.getProductID());
                if (prod == null) {
                    prod = AppLocal.MATS_LIST.get(l.getProductID());
                }
                if (prod != null) {
                    if (save) {
                        if (isPurchase) {
                            if (l.getProductID().equals(l.getUomId())) {
                                prod.setPriceBuy(l.getCalcPricebuy());
                                prod.setPriceSell(l.getCalcPricesell());
                            }
                            prod.setStockCost(l.getCost());
                        }
                        prod.setStock(prod.getStock() + (l.getMultiply() * l.getUnitValue()));
                    } else {
                        prod.setStock(prod.getStock() - (l.getMultiply() * l.getUnitValue()));
                    }
                }
            }
            getCatalog().showProductsFilter();
        }
    }

    /**
     * Closes the record through the full payment dialog. A supplier with id "noID" is dropped
     * first, and the dialog's print and invoice choices are preset from the properties. If the
     * dialog is confirmed, its payments replace rec's, or are appended when closing a purchase
     * order, and saveData runs. Cancelling returns false without saving.
     */
    private boolean closePurchase() {

        if (rec.getSupplier() != null && "noID".equals(rec.getSupplier().getId())) {
            rec.setSupplier(null);
        }

        double total = rec.getTotal();
        JPaymentSelectPurchase paymentdialog = rec.getRecType() == 0
                ? paymentdialogreceipt
                : paymentdialogrefund;
        AppProperties props = m_App.getProperties();

        paymentdialog.setPrintSelected("true".equals(props.getProperty("purchase.receiptprint")));
        paymentdialog.setInvoiceSelected("true".equals(props.getProperty("purchase.invoiceprint")));
        paymentdialog.setTransactionID(rec.getTransactionID());

        if (paymentdialog.showDialog(total, rec)) {
            // Sets the payment info
            if (rec.isCloseActivePO()) {
                rec.getPayments().addAll(paymentdialog.getSelectedPayments());
            } else {
                rec.setPayments(paymentdialog.getSelectedPayments());
            }
            return saveData();
        } else {
            return false;
        }
    }

    /**
     * Closes the record without the payment dialog by turning the total into payment entries for
     * the given mode. Payments are reset first unless the record closes a purchase order. It
     * returns false without saving when a debt cannot be recorded, and otherwise returns
     * saveData's result.
     */
    private boolean closePurchaseQuick(String mode) {

        if (rec.getSupplier() != null && "noID".equals(rec.getSupplier().getId())) {
            rec.setSupplier(null);
        }

        //register without payment process
        double total = rec.getTotal();

        if (!rec.isCloseActivePO()) {
            rec.resetPayments(); //Reset payment info  
        }
        final List<PaymentInfo> paymentInfo = rec.getPayments(); //Add payment info
        double paid;

        switch (mode) {
            case "cash":
                // A zero total adds no payment. A purchase of 100 adds one cashpurchase entry of
                // -100.
                if (total != 0.0) {
                    paymentInfo.add(new PaymentInfoTicket(-total, "cashpurchase"));
                }
                break;
            case "cashrefund":
                if (total != 0.0) {
                    paymentInfo.add(new PaymentInfoTicket(-total, "cashpurchaserefund"));
                }
                break;
            // A number typed on the keypad is paid in cash and the rest becomes supplier debt.
            // Total 100 with 30 typed gives cashpurchase -30 and supplierdebt -70. A typed amount
            // above the total is ignored, so all 100 becomes debt. With no supplier, the supplier
            // finder opens first.
            case "debt":
                if (rec.getSupplier() == null) {
                    // assign a supplier
                    btnSupplierActionPerformed(null);
                }
                paid = getInputValue();
                if (paid != 0.0) {
                    if (paid <= total) {
                        paymentInfo.add(new PaymentInfoTicket(-paid, "cashpurchase"));
                    } else {
                        paid = 0.0;
                    }
                }
                total -= paid;
                if (total != 0.0) {
                    // if a debt remains
                    if (rec.getSupplier() != null) {
                        // The debt is refused when the supplier's maximum is positive and current
                        // debt plus the new debt reaches it. Maximum 500, current 450 and new 70
                        // give 520 ≥ 500, so it is refused. A maximum of 0 disables the check.
                        if (RoundUtils.getValue(rec.getSupplier().getMaxdebt()) > 0.0 && RoundUtils.compare(RoundUtils.getValue(rec.getSupplier().getCurdebt()) + total, RoundUtils.getValue(rec.getSupplier().getMaxdebt())) >= 0) {
                            JOptionPane.showMessageDialog(this, AppLocal.getIntString("message.supplierdebtexceded"));
                            return false;
                        } else {
                            paymentInfo.add(new PaymentInfoTicket(-total, "supplierdebt"));
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, AppLocal.getIntString("message.nocustomernodebt"));
                        return false;
                    }
                }
                break;
            // A refund total is negative, so -total is positive and the whole amount is recorded
            // as supplierdebtrefund. No cash part is taken from the keypad in this mode.
            case "debtrefund":
                if (rec.getSupplier() == null) {
                    // assign a supplier
                    btnSupplierActionPerformed(null);
                }
                if (total != 0.0) {
                    // if a debt remains
                    if (rec.getSupplier() != null) {
                        paymentInfo.add(new PaymentInfoTicket(-total, "supplierdebtrefund"));
                    } else {
                        JOptionPane.showMessageDialog(this, AppLocal.getIntString("message.nocustomernodebt"));
                        return false;
                    }
                }
                break;
            // Same cash split as debt, but the remainder goes to magcardpurchase with no supplier
            // or limit check. Total 100 with 40 typed gives -40 cash and -60 card.
            case "card":
                paid = getInputValue();
                if (paid != 0.0) {
                    if (paid <= total) {
                        paymentInfo.add(new PaymentInfoTicket(-paid, "cashpurchase"));
                    } else {
                        paid = 0.0;
                    }
                }
                total -= paid;
                if (total != 0.0) {
                    paymentInfo.add(new PaymentInfoTicket(-total, "magcardpurchase"));
                }
                break;
            // A refund total is negative, so the typed cash part is compared with -total and
            // stored as a positive amount. Total -100 with 30 typed gives cashpurchaserefund 30.
            // The total becomes -70, and magcardpurchaserefund gets 70.
            case "cardrefund":
                paid = getInputValue();
                if (paid != 0.0) {
                    if (paid <= -total) {
                        paymentInfo.add(new PaymentInfoTicket(paid, "cashpurchaserefund"));
                    } else {
                        paid = 0.0;
                    }
                }
                total += paid;
                if (total != 0.0) {
                    paymentInfo.add(new PaymentInfoTicket(-total, "magcardpurchaserefund"));
                }
                break;
            // The cash part is negated as in the other modes, but the remainder keeps the total's
            // own sign. Total 100 with 30 typed gives cashpurchase -30 and freepurchase 70.
            case "free":
                paid = getInputValue();
                if (paid != 0.0) {
                    if (paid <= total) {
                        paymentInfo.add(new PaymentInfoTicket(-paid, "cashpurchase"));
                    } else {
                        paid = 0.0;
                    }
                }
                total -= paid;
                if (total != 0.0) {
                    paymentInfo.add(new PaymentInfoTicket(total, "freepurchase"));
                }
                break;
        }
        return saveData();

    }

    /**
     * Renders the named resource with the "velocity" script engine, binding the taxes, tax logic
     * and current record, and sends the text to the ticket printer. A missing resource, or a
     * script or printer failure, is shown as a warning rather than thrown.
     */
    @Override
    public void printTicket(String resource) {

        String sresource = m_dlSystem.getResourceAsXML(resource);
        if (sresource == null) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"));
            msg.show(this);
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
                script.put("taxes", taxcollection);
                script.put("taxeslogic", taxeslogic);
                script.put("inventoryrecord", rec);
                m_TTP.printTicket(script.eval(sresource).toString());
            } catch (ScriptException | TicketPrinterException e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(this);
            }
        }
    }

    /**
     * Runs a named script resource against the current record. It then writes the header fields
     * back, redraws, and reselects the row the script left selected. A null name only warns.
     */
    @Override
    public void evalScriptAndRefresh(String resource) {
        if (resource == null) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotexecute"));
            msg.show(this);
        } else {
            ScriptObject scr = new ScriptObject(rec);
            scr.setSelectedRow(m_ticketlines.getSelectedRow());
            evalScript(scr, resource);
            saveInput();
            refreshTicket();
            setSelectedRow(scr.getSelectedRow());
        }
    }

    /**
     * Exposed to scripts as "purchase". It carries the record and a selected row that scripts can
     * read or change; the caller uses that row to reselect a line after redrawing.
     */
    public class ScriptObject {

        private InventoryRecord rec;
        private int selectedrow;

        /**
         * Private constructor, so only this panel creates script objects, each bound to one
         * record.
         */
        private ScriptObject(InventoryRecord rec) {
            this.rec = rec;
        }

        public DataLogicSales getDataLogicSales() {
            return m_dlSales;
        }

        public JPanelButtons getJPanelButtons() {
            return JPanelPurchase.this.getJPanelButtons();
        }

        public double getInputValue() {
            return JPanelPurchase.this.getInputValue();
        }

        /**
         * Opens a text prompt and returns the entered text, or null when the user cancels.
         */
        public String getInputDialog(String title) {
            JInputDialog dialog = JInputDialog.getDialog(JPanelPurchase.this,
                    title);
            dialog.setVisible(true);
            return dialog.isOK() ? dialog.getInput() : null;
        }

        public String getInputDialog(String title, String value) {
            JInputDialog dialog = JInputDialog.getDialog(JPanelPurchase.this,
                    title, value);
            dialog.setVisible(true);
            return dialog.isOK() ? dialog.getInput() : null;
        }

        public int getSelectedRow() {
            return selectedrow;
        }

        public void setSelectedRow(int i) {
            selectedrow = i;
        }

        /**
         * Runs code in a new "beanshell" engine with the record, taxes, tax logic, user,
         * application, configuration and this object bound by name. Each ScriptArg is bound
         * afterwards, so an argument with a standard key replaces that binding.
         */
        public Object evalScript(String code, ScriptArg... args) throws
                ScriptException {
            ScriptEngine script = ScriptFactory.getScriptEngine("beanshell");
            script.put("rec", rec);
            script.put("taxes", taxcollection);
            script.put("taxeslogic", taxeslogic);
            script.put("user", m_App.getAppUserView().getUser());
            script.put("app", m_App);
            script.put("config", m_App.getProperties());
            script.put("purchase", this);

            for (ScriptArg arg : args) {
                script.put(arg.getKey(), arg.getValue());
            }
            return script.eval(code);
        }
    }

    /**
     * Prints the purchase invoice to machine.printername through JasperReports. A report stored as
     * the purchaseinvoice resource takes precedence; otherwise the bundled report named by
     * purchase.invoicetype is used. Nothing is printed when the printer is unset or "Not defined",
     * and any failure is shown as a warning.
     */
    private void printReport() {
        AppProperties props = m_App.getProperties();

        String printer = props.getProperty("machine.printername");

        if (printer == null || "Not defined".equals(printer)) {
            //do nothing
        } else {
            try {
                InputStream is = m_dlSystem.getResourceAsStream("purchaseinvoice");
                JasperReport jr
                        = is != null
                        ? ReportUtils.getJasperReport("purchaseinvoice", is)
                        : ReportUtils.getJasperReport("/com/telvozo/reports/purchase/".concat(props.getProperty("purchase.invoicetype", "purchaseinvoice")));

                Map reportparams = new HashMap<>();
                try {
                    // A missing message bundle is tolerated, and the report is filled without it.
                    reportparams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle("com/telvozo/reports/ticketinvoice_messages"));
                } catch (MissingResourceException e) {
                }
                reportparams.put("TICKET", rec);
                reportparams.put("DLSYS", m_dlSystem);
                reportparams.put("TAXESLOGIC", taxeslogic);
                reportparams.put("APP_PROPS", props);

                // Fonts absent on this machine are ignored instead of failing the fill.
                DefaultJasperReportsContext.getInstance().setProperty(
                        "net.sf.jasperreports.awt.ignore.missing.font", "true");
                // Each of the record's lines becomes one row of the report's data source.
                JasperPrint jp = JasperFillManager.fillReport(jr, reportparams, new JRBeanCollectionDataSource(rec.getLines()));
                if (jp != null) {
                    PrintService service = ReportUtils.getPrintService(printer);
                    // Pages 0 to last are printed, repeated for purchase.invoicesofcopies copies
                    // (1 by default).
                    JRPrinterAWT300.printPages(jp, 0, jp.getPages().size() - 1,
                            Integer.parseInt(props.getProperty("purchase.invoicesofcopies", "1")),
                            service);
                }
            } catch (Exception e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadreport"), e);
                msg.show(this);
            }
        }
    }

    /**
     * Syncs the script object's selected row with the table, then runs the named resource. On a
     * script failure the message is shown and returned, so callers testing for null, such as
     * saveData, treat a failing script as a veto.
     */
    private Object evalScript(ScriptObject scr, String resource, ScriptArg... args) {
        try {
            scr.setSelectedRow(m_ticketlines.getSelectedRow());
            return scr.evalScript(m_dlSystem.getResourceAsXML(resource), args);
        } catch (ScriptException e) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotexecute"), e);
            msg.show(this);
            return msg;
        }
    }

    /**
     * Fires a configured event and then redraws from rec, since event scripts may change lines.
     * Returns null without redrawing when the event has no script.
     */
    private Object executeEventAndRefresh(String eventkey, ScriptArg... args) {

        String resource = m_jbtnconfig.getEvent(eventkey);
        if (resource == null) {
            return null;
        }

        ScriptObject scr = new ScriptObject(rec);
        scr.setSelectedRow(m_ticketlines.getSelectedRow());
        Object result = evalScript(scr, resource, args);

        saveInput();
        refreshTicket();
        setSelectedRow(scr.getSelectedRow());

        return result;
    }

    /**
     * Fires a configured event for the given record without redrawing, and rec may be null here.
     * Returns null when no script is configured, otherwise the script's result.
     */
    private Object executeEvent(InventoryRecord rec, String eventkey, ScriptArg... args) {
        String resource = m_jbtnconfig.getEvent(eventkey);

        if (resource == null) {
            return null;
        }

        ScriptObject scr = new ScriptObject(rec);
        return evalScript(scr, resource, args);
    }

    @Override
    public String getResourceAsXML(String sresourcename) {
        return m_dlSystem.getResourceAsXML(sresourcename);
    }

    @Override
    public BufferedImage getResourceAsImage(String sresourcename) {
        return m_dlSystem.getResourceAsImage(sresourcename);
    }

    /**
     * Selects row i when it is in range, otherwise the last row; an empty record selects nothing.
     * If a script deletes the selected last line of 3, i = 2 is out of range for 2 lines, so row 1
     * is selected.
     */
    private void setSelectedRow(int i) {
        if (i >= 0 && i < rec.getLinesCount()) {
            m_ticketlines.setSelectedIndex(i);
        } else if (rec.getLinesCount() > 0) {
            m_ticketlines.setSelectedIndex(rec.getLinesCount() - 1);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        m_jPanContainer = new javax.swing.JPanel();
        jPanelleft = new javax.swing.JPanel();
        m_jOptions = new javax.swing.JPanel();
        m_jButtons = new javax.swing.JPanel();
        btnSupplier = new javax.swing.JButton();
        btnNotes = new javax.swing.JButton();
        m_jPanelBag = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        m_jUpload = new javax.swing.JButton();
        m_jList = new javax.swing.JButton();
        m_jPOList = new javax.swing.JButton();
        m_jPanTicket = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        m_jDelete = new javax.swing.JButton();
        m_jEditLine = new javax.swing.JButton();
        jLineHistory = new javax.swing.JButton();
        jEditAttributes = new javax.swing.JButton();
        jPrintLabel = new javax.swing.JButton();
        m_jPanelCentral = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        m_jTicketId = new javax.swing.JLabel();
        m_jArticlesCount = new javax.swing.JLabel();
        m_jPanTotals = new javax.swing.JPanel();
        m_jTotal = new javax.swing.JLabel();
        m_jLblTotal = new javax.swing.JLabel();
        m_jSubtotal = new javax.swing.JLabel();
        m_jTaxes = new javax.swing.JLabel();
        m_jLblTaxes = new javax.swing.JLabel();
        m_jLblSubtotal = new javax.swing.JLabel();
        m_jLblDiscount = new javax.swing.JLabel();
        m_jTotalDiscounts = new javax.swing.JLabel();
        m_jLblCost = new javax.swing.JLabel();
        m_jCost = new javax.swing.JLabel();
        m_jInputPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        m_jDate = new javax.swing.JTextField();
        m_jbtndate = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        m_jLocation = new javax.swing.JComboBox<>();
        m_jBillno = new javax.swing.JTextField();
        jLblCurrency = new javax.swing.JLabel();
        m_jCurrency = new javax.swing.JComboBox<>();
        m_jContEntries = new javax.swing.JPanel();
        m_jPanEntries = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        m_jcodebar = new javax.swing.JLabel();
        m_jEnter = new javax.swing.JButton();
        m_jNumberKeys = new com.telvozo.beans.JNumberKeysKiosk();
        m_jKeyFactory = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        btnDownloadProducts = new javax.swing.JButton();
        btnNonStockProd = new javax.swing.JButton();
        catcontainer = new javax.swing.JPanel();
        jPanelright = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        m_jPanelScripts = new javax.swing.JPanel();
        m_jButtonsExt = new javax.swing.JPanel();
        jPanLastTicket = new javax.swing.JPanel();
        m_jLblLastTicket = new javax.swing.JLabel();
        m_jLastTicket = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        m_jCash = new javax.swing.JButton();
        m_jDebt = new javax.swing.JButton();
        m_jCard = new javax.swing.JButton();
        m_jFree = new javax.swing.JButton();
        m_jRefund = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 5), new java.awt.Dimension(0, 5), new java.awt.Dimension(32767, 5));
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 5), new java.awt.Dimension(0, 5), new java.awt.Dimension(32767, 5));

        // The panel switches between two cards. "ticket" holds m_jPanContainer and is added at the
        // end of this method; "null" is the bag's empty component, added in init.
        setLayout(new java.awt.CardLayout());

        m_jPanContainer.setLayout(new java.awt.BorderLayout());

        jPanelleft.setLayout(new java.awt.BorderLayout());

        m_jOptions.setPreferredSize(new java.awt.Dimension(10, 45));
        m_jOptions.setLayout(new java.awt.BorderLayout());

        btnSupplier.setBackground(new java.awt.Color(254, 254, 254));
        btnSupplier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/supplier.png"))); // NOI18N
        btnSupplier.setToolTipText("Supplier (F1)");
        // Toolbar buttons are not focusable, so clicking them leaves focus on the hidden key
        // field.
        btnSupplier.setFocusPainted(false);
        btnSupplier.setFocusable(false);
        btnSupplier.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnSupplier.setMaximumSize(new java.awt.Dimension(52, 40));
        btnSupplier.setMinimumSize(new java.awt.Dimension(52, 40));
        btnSupplier.setPreferredSize(new java.awt.Dimension(52, 40));
        btnSupplier.setRequestFocusEnabled(false);
        btnSupplier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSupplierActionPerformed(evt);
            }
        });
        m_jButtons.add(btnSupplier);

        btnNotes.setBackground(new java.awt.Color(254, 254, 254));
        btnNotes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/knotes.png"))); // NOI18N
        btnNotes.setToolTipText("");
        btnNotes.setFocusPainted(false);
        btnNotes.setFocusable(false);
        btnNotes.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnNotes.setMaximumSize(new java.awt.Dimension(52, 40));
        btnNotes.setMinimumSize(new java.awt.Dimension(52, 40));
        btnNotes.setPreferredSize(new java.awt.Dimension(52, 40));
        btnNotes.setRequestFocusEnabled(false);
        btnNotes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNotesActionPerformed(evt);
            }
        });
        m_jButtons.add(btnNotes);

        m_jOptions.add(m_jButtons, java.awt.BorderLayout.LINE_START);

        m_jPanelBag.setLayout(new java.awt.BorderLayout());
        m_jOptions.add(m_jPanelBag, java.awt.BorderLayout.CENTER);

        m_jUpload.setBackground(new java.awt.Color(254, 254, 254));
        m_jUpload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/excel.png"))); // NOI18N
        m_jUpload.setToolTipText("Upload barcodes");
        m_jUpload.setFocusPainted(false);
        m_jUpload.setFocusable(false);
        m_jUpload.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jUpload.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jUpload.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jUpload.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jUpload.setRequestFocusEnabled(false);
        m_jUpload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jUploadActionPerformed(evt);
            }
        });
        jPanel8.add(m_jUpload);

        m_jList.setBackground(new java.awt.Color(254, 254, 254));
        m_jList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/search.png"))); // NOI18N
        m_jList.setToolTipText("Search Product (F8)");
        m_jList.setFocusPainted(false);
        m_jList.setFocusable(false);
        m_jList.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jList.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jList.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jList.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jList.setRequestFocusEnabled(false);
        m_jList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jListActionPerformed(evt);
            }
        });
        jPanel8.add(m_jList);

        m_jPOList.setBackground(new java.awt.Color(254, 254, 254));
        m_jPOList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/booking.png"))); // NOI18N
        m_jPOList.setToolTipText("PO (F12)");
        m_jPOList.setFocusPainted(false);
        m_jPOList.setFocusable(false);
        m_jPOList.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jPOList.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jPOList.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jPOList.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jPOList.setRequestFocusEnabled(false);
        m_jPOList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jPOListActionPerformed(evt);
            }
        });
        jPanel8.add(m_jPOList);

        m_jOptions.add(jPanel8, java.awt.BorderLayout.LINE_END);

        jPanelleft.add(m_jOptions, java.awt.BorderLayout.NORTH);

        m_jPanTicket.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jPanTicket.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(62, 20));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel2.setLayout(new java.awt.GridLayout(0, 1, 5, 5));

        m_jDelete.setBackground(new java.awt.Color(254, 254, 254));
        m_jDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/removeline.png"))); // NOI18N
        m_jDelete.setToolTipText("Delete Line (F6)");
        m_jDelete.setFocusPainted(false);
        m_jDelete.setFocusable(false);
        m_jDelete.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jDelete.setPreferredSize(new java.awt.Dimension(52, 36));
        m_jDelete.setRequestFocusEnabled(false);
        m_jDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDeleteActionPerformed(evt);
            }
        });
        jPanel2.add(m_jDelete);

        m_jEditLine.setBackground(new java.awt.Color(254, 254, 254));
        m_jEditLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editline16.png"))); // NOI18N
        m_jEditLine.setToolTipText("Edit Line (F5)");
        m_jEditLine.setFocusPainted(false);
        m_jEditLine.setFocusable(false);
        m_jEditLine.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jEditLine.setPreferredSize(new java.awt.Dimension(52, 36));
        m_jEditLine.setRequestFocusEnabled(false);
        m_jEditLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jEditLineActionPerformed(evt);
            }
        });
        jPanel2.add(m_jEditLine);

        jLineHistory.setBackground(new java.awt.Color(254, 254, 254));
        jLineHistory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/history.png"))); // NOI18N
        jLineHistory.setMnemonic(java.awt.event.KeyEvent.VK_H);
        jLineHistory.setToolTipText("Product history (ALT+H)");
        jLineHistory.setFocusPainted(false);
        jLineHistory.setFocusable(false);
        jLineHistory.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jLineHistory.setPreferredSize(new java.awt.Dimension(52, 36));
        jLineHistory.setRequestFocusEnabled(false);
        jLineHistory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLineHistoryActionPerformed(evt);
            }
        });
        jPanel2.add(jLineHistory);

        jEditAttributes.setBackground(new java.awt.Color(254, 254, 254));
        jEditAttributes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/properties16.png"))); // NOI18N
        jEditAttributes.setToolTipText("Attributes (F7)");
        jEditAttributes.setFocusPainted(false);
        jEditAttributes.setFocusable(false);
        jEditAttributes.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jEditAttributes.setPreferredSize(new java.awt.Dimension(52, 36));
        jEditAttributes.setRequestFocusEnabled(false);
        jEditAttributes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEditAttributesActionPerformed(evt);
            }
        });
        jPanel2.add(jEditAttributes);

        jPrintLabel.setBackground(new java.awt.Color(254, 254, 254));
        jPrintLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/barcode.png"))); // NOI18N
        jPrintLabel.setToolTipText("Print Label");
        jPrintLabel.setFocusPainted(false);
        jPrintLabel.setFocusable(false);
        jPrintLabel.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jPrintLabel.setPreferredSize(new java.awt.Dimension(52, 36));
        jPrintLabel.setRequestFocusEnabled(false);
        jPrintLabel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPrintLabelActionPerformed(evt);
            }
        });
        jPanel2.add(jPrintLabel);

        jPanel5.add(jPanel2, java.awt.BorderLayout.NORTH);

        m_jPanTicket.add(jPanel5, java.awt.BorderLayout.LINE_END);

        m_jPanelCentral.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        m_jTicketId.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_jTicketId.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_jTicketId.setOpaque(true);
        m_jTicketId.setRequestFocusEnabled(false);
        jPanel3.add(m_jTicketId, java.awt.BorderLayout.CENTER);

        m_jArticlesCount.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_jArticlesCount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_jArticlesCount.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_jArticlesCount.setOpaque(true);
        m_jArticlesCount.setPreferredSize(new java.awt.Dimension(30, 0));
        m_jArticlesCount.setRequestFocusEnabled(false);
        jPanel3.add(m_jArticlesCount, java.awt.BorderLayout.LINE_END);

        jPanel4.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        m_jPanTotals.setLayout(new java.awt.GridBagLayout());

        // The total's font family comes from the font.name configuration property.
        m_jTotal.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jTotal.setOpaque(true);
        m_jTotal.setPreferredSize(new java.awt.Dimension(100, 25));
        m_jTotal.setRequestFocusEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jTotal, gridBagConstraints);

        m_jLblTotal.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jLblTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblTotal.setText(AppLocal.getIntString("label.totalcash")); // NOI18N
        m_jLblTotal.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblTotal.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblTotal.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jLblTotal, gridBagConstraints);

        m_jSubtotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jSubtotal.setOpaque(true);
        m_jSubtotal.setPreferredSize(new java.awt.Dimension(80, 25));
        m_jSubtotal.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jSubtotal, gridBagConstraints);

        m_jTaxes.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jTaxes.setOpaque(true);
        m_jTaxes.setPreferredSize(new java.awt.Dimension(70, 25));
        m_jTaxes.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jTaxes, gridBagConstraints);

        m_jLblTaxes.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblTaxes.setText(AppLocal.getIntString("label.taxcash")); // NOI18N
        m_jLblTaxes.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblTaxes.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblTaxes.setPreferredSize(new java.awt.Dimension(70, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jLblTaxes, gridBagConstraints);

        m_jLblSubtotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblSubtotal.setText(AppLocal.getIntString("label.subtotalcash")); // NOI18N
        m_jLblSubtotal.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblSubtotal.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblSubtotal.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jLblSubtotal, gridBagConstraints);

        m_jLblDiscount.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblDiscount.setText(AppLocal.getIntString("label.totaldiscount")); // NOI18N
        m_jLblDiscount.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblDiscount.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblDiscount.setPreferredSize(new java.awt.Dimension(70, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jLblDiscount, gridBagConstraints);

        m_jTotalDiscounts.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jTotalDiscounts.setOpaque(true);
        m_jTotalDiscounts.setPreferredSize(new java.awt.Dimension(70, 25));
        m_jTotalDiscounts.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jTotalDiscounts, gridBagConstraints);

        m_jLblCost.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblCost.setText(AppLocal.getIntString("label.prodcost")); // NOI18N
        m_jLblCost.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblCost.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblCost.setPreferredSize(new java.awt.Dimension(70, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jLblCost, gridBagConstraints);

        m_jCost.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jCost.setOpaque(true);
        m_jCost.setPreferredSize(new java.awt.Dimension(70, 25));
        m_jCost.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        m_jPanTotals.add(m_jCost, gridBagConstraints);

        jPanel4.add(m_jPanTotals, java.awt.BorderLayout.LINE_END);

        m_jPanelCentral.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jLabel1.setText(AppLocal.getIntString("button.printinvoice")); // NOI18N

        m_jDate.setPreferredSize(new java.awt.Dimension(6, 25));

        m_jbtndate.setBackground(new java.awt.Color(254, 254, 254));
        m_jbtndate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/date.png"))); // NOI18N
        m_jbtndate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jbtndateActionPerformed(evt);
            }
        });

        jLabel8.setText(AppLocal.getIntString("label.warehouse")); // NOI18N

        m_jLocation.setPreferredSize(new java.awt.Dimension(28, 25));

        m_jBillno.setPreferredSize(new java.awt.Dimension(6, 25));

        jLblCurrency.setText(AppLocal.getIntString("label.currency")); // NOI18N

        m_jCurrency.setPreferredSize(new java.awt.Dimension(28, 25));

        // The first row holds the bill number, date, date button, warehouse label and location;
        // the second holds the currency pair. init shrinks the panel to one row when currencies
        // are off.
        javax.swing.GroupLayout m_jInputPanelLayout = new javax.swing.GroupLayout(m_jInputPanel);
        m_jInputPanel.setLayout(m_jInputPanelLayout);
        m_jInputPanelLayout.setHorizontalGroup(
            m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(m_jInputPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(m_jInputPanelLayout.createSequentialGroup()
                        .addComponent(jLblCurrency, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(m_jCurrency, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(m_jInputPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(m_jBillno, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(m_jbtndate, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(m_jLocation, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        m_jInputPanelLayout.setVerticalGroup(
            m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(m_jInputPanelLayout.createSequentialGroup()
                .addGroup(m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(m_jBillno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jbtndate)
                    .addGroup(m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(m_jLocation, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLblCurrency)
                    .addComponent(m_jCurrency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        m_jPanelCentral.add(m_jInputPanel, java.awt.BorderLayout.PAGE_START);

        m_jPanTicket.add(m_jPanelCentral, java.awt.BorderLayout.CENTER);

        jPanelleft.add(m_jPanTicket, java.awt.BorderLayout.CENTER);

        m_jContEntries.setLayout(new java.awt.BorderLayout());

        m_jPanEntries.setLayout(new javax.swing.BoxLayout(m_jPanEntries, javax.swing.BoxLayout.Y_AXIS));

        jPanel9.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel9.setLayout(new java.awt.GridBagLayout());

        m_jcodebar.setBackground(new java.awt.Color(255, 255, 255));
        m_jcodebar.setFont(new java.awt.Font("Tahoma", 0, 18));
        m_jcodebar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_jcodebar.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        m_jcodebar.setOpaque(true);
        m_jcodebar.setPreferredSize(new java.awt.Dimension(100, 22));
        m_jcodebar.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel9.add(m_jcodebar, gridBagConstraints);

        m_jEnter.setBackground(new java.awt.Color(254, 254, 254));
        m_jEnter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/barcode.png"))); // NOI18N
        m_jEnter.setFocusPainted(false);
        m_jEnter.setFocusable(false);
        m_jEnter.setRequestFocusEnabled(false);
        m_jEnter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jEnterActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel9.add(m_jEnter, gridBagConstraints);

        m_jPanEntries.add(jPanel9);

        // Keypad presses go through the same stateTransition as typed characters.
        m_jNumberKeys.addJNumberEventListener(new com.telvozo.beans.JNumberEventListener() {
            public void keyPerformed(com.telvozo.beans.JNumberEvent evt) {
                m_jNumberKeysKeyPerformed(evt);
            }
        });
        m_jPanEntries.add(m_jNumberKeys);

        // A 1x1 text field painted in the panel background colour, so it cannot be seen but can
        // hold focus. Its key events drive stateTransition and the function-key shortcuts.
        m_jKeyFactory.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setForeground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setBorder(null);
        m_jKeyFactory.setCaretColor(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setPreferredSize(new java.awt.Dimension(1, 1));
        m_jKeyFactory.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                m_jKeyFactoryKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                m_jKeyFactoryKeyPressed(evt);
            }
        });
        m_jPanEntries.add(m_jKeyFactory);

        m_jContEntries.add(m_jPanEntries, java.awt.BorderLayout.NORTH);
        m_jContEntries.add(jPanel6, java.awt.BorderLayout.PAGE_END);

        btnDownloadProducts.setBackground(new java.awt.Color(39, 162, 207));
        btnDownloadProducts.setForeground(new java.awt.Color(255, 255, 255));
        btnDownloadProducts.setText("ScanPal");
        btnDownloadProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownloadProductsActionPerformed(evt);
            }
        });
        jPanel7.add(btnDownloadProducts);

        btnNonStockProd.setBackground(new java.awt.Color(39, 162, 207));
        btnNonStockProd.setForeground(new java.awt.Color(255, 255, 255));
        btnNonStockProd.setText(com.telvozo.pos.forms.AppLocal.getIntString("label.stocklessprod")); // NOI18N
        btnNonStockProd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNonStockProdActionPerformed(evt);
            }
        });
        jPanel7.add(btnNonStockProd);

        m_jContEntries.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanelleft.add(m_jContEntries, java.awt.BorderLayout.LINE_END);

        catcontainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        catcontainer.setLayout(new java.awt.BorderLayout());
        jPanelleft.add(catcontainer, java.awt.BorderLayout.SOUTH);

        m_jPanContainer.add(jPanelleft, java.awt.BorderLayout.CENTER);

        jPanelright.setPreferredSize(new java.awt.Dimension(100, 0));
        jPanelright.setLayout(new java.awt.BorderLayout());

        jPanel10.setPreferredSize(new java.awt.Dimension(95, 0));
        jPanel10.setLayout(new java.awt.BorderLayout());

        m_jPanelScripts.setLayout(new javax.swing.BoxLayout(m_jPanelScripts, javax.swing.BoxLayout.Y_AXIS));

        m_jButtonsExt.setLayout(new javax.swing.BoxLayout(m_jButtonsExt, javax.swing.BoxLayout.Y_AXIS));
        m_jPanelScripts.add(m_jButtonsExt);

        jPanLastTicket.setLayout(new java.awt.GridBagLayout());

        m_jLblLastTicket.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblLastTicket.setText(AppLocal.getIntString("label.lastticket")); // NOI18N
        m_jLblLastTicket.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblLastTicket.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblLastTicket.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanLastTicket.add(m_jLblLastTicket, gridBagConstraints);

        m_jLastTicket.setFont(new java.awt.Font("Tahoma", 0, 18));
        m_jLastTicket.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLastTicket.setOpaque(true);
        m_jLastTicket.setPreferredSize(new java.awt.Dimension(80, 50));
        m_jLastTicket.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanLastTicket.add(m_jLastTicket, gridBagConstraints);

        m_jPanelScripts.add(jPanLastTicket);

        jPanel10.add(m_jPanelScripts, java.awt.BorderLayout.NORTH);

        // Quick-close buttons. Cash, Debt, Card, Free and Refund each call closePurchaseQuick with
        // a mode, and Refund first turns a purchase into a refund.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        m_jCash.setBackground(new java.awt.Color(230, 63, 36));
        m_jCash.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jCash.setForeground(new java.awt.Color(255, 255, 255));
        m_jCash.setMnemonic(java.awt.event.KeyEvent.VK_C);
        m_jCash.setText(AppLocal.getIntString("tab.cash")); // NOI18N
        m_jCash.setFocusPainted(false);
        m_jCash.setFocusable(false);
        m_jCash.setMaximumSize(new java.awt.Dimension(80, 40));
        m_jCash.setMinimumSize(new java.awt.Dimension(80, 40));
        m_jCash.setPreferredSize(new java.awt.Dimension(80, 40));
        m_jCash.setRequestFocusEnabled(false);
        m_jCash.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jCashActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel1.add(m_jCash, gridBagConstraints);

        m_jDebt.setBackground(new java.awt.Color(39, 162, 207));
        m_jDebt.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jDebt.setForeground(new java.awt.Color(255, 255, 255));
        m_jDebt.setMnemonic(java.awt.event.KeyEvent.VK_D);
        m_jDebt.setText(AppLocal.getIntString("tab.debt")); // NOI18N
        m_jDebt.setFocusPainted(false);
        m_jDebt.setFocusable(false);
        m_jDebt.setMaximumSize(new java.awt.Dimension(80, 40));
        m_jDebt.setMinimumSize(new java.awt.Dimension(80, 40));
        m_jDebt.setPreferredSize(new java.awt.Dimension(80, 40));
        m_jDebt.setRequestFocusEnabled(false);
        m_jDebt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDebtActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel1.add(m_jDebt, gridBagConstraints);

        m_jCard.setBackground(new java.awt.Color(245, 176, 37));
        m_jCard.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jCard.setForeground(new java.awt.Color(255, 255, 255));
        m_jCard.setMnemonic(java.awt.event.KeyEvent.VK_M);
        m_jCard.setText(AppLocal.getIntString("tab.magcard")); // NOI18N
        m_jCard.setFocusPainted(false);
        m_jCard.setFocusable(false);
        m_jCard.setMaximumSize(new java.awt.Dimension(80, 40));
        m_jCard.setMinimumSize(new java.awt.Dimension(80, 40));
        m_jCard.setPreferredSize(new java.awt.Dimension(80, 40));
        m_jCard.setRequestFocusEnabled(false);
        m_jCard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jCardActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel1.add(m_jCard, gridBagConstraints);

        m_jFree.setBackground(new java.awt.Color(0, 192, 239));
        m_jFree.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jFree.setForeground(new java.awt.Color(255, 255, 255));
        m_jFree.setMnemonic(java.awt.event.KeyEvent.VK_F);
        m_jFree.setText(AppLocal.getIntString("tab.free")); // NOI18N
        m_jFree.setFocusPainted(false);
        m_jFree.setFocusable(false);
        m_jFree.setMaximumSize(new java.awt.Dimension(80, 40));
        m_jFree.setMinimumSize(new java.awt.Dimension(80, 40));
        m_jFree.setPreferredSize(new java.awt.Dimension(80, 40));
        m_jFree.setRequestFocusEnabled(false);
        m_jFree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jFreeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel1.add(m_jFree, gridBagConstraints);

        m_jRefund.setBackground(new java.awt.Color(48, 164, 135));
        m_jRefund.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jRefund.setForeground(new java.awt.Color(255, 255, 255));
        m_jRefund.setMnemonic(java.awt.event.KeyEvent.VK_R);
        m_jRefund.setText(AppLocal.getIntString("button.refund")); // NOI18N
        m_jRefund.setFocusPainted(false);
        m_jRefund.setFocusable(false);
        m_jRefund.setMaximumSize(new java.awt.Dimension(80, 40));
        m_jRefund.setMinimumSize(new java.awt.Dimension(80, 40));
        m_jRefund.setPreferredSize(new java.awt.Dimension(80, 40));
        m_jRefund.setRequestFocusEnabled(false);
        m_jRefund.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jRefundActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel1.add(m_jRefund, gridBagConstraints);

        jPanel10.add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanelright.add(jPanel10, java.awt.BorderLayout.LINE_START);
        jPanelright.add(filler2, java.awt.BorderLayout.SOUTH);
        jPanelright.add(filler3, java.awt.BorderLayout.NORTH);

        m_jPanContainer.add(jPanelright, java.awt.BorderLayout.LINE_END);

        // Registers the main layout as the "ticket" card that refreshTicket shows when a record is
        // open.
        add(m_jPanContainer, "ticket");
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the line editor on the selected line. A confirmed edit replaces the line through
     * paintTicketLine, unless price-validation rejects a buy price above the sell price. When the
     * editor reports updated product data, the product is rebuilt into the cached list, or the
     * catalog is reloaded outside store mode.
     */
    private void m_jEditLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jEditLineActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i >= 0) {
            try {
                InventoryLine newline = JPurchaseLineEdit.showMessage(
                        this,
                        m_App,
                        rec.getLine(i),
                        m_baseuomset);
                if (newline != null) {
                    if ("true".equals(m_jbtnconfig.getProperty("price-validation"))
                            && newline.getPrice() > newline.getPricesell()) {
                        JOptionPane.showMessageDialog(this, "Sale price is too low compare with purchase price",
                                null, JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // line has been modified
                    paintTicketLine(i, newline);
                    if (newline.getUpdateParams() != null) {
                        if (getCatalog().productsFilterEnabled()) {
                            // The update parameters form a product row read by position: id,
                            // reference, code, name, buy and sell price, category, tax category,
                            // stock, properties bytes and unit. These positions must match what
                            // the line editor returns.
                            Object[] myprod = (Object[]) newline.getUpdateParams();
                            ProductInfoExt prod = new ProductInfoExt();
                            prod.setID((String) myprod[0]);
                            prod.setReference((String) myprod[1]);
                            prod.setCode((String) myprod[2]);
                            prod.setName((String) myprod[3]);
                            prod.setCom(false);
                            prod.setScale(false);
                            prod.setPriceBuy((Double) myprod[6]);
                            prod.setPriceSell((Double) myprod[7]);
                            prod.setCategoryID((String) myprod[8]);
                            prod.setTaxCategoryID((String) myprod[9]);
                            prod.setProperties(ImageUtils.readProperties((byte[]) myprod[16]));
                            prod.setUnit((String) myprod[17]);
                            prod.setProperty("product.baseunit", prod.getUnit());
                            prod.setProperty("product.basepricebuy", Double.toString(prod.getPriceBuy()));
                            prod.setProperty("product.basepricesell", Double.toString(prod.getPriceSell()));
                            prod.setCatName("GENERAL");
                            prod.setBrandName("GENERAL");
                            // A null stock value is stored as 0.0.
                            prod.setStock(myprod[13] != null ? (Double) myprod[13] : 0.0);
                            AppLocal.PRODS_LIST.put(prod.getID(), prod);
                            if (m_App.getProperties().isStoreMode()) {
                                getCatalog().showProductsFilter();
                            } else {
                                getCatalog().loadCatalog();
                                getCatalog().revalidate();
                                getCatalog().repaint();
                            }
                        } else if (!m_App.getProperties().isStoreMode()) {
                            getCatalog().loadCatalog();
                            getCatalog().revalidate();
                            getCatalog().repaint();
                        }
                    }
                }
            } catch (BasicException e) {
                new MessageInf(e).show(this);
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jEditLineActionPerformed

    /**
     * The barcode button acts like Enter on the keypad.
     */
    private void m_jEnterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jEnterActionPerformed
        stateTransition('\n');
    }//GEN-LAST:event_m_jEnterActionPerformed

    private void m_jDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDeleteActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            deleteLine(i);
        }
    }//GEN-LAST:event_m_jDeleteActionPerformed

    /**
     * Lets the user pick a supplier and stores the fully loaded supplier on rec; closing the
     * finder without a choice clears it. F1 and the debt modes of closePurchaseQuick call it with
     * a null event.
     */
    private void btnSupplierActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSupplierActionPerformed
        JSupplierFinder2 finder = JSupplierFinder2.getSupplierFinder(this, dlsuppliers, m_App);
        finder.search(rec.getSupplier());
        finder.setVisible(true);

        try {
            if (finder.getSelectedSupplier() == null) {
                rec.setSupplier(null);
            } else {
                rec.setSupplier(m_dlSales.loadSupplierExt(finder.getSelectedSupplier().getId()));
            }
        } catch (BasicException ex) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotfindsupplier"), ex);
            msg.show(this);
        }

        refreshTicket(); // display the new supplier       
    }//GEN-LAST:event_btnSupplierActionPerformed

    /**
     * Edits the selected line's attribute set instance in place. On OK the line is repainted,
     * which reruns the stock check and the purchase.change event.
     */
    private void jEditAttributesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jEditAttributesActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {

            try {
                InventoryLine line = rec.getLine(i);

                JProductAttEdit attedit = JProductAttEdit.getAttributesEditor(this, m_App.getSession());
                attedit.editAttributes(line.getProductAttSetId(), line.getProductAttSetInstId());
                attedit.setVisible(true);

                if (attedit.isOK()) {
                    // The user pressed OK
                    line.setProductAttSetInstId(attedit.getAttributeSetInst());
                    line.setProductAttSetInstDesc(attedit.getAttributeSetInstDescription());
                    paintTicketLine(i, line);
                }

            } catch (BasicException ex) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotfindattributes"), ex);
                msg.show(this);
            }
        }
    }//GEN-LAST:event_jEditAttributesActionPerformed

    /**
     * Quick cash close. A refund record (type 1) uses the cashrefund mode, and a record with no
     * lines only beeps.
     */
    private void m_jCashActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jCashActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchaseQuick(rec.getRecType() == 1 ? "cashrefund" : "cash")) {
                // Save the sell.
                m_ticketsbag.deleteTicket();
            } else {
                // repaint current ticket
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jCashActionPerformed

    /**
     * Quick debt close, using debtrefund for refund records.
     */
    private void m_jDebtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDebtActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchaseQuick(rec.getRecType() == 1 ? "debtrefund" : "debt")) {
                // Save the sell.
                m_ticketsbag.deleteTicket();
            } else {
                // repaint current ticket
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jDebtActionPerformed

    /**
     * Quick card close, using cardrefund for refund records.
     */
    private void m_jCardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jCardActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchaseQuick(rec.getRecType() == 1 ? "cardrefund" : "card")) {
                // Save the sell.
                m_ticketsbag.deleteTicket();
            } else {
                // repaint current ticket
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jCardActionPerformed

    /**
     * Pulls products from the device scanner one by one until it returns null, adding each code
     * with its downloaded quantity. The device is disconnected whatever happens. Unknown codes can
     * still create placeholder lines and open the editor through incProductByCode.
     */
    private void btnDownloadProductsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDownloadProductsActionPerformed

        DeviceScanner s = m_App.getDeviceScanner();

        try {
            s.connectDevice();
            s.startDownloadProduct();

            ProductDownloaded p = s.recieveProduct();
            while (p != null) {
                incProductByCode(p.getCode(), p.getQuantity());
                p = s.recieveProduct();
            }
        } catch (DeviceScannerException e) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.scannerfail2"), e);
            msg.show(this);
        } finally {
            s.disconnectDevice();
        }
    }//GEN-LAST:event_btnDownloadProductsActionPerformed

    /**
     * Opens a calendar on the date currently typed, or on no date if it does not parse. Cancelling
     * leaves the field unchanged, and rec only takes the date later through saveInput.
     */
    private void m_jbtndateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jbtndateActionPerformed

        Date date;
        try {
            date = (Date) Formats.TIMESTAMP.parseValue(m_jDate.getText());
        } catch (BasicException e) {
            date = null;
        }

        date = JCalendarDialog.showCalendarTime(this, date);
        if (date != null) {
            m_jDate.setText(Formats.TIMESTAMP.formatValue(date));
        }

    }//GEN-LAST:event_m_jbtndateActionPerformed

    /**
     * Adds one unit of the product picked in the finder, then asks for a quantity for the line
     * selected afterwards. A value of 0 or 1 keeps the line as it is. Any other value replaces it
     * with a copy carrying that quantity, which goes through the stock check again.
     */
    private void m_jListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jListActionPerformed
        ProductInfoExt prod = JProductFinder2.showMessage(this, m_App, m_dlSales, MovementReason.IN_PURCHASE, taxeslogic);
        if (prod != null) {
            buttonTransition(prod);
            // Set Quantity
            int i = m_ticketlines.getSelectedRow();
            if (i < 0) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                double value = JNumericDialog.getDialog(this,
                        AppLocal.getIntString("label.quantity"), rec.getLine(i).getMultiply());
                if (value != 0.0 && value != 1.0) {
                    InventoryLine newline = new InventoryLine(rec.getLine(i));
                    newline.setMultiply(value);
                    paintTicketLine(i, newline);
                }
            }
        }
    }//GEN-LAST:event_m_jListActionPerformed

    /**
     * Opens the history finder with the selected line's product id and the record's supplier.
     */
    private void jLineHistoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jLineHistoryActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            InventoryLine line = rec.getLine(i);
            JProductHistFinder finder = JProductHistFinder.getReceiptFinder(this, m_App, m_dlSales, dlsuppliers, line.getProductID(), rec.getSupplier());
            finder.setTitle("Product History");
            finder.setVisible(true);
        }
    }//GEN-LAST:event_jLineHistoryActionPerformed

    /**
     * Adds a line for an ad hoc product priced at the typed number and opens the line editor on
     * it. This bypasses incProduct, so there is no price prompt, conversion or validation.
     */
    private void btnNonStockProdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNonStockProdActionPerformed

        ProductInfoExt product = getInputProduct();

        addLine(product, 1.0, product.getPriceBuy(), product.getUnit(), product.getCode(), null, 0.0d, 0.0d, 0.0d, null, null, 0, null);

        m_jEditLine.doClick();

    }//GEN-LAST:event_btnNonStockProdActionPerformed

    private void m_jNumberKeysKeyPerformed(com.telvozo.beans.JNumberEvent evt) {//GEN-FIRST:event_m_jNumberKeysKeyPerformed
        stateTransition(evt.getKey());
    }//GEN-LAST:event_m_jNumberKeysKeyPerformed

    /**
     * Loads a chosen purchase order (ticket type 0 only) as the active record. The PO itself is
     * kept in porec, and a copy flagged to close the PO becomes the record. Any lines already
     * entered are placed before the PO's lines.
     */
    private void m_jPOListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jPOListActionPerformed
        JPOFinder finder = JPOFinder.getReceiptFinder(this, m_dlSales, dlsuppliers);
        finder.setVisible(true);
        FindPurchaseInfo selectedTicket = finder.getSelectedTicket();
        //load PO only
        if (selectedTicket != null && selectedTicket.getTicketType() == 0) {
            try {
                // This local rec shadows the field, and this.rec still refers to the ticket being
                // edited.
                InventoryRecord rec = m_dlSales.loadPO(selectedTicket.getTicketId());
                if (rec == null) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notexiststicket"));
                    msg.show(this);
                } else {
                    porec = rec;
                    InventoryRecord nRec = rec.copyRecord();
                    nRec.setCloseActivePO(true);
                    if (!this.rec.getLines().isEmpty()) {
                        nRec.getLines().addAll(0, this.rec.getLines());
                        nRec.refreshLines();
                    }
                    setActiveRecord(nRec);
                }
            } catch (BasicException e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), e);
                msg.show(this);
            }
        }
    }//GEN-LAST:event_m_jPOListActionPerformed

    /**
     * Turns a purchase into a refund by setting type 1 and negating each line's quantity and free
     * quantity, so 5 becomes -5, then closes it with cashrefund. A record already of type 1 is
     * closed unchanged. If the close fails, the record remains a refund.
     */
    private void m_jRefundActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jRefundActionPerformed
        if (rec.getLinesCount() > 0) {

            if (rec.getRecType() == 0) {
                rec.setRecType(1);
                for (int i = 0; i < rec.getLinesCount(); i++) {
                    InventoryLine oLine = rec.getLine(i);
                    oLine.setMultiply(-oLine.getMultiply());
                    oLine.setFreeMultiply(-oLine.getFreeMultiply());
                }
            }

            if (closePurchaseQuick("cashrefund")) {
                // Save the sell.
                m_ticketsbag.deleteTicket();
            } else {
                // repaint current ticket
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jRefundActionPerformed

    /**
     * The hidden field is emptied on every keystroke so it never accumulates text, and the
     * character goes to stateTransition.
     */
    private void m_jKeyFactoryKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_m_jKeyFactoryKeyTyped
        m_jKeyFactory.setText(null);
        stateTransition(evt.getKeyChar());
    }//GEN-LAST:event_m_jKeyFactoryKeyTyped

    /**
     * Maps Up and Down to moving the selection, and F1 to the supplier finder. F2 to F4 click the
     * first three bag buttons, F5 edits, F6 deletes, F7 edits attributes, F8 opens the finder and
     * F12 opens purchase orders. F9 to F11 click the first configured button whose mnemonic equals
     * the key code.
     */
    private void m_jKeyFactoryKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_m_jKeyFactoryKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || (key >= KeyEvent.VK_F1 && key <= KeyEvent.VK_F12)) {
            Component[] panbtns = m_jbtnconfig.getComponents();
            JPanel panelbagbtns;
            // The bag's button panel is found by class. The purchase-bag class keeps it as its
            // first child, and any other bag is treated as the shared bag.
            switch (m_jPanelBag.getComponent(0).getClass().getName()) {
                case "com.telvozo.pos.inventory.purchase.JPurchasesBagPurchaseBag":
                    panelbagbtns = (JPanel) ((JPurchasesBagPurchaseBag) m_jPanelBag.getComponent(0)).getComponent(0);
                    break;
                default:
                    panelbagbtns = (JPanel) ((JPurchaseBagShared) m_jPanelBag.getComponent(0)).getComponent(0);
                    break;
            }
            switch (key) {
                case KeyEvent.VK_UP:
                    m_ticketlines.goUp();
                    break;
                case KeyEvent.VK_DOWN:
                    m_ticketlines.goDown();
                    break;
                case KeyEvent.VK_F1:
                    btnSupplierActionPerformed(null);
                    break;
                case KeyEvent.VK_F2:
                    if (panelbagbtns.getComponent(0) != null) {
                        ((JButton) panelbagbtns.getComponent(0)).doClick();
                    }
                    break;
                case KeyEvent.VK_F3:
                    if (panelbagbtns.getComponentCount() >= 2) {
                        ((JButton) panelbagbtns.getComponent(1)).doClick();
                    }
                    break;
                case KeyEvent.VK_F4:
                    if (panelbagbtns.getComponentCount() >= 3) {
                        ((JButton) panelbagbtns.getComponent(2)).doClick();
                    }
                    break;
                case KeyEvent.VK_F5:
                    m_jEditLineActionPerformed(null);
                    break;
                case KeyEvent.VK_F6:
                    m_jDeleteActionPerformed(null);
                    break;
                case KeyEvent.VK_F7:
                    jEditAttributesActionPerformed(null);
                    break;
                case KeyEvent.VK_F8:
                    m_jListActionPerformed(null);
                    break;
                case KeyEvent.VK_F9:
                case KeyEvent.VK_F10:
                case KeyEvent.VK_F11: {
                    // The break leaves only the for loop, so the first matching button wins.
                    // Configured components that are not toggle buttons are cast to JButton.
                    for (Component c : panbtns) {
                        if (c instanceof JToggleButton) {
                            JToggleButton tbtn = (JToggleButton) c;
                            if (tbtn.getMnemonic() == key) {
                                tbtn.doClick();
                                break;
                            }
                        } else {
                            JButton btn = (JButton) c;
                            if (btn.getMnemonic() == key) {
                                btn.doClick();
                                break;
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.VK_F12:
                    m_jPOListActionPerformed(null);
                    break;
            }
        }
    }//GEN-LAST:event_m_jKeyFactoryKeyPressed

    /**
     * Prints barcode labels for the selected line on machine.printer.barcode, one copy per unit of
     * quantity with the fraction dropped, so 3.7 prints 3. A stored barcodeprint report takes
     * precedence; otherwise the bundled report for machine.printer.barcodesize is used. A "custom"
     * size requires the stored report.
     */
    private void jPrintLabelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jPrintLabelActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            String printer = m_App.getProperties().getProperty("machine.printer.barcode");
            if (printer == null || "Not defined".equals(printer)) {
                JOptionPane.showMessageDialog(this, "Barcode printer not defined.", AppLocal.APP_NAME, JOptionPane.WARNING_MESSAGE);
                Toolkit.getDefaultToolkit().beep();
            } else {
                InventoryLine line = rec.getLine(i);
                try {
                    String size = m_App.getProperties().getProperty("machine.printer.barcodesize");
                    InputStream is = m_dlSystem.getResourceAsStream("barcodeprint");
                    if ("custom".equals(size) && is == null) {
                        JOptionPane.showMessageDialog(this, "Custom barcode print not defined.", AppLocal.APP_NAME, JOptionPane.WARNING_MESSAGE);
                        Toolkit.getDefaultToolkit().beep();
                    } else {
                        JasperReport jr
                                = is != null
                                ? ReportUtils.getJasperReport("barcodeprint", is)
                                : ReportUtils.getJasperReport("/com/telvozo/reports/barcodeprint/barcodeprint" + size);

                        Map reportparams = new HashMap<>();
                        // COMPANY falls back to the host name when no company name is configured.
                        reportparams.put("COMPANY", Formats.STRING.parseValue(m_App.getProperties().getProperty("machine.comname"), m_App.getProperties().getProperty("machine.hostname")));
                        reportparams.put("PRODUCT", line.getProductName());
                        reportparams.put("ALTNAME", line.getProductArabicName());
                        reportparams.put("TAXRATE", taxeslogic.getTaxRate(line.getProperty("product.taxcategoryid")));

                        DefaultJasperReportsContext.getInstance().setProperty(
                                "net.sf.jasperreports.awt.ignore.missing.font", "true");

                        Map reportfields = new HashMap<>();
                        // With taxesincluded, the label price is the sell price divided by one
                        // plus the line's tax rate: 115 at rate 0.15 gives 100.
                        reportfields.put("_THIS", new UnitLine(
                                line.getUnit(),
                                line.getBarcode(),
                                taxesincluded ? line.getPricesell() / (1.0 + line.getTaxRate()) : line.getPricesell(),
                                line.getProddate(),
                                line.getExpdate(), line.getProperty("product.comment")));

                        JasperPrint jp = JasperFillManager.fillReport(jr, reportparams, new JRMapArrayDataSource(new Object[]{reportfields}));
                        if (jp != null) {
                            PrintService service = ReportUtils.getPrintService(printer);
                            JRPrinterAWT300.printPages(jp, 0, jp.getPages().size() - 1, (int) line.getMultiply(), service);
                        }
                    }
                } catch (Exception e) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadreport"), e);
                    msg.show(this);
                }
            }
        }
    }//GEN-LAST:event_jPrintLabelActionPerformed

    /**
     * Optionally saves the bundled template to a chosen file, then reads a chosen spreadsheet of
     * six columns and adds a line per row. The columns are code, unit, batch, quantity, buy price
     * and sell price. Blank cells fall back to 1, the product unit, any batch and the product
     * prices.
     */
    private void m_jUploadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jUploadActionPerformed

        // Save excel template
        if (JOptionPane.showConfirmDialog(this, "Are you sure want to save Excel format?",
                AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Save To");
            fileChooser.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            fileChooser.setFileFilter(file);
            fileChooser.setSelectedFile(new File("product_purchase.xlsx"));
            if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                InputStream input = null;
                OutputStream out = null;
                int read = 0;
                byte[] bytes = new byte[1024];
                try {
                    input = this.getClass().getResourceAsStream("/com/telvozo/pos/templates/product_purchase.xlsx");
                    out = new FileOutputStream(fileChooser.getSelectedFile());
                    // Copies the template in 1024-byte chunks until the end of the stream.
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(JPanelPurchase.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Product Barcodes");
        fileChooser.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        fileChooser.setFileFilter(file);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                String path = fileChooser.getSelectedFile().getAbsolutePath();
                WaitDialog.getInstance().showDialog();
                String[][] data = ExcelRW.readExcel(path, 6);

                if (data != null && data.length > 0) {
                    List faillist = new ArrayList<>();
                    int i = 0;
                    // Rows go straight to the private addLine, skipping incProduct, so there is no
                    // price prompt, currency conversion or price validation; stock validation
                    // still applies.
                    do {
                        String[] cols = data[i++];
                        List<ProductInfoExt> plist = m_dlSales.getProductInfoByCode(cols[0]);
                        ProductInfoExt p = null;
                        for (ProductInfoExt prod : plist) {
                            // A row with no batch takes the first product found for the code.
                            // Otherwise only a product with exactly that batch matches, and an
                            // unmatched row is listed as failed.
                            if (cols[2] == null || cols[2].equals(prod.getBatch())) {
                                p = prod;
                                break;
                            }
                        }
                        if (p != null) {
                            Properties attributes = p.getProperties();
                            double dPrice2 = (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP1"), 0.0);
                            double dPrice3 = (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP2"), 0.0);
                            Date proddate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("prod.date"));
                            Date expdate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("exp.date"));
                            addLine(p, (Double) Formats.DOUBLE.parseValue(cols[3], 1.0),
                                    (Double) Formats.DOUBLE.parseValue(cols[4], p.getPriceBuy()),
                                    (String) Formats.STRING.parseValue(cols[1], p.getUnit()),
                                    p.getCode(), p.getBatch(),
                                    (Double) Formats.DOUBLE.parseValue(cols[5], p.getPriceSell()), dPrice2, dPrice3,
                                    proddate, expdate, 0, p.getStockCost());
                        } else {
                            faillist.add(cols[0]);
                        }
                    } while (i < data.length);
                    WaitDialog.getInstance().hideDialog();

                    // With 10 rows and 2 unknown codes, the message reports 8 success and 2
                    // failed, followed by the failed codes.
                    int size = faillist.size();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Products barcodes received successfully.",
                            (data.length - size) + " success.\n" + size + " failed." + (size > 0 ? faillist : ""));
                    msg.show(this);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No product barcodes found.");
                    msg.show(this);
                }

            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Product barcodes load failed.", e);
                msg.show(this);
            }
        }
    }//GEN-LAST:event_m_jUploadActionPerformed

    /**
     * Quick close that records any remainder as freepurchase.
     */
    private void m_jFreeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jFreeActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchaseQuick("free")) {
                // Save the sell.
                m_ticketsbag.deleteTicket();
            } else {
                // repaint current ticket
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jFreeActionPerformed

    /**
     * Edits the selected line's notes in a dialog. Blank text after trimming keeps the old notes,
     * and a change is applied through paintTicketLine.
     */
    private void btnNotesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNotesActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            InventoryLine line = rec.getLine(i);
            JTextArea textArea = new JTextArea(5, 40);
            textArea.setText(line.getProductNotes());
            if (JOptionPane.showConfirmDialog(null, new JScrollPane(textArea),
                    AppLocal.getIntString("label.notes"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                String notes = textArea.getText().trim();
                if (!"".equals(notes)) {
                    line.setProductNotes(notes);
                    paintTicketLine(i, line);
                }
            }
        }
    }//GEN-LAST:event_btnNotesActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnDownloadProducts;
    private javax.swing.JButton btnNonStockProd;
    private javax.swing.JButton btnNotes;
    private javax.swing.JButton btnSupplier;
    private javax.swing.JPanel catcontainer;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.JButton jEditAttributes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLblCurrency;
    private javax.swing.JButton jLineHistory;
    private javax.swing.JPanel jPanLastTicket;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelleft;
    private javax.swing.JPanel jPanelright;
    /**
     * Protected, so subclasses can reach these buttons directly.
     */
    protected javax.swing.JButton jPrintLabel;
    private javax.swing.JLabel m_jArticlesCount;
    private javax.swing.JTextField m_jBillno;
    private javax.swing.JPanel m_jButtons;
    private javax.swing.JPanel m_jButtonsExt;
    protected javax.swing.JButton m_jCard;
    protected javax.swing.JButton m_jCash;
    private javax.swing.JPanel m_jContEntries;
    private javax.swing.JLabel m_jCost;
    private javax.swing.JComboBox m_jCurrency;
    private javax.swing.JTextField m_jDate;
    protected javax.swing.JButton m_jDebt;
    private javax.swing.JButton m_jDelete;
    private javax.swing.JButton m_jEditLine;
    private javax.swing.JButton m_jEnter;
    protected javax.swing.JButton m_jFree;
    private javax.swing.JPanel m_jInputPanel;
    private javax.swing.JTextField m_jKeyFactory;
    private javax.swing.JLabel m_jLastTicket;
    private javax.swing.JLabel m_jLblCost;
    private javax.swing.JLabel m_jLblDiscount;
    private javax.swing.JLabel m_jLblLastTicket;
    private javax.swing.JLabel m_jLblSubtotal;
    private javax.swing.JLabel m_jLblTaxes;
    private javax.swing.JLabel m_jLblTotal;
    private javax.swing.JButton m_jList;
    private javax.swing.JComboBox m_jLocation;
    private com.telvozo.beans.JNumberKeysKiosk m_jNumberKeys;
    private javax.swing.JPanel m_jOptions;
    protected javax.swing.JButton m_jPOList;
    private javax.swing.JPanel m_jPanContainer;
    private javax.swing.JPanel m_jPanEntries;
    private javax.swing.JPanel m_jPanTicket;
    private javax.swing.JPanel m_jPanTotals;
    private javax.swing.JPanel m_jPanelBag;
    private javax.swing.JPanel m_jPanelCentral;
    private javax.swing.JPanel m_jPanelScripts;
    protected javax.swing.JButton m_jRefund;
    private javax.swing.JLabel m_jSubtotal;
    private javax.swing.JLabel m_jTaxes;
    private javax.swing.JLabel m_jTicketId;
    private javax.swing.JLabel m_jTotal;
    private javax.swing.JLabel m_jTotalDiscounts;
    private javax.swing.JButton m_jUpload;
    private javax.swing.JButton m_jbtndate;
    /**
     * The typed-code display, whose text is the input buffer that stateTransition and
     * getInputValue read.
     */
    protected javax.swing.JLabel m_jcodebar;
    // End of variables declaration//GEN-END:variables

}
