/*
 * Shows a product picker for purchase entry. A left list holds root categories, an optional right
 * list holds brands, and a centre CardLayout area holds tabs of buttons that are built the first
 * time a category, brand, product or barcode is opened. When the filter bar is enabled, a top bar
 * has an editable reference combo, an editable product combo whose popup is a table, and fields
 * for quantity, units, prices, dates and discount. Both paths end in fireSelectedProduct, which
 * sends an ActionEvent whose source is the chosen product to every registered ActionListener.
 * loadCatalog must be called after construction; it wires everything and, outside store mode,
 * clears the tab caches, while the filter bar shares tableData, tableData2 and codeData with
 * stateToInsert, which resets them.
 */
package com.telvozo.pos.catalog;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.inventory.purchase.JPanelPurchase;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public class JCatalogPurchase extends javax.swing.JPanel implements ListSelectionListener, CatalogSelector {

    /**
     * Registry for ActionListeners added through addActionListener. fireSelectedProduct reads the
     * current ActionListener entries from it on each selection, so listeners added later still
     * receive later selections.
     */
    protected EventListenerList listeners = new EventListenerList();
    private DataLogicSales m_dlSales;
    private TaxesLogic taxeslogic;
    private boolean pricevisible;
    private boolean barcodepricevisible;    
    private boolean taxesincluded;
    private boolean altnameincluded;
    private boolean imageincluded;
    private boolean showproductsfilter;
    /**
     * Read in the constructor from general.prodfiltercompare. A value of 0 makes both filter
     * combos match typed text as a prefix; any other value matches it as a substring anywhere.
     * Integer.parseInt throws NumberFormatException if the property is missing or not a whole
     * number, and that aborts construction.
     */
    private int prodfiltercompare;
    /**
     * Read from general.prodfilterfocuselm. requestFocus sends focus to the product combo when it
     * is 1 and to the reference combo for any other value.
     */
    private int prodfilterfocuselm;
    private boolean showhostcatelog;
    // Set de categorias
    private Map<String, ProductInfoExt> m_productsset = new HashMap<String, ProductInfoExt>();
    /**
     * Keyed by product id, holding the barcode list fetched for it; a present key also means a tab
     * named "BARCODE."+id was added to m_jProducts. selectBarcodePanel reads the list size to
     * choose between showing that tab and firing a product directly.
     */
    private Map<String, List<ProductInfoExt>> m_barcodesset = new HashMap<String, List<ProductInfoExt>>();
    /**
     * Ids of categories whose tab is already in m_jProducts as "CATEGORY."+id, so revisiting a
     * category only switches cards instead of querying again.
     */
    private Set<String> m_categoriesset = new HashSet<>();
    /**
     * Same role as m_categoriesset, for brand tabs named "BRAND."+id.
     */
    private Set<String> m_brandsset = new HashSet<>();

    // Etiquetas
    private ThumbNailBuilder tnbbutton;
    /**
     * tnbcat and tnbbrand make 48x48 icons for the side lists. tnbbutton and tnbsubcat use the
     * width and height passed to the constructor, for buttons inside tabs. Each builder has its
     * own fallback image resource.
     */
    private ThumbNailBuilder tnbcat;
    private ThumbNailBuilder tnbsubcat;
    private ThumbNailBuilder tnbbrand;
    
    // Mantengo la ultima categoria en memoria.
    private CategoryInfo showingcategory = null;
    
    /**
     * Unit choices for the product loaded by loadInfo. Each key is an "@"-separated record that
     * jUnitComboActionPerformed splits by position, and getUnit returns the selected key as text.
     */
    private ComboBoxValModel m_UnitModel;
    /**
     * When set, the material category is put first in the category list, its tabs list materials,
     * and the filter rows include materials ahead of products.
     */
    private boolean m_bMaterials;
    private boolean showbrandmenu;
    /**
     * Set in loadCatalog from the user's permission for the auxiliary panel; showCatalogPanel
     * opens a product panel only when it is true.
     */
    private boolean auxPrivEnabled;
    /**
     * Working copy of the product picked in the filter bar, set in loadInfo. The unit combo and
     * unit count listeners edit it, addSelectedItem sends it, and stateToInsert sets it back to
     * null.
     */
    private ProductInfoExt prod;
    private AppView m_App;
    /**
     * Base unit list, loaded in loadCatalog when alternate units are enabled. getUomPrice
     * multiplies the base price by the unit count when the product's base unit is in this list,
     * and divides otherwise.
     */
    private java.util.List m_baseuomset;
    
    /**
     * Rows currently shown by jProductsCombo and its table popup, index for index, so combo index
     * i refers to row i. Each row holds 11 values: reference, code, name, category name, brand
     * name, section, buy price, sell price, stock, id and the product object. Only the first nine
     * are shown as columns.
     */
    private List<List<Object>> tableData;
    /**
     * Full unfiltered row list built by showProductsFilter. Filters read from it, and a size that
     * differs from tableData is taken to mean a filter is active and the full list must be
     * restored.
     */
    private List<List<Object>> tableData2;
    /**
     * Every reference, in the same order as tableData2; jRefComboFilter narrows from it and
     * stateToInsert restores jRefCombo from it.
     */
    private List<String> codeData;
    /**
     * Headers and widths are set in the constructor only when the filter bar is shown.
     * PopupTableModel takes its column count from columnNames, so the id and product values at the
     * end of each row stay out of the table.
     */
    private String[] columnNames;
    private int[] columnWidths;
    
    /**
     * Horizontal placement of the table popup against its combo box, read in TableComboPopup.show.
     */
    public enum Alignment {
        LEFT,
        RIGHT
    }
    
    /**
     * LEFT puts the popup at the combo's left edge; RIGHT shifts it left by the width difference
     * so the right edges line up.
     */
    private Alignment popupAlignment = Alignment.LEFT;
    /**
     * Assigned by the createPopup overrides installed in loadCatalog; TableComboPopup.show reads
     * its list height to size the scroll pane.
     */
    private ComboPopup tablePopup;
    
    /** Creates new form JCatalogPurchase */
    public JCatalogPurchase(AppView app, DataLogicSales dlSales, boolean pricevisible, boolean barcodepricevisible, boolean taxesincluded, int width, int height, boolean showproductsfilter, boolean showhostcatelog, boolean showbrandmenu, boolean materials) {
        m_App = app;
        m_dlSales = dlSales;
        this.pricevisible = pricevisible;
        this.barcodepricevisible = barcodepricevisible;
        this.taxesincluded = taxesincluded;
        this.showproductsfilter = showproductsfilter;
        this.prodfiltercompare = Integer.parseInt(m_App.getProperties().getProperty("general.prodfiltercompare"));
        this.prodfilterfocuselm = Integer.parseInt(m_App.getProperties().getProperty("general.prodfilterfocuselm"));
        this.showhostcatelog = showhostcatelog;
        this.showbrandmenu = showbrandmenu;
        this.m_bMaterials = materials;
        // Only the exact text "true" turns these on; a missing property or any other value leaves
        // alternate names and button images off.
        this.altnameincluded = "true".equals(m_App.getProperties().getProperty("general.showcatalogaltname"));
        this.imageincluded = "true".equals(m_App.getProperties().getProperty("general.showcatalogimage"));
        this.m_baseuomset = new ArrayList();
        
        // initComponents creates every Swing field used below, so it must run before listeners are
        // attached and scroll bars are sized.
        initComponents();
        
        // Both lists also notify this class's valueChanged, which only scrolls the selected
        // category into view. Switching tabs on a selection is done by the listeners registered
        // inside initComponents.
        m_jListCategories.addListSelectionListener(this);
        m_jListBrands.addListSelectionListener(this);
        
        // Sets both side lists' vertical scroll bars to a preferred size of 35 by 35 pixels.
        m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));
        m_jscrollbrand.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));
        
        tnbcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/kiosk/category.png");
        tnbbutton = new ThumbNailBuilder(width, height, "com/telvozo/images/kiosk/package.png");
        tnbsubcat = new ThumbNailBuilder(width, height, "com/telvozo/images/kiosk/category.png");
        tnbbrand = new ThumbNailBuilder(48, 48, "com/telvozo/images/atlantikdesigner.png");
        
        // Without the filter bar, columnNames and columnWidths stay null. This matches
        // loadCatalog, which installs the table popup only under the same flag.
        if (showproductsfilter) {
            columnNames = new String[] {AppLocal.getIntString("label.prodref"), AppLocal.getIntString("label.prodbarcode"), AppLocal.getIntString("label.prodname"),
                AppLocal.getIntString("label.prodcategory"), AppLocal.getIntString("Label.Brand"), AppLocal.getIntString("label.section"), AppLocal.getIntString("label.prodpricebuy"), AppLocal.getIntString("label.prodpricesell"), AppLocal.getIntString("label.prodstock")};
            columnWidths = new int[] {100, 100, 200, 100, 100, 100, 100, 100, 100};
        }
    }
    
    public Component getComponent() {
        return this;
    }
    
    public JPanel getFilter() {
        return m_jFilter;
    }

    /**
     * A BasicException from parsing gives 0 instead of propagating, so callers get 0 for
     * unreadable input; 1.0 is handed to parseValue as its fallback value.
     */
    public double getQty() {
        try {                   
            return (Double)Formats.DOUBLE.parseValue(jQtyText.getText(), new Double(1.0));
        } catch (BasicException ex) {                   
             return 0;
        }    
    }
    
    /**
     * Returns the whole "@"-separated key of the selected unit entry, or null before loadInfo has
     * built a model or while nothing is selected.
     */
    private String getUnit() {
        if (m_UnitModel != null) {
            Object unit = m_UnitModel.getSelectedKey();
            if (unit != null) {
                return unit.toString();
            }
        }
        return null;
    }
    
    /**
     * Returns null when the field cannot be parsed. getBatch, getCost, getProddate and getExpdate
     * follow the same pattern, while the double getters return 0 instead.
     */
    public String getBarcode() {
        try {                   
            return (String) Formats.STRING.parseValue(jBarcodeText.getText());
        } catch (BasicException ex) {                   
             return null;
        }    
    }
    
    public String getBatch() {
        try {                   
            return (String) Formats.STRING.parseValue(jBatchText.getText());
        } catch (BasicException ex) {                   
             return null;
        }    
    }
    
    /**
     * As in getPricesell and its two siblings, a parse failure returns 0 and 0.0 is passed as the
     * fallback, so a bad buy price reads as zero.
     */
    public double getPricebuy() {
        try {                   
            return (Double)Formats.CURRENCY.parseValue(jPricebuyText.getText(), new Double(0.0));
        } catch (BasicException ex) {                   
             return 0;
        }    
    }
    
    public Double getCost() {
        try {                   
            return (Double)Formats.CURRENCY.parseValue(jCostText.getText());
        } catch (BasicException ex) {                   
             return null;
        }    
    }
    
    public double getPricesell() {
        try {                   
            return (Double)Formats.CURRENCY.parseValue(jPricesellText.getText(), new Double(0.0));
        } catch (BasicException ex) {                   
             return 0;
        }    
    }
    
    public double getPricesell2() {
        try {                   
            return (Double)Formats.CURRENCY.parseValue(jPricesellText2.getText(), new Double(0.0));
        } catch (BasicException ex) {                   
             return 0;
        }    
    }
    
    public double getPricesell3() {
        try {                   
            return (Double)Formats.CURRENCY.parseValue(jPricesellText3.getText(), new Double(0.0));
        } catch (BasicException ex) {                   
             return 0;
        }    
    }
    
    public Date getProddate() {
        try {                   
            return (Date)Formats.SIMPLEDATE.parseValue(jProdDateText.getText());
        } catch (BasicException ex) {                   
             return null;
        }    
    }
    
    public Date getExpdate() {
        try {                   
            return (Date)Formats.SIMPLEDATE.parseValue(jExpDateText.getText());
        } catch (BasicException ex) {                   
             return null;
        }    
    }
    
    /**
     * Text containing "%" is taken as a share of the buy price: the parsed percent value is
     * multiplied by getPricebuy. So if PERCENT yields 0.1 for "10%" and the buy price is 50, the
     * discount is 5.0. Any other text is read as a currency amount. Null text or any parse failure
     * gives 0.
     */
    public double getDiscount() {
        try {
            String sDisc = (String) Formats.STRING.parseValue(jDiscountText.getText());
            if (sDisc == null) {
                return 0;
            }
            if (sDisc.lastIndexOf("%") != -1) {                   
                return ((Double)Formats.PERCENT.parseValue(sDisc)).doubleValue() * getPricebuy();
            } else {
                return (Double) Formats.CURRENCY.parseValue(sDisc);
            }
        } catch (BasicException ex) {
             return 0;
        }
    }
    
    /**
     * A null id returns to the root view of whichever list holds a selection, checking categories
     * first. A non-null id opens that product's panel only when loadCatalog set auxPrivEnabled,
     * and is ignored otherwise.
     */
    public void showCatalogPanel(String id) {
        if (id == null) {
            if (m_jListCategories.getSelectedValue() != null) {
                showRootCategoriesPanel();
            } else if (m_jListBrands.getSelectedValue() != null) {
                showBrandsPanel();
            }
        } else {
            if (auxPrivEnabled) {
                showProductPanel(id);
            }
        }
    }
    
    /**
     * Must run after construction and before the panel is used. It builds the tax lookup and the
     * category and brand lists, and, when the filter bar is on, the table popup, key and focus
     * handling, and the row data. Any exception is logged and leaves the panel partly built.
     */
    public void loadCatalog() {
    
        try {
            // showProductsFilter and jUnitComboActionPerformed use taxeslogic when taxes are
            // included, so it is built before anything else.
            taxeslogic = new TaxesLogic(m_dlSales.getTaxList().list());
            // In store mode the category and brand browser is left untouched, though the filter
            // bar below is still set up.
            if (!m_App.getProperties().isStoreMode()) {
                auxPrivEnabled = m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.inventory.AuxiliarPanel");
                // Pongo todas las categorias...
                m_jProducts.removeAll();
                // The id caches are cleared together with the tab cards removed just above,
                // keeping them in step. A cache entry without its card would make a later
                // CardLayout.show find no card to display.
                m_productsset.clear();
                m_barcodesset.clear();
                m_categoriesset.clear();
                m_brandsset.clear();
                showingcategory = null;
    
                List<CategoryInfo> categories = m_dlSales.getRootCategories(showhostcatelog);
                // Inserted at index 0, so setSelectedIndex(0) below selects the material category
                // first.
                if (m_bMaterials) {
                    categories.add(0, m_dlSales.getCategoryMaterial());
                }
                m_jListCategories.setCellRenderer(new SmallCategoryRenderer());
                m_jListCategories.setModel(new CategoriesListModel(categories));
                // An empty list hides the scroll pane. Otherwise selecting index 0 makes the
                // selection listener from initComponents build and show that category's tab.
                if (m_jListCategories.getModel().getSize() == 0) {
                    m_jscrollcat.setVisible(false);
                } else {
                    m_jscrollcat.setVisible(true);
                    m_jListCategories.setSelectedIndex(0);
                }
                
                // With brands off, the whole brand panel is hidden; with brands on but none
                // loaded, only its scroll pane is hidden.
                if (showbrandmenu) {
                    List<FloorsInfo> brands = m_dlSales.getBrandsList().list();
                    m_jListBrands.setCellRenderer(new SmallBrandRenderer());
                    m_jListBrands.setModel(new BrandsListModel(brands));
                    m_jscrollbrand.setVisible(m_jListBrands.getModel().getSize() > 0);
                } else {
                    m_jBrandsPanel.setVisible(false);
                }
                // The first category's tab normally exists already from setSelectedIndex(0), so
                // this call mainly switches the left panel to the root card and clears
                // showingcategory.
                showRootCategoriesPanel();
            }

            if (showproductsfilter) {
                // Swaps in a UI whose createPopup returns a TableComboPopup, keeping the Metal
                // base class when the current look is Metal and the basic one otherwise. setUI
                // makes the new UI call createPopup during installation, which also stores the
                // popup in tablePopup.
                ComboBoxUI comboBoxUI = jProductsCombo.getUI();
                if (comboBoxUI instanceof MetalComboBoxUI) {
                    comboBoxUI = new MetalComboBoxUI() {
                        @Override
                        protected ComboPopup createPopup() {
                            tablePopup = new TableComboPopup(comboBox);
                            return tablePopup;
                        }
                    };
                } else {
                    comboBoxUI = new BasicComboBoxUI() {
                        @Override
                        protected ComboPopup createPopup() {
                            tablePopup = new TableComboPopup(comboBox);
                            return tablePopup;
                        }
                    };
                }
                jProductsCombo.setUI(comboBoxUI);
                
                // Clears and disables the entry fields before any row exists; tableData and
                // codeData are still null here, and stateToInsert checks for that before restoring
                // lists.
                stateToInsert();

                // Both combos are editable, so their editor components are text components that
                // can take key and focus listeners.
                final JTextComponent jProductEditor = (JTextComponent) jProductsCombo.getEditor().getEditorComponent();
                final JTextComponent jRefEditor = (JTextComponent) jRefCombo.getEditor().getEditorComponent();
                // Enter loads the row currently selected in the product combo. Any other key
                // except the four arrows re-filters the list by the editor text; arrows are
                // skipped so that moving through the popup does not rebuild it.
                jProductEditor.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            loadInfo(false);
                        }
                    }

                    @Override
                    public void keyReleased(KeyEvent e) {
                        // Deferred with invokeLater so the model is rebuilt after the current key
                        // event has finished dispatching.
                        SwingUtilities.invokeLater(()-> {
                            if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT) {
                                jProductComboFilter(e, jProductEditor.getText());
                            }
                        });
                    }
                });
                // Enter looks up the typed reference, trimmed and compared without case, in column
                // 0 of the rows, and selects the match in the product combo by its index. With no
                // match the form is reset.
                jRefEditor.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            boolean flag = false;
                            String text = jRefEditor.getText().trim().toLowerCase();
                            // The full list is restored first because the match index is used as a
                            // product combo index, which only lines up with the rows scanned here
                            // when no filter is active.
                            if (tableData.size() != tableData2.size()) {
                                setTableData(tableData2);
                            }
                            for (List rowData : tableData) {
                                if (text.equals(((String) rowData.get(0)).toLowerCase())) {
                                    jProductsCombo.setSelectedIndex(tableData.indexOf(rowData));
                                    // isCode true tells loadInfo not to overwrite the reference
                                    // combo, which already holds what was typed.
                                    loadInfo(true);
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                stateToInsert();
                            }
                            return;
                        }
                    }
                    
                    @Override
                    public void keyReleased(KeyEvent e) {
                        SwingUtilities.invokeLater(()-> {
                            if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT) {
                                jRefComboFilter(e, jRefEditor.getText());
                            }
                        });
                    }
                });
                // Shared Enter handler for the entry fields. It sends the current product only
                // when the product combo has a selected row, so Enter on an empty form does
                // nothing.
                KeyListener l = new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            List rowData = getSelectedRow();
                            if (rowData != null) {
                                addSelectedItem();
                            }
                        }
                    }
                };
                jQtyText.addKeyListener(l);
                jPricebuyText.addKeyListener(l);

                // One shared listener selects a field's text whenever the field gains focus, so
                // typing replaces the old value.
                CursorAtStartFocusListener focusListner = new CursorAtStartFocusListener();
                jRefEditor.addFocusListener(focusListner);
                jProductEditor.addFocusListener(focusListner);
                jQtyText.addFocusListener(focusListner);
                jPricebuyText.addFocusListener(focusListner);
                
                // With alternate units enabled, the extra fields get the same Enter and focus
                // handling; otherwise all of them, their labels and their row panel are hidden.
                if (m_dlSales.alterUomEnabled()) {
                    m_baseuomset = m_dlSales.getBaseUnitsList().list();
                    jCostText.addKeyListener(l);
                    jPricesellText.addKeyListener(l);
                    jPricesellText2.addKeyListener(l);
                    jPricesellText3.addKeyListener(l);
                    jBarcodeText.addKeyListener(l);
                    jProdDateText.addKeyListener(l);
                    jExpDateText.addKeyListener(l);
                    jDiscountText.addKeyListener(l);
                    // Enter while the unit popup is open is left to the combo to pick an item; the
                    // product is sent only when the popup is closed.
                    jUnitCombo.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                if (!jUnitCombo.isPopupVisible()) {
                                    List rowData = getSelectedRow();
                                    if (rowData != null) {
                                        addSelectedItem();
                                    }
                                }
                            }
                        }
                    });
                    jNosText.addKeyListener(l);
                    jBatchText.addKeyListener(l);

                    jCostText.addFocusListener(focusListner);
                    jPricesellText.addFocusListener(focusListner);
                    jPricesellText2.addFocusListener(focusListner);
                    jPricesellText3.addFocusListener(focusListner);
                    jBarcodeText.addFocusListener(focusListner);
                    jProdDateText.addFocusListener(focusListner);
                    jExpDateText.addFocusListener(focusListner);
                    jDiscountText.addFocusListener(focusListner);
                    jUnitCombo.addFocusListener(focusListner);
                    jNosText.addFocusListener(focusListner);
                    jBatchText.addFocusListener(focusListner);
                    
                    //recalculate buy and sell prices when the number of units changes
                    jNosText.getDocument().addDocumentListener(new DocumentListener() {
                        public void insertUpdate(DocumentEvent e) {
                            calculateUomPrice();
                        }
                        public void removeUpdate(DocumentEvent e) {
                            calculateUomPrice();
                        }
                        public void changedUpdate(DocumentEvent e) {
                            calculateUomPrice();
                        }
                        // Sets the buy and sell prices from the product's base prices and the
                        // typed unit count. It touches prod only when the count parses to a
                        // non-null number. At that point prod must be set and carry
                        // product.basepricebuy and product.basepricesell, since Double.parseDouble
                        // needs both properties present.
                        private void calculateUomPrice() {
                            Double qty;
                            try {
                                qty = (Double)Formats.DOUBLE.parseValue(jNosText.getText());
                            } catch (BasicException ex) {
                                qty = null;
                            }
                            if (qty != null) {
                                jPricebuyText.setText(Formats.CURRENCY.formatValue(getUomPrice(Double.parseDouble(prod.getProperty("product.basepricebuy")), qty)));
                                jPricesellText.setText(Formats.CURRENCY.formatValue(getUomPrice(Double.parseDouble(prod.getProperty("product.basepricesell")), qty)));
                            }
                        }
                        // If the product's base unit is in m_baseuomset the count scales the price
                        // up, otherwise down. A base price of 2.0 with a count of 12 gives 24.0 in
                        // the first case and about 0.1667 in the second. A count of 0 in the
                        // second case gives an infinite double result.
                        private double getUomPrice(double dPrice, double dQty) {
                            if (m_baseuomset.contains(prod.getProperty("product.baseunit"))) {
                                return dPrice * dQty;
                            } else {
                                return dPrice / dQty;
                            }
                        }
                    });
                } else {
                    jNosLbl.setVisible(false);
                    jUomLbl.setVisible(false);
                    jCostLbl.setVisible(false);
                    jPricesellLbl.setVisible(false);
                    jPricesellLbl2.setVisible(false);
                    jPricesellLbl3.setVisible(false);
                    jBarcodeLbl.setVisible(false);
                    jBatchLbl.setVisible(false);
                    jProdDateLbl.setVisible(false);
                    jExpDateLbl.setVisible(false);
                    jDiscountLbl.setVisible(false);

                    jNosText.setVisible(false);
                    jUnitCombo.setVisible(false);
                    jCostText.setVisible(false);
                    jPricesellText.setVisible(false);
                    jPricesellText2.setVisible(false);
                    jPricesellText3.setVisible(false);
                    jBarcodeText.setVisible(false);
                    jBatchText.setVisible(false);
                    jProdDateText.setVisible(false);
                    jExpDateText.setVisible(false);
                    jDiscountText.setVisible(false);
                    
                    jPanel13.setVisible(false);
                }               
                
                // The material and product maps on AppLocal are shared and filled only while
                // empty, so later calls to loadCatalog reuse what they hold instead of querying
                // again.
                if (m_bMaterials && AppLocal.MATS_LIST.isEmpty()) {
                    List<ProductInfoExt> matslist = m_dlSales.getMaterialCatalog();
                    for (ProductInfoExt mat : matslist) {
                        AppLocal.MATS_LIST.put(mat.getID(), mat);
                    }
                }
                
                if (AppLocal.PRODS_LIST.isEmpty()) {
                    List<ProductInfoExt> plist = m_dlSales.getProductCatalog(showhostcatelog);
                    // This loop variable shadows the prod field; the field itself is not changed
                    // here.
                    for (ProductInfoExt prod : plist) {
                        AppLocal.PRODS_LIST.put(prod.getID(), prod);
                    }
                }
                
                // Rebuilds tableData, tableData2 and codeData from the shared maps filled just
                // above.
                showProductsFilter();
            } else {
                m_jFilter.setVisible(false);
            }
        } catch (Exception ex) {
            Logger.getLogger(JCatalogPurchase.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Selects the whole text of a text component when it gains focus, so the first key typed
     * replaces the previous value. Sources that are not text components, such as the unit combo,
     * are ignored.
     */
    private class CursorAtStartFocusListener extends FocusAdapter {
        
        @Override
        public void focusGained(FocusEvent evt) {
            Object source = evt.getSource();
            if (source instanceof JTextComponent) {
                JTextComponent comp = (JTextComponent) source;
                comp.setCaretPosition(0);
                comp.selectAll();
            }
        }
    }
    
    /**
     * Enables or disables the side lists, indicator labels, back buttons, the tab container and
     * each tab directly inside it. Buttons nested inside the tabs are not visited here.
     */
    public void setComponentEnabled(boolean value) {
        // Itera por todos los componentes visuales.
        m_jListCategories.setEnabled(value);
        m_jscrollcat.setEnabled(value);       
        m_jListBrands.setEnabled(value);
        m_jscrollbrand.setEnabled(value);        
        m_lblIndicator.setEnabled(value);
        m_lblIndicator2.setEnabled(value);
        m_lblIndicator3.setEnabled(value);        
        m_btnBack1.setEnabled(value);
        m_btnBack2.setEnabled(value);
        m_btnBack3.setEnabled(value);
        m_jProducts.setEnabled(value);        
        // Holding the tree lock keeps the child count and the children stable while they are
        // walked.
        synchronized (m_jProducts.getTreeLock()) {
            int compCount = m_jProducts.getComponentCount();
            for (int i = 0; i < compCount; i++) {
                Component comp = m_jProducts.getComponent(i);
                comp.setEnabled(value);
            }
        }
        setEnabled(value);
    }    
     
    /**
     * Sends focus to the filter combo chosen by prodfilterfocuselm rather than to the panel
     * itself.
     */
    @Override
    public void requestFocus() {
        if (prodfilterfocuselm == 1) {
            jProductsCombo.requestFocus();
        } else {
            jRefCombo.requestFocus();
        }
    }

    @Override
    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }
    
    @Override
    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }
    
    /**
     * Called whenever the value of the selection changes.
     * @param evt the event that characterizes the change.
     */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Waits for the final event of a selection gesture, then scrolls the selected category
        // cell into view. Brand selections also reach here, but only the category list is read.
        if (!evt.getValueIsAdjusting()) {
            int i = m_jListCategories.getSelectedIndex();
            if (i >= 0) {
                Rectangle oRect = m_jListCategories.getCellBounds(i, i);
                m_jListCategories.scrollRectToVisible(oRect);
            }
        }
    }

    /**
     * Fills the entry fields from the product combo's selected row, or resets the form when no row
     * is selected. isCode is true when the call comes from the reference combo, which then keeps
     * its own text.
     */
    private void loadInfo(boolean isCode)   {

        List rowData = getSelectedRow();
        if (rowData != null) {
        
            jQtyText.setEnabled(true);
            jNosText.setEnabled(true);
            jUnitCombo.setEnabled(true);
            jPricebuyText.setEnabled(true);
            jBarcodeText.setEnabled(true);
            jBatchText.setEnabled(true);
            jCostText.setEnabled(true);
            jPricesellText.setEnabled(true);
            jPricesellText2.setEnabled(true);
            jPricesellText3.setEnabled(true);
            jProdDateText.setEnabled(true);
            jExpDateText.setEnabled(true);
            jDiscountText.setEnabled(true);

            try {
                // Index 9 holds the product id and index 10 the product object, as built in
                // showProductsFilter.
                String id = rowData.get(9).toString();
                // prod holds what copyProduct returns, and the unit combo and unit count listeners
                // edit that object.
                prod = ((ProductInfoExt)rowData.get(10)).copyProduct();
                
                if (!isCode) jRefCombo.setSelectedItem(rowData.get(0));
                // Defaults for a fresh line: quantity 1 and unit count "1"; buy price, code,
                // batch, cost and sell price from the product; second and third sell prices and
                // discount at zero; both dates set to today.
                jQtyText.setText(Formats.DOUBLE.formatValue(1.0));
                // Puts the caret in the quantity field with its text selected, ready for typing.
                jQtyText.requestFocusInWindow();
                jQtyText.selectAll();
                jNosText.setText("1");
                jPricebuyText.setText(Formats.CURRENCY.formatValue(prod.getPriceBuy()));
                jBarcodeText.setText(prod.getCode());
                jBatchText.setText(prod.getBatch());
                
                jCostText.setText(Formats.CURRENCY.formatValue(prod.getStockCost()));
                jPricesellText.setText(Formats.CURRENCY.formatValue(prod.getPriceSell()));
                String zeroTxt = Formats.CURRENCY.formatValue(0.0);
                jPricesellText2.setText(zeroTxt);
                jPricesellText3.setText(zeroTxt);
                String today = Formats.SIMPLEDATE.formatValue(new Date());
                jProdDateText.setText(today);
                jExpDateText.setText(today);
                jDiscountText.setText(zeroTxt);
                
                List<FloorsInfo> uList = m_dlSales.getUnitLinesListComboPurchase(id);
                if (uList.isEmpty()) {
                    FloorsInfo f = new FloorsInfo();
                    f.setID(prod.getID() + "@" + prod.getCode() + "@" + prod.getUnit() + "@" + prod.getPriceBuy() + "@" + prod.getPriceSell() + "@1@1");
                    f.setName(prod.getUnit() + "(" + prod.getStock()+ ")");
                    uList.add(f);
                }
                m_UnitModel = new ComboBoxValModel(uList);
                jUnitCombo.setModel(m_UnitModel);
                // Preselects the entry whose first field equals the product id. If none matches,
                // getUnit stays null and the first entry is chosen below.
                for (FloorsInfo item : uList) {
                    if (item.getID().split("@")[0].equals(prod.getID())) {
                        m_UnitModel.setSelectedKey(item.getKey());
                        break;
                    }
                }

                // Selection changes on jUnitCombo run jUnitComboActionPerformed, which refills the
                // fields from the chosen entry's key.
                if (getUnit() == null) {
                    jUnitCombo.setSelectedIndex(0);
                } 
            } catch (BasicException ex) {                
                Logger.getLogger(JPanelPurchase.class.getName()).log(Level.SEVERE, null, ex);
           }
        } else {
            stateToInsert();
        }
    }
    
    /**
     * Returns the filter bar to its empty state. prod becomes null, the full product and reference
     * lists are restored if filtered, and the three combos lose their selection. Every entry field
     * is cleared and disabled until loadInfo enables them again.
     */
    public void stateToInsert() {
    
        prod = null;        
        // tableData and codeData are null until showProductsFilter runs, so these checks skip
        // restoring on the first call from loadCatalog.
        if (tableData != null && tableData.size() != tableData2.size()) {
            setTableData(tableData2);
        }
        if (codeData != null && jRefCombo.getModel().getSize() != codeData.size()) {
            jRefCombo.setModel(new DefaultComboBoxModel(codeData.toArray()));
        }
        jProductsCombo.setSelectedItem(null);
        jRefCombo.setSelectedItem(null);
        jUnitCombo.setSelectedItem(null);
        jUnitCombo.setEnabled(false);        
        jQtyText.setEnabled(false);
        jQtyText.setText(null);
        jNosText.setEnabled(false);
        jNosText.setText(null);
        jPricebuyText.setEnabled(false);
        jPricebuyText.setText(null);
        jCostText.setEnabled(false);
        jCostText.setText(null);
        jPricesellText.setEnabled(false);
        jPricesellText.setText(null);
        jPricesellText2.setEnabled(false);
        jPricesellText2.setText(null);
        jPricesellText3.setEnabled(false);
        jPricesellText3.setText(null);
        jBarcodeText.setEnabled(false);
        jBarcodeText.setText(null);
        jBatchText.setEnabled(false);
        jBatchText.setText(null);
        jProdDateText.setEnabled(false);
        jProdDateText.setText(null);
        jExpDateText.setEnabled(false);
        jExpDateText.setText(null);
        jDiscountText.setEnabled(false);
        jDiscountText.setText(null);
   }
    
    /**
     * A unit count above 1 is stored on prod as product.unitnos before sending. The other entered
     * values stay in the fields. Listeners run synchronously inside fireSelectedProduct, so they
     * can read those values through the public getters before stateToInsert clears them.
     */
    private void addSelectedItem() {
        
        try {                      
            Double nostText = (Double)Formats.DOUBLE.parseValue(jNosText.getText());
            if (nostText != null && nostText > 1) {
                prod.setProperty("product.unitnos", Double.toString(nostText));
            }
            fireSelectedProduct(prod);
            stateToInsert();
 
        } catch (Exception e) {
            // Any exception, including one from a missing prod, is shown as a message, and the
            // form is then not reset.
            JMessageDialog.showMessage(this, new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e));
        }      
    }
    
    /**
     * The event's source is the product and its command string is the product id. One event object
     * is created on first use and shared by all listeners; none is created when no listener is
     * registered.
     */
    protected void fireSelectedProduct(ProductInfoExt prod) {
        EventListener[] l = listeners.getListeners(ActionListener.class);
        ActionEvent e = null;
        for (int i = 0; i < l.length; i++) {
            if (e == null) {
                e = new ActionEvent(prod, ActionEvent.ACTION_PERFORMED, prod.getID());
            }
            ((ActionListener) l[i]).actionPerformed(e);
        }
    }
    
    /**
     * Builds the tab for a category once, then shows it. Subcategory buttons come first, followed
     * by either materials or products. parentid is null when called for a root category and holds
     * the parent id when reached through a subcategory button.
     */
    private void selectCategoryPanel(String catid, String parentid) {

        try {
            if (!m_categoriesset.contains(catid)) {

                 JCatalogTab jcurrTab = new JCatalogTab();
                 jcurrTab.applyComponentOrientation(getComponentOrientation());
                 m_jProducts.add(jcurrTab, "CATEGORY." + catid);
                 m_categoriesset.add(catid);

                 java.util.List<CategoryInfo> categories = m_dlSales.getSubcategories(catid);
                 if (imageincluded) {
                    for (CategoryInfo cat : categories) {
                        // With images on, each button gets a thumbnail with the name drawn as
                        // HTML. Otherwise it is a text button sized like tnbsubcat in a fixed
                        // green colour.
                        jcurrTab.addButton(new ImageIcon(tnbsubcat.getThumbNailText(cat.getImage(), "<html><center><b>" + cat.getName())), new SelectedCategory(cat), cat.getName());                
                    }
                 } else {
                    Dimension d = new Dimension(tnbsubcat.getWidth(), tnbsubcat.getHeight());
                    for (CategoryInfo cat : categories) {
                        jcurrTab.addButton(new SelectedCategory(cat), "<html><center><b>" + cat.getName(), d, new Color(48, 164, 135));
                    }
                }

                // The material list is used when materials are enabled and either this category id
                // or its parent id is "-1"; every other category lists products from the catalog.
                if (m_bMaterials && ("-1".equals(catid) || parentid != null && "-1".equals(parentid))) {
                    List<ProductInfoExt> materials = m_dlSales.getMaterialList().list(catid);
                    if (imageincluded) {
                        for (ProductInfoExt m : materials) {                    
                            jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(m.getImage(), getProductLabel(m))), new SelectedAction(m), m.getName());                
                        }    
                    } else {
                        Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                        for (ProductInfoExt m : materials) {                    
                            jcurrTab.addButton(new SelectedAction(m), getProductLabel(m), d);
                        }
                    }                
                } else {
                    List<ProductInfoExt> products = m_dlSales.getProductCatalog(catid);
                    if (imageincluded) {
                        for (ProductInfoExt prod : products) {                             
                            jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(prod.getImage(), getProductLabel(prod))), new SelectedAction(prod), getProductLabel(prod));                            
                        }
                    } else {
                        Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                        for (ProductInfoExt prod : products) {                             
                            jcurrTab.addButton(new SelectedAction(prod), getProductLabel(prod), d);                            
                        }
                    }                
                }
            }            
            
            // The card name built here must match the one used when the tab was added above.
            CardLayout cl = (CardLayout)(m_jProducts.getLayout());
            cl.show(m_jProducts, "CATEGORY." + catid);
                        
       } catch (BasicException e) {
           JMessageDialog.showMessage(this, new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e));        
       } catch (Exception e) {
           JMessageDialog.showMessage(this, new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e));        
       }       
    } 
    
    private void selectBrandPanel(String brandid) {

        try {
            // Same one-time build as for categories, keyed by brand id and containing product
            // buttons only.
            if (!m_brandsset.contains(brandid)) {

                 JCatalogTab jcurrTab = new JCatalogTab();
                 jcurrTab.applyComponentOrientation(getComponentOrientation());
                 m_jProducts.add(jcurrTab, "BRAND." + brandid);
                 m_brandsset.add(brandid);
                
                List<ProductInfoExt> products = m_dlSales.getProductBrand(brandid);                    
                if (imageincluded) {
                    for (ProductInfoExt prod : products) {                             
                        jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(prod.getImage(), getProductLabel(prod))), new SelectedAction(prod), getProductLabel(prod));                            
                    }
                } else {
                    Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                    for (ProductInfoExt prod : products) {                             
                        jcurrTab.addButton(new SelectedAction(prod), getProductLabel(prod), d);                            
                    }
                }
            }            
            
            CardLayout cl = (CardLayout)(m_jProducts.getLayout());
            cl.show(m_jProducts, "BRAND." + brandid);
                        
       } catch (Exception e) {
            JMessageDialog.showMessage(this, new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e));        
       }       
    } 
    
    /**
     * Handles a product button when alternate units are on. The product's barcode list is fetched
     * and cached once. More than one entry shows a tab of barcode buttons with an indicator naming
     * the product; exactly one entry is sent straight away; none sends the product itself.
     */
    private void selectBarcodePanel(ProductInfoExt prod) {       
        String barcodeid = prod.getID();
        try {
            if (!m_barcodesset.containsKey(barcodeid)) {

                 JCatalogTab jcurrTab = new JCatalogTab();
                 jcurrTab.applyComponentOrientation(getComponentOrientation());
                 // The tab is added for every product reaching this point, whatever the size of
                 // its barcode list.
                 m_jProducts.add(jcurrTab, "BARCODE." + barcodeid);
                 
                List<ProductInfoExt> barcodes = m_dlSales.getBarcodesCatalog(barcodeid);
                m_barcodesset.put(barcodeid, barcodes);
                if (imageincluded) {
                    for (ProductInfoExt barcode : barcodes) {                             
                        jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(barcode.getImage(), getBarcodeLabel(barcode))), new SelectedBarcodeAction(barcode), getBarcodeLabel(barcode));                            
                    }
                } else {
                    Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                    for (ProductInfoExt barcode : barcodes) {                             
                        jcurrTab.addButton(new SelectedBarcodeAction(barcode), getBarcodeLabel(barcode), d);                            
                    }
                }
            } 
            
            if (!m_barcodesset.get(barcodeid).isEmpty()) {
                if (m_barcodesset.get(barcodeid).size() > 1) {                    
                    // The indicator goes on the side whose list has a selection, checking
                    // categories first, so the back button there returns to that list.
                    if (m_jListCategories.getSelectedValue() != null) {
                        selectIndicatorCatBarcodes(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(prod.getImage())) : null, prod.getName());
                    } else if (m_jListBrands.getSelectedValue() != null) {
                        selectIndicatorBrandBarcodes(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(prod.getImage())) : null, prod.getName());
                    }
                    CardLayout cl = (CardLayout)(m_jProducts.getLayout());
                    cl.show(m_jProducts, "BARCODE." + barcodeid); 
                } else {
                    fireSelectedProduct(m_barcodesset.get(barcodeid).get(0));
                }
            } else {
                fireSelectedProduct(prod);
            }
       } catch (BasicException e) {
           JMessageDialog.showMessage(this, new MessageInf(-33554432, AppLocal.getIntString("message.notactive"), e));        
       }       
    }
    
    /**
     * Builds the HTML button text. With alternate names on, a non-empty product.arabic property
     * goes in a size-4 font on its own line above the name. The name is product.displayname,
     * falling back to getName, and the buy price is added on a new line when pricevisible. For
     * example, "A" and "Tea" without price give "<html><center><b><font size=4>A</font><br>Tea".
     */
    private String getProductLabel(ProductInfoExt product) {       
        String productName;
        if (altnameincluded) {
            String temp = product.getProperty("product.arabic", "");
            temp =  !"".equals(temp) ? "<font size=4>" + temp + "</font><br>" : "";
            productName = temp + product.getProperty("product.displayname", product.getName());
        } else {
            productName = product.getProperty("product.displayname", product.getName());
        }        
        if (pricevisible) {
            return "<html><center><b>" + productName + "<br>" + product.printPriceBuy();
        } else {
            return "<html><center><b>" + productName;
        }
    }

    /**
     * With batches enabled the label shows the batch, or the unit when the batch is null; without
     * batches it shows the unit. The buy price is added when barcodepricevisible is set.
     */
    private String getBarcodeLabel(ProductInfoExt product) {      
        String productName = m_dlSales.batchEnabled() ? product.getBatch()==null ? product.getUnit() : product.getBatch() : product.getUnit();
        if (barcodepricevisible) {
            return "<html><center><b>" + productName + "<br>" + product.printPriceBuy();
        } else {
            return "<html><center><b>" + productName;
        }        
    }
    
    /**
     * Card names passed to CardLayout.show must match those used in initComponents:
     * "rootcategories", "subcategories" and "catbarcodes" on the category side, and "brands" and
     * "brandbarcodes" on the brand side.
     */
    private void selectIndicatorCatBarcodes (Icon icon, String label) {
        m_lblIndicator2.setText(label);
        m_lblIndicator2.setIcon(icon);            
        CardLayout cl = (CardLayout)(m_jCategories.getLayout());
        cl.show(m_jCategories, "catbarcodes");        
    }
    
    private void selectIndicatorBrandBarcodes (Icon icon, String label) {
        m_lblIndicator3.setText(label);
        m_lblIndicator3.setIcon(icon);            
        CardLayout cl = (CardLayout)(m_jBrandsPanel.getLayout());
        cl.show(m_jBrandsPanel, "brandbarcodes");        
    }
    
    private void selectIndicatorPanel (Icon icon, String label) {
        m_lblIndicator.setText(label);
        m_lblIndicator.setIcon(icon);            
        CardLayout cl = (CardLayout)(m_jCategories.getLayout());
        cl.show(m_jCategories, "subcategories");        
    }
    
    private void selectIndicatorCategories() {
        CardLayout cl = (CardLayout)(m_jCategories.getLayout());
        cl.show(m_jCategories, "rootcategories");                
    }    
           
    /**
     * Shows the root list on the left and the selected category's tab in the centre. It forgets
     * any subcategory, so showProductPanel later returns to the root.
     */
    private void showRootCategoriesPanel() {
        selectIndicatorCategories();        
        CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
        if (cat != null) { 
            selectCategoryPanel(cat.getID(), null);
        }
        showingcategory = null;
    }
    
    private void selectIndicatorBrands() {
        CardLayout cl = (CardLayout)(m_jBrandsPanel.getLayout());
        cl.show(m_jBrandsPanel, "brands");                
    }
    
    /**
     * Mirror of the category case for brands; no subcategory state is kept on the brand side.
     */
    private void showBrandsPanel() {
        selectIndicatorBrands();
        FloorsInfo info = (FloorsInfo) m_jListBrands.getSelectedValue();
        if (info != null) { 
            selectBrandPanel(info.getID());
        }
    }

    public boolean productsFilterEnabled() {
        return showproductsfilter;
    }

    /**
     * Builds one row per material, when materials are enabled, and then one per product, in each
     * map's key order. The result is installed as both the current and the full list; the same
     * list object goes into tableData and tableData2, so later restores reuse it.
     */
    public void showProductsFilter() {

        try {
            List<List<Object>> tableData = new ArrayList<>();
            List<String> codeData = new ArrayList<>();
            if (m_bMaterials) {
                for (String x : AppLocal.MATS_LIST.keySet()) {
                    ProductInfoExt mat = AppLocal.MATS_LIST.get(x);
                    codeData.add(mat.getReference());
                    tableData.add(new ArrayList(Arrays.asList(mat.getReference(), mat.getCode(), mat.getName(),
                        mat.getCatName(), mat.getBrandName(), mat.getSection(), mat.getPriceBuy(), mat.getPriceSell(), mat.getStock(),
                        mat.getID(), mat)));
                }
            }
            for (String x : AppLocal.PRODS_LIST.keySet()) {
                ProductInfoExt prod = AppLocal.PRODS_LIST.get(x);
                codeData.add(prod.getReference());
                double pricesell;
                // With taxes included, a product's shown sell price uses the tax found for its tax
                // category. Materials always show the plain sell price.
                if (taxesincluded) {
                    TaxInfo tax = taxeslogic.getTaxInfo(prod.getTaxCategoryID());
                    pricesell = prod.getPriceSellTax(tax);
                } else {
                    pricesell = prod.getPriceSell();
                }
                tableData.add(new ArrayList(Arrays.asList(prod.getReference(), prod.getCode(), prod.getName(),
                    prod.getCatName(), prod.getBrandName(), prod.getSection(), prod.getPriceBuy(), pricesell, prod.getStock(),
                    prod.getID(), prod)));
            }
            setTableData(tableData);
            tableData2 = tableData;
            this.codeData = codeData;
            // The reference combo gets all references, and both combos start with nothing
            // selected.
            jRefCombo.setModel(new DefaultComboBoxModel(codeData.toArray()));
            jProductsCombo.setSelectedItem(null);
            jRefCombo.setSelectedItem(null);
        } catch (Exception e) {
            // Any failure while building rows is shown in a dialog rather than logged.
            JOptionPane.showMessageDialog(this, "Products load failed: " + e.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Filters the product combo by the name column, index 2, of the full list. With text "co" and
     * names Coffee, Cocoa and Tea cosy, prefix mode keeps the first two and substring mode keeps
     * all three. Matches replace the list and open the popup unless the key was Enter. With no
     * matches, empty text restores the full list and any other text leaves an empty list.
     */
    private void jProductComboFilter(KeyEvent e, String enteredText) {        
        List<List<Object>> filterArray = new ArrayList<>();
        String text = enteredText.trim().toLowerCase();
        if (!"".equals(text)) {
            for (int i = 0; i < tableData2.size(); i ++) {
                if (prodfiltercompare == 0 ? ((String) tableData2.get(i).get(2)).toLowerCase().startsWith(text) : ((String) tableData2.get(i).get(2)).toLowerCase().contains(text)) {
                    filterArray.add(tableData2.get(i));
                }
            }
        }
        
        if (filterArray.size() > 0) {
            setTableData(filterArray);
            if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                jProductsCombo.showPopup();
            } else {
                jProductsCombo.hidePopup();
            }
        } else {
            setTableData("".equals(text) ? tableData2 : null);
            jProductsCombo.hidePopup();
        }
        // Rebuilding the items clears the editor, so the typed text is put back.
        jProductsCombo.setSelectedItem(enteredText);
    }
    
    /**
     * Same logic for the reference combo: it filters codeData by reference and replaces the combo
     * model. With no match on non-empty text, all items are removed.
     */
    private void jRefComboFilter(KeyEvent e, String enteredText) {        
        List<String> filterArray = new ArrayList<>();
        String text = enteredText.trim().toLowerCase();
        if (!"".equals(text)) {
            for (int i = 0; i < codeData.size(); i ++) {
                if (prodfiltercompare == 0 ? codeData.get(i).toLowerCase().startsWith(text) : codeData.get(i).toLowerCase().contains(text)) {
                    filterArray.add(codeData.get(i));
                }
            }
        }
        
        if (filterArray.size() > 0) {
            jRefCombo.setModel(new DefaultComboBoxModel(filterArray.toArray()));
            if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                jRefCombo.showPopup();
            } else {
                jRefCombo.hidePopup();
            }
        } else {
            if ("".equals(text)) {
                jRefCombo.setModel(new DefaultComboBoxModel(codeData.toArray()));
            } else {
                jRefCombo.removeAllItems();
            }
            jRefCombo.hidePopup();
        }
        jRefCombo.setSelectedItem(enteredText);
    }
    
    /**
     * Shows the subcategory header with the category's thumbnail and name, then builds or shows
     * its tab. It remembers the category in showingcategory so showProductPanel can return to it.
     */
    private void showSubcategoryPanel(CategoryInfo category) {        
        selectIndicatorPanel(new ImageIcon(tnbbutton.getThumbNail(category.getImage())), category.getName());
        selectCategoryPanel(category.getID(),category.getParent());
        showingcategory = category;
    }
    
    private void showBarcodesPanel(ProductInfoExt product) {
        selectBarcodePanel(product);
    }
    
    /**
     * Handles three cases. A cached product shows its tab. An id cached as null returns to the
     * current category, subcategory or brand view. An unknown id is queried: if getProductComments
     * returns entries, a tab of them is built and the product is cached; an empty result or a
     * BasicException caches null so the query is not repeated.
     */
    private void showProductPanel(String id) {

        ProductInfoExt product = m_productsset.get(id);
        if (product == null) {
            if (m_productsset.containsKey(id)) {
                if (m_jListCategories.getSelectedValue() != null) {           
                    if (showingcategory == null) {
                        showRootCategoriesPanel();
                    } else {
                        showSubcategoryPanel(showingcategory);
                    }
                } else if (m_jListBrands.getSelectedValue() != null) {
                    showBrandsPanel();
                }
            } else {
                try {
                    // Primero busco si el producto tiene comandas
                    java.util.List<ProductInfoExt> products = m_dlSales.getProductComments(id);
                    // Caching null here sends later calls for this id straight to the return
                    // branch at the top.
                    if (products.isEmpty()) {

                        m_productsset.put(id, null);
                        if (m_jListCategories.getSelectedValue() != null) {
                            if (showingcategory == null) {
                                showRootCategoriesPanel();
                            } else {
                                showSubcategoryPanel(showingcategory);
                            }
                        } else if (m_jListBrands.getSelectedValue() != null) {
                            showBrandsPanel();
                        }
                    } else {
                        product = m_dlSales.getProductInfo(id);
                        m_productsset.put(id, product);

                        JCatalogTab jcurrTab = new JCatalogTab();
                        jcurrTab.applyComponentOrientation(getComponentOrientation());
                        m_jProducts.add(jcurrTab, "PRODUCT." + id);
                        if (imageincluded) {
                            for (ProductInfoExt prod : products) {
                                jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(prod.getImage(), getProductLabel(prod))), new SelectedAction(prod), getProductLabel(prod));
                            }
                        } else {
                            Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                            for (ProductInfoExt prod : products) {
                                jcurrTab.addButton(new SelectedAction(prod), getProductLabel(prod), d);
                            }
                        }

                        // The header indicator is set only on the category side; from the brand
                        // side the product tab is shown without changing the left panel.
                        if (m_jListCategories.getSelectedValue() != null) {
                            selectIndicatorPanel(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(product.getImage())) : null, product.getName());
                        }
                        CardLayout cl = (CardLayout) (m_jProducts.getLayout());
                        cl.show(m_jProducts, "PRODUCT." + id);
                    }
                } catch (BasicException eb) {
                    // No existe el producto
                    m_productsset.put(id, null);
                    if (m_jListCategories.getSelectedValue() != null) {
                        if (showingcategory == null) {
                            showRootCategoriesPanel();
                        } else {
                            showSubcategoryPanel(showingcategory);
                        }
                    } else if (m_jListBrands.getSelectedValue() != null) {
                        showBrandsPanel();
                    }
                }
            }
        } else {
            if (m_jListCategories.getSelectedValue() != null) {
                selectIndicatorPanel(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(product.getImage())) : null, product.getName());
            }
            CardLayout cl = (CardLayout) (m_jProducts.getLayout());
            cl.show(m_jProducts, "PRODUCT." + id);
        }
    }
    
    /**
     * With alternate units on, a product button goes through the barcode step in
     * selectBarcodePanel; otherwise it sends the product at once.
     */
    private class SelectedAction implements ActionListener {
        private ProductInfoExt prod;
        public SelectedAction(ProductInfoExt prod) {
            this.prod = prod;
        }
        public void actionPerformed(ActionEvent e) {
            if (m_dlSales.alterUomEnabled()) {
                showBarcodesPanel(prod);
        	} else {
        	    fireSelectedProduct(prod);
            }
        }        
    }
    
    /**
     * Sends the specific barcode entry chosen in a barcode tab.
     */
    private class SelectedBarcodeAction implements ActionListener {
        private ProductInfoExt prod;
        public SelectedBarcodeAction(ProductInfoExt prod) {
            this.prod = prod;
        }
        public void actionPerformed(ActionEvent e) {
            fireSelectedProduct(prod); 	
        }        
    }
    
    /**
     * Opens the tab for the subcategory held by this button.
     */
    private class SelectedCategory implements ActionListener {
        private CategoryInfo category;
        public SelectedCategory(CategoryInfo category) {
            this.category = category;
        }
        public void actionPerformed(ActionEvent e) {
            showSubcategoryPanel(category);
      	}        
    }    
    
    /**
     * Read-only list model over the list it is given; later changes to that list are not announced
     * to the JList.
     */
    private class CategoriesListModel extends AbstractListModel {

        private List m_aCategories;

        public CategoriesListModel(List aCategories) {
            m_aCategories = aCategories;
        }

        public int getSize() {
            return m_aCategories.size();
        }

        public Object getElementAt(int i) {
            return m_aCategories.get(i);
        }
    }
    
    private class BrandsListModel extends AbstractListModel {

        private List m_aBrands;

        public BrandsListModel(List aBrands) {
            m_aBrands = aBrands;
        }

        public int getSize() {
            return m_aBrands.size();
        }

        public Object getElementAt(int i) {
            return m_aBrands.get(i);
        }
    } 
    
    /**
     * The value is passed to super as null so no default text is set. The text then becomes the
     * category name as an HTML heading, and the icon a 48x48 thumbnail of its image.
     */
    private class SmallCategoryRenderer extends DefaultListCellRenderer {       
        public Component getListCellRendererComponent(
            JList list,
            Object value,            
            int index,
            boolean isSelected,
            boolean cellHasFocus){
                
                super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);                
                CategoryInfo cat = (CategoryInfo) value;              
                setText("<html><h3>" + cat.getName());
                setIcon(new ImageIcon(tnbcat.getThumbNail(cat.getImage())));
                 return this;
            }
    }  
    
    private class SmallBrandRenderer extends DefaultListCellRenderer {       
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus){

                super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);                 
                FloorsInfo info = (FloorsInfo) value;              
                setText("<html><h3>" + info.getName());
                setIcon(new ImageIcon(tnbbrand.getThumbNail(null)));
                 return this;
            }
    }      
    
    /**
     * Replaces the current rows and rebuilds the product combo's items to match, one item per row
     * in the same order so indexes line up. A null argument becomes an empty list. Names whose
     * code points are all 255 or below show as "reference - name", e.g. "A1 - Tea"; a name with
     * any higher code point shows only the reference.
     */
    private void setTableData(List<List<Object>> tableData) {
        
        this.tableData = (tableData == null) ? new ArrayList<>() : tableData;
        jProductsCombo.removeAllItems();
        
        for (List rowData : this.tableData) {
            boolean allAscii = true;
            String sCad = (String) rowData.get(2);
            for (int i=0; i<sCad.length(); i++) {
                int ch = sCad.codePointAt(i);
                if (ch > 255) {
                    allAscii = false;
                    break;
                }
            }
            if (allAscii) {
                jProductsCombo.addItem(rowData.get(0) + " - " + rowData.get(2));
            } else {
                jProductsCombo.addItem(rowData.get(0));
            }
        }
    }
    
    /**
     * Relies on combo items and tableData having the same order, which setTableData keeps. An
     * index of -1, such as typed text with no item selected, gives null.
     */
    private List getSelectedRow() {
        int index = jProductsCombo.getSelectedIndex();
        return (index != -1) ? tableData.get(index) : null;
    }
    
    /**
     * Every column is right-aligned. Columns 6 and 7 are formatted as currency, and column 8, the
     * stock, as a number shown in red when negative.
     */
    public class PopupTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            switch(col) {
                case 6:
                case 7:
                    l.setText(Formats.CURRENCY.formatValue(value));
                    l.setForeground(Color.BLACK);
                    break;
                case 8:
                    l.setText(Formats.DOUBLE.formatValue(value));
                    l.setForeground((Double)value >= 0.0 ? Color.BLACK : Color.RED);
                    break;
            }
            return l;
        }
    }
    
    /**
     * Reads the outer tableData on each call rather than keeping its own rows, so it returns
     * values from whatever setTableData installed last.
     */
    private class PopupTableModel extends DefaultTableModel {

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            return tableData == null ? 0 : tableData.size();
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Returning "" for an empty list avoids indexing into a list with no rows.
            if (tableData == null || tableData.size() == 0) {
                return "";
            } else {
                return tableData.get(row).get(col);
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Falls back to the default name from DefaultTableModel when the index is outside
         * columnNames.
         */
        @Override
        public String getColumnName(int column) {
            String columnName = null;
            if (column >= 0 && column < columnNames.length) {
                columnName = columnNames[column].toString();
            }
            return columnName == null ? super.getColumnName(column) : columnName;
        }
    }
    
    //Combo popup that shows the products as a table
    private class TableComboPopup extends BasicComboPopup implements ListSelectionListener, ItemListener {

        /**
         * Shows rows as a JTable inside a scroll pane instead of the plain list. Selection is kept
         * in step both ways: table to combo through valueChanged, and combo to table through
         * itemStateChanged.
         */
        private final JTable table;
        private PopupTableModel tableModel;
        private JScrollPane scroll;

        public TableComboPopup(JComboBox combo) {
            super(combo);
            this.tableModel = new PopupTableModel();
            this.table = new JTable(tableModel);
            
            table.setRowHeight(25);
            table.getTableHeader().setReorderingAllowed(false);

            TableColumnModel tableColumnModel = table.getColumnModel();
            tableColumnModel.setColumnSelectionAllowed(false);
            PopupTableCellRenderer renderer = new PopupTableCellRenderer();
            for (int index = 0; index < table.getColumnCount(); index++) {
                TableColumn tableColumn = tableColumnModel.getColumn(index);
                // Column 6, the buy price, is squeezed to zero width for users without the
                // catelog.ViewBuyPrice permission. It then falls through, so it gets the same
                // renderer as columns 7 and 8.
                switch(index) {
                    case 6:
                        if (!m_App.getAppUserView().getUser().hasPermission("catelog.ViewBuyPrice")) {
                            tableColumn.setWidth(0);
                            tableColumn.setMinWidth(0);
                            tableColumn.setMaxWidth(0);
                        }
                    case 7:
                    case 8:
                        tableColumn.setCellRenderer(renderer);
                        break;
                }
                // For a hidden column, the preferred width is clamped by the zero maximum set
                // above, so the column stays hidden.
                tableColumn.setPreferredWidth(columnWidths[index]);
            }

            scroll = new JScrollPane(table);
            scroll.getViewport().setBackground(new Color(255, 255, 255));
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            
            ListSelectionModel selectionModel = table.getSelectionModel();
            selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            selectionModel.addListSelectionListener(this);
            // Selecting an item in the combo, by typing or from code, moves the table selection to
            // match.
            combo.addItemListener(this);
            
            table.addMouseListener(new MouseAdapter() {

                // A press selects the row under the pointer in the combo, loads it into the entry
                // fields and closes the popup. A press below the last row gives -1, and loadInfo
                // then resets the form.
                @Override
                public void mousePressed(MouseEvent event) {
                    Point p = event.getPoint();
                    int row = table.rowAtPoint(p);
                    comboBox.setSelectedIndex(row);
                    loadInfo(false);
                    hide();
                }
            });
            
            table.setBackground(UIManager.getColor("ComboBox.listBackground"));
            table.setForeground(UIManager.getColor("ComboBox.listForeground"));
        }

        /**
         * Rebuilds the popup content on each show. The width is the table's preferred width plus
         * the scroll bar width plus 1, e.g. 900 + 17 + 1 = 918; the height is the list's preferred
         * viewport height plus 100. The table listener is removed while the row is selected, so
         * that selection does not echo back into the combo.
         */
        @Override
        public void show() {
            if (isEnabled()) {
                super.removeAll();
                int scrollWidth = table.getPreferredSize().width + (Integer) UIManager.get("ScrollBar.width") + 1;
                int scrollHeight = tablePopup.getList().getPreferredScrollableViewportSize().height + 100;
                scroll.setPreferredSize(new Dimension(scrollWidth, scrollHeight));
                super.add(scroll);

                ListSelectionModel selectionModel = table.getSelectionModel();
                selectionModel.removeListSelectionListener(this);
                selectRow();
                selectionModel.addListSelectionListener(this);
                int scrollX = 0;
                int scrollY = comboBox.getBounds().height;
                // With RIGHT alignment the x offset is the combo width minus the popup width,
                // which is negative when the popup is wider.
                if (popupAlignment == Alignment.RIGHT) {
                    scrollX = comboBox.getBounds().width - scrollWidth;
                }
                super.show(comboBox, scrollX, scrollY);
            }
        }

        /**
         * Copies the table row into the combo; -1 from an empty selection clears the combo's
         * selection.
         */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            comboBox.setSelectedIndex(table.getSelectedRow());
        }

        @Override
        public void itemStateChanged(ItemEvent event) {
            // Only selection events are followed, and the listener is detached during selectRow
            // for the same reason as in show.
            if (event.getStateChange() != ItemEvent.DESELECTED) {
                ListSelectionModel selectionModel = table.getSelectionModel();
                selectionModel.removeListSelectionListener(this);
                selectRow();
                selectionModel.addListSelectionListener(this);
            }
        }

        /**
         * Selects and scrolls to the row matching the combo index; nothing happens at -1.
         */
        private void selectRow() {
            int index = comboBox.getSelectedIndex();
            if (index != -1) {
                table.setRowSelectionInterval(index, index);
                table.scrollRectToVisible(table.getCellRect(index, 0, true));
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        m_jCategories = new javax.swing.JPanel();
        m_jRootCategories = new javax.swing.JPanel();
        m_jscrollcat = new javax.swing.JScrollPane();
        m_jListCategories = new javax.swing.JList<>();
        m_jSubCategories = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        m_lblIndicator = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        m_btnBack1 = new javax.swing.JButton();
        m_jCatBarcodes = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        m_lblIndicator2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        m_btnBack2 = new javax.swing.JButton();
        m_jProducts = new javax.swing.JPanel();
        m_jFilter = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jProductsCombo = new javax.swing.JComboBox<>();
        jQtyText = new javax.swing.JTextField();
        jUnitCombo = new javax.swing.JComboBox<>();
        jRefCombo = new javax.swing.JComboBox<>();
        jBarcodeText = new javax.swing.JTextField();
        jPricebuyText = new javax.swing.JTextField();
        jRefLbl = new javax.swing.JLabel();
        jProductLbl = new javax.swing.JLabel();
        jBarcodeLbl = new javax.swing.JLabel();
        jQtyLbl = new javax.swing.JLabel();
        jUomLbl = new javax.swing.JLabel();
        jBuypriceLbl = new javax.swing.JLabel();
        jBatchLbl = new javax.swing.JLabel();
        jBatchText = new javax.swing.JTextField();
        jNosLbl = new javax.swing.JLabel();
        jNosText = new javax.swing.JTextField();
        jPanel13 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jCostLbl = new javax.swing.JLabel();
        jCostText = new javax.swing.JTextField();
        jPricesellLbl = new javax.swing.JLabel();
        jPricesellText = new javax.swing.JTextField();
        jPricesellLbl2 = new javax.swing.JLabel();
        jPricesellText2 = new javax.swing.JTextField();
        jPricesellLbl3 = new javax.swing.JLabel();
        jPricesellText3 = new javax.swing.JTextField();
        jProdDateLbl = new javax.swing.JLabel();
        jProdDateText = new javax.swing.JTextField();
        jExpDateLbl = new javax.swing.JLabel();
        jExpDateText = new javax.swing.JTextField();
        jDiscountLbl = new javax.swing.JLabel();
        jDiscountText = new javax.swing.JTextField();
        m_jBrandsPanel = new javax.swing.JPanel();
        m_jBrands = new javax.swing.JPanel();
        m_jscrollbrand = new javax.swing.JScrollPane();
        m_jListBrands = new javax.swing.JList<>();
        m_jBrandBarcodes = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        m_lblIndicator3 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        m_btnBack3 = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        m_jCategories.setMaximumSize(new java.awt.Dimension(275, 600));
        m_jCategories.setPreferredSize(new java.awt.Dimension(265, 10));
        // The three cards added to this panel below are switched by name in the selectIndicator
        // methods.
        m_jCategories.setLayout(new java.awt.CardLayout());

        m_jRootCategories.setLayout(new java.awt.BorderLayout());

        m_jscrollcat.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        m_jListCategories.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_jListCategories.setFocusable(false);
        m_jListCategories.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                m_jListCategoriesValueChanged(evt);
            }
        });
        m_jscrollcat.setViewportView(m_jListCategories);

        m_jRootCategories.add(m_jscrollcat, java.awt.BorderLayout.CENTER);

        m_jCategories.add(m_jRootCategories, "rootcategories");

        m_jSubCategories.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        m_lblIndicator.setText("jLabel1");
        jPanel4.add(m_lblIndicator, java.awt.BorderLayout.NORTH);

        m_jSubCategories.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel5.setLayout(new java.awt.GridLayout(0, 1, 0, 5));

        m_btnBack1.setBackground(new java.awt.Color(254, 254, 254));
        m_btnBack1.setForeground(new java.awt.Color(255, 255, 255));
        m_btnBack1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/3uparrow2.png"))); // NOI18N
        m_btnBack1.setFocusPainted(false);
        m_btnBack1.setFocusable(false);
        m_btnBack1.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_btnBack1.setRequestFocusEnabled(false);
        m_btnBack1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_btnBack1ActionPerformed(evt);
            }
        });
        jPanel5.add(m_btnBack1);

        jPanel1.add(jPanel5, java.awt.BorderLayout.NORTH);

        m_jSubCategories.add(jPanel1, java.awt.BorderLayout.LINE_START);

        m_jCategories.add(m_jSubCategories, "subcategories");

        m_jCatBarcodes.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());

        m_lblIndicator2.setText("jLabel2");
        jPanel6.add(m_lblIndicator2, java.awt.BorderLayout.NORTH);

        m_jCatBarcodes.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel7.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel7.setLayout(new java.awt.GridLayout(0, 1, 0, 5));

        m_btnBack2.setBackground(new java.awt.Color(254, 254, 254));
        m_btnBack2.setForeground(new java.awt.Color(255, 255, 255));
        m_btnBack2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/3uparrow2.png"))); // NOI18N
        m_btnBack2.setFocusPainted(false);
        m_btnBack2.setFocusable(false);
        m_btnBack2.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_btnBack2.setRequestFocusEnabled(false);
        m_btnBack2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_btnBack2ActionPerformed(evt);
            }
        });
        jPanel7.add(m_btnBack2);

        jPanel2.add(jPanel7, java.awt.BorderLayout.NORTH);

        m_jCatBarcodes.add(jPanel2, java.awt.BorderLayout.LINE_START);

        m_jCategories.add(m_jCatBarcodes, "catbarcodes");

        add(m_jCategories, java.awt.BorderLayout.LINE_START);

        // Tabs for categories, brands, products and barcodes are added here at run time as named
        // cards.
        m_jProducts.setLayout(new java.awt.CardLayout());
        add(m_jProducts, java.awt.BorderLayout.CENTER);

        m_jFilter.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.GridBagLayout());

        jProductsCombo.setEditable(true);
        jProductsCombo.setPreferredSize(new java.awt.Dimension(200, 25));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jProductsCombo, gridBagConstraints);

        jQtyText.setEnabled(false);
        jQtyText.setPreferredSize(new java.awt.Dimension(60, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jQtyText, gridBagConstraints);

        jUnitCombo.setEnabled(false);
        jUnitCombo.setPreferredSize(new java.awt.Dimension(125, 25));
        jUnitCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jUnitComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jUnitCombo, gridBagConstraints);

        jRefCombo.setEditable(true);
        jRefCombo.setPreferredSize(new java.awt.Dimension(130, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jRefCombo, gridBagConstraints);

        jBarcodeText.setEnabled(false);
        jBarcodeText.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jBarcodeText, gridBagConstraints);

        jPricebuyText.setEnabled(false);
        jPricebuyText.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jPricebuyText, gridBagConstraints);

        jRefLbl.setText(AppLocal.getIntString("label.prodref")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jRefLbl, gridBagConstraints);

        jProductLbl.setText(AppLocal.getIntString("label.stockproduct")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jProductLbl, gridBagConstraints);

        jBarcodeLbl.setText(AppLocal.getIntString("label.prodbarcode")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jBarcodeLbl, gridBagConstraints);

        jQtyLbl.setText(AppLocal.getIntString("label.quantity")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jQtyLbl, gridBagConstraints);

        jUomLbl.setText(AppLocal.getIntString("label.unit")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jUomLbl, gridBagConstraints);

        jBuypriceLbl.setText("P.P"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jBuypriceLbl, gridBagConstraints);

        jBatchLbl.setText(AppLocal.getIntString("label.batch")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jBatchLbl, gridBagConstraints);

        jBatchText.setEnabled(false);
        jBatchText.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jBatchText, gridBagConstraints);

        jNosLbl.setText(AppLocal.getIntString("label.nos")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jNosLbl, gridBagConstraints);

        jNosText.setEnabled(false);
        jNosText.setPreferredSize(new java.awt.Dimension(60, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jNosText, gridBagConstraints);

        jPanel12.add(jPanel10, java.awt.BorderLayout.LINE_START);

        m_jFilter.add(jPanel12, java.awt.BorderLayout.CENTER);

        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanel11.setLayout(new java.awt.GridBagLayout());

        jCostLbl.setText(AppLocal.getIntString("label.prodcost")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jCostLbl, gridBagConstraints);

        jCostText.setEnabled(false);
        jCostText.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jCostText, gridBagConstraints);

        jPricesellLbl.setText("S.P"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jPricesellLbl, gridBagConstraints);

        jPricesellText.setEnabled(false);
        jPricesellText.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jPricesellText, gridBagConstraints);

        jPricesellLbl2.setText("S.P2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jPricesellLbl2, gridBagConstraints);

        jPricesellText2.setEnabled(false);
        jPricesellText2.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jPricesellText2, gridBagConstraints);

        jPricesellLbl3.setText("S.P3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jPricesellLbl3, gridBagConstraints);

        jPricesellText3.setEnabled(false);
        jPricesellText3.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jPricesellText3, gridBagConstraints);

        jProdDateLbl.setText(AppLocal.getIntString("label.proddate")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jProdDateLbl, gridBagConstraints);

        jProdDateText.setEnabled(false);
        jProdDateText.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jProdDateText, gridBagConstraints);

        jExpDateLbl.setText(AppLocal.getIntString("label.expdate")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jExpDateLbl, gridBagConstraints);

        jExpDateText.setEnabled(false);
        jExpDateText.setPreferredSize(new java.awt.Dimension(100, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jExpDateText, gridBagConstraints);

        jDiscountLbl.setText(AppLocal.getIntString("label.totaldiscount")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jDiscountLbl, gridBagConstraints);

        jDiscountText.setEnabled(false);
        jDiscountText.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        jPanel11.add(jDiscountText, gridBagConstraints);

        jPanel13.add(jPanel11, java.awt.BorderLayout.LINE_START);

        m_jFilter.add(jPanel13, java.awt.BorderLayout.PAGE_END);

        add(m_jFilter, java.awt.BorderLayout.PAGE_START);

        m_jBrandsPanel.setMaximumSize(new java.awt.Dimension(275, 600));
        m_jBrandsPanel.setMinimumSize(new java.awt.Dimension(98, 42));
        m_jBrandsPanel.setPreferredSize(new java.awt.Dimension(265, 10));
        m_jBrandsPanel.setLayout(new java.awt.CardLayout());

        m_jBrands.setLayout(new java.awt.BorderLayout());

        m_jscrollbrand.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        m_jListBrands.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_jListBrands.setFocusable(false);
        m_jListBrands.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                m_jListBrandsValueChanged(evt);
            }
        });
        m_jscrollbrand.setViewportView(m_jListBrands);

        m_jBrands.add(m_jscrollbrand, java.awt.BorderLayout.CENTER);

        m_jBrandsPanel.add(m_jBrands, "brands");

        m_jBrandBarcodes.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.BorderLayout());

        m_lblIndicator3.setText("jLabel3");
        jPanel8.add(m_lblIndicator3, java.awt.BorderLayout.NORTH);

        m_jBrandBarcodes.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel9.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel9.setLayout(new java.awt.GridLayout(0, 1, 0, 5));

        m_btnBack3.setBackground(new java.awt.Color(254, 254, 254));
        m_btnBack3.setForeground(new java.awt.Color(255, 255, 255));
        m_btnBack3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/3uparrow2.png"))); // NOI18N
        m_btnBack3.setFocusPainted(false);
        m_btnBack3.setFocusable(false);
        m_btnBack3.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_btnBack3.setRequestFocusEnabled(false);
        m_btnBack3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_btnBack3ActionPerformed(evt);
            }
        });
        jPanel9.add(m_btnBack3);

        jPanel3.add(jPanel9, java.awt.BorderLayout.NORTH);

        m_jBrandBarcodes.add(jPanel3, java.awt.BorderLayout.LINE_END);

        m_jBrandsPanel.add(m_jBrandBarcodes, "brandbarcodes");

        // The brand panel sits on the right edge, the category panel on the left and the filter
        // bar across the top.
        add(m_jBrandsPanel, java.awt.BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents

    private void m_btnBack1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_btnBack1ActionPerformed
        showRootCategoriesPanel();
    }//GEN-LAST:event_m_btnBack1ActionPerformed

    /**
     * A category selection builds or shows its tab and clears the brand selection, so the two
     * lists do not both keep a selection. Other methods test which list has one to decide where to
     * return. The clear fires the brand listener with no selection, which it ignores.
     */
    private void m_jListCategoriesValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_m_jListCategoriesValueChanged
        if (!evt.getValueIsAdjusting()) {
            CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
            if (cat != null) {
                selectCategoryPanel(cat.getID(), null);
                m_jListBrands.clearSelection();
            }
        }
    }//GEN-LAST:event_m_jListCategoriesValueChanged

    /**
     * Mirror of the category listener: a brand selection opens its tab and clears the category
     * selection.
     */
    private void m_jListBrandsValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_m_jListBrandsValueChanged
        if (!evt.getValueIsAdjusting()) {
            FloorsInfo info = (FloorsInfo) m_jListBrands.getSelectedValue();
            if (info != null) {
                selectBrandPanel(info.getID());
                m_jListCategories.clearSelection();
            }
        }        
    }//GEN-LAST:event_m_jListBrandsValueChanged

    /**
     * Back from the barcode view on the category side goes to the root categories, not to a
     * subcategory.
     */
    private void m_btnBack2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_btnBack2ActionPerformed
        showRootCategoriesPanel();        
    }//GEN-LAST:event_m_btnBack2ActionPerformed

    /**
     * Back from the barcode view on the brand side shows the brand list and the selected brand's
     * tab.
     */
    private void m_btnBack3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_btnBack3ActionPerformed
        showBrandsPanel();        
    }//GEN-LAST:event_m_btnBack3ActionPerformed

    /**
     * Applies the chosen unit entry to prod and the fields, and does nothing before a product is
     * loaded. The key fields by position are: 0 stored as product.uomid, 1 code, 2 unit, 3 buy
     * price, 4 sell price, 5 unit count, 6 stored as unit.value. Longer keys add 7 and 8 extra
     * sell prices, 9 batch, 10 comment, and 11 and 12 dates. An empty field 0 marks an entry for a
     * new unit.
     */
    private void jUnitComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jUnitComboActionPerformed
        String unit = getUnit();
        if (unit != null && prod != null) {
            String[] str = unit.split("@");
            prod.setUnit(str[2]);
            if (!"".equals(str[0])) {
                prod.setProperty("product.uomid", str[0]);                    
                prod.setProperty("unit.value", str[6]);
                // A key longer than 7 fields needs at least 11, since positions 8 to 10 are read
                // without a length check. "None" for the batch and "null" for the comment leave
                // the current values unchanged.
                if (str.length > 7) {
                    prod.setProperty("price_SP1", str[7]);
                    prod.setProperty("price_SP2", str[8]);
                    if (!"None".equals(str[9])) {
                        prod.setBatch(str[9]);
                    }
                    if (!"null".equals(str[10])) {
                        prod.setProperty("product.comment", str[10]);
                    }
                    if (str.length > 11 && !str[11].equals("")) {
                        prod.setProperty("prod.date", str[11]);
                    }                    
                    if (str.length > 12 && !str[12].equals("")) {
                        prod.setProperty("exp.date", str[12]);
                    }                    
                }
                jNosText.setText(str[5]);
                jPricebuyText.setText(Formats.CURRENCY.formatValue(Double.parseDouble(str[3])));
                jBarcodeText.setText(str[1]);
                jBatchText.setText(prod.getBatch());
                double pricesell = Double.parseDouble(str[4]);
                if (taxesincluded) {
                    TaxInfo tax = taxeslogic.getTaxInfo(prod.getTaxCategoryID());
                    pricesell = pricesell * (1.0 + tax.getRate());
                }
                jPricesellText.setText(Formats.CURRENCY.formatValue(pricesell));
                jPricesellText2.setText(Formats.CURRENCY.formatValue(prod.getProperty("price_SP1") == null ? 0.0 : Double.parseDouble(prod.getProperty("price_SP1"))));
                jPricesellText3.setText(Formats.CURRENCY.formatValue(prod.getProperty("price_SP2") == null ? 0.0 : Double.parseDouble(prod.getProperty("price_SP2"))));
                jProdDateText.setText(prod.getProperty("prod.date"));
                jExpDateText.setText(prod.getProperty("exp.date"));                
            } else {
                // A new unit gets a random id and blank fields. Its barcode is the product code
                // followed by the number of entries with a non-empty first field, so code 123 with
                // two such entries gives 1232.
                prod.setProperty("product.uomid", UUID.randomUUID().toString());                    
                jNosText.setText(null);
                String zeroTxt = Formats.CURRENCY.formatValue(0.0);
                jPricebuyText.setText(zeroTxt);
                String code = prod.getCode();
                if (code != null) {
                    int cnt = 0;
                    for (int i = 0; i < m_UnitModel.getSize(); i++) {
                        if (!"".equals(((FloorsInfo) m_UnitModel.getElementAt(i)).getID().split("@")[0])) {
                            cnt ++;
                        }
                    }
                    if (cnt > 0) code += cnt;
                    jBarcodeText.setText(code);
                }
                jBatchText.setText(null);
                jPricesellText.setText(zeroTxt);
                jPricesellText2.setText(zeroTxt);
                jPricesellText3.setText(zeroTxt);
                jProdDateText.setText(null);
                jExpDateText.setText(null);                
            }
        }
    }//GEN-LAST:event_jUnitComboActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jBarcodeLbl;
    private javax.swing.JTextField jBarcodeText;
    private javax.swing.JLabel jBatchLbl;
    private javax.swing.JTextField jBatchText;
    private javax.swing.JLabel jBuypriceLbl;
    private javax.swing.JLabel jCostLbl;
    private javax.swing.JTextField jCostText;
    private javax.swing.JLabel jDiscountLbl;
    private javax.swing.JTextField jDiscountText;
    private javax.swing.JLabel jExpDateLbl;
    private javax.swing.JTextField jExpDateText;
    private javax.swing.JLabel jNosLbl;
    private javax.swing.JTextField jNosText;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTextField jPricebuyText;
    private javax.swing.JLabel jPricesellLbl;
    private javax.swing.JLabel jPricesellLbl2;
    private javax.swing.JLabel jPricesellLbl3;
    private javax.swing.JTextField jPricesellText;
    private javax.swing.JTextField jPricesellText2;
    private javax.swing.JTextField jPricesellText3;
    private javax.swing.JLabel jProdDateLbl;
    private javax.swing.JTextField jProdDateText;
    private javax.swing.JLabel jProductLbl;
    /**
     * Items are built by setTableData in the same order as the tableData rows.
     */
    private javax.swing.JComboBox jProductsCombo;
    private javax.swing.JLabel jQtyLbl;
    private javax.swing.JTextField jQtyText;
    private javax.swing.JComboBox jRefCombo;
    private javax.swing.JLabel jRefLbl;
    private javax.swing.JComboBox jUnitCombo;
    private javax.swing.JLabel jUomLbl;
    private javax.swing.JButton m_btnBack1;
    private javax.swing.JButton m_btnBack2;
    private javax.swing.JButton m_btnBack3;
    private javax.swing.JPanel m_jBrandBarcodes;
    private javax.swing.JPanel m_jBrands;
    private javax.swing.JPanel m_jBrandsPanel;
    private javax.swing.JPanel m_jCatBarcodes;
    private javax.swing.JPanel m_jCategories;
    private javax.swing.JPanel m_jFilter;
    private javax.swing.JList m_jListBrands;
    private javax.swing.JList m_jListCategories;
    private javax.swing.JPanel m_jProducts;
    private javax.swing.JPanel m_jRootCategories;
    private javax.swing.JPanel m_jSubCategories;
    private javax.swing.JScrollPane m_jscrollbrand;
    private javax.swing.JScrollPane m_jscrollcat;
    private javax.swing.JLabel m_lblIndicator;
    private javax.swing.JLabel m_lblIndicator2;
    private javax.swing.JLabel m_lblIndicator3;
    // End of variables declaration//GEN-END:variables
    
}
