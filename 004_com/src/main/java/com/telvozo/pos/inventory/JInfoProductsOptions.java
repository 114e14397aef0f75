/*
 * Shows a modal editor over a list of SupplementProduct entries, letting the user set free-option
 * counts and min/max option limits either once per supplement or separately for each enabled
 * product size. showMessage finds an owner window and builds the dialog. init then fills it
 * through loadPaneProducts, which creates one panel per supplement holding two alternative detail
 * views and stores it in map_panes for showPanes to lay out. Text fields and check boxes write
 * straight into the SupplementProduct objects as the user types or clicks. init blocks in
 * setVisible until the dialog is disposed, then returns the same list with a flag that is true
 * only when the Valider button closed it.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.PopUpPaymentController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.SupplementProduct;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog whose whole state lives in the fields below; both constructors are private, so it
 * is created and shown only through showMessage.
 */
public class JInfoProductsOptions extends javax.swing.JDialog {

    Component parent;
    PopUpPaymentController controller;
    
    /**
     * Supplements being edited; listeners change these elements in place, so edits reach the
     * caller's objects even when the dialog is closed without validating.
     */
    private List<SupplementProduct> listOptionsChoisi;
    /**
     * Scratch height reused for every supplement: loadPaneProducts and the many-size listener set
     * it to 350 or 100 just before sizing a panel, so its value at any moment reflects only the
     * last assignment.
     */
    private int height_pane_supplement = 400;
    /**
     * Base width for all layout math; panels and cells take fixed fractions of it, for example
     * 0.98 × 600 = 588 pixels for a supplement panel.
     */
    private int width_pane_supplement = 600;
    /**
     * Preferred height of the scrolling content panel; it starts at 20 and grows by 400 per
     * supplement, so three supplements give 1220.
     */
    private int height_pane = 20;
    /**
     * Two slots returned to the caller: index 0 holds the edited list, index 1 a Boolean that only
     * the Valider button sets to true.
     */
    private Object[] result;
    /**
     * Supplement panels keyed by getiD; showPanes adds them in HashMap iteration order, which need
     * not match list order, and a repeated ID replaces the earlier panel.
     */
    private HashMap<Integer, JPanel> map_panes ;
    
    
    /**
     * Width of one grid column, shared by the title cell and every per-size field so the header,
     * free, min and max rows line up.
     */
    private double width_nodes ;
    /**
     * Per-size switches indexed 0 to 5 in the same order as the six AppLocal size flags; an index
     * is read only when its flag is on, so the list needs an entry for each enabled flag.
     */
    private List<Boolean> sizes_enabled;
    
    
    /**
     * Frame-owned variant; result is allocated here, before init, so it exists when the button
     * handler writes to it.
     */
    private JInfoProductsOptions(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        result = new Object[2];
        
    }

    /**
     * Dialog-owned variant, used when the nearest window ancestor is a Dialog; otherwise the same
     * as the Frame constructor.
     */
    private JInfoProductsOptions(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        result = new Object[2];
    }

    /**
     * Builds the dialog, shows it modally and returns the edited list and
     * whether it was confirmed.
     */
    private Object[] init(List<SupplementProduct> listOptionsChoisi, boolean show_options_free,List<Boolean> sizes_enabled) throws BasicException {
        // initComponents must run first, because it creates jScrollPane1 and jPanelProduct, which
        // the next lines and loadPaneProducts use.
        initComponents();
        setSize(new java.awt.Dimension(650,500));
        setTitle("");
        map_panes = new HashMap<>();
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(30, 35));
        // Both fields must be set before loadPaneProducts, which reads them for every supplement
        // and every size column.
        this.listOptionsChoisi = listOptionsChoisi;
        this.sizes_enabled = sizes_enabled;
        loadPaneProducts(show_options_free);
        // Defaults are written before showing because setVisible on this modal dialog does not
        // return until it is disposed; closing the window instead of clicking Valider leaves index
        // 1 false.
        result[0] = listOptionsChoisi;
        result[1] = false;
        
        // Blocks here while the user edits; the button handler or the window's close control
        // disposes the dialog and lets init return result.
        setVisible(true);
        return result;
    }
    
    /**
     * Climbs the component tree until it reaches a Frame or Dialog to act as owner; a null parent,
     * including running past the top of the tree, yields a new JFrame that is not shown.
     */
    private static java.awt.Window getWindow(java.awt.Component parent) {
        if (parent == null) {
            return new javax.swing.JFrame();
        } else if (parent instanceof java.awt.Frame || parent instanceof java.awt.Dialog) {
            return (java.awt.Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    public static Object[] showMessage(java.awt.Component parent, List<SupplementProduct> listOptionsChoisi , boolean show_options_free,List<Boolean> sizes_enabled) throws BasicException, IOException {

        java.awt.Window window = getWindow(parent);

        JInfoProductsOptions myMsg;
        // getWindow only returns a Frame, a Dialog or a new JFrame, so the Dialog cast in the else
        // branch holds.
        if (window instanceof java.awt.Frame) {
            myMsg = new JInfoProductsOptions((Frame) window, true);
        } else {
            myMsg = new JInfoProductsOptions((Dialog) window, true);
        }

        myMsg.setPreferredSize(new java.awt.Dimension(650,500));
        // Returns only after the modal dialog closes, carrying the list and the confirmation flag.
        return myMsg.init(listOptionsChoisi, show_options_free,sizes_enabled);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanelProduct = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE makes the window's close control end the modal wait just as the button
        // does, but without setting result[1] to true.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // This 700×600 size is replaced by the 650×500 set at the end of this method and again in
        // init.
        setSize(new java.awt.Dimension(700, 600));
        setType(java.awt.Window.Type.POPUP);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(650, 500));

        jPanelProduct.setMinimumSize(new java.awt.Dimension(500, 500));
        // This fixed preferred size is only a starting value; loadPaneProducts replaces it with a
        // height that grows with the number of supplements, which is what lets the scroll pane
        // scroll.
        jPanelProduct.setPreferredSize(new java.awt.Dimension(500, 500));
        jScrollPane1.setViewportView(jPanelProduct);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jButton1.setBackground(new java.awt.Color(129, 207, 224));
        jButton1.setText("Valider");
        jButton1.setPreferredSize(new java.awt.Dimension(700, 40));
        // Delegates to jButton1ActionPerformed, the only path that marks the result confirmed.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1, java.awt.BorderLayout.SOUTH);

        setSize(new java.awt.Dimension(650, 500));
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Confirms the dialog: result[0] already refers to the same list and every edit was applied by
     * listeners while typing, so only the flag changes; dispose then releases the blocked
     * setVisible call in init.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        result[0] = listOptionsChoisi;
        result[1] = true;
        this.dispose();
    }

    /**
     * Builds one panel per supplement, sizing columns from the count of enabled sizes, then sets
     * the content height and lays the panels out through showPanes.
     */
    private void loadPaneProducts(boolean show_options_free) {
        // one column for the row titles plus one per enabled size
        int number_nodes = 1;
        // A column counts only when the global AppLocal flag and the matching sizes_enabled entry
        // are both true; && skips the list lookup whenever the flag is off.
        if(AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && sizes_enabled.get(0)){
            number_nodes++;
        }
        if(AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && sizes_enabled.get(1)){
            number_nodes++;
        }
        if(AppLocal.PRODUCT_SIZE_MEGA_ENABLED && sizes_enabled.get(2)){
            number_nodes++;
        }
        if(AppLocal.PRODUCT_SIZE1_ENABLED && sizes_enabled.get(3)){
            number_nodes++;
        }
        if(AppLocal.PRODUCT_SIZE2_ENABLED && sizes_enabled.get(4)){
            number_nodes++;
        }
        if(AppLocal.PRODUCT_SIZE3_ENABLED && sizes_enabled.get(5)){
            number_nodes++;
        }
        System.out.println("+++++++++++++ number_size : "+number_nodes);
        // Splits 90% of the base width among the columns and subtracts one pixel: with three sizes
        // number_nodes is 4 and 540 / 4 − 1 gives 134, and with no sizes the single title column
        // gets 539.
        width_nodes = (width_pane_supplement*0.90)/ number_nodes;
        width_nodes --;
        
        // Clears the content panel before rebuilding; showPanes clears it again before adding the
        // stored panels.
        jPanelProduct.removeAll();
        
        int height_pane_info_supplement = 0;
        
        // Each supplement gets two alternative detail views built up front, the per-size grid and
        // the single-value row, and only one is visible at a time, so the many-size check box just
        // swaps visibility.
        for (SupplementProduct suppelement : listOptionsChoisi) {
            // Sub-panels handed to the two loadPaneInfoSupplement overloads, which size and fill
            // them; the name-size, free, min and max panels belong to the per-size view, the
            // min/max and simple free panels to the single-value view.
            JPanel paneNameSize = new JPanel();
            JPanel paneFreeOptions = new JPanel();
            JPanel paneMinOptions = new JPanel();
            JPanel paneMaxOptions = new JPanel();
            JPanel paneSimpleInfoSupplement = new JPanel();
            JPanel paneInfoSupplement = new JPanel();
            JPanel paneMinMaxOptions = new JPanel();
            JPanel paneSimpleFreeOptions = new JPanel();
            
            JPanel paneSupplement = new JPanel();
            paneSupplement.setLayout(new FlowLayout(FlowLayout.LEFT));
            
            JPanel paneNameSupplement = new JPanel();
            paneNameSupplement.setLayout(new FlowLayout(FlowLayout.LEFT));
            paneInfoSupplement.setLayout(new FlowLayout(FlowLayout.LEFT));
            paneSimpleInfoSupplement.setLayout(new FlowLayout(FlowLayout.LEFT));
            
            JLabel name_supplement = new JLabel(suppelement.getName());
            // Starts from the supplement's isMany_size value; its listener below switches views
            // and writes the choice back.
            JCheckBox many_size = new JCheckBox("Différentes tailles");
            many_size.setSelected(suppelement.isMany_size());
            // Two check boxes mirror the same has_options value, one in the header row for the
            // per-size view and one inside the single-value row, so each view has its own toggle.
            JCheckBox has_limit_option = new JCheckBox("min/max Options");
            JCheckBox has_limit_option_simple = new JCheckBox("min/max Options");
            
            // Header row spans 98% of the base width, 588 pixels, of which the name, many-size box
            // and limit box take 120, 180 and 132.
            paneNameSupplement.setPreferredSize(new Dimension( (int)(width_pane_supplement* 0.98), 40));
            
            name_supplement.setPreferredSize(new Dimension( (int)(width_pane_supplement*0.2), 35));
            many_size.setPreferredSize(new Dimension( (int)(width_pane_supplement*0.3), 35));
            has_limit_option.setPreferredSize(new Dimension( (int)(width_pane_supplement*0.22), 35));
            has_limit_option_simple.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.22), 35));

            paneNameSupplement.add(name_supplement);
            paneNameSupplement.add(many_size);
            paneNameSupplement.add(has_limit_option);
            
            // The overload taking the size panels builds the 250-pixel per-size grid; the next
            // call, passing the simple check box, builds the 60-pixel single-value row.
            loadPaneInfoSupplement(suppelement, paneInfoSupplement,paneNameSize,paneMinOptions,paneMaxOptions,paneFreeOptions,show_options_free);
            loadPaneInfoSupplement(suppelement, paneSimpleInfoSupplement,paneMinMaxOptions,paneSimpleFreeOptions,show_options_free,has_limit_option_simple);
            
            paneSupplement.requestFocus();
            
            // Initial state is set before any ItemListener is attached, so these setSelected calls
            // do not write back into the supplement.
            has_limit_option.setSelected(suppelement.getHas_options());
            has_limit_option_simple.setSelected(suppelement.getHas_options());
            
            // Min and max rows show only while limits are enabled; the header row and the
            // free-options row stay visible either way.
            paneMinOptions.setVisible(has_limit_option.isSelected());
            paneMaxOptions.setVisible(has_limit_option.isSelected());
            
            paneMinMaxOptions.setVisible(has_limit_option_simple.isSelected());
            
            paneInfoSupplement.setVisible(suppelement.isMany_size());
            paneSimpleInfoSupplement.setVisible(!suppelement.isMany_size());
            // The header limit box belongs to the per-size view and is hidden with it; the
            // single-value view uses has_limit_option_simple instead.
            has_limit_option.setVisible(suppelement.isMany_size());
            
            // Both limit boxes write the same has_options property, but each listener only updates
            // its own view's panels and box, so toggling one leaves the other box with its earlier
            // check state.
            has_limit_option.addItemListener((evt) -> {
                paneMinOptions.setVisible(has_limit_option.isSelected());
                paneMaxOptions.setVisible(has_limit_option.isSelected());
                suppelement.setHas_options(has_limit_option.isSelected());
            });
            has_limit_option_simple.addItemListener((evt) -> {
                paneMinMaxOptions.setVisible(has_limit_option_simple.isSelected());
                suppelement.setHas_options(has_limit_option_simple.isSelected());
            });
            
            // Switching views changes the panel height, 350 for the per-size grid and 100 for the
            // single row, and calls showPanes so the content panel revalidates with the new
            // preferred size.
            many_size.addItemListener((evt) -> {
                if(many_size.isSelected()){
                    height_pane_supplement = 350;
                    has_limit_option.setVisible(true);
                    paneInfoSupplement.setVisible(true);
                    paneSimpleInfoSupplement.setVisible(false);
                }else{
                    height_pane_supplement = 100;
                    has_limit_option.setVisible(false);
                    paneInfoSupplement.setVisible(false);
                    paneSimpleInfoSupplement.setVisible(true);
                }
                // Writes the choice back after updating visibility, so the supplement's many-size
                // flag matches the view on screen.
                suppelement.setMany_size(many_size.isSelected());
                paneSupplement.setPreferredSize(new Dimension( (int)(width_pane_supplement*0.98), height_pane_supplement));
                showPanes();
            });
            
            // Same height rule as the listener, applied to the starting state.
            if(suppelement.isMany_size())
                height_pane_supplement = 350;
            else    height_pane_supplement = 100;
            
            paneSupplement.setPreferredSize(new Dimension( (int)(width_pane_supplement*0.98), height_pane_supplement));
            
            paneSupplement.add(paneNameSupplement);
            paneSupplement.add(paneInfoSupplement);
            paneSupplement.add(paneSimpleInfoSupplement);
            
            // Panels are not added to jPanelProduct here; showPanes does that from the map after
            // the loop.
            map_panes.put(suppelement.getiD(), paneSupplement);
            
            // Adds a fixed 400 pixels per supplement whichever view is shown, more than the 350
            // used by the taller view.
            height_pane += 400;
        }
        
        double height_pane_products = listOptionsChoisi.size()*height_pane_supplement*1.1;
        
        // Content width is 95% of the base width, 570 pixels; the height accumulated in
        // height_pane decides how far the scroll pane can scroll.
        jPanelProduct.setPreferredSize(new java.awt.Dimension((int)(width_pane_supplement*0.95), height_pane));
        
        
        showPanes();
    }
    
    /**
     * Rebuilds the content panel from map_panes; revalidate recomputes layout after panels change
     * size or visibility, and repaint redraws the area left by removed components.
     */
    private void showPanes(){
        jPanelProduct.removeAll();
        
        for (JPanel paneSupplement : map_panes.values()) {
            jPanelProduct.add(paneSupplement);
        }
        jPanelProduct.revalidate();
        jPanelProduct.repaint();
                
    }
    
    /**
     * Header row of the per-size grid: an empty cell over the title column, then one label per
     * enabled size, each width_nodes wide. At height 250 the row is 50 pixels and each cell 47,
     * since 250 × 0.19 = 47.5 truncates.
     */
    private void createPaneLabelSizes(JPanel paneNameSize, SupplementProduct supplement, int height_pane_info_supplement) {
        paneNameSize.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.94), (int) (height_pane_info_supplement * 0.2)));
        
        JLabel label_empty = new JLabel();
        label_empty.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
        paneNameSize.add(label_empty);
        
        // The first three sizes use fixed captions S, M and L; the other three take their captions
        // from AppLocal, in the same order the column count used.
        if(AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && sizes_enabled.get(0)){
            JLabel label_size1 = new JLabel("S");
            label_size1.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            paneNameSize.add(label_size1);
        }
        if(AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && sizes_enabled.get(1)){
            JLabel label_size2 = new JLabel("M");
            label_size2.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            paneNameSize.add(label_size2);
        }
        if(AppLocal.PRODUCT_SIZE_MEGA_ENABLED && sizes_enabled.get(2)){
            JLabel label_size3 = new JLabel("L");
            label_size3.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            paneNameSize.add(label_size3);
        }
        if(AppLocal.PRODUCT_SIZE1_ENABLED && sizes_enabled.get(3)){
            JLabel label_size4 = new JLabel(AppLocal.PRODUCT_SIZE1);
            label_size4.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            paneNameSize.add(label_size4);
        }
        if(AppLocal.PRODUCT_SIZE2_ENABLED && sizes_enabled.get(4)){
            JLabel label_size5 = new JLabel(AppLocal.PRODUCT_SIZE2);
            label_size5.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            paneNameSize.add(label_size5);
        }
        if(AppLocal.PRODUCT_SIZE3_ENABLED && sizes_enabled.get(5)){
            JLabel label_size6 = new JLabel(AppLocal.PRODUCT_SIZE3);
            label_size6.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            paneNameSize.add(label_size6);
        }
    }
    
    /**
     * Free-options row: a title cell followed by one field per enabled size, in the same order and
     * width as the header so the columns line up.
     */
    private void createPaneFreeOptions(JPanel paneFreeOptions, SupplementProduct supplement, int height_pane_info_supplement) {
        paneFreeOptions.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.94), (int) (height_pane_info_supplement * 0.2)));

        JLabel label_free_option_size = new JLabel("Options gratuites");
        label_free_option_size.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
        paneFreeOptions.add(label_free_option_size);
        
        if(AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && sizes_enabled.get(0)){
            // The first size column edits the unsuffixed option_free value, the same one the
            // single-value view edits, so both views share it.
            JTextField option_free_size1 = new JTextField(String.valueOf(supplement.getOption_free()));
            option_free_size1.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            // Every numeric field in this dialog tags its document with the vkType property set to
            // 1.
            option_free_size1.getDocument().putProperty("vkType", 1);
            option_free_size1.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    // Each key release reparses the whole text; an empty field stores 0, and text
                    // that is not an integer makes parseInt throw NumberFormatException, leaving
                    // the stored value unchanged.
                    supplement.setOption_free(Integer.parseInt((option_free_size1.getText().isEmpty())?"0":option_free_size1.getText()));
                }
            });
            paneFreeOptions.add(option_free_size1);
        }
        
        if(AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && sizes_enabled.get(1)){
            // Later columns map to the _sizeN accessors in order, column 2 to the _size2 pair and
            // so on up to _size6.
            JTextField option_free_size2 = new JTextField(String.valueOf(supplement.getOption_free_size2()));
            option_free_size2.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            option_free_size2.getDocument().putProperty("vkType", 1);
            option_free_size2.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setOption_free_size2(Integer.parseInt((option_free_size2.getText().isEmpty())?"0":option_free_size2.getText()));
                }
            });
            paneFreeOptions.add(option_free_size2);
        }
        if(AppLocal.PRODUCT_SIZE_MEGA_ENABLED && sizes_enabled.get(2)){
            JTextField option_free_size3 = new JTextField(String.valueOf(supplement.getOption_free_size3()));
            option_free_size3.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            option_free_size3.getDocument().putProperty("vkType", 1);
            option_free_size3.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setOption_free_size3(Integer.parseInt((option_free_size3.getText().isEmpty())?"0":option_free_size3.getText()));
                }
            });
            paneFreeOptions.add(option_free_size3);
        }
        if(AppLocal.PRODUCT_SIZE1_ENABLED && sizes_enabled.get(3)){
            System.out.println("+++++++++++++++ add text size 4");
            JTextField option_free_size4 = new JTextField(String.valueOf(supplement.getOption_free_size4()));
            option_free_size4.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            option_free_size4.getDocument().putProperty("vkType", 1);
            option_free_size4.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setOption_free_size4(Integer.parseInt((option_free_size4.getText().isEmpty())?"0":option_free_size4.getText()));
                }
            });
            paneFreeOptions.add(option_free_size4);
        }
        if(AppLocal.PRODUCT_SIZE2_ENABLED && sizes_enabled.get(4)){
            JTextField option_free_size5 = new JTextField(String.valueOf(supplement.getOption_free_size5()));
            option_free_size5.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            option_free_size5.getDocument().putProperty("vkType", 1);
            option_free_size5.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setOption_free_size5(Integer.parseInt((option_free_size5.getText().isEmpty())?"0":option_free_size5.getText()));
                }
            });
            paneFreeOptions.add(option_free_size5);
        }
        if(AppLocal.PRODUCT_SIZE3_ENABLED && sizes_enabled.get(5)){
            JTextField option_free_size6 = new JTextField(String.valueOf(supplement.getOption_free_size6()));
            option_free_size6.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            option_free_size6.getDocument().putProperty("vkType", 1);
            option_free_size6.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setOption_free_size6(Integer.parseInt((option_free_size6.getText().isEmpty())?"0":option_free_size6.getText()));
                }
            });
            paneFreeOptions.add(option_free_size6);
        }
        System.out.println("++++++++++++++ paneFreeOptions nodes : " + paneFreeOptions.getComponents().length);
    }
    
    
    /**
     * Min row, laid out like the free-options row; its first column edits the same min_options
     * value as the single-value view's Min field.
     */
    private void createPaneMinOptions(JPanel paneMinOptions, SupplementProduct supplement, int height_pane_info_supplement) {
        paneMinOptions.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.94), (int) (height_pane_info_supplement * 0.2)));

        JLabel label_min_options_size = new JLabel("Min");
        label_min_options_size.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
        paneMinOptions.add(label_min_options_size);
        
        if(AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && sizes_enabled.get(0)){
            JTextField min_options_size1 = new JTextField(String.valueOf(supplement.getMin_options()));
            min_options_size1.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            min_options_size1.getDocument().putProperty("vkType", 1);
            min_options_size1.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    // An empty field stores 0 here as well.
                    supplement.setMin_options(Integer.parseInt((min_options_size1.getText().isEmpty())?"0":min_options_size1.getText()));
                }
            });
            paneMinOptions.add(min_options_size1);
        }

        if(AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && sizes_enabled.get(1)){
            JTextField min_options_size2 = new JTextField(String.valueOf(supplement.getMin_options_size2()));
            min_options_size2.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            min_options_size2.getDocument().putProperty("vkType", 1);
            min_options_size2.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMin_options_size2(Integer.parseInt((min_options_size2.getText().isEmpty())?"0":min_options_size2.getText()));
                }
            });
            paneMinOptions.add(min_options_size2);
        }

        if(AppLocal.PRODUCT_SIZE_MEGA_ENABLED && sizes_enabled.get(2)){
            JTextField min_options_size3 = new JTextField(String.valueOf(supplement.getMin_options_size3()));
            min_options_size3.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            min_options_size3.getDocument().putProperty("vkType", 1);
            min_options_size3.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMin_options_size3(Integer.parseInt((min_options_size3.getText().isEmpty())?"0":min_options_size3.getText()));
                }
            });
            paneMinOptions.add(min_options_size3);
        }
        
        if(AppLocal.PRODUCT_SIZE1_ENABLED && sizes_enabled.get(3)){
            JTextField min_options_size4 = new JTextField(String.valueOf(supplement.getMin_options_size4()));
            min_options_size4.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            min_options_size4.getDocument().putProperty("vkType", 1);
            min_options_size4.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMin_options_size4(Integer.parseInt((min_options_size4.getText().isEmpty())?"0":min_options_size4.getText()));
                }
            });
            paneMinOptions.add(min_options_size4);
        }

        if(AppLocal.PRODUCT_SIZE2_ENABLED && sizes_enabled.get(4)){
            JTextField min_options_size5 = new JTextField(String.valueOf(supplement.getMin_options_size5()));
            min_options_size5.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            min_options_size5.getDocument().putProperty("vkType", 1);
            min_options_size5.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMin_options_size5(Integer.parseInt((min_options_size5.getText().isEmpty())?"0":min_options_size5.getText()));
                }
            });
            paneMinOptions.add(min_options_size5);
        }

        if(AppLocal.PRODUCT_SIZE3_ENABLED && sizes_enabled.get(5)){
            JTextField min_options_size6 = new JTextField(String.valueOf(supplement.getMin_options_size6()));
            min_options_size6.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            min_options_size6.getDocument().putProperty("vkType", 1);
            min_options_size6.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMin_options_size6(Integer.parseInt((min_options_size6.getText().isEmpty())?"0":min_options_size6.getText()));
                }
            });
            paneMinOptions.add(min_options_size6);
        }
    }
    
    /**
     * Max row mirroring the min row; an empty field here stores 0, unlike the single-value Max
     * field, which stores 20.
     */
    private void createPaneMaxOptions(JPanel paneMaxOptions, SupplementProduct supplement, int height_pane_info_supplement) {
        paneMaxOptions.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.94), (int) (height_pane_info_supplement * 0.2)));

        JLabel label_max_options_size = new JLabel("Max");
        label_max_options_size.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
        paneMaxOptions.add(label_max_options_size);
        
        if(AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && sizes_enabled.get(0)){
            JTextField max_options_size1 = new JTextField(String.valueOf(supplement.getMax_options()));
            max_options_size1.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            max_options_size1.getDocument().putProperty("vkType", 1);
            max_options_size1.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMax_options(Integer.parseInt((max_options_size1.getText().isEmpty())?"0":max_options_size1.getText()));
                }
            });
            paneMaxOptions.add(max_options_size1);
        }

        if(AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && sizes_enabled.get(1)){
            JTextField max_options_size2 = new JTextField(String.valueOf(supplement.getMax_options_size2()));
            max_options_size2.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            max_options_size2.getDocument().putProperty("vkType", 1);
            max_options_size2.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMax_options_size2(Integer.parseInt((max_options_size2.getText().isEmpty())?"0":max_options_size2.getText()));
                }
            });
            paneMaxOptions.add(max_options_size2);
        }

        if(AppLocal.PRODUCT_SIZE_MEGA_ENABLED && sizes_enabled.get(2)){
            JTextField max_options_size3 = new JTextField(String.valueOf(supplement.getMax_options_size3()));
            max_options_size3.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            max_options_size3.getDocument().putProperty("vkType", 1);
            max_options_size3.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMax_options_size3(Integer.parseInt((max_options_size3.getText().isEmpty())?"0":max_options_size3.getText()));
                }
            });
            paneMaxOptions.add(max_options_size3);
        }
        if(AppLocal.PRODUCT_SIZE1_ENABLED && sizes_enabled.get(3)){
            JTextField max_options_size4 = new JTextField(String.valueOf(supplement.getMax_options_size4()));
            max_options_size4.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            max_options_size4.getDocument().putProperty("vkType", 1);
            max_options_size4.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMax_options_size4(Integer.parseInt((max_options_size4.getText().isEmpty())?"0":max_options_size4.getText()));
                }
            });
            paneMaxOptions.add(max_options_size4);
        }
        if(AppLocal.PRODUCT_SIZE2_ENABLED && sizes_enabled.get(4)){
            JTextField max_options_size5 = new JTextField(String.valueOf(supplement.getMax_options_size5()));
            max_options_size5.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            max_options_size5.getDocument().putProperty("vkType", 1);
            max_options_size5.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMax_options_size5(Integer.parseInt((max_options_size5.getText().isEmpty())?"0":max_options_size5.getText()));
                }
            });
            paneMaxOptions.add(max_options_size5);
        }
        if(AppLocal.PRODUCT_SIZE3_ENABLED && sizes_enabled.get(5)){
            JTextField max_options_size6 = new JTextField(String.valueOf(supplement.getMax_options_size6()));
            max_options_size6.setPreferredSize(new Dimension((int) width_nodes, (int) (height_pane_info_supplement * 0.19)));
            max_options_size6.getDocument().putProperty("vkType", 1);
            max_options_size6.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    supplement.setMax_options_size6(Integer.parseInt((max_options_size6.getText().isEmpty())?"0":max_options_size6.getText()));
                }
            });
            paneMaxOptions.add(max_options_size6);
        }
    }
   
    /**
     * Single-value limits: one Min and one Max field editing min_options and max_options, which
     * are also the first size column of the per-size grid. At height 60 the pane is 252 × 54
     * pixels and each cell 48 high.
     */
    private void createPaneMinMaxOption(JPanel paneMinMaxOptions, SupplementProduct suppelement, int height_pane_info_supplement) {
        
        JLabel title_min = new JLabel("Min");
        JLabel title_max = new JLabel("Max");
        JTextField min_option = new JTextField(String.valueOf(suppelement.getMin_options()));
        JTextField max_option = new JTextField(String.valueOf(suppelement.getMax_options()));
        
        paneMinMaxOptions.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.42), (int) (height_pane_info_supplement * 0.9)));
        
        title_min.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.08), (int) (height_pane_info_supplement * 0.8)));
        min_option.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.1), (int) (height_pane_info_supplement * 0.8)));
        title_max.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.08), (int) (height_pane_info_supplement * 0.8)));
        max_option.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.1), (int) (height_pane_info_supplement * 0.8)));
        
        min_option.getDocument().putProperty("vkType", 1);
        max_option.getDocument().putProperty("vkType", 1);
        
        min_option.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent ke) {
            }

            @Override
            public void keyPressed(KeyEvent ke) {
            }

            @Override
            public void keyReleased(KeyEvent ke) {
                suppelement.setMin_options(Integer.parseInt((min_option.getText().isEmpty())?"0":min_option.getText()));
            }
        });
        max_option.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent ke) {
            }

            @Override
            public void keyPressed(KeyEvent ke) {
            }

            @Override
            public void keyReleased(KeyEvent ke) {
                // An empty Max field stores 20, while an empty Min field stores 0.
                suppelement.setMax_options(Integer.parseInt((max_option.getText().isEmpty())?"20":max_option.getText()));
            }
        });

        paneMinMaxOptions.add(title_min);
        paneMinMaxOptions.add(min_option);
        paneMinMaxOptions.add(title_max);
        paneMinMaxOptions.add(max_option);
        
    }
    
    // panel shown when the supplement has different values per size
    private void loadPaneInfoSupplement(SupplementProduct suppelement,JPanel paneInfoSupplement,JPanel paneNameSize,JPanel paneMinOptions,JPanel paneMaxOptions,JPanel paneFreeOptions,boolean show_options_free) {
        // Fixed grid height; each row takes 20% of it, 50 pixels, so header, free, min and max
        // rows use 200 of the 250.
        int height_pane_info_supplement = 250;
        
        paneInfoSupplement.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.95), height_pane_info_supplement));
        
        // All three builders fill the panels passed in, including min and max, which the caller
        // keeps hidden until limits are enabled.
        createPaneLabelSizes(paneNameSize, suppelement, height_pane_info_supplement);
        createPaneMinOptions(paneMinOptions, suppelement, height_pane_info_supplement);
        createPaneMaxOptions(paneMaxOptions, suppelement, height_pane_info_supplement);
        
        paneInfoSupplement.add(paneNameSize);
        
        // When free options are hidden, paneFreeOptions is left empty and never added, so the grid
        // shows only the header, Min and Max rows.
        if(show_options_free){
            createPaneFreeOptions(paneFreeOptions, suppelement, height_pane_info_supplement);
            paneInfoSupplement.add(paneFreeOptions);
        }
        
        // The add order fixes the row order: header, free options, then Min and Max.
        paneInfoSupplement.add(paneMinOptions);
        paneInfoSupplement.add(paneMaxOptions);
        
        System.out.println("++++++++++++++ paneFreeOptions nodes 2 : " + paneFreeOptions.getComponents().length);
        
    }
    
    /**
     * Single free-options field with its title, 168 × 54 pixels at height 60; it edits
     * option_free, the same value as the first per-size column.
     */
    private void createPaneSimpleFreeoptions(JPanel paneSimpleFreeOptions, SupplementProduct suppelement, int height_pane_info_supplement) {
        
        paneSimpleFreeOptions.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.28), (int) (height_pane_info_supplement * 0.9)));
        
        JTextField option_free =  new JTextField(String.valueOf(suppelement.getOption_free()));
        
        JLabel title_free = new JLabel("option gratuit");
        title_free.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.15), (int) (height_pane_info_supplement * 0.8)));
        option_free.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.1), (int) (height_pane_info_supplement * 0.8)));
        
        
        option_free.getDocument().putProperty("vkType", 1);
        option_free.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent ke) {
            }

            @Override
            public void keyPressed(KeyEvent ke) {
            }

            @Override
            public void keyReleased(KeyEvent ke) {
                // Empty text stores 0, as in the per-size free fields.
                suppelement.setOption_free(Integer.parseInt((option_free.getText().isEmpty())?"0":option_free.getText()));
            }
        });
        
        paneSimpleFreeOptions.add(title_free);
        paneSimpleFreeOptions.add(option_free);
        
    }
    
    
    // panel shown when the supplement has a single value for all sizes
    private void loadPaneInfoSupplement(SupplementProduct suppelement,JPanel paneInfoSupplement,JPanel paneMinMaxOptions, JPanel paneSimpleFreeOptions,boolean show_options_free,JCheckBox has_limit_option) {
        // Row height for the single-value view; its sub-panels take 90% of it, 54 pixels.
        int height_pane_info_supplement = 60;
        
        paneInfoSupplement.setPreferredSize(new Dimension((int) (width_pane_supplement * 0.95), height_pane_info_supplement));
        
        createPaneMinMaxOption(paneMinMaxOptions,suppelement, height_pane_info_supplement);
        // The free field comes first, then the limit check box, then the Min/Max pane, whose
        // visibility the caller ties to that check box.
        if(show_options_free){
            createPaneSimpleFreeoptions(paneSimpleFreeOptions, suppelement, height_pane_info_supplement);
            paneInfoSupplement.add(paneSimpleFreeOptions);
        }
        
        paneInfoSupplement.add(has_limit_option);
        paneInfoSupplement.add(paneMinMaxOptions);
        
    }
    
    
    /**
     * Components created in initComponents; they are null until it runs, which is why init calls
     * it before touching them.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanelProduct;
    private javax.swing.JScrollPane jScrollPane1;
}
