/*
 * Builds the Swing catalog panel used when entering sales lines. A category list, and optionally a
 * brand list, decides which grid of product buttons is shown in a CardLayout. Each grid is built
 * from DataLogicSales queries the first time it is needed and is then remembered by id in the
 * tracking sets and maps. A product button either fires an ActionEvent to the registered
 * ActionListeners or, when alternate units of measure are on, first opens a grid of that product's
 * variants. When the products filter is enabled, editable reference and name combos with a table
 * popup search the loaded product list. After picking a row, the user sets quantity, unit and
 * price, and Enter fires the product. loadCatalog must run before any of this, because it loads
 * taxes, the side lists and the filter rows.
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
import com.telvozo.pos.inventory.MovementReason;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.sales.JPanelTicket;
import com.telvozo.pos.sales.JPanelTicketKiosk;
import com.telvozo.pos.sales.JPanelTicketPDA;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.sales.TicketsEditor;
import com.telvozo.pos.sales.order.JPanelOrderKiosk;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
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

/**
 * Registers itself as a selection listener on both side lists, next to the form's own listeners;
 * its valueChanged only scrolls, while the form listeners switch panels.
 */
public class JCatalog 
    extends JPanel 
    implements ListSelectionListener, CatalogSelector {
    
    /**
     * Chooses the horizontal placement TableComboPopup.show uses: RIGHT lines the popup's right
     * edge up with the combo's right edge.
     */
    public enum Alignment {
        LEFT, RIGHT
    }
    /**
     * Read only by TableComboPopup.show; no shown code changes it from LEFT, so the popup opens at
     * the combo's left edge.
     */
    private Alignment popupAlignment = Alignment.LEFT;
    /**
     * Assigned whenever the installed combo UI calls createPopup; TableComboPopup.show reads the
     * preferred viewport height of its list to size the table popup.
     */
    private ComboPopup tablePopup;
    
    
    /**
     * Holds the ActionListeners that fireSelectedProduct notifies with the chosen product.
     */
    protected EventListenerList listeners = new EventListenerList();
    
    private DataLogicSales m_dlSales;
    /**
     * Built in loadCatalog from the tax list; every tax-inclusive price below goes through it, so
     * it is null until loadCatalog has run.
     */
    private TaxesLogic taxeslogic;
    
    /**
     * Adds a price line under each product button label in getProductLabel.
     */
    private boolean pricevisible;
    /**
     * Adds a price line under each variant button label in getBarcodeLabel.
     */
    private boolean barcodepricevisible;
    /**
     * When true, labels, filter rows and entered prices are handled with tax added, using the
     * product's tax category.
     */
    private boolean taxesincluded;
    /**
     * Read from the general.showcatalogaltname property; only the exact text "true" turns it on.
     */
    private boolean altnameincluded;
    /**
     * Chooses between thumbnail buttons and plain colored text buttons for every grid, and whether
     * indicator labels get an icon.
     */
    private boolean imageincluded;
    private boolean showproductsfilter;
    /**
     * 0 makes both filter combos match from the start of the text; any other value matches
     * anywhere inside it.
     */
    private int prodfiltercompare;
    /**
     * 1 sends requestFocus to the name combo; any other value sends it to the reference combo.
     */
    private int prodfilterfocuselm;
    private boolean showhostcatelog;
    private boolean showbrandmenu;
    
    /**
     * Product id to product for the comment grids built by showProductPanel; a key mapped to null
     * records an id already looked up with no result, so later calls skip the query.
     */
    private Map<String,ProductInfoExt> m_productsset = new HashMap<>();
    /**
     * Product id to its variant list; a key being present means the BARCODE card for that id was
     * already added to m_jProducts, even when the list is empty.
     */
    private Map<String, List<ProductInfoExt>> m_barcodesset
            = new HashMap<>();
    /**
     * Ids whose CATEGORY card already exists, so each card is built once; cleared in loadCatalog
     * together with removing all cards.
     */
    private Set<String> m_categoriesset = new HashSet<>();
    /**
     * Ids whose BRAND card already exists; kept in step with m_jProducts the same way as
     * m_categoriesset.
     */
    private Set<String> m_brandsset = new HashSet<>();
    
    /**
     * Sized by the constructor's width and height; draws product and variant buttons and the
     * indicator thumbnails.
     */
    private ThumbNailBuilder tnbbutton;
    /**
     * Side-list category icons: 64x54 in the kiosk-style layouts, 48x48 otherwise.
     */
    private ThumbNailBuilder tnbcat;
    /**
     * Subcategory buttons use the same size as product buttons so both fit the same grid.
     */
    private ThumbNailBuilder tnbsubcat;
    /**
     * Always 48x48; SmallBrandRenderer passes it no image, so every brand row gets the same
     * default icon.
     */
    private ThumbNailBuilder tnbbrand;
    
    // Panel mostrandose
    private CategoryInfo showingcategory = null;
    
    /**
     * Unit lines for the row loaded in loadInfo; each key is an "@"-joined descriptor that
     * jUnitComboActionPerformed splits. It is null after stateToInsert, which makes getUnit return
     * null.
     */
    private ComboBoxValModel m_UnitModel;
    /**
     * Adds the material category at the top of the side list, material buttons in category "-1"
     * and its direct children, and material rows in the filter.
     */
    private boolean m_bMaterials;
    /**
     * Product picked in the filter, as returned by copyProduct in loadInfo; unit changes and the
     * entered price are written into it before it is fired, and stateToInsert sets it back to
     * null.
     */
    private ProductInfoExt prod;
    private AppView m_App;
    /**
     * Null stands for a sale; getReason maps null to OUT_SALE.
     */
    private MovementReason reason;
    
    /**
     * Set in loadCatalog from the user's permission and left false in store mode, since that
     * branch is skipped; showCatalogPanel opens product grids only when it is true.
     */
    private boolean auxPrivEnabled;
    
    /** Creates new form JCatalog 
     * @param app
     * @param dlSales
     * @param width
     * @param height
     * @param showproductsfilter
     * @param showhostcatelog
     * @param bMaterials
     * @param showbrandmenu */
    public JCatalog(AppView app, DataLogicSales dlSales, 
            int width, int height, boolean showproductsfilter, 
            boolean showhostcatelog, boolean showbrandmenu, boolean bMaterials) {
        
        // Delegates with no tickets editor, so the kiosk layout branch is skipped, and with price,
        // variant-price and tax-inclusive display all off.
        this(null, app, dlSales, false, false, false, 
                width, height, showproductsfilter, 
                showhostcatelog, showbrandmenu, bMaterials);
    }
    
    /** Creates new form JCatalog 
     * @param panelticket
     * @param app
     * @param dlSales
     * @param pricevisible
     * @param barcodepricevisible
     * @param taxesincluded
     * @param width
     * @param height
     * @param showproductsfilter
     * @param showhostcatelog
     * @param bMaterials
     * @param showbrandmenu */
    public JCatalog(TicketsEditor panelticket, AppView app, DataLogicSales dlSales, 
            boolean pricevisible, boolean barcodepricevisible, boolean taxesincluded,
            int width, int height, boolean showproductsfilter, 
            boolean showhostcatelog, boolean showbrandmenu, boolean bMaterials) {
        
        // m_App must be set first, because the property reads just below go through it.
        this.m_App = app;
        this.m_dlSales = dlSales;
        
        this.pricevisible = pricevisible;
        this.barcodepricevisible = barcodepricevisible;
        this.taxesincluded = taxesincluded;
        this.showproductsfilter = showproductsfilter;
        // Integer.parseInt throws NumberFormatException when the property is missing or not
        // numeric, and that aborts construction.
        this.prodfiltercompare = 
                Integer.parseInt(m_App.getProperties().
                        getProperty("general.prodfiltercompare"));
        this.prodfilterfocuselm = 
                Integer.parseInt(m_App.getProperties().
                        getProperty("general.prodfilterfocuselm"));
        this.showhostcatelog = showhostcatelog;
        this.showbrandmenu = showbrandmenu;
        m_bMaterials = bMaterials;
        
        // Both flags need the exact property text "true"; a missing property leaves them false.
        altnameincluded = "true".equals(m_App.getProperties().
                getProperty("general.showcatalogaltname"));
        imageincluded = "true".equals(m_App.getProperties().
                getProperty("general.showcatalogimage"));
        
        // Must come before the kiosk branch, which moves panels that initComponents creates.
        initComponents();

        // Only for the kiosk, kiosk-order and PDA editors: the filter row and the category panel
        // are stacked in a north container instead of sitting at the top and the left side.
        if (panelticket != null 
                && (panelticket instanceof JPanelTicketKiosk
                || panelticket instanceof JPanelOrderKiosk
                || panelticket instanceof JPanelTicketPDA)) {
            
            // Category strip height from the editor's button properties, 210 pixels when not set.
            int kioskcatheight = Integer.parseInt(panelticket.getJPanelButtons().getProperty("kiosk-cat-height", "210"));
                
            // The width of 0 lets BorderLayout stretch the panel across while the height stays as
            // configured.
            m_jCategories.setPreferredSize(new Dimension(0, kioskcatheight));

            JPanel northcontainer = new JPanel(new BorderLayout());
            // 40 extra pixels are kept for the filter row when it is shown, so the default becomes
            // 210 + 40 = 250.
            northcontainer.setPreferredSize(new Dimension(0, kioskcatheight + (showproductsfilter ? 40 : 0)));
            // Adding these to a new container takes them out of the places initComponents gave
            // them in this panel, because a Swing component has only one parent.
            northcontainer.add(m_jFilter, BorderLayout.PAGE_START);
            northcontainer.add(m_jCategories, BorderLayout.CENTER);

            add(northcontainer, BorderLayout.PAGE_START);

            // Fixed 155x68 cells with HORIZONTAL_WRAP and a visible row count of -1 let the list
            // fill each row as far as the viewport width allows.
            m_jListCategories.setFixedCellHeight(68);
            m_jListCategories.setFixedCellWidth(155);
            m_jListCategories.setLayoutOrientation(JList.HORIZONTAL_WRAP);
            m_jListCategories.setVisibleRowCount(-1);

            if (this.showbrandmenu) {
                // The brand panel moves from the right side to the bottom, with its height from
                // kiosk-brand-height, 100 pixels when not set.
                m_jBrandsPanel.setPreferredSize(new Dimension(0,
                        Integer.parseInt(panelticket.getJPanelButtons().getProperty("kiosk-brand-height", "100"))));
                add(m_jBrandsPanel, java.awt.BorderLayout.PAGE_END);
                m_jListBrands.setFixedCellHeight(68);
                m_jListBrands.setFixedCellWidth(155);
                m_jListBrands.setLayoutOrientation(JList.HORIZONTAL_WRAP);
                m_jListBrands.setVisibleRowCount(-1);
            }

            tnbcat = new ThumbNailBuilder(64, 54, "com/telvozo/images/kiosk/category.png");
        } else {
            tnbcat = new ThumbNailBuilder(48, 48, "com/telvozo/images/kiosk/category.png");
        }
        // Added next to the form listeners; valueChanged here only scrolls the selected category
        // into view.
        m_jListCategories.addListSelectionListener(JCatalog.this);
        m_jListBrands.addListSelectionListener(JCatalog.this);

        // Widens the vertical scroll bars to 35 pixels so they are easier to grab.
        m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));
        m_jscrollbrand.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));

        tnbbutton = new ThumbNailBuilder(width, height, "com/telvozo/images/kiosk/package.png");
        tnbsubcat = new ThumbNailBuilder(width, height, "com/telvozo/images/kiosk/category.png");
        tnbbrand = new ThumbNailBuilder(48, 48, "com/telvozo/images/atlantikdesigner.png");

        // columnNames and columnWidths are set only when the filter is shown. TableComboPopup and
        // PopupTableModel read them, and loadCatalog creates those only under the same flag.
        if (showproductsfilter) {
            // Nine visible columns; rows built in showProductsFilter carry two more entries, the
            // id at 9 and the product at 10, which stay outside the column count.
            columnNames = new String[]{
                AppLocal.getIntString("label.prodref"),
                AppLocal.getIntString("label.prodbarcode"),
                AppLocal.getIntString("label.prodname"),
                AppLocal.getIntString("label.prodcategory"),
                AppLocal.getIntString("Label.Brand"),
                AppLocal.getIntString("label.section"),
                AppLocal.getIntString("label.prodpricebuy"),
                AppLocal.getIntString("label.prodpricesell"),
                AppLocal.getIntString("label.prodstock")
            };

            // Preferred pixel widths, in the same order as columnNames.
            columnWidths = new int[]{
                100, 100, 200, 100, 100, 100, 100, 100, 100
            };
        }
    }

    @Override
    public Component getComponent() {
        return this;
    }

    public JPanel getFilter() {
        return m_jFilter;
    }
    
    /**
     * Returns null, not an exception, when the quantity text does not parse as a number.
     */
    public Double getQty() {
        
        try {
            return (Double) Formats.DOUBLE.parseValue(jQtyText.getText());
        } catch (BasicException ex) {
            return null;
        }
    }
    
    private double getPrice() {
        
        try {
            // The 0.00 passed in is the parser's default, and a parse failure also gives 0.00, so
            // addSelectedItem always gets a number.
            return (Double) Formats.CURRENCY.parseValue(jPriceText.getText(), 0.00);
        } catch (BasicException ex) {
            return 0.00;
        }
    }
    
    /**
     * Returns the selected unit line's "@"-joined key as a string, or null when no model is loaded
     * or no line is selected.
     */
    private String getUnit() {
        
        if(m_UnitModel != null) {
            Object unit = m_UnitModel.getSelectedKey();
            if(unit != null) 
                return unit.toString();
            return null;
        }
        return null;
    }
    
    private MovementReason getReason() {
        if (reason == null)
            return MovementReason.OUT_SALE;
        return reason;
    }
    
    public void setReason(MovementReason reason) {
        this.reason = reason;
    }
    
    /**
     * A null id goes back to the view of whichever side list has a selection; a non-null id opens
     * that product's grid only when the permission read in loadCatalog was granted.
     */
    @Override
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
     * Rebuilds everything from the data layer: taxes, the side lists and grids (outside store
     * mode), then the filter row and its rows. Any exception is logged and the panel stays as far
     * as it got.
     */
    @Override
    public void loadCatalog() {

        try {
            // precargar los impuestos.
            taxeslogic = new TaxesLogic(m_dlSales.getTaxList().list());
            
            // In store mode the side lists, cached cards and permission are left untouched.
            if (!m_App.getProperties().isStoreMode()) {
                auxPrivEnabled = m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.inventory.AuxiliarPanel");
                
                // Removing every card and clearing all four trackers together keeps the rule that
                // an id is tracked only while its card exists; otherwise old cards would be shown
                // or names added twice.
                m_jProducts.removeAll();
                // Borro el contenido de los productos
                m_productsset.clear();
                m_barcodesset.clear();
                m_categoriesset.clear();
                m_brandsset.clear();
                showingcategory = null;

                // cargo las categorias que estan en el directorio raiz
                List categories = m_dlSales.getRootCategories(showhostcatelog);
                if (m_bMaterials) {
                    categories.add(0, m_dlSales.getCategoryMaterial());
                }
                
                m_jListCategories.setCellRenderer(new SmallCategoryRenderer());
                m_jListCategories.setModel(new CategoriesListModel(categories));
                
                if (m_jListCategories.getModel().getSize() == 0) {
                    m_jscrollcat.setVisible(false);
                } else {
                    m_jscrollcat.setVisible(true);
                    // Selecting the first row fires the form's selection listener, which builds
                    // and shows that category's card.
                    m_jListCategories.setSelectedIndex(0);
                }

                if (showbrandmenu) {
                    List brands = m_dlSales.getBrandsList().list();
                    m_jListBrands.setCellRenderer(new SmallBrandRenderer());
                    m_jListBrands.setModel(new BrandsListModel(brands));
                    // The brand scroll pane is hidden when there are no brands, but the brand
                    // panel itself stays.
                    m_jscrollbrand.setVisible(m_jListBrands.getModel().getSize() > 0);
                } else {
                    m_jBrandsPanel.setVisible(false);
                }

                // Shows the root-categories card; the first category's card is already cached, so
                // nothing is queried again.
                showRootCategoriesPanel();
            }

            if (showproductsfilter) {
                ComboBoxUI comboBoxUI = jProductsCombo.getUI();

                // Swaps in a combo UI whose createPopup returns a TableComboPopup, keeping the
                // Metal style when that is the current one, so the name combo's dropdown is a
                // product table.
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
                // Clears the form; on the first load tableData and codeData are still null, so
                // only the fields are reset.
                stateToInsert();
                
                // The editors of the editable combos get the key and focus listeners, because
                // typing goes to them rather than to the combos.
                final JTextComponent jProductEditor
                        = (JTextComponent) jProductsCombo.getEditor().getEditorComponent();
                final JTextComponent jRefEditor
                        = (JTextComponent) jRefCombo.getEditor().getEditorComponent();
                
                jProductEditor.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent e) {
                        // Enter takes the row currently selected in the name combo and loads its
                        // quantity, unit and price.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            loadInfo(false);
                            return;
                        }
                    }

                    @Override
                    public void keyReleased(KeyEvent e) {

                        // Filtering runs later on the event thread so it sees the editor text
                        // after the key is applied; arrow keys are skipped so moving through the
                        // popup does not filter again.
                        SwingUtilities.invokeLater(() -> {
                            // Declares here any keys you're sure you don't want to trigger your filter
                            if (e.getKeyCode() == KeyEvent.VK_UP
                                    || e.getKeyCode() == KeyEvent.VK_DOWN
                                    || e.getKeyCode() == KeyEvent.VK_LEFT
                                    || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                                return;
                            }
                            jProductComboFilter(e, jProductEditor.getText());
                        });
                    }
                });
                
                jRefEditor.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent e) {
                        // Enter looks for a case-insensitive exact match on the reference column;
                        // with duplicate references the first row wins.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            boolean flag = false;
                            String text = jRefEditor.getText().trim().toLowerCase();
                            // A name filter may have narrowed tableData; the full list is put back
                            // so combo indexes match the rows searched.
                            if (tableData.size() != tableData2.size()) {
                                setTableData(tableData2);
                            }
                            for (List rowData: tableData) {
                                if (text.equals(((String) rowData.get(0)).toLowerCase())) {
                                    jProductsCombo.setSelectedIndex(tableData.indexOf(rowData));
                                    // true keeps the reference combo as typed instead of
                                    // overwriting it from the row.
                                    loadInfo(true);
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                // No match clears the form and restores the full lists.
                                stateToInsert();
                            }
                            return;
                        }
                    }

                    @Override
                    public void keyReleased(KeyEvent e) {
                        SwingUtilities.invokeLater(() -> {
                            if (e.getKeyCode() == KeyEvent.VK_UP
                                    || e.getKeyCode() == KeyEvent.VK_DOWN
                                    || e.getKeyCode() == KeyEvent.VK_LEFT
                                    || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                                return;
                            }
                            jRefComboFilter(e, jRefEditor.getText());
                        });
                    }
                });
                
                // Enter in the quantity or price field fires the product, but only while a row is
                // selected.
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
                jPriceText.addKeyListener(l);                
                
                // Puts the caret at the start and selects all text whenever one of these fields
                // gains focus.
                CursorAtStartFocusListener focusListner = new CursorAtStartFocusListener();
                jRefEditor.addFocusListener(focusListner);
                jProductEditor.addFocusListener(focusListner);
                jQtyText.addFocusListener(focusListner);
                jPriceText.addFocusListener(focusListner);
                
                // Without alternate units the unit label and combo are hidden; loadInfo still
                // fills the hidden combo's model.
                if (!m_dlSales.alterUomEnabled()) {
                    jUomLbl.setVisible(false);
                    jUnitCombo.setVisible(false);
                } else {
                    jUnitCombo.addKeyListener(new KeyAdapter() {
                        
                        @Override
                        public void keyPressed(KeyEvent e) {
                            // While the unit popup is open, Enter is left to the combo so it can
                            // pick a line instead of firing the product.
                            if (e.getKeyCode() == KeyEvent.VK_ENTER && !jUnitCombo.isPopupVisible()) {
                                List rowData = getSelectedRow();
                                if (rowData != null) {
                                    addSelectedItem();
                                }
                            }
                        }
                    });
                    
                    jUnitCombo.addFocusListener(focusListner);
                }
                
                // The shared maps in AppLocal are filled only when empty, so a second loadCatalog
                // reuses the entries already there instead of querying again.
                if (m_bMaterials && AppLocal.MATS_LIST.isEmpty()) {
                    List<ProductInfoExt> matslist = m_dlSales.getMaterialCatalog();
                    for(ProductInfoExt mat : matslist) {
                        AppLocal.MATS_LIST.put(mat.getID(), mat);
                    }
                }
                if (AppLocal.PRODS_LIST.isEmpty()) {
                    List<ProductInfoExt> plist = m_dlSales.getProductCatalog(showhostcatelog);
                    for(ProductInfoExt prod : plist) {
                        AppLocal.PRODS_LIST.put(prod.getID(), prod);
                    }
                }
                // Builds the filter rows from those maps; that needs taxeslogic, which was set at
                // the top.
                showProductsFilter();
            } else {
                m_jFilter.setVisible(false);
            }

        } catch (Exception ex) {
            Logger.getLogger(JCatalog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Enables or disables the side lists, indicators, back buttons, the product card container and
     * each card directly inside it.
     */
    @Override
    public void setComponentEnabled(boolean value) {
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

        // Holds the AWT tree lock so the component count and indexes stay consistent while the
        // cards are walked.
        synchronized(m_jProducts.getTreeLock()) {
            int compCount = m_jProducts.getComponentCount();
            for (int i = 0; i < compCount; i ++)
                m_jProducts.getComponent(i).setEnabled(value);
        }
        this.setEnabled(value);
    }
    
    @Override
    public void requestFocus() {
        // Sends focus to the filter combo chosen by general.prodfilterfocuselm.
        if (prodfilterfocuselm == 1)
            jProductsCombo.requestFocus();
        else
            jRefCombo.requestFocus();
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
     * Runs for both side lists but always reads the category list; once the selection settles it
     * scrolls the selected category into view, and -1 is ignored.
     */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            int i = m_jListCategories.getSelectedIndex();

            if (i >= 0) {
                Rectangle oRect = m_jListCategories.getCellBounds(i, i);
                m_jListCategories.scrollRectToVisible(oRect);
            }
        }
    }
    
    /**
     * Loads the row selected in the name combo into the quantity, unit and price inputs; with no
     * selection it resets the form instead.
     */
    private void loadInfo(boolean isCode) {
        List rowData = getSelectedRow();
        if (rowData != null) {
            jUnitCombo.setEnabled(true);
            jQtyText.setEnabled(true);
            // The price field can be edited only by users with sales.EditLines.
            jPriceText.setEnabled(m_App.getAppUserView().getUser().hasPermission("sales.EditLines"));
            
            try {
                // Rows put the product id at index 9 and the product at index 10.
                String id = rowData.get(9).toString();
                
                prod = ((ProductInfoExt) rowData.get(10)).copyProduct();

                // When the pick came from the name combo, the reference combo is set to the row's
                // reference.
                if (!isCode) {
                    jRefCombo.setSelectedItem(rowData.get(0)); 
                }                
                
                // Quantity starts at 1 and is selected, so typing replaces it.
                jQtyText.setText(Formats.DOUBLE.formatValue(1.0)); 
                jQtyText.requestFocusInWindow();
                jQtyText.selectAll();

                List<FloorsInfo> uList = m_dlSales.getUnitLinesListCombo(id);
                if (uList.isEmpty()) {
                    FloorsInfo f = new FloorsInfo();
                    f.setID(prod.getID() + "@"
                            + prod.getCode() + "@"
                            + prod.getUnit() + "@"
                            + prod.getPriceBuy() + "@"
                            + prod.getPriceSell() + "@" + 1);
                    f.setName(prod.getUnit() + "(" + (prod.getStock()) + ")");
                    uList.add(f);
                }
                
                m_UnitModel = new ComboBoxValModel(uList);
                jUnitCombo.setModel(m_UnitModel);
                
                // Picks the line whose first "@" field equals the product id; if none matches, no
                // key is selected here.
                for (FloorsInfo item : uList) {
                    if ((item.getID().split("@")[0]).equals(prod.getID())) {
                        m_UnitModel.setSelectedKey(item.getKey());
                        break;
                    }
                }
            } catch (BasicException ex) {
                Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            stateToInsert();
        }
    }
    
    /**
     * Clears the current pick, puts back the unfiltered table rows and reference list, and
     * disables the inputs until loadInfo enables them again.
     */
    public void stateToInsert() {
        prod = null;
        
        // The size comparison tells whether a filter has narrowed the lists; a narrowed list
        // always has fewer rows than the full one.
        if (tableData != null && tableData.size() != tableData2.size() ) {
            setTableData(tableData2);
        }
        
        if (codeData != null &&  jRefCombo.getModel().getSize() != codeData.size()) {
            jRefCombo.setModel(new DefaultComboBoxModel(codeData.toArray()));
        }
        jProductsCombo.setSelectedItem(null);
        
        // With the model gone, getUnit returns null, so a later unit combo event cannot change a
        // product.
        m_UnitModel = null;
        jUnitCombo.setSelectedItem(null);
        jRefCombo.setSelectedItem(null);
        jQtyText.setText(null);
        jPriceText.setText(null);
        jUnitCombo.setEnabled(false);
        jQtyText.setEnabled(false);
        jPriceText.setEnabled(false);
    }
    
    /**
     * Writes the entered price into prod and fires it. Any exception, whether from the price
     * update or from a listener, shows a warning and skips stateToInsert, so the form keeps its
     * values.
     */
    private void addSelectedItem() {
        try {
            MovementReason reason = getReason();
            
            // For sales and refunds the entered price is the sell price, treated as tax-inclusive
            // when taxesincluded; for any other reason it becomes the buy price.
            if (reason == MovementReason.OUT_SALE
                    || reason == MovementReason.IN_REFUND) {
                if (taxesincluded) {
                    TaxInfo tax = taxeslogic.getTaxInfo(prod.getTaxCategoryID());
                    prod.setPriceSellTax(getPrice(), tax);
                } else {
                    prod.setPriceSell(getPrice());
                }
            } else
                prod.setPriceBuy(getPrice());
                
            fireSelectedProduct(prod);
            
            stateToInsert();
        } catch (Exception e2) {
            
            JMessageDialog.showMessage(this,
                    new MessageInf(MessageInf.SGN_WARNING,
                            AppLocal.getIntString("message.notactive"), e2));
        }
    }
    
    /**
     * Builds one ActionEvent, with the product as source and its id as command, only when at least
     * one listener exists, and passes that same event to every ActionListener.
     */
    protected void fireSelectedProduct(ProductInfoExt prod) {
        EventListener[] l = listeners.getListeners(ActionListener.class);
        ActionEvent e = null;
        for (EventListener l1 : l) {
            if (e == null) {
                e = new ActionEvent(prod, ActionEvent.ACTION_PERFORMED, prod.getID());
            }
            ((ActionListener) l1).actionPerformed(e);
        }
    }
    
    /**
     * Shows the card "CATEGORY." + id, building it the first time: subcategory buttons first, then
     * material or product buttons. parentid is non-null only when called through
     * showSubcategoryPanel.
     */
    private void selectCategoryPanel(String catid, String parentid) {
        
        try {
            // The id is recorded right after the card is added, so later calls go straight to
            // showing it.
            if (!m_categoriesset.contains(catid)) {
                JCatalogTab jcurrTab = new JCatalogTab();
                jcurrTab.applyComponentOrientation(getComponentOrientation());
                m_jProducts.add(jcurrTab, "CATEGORY." + catid);
                m_categoriesset.add(catid);
                
                List<CategoryInfo> categories = m_dlSales.getSubcategories(catid);
                if (imageincluded) {
                    for (CategoryInfo cat : categories) {
                        jcurrTab.addButton(new ImageIcon(tnbsubcat.getThumbNailText(
                                cat.getImage(), 
                                "<html><center><b>" 
                                        + cat.getName())),
                                new SelectedCategory(cat),
                                cat.getName());
                    }
                } else {
                    // Without images, subcategories get text buttons of the product-button size
                    // with a fixed background color.
                    Dimension d = new Dimension(tnbsubcat.getWidth(), tnbsubcat.getHeight());
                    
                    for (CategoryInfo cat : categories) {
                        jcurrTab.addButton(new SelectedCategory(cat),
                                "<html><center><b>" + cat.getName(), 
                                d, 
                                new Color(48, 164, 135));
                    }
                }
                // Material buttons replace product buttons for category "-1" and for a category
                // whose parent is "-1"; because root selections pass a null parent, a child shows
                // materials only when reached through a subcategory button.
                if (m_bMaterials &&
                        ("-1".equals(catid) || (parentid != null && "-1".equals(parentid)))) {
                    
                    List<ProductInfoExt> materials = 
                            m_dlSales.getMaterialList().list(catid);
                    if (imageincluded) {
                        for (ProductInfoExt m : materials) {
                            jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(m.getImage(), getProductLabel(m))),
                                    new SelectedAction(m),
                                    m.getName());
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
                            jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(prod.getImage(), getProductLabel(prod))),
                                    new SelectedAction(prod),
                                    getProductLabel(prod));
                        }
                    } else {
                        Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                        
                        for (ProductInfoExt prod : products) {
                            jcurrTab.addButton(new SelectedAction(prod), getProductLabel(prod), d);
                        }
                    }
                }
            }
            // The card is shown whether it was just built or already cached.
            CardLayout cl = ((CardLayout) (m_jProducts.getLayout()));
            cl.show(m_jProducts, "CATEGORY." + catid);
        } catch (BasicException e) {
            JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), e));
        } catch (Exception e) {
            JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), e));
        }
    }
    
    /**
     * Same lazy build-and-show as selectCategoryPanel for the brand's products, under the card
     * name "BRAND." + id.
     */
    private void selectBrandPanel(String brandid) {

        // Consultar productos
        // Crear productospanel y si no existe
        // Visualizarlo
        try {
            if (!this.m_brandsset.contains(brandid)) {
                JCatalogTab jcurrTab = new JCatalogTab();
                jcurrTab.applyComponentOrientation(getComponentOrientation());
                m_jProducts.add(jcurrTab, "BRAND." + brandid);
                m_brandsset.add(brandid);
                
                List<ProductInfoExt> products = m_dlSales.getProductBrand(brandid);
                if (imageincluded) {
                    for (ProductInfoExt prod : products) {
                        jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(prod.getImage(), getProductLabel(prod))),
                                new SelectedAction(prod),
                                getProductLabel(prod));
                    }
                } else {
                    Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                    
                    for (ProductInfoExt prod : products) {
                        jcurrTab.addButton(new SelectedAction(prod), getProductLabel(prod), d);
                    }
                }
            }
            CardLayout cl = ((CardLayout) (m_jProducts.getLayout()));
            cl.show(m_jProducts, "BRAND." + brandid);
        } catch (Exception e) {
            JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), e));
        }
    }
    
    /**
     * Runs when a product button is pressed with alternate units on, and picks the product's
     * variant from the variant list.
     */
    private void selectBarcodePanel(ProductInfoExt prod) {
        
        String barcodeid = prod.getID();

        // Consultar productos
        // Crear productospanel y si no existe
        // Visualizarlo
        try {
            // The variant list is queried once per product id and stored even when empty; the card
            // is added in every case, though it is shown only when there are two or more variants.
            if (!m_barcodesset.containsKey(barcodeid)) {
                JCatalogTab jcurrTab = new JCatalogTab();
                jcurrTab.applyComponentOrientation(getComponentOrientation());
                m_jProducts.add(jcurrTab, "BARCODE." + barcodeid);
                List<ProductInfoExt> barcodes
                        = m_dlSales.getBarcodesCatalog(barcodeid);
                m_barcodesset.put(barcodeid, barcodes);
                if (imageincluded) {
                    for (ProductInfoExt barcode : barcodes) {
                        jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(barcode.getImage(), getBarcodeLabel(barcode))),
                                new SelectedBarcodeAction(barcode),
                                getBarcodeLabel(barcode));
                    }
                } else {
                    Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                    
                    for (ProductInfoExt barcode : barcodes) {
                        jcurrTab.addButton(new SelectedBarcodeAction(barcode), getBarcodeLabel(barcode), d);
                    }
                }
            }
            // With no variants the product itself is fired; with exactly one, that variant is
            // fired without showing the grid; with more, the grid is shown.
            if (!m_barcodesset.get(barcodeid).isEmpty()) {
                if (m_barcodesset.get(barcodeid).size() > 1) {
                    // The header label goes to whichever side list has a selection; if neither has
                    // one, only the card changes.
                    if (m_jListCategories.getSelectedValue() != null) {
                        selectIndicatorCatBarcodes(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(prod.getImage())) : null,
                                prod.getName());
                    } else if (m_jListBrands.getSelectedValue() != null) {
                        selectIndicatorBrandBarcodes(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(prod.getImage())) : null,
                                prod.getName());
                    }
                    CardLayout cl = ((CardLayout) (m_jProducts.getLayout()));
                    cl.show(m_jProducts, "BARCODE." + barcodeid);
                } else {
                    fireSelectedProduct(m_barcodesset.get(barcodeid).get(0));
                }
            } else {
                fireSelectedProduct(prod);
            }
        } catch (BasicException e) {
            JMessageDialog.showMessage(this,
                    new MessageInf(MessageInf.SGN_WARNING,
                    AppLocal.getIntString("message.notactive"), e));
        }
    }
    
    /**
     * Builds an HTML button label: an optional alternate name in a larger font on its own line,
     * then the display name (falling back to the product name), then optionally the price. For
     * display name Tea with price shown and taxes excluded the label is "<html><center><b>Tea<br>"
     * + printPriceSell().
     */
    private String getProductLabel(ProductInfoExt product) {
        
        String productName;
        if (altnameincluded) {
            // An empty alternate-name property adds nothing, so the label starts with the display
            // name.
            String temp = product.getProperty("product.arabic", "");
            temp = !temp.equals("") ? "<font size=4>" + temp + "</font><br>" : "";
            productName = temp + product.getProperty("product.displayname", product.getName());                 
        } else {
            productName = product.getProperty("product.displayname", product.getName());
        }
        
        if (pricevisible) {
            if (taxesincluded) {
                TaxInfo tax = taxeslogic.getTaxInfo(product.getTaxCategoryID());
                return "<html><center><b>" + productName + "<br>"
                        + product.printPriceSellTax(tax);
            }
            return "<html><center><b>" + productName + "<br>"
                    + product.printPriceSell();
        }
        return "<html><center><b>" + productName;
    }
    
    /**
     * Labels a variant by its batch when batches are enabled and one is set, otherwise by its
     * unit, with the price line controlled by barcodepricevisible.
     */
    private String getBarcodeLabel(ProductInfoExt product) {
        
        String productName = m_dlSales.batchEnabled() ? 
                (product.getBatch() == null ? product.getUnit() : product.getBatch())
                : product.getUnit();
        
        if (barcodepricevisible) {
            if (taxesincluded) {
                TaxInfo tax = taxeslogic.getTaxInfo(product.getTaxCategoryID());
                return "<html><center><b>" + productName + "<br>"
                        + product.printPriceSellTax(tax);
            }
            return "<html><center><b>" + productName + "<br>" + product.printPriceSell();
        }
        return "<html><center><b>" + productName;
    }
    
    /**
     * The card names used by these helpers must match those given in initComponents, or CardLayout
     * shows nothing new.
     */
    private void selectIndicatorCatBarcodes(Icon icon, String label) {
        m_lblIndicator2.setText(label);
        m_lblIndicator2.setIcon(icon);
        CardLayout cl = ((CardLayout) (m_jCategories.getLayout()));
        cl.show(m_jCategories, "catbarcodes");
    }
    
    private void selectIndicatorBrandBarcodes(Icon icon, String label) {
        m_lblIndicator3.setText(label);
        m_lblIndicator3.setIcon(icon);
        CardLayout cl = ((CardLayout) (m_jBrandsPanel.getLayout()));
        cl.show(m_jBrandsPanel, "brandbarcodes");
    }
    
    /**
     * Shows the subcategory header with the back button that returns to the root categories.
     */
    private void selectIndicatorPanel(Icon icon, String label) {
        m_lblIndicator.setText(label);
        m_lblIndicator.setIcon(icon);
        CardLayout cl = ((CardLayout) (m_jCategories.getLayout()));
        cl.show(m_jCategories, "subcategories");
    }
    
    private void selectIndicatorCategories() {
        CardLayout cl = ((CardLayout) (m_jCategories.getLayout()));
        cl.show(m_jCategories, "rootcategories");
    }
    
    /**
     * Shows the root list, re-shows the selected root category's card and clears showingcategory,
     * so showProductPanel then falls back to the root view.
     */
    private void showRootCategoriesPanel() {
        // Muestro las categorias
        selectIndicatorCategories();
        CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();

        if (cat != null) {
            selectCategoryPanel(cat.getID(), null);
        }
        showingcategory = null;
    }
    
    private void selectIndicatorBrands() {
        CardLayout cl = ((CardLayout) (m_jBrandsPanel.getLayout()));
        cl.show(m_jBrandsPanel, "brands");
    }
    
    /**
     * Shows the brand list and the selected brand's card; the brand list holds FloorsInfo items.
     */
    private void showBrandsPanel() {
        // Muestro los brands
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
     * References in the same order as the rows, feeding the reference combo and its filter.
     */
    private List<String> codeData;
    /**
     * Rows currently behind the name combo and the popup table, possibly filtered; item index i in
     * jProductsCombo is row i. Layout: 0 reference, 1 code, 2 name, 3 category, 4 brand, 5
     * section, 6 buy, 7 sell, 8 stock, 9 id, 10 product.
     */
    private List<List<Object>> tableData;
    /**
     * The full row list; filters always search this one and restore it when cleared.
     */
    private List<List<Object>> tableData2;
    private String[] columnNames;
    private int[] columnWidths;
    
    /**
     * Show Products Filter
     */
    public void showProductsFilter() {
        try {

            List<List<Object>> tableData = new ArrayList<>();
            List<String> codeData = new ArrayList<>();

            if (m_bMaterials) {
                for (String x : AppLocal.MATS_LIST.keySet()) {
                    ProductInfoExt mat = AppLocal.MATS_LIST.get(x);
                    codeData.add(mat.getReference());
                    tableData.add(
                            new ArrayList(
                                    Arrays.asList(
                                            mat.getReference(), mat.getCode(), mat.getName(),
                                            mat.getCatName(), mat.getBrandName(), mat.getSection(),
                                            mat.getPriceBuy(), mat.getPriceSell(), mat.getStock(),
                                            mat.getID(), mat)
                            )
                    );
                }
            }
            
            double pricesell;
            for (String x : AppLocal.PRODS_LIST.keySet()) {
                ProductInfoExt prod = AppLocal.PRODS_LIST.get(x);
                codeData.add(prod.getReference());
                
                if (taxesincluded) {
                    TaxInfo tax = taxeslogic.getTaxInfo(prod.getTaxCategoryID());
                    // The sell column holds the tax-inclusive price when taxesincluded; the buy
                    // column is never taxed.
                    pricesell = prod.getPriceSellTax(tax);
                } else {
                    pricesell = prod.getPriceSell();
                }
                tableData.add(
                        new ArrayList(
                                Arrays.asList(
                                        prod.getReference(), prod.getCode(), prod.getName(),
                                        prod.getCatName(), prod.getBrandName(), prod.getSection(),
                                        prod.getPriceBuy(), pricesell, prod.getStock(),
                                        prod.getID(), prod)
                        )
                );
            }
            
            setTableData(tableData);
            // tableData and tableData2 start out as the same list, so their sizes match until a
            // filter narrows tableData.
            this.tableData2 = tableData;
            this.codeData = codeData;
            jRefCombo.setModel(new DefaultComboBoxModel(codeData.toArray()));
            jProductsCombo.setSelectedItem(null);
            jRefCombo.setSelectedItem(null);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Products load failed: " + e.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Filters the full rows on the name column, after trimming and lower-casing the typed text.
     * For "te", prefix mode keeps Tea and Tequila but not Hot tea; substring mode keeps all three.
     */
    private void jProductComboFilter(KeyEvent e, String enteredText) {
        
        List<List<Object>> filterArray = new ArrayList<>();
        
        String text = enteredText.trim().toLowerCase();
        
        if (!"".equals(text)) {
            for (int i = 0; i < tableData2.size(); i++) {
                if (prodfiltercompare == 0 ?
                        ((String) tableData2.get(i).get(2)).toLowerCase().startsWith(text) :
                        ((String) tableData2.get(i).get(2)).toLowerCase().contains(text)) {
                    filterArray.add(tableData2.get(i));
                }
            }
        }
        
        // Change the combo model items
        if (filterArray.size() > 0) {
            // Matching rows become the combo items and popup rows; the popup opens except when the
            // key was Enter.
            setTableData(filterArray);
            if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                jProductsCombo.showPopup();
            } else {
                jProductsCombo.hidePopup();
            }
            
        } else {
            // Empty text restores all rows, while text with no match leaves an empty list.
            setTableData("".equals(text) ? tableData2 : null);
            jProductsCombo.hidePopup();
        }
        // Refilling the items clears the editor, so the typed text is put back; as it is normally
        // not one of the items, the selected index stays -1 until a row is picked.
        jProductsCombo.setSelectedItem(enteredText);
    }
    
    /**
     * Same filtering as jProductComboFilter, on reference strings; it changes only the reference
     * combo's model and never touches tableData.
     */
    private void jRefComboFilter(KeyEvent e, String enteredText) {
        
        List<String> filterArray = new ArrayList<>();
        
        String text = enteredText.trim().toLowerCase();
        
        if (!"".equals(text)) {
            for (int i = 0; i < codeData.size(); i++) {
                if (prodfiltercompare == 0 ? 
                        codeData.get(i).toLowerCase().startsWith(text) : 
                        codeData.get(i).toLowerCase().contains(text)) {
                    filterArray.add(codeData.get(i));
                }
            }
        }
        
        // Change the combo model items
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
                // Non-empty text with no match leaves the reference combo with no items.
                jRefCombo.removeAllItems();
            }
            jRefCombo.hidePopup();
        }
        jRefCombo.setSelectedItem(enteredText);
    }
    
    /**
     * Shows the subcategory header (always with a thumbnail, whatever imageincluded says) and the
     * category's card. It remembers the category so showProductPanel can return to it.
     */
    private void showSubcategoryPanel(CategoryInfo category) {
        
        selectIndicatorPanel(new ImageIcon(tnbbutton.getThumbNail(category.getImage())), category.getName());
        selectCategoryPanel(category.getID(), category.getParent());
        showingcategory = category;
    }
    
    private void showBarcodesPanel(ProductInfoExt product) {
        selectBarcodePanel(product);
    }
    
    /**
     * Shows the grid for product id, or the current list view when the product has no grid. Cases:
     * already loaded, known to have none, or not yet looked up.
     */
    private void showProductPanel(String id) {
        
        ProductInfoExt product = m_productsset.get(id);
        if (product == null) {
            // A stored null means an earlier lookup found nothing, so the view falls back to the
            // open subcategory, the root categories or the brands.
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

                    // Queries the products listed for this id; an empty result is recorded as null
                    // and handled like a known miss.
                    List<ProductInfoExt> products = m_dlSales.getProductComments(id);
                    if (products.isEmpty()) {
                        m_productsset.put(id, null); // no existe el producto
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

                        // Stored before the card is built, so the next call for this id takes the
                        // cached branch at the bottom.
                        m_productsset.put(id, product);
                        
                        JCatalogTab jcurrTab = new JCatalogTab();
                        jcurrTab.applyComponentOrientation(getComponentOrientation());
                        m_jProducts.add(jcurrTab, "PRODUCT." + id);

                        if (imageincluded) {
                            for (ProductInfoExt prod : products) {
                                jcurrTab.addButton(new ImageIcon(tnbbutton.getThumbNailText(prod.getImage(), getProductLabel(prod))),
                                        new SelectedAction(prod),
                                        getProductLabel(prod));
                            }
                        } else {
                            Dimension d = new Dimension(tnbbutton.getWidth(), tnbbutton.getHeight());
                            
                            for (ProductInfoExt prod : products) {
                                jcurrTab.addButton(new SelectedAction(prod), getProductLabel(prod), d);
                            }
                        }
                        
                        if (m_jListCategories.getSelectedValue() != null) {
                            selectIndicatorPanel(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(product.getImage())) : null,
                                    product.getName());
                        }
                        
                        CardLayout cl = ((CardLayout) (m_jProducts.getLayout()));
                        cl.show(m_jProducts, "PRODUCT." + id);
                    }
                } catch (BasicException eb) {
                    m_productsset.put(id, null); // no existe el producto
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
                selectIndicatorPanel(imageincluded ? new ImageIcon(tnbbutton.getThumbNail(product.getImage())) : null,
                        product.getName());
            }
            CardLayout cl = ((CardLayout) (m_jProducts.getLayout()));
            cl.show(m_jProducts, "PRODUCT." + id);
        }
    }
    
    /**
     * Replaces the name combo's items with one per row, keeping item index equal to row index. A
     * null list becomes an empty one.
     */
    private void setTableData(List<List<Object>> tableData) {
        
        this.tableData = tableData == null ?  new ArrayList<>() : tableData;
        jProductsCombo.removeAllItems();
        
        // add all items
        for (List rowData : this.tableData) {
            boolean allAscii = true;
            String sCad = (String) rowData.get(2);
            // Checks every char position of the name; any value above 255 switches that item to
            // the reference alone.
            for (int i = 0; i < sCad.length(); i++) {
                int ch = (int) sCad.codePointAt(i);
                if (ch > 255) {
                    allAscii = false;
                    break;
                }
            }
            
            if (allAscii) {
                // Row with reference A1 and name Tea becomes the item "A1 - Tea".
                jProductsCombo.addItem(rowData.get(0) + " - " + rowData.get(2));
            } else {
                jProductsCombo.addItem(rowData.get(0));
            }
        }
    }
    
    /**
     * Relies on item index equal to row index from setTableData; -1 (no selection, or typed text
     * not in the list) gives null.
     */
    private List getSelectedRow() {
        int index = jProductsCombo.getSelectedIndex();
        return index != -1 ? tableData.get(index) : null;
    }
    
    // Add barcodes
    private class SelectedBarcodeAction implements ActionListener {
        
        /**
         * The variant this button fires, without going through the variant grid again.
         */
        private ProductInfoExt prod;
        
        public SelectedBarcodeAction(ProductInfoExt prod) {
            this.prod = prod;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            fireSelectedProduct(prod);
        }
    }
    
    /**
     * Action of a product button: with alternate units it opens the variant step, which itself
     * fires directly for zero or one variant; otherwise it fires the product.
     */
    private class SelectedAction implements ActionListener {
        
        private ProductInfoExt prod;
        
        public SelectedAction(ProductInfoExt prod) {
            this.prod = prod;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            if (m_dlSales.alterUomEnabled()) {
                showBarcodesPanel(prod);
            } else {
                fireSelectedProduct(prod);
            }
        }
    }
    
    /**
     * Action of a subcategory button: opens that category's card and makes it the current one.
     */
    private class SelectedCategory implements ActionListener {
        
        private CategoryInfo category;
        
        public SelectedCategory(CategoryInfo category) {
            this.category = category;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            showSubcategoryPanel(category);
        }
    }
    
    /**
     * Wraps the given list as it is and never fires change events, so the list must not change
     * after it is set on the JList.
     */
    private class CategoriesListModel extends AbstractListModel {
        
        private List m_aCategories;
        
        public CategoriesListModel(List aCategories) {
            m_aCategories = aCategories;
        }
        
        @Override
        public int getSize() {
            return m_aCategories.size();
        }
        
        @Override
        public Object getElementAt(int i) {
            return m_aCategories.get(i);
        }
    }
    
    /**
     * Brand counterpart of CategoriesListModel, holding the FloorsInfo items from the brand list
     * with the same no-events rule.
     */
    private class BrandsListModel extends AbstractListModel {
        
        private List m_aBrands;
        
        public BrandsListModel(List aBrands) {
            m_aBrands = aBrands;
        }
        
        @Override
        public int getSize() {
            return m_aBrands.size();
        }
        
        @Override
        public Object getElementAt(int i) {
            return m_aBrands.get(i);
        }
    }
    
    /**
     * Passes null as the value to the default renderer so its text is not taken from toString,
     * while selection colors still apply; then sets the bold name and a thumbnail.
     */
    private class SmallCategoryRenderer
            extends DefaultListCellRenderer {
        
        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            
            CategoryInfo cat = (CategoryInfo) value;
            
            setText("<html><b>" + cat.getName());
            // A new thumbnail icon is made on every call, that is, each time a cell is painted.
            setIcon(new ImageIcon(tnbcat.getThumbNail(cat.getImage())));
            
            return this;
        }
    }
    
    private class SmallBrandRenderer
            extends DefaultListCellRenderer {
        
        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            
            FloorsInfo info = (FloorsInfo) value;
            
            setText("<html><b>" + info.getName());
            // No image is passed, so every brand row shows the builder's default image.
            setIcon(new ImageIcon(tnbbrand.getThumbNail(null)));
            
            return this;
        }
    }
    
    // Subclass of JComboBox popup showing the products as a table
    private class TableComboPopup extends BasicComboPopup implements ListSelectionListener, ItemListener {

        /**
         * Shows the rows of the outer tableData through PopupTableModel; row i of the table stands
         * for item i of the name combo.
         */
        private final JTable table;
        private PopupTableModel tableModel;
        private JScrollPane scroll;

        /**
         * Builds the table for the name combo: columns 6 to 8 get the formatting renderer, and the
         * buy price (6) and stock (8) columns shrink to zero width when the user lacks the
         * permission named for each.
         */
        public TableComboPopup(JComboBox combo) {
            super(combo);
            tableModel = new PopupTableModel();
            table = new JTable(tableModel);
            table.setRowHeight(25);
            table.getTableHeader().setReorderingAllowed(false);

            TableColumnModel tableColumnModel = table.getColumnModel();
            tableColumnModel.setColumnSelectionAllowed(false);

            PopupTableCellRenderer renderer = new PopupTableCellRenderer();

            for (int index = 0; index < table.getColumnCount(); index++) {
                TableColumn tableColumn = tableColumnModel.getColumn(index);
                
                switch (index) {
                    case 6:
                        if (m_App.getAppUserView().getUser().hasPermission("catelog.ViewBuyPrice") == false) {
                            tableColumn.setWidth(0);
                            tableColumn.setMinWidth(0);
                            tableColumn.setMaxWidth(0);
                        }
                        tableColumn.setCellRenderer(renderer);
                        break;
                    case 7:
                        tableColumn.setCellRenderer(renderer);
                        break;
                    case 8:
                        if (m_App.getAppUserView().getUser().hasPermission("/com/telvozo/reports/inventoryb.bs") == false) {
                            tableColumn.setWidth(0);
                            tableColumn.setMinWidth(0);
                            tableColumn.setMaxWidth(0);
                        }
                        tableColumn.setCellRenderer(renderer);
                        break;
                    default:
                        break;
                }
                // setPreferredWidth is clamped to the column's minimum and maximum, so a hidden
                // column stays at width 0 despite its configured width.
                tableColumn.setPreferredWidth(columnWidths[index]);
            }
            
            scroll = new JScrollPane(table);
            
            scroll.getViewport().setBackground(new Color(255, 255, 255));
            
            scroll.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scroll.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            ListSelectionModel selectionModel = table.getSelectionModel();
            selectionModel.setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
            selectionModel.addListSelectionListener(this);
            // The combo's item events keep the table's highlighted row in step with keyboard
            // changes in the combo.
            combo.addItemListener(this);

            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent event) {
                    Point p = event.getPoint();
                    // A click below the last row gives -1, which clears the combo selection, so
                    // loadInfo resets the form.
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
         * Puts the scrollable table into the popup in place of the default list, sized to the
         * table's width plus a scroll bar. For a 1000-pixel table and a 17-pixel bar that is 1018,
         * opening under the combo.
         */
        @Override
        public void show() {
            if (isEnabled()) {
                super.removeAll();

                int scrollWidth = table.getPreferredSize().width + ((Integer) UIManager.get("ScrollBar.width")).intValue() + 1;
                // The height follows the default list's preferred viewport height plus 100 pixels.
                int scrollHeight = tablePopup.getList().getPreferredScrollableViewportSize().height + 100;

                scroll.setPreferredSize(new Dimension(scrollWidth, scrollHeight));

                super.add(scroll);

                ListSelectionModel selectionModel = table.getSelectionModel();

                // Remove list selection listener.
                selectionModel.removeListSelectionListener(this);

                // Select current item in table
                selectRow();

                // Add list selection listener.
                selectionModel.addListSelectionListener(this);
                int scrollX = 0;
                int scrollY = comboBox.getBounds().height;
                if (popupAlignment == Alignment.RIGHT) {
                    scrollX = comboBox.getBounds().width - scrollWidth;
                }               
                this.show(comboBox, scrollX, scrollY);
            }
        }

        /**
         * Moving the table selection sets the same index in the combo; a cleared selection gives
         * -1.
         */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            comboBox.setSelectedIndex(table.getSelectedRow());
        }

        @Override
        public void itemStateChanged(ItemEvent event) {
            // Deselect events are ignored; only a newly selected item moves the table highlight.
            if (event.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            
            ListSelectionModel selectionModel = table.getSelectionModel();

            // Remove list selection listener.
            selectionModel.removeListSelectionListener(this);

            // Select current item in table
            selectRow();

            // Add list selection listener.
            selectionModel.addListSelectionListener(this);
        }

        /**
         * Highlights and scrolls to the combo's selected row; -1 leaves the table as it is.
         */
        private void selectRow() {
            
            int index = comboBox.getSelectedIndex();
            
            if (index != -1) {
                table.setRowSelectionInterval(index, index);
                table.scrollRectToVisible(
                        table.getCellRect(index, 0, true));
            }
        }
    }
    
    /**
     * Reads the outer columnNames and tableData live, so whatever setTableData last set is what
     * the table shows; it fires no model events itself.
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

            if (tableData == null || tableData.size() == 0) {
                return "";
            } else {
                return ((List) tableData.get(row)).get(col);
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Indexes outside columnNames fall back to the default spreadsheet-style name.
         */
        @Override
        public String getColumnName(int column) {
            String columnName = null;
            if (column >= 0 && column < columnNames.length) {
                columnName = columnNames[column].toString();
            }
            return (columnName == null) ? super.getColumnName(column) : columnName;
        }
    }
    
    /**
     * Right-aligns the cells it renders. Prices are formatted as currency, and stock as a number
     * painted red below zero.
     */
    public class PopupTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int col) {

            JLabel l = (JLabel) super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, col);
            
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            
            switch (col) {
                case 6:  // Buy Price
                case 7: // Sell Price
                    l.setText(Formats.CURRENCY.formatValue(value));
                    l.setForeground(Color.BLACK);
                    break;
                case 8: // Stock
                    l.setText(Formats.DOUBLE.formatValue(value));
                    // The cast needs the stock value to be a Double; a null value would fail to
                    // unbox.
                    l.setForeground((double) value >= 0D ? Color.BLACK : Color.RED);
                    break;
            }
            
            return l;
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

        // Creates every child component and lays out the default arrangement: category cards on
        // the left, product cards in the center, the filter row on top and brand cards on the
        // right.
        m_jCategories = new JPanel();
        m_jRootCategories = new JPanel();
        m_jscrollcat = new JScrollPane();
        m_jListCategories = new JList<>();
        m_jSubCategories = new JPanel();
        jPanel4 = new JPanel();
        m_lblIndicator = new JLabel();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        m_btnBack1 = new JButton();
        m_jCatBarcodes = new JPanel();
        jPanel6 = new JPanel();
        m_lblIndicator2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        m_btnBack2 = new JButton();
        m_jProducts = new JPanel();
        m_jFilter = new JPanel();
        jPanel10 = new JPanel();
        jRefCombo = new JComboBox<>();
        jProductsCombo = new JComboBox<>();
        jQtyText = new JTextField();
        jUnitCombo = new JComboBox<>();
        jPriceText = new JTextField();
        jRefLbl = new JLabel();
        jProductLbl = new JLabel();
        JQtyLbl = new JLabel();
        jUomLbl = new JLabel();
        jPriceLbl = new JLabel();
        m_jBrandsPanel = new JPanel();
        m_jBrands = new JPanel();
        m_jscrollbrand = new JScrollPane();
        m_jListBrands = new JList<>();
        m_jBrandBarcodes = new JPanel();
        jPanel8 = new JPanel();
        m_lblIndicator3 = new JLabel();
        jPanel3 = new JPanel();
        jPanel9 = new JPanel();
        m_btnBack3 = new JButton();

        setLayout(new BorderLayout());

        m_jCategories.setMaximumSize(new Dimension(275, 600));
        m_jCategories.setPreferredSize(new Dimension(265, 10));
        // Three cards: rootcategories (the list), subcategories and catbarcodes (each a header
        // label with a back button).
        m_jCategories.setLayout(new CardLayout());

        m_jRootCategories.setLayout(new BorderLayout());

        m_jscrollcat.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        m_jListCategories.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jListCategories.setFocusable(false);
        m_jListCategories.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                m_jListCategoriesValueChanged(evt);
            }
        });
        m_jscrollcat.setViewportView(m_jListCategories);

        m_jRootCategories.add(m_jscrollcat, BorderLayout.CENTER);

        m_jCategories.add(m_jRootCategories, "rootcategories");

        m_jSubCategories.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        // Placeholder text; the selectIndicator methods set the real label and icon before these
        // cards are shown.
        m_lblIndicator.setText("jLabel1");
        jPanel4.add(m_lblIndicator, BorderLayout.NORTH);

        m_jSubCategories.add(jPanel4, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jPanel5.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel5.setLayout(new GridLayout(0, 1, 0, 5));

        // The back buttons show only their arrow icon; they cannot take focus, so clicking them
        // leaves keyboard focus where it was.
        m_btnBack1.setBackground(new Color(254, 254, 254));
        m_btnBack1.setForeground(new Color(255, 255, 255));
        m_btnBack1.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/3uparrow2.png"))); // NOI18N
        m_btnBack1.setFocusPainted(false);
        m_btnBack1.setFocusable(false);
        m_btnBack1.setMargin(new Insets(8, 14, 8, 14));
        m_btnBack1.setRequestFocusEnabled(false);
        m_btnBack1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_btnBack1ActionPerformed(evt);
            }
        });
        jPanel5.add(m_btnBack1);

        jPanel1.add(jPanel5, BorderLayout.NORTH);

        m_jSubCategories.add(jPanel1, BorderLayout.LINE_START);

        m_jCategories.add(m_jSubCategories, "subcategories");

        m_jCatBarcodes.setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        m_lblIndicator2.setText("jLabel2");
        jPanel6.add(m_lblIndicator2, BorderLayout.NORTH);

        m_jCatBarcodes.add(jPanel6, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel7.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel7.setLayout(new GridLayout(0, 1, 0, 5));

        m_btnBack2.setBackground(new Color(254, 254, 254));
        m_btnBack2.setForeground(new Color(255, 255, 255));
        m_btnBack2.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/3uparrow2.png"))); // NOI18N
        m_btnBack2.setFocusPainted(false);
        m_btnBack2.setFocusable(false);
        m_btnBack2.setMargin(new Insets(8, 14, 8, 14));
        m_btnBack2.setRequestFocusEnabled(false);
        m_btnBack2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_btnBack2ActionPerformed(evt);
            }
        });
        jPanel7.add(m_btnBack2);

        jPanel2.add(jPanel7, BorderLayout.NORTH);

        m_jCatBarcodes.add(jPanel2, BorderLayout.LINE_START);

        m_jCategories.add(m_jCatBarcodes, "catbarcodes");

        add(m_jCategories, BorderLayout.LINE_START);

        // Holds one card per built grid, named CATEGORY., BRAND., BARCODE. or PRODUCT. followed by
        // the id.
        m_jProducts.setLayout(new CardLayout());
        add(m_jProducts, BorderLayout.CENTER);

        m_jFilter.setLayout(new BorderLayout());

        jPanel10.setLayout(new GridBagLayout());

        // Both combos are editable so the key listeners on their editors can filter as the user
        // types.
        jRefCombo.setEditable(true);
        jRefCombo.setPreferredSize(new Dimension(150, 25));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jRefCombo, gridBagConstraints);

        jProductsCombo.setEditable(true);
        jProductsCombo.setPreferredSize(new Dimension(200, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jProductsCombo, gridBagConstraints);

        // Quantity, unit and price stay disabled until loadInfo loads a row.
        jQtyText.setEnabled(false);
        jQtyText.setPreferredSize(new Dimension(60, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jQtyText, gridBagConstraints);

        jUnitCombo.setEnabled(false);
        jUnitCombo.setPreferredSize(new Dimension(125, 25));
        // Selecting a unit line rewrites the picked product's unit fields and the price text.
        jUnitCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jUnitComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jUnitCombo, gridBagConstraints);

        jPriceText.setEnabled(false);
        jPriceText.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jPriceText, gridBagConstraints);

        jRefLbl.setText(AppLocal.getIntString("label.prodref"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jRefLbl, gridBagConstraints);

        jProductLbl.setText(AppLocal.getIntString("label.stockproduct"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jProductLbl, gridBagConstraints);

        JQtyLbl.setText(AppLocal.getIntString("label.quantity"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(JQtyLbl, gridBagConstraints);

        jUomLbl.setText(AppLocal.getIntString("label.unit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jUomLbl, gridBagConstraints);

        jPriceLbl.setText(AppLocal.getIntString("label.price"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        jPanel10.add(jPriceLbl, gridBagConstraints);

        m_jFilter.add(jPanel10, BorderLayout.LINE_START);

        add(m_jFilter, BorderLayout.PAGE_START);

        m_jBrandsPanel.setMaximumSize(new Dimension(275, 600));
        m_jBrandsPanel.setMinimumSize(new Dimension(98, 42));
        m_jBrandsPanel.setPreferredSize(new Dimension(265, 10));
        // Two cards: brands (the list) and brandbarcodes (a header with a back button on the
        // trailing side).
        m_jBrandsPanel.setLayout(new CardLayout());

        m_jBrands.setLayout(new BorderLayout());

        m_jscrollbrand.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        m_jListBrands.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jListBrands.setFocusable(false);
        m_jListBrands.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                m_jListBrandsValueChanged(evt);
            }
        });
        m_jscrollbrand.setViewportView(m_jListBrands);

        m_jBrands.add(m_jscrollbrand, BorderLayout.CENTER);

        m_jBrandsPanel.add(m_jBrands, "brands");

        m_jBrandBarcodes.setLayout(new BorderLayout());

        jPanel8.setLayout(new BorderLayout());

        m_lblIndicator3.setText("jLabel3");
        jPanel8.add(m_lblIndicator3, BorderLayout.NORTH);

        m_jBrandBarcodes.add(jPanel8, BorderLayout.CENTER);

        jPanel3.setLayout(new BorderLayout());

        jPanel9.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel9.setLayout(new GridLayout(0, 1, 0, 5));

        m_btnBack3.setBackground(new Color(254, 254, 254));
        m_btnBack3.setForeground(new Color(255, 255, 255));
        m_btnBack3.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/3uparrow2.png"))); // NOI18N
        m_btnBack3.setFocusPainted(false);
        m_btnBack3.setFocusable(false);
        m_btnBack3.setMargin(new Insets(8, 14, 8, 14));
        m_btnBack3.setRequestFocusEnabled(false);
        m_btnBack3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_btnBack3ActionPerformed(evt);
            }
        });
        jPanel9.add(m_btnBack3);

        jPanel3.add(jPanel9, BorderLayout.NORTH);

        m_jBrandBarcodes.add(jPanel3, BorderLayout.LINE_END);

        m_jBrandsPanel.add(m_jBrandBarcodes, "brandbarcodes");

        add(m_jBrandsPanel, BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Back from a subcategory header returns to the root categories.
     */
    private void m_btnBack1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_btnBack1ActionPerformed
        showRootCategoriesPanel();
    }//GEN-LAST:event_m_btnBack1ActionPerformed

    /**
     * After building the category's card, clears the brand selection so only one list is ever
     * selected. The view helpers depend on that, and the clear event has a null value, so it is
     * ignored.
     */
    private void m_jListCategoriesValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_m_jListCategoriesValueChanged
        if (!evt.getValueIsAdjusting()) {
            CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();

            if (cat != null) {
                selectCategoryPanel(cat.getID(), null);
                m_jListBrands.clearSelection();
            }
        }
    }//GEN-LAST:event_m_jListCategoriesValueChanged

    /**
     * Brand counterpart: shows the brand's card, then clears the category selection.
     */
    private void m_jListBrandsValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_m_jListBrandsValueChanged
        if (!evt.getValueIsAdjusting()) {
            FloorsInfo info = (FloorsInfo) m_jListBrands.getSelectedValue();
            
            if (info != null) {
                selectBrandPanel(info.getID());
                m_jListCategories.clearSelection();
            }
        }
    }//GEN-LAST:event_m_jListBrandsValueChanged

    /**
     * Back from a category variant grid returns to the root categories, not to a subcategory that
     * was open.
     */
    private void m_btnBack2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_btnBack2ActionPerformed
        showRootCategoriesPanel();
    }//GEN-LAST:event_m_btnBack2ActionPerformed

    /**
     * Back from a brand variant grid returns to the brand list and card.
     */
    private void m_btnBack3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_btnBack3ActionPerformed
        showBrandsPanel();
    }//GEN-LAST:event_m_btnBack3ActionPerformed

    /**
     * Applies the selected unit line to prod. Key fields: 0 unit id, 1 code, 2 unit, 3 buy, 4
     * sell, 5 unit value; optional 6 and 7 special prices, 8 wholesale range, 9 batch, 10 and 11
     * dates.
     */
    private void jUnitComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jUnitComboActionPerformed
        String unit = getUnit();

        if (unit != null && prod != null) {
            String[] str = unit.split("@");
            
            prod.setProperty("product.uomid", str[0]);
            prod.setCode(str[1]);
            prod.setUnit(str[2]);
            prod.setProperty("unit.value", str[5]);
            
            // String.split drops trailing empty fields, so a key whose date fields are empty comes
            // back shorter; the length checks keep indexes 10 and 11 in range.
            if (str.length > 6) {
                prod.setProperty("price_SP1", str[6]);
                prod.setProperty("price_SP2", str[7]);
                prod.setProperty("whsaleqty.range", str[8]);
                // The text "None" in field 9 means no batch, and the product's batch is left as it
                // was.
                if (!"None".equals(str[9])) {
                    prod.setBatch(str[9]);
                }
                if (str.length > 10 && !str[10].equals("")) {
                    prod.setProperty("prod.date", str[10]);
                }
                if (str.length > 11 && !str[11].equals("")) {
                    prod.setProperty("exp.date", str[11]);
                }
            }

            prod.setPriceBuy(Double.parseDouble(str[3]));
            double pricesell = Double.parseDouble(str[4]);
            
            if (taxesincluded) {
                TaxInfo tax = taxeslogic.getTaxInfo(prod.getTaxCategoryID());
                // With taxesincluded the stored sell price gets the tax added: 10.0 at rate 0.15
                // becomes 11.5.
                pricesell *= 1.0 + tax.getRate();
            }
            prod.setPriceSell(pricesell);

            // The price field shows whichever of buy or sell the current movement reason selects.
            jPriceText.setText(Formats.CURRENCY.formatValue(
                    getReason().getPrice(
                            prod.getPriceBuy(), prod.getPriceSell())));
        }
    }//GEN-LAST:event_jUnitComboActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel JQtyLbl;
    private JButton m_btnBack1;
    private JButton m_btnBack2;
    private JButton m_btnBack3;
    private JPanel m_jBrandBarcodes;
    private JPanel m_jBrands;
    private JPanel m_jBrandsPanel;
    private JPanel m_jCatBarcodes;
    private JPanel m_jCategories;
    private JPanel m_jFilter;
    private JList m_jListBrands;
    private JList m_jListCategories;
    /**
     * Card container for every lazily built grid; the card names are tracked by the sets and maps
     * above.
     */
    private JPanel m_jProducts;
    private JPanel m_jRootCategories;
    private JPanel m_jSubCategories;
    private JScrollPane m_jscrollbrand;
    private JScrollPane m_jscrollcat;
    private JLabel m_lblIndicator;
    private JLabel m_lblIndicator2;
    private JLabel m_lblIndicator3;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JLabel jPriceLbl;
    private JTextField jPriceText;
    private JLabel jProductLbl;
    /**
     * Items match tableData rows by index, labeled "reference - name" or the reference alone.
     */
    private JComboBox jProductsCombo;
    private JTextField jQtyText;
    /**
     * Items are reference strings from codeData or a filtered subset; their indexes are unrelated
     * to tableData.
     */
    private JComboBox jRefCombo;
    private JLabel jRefLbl;
    private JComboBox jUnitCombo;
    private JLabel jUomLbl;
    // End of variables declaration//GEN-END:variables

    private class CursorAtStartFocusListener extends FocusAdapter {
        /**
         * Moves the caret to the start and then selects all text, so the first typed character
         * replaces the whole value.
         */
        @Override
        public void focusGained(FocusEvent evt) {
            final Object source = evt.getSource();
            if (source instanceof JTextComponent) {
                final JTextComponent comp = (JTextComponent) source;
                comp.setCaretPosition(0);
                comp.selectAll();
            }
        }
    }
    
}
