/*
 * Drives a purchase-entry screen that builds an InventoryRecord line by line and saves it as a
 * purchase order or purchase. A keypad, a hidden key field and barcode input feed stateTransition,
 * a character state machine that looks up products by code and changes quantities or prices of the
 * selected line. Every line change goes through addLine, paintTicketLine or deleteLine, which
 * update the record and the m_ticketlines table in the same order so row indexes stay aligned,
 * then redraw the totals. Configurable BeanShell event scripts run through ScriptObject after
 * changes. Closing with cash, card, free or the space key may add a payment, saves through
 * DataLogicSales and can print a receipt and a Jasper invoice. init must run before activate, and
 * activate must run before lines are added, because it builds taxeslogic and the location model.
 */
package com.telvozo.pos.inventory.po;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.beans.JCalendarDialog;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.gui.ListKeyed;
import com.telvozo.data.gui.MessageInf;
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
import com.telvozo.pos.inventory.purchase.JPanelButtons;
import com.telvozo.pos.inventory.purchase.JProductHistFinder;
import com.telvozo.pos.inventory.purchase.JPurchaseLineEdit;
import com.telvozo.pos.inventory.purchase.JPurchaseLines;
import com.telvozo.pos.inventory.purchase.JPurchasesFinder;
import com.telvozo.pos.inventory.purchase.PurchaseEditor;
import com.telvozo.pos.panels.JProductFinder2;
import com.telvozo.pos.panels.JProductFinderCode;
import com.telvozo.pos.payment.JPaymentNotifier;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.payment.PaymentInfoTicket;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.JNumericDialog;
import com.telvozo.pos.sales.JProductAttEdit;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.sales.ScriptArg;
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
import com.telvozo.pos.util.JRPrinterAWT300;
import com.telvozo.pos.util.ReportUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Abstract purchase panel; a subclass supplies the tickets bag, the catalog, and the south
 * component with its reset, and this class does the rest of the editing, totals, saving and
 * printing.
 */
public abstract class JPanelPO extends JPanel  implements JPanelView, BeanFactoryApp, PurchaseEditor, JPaymentNotifier {

    /**
     * Application context set in init; it supplies properties, beans, devices, the current user
     * and the session, and it is read by nearly every method after init.
     */
    protected AppView m_App;

    /**
     * System data access, used for XML resources, stream and image resources, and by the ticket
     * printer.
     */
    private DataLogicSystem m_dlSystem;
    /**
     * Sales data access: product lookup by code, lists of taxes, locations and base units, and
     * saving of purchase orders and purchases.
     */
    protected DataLogicSales m_dlSales;
    /**
     * Receipt printer parser built in init over the app's ticket device; printTicket sends the
     * evaluated template text to it.
     */
    private TicketParser m_TTP;

    /**
     * Query for warehouse locations; init only stores it, and activate runs it to fill the
     * location combo.
     */
    private SentenceList m_sentlocations;
    /**
     * Model behind m_jLocation; activate replaces it, and refreshTicket and saveInput read and
     * write its selection by key.
     */
    private ComboBoxValModel m_LocationsModel;
    
    /**
     * Supplier data access, handed to the supplier finder, the purchase-list finder and the
     * product history finder.
     */
    private DataLogicSuppliers dlsuppliers;

    /**
     * Visible table of lines; it must hold the same lines in the same order as rec, because
     * selected-row indexes from it are used directly with rec.getLine and rec.setLine.
     */
    protected JPurchaseLines m_ticketlines;
    /**
     * Input state of the typed number: DEFAULT, ACTIVE after a digit or letter, DECIMAL after a
     * point. A '+' or '-' needs it to be other than DEFAULT before it will set units or price
     * instead of adding.
     */
    private int NUMBER_STATE = 0;
    /**
     * Set to ACTIVE by '*'; together with NUMBER_STATE it turns the next '+' into "set units" and
     * the next '-' into "set price". '+' and '-' reset it to DEFAULT.
     */
    private int MULTIPLY = 0;
    /**
     * Three values used by NUMBER_STATE and MULTIPLY; only identity comparisons are made against
     * them.
     */
    private static int DEFAULT = 0;
    private static int ACTIVE = 1;
    private static int DECIMAL = 2;

    /**
     * Record being edited. When null, refreshTicket clears the form and shows the "null" card;
     * most handlers read it without a null check and rely on the panel showing the "ticket" card
     * only when a record is set.
     */
    protected InventoryRecord rec;

    /**
     * Bag of open purchase tickets from the subclass; it owns the bag component, the "null" card,
     * and deleteTicket after a successful save.
     */
    private JTicketsBag m_ticketsbag;

    /**
     * Button panel built from the "Purchase.Buttons" resource; it holds the configuration
     * properties (for example "price-validation" and "grn-included") and maps event keys to script
     * resource names.
     */
    private JPanelButtons m_jbtnconfig;

    /**
     * Tax query prepared in init and listed in activate.
     */
    private SentenceList senttax;
    /**
     * Taxes keyed for lookup; passed to the receipt template as "taxes" and to scripts.
     */
    private ListKeyed taxcollection;
    /**
     * Tax rules built from the tax list in activate; used to choose each line's tax, to compute
     * the record's taxes before saving, and by the printed invoice.
     */
    protected TaxesLogic taxeslogic;
    
    /**
     * Base units of measure; filled in activate only when alternative units are enabled, otherwise
     * it stays empty. In addLine it decides whether a unit factor is stored as is or inverted.
     */
    private List m_baseuomset;

    /**
     * Accounts settings for the record's department, fetched in setActiveRecord and passed to the
     * save calls.
     */
    private Properties accConfig;
    
    /**
     * Copied from the "ticket.taxesincluded" property in init; when true, sale prices put on new
     * lines include tax.
     */
    protected boolean taxesincluded;

    /**
     * Swing components built by initComponents; the layout keeps the line table, totals, input
     * area and catalog on the left and the script buttons, paid/balance and payment buttons on the
     * right.
     */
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
    private javax.swing.JButton jLineHistory;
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
    private javax.swing.JLabel m_jBalance;
    private javax.swing.JTextField m_jBillno;
    private javax.swing.JPanel m_jButtons;
    private javax.swing.JPanel m_jButtonsExt;
    /**
     * Payment buttons are protected so subclasses can reach them; each one closes the purchase in
     * its own mode through closePurchase.
     */
    protected javax.swing.JButton m_jCard;
    protected javax.swing.JButton m_jCash;
    private javax.swing.JPanel m_jContEntries;
    private javax.swing.JTextField m_jDate;
    private javax.swing.JButton m_jDelete;
    private javax.swing.JButton m_jEditLine;
    private javax.swing.JButton m_jEnter;
    protected javax.swing.JButton m_jFree;
    private javax.swing.JPanel m_jInputPanel;
    private javax.swing.JTextField m_jKeyFactory;
    private javax.swing.JLabel m_jLblBalance;
    private javax.swing.JLabel m_jLblDiscount;
    private javax.swing.JLabel m_jLblPaid;
    private javax.swing.JLabel m_jLblSubtotal;
    private javax.swing.JLabel m_jLblTaxes;
    private javax.swing.JLabel m_jLblTotal;
    private javax.swing.JButton m_jList;
    private javax.swing.JComboBox m_jLocation;
    /**
     * Touch keypad; each key press goes to stateTransition as one character.
     */
    private com.telvozo.beans.JNumberKeysKiosk m_jNumberKeys;
    private javax.swing.JPanel m_jOptions;
    private javax.swing.JLabel m_jPaid;
    private javax.swing.JPanel m_jPanContainer;
    private javax.swing.JPanel m_jPanEntries;
    private javax.swing.JPanel m_jPanTicket;
    private javax.swing.JPanel m_jPanTotals;
    private javax.swing.JPanel m_jPanelBag;
    private javax.swing.JPanel m_jPanelCentral;
    private javax.swing.JPanel m_jPanelScripts;
    /**
     * Button that opens saved purchases; activate shows it only to users with the purchase-edits
     * permission.
     */
    protected javax.swing.JButton m_jPurchaseList;
    private javax.swing.JLabel m_jSubtotal;
    private javax.swing.JLabel m_jTaxes;
    private javax.swing.JLabel m_jTicketId;
    private javax.swing.JLabel m_jTotal;
    private javax.swing.JLabel m_jTotalDiscounts;
    private javax.swing.JButton m_jbtndate;
    /**
     * Shows the character buffer of the state machine; its text is the code to look up, the
     * quantity or price to apply, or the amount paid read by getInputValue.
     */
    protected javax.swing.JLabel m_jcodebar;



    /**
     * Creates new form JPanelPO
     */
    public JPanelPO() {
        // Only the components are built here; data access, models and the tickets bag stay null
        // until init runs.
        initComponents();
    }

    /**
     * Order of steps: data access objects come first because everything after uses them, then the
     * bag, the line table and the button config. The catalog layout depends on the subclass's
     * getCatalog, and senttax is prepared last before the input state is reset.
     */
    @Override
    public void init(AppView app) throws BeanFactoryException {

        m_App = app;
        
        // Only the exact text "true" turns this on; a missing property or any other value leaves
        // tax-exclusive sale prices.
        taxesincluded = "true".equals(m_App.getProperties().getProperty("ticket.taxesincluded"));

        m_dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        m_dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");
        dlsuppliers = (DataLogicSuppliers) app.getBean("com.telvozo.pos.suppliers.DataLogicSuppliers");
        
        m_baseuomset = new ArrayList();
        m_TTP = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);
        // The ScanPal download button works only when a scanner device is configured.
        btnDownloadProducts.setEnabled(m_App.getDeviceScanner() != null);

        m_sentlocations = m_dlSales.getLocationsList();
        m_LocationsModel = new ComboBoxValModel();

        // The bag's component sits at the left of the options bar, and its null component becomes
        // the "null" card of this panel's CardLayout, which refreshTicket shows when no record is
        // active.
        m_ticketsbag = getJTicketsBag();
        m_jPanelBag.add(m_ticketsbag.getBagComponent(), BorderLayout.LINE_START);
        add(m_ticketsbag.getNullComponent(), "null");

        // Este panel es el que cambia
        String invRes = m_dlSystem.getResourceAsXML("Purchase.Line");
        // An empty "Purchase.Line" resource gives a default table whose columns depend on whether
        // alternative units are enabled; otherwise the resource text defines the table.
        m_ticketlines = (invRes.equals("")) ? new JPurchaseLines(m_dlSales.alterUomEnabled()) : new JPurchaseLines(invRes);
        m_jPanelCentral.add(m_ticketlines, BorderLayout.CENTER);

        m_TTP = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);

        // Buttons and event scripts come from the "Purchase.Buttons" resource and are placed in
        // the right-hand script column.
        m_jbtnconfig = new JPanelButtons("Purchase.Buttons", this);
        m_jButtonsExt.add(m_jbtnconfig);

        catcontainer.add(getSouthComponent(), BorderLayout.CENTER);

        // Set innitial state of product catalog
        if (m_App.getProperties().isStoreMode() && getCatalog().productsFilterEnabled()) {
            JPanel northcontainer = new JPanel(new BorderLayout());
            northcontainer.add(m_jOptions, BorderLayout.NORTH);
            northcontainer.add(catcontainer, BorderLayout.CENTER);
            jPanelleft.add(northcontainer, BorderLayout.NORTH);
        }

        // Los tipos de impuesto
        senttax = m_dlSales.getTaxList();
        
        // Clears the input buffer and queues the first focus request.
        stateToZero();
        // No record until setActiveRecord is called, so the panel starts on the "null" card once
        // refreshed.
        rec = null;
        
        // Set per department when a record becomes active.
        accConfig = null;
        if (getCatalog().productsFilterEnabled())
            addCatFilterEscKeyListener();
    }
    
    /**
     * Binds Escape in the catalog's filter field so the catalog returns to insert state and focus
     * goes back to the hidden key field, where typed keys feed the state machine again.
     */
    private void addCatFilterEscKeyListener() {
        KeyStroke escStroke = KeyStroke.getKeyStroke("ESCAPE");
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the binding fire while focus is in the filter or
        // any component inside it.
        InputMap inputMap = getCatalog().getFilter().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(escStroke,"ESCAPE");
        getCatalog().getFilter().getActionMap().put("ESCAPE",
            new AbstractAction() { //override actionPerformed() only
                @Override
                public void actionPerformed(ActionEvent e) {
                    getCatalog().stateToInsert();
                    m_jKeyFactory.requestFocus();
                }
            });
    }

    @Override
    public JPanelButtons getJPanelButtons() {
        return m_jbtnconfig;
    }

    @Override
    public JPanel getCatalogContainer() {
        return catcontainer;
    }

    /**
     * The panel itself is the bean and the component the application places.
     */
    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Runs on each activation, so taxes, locations and base units are read again from the
     * database; lines cannot be priced before this because taxeslogic is built here.
     */
    @Override
    public void activate() throws BasicException {
        
        // Hidden unless the current user has the purchase-edits permission; F12 in
        // m_jKeyFactoryKeyPressed still calls the handler directly.
        m_jPurchaseList.setVisible(m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.inventory.purchase.JPanelPurchaseEdits"));
        
        if (m_dlSales.alterUomEnabled())
            m_baseuomset = m_dlSales.getBaseUnitsList().list();
        
        // inicializamos impuestos
        List<TaxInfo> taxlist = senttax.list();
        taxcollection = new ListKeyed<>(taxlist);
        taxeslogic = new TaxesLogic(taxlist);
        
        List l = m_sentlocations.list();
        // A new model replaces the old one, so the previous selection is lost; refreshTicket sets
        // it again from the record or the default inventory location.
        m_LocationsModel = new ComboBoxValModel(l);
        m_jLocation.setModel(m_LocationsModel);

        // The bag is activated last so that any record it makes active finds the tax and location
        // models ready.
        m_ticketsbag.activate();
    }

    /**
     * Copies the edited bill number, date and location into the record before the bag is
     * deactivated, so the typed values are kept; it returns true in every case and so never blocks
     * leaving the panel.
     */
    @Override
    public boolean deactivate() {

        saveInput();

        m_ticketsbag.deactivate();

        return true;
    }

    /**
     * Subclass hooks: the tickets bag, the component placed in the catalog container and its
     * reset, and the purchase catalog used for the filter and focus.
     */
    protected abstract JTicketsBag getJTicketsBag();
    protected abstract Component getSouthComponent();
    protected abstract void resetSouthComponent();
    protected abstract JCatalogPurchase getCatalog();

    /**
     * Required by the editor interface; this panel ignores the flag.
     */
    @Override
    public void setEditClosedTicket(boolean value) {
    }

    /**
     * Each time a record is made active, it is stamped with the current user, the current time,
     * host and active cash index, so a reopened record gets the current date. A record without a
     * department gets "general.department", defaulting to "0", and the accounts settings for that
     * department are loaded. With null nothing is stamped and accConfig keeps its previous value.
     */
    @Override
    public void setActiveRecord(InventoryRecord record) {

        rec = record;  
        
        if (rec != null) {
            rec.setUser(m_App.getAppUserView().getUser().getUserInfo());            
            rec.setDate(new Date());
            rec.setHost(m_App.getProperties().getHost());
            rec.setActiveCash(m_App.getActiveCashIndex());  
            if (rec.getDept() == null)
                rec.setDept(m_App.getProperties().getProperty("general.department", "0"));
            accConfig = m_App.getAccountsSettings(rec.getDept());
        }
        // Inicializo el ticket...

        executeEvent(rec, "purchase.show");

        refreshTicket();
    }

    @Override
    public InventoryRecord getActiveRecord() {
        return rec;
    }

    /**
     * Copies the input fields into the record. A bill number or date that fails to parse is
     * ignored and the record keeps its old value; for example, date text "abc" leaves the stored
     * date as it was. The location is taken from the combo's selected item as is.
     */
    private void saveInput() {
        if (rec != null) {
            try {
                rec.setBillno((String) Formats.STRING.parseValue(m_jBillno.getText()));
            } catch (BasicException e) {
            }
            try {
                rec.setDate((Date) Formats.TIMESTAMP.parseValue(m_jDate.getText()));
            } catch (BasicException e) {
            }
            rec.setLocationOri((LocationInfo) m_LocationsModel.getSelectedItem());
        }          
    }
    
    /**
     * Redraws the whole form from rec. With no record it blanks the fields, sets today's time and
     * the default location, zeroes the six totals, shows the "null" card and resets the south
     * component. Otherwise it refills the fields, rebuilds the table from the record's lines,
     * prints totals and shows the "ticket" card.
     */
    private void refreshTicket() {

        CardLayout cl = (CardLayout) (CardLayout) getLayout();

        if (rec == null) {
            m_jBillno.setText(null);
            m_jDate.setText(Formats.TIMESTAMP.formatValue(DateUtils.getTodayMinutes()));
            m_LocationsModel.setSelectedKey(m_App.getInventoryLocation());
            m_jTicketId.setText(null);
            m_ticketlines.clear();

            final String text = Formats.CURRENCY.formatValue(0);
            m_jSubtotal.setText(text);
            m_jTaxes.setText(text);
            m_jTotalDiscounts.setText(text);
            m_jTotal.setText(text);
            m_jPaid.setText(text);
            m_jBalance.setText(text);

            // Ponemos a cero el estado
            stateToZero();

            super.repaint();

            cl.show(this, "null");
            
            resetSouthComponent();
        } else {       
            
            // Records of type 1 hide the edit-line button; for other types it is shown again if an
            // earlier type-1 record hid it.
            if (rec.getRecType() == 1)
                m_jEditLine.setVisible(false);
            else if (!m_jEditLine.isVisible())
                m_jEditLine.setVisible(true);
            
            m_jBillno.setText(rec.getBillno());
            m_jDate.setText(Formats.TIMESTAMP.formatValue(rec.getDate()));
            m_LocationsModel.setSelectedKey(rec.getLocationId());
            m_jTicketId.setText(rec.getName());

            // Pintamos las lineas...
            m_ticketlines.clear();
            for (int i = 0; i < rec.getLinesCount(); i++) {
                m_ticketlines.addLine(rec.getLine(i));
            }

            printPartialTotals();

            // Ponemos a cero el estado
            stateToZero();

            // y al final pintamos
            cl.show(this, "ticket");

            // With an empty record the south component is reset as well, as in the no-record
            // branch.
            if (rec.getLinesCount() == 0)
                resetSouthComponent();
        }
    }

    /**
     * With no lines all six labels show a formatted zero instead of asking the record; otherwise
     * subtotal, taxes, discount, total, paid and balance are formatted by the record itself.
     */
    private void printPartialTotals() {

        if (rec.getLinesCount() == 0) {
            final String text = Formats.CURRENCY.formatValue(0);
            m_jSubtotal.setText(text);
            m_jTaxes.setText(text);
            m_jTotalDiscounts.setText(text);
            m_jTotal.setText(text);
            m_jPaid.setText(text);
            m_jBalance.setText(text);
        } else {
            m_jSubtotal.setText(rec.printSubTotal());
            m_jTaxes.setText(rec.printTax());
            m_jTotalDiscounts.setText(rec.printTotalDiscount());
            m_jTotal.setText(rec.printTotal());
            m_jPaid.setText(rec.printTotalPaid());
            m_jBalance.setText(rec.printBalance());
        }

        super.repaint();
    }

    /**
     * Replaces line index in the record and the table, selects it, redraws totals and clears
     * input, then runs the "purchase.change" script with mode "set". If a script is configured the
     * form is rebuilt from the record afterwards and the script's chosen row is selected.
     */
    private void paintTicketLine(int index, InventoryLine oLine) {
        rec.setLine(index, oLine);
        m_ticketlines.setLine(index, oLine);
        m_ticketlines.setSelectedIndex(index);

        printPartialTotals();

        stateToZero();

        executeEventAndRefresh("purchase.change", new ScriptArg("module", "po"), new ScriptArg("mode", "set"));
    }

    /**
     * Appends to the table and the record in that order so both end with the new line at the same
     * index, then fires "purchase.change" with mode "add".
     */
    @Override
    public void addLine(InventoryLine oLine) {

        m_ticketlines.addLine(oLine);
        rec.addLine(oLine);

        printPartialTotals();

        stateToZero();

        executeEventAndRefresh("purchase.change", new ScriptArg("module", "po"), new ScriptArg("mode", "add"));
    }

    /**
     * Builds a line for a product and adds it. A zero price asks the user for one; with
     * "price-validation" set to "true" a zero answer, or a buy price above the first sale price,
     * shows a warning and adds nothing. For example, buy 12 against sale 10 is refused. The line's
     * tax is chosen from the product's tax category and the record's supplier.
     */
    protected void addLine(ProductInfoExt oProduct, double dpor, double dprice, String unit, String barcode, String batch, double m_dPricesell,
            double m_dPricesell2, double m_dPricesell3, 
            Date proddate, Date expdate, double discount, Double cost) {
        
        boolean validatePrice = "true".equals(m_jbtnconfig.getProperty("price-validation"));

        // Añadadimos el producto al ticketdetalle
        if (dprice == 0.0) {

            // The dialog starts at 0.0, so without validation an empty answer adds the line at
            // price 0.
            dprice = JNumericDialog.getDialog(
                    this,
                    AppLocal.getIntString("label.price"),
                    "Please enter price of " + oProduct.getName(),
                    0.0
            );
            
            if (validatePrice && dprice == 0) {
                JOptionPane.showMessageDialog(this, "Purchase price cannot be empty", null, JOptionPane.WARNING_MESSAGE);
                return;
            }

        }
        
        // This check also applies to prices passed in, not only to typed ones.
        if (validatePrice && dprice > m_dPricesell) {
            JOptionPane.showMessageDialog(this, "Sale price is too low compare with purchase price", null, JOptionPane.WARNING_MESSAGE);
            return;
        }
                
        TaxInfo tax = taxeslogic.getSupplierTaxInfo(oProduct.getTaxCategoryID(), rec.getSupplier());
        InventoryLine oLine = new InventoryLine(oProduct, dpor, dprice, unit, barcode, batch, m_dPricesell, m_dPricesell2, m_dPricesell3, proddate, expdate, discount, tax, cost);

        // Store the unit factor, inverted when the base unit is not one of the base units of measure
        if (oLine.getUnitNos() > 1.0) {
            String baseunit = oLine.getProperty("product.baseunit");
            if (baseunit != null)
                oLine.setProperty("unit.value", Double.toString(m_baseuomset.contains(baseunit) ? oLine.getUnitNos() : (1.0 / oLine.getUnitNos())));
        }
        
        addLine(oLine);
    }

    /**
     * A negative index only beeps. Otherwise the line leaves the table and the record at the same
     * index and totals are redrawn; unlike add and set, no change script runs.
     */
    private void deleteLine(int index) {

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
     * Adds one unit of the product with this code.
     */
    private void incProductByCode(String sCode) {
        incProductByCode(sCode, 1.0);
    }

    /**
     * Looks up products by code. No match beeps, warns and resets input; one match is used
     * directly; several open a chooser filtered by the record's reason, and cancelling it only
     * resets input. Any data error resets input and shows the error.
     */
    private void incProductByCode(String sCode, double dQuantity) {
        try {
            List<ProductInfoExt> oProducts = m_dlSales.getProductInfoByCode(sCode);
            if (oProducts == null || oProducts.isEmpty()) {
                // no se encontro el producto.
                Toolkit.getDefaultToolkit().beep();
                (new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.noproduct"))).show(this);
                stateToZero();
            } else {
                // se encontro un producto con ese código
                ProductInfoExt oProduct = (oProducts.size() == 1)
                        ? oProducts.get(0)
                        : JProductFinderCode.showMessage(this, m_App, oProducts,rec.getReason());

                if (oProduct == null) {
                    stateToZero();
                } else {
                    Properties attributes = oProduct.getProperties();
                    // Second and third sale prices come from the product properties "price_SP1"
                    // and "price_SP2"; a missing value gives 0.0.
                    double pricesell2 = (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP1"), 0.0);
                    double pricesell3 = (Double) Formats.DOUBLE.parseValue(attributes.getProperty("price_SP2"), 0.0);
                    Date proddate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("prod.date"));
                    Date expdate = (Date) Formats.SIMPLEDATE.parseValue(attributes.getProperty("exp.date"));

                    // The line gets the given quantity, the product's buy price, unit, code and
                    // batch, a sale price with tax when taxesincluded is on, no discount, and the
                    // product's stock cost; a zero buy price makes addLine prompt.
                    addLine(oProduct, 
                            dQuantity, oProduct.getPriceBuy(), oProduct.getUnit(), oProduct.getCode(),
                            oProduct.getBatch(),
                            taxesincluded ? oProduct.getPriceSellTax(taxeslogic.getTaxInfo(oProduct.getTaxCategoryID())) : oProduct.getPriceSell(), pricesell2, pricesell3, 
                            proddate, expdate, 0.0, oProduct.getStockCost());
                }
            }
        } catch (BasicException eData) {
            stateToZero();
            MessageInf msg = new MessageInf(eData);
            msg.show(this);
        }
    }

    /**
     * Adds dUnits to the selected line's quantity; a result of zero or below deletes the line. For
     * example, quantity 3 with -1 gives 2, and with -3 the line is removed. Without a selected row
     * nothing happens.
     */
    private void addUnits(double dUnits) {
        int i = m_ticketlines.getSelectedRow();
        if (i >= 0) {
            InventoryLine inv = rec.getLine(i); 
            double dunits = inv.getMultiply() + dUnits;
            if (dunits <= 0.0) { // <= para impedir negativos.
                deleteLine(i);
            } else {
                inv.setMultiply(inv.getMultiply() + dUnits);
                paintTicketLine(i, inv);
            }
        }
    }

    /**
     * Sets the selected line's quantity exactly, with no lower bound check, so 0 keeps the line at
     * quantity 0; without a selected row nothing happens.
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
     * Sets the selected line's price and repaints it; without a selected row nothing happens.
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
     * Clears the buffer and the hidden key field. NUMBER_STATE and MULTIPLY are left as they are.
     * Focus is requested later on the event thread, after the current event finishes, and goes to
     * the catalog when "general.prodfilterfocus" is "true", otherwise to the hidden key field.
     */
    private void stateToZero() {

        m_jcodebar.setText("");
        m_jKeyFactory.setText(null);
        EventQueue.invokeLater(() -> {
            if ("true".equals(m_App.getProperties().getProperty("general.prodfilterfocus")))
                getCatalog().requestFocus();
            else
                m_jKeyFactory.requestFocus();
        });
    }

    /**
     * Adds one unit of a product picked from the catalog or a finder. Unlike incProductByCode,
     * blank or unparsable "price_SP1"/"price_SP2" values become 0.0 and unparsable dates become
     * null, so a bad property never stops the add.
     */
    protected void buttonTransition(ProductInfoExt prod) {
        Properties attributes = prod.getProperties(); 
        double pricesell2, pricesell3;
        try {
            pricesell2 = (attributes.getProperty("price_SP1") != null && !"".equals(attributes.getProperty("price_SP1"))) ? ((Double) Formats.DOUBLE.parseValue((attributes.getProperty("price_SP1")))) : 0.0;
        } catch (BasicException ex) {
            pricesell2 = 0.0;
        }
        try {
            pricesell3 = (attributes.getProperty("price_SP2") != null && !"".equals(attributes.getProperty("price_SP2"))) ? ((Double) Formats.DOUBLE.parseValue((attributes.getProperty("price_SP2")))) : 0.0;
        } catch (BasicException ex) {
            pricesell3 = 0.0;
        }
        Date proddate, expdate;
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
        addLine(prod, 
                1.0, prod.getPriceBuy(),prod.getUnit(), prod.getCode(), 
                prod.getBatch(), 
                taxesincluded ? prod.getPriceSellTax(taxeslogic.getTaxInfo(prod.getTaxCategoryID())) : prod.getPriceSell(), pricesell2, pricesell3, proddate, expdate, 0.0, prod.getStockCost());
    }

    /**
     * One step of the keypad state machine over the buffer shown in m_jcodebar. Enter or '?' looks
     * up the buffer as a code, backspace drops its last character, Delete or Escape clear it, '*'
     * arms set-mode, '+' and '-' change quantity or price of the selected line, '.' starts
     * decimals, space or '=' saves, and digits and letters are appended. Any other key beeps.
     */
    private void stateTransition(char cTrans) {

        if (cTrans == '\n' || cTrans == '?' || cTrans == KeyEvent.VK_BACK_SPACE) {
            // An empty buffer beeps and resets for all three keys, so Enter with nothing typed
            // does no lookup.
            if (m_jcodebar.getText() == null || m_jcodebar.getText().length() <= 0) {
                Toolkit.getDefaultToolkit().beep();
                stateToZero();
            } else if (cTrans != KeyEvent.VK_BACK_SPACE) {
                incProductByCode(m_jcodebar.getText());
                m_jcodebar.setText("");
            } else if (m_jcodebar.getText().length() > 0) {
                // Backspace trims one character, for example "1234" becomes "123".
                m_jcodebar.setText(m_jcodebar.getText().substring(0, m_jcodebar.getText().length() - 1));
            }
        } else if (cTrans == KeyEvent.VK_DELETE || cTrans == KeyEvent.VK_ESCAPE) {
            // Clears the buffer and the number state, but an armed '*' stays armed.
            m_jcodebar.setText("");
            NUMBER_STATE = DEFAULT;
        } else if (cTrans == '*') {
            MULTIPLY = ACTIVE;
        } else if (cTrans == '+') {
            // With '*' armed and a typed number, the quantity is set: "*5+" or "5*+" sets the line
            // to 5. Without '*', "5+" adds 5 (2 becomes 7), and a bare '+' adds 1. The buffer must
            // parse as a number here; letters make parseDouble throw.
            if (MULTIPLY != DEFAULT && NUMBER_STATE != DEFAULT) {
                setUnits(Double.parseDouble(m_jcodebar.getText()));
                m_jcodebar.setText("");
            } else if (m_jcodebar.getText() != null && !m_jcodebar.getText().equals("")) {
                addUnits(Double.parseDouble(m_jcodebar.getText()));
                m_jcodebar.setText("");
            } else {
                addUnits(1.0);
            }
            NUMBER_STATE = DEFAULT;
            MULTIPLY = DEFAULT;
        } else if (cTrans == '-') {
            // The same pattern as '+', but armed '*' sets the price, so "*2.5-" prices the line at
            // 2.5. Without '*' a typed number is subtracted, and a bare '-' removes one unit.
            if (MULTIPLY != DEFAULT && NUMBER_STATE != DEFAULT) {
                setPrice(Double.parseDouble(m_jcodebar.getText()));
                m_jcodebar.setText("");
            } else if (m_jcodebar.getText() != null && !m_jcodebar.getText().equals("")) {
                addUnits(-Double.parseDouble(m_jcodebar.getText()));
                m_jcodebar.setText("");
            } else {
                addUnits(-1.0);
            }
            NUMBER_STATE = DEFAULT;
            MULTIPLY = DEFAULT;
        } else if (cTrans == '.') {
            // The first point is appended and later ones are ignored, so "1..5" gives "1.5"; an
            // empty buffer becomes "0.". DECIMAL is kept until '+', '-', Delete or Escape reset
            // it.
            if (m_jcodebar.getText() != null && !m_jcodebar.getText().equals("")) {
                if (NUMBER_STATE != DECIMAL) {
                    m_jcodebar.setText(m_jcodebar.getText() + cTrans);
                }
            } else {
                m_jcodebar.setText("0."); 
            }
            NUMBER_STATE = DECIMAL;
        } else if (cTrans == ' ' || cTrans == '=') {
            if (m_ticketlines.getCount() > 0) {
                if (closePurchase("save")) {
                    m_ticketsbag.deleteTicket();
                } else {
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
            if (NUMBER_STATE != DECIMAL) {
                NUMBER_STATE = ACTIVE;
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Builds a placeholder product for lines not held in stock: no reference or code, empty name,
     * unit "NOS", tax category "000", and the buffer's number as buy price.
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
     * Reads the buffer as a number; empty or non-numeric text such as "12a" gives 0.0.
     */
    private double getInputValue() {
        try {
            return Double.parseDouble(m_jcodebar.getText());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
    
    /**
     * Updates the cached stock of the products in the catalog filter after a save (save true) or
     * an undo (save false) by quantity times unit value. For example, 2 units of 12 on stock 5
     * gives 29 when saving. With "grn-included" "true" and a type-0 record, saving also copies the
     * line's stock cost, and its calculated buy and sell prices when the line's unit id equals the
     * product id.
     */
    @Override
    public void showProductsFilter(InventoryRecord rec, boolean save) {
        if (getCatalog().productsFilterEnabled()) {
            boolean grn = "true".equals(m_jbtnconfig.getProperty("grn-included")) && rec.getRecType() == 0;
            for (InventoryLine l : rec.getLines()) {
                // Products are searched in the product list first, then in the materials list;
                // lines found in neither are skipped.
                ProductInfoExt prod = AppLocal.PRODS_LIST.get(l.getProductID());
                if (prod == null)
                    prod = AppLocal.MATS_LIST.get(l.getProductID());
                if (prod != null) {
                    if (save) {
                        if (grn) {
                            if (l.getProductID().equals(l.getUomId())) {
                                prod.setPriceBuy(l.getCalcPricebuy());
                                prod.setPriceSell(l.getCalcPricesell());
                            }
                            prod.setStockCost(l.getCost());
                        }
                        prod.setStock(prod.getStock() + l.getMultiply() * l.getUnitValue());
                    } else
                        prod.setStock(prod.getStock() - l.getMultiply() * l.getUnitValue());
                }
            }
            getCatalog().showProductsFilter();
        }
    }
    
    /**
     * A supplier with id "noID" is cleared before saving. When "grn-included" is not "true", a
     * payment may be added, then the record is saved; the result of saveData is returned.
     */
    private boolean closePurchase(String mode) {

        if (rec.getSupplier() != null && "noID".equals(rec.getSupplier().getId()))
            rec.setSupplier(null);
        
        if (!"true".equals(m_jbtnconfig.getProperty("grn-included"))) { // payments are only added when grn is not included
            List<PaymentInfo> paymentInfo;
            // Paid is the whole balance for type-1 records, otherwise the buffer's number. A
            // payment is added only when both are nonzero and paid does not exceed the balance:
            // balance 100 with "40" adds 40, while "150" adds none and the record is still saved.
            double total = rec.getBalance();
            double paid = rec.getRecType() == 1 ? total : getInputValue();
            if (paid != 0.0 && total != 0.0 && paid <= total) {
                paymentInfo = rec.getPayments();
                // add the payment info
                switch (mode) {
                    // Cash and card payments are stored negative, free ones positive; "save" and
                    // any other mode add nothing.
                    case "cash":
                        paymentInfo.add(new PaymentInfoTicket(-paid, "cashpurchase"));
                        break;
                    case "card":
                        paymentInfo.add(new PaymentInfoTicket(-paid, "magcardpurchase"));
                        break;
                    case "free":
                        paymentInfo.add(new PaymentInfoTicket(paid, "freepurchase"));
                        break;
                    default:
                        break;
                }
            }            
        }
        return saveData();
    }

    /**
     * Taxes are computed before the input fields are copied into the record. A type-1 record is
     * first saved as a purchase order without accounts, then turned into a type-0 purchase that
     * points to it and saved again with accounts, updating cached stock. Other types are saved as
     * purchase orders with accounts. Printing follows only after a successful save; data errors
     * show a notice and other exceptions are logged, and both return false.
     */
    private boolean saveData() {
        try {
            taxeslogic.calculateTaxes(rec);
            saveInput();
            if (rec.getRecType() == 1) {
                m_dlSales.savePO(rec, null, "true".equals(m_jbtnconfig.getProperty("grn-included")), false);
                // The conversion order matters: the PO id and "PO" property are taken from the
                // just-saved record before the record id is reset to 0 for the purchase save.
                rec.setRecType(0);
                rec.setPOId(rec.getId());
                rec.setProperty("PO", rec.printId());
                rec.setRecId(0);
                m_dlSales.savePurchase(rec, accConfig, taxeslogic, false);
                showProductsFilter(rec, true);
            }
            else
                m_dlSales.savePO(rec, accConfig, "true".equals(m_jbtnconfig.getProperty("grn-included")), false);
            // Receipt and invoice printing are switched on separately by "po.receiptprint" and
            // "po.invoiceprint"; their errors are shown by the print methods and do not turn a
            // save into a failure.
            AppProperties props = m_App.getProperties();
            if ("true".equals(props.getProperty("po.receiptprint")))
                printTicket("Printer.Purchase");
            if ("true".equals(props.getProperty("po.invoiceprint")))
                printReport();
            return true;
        } catch (BasicException eData) {
            MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotsaveinventorydata"), eData);
            msg.show(this);
            return false;
        } catch (Exception ex) {
            Logger.getLogger(JPanelPO.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Evaluates a Velocity template resource with the taxes, tax rules and the current record, and
     * sends the result to the ticket printer. A missing resource or a template or printer error
     * shows a warning instead of printing.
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
     * Runs a button's script resource against the current record, rebuilds the form, and selects
     * the row the script left in ScriptObject. A null resource name only shows a warning.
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
            refreshTicket();
            setSelectedRow(scr.getSelectedRow());
        }
    }

    /**
     * Loads the script text by resource name and runs it with the current table selection. A
     * script error shows a warning and the MessageInf object is returned as the result, so callers
     * get a value instead of an exception.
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
     * Looks up the script resource mapped to an event key; with no mapping it returns null and
     * nothing is redrawn. The input fields are saved into the record before the refresh, since
     * refreshTicket rewrites those fields from the record and would otherwise drop typed values.
     */
    private Object executeEventAndRefresh(String eventkey, ScriptArg... args) {
        String resource = m_jbtnconfig.getEvent(eventkey);
        if (resource == null) {
            return null;
        } else {
            ScriptObject scr = new ScriptObject(rec);
            scr.setSelectedRow(m_ticketlines.getSelectedRow());
            Object result = evalScript(scr, resource, args);
            saveInput();
            refreshTicket();
            setSelectedRow(scr.getSelectedRow());
            return result;
        }
    }

    /**
     * Like executeEventAndRefresh but for a given record, with no selection and no redraw;
     * setActiveRecord redraws right after calling it.
     */
    private Object executeEvent(InventoryRecord rec, String eventkey, ScriptArg... args) {
        String resource = m_jbtnconfig.getEvent(eventkey);
        if (resource == null) {
            return null;
        } else {
            ScriptObject scr = new ScriptObject(rec);
            return evalScript(scr, resource, args);
        }
    }

    /**
     * Handle passed to BeanShell scripts as "purchase"; it gives scripts the sales data access,
     * the button panel, the input value and a selected row that the caller applies to the table
     * after the script ends.
     */
    public class ScriptObject {

        /**
         * Record the script works on; it can be null when a record is cleared.
         */
        private InventoryRecord rec;
        private int selectedrow;

        /**
         * Private, so only the panel creates script objects.
         */
        private ScriptObject(InventoryRecord rec) {
            this.rec = rec;
        }

        public DataLogicSales getDataLogicSales() {
            return m_dlSales;
        }

        public JPanelButtons getJPanelButtons() {
            return JPanelPO.this.getJPanelButtons();
        }
        
        public double getInputValue() {
            return JPanelPO.this.getInputValue();
        }

        public int getSelectedRow() {
            return selectedrow;
        }

        public void setSelectedRow(int i) {
            selectedrow = i;
        }

        /**
         * Runs BeanShell code with bindings for the record, taxes, tax rules, user, application,
         * configuration and this object. The extra arguments are put after these fixed names, for
         * example "module" and "mode" from the change events.
         */
        public Object evalScript(String code, ScriptArg... args) throws ScriptException {
            ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.BEANSHELL);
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
     * Prints the purchase invoice with Jasper only when "machine.printername" is set and is not
     * "Not defined". A stored "poinvoice" resource is used if present; otherwise the built-in
     * report named by "po.invoicetype" (default "poinvoice") is used. Any error shows a warning.
     */
    private void printReport() {

        AppProperties props = m_App.getProperties();
        String printer = props.getProperty("machine.printername");

        if (printer != null && !"Not defined".equals(printer)) {

            try {
                InputStream is = m_dlSystem.getResourceAsStream("poinvoice");
                JasperReport jr = is == null
                        ? ReportUtils.getJasperReport("/com/telvozo/reports/purchase/"+props.getProperty("po.invoicetype","poinvoice"))
                        : ReportUtils.getJasperReport("poinvoice", is);

                Map reportparams = new HashMap();
                // The message bundle is optional; without it the report is filled with no
                // REPORT_RESOURCE_BUNDLE.
                try {
                    reportparams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle("com/telvozo/reports/ticketinvoice_messages"));
                } catch (MissingResourceException e) {
                }
                reportparams.put("TICKET", rec);
                reportparams.put("DLSYS", m_dlSystem);
                reportparams.put("TAXESLOGIC", taxeslogic);
                reportparams.put("APP_PROPS", props);
                
                // Missing fonts are ignored so the report still fills on machines without the
                // fonts it names.
                DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");

                // Each record line is one row of the report data source.
                JasperPrint jp = JasperFillManager.fillReport(jr, reportparams, new JRBeanCollectionDataSource(rec.getLines()));

                if (jp != null) {
                    PrintService service = ReportUtils.getPrintService(printer);
                    // All pages are printed, first to last (0 to 2 for a three-page invoice), and
                    // "po.invoicesofcopies" sets the copies, 1 when unset.
                    JRPrinterAWT300.printPages(jp, 0, jp.getPages().size() - 1,
                            Integer.parseInt(props.getProperty("po.invoicesofcopies", "1")), service);
                }

            } catch (Exception e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadreport"), e);
                msg.show(this);
            }
        }
    }

    /**
     * Resource access for the button panel and scripts, passed through to the system data access.
     */
    @Override
    public String getResourceAsXML(String sresourcename) {
        return m_dlSystem.getResourceAsXML(sresourcename);
    }

    @Override
    public BufferedImage getResourceAsImage(String sresourcename) {
        return m_dlSystem.getResourceAsImage(sresourcename);
    }

    /**
     * A valid index is selected. An out-of-range index such as -1, or 7 with five lines, selects
     * the last line (index 4), and an empty record selects nothing.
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
        m_jTicketId = new javax.swing.JLabel();
        btnSupplier = new javax.swing.JButton();
        btnNotes = new javax.swing.JButton();
        m_jPanelBag = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        m_jPurchaseList = new javax.swing.JButton();
        m_jList = new javax.swing.JButton();
        m_jPanTicket = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        m_jDelete = new javax.swing.JButton();
        m_jEditLine = new javax.swing.JButton();
        jLineHistory = new javax.swing.JButton();
        jEditAttributes = new javax.swing.JButton();
        m_jPanelCentral = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        m_jPanTotals = new javax.swing.JPanel();
        m_jTotal = new javax.swing.JLabel();
        m_jLblTotal = new javax.swing.JLabel();
        m_jSubtotal = new javax.swing.JLabel();
        m_jTaxes = new javax.swing.JLabel();
        m_jLblTaxes = new javax.swing.JLabel();
        m_jLblSubtotal = new javax.swing.JLabel();
        m_jLblDiscount = new javax.swing.JLabel();
        m_jTotalDiscounts = new javax.swing.JLabel();
        m_jInputPanel = new javax.swing.JPanel();
        m_jDate = new javax.swing.JTextField();
        m_jbtndate = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        m_jLocation = new javax.swing.JComboBox<>();
        m_jBillno = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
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
        jPanel1 = new javax.swing.JPanel();
        m_jPanelScripts = new javax.swing.JPanel();
        m_jButtonsExt = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        m_jLblPaid = new javax.swing.JLabel();
        m_jPaid = new javax.swing.JLabel();
        m_jLblBalance = new javax.swing.JLabel();
        m_jBalance = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        m_jCash = new javax.swing.JButton();
        m_jCard = new javax.swing.JButton();
        m_jFree = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 5), new java.awt.Dimension(0, 5), new java.awt.Dimension(32767, 5));
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 5), new java.awt.Dimension(0, 5), new java.awt.Dimension(32767, 5));

        // The panel is a CardLayout with two cards: "ticket", added at the end of this method, and
        // "null", added by init from the tickets bag.
        setLayout(new java.awt.CardLayout());

        m_jPanContainer.setLayout(new java.awt.BorderLayout());

        jPanelleft.setLayout(new java.awt.BorderLayout());

        // Top options bar: ticket id, supplier and notes buttons on the left, the bag in the
        // middle, and purchase list and product search on the right.
        m_jOptions.setPreferredSize(new java.awt.Dimension(435, 45));
        m_jOptions.setLayout(new java.awt.BorderLayout());

        // Shows the record's name, set by refreshTicket.
        m_jTicketId.setBackground(new java.awt.Color(255, 255, 255));
        m_jTicketId.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jTicketId.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        m_jTicketId.setOpaque(true);
        m_jTicketId.setPreferredSize(new java.awt.Dimension(160, 25));
        m_jTicketId.setRequestFocusEnabled(false);
        m_jButtons.add(m_jTicketId);

        // Buttons here are not focusable so that clicking them leaves focus on the hidden key
        // field.
        btnSupplier.setBackground(new java.awt.Color(254, 254, 254));
        btnSupplier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/supplier.png"))); // NOI18N
        btnSupplier.setToolTipText("Supplier (F1)");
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

        m_jPurchaseList.setBackground(new java.awt.Color(254, 254, 254));
        m_jPurchaseList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/booking.png"))); // NOI18N
        m_jPurchaseList.setToolTipText("Purchase List (F12)");
        m_jPurchaseList.setFocusPainted(false);
        m_jPurchaseList.setFocusable(false);
        m_jPurchaseList.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jPurchaseList.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jPurchaseList.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jPurchaseList.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jPurchaseList.setRequestFocusEnabled(false);
        m_jPurchaseList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jPurchaseListActionPerformed(evt);
            }
        });
        jPanel10.add(m_jPurchaseList);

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
        jPanel10.add(m_jList);

        m_jOptions.add(jPanel10, java.awt.BorderLayout.LINE_END);

        jPanelleft.add(m_jOptions, java.awt.BorderLayout.NORTH);

        m_jPanTicket.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jPanTicket.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(62, 20));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // Line tool buttons stacked in one column: delete, edit, history and attributes.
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
        jLineHistory.setMnemonic('H');
        jLineHistory.setToolTipText("Attributes (ALT+H)");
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

        jPanel5.add(jPanel2, java.awt.BorderLayout.NORTH);

        m_jPanTicket.add(jPanel5, java.awt.BorderLayout.LINE_END);

        m_jPanelCentral.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        // Totals grid: captions in row 0 and values in row 1, with columns 0 to 3 for subtotal,
        // discount, taxes and total.
        m_jPanTotals.setLayout(new java.awt.GridBagLayout());

        m_jTotal.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jTotal.setOpaque(true);
        m_jTotal.setPreferredSize(new java.awt.Dimension(100, 25));
        m_jTotal.setRequestFocusEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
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
        gridBagConstraints.gridx = 3;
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

        jPanel4.add(m_jPanTotals, java.awt.BorderLayout.LINE_END);

        m_jPanelCentral.add(jPanel4, java.awt.BorderLayout.SOUTH);

        // Input row for bill number, date with calendar button, and warehouse location; saveInput
        // reads these into the record.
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

        jLabel1.setText(AppLocal.getIntString("button.printinvoice")); // NOI18N

        javax.swing.GroupLayout m_jInputPanelLayout = new javax.swing.GroupLayout(m_jInputPanel);
        m_jInputPanel.setLayout(m_jInputPanelLayout);
        m_jInputPanelLayout.setHorizontalGroup(
            m_jInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(m_jInputPanelLayout.createSequentialGroup()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(m_jBillno, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(m_jbtndate, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(m_jLocation, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                .addGap(0, 0, 0))
        );

        m_jPanelCentral.add(m_jInputPanel, java.awt.BorderLayout.PAGE_START);

        m_jPanTicket.add(m_jPanelCentral, java.awt.BorderLayout.CENTER);

        jPanelleft.add(m_jPanTicket, java.awt.BorderLayout.CENTER);

        m_jContEntries.setLayout(new java.awt.BorderLayout());

        m_jPanEntries.setLayout(new javax.swing.BoxLayout(m_jPanEntries, javax.swing.BoxLayout.Y_AXIS));

        jPanel9.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel9.setLayout(new java.awt.GridBagLayout());

        // Right-aligned display of the typed buffer, not focusable; the keys arrive through the
        // keypad or the hidden field.
        m_jcodebar.setBackground(new java.awt.Color(255, 255, 255));
        m_jcodebar.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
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

        // The barcode button acts as Enter in the state machine.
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

        // Every keypad press becomes one stateTransition step.
        m_jNumberKeys.addJNumberEventListener(new com.telvozo.beans.JNumberEventListener() {
            public void keyPerformed(com.telvozo.beans.JNumberEvent evt) {
                m_jNumberKeysKeyPerformed(evt);
            }
        });
        m_jPanEntries.add(m_jNumberKeys);

        // Hidden key field: a 1x1 text field painted in the panel background colour, used as the
        // focus target so that typed keys and scanner input reach the state machine and function
        // keys reach the shortcut handler.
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

        // The scanner download button is enabled in init only when a scanner device exists.
        btnDownloadProducts.setBackground(new java.awt.Color(39, 162, 207));
        btnDownloadProducts.setForeground(new java.awt.Color(255, 255, 255));
        btnDownloadProducts.setText("ScanPal");
        btnDownloadProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownloadProductsActionPerformed(evt);
            }
        });
        jPanel7.add(btnDownloadProducts);

        // Adds a line for a product not held in stock, using the buffer as price.
        btnNonStockProd.setBackground(new java.awt.Color(39, 162, 207));
        btnNonStockProd.setForeground(new java.awt.Color(255, 255, 255));
        btnNonStockProd.setText(AppLocal.getIntString("label.stocklessprod"));
        btnNonStockProd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNonStockProdActionPerformed(evt);
            }
        });
        jPanel7.add(btnNonStockProd);

        m_jContEntries.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanelleft.add(m_jContEntries, java.awt.BorderLayout.LINE_END);

        // Holds the subclass's catalog below the line table unless init moves it into the top
        // container.
        catcontainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        catcontainer.setLayout(new java.awt.BorderLayout());
        jPanelleft.add(catcontainer, java.awt.BorderLayout.SOUTH);

        m_jPanContainer.add(jPanelleft, java.awt.BorderLayout.CENTER);

        jPanelright.setPreferredSize(new java.awt.Dimension(100, 0));
        jPanelright.setLayout(new java.awt.BorderLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(95, 0));
        jPanel1.setLayout(new java.awt.BorderLayout());

        m_jPanelScripts.setLayout(new javax.swing.BoxLayout(m_jPanelScripts, javax.swing.BoxLayout.Y_AXIS));

        m_jButtonsExt.setLayout(new javax.swing.BoxLayout(m_jButtonsExt, javax.swing.BoxLayout.Y_AXIS));
        m_jPanelScripts.add(m_jButtonsExt);

        // Paid and balance labels in one column, filled by printPartialTotals.
        jPanel8.setLayout(new java.awt.GridBagLayout());

        m_jLblPaid.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblPaid.setText(AppLocal.getIntString("label.paid")); // NOI18N
        m_jLblPaid.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblPaid.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblPaid.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jLblPaid, gridBagConstraints);

        m_jPaid.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        m_jPaid.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jPaid.setOpaque(true);
        m_jPaid.setPreferredSize(new java.awt.Dimension(80, 25));
        m_jPaid.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel8.add(m_jPaid, gridBagConstraints);

        m_jLblBalance.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblBalance.setText(AppLocal.getIntString("label.balance")); // NOI18N
        m_jLblBalance.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblBalance.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblBalance.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel8.add(m_jLblBalance, gridBagConstraints);

        m_jBalance.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        m_jBalance.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jBalance.setOpaque(true);
        m_jBalance.setPreferredSize(new java.awt.Dimension(80, 25));
        m_jBalance.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel8.add(m_jBalance, gridBagConstraints);

        m_jPanelScripts.add(jPanel8);

        jPanel1.add(m_jPanelScripts, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        // Cash, card and free buttons each close the purchase with their own payment mode.
        m_jCash.setBackground(new java.awt.Color(230, 63, 36));
        m_jCash.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jCash.setForeground(new java.awt.Color(255, 255, 255));
        m_jCash.setMnemonic('C');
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
        jPanel3.add(m_jCash, gridBagConstraints);

        m_jCard.setBackground(new java.awt.Color(245, 176, 37));
        m_jCard.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jCard.setForeground(new java.awt.Color(255, 255, 255));
        m_jCard.setMnemonic('M');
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
        jPanel3.add(m_jCard, gridBagConstraints);

        m_jFree.setBackground(new java.awt.Color(0, 192, 239));
        m_jFree.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 0, 18)); // NOI18N
        m_jFree.setForeground(new java.awt.Color(255, 255, 255));
        m_jFree.setMnemonic('F');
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
        jPanel3.add(m_jFree, gridBagConstraints);

        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);

        jPanelright.add(jPanel1, java.awt.BorderLayout.LINE_START);
        jPanelright.add(filler2, java.awt.BorderLayout.SOUTH);
        jPanelright.add(filler3, java.awt.BorderLayout.NORTH);

        m_jPanContainer.add(jPanelright, java.awt.BorderLayout.LINE_END);

        // The editing layout is the "ticket" card that refreshTicket shows when a record is
        // active.
        add(m_jPanContainer, "ticket");
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the line editor on the selected line with the base units. A null result means the edit
     * was cancelled and the line is left as it was; otherwise the edited line replaces it and the
     * change script runs.
     */
    private void m_jEditLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jEditLineActionPerformed

        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep(); // No line selected
        } else {
            try {
                InventoryLine newline = JPurchaseLineEdit.showMessage(this, m_App, rec.getLine(i), m_baseuomset);

                if (newline != null) {
                    // line has been modified
                    paintTicketLine(i, newline);
                }
            } catch (BasicException e) {
                new MessageInf(e).show(this);
            }
        }
}//GEN-LAST:event_m_jEditLineActionPerformed

    private void m_jEnterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jEnterActionPerformed
        // Same as pressing Enter on the keypad.
        stateTransition('\n');
}//GEN-LAST:event_m_jEnterActionPerformed

    /**
     * Deletes the selected line; with no selection it beeps here before deleteLine's own check.
     */
    private void m_jDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDeleteActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep(); // No hay ninguna seleccionada
        } else {
            deleteLine(i);
        }
}//GEN-LAST:event_m_jDeleteActionPerformed

    /**
     * Opens the supplier finder at the current supplier. The selection is read after setVisible
     * returns: none clears the record's supplier, otherwise the full supplier is loaded. Load
     * errors show a warning, and the form is redrawn in every case.
     */
    private void btnSupplierActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSupplierActionPerformed
        JSupplierFinder2 finder = JSupplierFinder2.getSupplierFinder(this, dlsuppliers, m_App);
        finder.search(rec.getSupplier());
        finder.setVisible(true);
        try {
            if (finder.getSelectedSupplier() == null)
                rec.setSupplier(null);
            else
                rec.setSupplier(m_dlSales.loadSupplierExt(finder.getSelectedSupplier().getId()));

        } catch (BasicException ex) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotfindsupplier"), ex);
            msg.show(this);
        }
        refreshTicket();
    }//GEN-LAST:event_btnSupplierActionPerformed

    /**
     * Edits the attribute set instance of the selected line. Only OK stores the new instance id
     * and description and repaints the line; lookup errors show a warning.
     */
    private void jEditAttributesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jEditAttributesActionPerformed
        int i = m_ticketlines.getSelectedRow();

        if (i < 0) {
            Toolkit.getDefaultToolkit().beep(); // No hay ninguna seleccionada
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
     * Connects to the scanner, starts a product download and adds each received product with its
     * quantity until the device returns null. Each product goes through incProductByCode, so
     * unknown codes beep and warn one by one. The device is disconnected in the finally block even
     * after an error.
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
     * The current date text seeds the calendar; unparsable text gives null. A cancelled dialog
     * (null) leaves the text unchanged.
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
     * Picks a product with the purchase-movement finder and adds one unit. It then asks for the
     * quantity of the selected line, starting from that line's quantity. A reply of 0 or 1 leaves
     * the line unchanged; any other value, for example 6, replaces the line with a copy holding
     * that quantity.
     */
    private void m_jListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jListActionPerformed

        ProductInfoExt prod = JProductFinder2.showMessage(this, m_App, m_dlSales, MovementReason.IN_PURCHASE, taxeslogic);
        if (prod != null) {
            buttonTransition(prod);
            // Ask for the quantity of the selected line
            int i = m_ticketlines.getSelectedRow();
            if (i < 0) {
                Toolkit.getDefaultToolkit().beep(); // No line selected
            } else {
                double value = JNumericDialog.getDialog(this, AppLocal.getIntString("label.quantity"), rec.getLine(i).getMultiply());
                if (value != 0.0 && value != 1.0) {
                    InventoryLine newline = new InventoryLine(rec.getLine(i));
                    newline.setMultiply(value);

                    paintTicketLine(i, newline);
                }
            }
        }
    }//GEN-LAST:event_m_jListActionPerformed

    /**
     * Shows the purchase history of the selected line's product for the record's supplier.
     */
    private void jLineHistoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jLineHistoryActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep(); // No line selected
        } else {
            InventoryLine line = rec.getLine(i);
            JProductHistFinder finder = JProductHistFinder.getReceiptFinder(this, m_App, m_dlSales, dlsuppliers, line.getProductID(), rec.getSupplier());
            finder.setTitle("Product History");
            finder.setVisible(true);
        }
    }//GEN-LAST:event_jLineHistoryActionPerformed

    /**
     * Adds a one-unit line with the buffer's price and no code, batch, sale prices, dates or cost;
     * a zero price makes addLine prompt for one. The edit-line button is then clicked so the user
     * can complete the line in the editor.
     */
    private void btnNonStockProdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNonStockProdActionPerformed
        // Open New Purchase Line with given, default or zero price
        ProductInfoExt product = getInputProduct();
        addLine(product, 1.0, product.getPriceBuy(), product.getUnit(), product.getCode(), null, 0.0, 0.0, 0.0, null, null, 0.0, null);
        m_jEditLine.doClick();
    }//GEN-LAST:event_btnNonStockProdActionPerformed

    private void m_jNumberKeysKeyPerformed(com.telvozo.beans.JNumberEvent evt) {//GEN-FIRST:event_m_jNumberKeysKeyPerformed
        // Passes the keypad key to the state machine.
        stateTransition(evt.getKey());
    }//GEN-LAST:event_m_jNumberKeysKeyPerformed

    /**
     * Opens the saved-purchase finder. Only tickets of type 0 are loaded; other types and a
     * cancelled search do nothing.
     */
    private void m_jPurchaseListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jPurchaseListActionPerformed

        JPurchasesFinder finder = JPurchasesFinder.getReceiptFinder(this, m_App, m_dlSales, dlsuppliers);
        finder.setVisible(true);

        FindPurchaseInfo selectedTicket = finder.getSelectedTicket();
        if (selectedTicket != null) {
            if (selectedTicket.getTicketType() == 0) {

                try {
                    // Pedir el ticket completo
                    InventoryRecord rec = m_dlSales.loadPurchase(selectedTicket.getTicketType(), selectedTicket.getTicketId());
                    // A ticket that no longer exists shows a warning and keeps the current record.
                    if (rec == null) {
                        MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notexiststicket"));
                        msg.show(this);
                    } else {

                        InventoryRecord newrec = new InventoryRecord();

                        for (int i = 0; i < rec.getLinesCount(); i++) {
                            newrec.addLine(rec.getLine(i));
                        }
                        
                        newrec.setSupplier(rec.getSupplier());
                        // also clone the properties
                        newrec.setProperties((Properties)rec.getProperties().clone());
                        
                        // The loaded record becomes the active one, so setActiveRecord restamps
                        // its user, date, host and cash index.
                        setActiveRecord(rec);
                    }
                    
                } catch (BasicException e) {
                    // Load errors show a warning and leave the current record in place.
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), e);
                    msg.show(this);
                }
            }
        }
    }//GEN-LAST:event_m_jPurchaseListActionPerformed

    /**
     * The hidden field is emptied on every key so it never builds up text; the typed character
     * drives the state machine.
     */
    private void m_jKeyFactoryKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_m_jKeyFactoryKeyTyped
        m_jKeyFactory.setText(null);
        stateTransition(evt.getKeyChar());
    }//GEN-LAST:event_m_jKeyFactoryKeyTyped

    /**
     * Handles arrow keys and F1 to F12 pressed in the hidden field. Arrows move the table
     * selection. F1 opens the supplier finder, F2 to F4 click the first three bag buttons, F5 to
     * F8 run edit, delete, attributes and product search, and F12 opens the purchase list. F9 to
     * F11 click the configured script button whose mnemonic equals the key code.
     */
    private void m_jKeyFactoryKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_m_jKeyFactoryKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || (key >= KeyEvent.VK_F1 && key <= KeyEvent.VK_F12)) {

            Component[] panbtns = m_jbtnconfig.getComponents();
            JPanel panelbagbtns;
            // The bag's button panel is the first child of the bag component, and its class
            // depends on which bag type is in use; any class other than JPOSBagPOBag is handled as
            // JPOBagShared.
            switch (m_jPanelBag.getComponent(0).getClass().getName()) {
                case "com.telvozo.pos.inventory.po.JPOSBagPOBag":
                    panelbagbtns = (JPanel) ((JPOSBagPOBag) m_jPanelBag.getComponent(0)).getComponent(0);
                    break;
                default:
                    panelbagbtns = (JPanel) ((JPOBagShared) m_jPanelBag.getComponent(0)).getComponent(0);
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
                    // F3 and F4 check the button count first, so a bag with fewer buttons ignores
                    // them.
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
                case KeyEvent.VK_F11:
                    // The loop stops at the first matching button; configured buttons that are
                    // neither toggle buttons nor JButtons are not expected here, since every
                    // non-toggle component is cast to JButton.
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
                case KeyEvent.VK_F12:
                    m_jPurchaseListActionPerformed(null);
                    break;
                default:
                    break;
            }
        }
}//GEN-LAST:event_m_jKeyFactoryKeyPressed

    /**
     * Closes with a cash payment when the record has lines: success drops the ticket from the bag,
     * and failure redraws the form from the record. With no lines it only beeps.
     */
    private void m_jCashActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jCashActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchase("cash")) {
                m_ticketsbag.deleteTicket();
            } else {
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jCashActionPerformed

    /**
     * Same as cash, with a card payment.
     */
    private void m_jCardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jCardActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchase("card")) {
                m_ticketsbag.deleteTicket();
            } else {
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jCardActionPerformed

    /**
     * Same as cash, with a free payment stored as a positive amount.
     */
    private void m_jFreeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jFreeActionPerformed
        if (rec.getLinesCount() > 0) {
            if (closePurchase("free")) {
                m_ticketsbag.deleteTicket();
            } else {
                refreshTicket();
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }//GEN-LAST:event_m_jFreeActionPerformed

    /**
     * Edits the notes of the selected line in a text area dialog. On OK the text is trimmed, and
     * only non-blank text is stored and repainted; for example "  " leaves the existing notes
     * unchanged, so this dialog cannot clear notes.
     */
    private void btnNotesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNotesActionPerformed
        int i = m_ticketlines.getSelectedRow();
        if (i < 0) {
            Toolkit.getDefaultToolkit().beep(); // No line selected
        } else {
            InventoryLine line = rec.getLine(i);
            JTextArea textArea = new JTextArea(5, 40);
            textArea.setText(line.getProductNotes());
            if (JOptionPane.showConfirmDialog(null, new JScrollPane(textArea), AppLocal.getIntString("label.notes"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                String notes = textArea.getText().trim();
                if (!"".equals(notes)) {
                    line.setProductNotes(notes);
                    paintTicketLine(i, line);
                }
            }
        }
    }//GEN-LAST:event_btnNotesActionPerformed


}
