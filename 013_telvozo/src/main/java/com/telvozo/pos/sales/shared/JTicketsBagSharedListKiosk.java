/*
 * Modal kiosk dialog that lists open shared tickets grouped by delivery mode, and lets the user
 * inspect, pay, print or delete one, move or merge tickets, or hand one to a driver. newJDialog
 * builds and sizes the window; showTicketsList then applies permissions, calls loadTickets and
 * blocks until the dialog is disposed, returning the chosen token or null. Selecting a mode builds
 * its card of ticket buttons on the first visit, and pressing a button loads that ticket into the
 * right-hand panel. Move and merge take two steps: a button press stores the current ticket as a
 * clipboard, and the next mode selection or ticket press completes the change.
 */
package com.telvozo.pos.sales.shared;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogTab;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.inventory.TaxCategoryInfo;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.DataLogicReceipts;
import com.telvozo.pos.sales.JPanelTicketKiosk;
import com.telvozo.pos.sales.JTicketLines;
import com.telvozo.pos.sales.ScriptArg;
import com.telvozo.pos.sales.TaxesException;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.sales.TicketsEditor;
import com.telvozo.pos.sales.restaurant.RestaurantDBUtils;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.FindTokensInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.JComboBoxList;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * Undecorated modal dialog. Instances come only from newJDialog, because the private constructors
 * leave app, the child components and the parent panel unset until getDialog fills them in.
 */
public class JTicketsBagSharedListKiosk extends javax.swing.JDialog {

    /**
     * Application context, assigned by getDialog before initComponents runs, since initComponents
     * reads the font name from its properties.
     */
    private AppView app;
    /**
     * Token summary of the ticket currently selected, set on each mouse press. showTicketsList
     * returns it, so Cancel and delete reset it to null, while a double-click or the add-items
     * button closes the dialog with it still set.
     */
    private FindTokensInfo m_sDialogTicket;
    /**
     * Delivery-mode names that already have a card in m_jTickets, so selectCategoryPanel queries
     * and builds each mode's buttons only once; loadTickets clears it on every reload so the cards
     * are built again.
     */
    private Set<String> m_categoriesset = new HashSet<>();
    private DataLogicReceipts dlReceipts;
    private DataLogicSystem dlSystem;    
    private DataLogicSales dlSales;      
    /**
     * Line table for the selected ticket, created in showTicketsList from the Ticket.LineKiosk
     * layout resource.
     */
    private JTicketLines m_ticketlines;   
    /**
     * Printer parser used by the print button to send the evaluated preview template to the ticket
     * device.
     */
    private TicketParser m_TTP;
    /**
     * Full ticket read from the database for m_sDialogTicket; null when nothing is selected or the
     * read returned no ticket, which is the case refreshTicket uses to clear the panel.
     */
    private TicketInfo m_oTicket;
    /**
     * Tax logic borrowed from the kiosk ticket panel; used to attach tax info to each line before
     * display and to recalculate taxes before printing.
     */
    private TaxesLogic taxeslogic;  
    /**
     * Parent panel that opened the dialog; its updateCount is called after a delete or merge
     * changes the number of shared tickets.
     */
    private JTicketsBagSharedKiosk ticketsbagshared;
    /**
     * Query for the driver list shown by the driver button.
     */
    private SentenceList m_sentdriver;    
    /**
     * Ticket button currently highlighted; delete removes it, driver checks it is on the visible
     * card, and repaintSelection resets highlights around it.
     */
    private JButton curButton;
    /**
     * Ticket button stored by the Move or Merge button. While it is non-null and Move or Merge is
     * disabled, the next mode selection completes a move or the next ticket press completes a
     * merge.
     */
    private JButton clipboardButton;
    /**
     * Category entry that was selected when the clipboard was filled; its count and total are
     * lowered once the clipboard ticket leaves that mode.
     */
    private CategoryInfo clipboardCategory;
    private TicketsEditor panelticket;
    private RestaurantDBUtils restDB;
    /**
     * KOT-approval permission; it widens the grouping query and is passed on to the per-mode
     * ticket query.
     */
    private boolean apvKOT;
    /**
     * Blind-cash permission; when set, the net total label is hidden and category cells show only
     * the mode name, without count or total.
     */
    private boolean blindCC;    
    
    /**
     * Private; only getDialog calls this, choosing the overload that matches the owning window
     * type.
     */
    private JTicketsBagSharedListKiosk(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JTicketsBagSharedListKiosk(Dialog parent, boolean modal) {
        super(parent, modal);
    }   

    /**
     * Entry point after newJDialog. It stores the editor, reads the user's permissions, fetches
     * the data beans, builds the line table and printer parser, and loads the tickets. Because the
     * dialog is modal, setVisible blocks, and the method returns m_sDialogTicket only after the
     * dialog has been disposed. panelticket must be a JPanelTicketKiosk, or the cast further down
     * throws ClassCastException. It throws BasicException if the initial load fails.
     */
    public FindTokensInfo showTicketsList(TicketsEditor panelticket) throws BasicException{
        
        this.panelticket = panelticket;
        AppUser user = app.getAppUserView().getUser();
        apvKOT = user.hasPermission("sales.ApproveKOT");
        blindCC = user.hasPermission("closecash.blindcash");
        // Hiding the label also switches off the net total, since refreshSharedTokens only
        // computes it while the label is visible.
        if (blindCC)
            m_jNetTotal.setVisible(false);
        btnDelete.setVisible(user.hasPermission("sales.DeleteTicket"));
        btnPay.setVisible(user.hasPermission("sales.Total"));
        btnPrint.setVisible(user.hasPermission("button.print"));
        // Move is shown only with the cancel-KOT permission.
        btnMove.setVisible(user.hasPermission("sales.CancelKOT")); //move and merge use the same permission
        // Merge copies Move's visibility instead of checking a permission of its own.
        btnMerge.setVisible(btnMove.isVisible());
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");               
        dlReceipts = (DataLogicReceipts) app.getBean("com.telvozo.pos.sales.DataLogicReceipts");
        restDB = new RestaurantDBUtils(app);        
        // Line table layout comes from the Ticket.LineKiosk XML resource and fills the centre of
        // the ticket panel.
        m_ticketlines = new JTicketLines(dlSystem.getResourceAsXML("Ticket.LineKiosk"));
        m_jPanTicket.add(m_ticketlines, BorderLayout.CENTER);    
        m_TTP = new TicketParser(app.getDeviceTicket(), dlSystem);
        // Taxes come from the kiosk editor so that lines shown here are taxed the same way as in
        // that editor.
        taxeslogic = ((JPanelTicketKiosk) panelticket).getTaxesLogic();
        
        m_sentdriver = dlSales.getDriverList();
       
        // Renderer must be set before loadTickets installs the model and the first cells are
        // painted.
        m_jListCategories.setCellRenderer(new CategoryRenderer());
        
        // Loads the data before the modal setVisible call, because that call does not return until
        // the dialog closes.
        loadTickets();
        
        setVisible(true);
        
        return m_sDialogTicket;
    }

    /**
     * Rebuilds the category list from the database and resets all selection and clipboard state,
     * so a reload always starts with no ticket chosen and no pending move or merge. Selecting
     * index 0 triggers selectCategoryPanel for the first mode, and the closing refreshTicket(null)
     * clears the ticket panel and re-enables Move and Merge.
     */
    private void loadTickets() throws BasicException {
        
        m_categoriesset.clear();  
        
        m_sDialogTicket = null;
        m_oTicket = null;
        curButton = null;
        clipboardButton = null;
        clipboardCategory = null;
        // Move and Merge stay disabled during the rebuild; refreshTicket at the end of this method
        // enables them again.
        btnMove.setEnabled(false);
        btnMerge.setEnabled(false);
        
        // Groups shared tokens by delivery mode, giving ticket count and summed total per mode.
        // With KOT approval it keeps rows that have a non-zero total or any delivery mode; without
        // it, only tokens with a positive id, plus non-delivery rows with a non-zero total. Users
        // lacking the order-create permission see only rows whose WAITER is their own id. Each row
        // becomes a CategoryInfo, and a NULL delivery is read as None.
        @SuppressWarnings("unchecked")
        List<CategoryInfo> sharedTokens = (List<CategoryInfo>) new StaticSentence(app.getSession(), 
                "SELECT DELIVERY, COUNT(*), SUM(TOTAL) FROM SHAREDTOKENS WHERE " + (apvKOT ? 
                "(TOTAL != 0 OR DELIVERY IS NOT NULL)" : "(TOKENID > 0 OR (DELIVERY IS NULL AND TOTAL != 0))") + 
                (app.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderCreateKiosk") ? 
                "" : (" AND WAITER = '" + app.getAppUserView().getUser().getId() + "'")) +
                " GROUP BY DELIVERY ORDER BY DELIVERY", null, new SerializerReadClass(CategoryInfo.class)).list();
        
        if (sharedTokens != null) {
            int catSize = sharedTokens.size();
            // Optional list of delivery modes from the button panel configuration; modes named
            // there are shown even when they have no tickets.
            String delmodes = panelticket.getJPanelButtons().getProperty("deliverymodes");
            if (delmodes != null && !"".equals(delmodes)){
                // Takes the text between the first '[' and the first ']' and appends None, so a
                // value of deliverymodes[Takeaway, Delivery] yields Takeaway, Delivery and None
                // once trimmed. The value is expected to contain a ']' after its '['.
                String[] modes = (delmodes.substring(delmodes.indexOf('[') + 1, delmodes.indexOf(']')) + ",None").split(",");
                
                for (String delivery : modes) {
                    // Trims each entry in place and skips empty ones, such as the piece left by a
                    // trailing comma.
                    if (!"".equals(delivery = delivery.trim())){
                        boolean found = false;

                        // catSize was fixed before any additions, so only the rows that came from
                        // the database are searched here.
                        for (int i = 0; i < catSize; i++) 
                            if (delivery.equals(sharedTokens.get(i).getDelivery())){                            
                                found = true;
                                break;
                            }
                        // A configured mode with no tickets gets an entry with count 0 and total
                        // 0, so its tab still appears and can be chosen as a move target.
                        if (!found){
                            CategoryInfo c = new CategoryInfo();
                            c.setDelivery(delivery);
                            sharedTokens.add(c);
                        }
                    }
                }
            }
            
            // Moves the None group to the end, but only when it holds tickets; a None entry added
            // from the configuration is already appended at the end. Removing and re-adding inside
            // the for-each loop is followed at once by break, so the iterator is never advanced
            // after the list changes.
            for (CategoryInfo c : sharedTokens) { //Move the None category to the end
                if (c.getDelivery().equals("None") && c.getCount() > 0) {
                    sharedTokens.remove(c);
                    sharedTokens.add(c);
                    break;
                }
            }
               
            // A fresh model on every reload; selecting index 0 fires the selection listener, which
            // builds and shows the first mode's card. On an empty list the index is out of range
            // and nothing is selected.
            m_jListCategories.setModel(new CategoriesListModel(sharedTokens));
            m_jListCategories.setSelectedIndex(0);
        }
        // Net total is recomputed from the new entries before the ticket panel is cleared.
        refreshSharedTokens();
        refreshTicket(null);
    }
     
    /**
     * Sums the totals of every category except None into the net total label. For example,
     * Takeaway 25.00, Delivery 40.00 and None 10.00 give 65.00. Nothing is computed while the
     * label is hidden for blind cash.
     */
    private void refreshSharedTokens() {
        if (m_jNetTotal.isVisible()) {
            double total = 0.0;
            ListModel lm = m_jListCategories.getModel();
            for (int i = 0; i < lm.getSize(); i++){
                CategoryInfo c = (CategoryInfo) lm.getElementAt(i);
                
                if (!c.getDelivery().equals("None"))
                    total += c.getTotal();
            }
            m_jNetTotal.setText(Formats.CURRENCY.formatValue(total));
        }
    }
    
    /**
     * One delivery mode's row: its name, ticket count and summed total. Move, merge and delete
     * change these values in place, so the list cells and net total follow edits without a new
     * query.
     */
    public static class CategoryInfo implements SerializableRead {
        
        private String delivery;
        private int count;
        private double total;
        
        @Override  
        public void readValues(DataRead dr) throws BasicException {
            // A NULL delivery becomes the literal None, the same name used for the card, the
            // net-total exclusion and the move target; a move into None writes NULL back.
            delivery = dr.getString(1) == null ? "None" : dr.getString(1);
            // Columns 2 and 3 are COUNT(*) and SUM(TOTAL) from the grouping query in loadTickets.
            count = dr.getInt(2);
            total = dr.getDouble(3);
        }

        public String getDelivery() {
            return delivery;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }
        
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
        
        /**
         * Currency-formatted total, used in the category cell.
         */
        public String printTotal() {
            return Formats.CURRENCY.formatValue(total);
        }        
    }    
    
    /**
     * Read-only list model over the list built in loadTickets. It keeps the list it is given and
     * never fires change events, so a changed set of modes shows up only when loadTickets installs
     * a new model.
     */
    private class CategoriesListModel extends javax.swing.AbstractListModel {
        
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
     * Draws each category as a fixed icon with HTML text; the icon is loaded from the classpath
     * once, when the renderer is created.
     */
    private class CategoryRenderer extends javax.swing.DefaultListCellRenderer {
        
        private Icon ico = new ImageIcon(getClass().getClassLoader().getResource("com/telvozo/images/kiosk/category.png")); // NOI18N
        
        public CategoryRenderer() {
        }
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            
            // Passes null as the value so the default renderer sets no text of its own; the text
            // is set just below, while selection colours still come from the superclass.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            
            CategoryInfo cat = (CategoryInfo) value;            
            // Bold mode name; unless blind cash is active, the count follows in red on a second
            // line and the formatted total on a third.
            setText("<html><b>" + cat.getDelivery() + (!blindCC ? "<br><font color = red>" + cat.getCount() + "</font><br>" + cat.printTotal() : ""));
            setIcon(ico);
            return this;
        } 
    }
    
    /**
     * Shows the ticket card for one delivery mode, building it on the first visit, and finishes a
     * pending move. A move is pending when Move was pressed, leaving the button disabled and
     * clipboardButton set; choosing this mode then offers to put the clipboard ticket here. Both
     * branches end with the clipboard cleared and Move enabled again. Database errors are shown in
     * a message dialog.
     */
    private void selectCategoryPanel(String catid) {
        
        // Modes listed in showtables-deliverymodes are matched as substrings of the property
        // value, not as whole entries.
        String delmodes = panelticket.getJPanelButtons().getProperty("showtables-deliverymodes", "");
        // Driver is enabled only for a real mode, and only when the mode does not occur in that
        // property; with the property empty, every mode except None allows it.
        btnDriver.setEnabled(!catid.equals("None") && (delmodes.equals("") || !delmodes.contains(catid)));
        try { 
            // The card is built only once per reload; later visits just show it, so buttons added
            // or removed by move, merge or delete stay in place.
            if (!m_categoriesset.contains(catid)) {

                // One catalog tab per mode, registered in the CardLayout under the mode name so it
                // can be shown by that name.
                JCatalogTab jcurrTab = new JCatalogTab();   
                jcurrTab.applyComponentOrientation(getComponentOrientation());
                
                m_jTickets.add(jcurrTab, catid);
                m_categoriesset.add(catid);                   
                
                // Users with the order-create permission pass null and see all waiters' tickets;
                // others pass their own id. The KOT flag is passed through as well.
                java.util.List<FindTokensInfo> tickets = dlReceipts.getSharedTokensList(
                        catid, app.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderCreateKiosk") ? null : app.getAppUserView().getUser().getId(), apvKOT);

                
                // Fixed 110 by 110 buttons in the default button colour; repaintSelection relies
                // on that colour to tell an unhighlighted button from the highlighted one.
                Dimension d = new Dimension (110,110);
                Color background = javax.swing.UIManager.getColor("Button.background");
                
                for (FindTokensInfo t : tickets) {
                    // Each button's listener is bound to its own token, and the HTML label comes
                    // from getTokenLabel.
                    jcurrTab.addButton(new SelectedMouseAction(t), getTokenLabel(t), d, background);
                }
            }             
            
            // Shows the named card; CardLayout makes only that card visible, which the loops below
            // and btnDriverActionPerformed use to find the current card.
            CardLayout cl = (CardLayout)(m_jTickets.getLayout());
            cl.show(m_jTickets, catid);
            // Pending move. Pressing another ticket first runs refreshTicket, which re-enables
            // Move, so the move lapses without a prompt; while it is pending, m_sDialogTicket and
            // m_oTicket still describe the clipboard ticket.
            if (!btnMove.isEnabled() && clipboardButton != null) {
                if (JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.moveticketquestion", m_sDialogTicket.getTokenid()), AppLocal.getIntString("message.moveticket"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        
                    // None is stored as a NULL delivery, the reverse of the mapping in
                    // CategoryInfo.readValues.
                    m_oTicket.setDelivery("None".equals(catid) ? null : catid);
                    // Stamps the current user on the ticket before both rows are rewritten.
                    m_oTicket.setUser(app.getAppUserView().getUser().getUserInfo()); 
                    // The ticket row is written first, then the token row, each keyed by the same
                    // id.
                    dlReceipts.updateSharedTicket(m_sDialogTicket.getId(), m_oTicket);    
                    dlReceipts.updateSharedToken(m_sDialogTicket.getId(), m_oTicket);
                                                                 
                    // Only the card shown a moment ago is visible, so the loop handles that one
                    // card and stops at break.
                    for (Component comp : m_jTickets.getComponents()) { //Find destination category
                        if (!comp.isVisible())
                            continue;
                        
                        // A new button copies the clipboard button's look, text and action command
                        // (the ticket id), with a listener bound to the moved token. The original
                        // stays in the source card until it is removed further down.
                        curButton = new javax.swing.JButton();
                        
                        curButton.applyComponentOrientation(clipboardButton.getComponentOrientation());
                        curButton.setFocusPainted(false);
                        curButton.setFocusable(false);
                        curButton.setRequestFocusEnabled(false);
                        curButton.setHorizontalTextPosition(clipboardButton.getHorizontalTextPosition());
                        curButton.setVerticalTextPosition(clipboardButton.getVerticalTextPosition());
                        curButton.setMargin(clipboardButton.getMargin());
                        curButton.setPreferredSize(clipboardButton.getPreferredSize());
                        curButton.setText(clipboardButton.getText());
                        curButton.addMouseListener(new SelectedMouseAction(m_sDialogTicket));
                        
                        curButton.setBackground(clipboardButton.getBackground());                                
                        curButton.setForeground(clipboardButton.getForeground());
                        curButton.setActionCommand(clipboardButton.getActionCommand());
                                                      
                        //Add the clipboard to selected category
                        JFlowPanel jcurrTab = ((JCatalogTab) comp).getCatalogTab();
                        jcurrTab.add(curButton);
                        // The new button becomes curButton and carries the clipboard's highlight
                        // colour, so any other highlighted button in the destination card is
                        // reset.
                        repaintSelection();
                        
                        // The selected entry is the destination mode: its count becomes the number
                        // of buttons now in the card, and the moved ticket's total is added to its
                        // total.
                        CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
                        
                        if (cat != null) {
                            cat.setCount(jcurrTab.getComponentCount());
                            cat.setTotal(cat.getTotal() + m_sDialogTicket.getTotal());
                        }                                
                        break;
                    }
                    
                    // Removes the original from its source card, then sets the source count to the
                    // buttons left there and subtracts the moved total.
                    Container c = clipboardButton.getParent();
                    c.remove(clipboardButton);
                    clipboardCategory.setCount(c.getComponentCount());
                    clipboardCategory.setTotal(clipboardCategory.getTotal() - m_sDialogTicket.getTotal());
                    // Net total and layout are refreshed so both tabs and the sum show the new
                    // figures.
                    refreshSharedTokens();
                    super.revalidate();
                }
                // Clipboard is cleared and Move enabled whether the user confirmed or declined.
                clipboardButton = null;
                clipboardCategory = null;
                btnMove.setEnabled(true);
            }
        } catch (BasicException e) {
            JMessageDialog.showMessage(this, new MessageInf(
                    -33554432, AppLocal.getIntString("message.notactive"), e));
        }
    }

    /**
     * Builds the HTML label for a ticket button. Place, customer and waiter lines appear only when
     * non-null, followed by id, time and total. A customer starting with t- is shown without that
     * prefix, so t-Guest appears as Guest.
     */
    private String getTokenLabel(FindTokensInfo t) {
        String table = t.getPlace() == null ? "" : 
                "<style=font-size:9px;font-weight:bold;><font color = black>" + t.getPlace() + "</font></style><br>";
        String customerDetails = t.getCustomer() == null ? "" : 
                "<style=font-size:9px;font-weight:bold;><font color = blue>" + (t.getCustomer().startsWith("t-") ? t.getCustomer().substring(2) : t.getCustomer()) + "</font></style><br>";
        String waiterDetails = t.getWaiter() == null ? "" : 
                "<style=font-size:9px;font-weight:bold;><font color = red>" + t.getWaiter() + "</font></style><br>";
        return "<html><center>" +  table + customerDetails + waiterDetails +
                "<style=font-size:9px;font-weight:bold;><font color = black>" + t.printId() + "<br>" + t.printTime() + "<br>" + t.printTotal() + "</font></style>";
    }

    /**
     * Mouse listener bound to one ticket button and its token. A press selects the ticket, loads
     * it and, if a merge is pending, merges the clipboard ticket into it; a double-click closes
     * the dialog with the selection kept as the result.
     */
    private class SelectedMouseAction implements MouseListener {
        private FindTokensInfo t;

        public SelectedMouseAction(FindTokensInfo t) {
            this.t = t;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // The first press of the double-click has already selected the ticket, so disposing
            // here makes showTicketsList return it.
            if (e.getClickCount() == 2) {
                JTicketsBagSharedListKiosk.this.dispose();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            
            // Acts only when a different ticket is pressed; pressing the selected one again, as
            // the second press of a double-click does, reloads nothing.
            if (m_sDialogTicket == null || !t.getId().equals(m_sDialogTicket.getId())) {

                m_sDialogTicket = t;  
                // The pressed button becomes curButton, and its action command is set to the
                // ticket id, which a later merge reads from clipboardButton.
                curButton = (javax.swing.JButton) e.getSource(); 
                curButton.setActionCommand(m_sDialogTicket.getId());
                // Highlight colour; repaintSelection tells highlighted buttons apart from the
                // default background.
                curButton.setBackground(new java.awt.Color(245, 176, 37));
                
                try {
                    // Loads the full ticket for the token; a null result means it could not be
                    // read, which is reported as no ticket.
                    m_oTicket = dlReceipts.getSharedTicket(m_sDialogTicket.getId());  
                    
                    if (m_oTicket == null) {
                        // The previous highlight is reset before the error is raised, so the
                        // pressed button stays highlighted while the panel keeps its old content.
                        repaintSelection();
                        throw new BasicException(AppLocal.getIntString("message.noticket"));
                    }
                    
                    // Pending merge: Merge was pressed, leaving it disabled and clipboardButton
                    // set. The clipboard ticket is merged into the ticket just pressed.
                    if (!btnMerge.isEnabled() && clipboardButton != null) {
                        // The clipboard ticket is re-read by the id held in its button's action
                        // command.
                        TicketInfo ticketclip = dlReceipts.getSharedTicket(clipboardButton.getActionCommand());
                        if (JOptionPane.showConfirmDialog(JTicketsBagSharedListKiosk.this, AppLocal.getIntString("message.mergeticketquestion" , ticketclip.getToken()), AppLocal.getIntString("message.mergeticket"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            try {
                                // Clears the source ticket's table link, and its customer and
                                // waiter names when present, since that ticket is about to stop
                                // existing.
                                if (ticketclip.getPlace() != null) { // Clear Table...
                                    restDB.clearTicketIdInTable(ticketclip.getPlace());
                                    if (ticketclip.getCustomer() != null)
                                        restDB.clearCustomerNameInTable(ticketclip.getPlace());
                                    if (ticketclip.getWaiter() != null)
                                        restDB.clearWaiterNameInTable(ticketclip.getPlace());
                                }
                                // Source ticket and token rows are deleted before its lines are
                                // copied into the destination.
                                dlReceipts.deleteSharedTicket(clipboardButton.getActionCommand());  
                                dlReceipts.deleteSharedToken(clipboardButton.getActionCommand());

                                // Every line of the source ticket is appended to the destination
                                // ticket.
                                for (TicketLineInfo line : ticketclip.getLines()) {
                                    m_oTicket.addLine(line);
                                }
                                AppProperties config = app.getProperties();                                
                                // Service rate from ticket.scrate, applied only when the
                                // destination's delivery mode occurs as a substring of
                                // ticket.service.deliverymodes.
                                String serviceper = (String) Formats.STRING.parseValue(config.getProperty("ticket.scrate"));
                                if(serviceper != null && config.getProperty("ticket.service.deliverymodes", "").contains(m_oTicket.getDelivery())) {
                                    // Service is reset to zero before the new value is computed
                                    // from the ticket.
                                    if (m_oTicket.getService() != 0.0) //Reset service before recalculating it
                                        m_oTicket.setService(0.0);
                                    // A rate ending in % is a percentage of a base: the total when
                                    // taxes are included, otherwise subtotal minus discount. With
                                    // subtotal 50, discount 5 and rate 10%, service becomes 0.10
                                    // times 45, that is 4.50. A value without % is a fixed amount,
                                    // so 3.5 gives 3.5.
                                    m_oTicket.setService(serviceper.lastIndexOf("%") != -1 ? 
                                        (Double.parseDouble(serviceper.substring(0, serviceper.lastIndexOf("%"))) / 100.0) * 
                                            ("true".equals(config.getProperty("ticket.taxesincluded")) ? 
                                                m_oTicket.getTotal() : m_oTicket.getSubTotal() - m_oTicket.getTotalDiscount()) 
                                        : Double.parseDouble(serviceper));
                                }
                                
                                // Fires the ticket.change script event with mode tktMrg before the
                                // merged ticket is saved.
                                panelticket.executeEvent(m_oTicket, m_oTicket.getPlace(), "ticket.change", new ScriptArg("mode", "tktMrg"));
                                
                                // Merged ticket and token rows are saved under the destination id.
                                m_oTicket.setUser(app.getAppUserView().getUser().getUserInfo());
                                dlReceipts.updateSharedTicket(m_sDialogTicket.getId(), m_oTicket);
                                dlReceipts.updateSharedToken(m_sDialogTicket.getId(), m_oTicket);
                                // With the kitchen screen enabled, the source order is merged into
                                // the destination order there as well.
                                if ("true".equals(panelticket.getJPanelButtons().getProperty("kotscreen")))// Merge KOT, if kotscreen is enabled
                                    dlSystem.mergeKitchenScreenOrder(ticketclip.getId(), m_oTicket.getId());
                                
                                // Removes the source button from its card and lowers the source
                                // count to the buttons left.
                                Container c = clipboardButton.getParent();
                                c.remove(clipboardButton);
                                if  (clipboardCategory != null) {
                                    clipboardCategory.setCount(c.getComponentCount());
                                    
                                    CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
                                    
                                    // Totals move only across modes: the source loses the
                                    // clipboard total, and the destination gains the merged total
                                    // minus its old value. With a destination of 20, a clipboard
                                    // of 15 and a merged total of 35, the destination gains 15.
                                    if (cat != null && !clipboardCategory.getDelivery().equals(cat.getDelivery())) {
                                        clipboardCategory.setTotal(clipboardCategory.getTotal() - ticketclip.getTotal());
                                        cat.setTotal(cat.getTotal() + (m_oTicket.getTotal() - m_sDialogTicket.getTotal()));
                                    }
                                }
                                // Updates the token's total and relabels the destination button to
                                // show the merged amount.
                                m_sDialogTicket.setTotal(m_oTicket.getTotal());
                                curButton.setText(getTokenLabel(m_sDialogTicket));
                                // Parent panel refreshes its ticket count, since one ticket has
                                // gone.
                                ticketsbagshared.updateCount();
                                refreshSharedTokens();
                            } catch (BasicException ex) {
                                new MessageInf(ex).show(JTicketsBagSharedListKiosk.this);
                            }
                        }
                        else
                            repaintSelection();

                        // Clipboard is cleared and Merge enabled whether or not the merge ran or
                        // succeeded.
                        clipboardButton = null;
                        clipboardCategory = null;
                        btnMerge.setEnabled(true); 
                    }
                    else
                        repaintSelection();
                    
                    // Shows the ticket; this also re-enables Move, which ends any pending move.
                    refreshTicket(t);

                } catch (BasicException ex) {
                    new MessageInf(ex).show(JTicketsBagSharedListKiosk.this);
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Scans curButton's card and resets the first other button whose background differs from the
     * default button colour, then stops, so only one earlier highlight is cleared. curButton must
     * be non-null and inside a card, and every child of that card must be a JButton for the cast
     * to succeed.
     */
    private void repaintSelection() {
        
        Color background = javax.swing.UIManager.getColor("Button.background");            
        Component comps[] = curButton.getParent().getComponents();
        for (Component c: comps) {
            JButton btn = (JButton) c;

            if (!btn.equals(curButton) && !btn.getBackground().equals(background)) {
                btn.setBackground(background);
                break;
            }
        }
    }

    /**
     * Fills the right-hand panel. With m_oTicket null it blanks the header and shows zero counts
     * and totals; otherwise the header comes from token t and the lines and totals from m_oTicket,
     * so t must be non-null whenever m_oTicket is. It ends by enabling Move and Merge, which ends
     * any pending two-step action, and repaints.
     */
    private void refreshTicket(FindTokensInfo t) {
        
        if (m_oTicket == null) {
            m_jToken.setText(null);
            m_jTable.setText(null);
            m_jDate.setText(null);
            m_jCustomer.setText(null);
            m_jAddress.setText(null);
            m_jPhone.setText(null);
            m_jNotes.setText(null);
            
            m_jTicketId.setText(null);             
            m_jArticlesCount.setText("0");
            m_ticketlines.clearTicketLines();
            String text = Formats.CURRENCY.formatValue(0);           
            m_jSubtotal.setText(text);
            m_jTaxes.setText(text);
            m_jTotalDiscounts.setText(text);
            m_jTotal.setText(text); 
        } else {
            m_jToken.setText(t.printId());
            m_jTable.setText(t.getPlace());
            m_jDate.setText(t.printDate());
            // A customer starting with t- shows without that prefix; any other customer shows as
            // id - name.
            m_jCustomer.setText(t.getCustomer() != null ? (t.getCustomer().startsWith("t-") ? t.getCustomer().substring(2) : t.getCustomerid() + " - " + t.getCustomer()) : null);   
            m_jAddress.setText("<html>" + Formats.STRING.formatValue(t.getCustAddress()) + "<br>" + Formats.STRING.formatValue(t.getCustaddress2()));
            m_jPhone.setText(t.getCustphone());
            // Notes come from the ticket's ReceiptNote property.
            m_jNotes.setText(m_oTicket.getProperty("ReceiptNote"));

            m_jTicketId.setText("<html>" + m_oTicket.getName());        
            // Tax info is recomputed for each line from its product tax category and the ticket's
            // customer before the lines are drawn.
            for (TicketLineInfo line : m_oTicket.getLines()) {
                line.setTaxInfo(taxeslogic.getTaxInfo(line.getProductTaxCategoryID(), m_oTicket.getCustomer()));         
            }
            // The table is cleared and refilled so no lines from the previous ticket remain.
            m_ticketlines.clearTicketLines();
            for (int i = 0 ; i < m_oTicket.getLinesCount(); i++) { 
                m_ticketlines.addTicketLine(m_oTicket.getLine(i));                  
            }
            m_jArticlesCount.setText(Integer.toString(m_oTicket.getLinesCount()));                   
            m_jSubtotal.setText(m_oTicket.printSubTotal());
            m_jTaxes.setText(m_oTicket.printTax());
            m_jTotalDiscounts.setText(m_oTicket.printTotalDiscount());
            m_jTotal.setText(m_oTicket.printTotal());
        }        
        
        // Re-enabling here makes the disabled-button check for a pending move or merge fail, even
        // if clipboardButton is still set.
        if (!btnMove.isEnabled())
            btnMove.setEnabled(true);
        if (!btnMerge.isEnabled())
            btnMerge.setEnabled(true);
        super.repaint();
    }

    /**
     * Public factory; the parent panel serves both as the start of the owner-window search and as
     * the panel whose count is refreshed.
     */
    public static JTicketsBagSharedListKiosk newJDialog(JTicketsBagSharedKiosk ticketsbagshared, AppView app){
        
        JTicketsBagSharedListKiosk mydialog = getDialog(ticketsbagshared, app);    
          
        return mydialog;
    }
   
    /**
     * Finds the owning window, creates the modal dialog under it, and styles it as undecorated
     * with a coloured matte border. app must be assigned before initComponents, because the total
     * labels take their font name from the application properties.
     */
    private static JTicketsBagSharedListKiosk getDialog(Component parent, AppView app) {
        
        Window window = getWindow(parent);        

        JTicketsBagSharedListKiosk mydialog;
        
        if (window instanceof Frame) { 
            mydialog = new JTicketsBagSharedListKiosk((Frame) window, true);
        } else {
            mydialog = new JTicketsBagSharedListKiosk((Dialog) window, true);
        }
        
        mydialog.getRootPane().setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, new java.awt.Color(72, 77, 97)));
        mydialog.setUndecorated(true);

        mydialog.app = app;

        mydialog.initComponents();
        // Copies the parent's component orientation onto the dialog.
        mydialog.applyComponentOrientation(parent.getComponentOrientation());
                
        //Set length and height of the form based on the screen resolution
        int scrWidth, scrHeight;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();  
        
        // With one screen, the toolkit's screen size is used; with several, the default device's
        // current display mode.
        if (ge.getScreenDevices().length == 1) { // Check if there is only one screen attached
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize(); 
            scrWidth = screenDim.width;
            scrHeight = screenDim.height;
        }
        else {
            DisplayMode screenDim = ge.getDefaultScreenDevice().getDisplayMode();
            scrWidth = screenDim.getWidth();
            scrHeight = screenDim.getHeight();            
        }       
        
        // Covers 95 percent of the screen from the top-left corner, so 1920 by 1080 gives 1824 by
        // 1026; this replaces the size and centring set in initComponents.
        mydialog.setBounds(0, 0, (int) (scrWidth * 0.95), (int) (scrHeight * 0.95));   

        // Parent is the shared-ticket panel passed to newJDialog; its updateCount is called after
        // deletes and merges.
        mydialog.ticketsbagshared = (JTicketsBagSharedKiosk) parent;
        
        // Widens the category list's vertical scroll bar to 35 pixels.
        mydialog.m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));
        
        return mydialog;
    }

    /**
     * Walks up the parent chain to the first Frame or Dialog; if the chain ends without one, a new
     * JFrame is returned as owner.
     */
    private static java.awt.Window getWindow(Component parent) {
        if (parent == null){
            return new javax.swing.JFrame();
        } else if (parent instanceof java.awt.Frame || parent instanceof java.awt.Dialog) {
            return (java.awt.Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }  
    
     /** This method is called from getDialog to
     * initialize the form.     
     */
    @SuppressWarnings("unchecked")        
    private void initComponents() {
                
        jPanel1 = new javax.swing.JPanel();
        m_jReceipt = new javax.swing.JPanel();
        jPanTktHeader = new javax.swing.JPanel();
        m_jLblToken = new javax.swing.JLabel();
        m_jToken = new javax.swing.JLabel();
        m_jLblDate = new javax.swing.JLabel();
        m_jDate = new javax.swing.JLabel();
        m_jLblCustomer = new javax.swing.JLabel();
        m_jCustomer = new javax.swing.JLabel();
        m_jLblTable = new javax.swing.JLabel();
        m_jTable = new javax.swing.JLabel();
        m_jLblAddrss = new javax.swing.JLabel();
        m_jAddress = new javax.swing.JLabel();
        m_jLblPhone = new javax.swing.JLabel();
        m_jPhone = new javax.swing.JLabel();
        m_jLblNotes = new javax.swing.JLabel();
        m_jNotes = new javax.swing.JLabel();
        m_jPanTicket = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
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
        jPanel2 = new javax.swing.JPanel();
        m_jCategory = new javax.swing.JPanel();
        m_jscrollcat = new javax.swing.JScrollPane();
        m_jListCategories = new javax.swing.JList<CategoryInfo>();
        m_jTickets = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        btnReload = new javax.swing.JButton();
        btnMove = new javax.swing.JButton();
        btnMerge = new javax.swing.JButton();
        btnDriver = new javax.swing.JButton();
        m_jNetTotal = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        btnDelete = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        btnAdd = new javax.swing.JButton();
        btnPrint = new javax.swing.JButton();
        btnPay = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setTitle(AppLocal.getIntString("form.tickettitle")); // NOI18N
        setResizable(false);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Fixed 350-pixel width for the receipt column on the right, with the header at the top
        // and lines and totals below.
        m_jReceipt.setPreferredSize(new Dimension(350, 0));
        m_jReceipt.setLayout(new java.awt.BorderLayout());

        jPanTktHeader.setPreferredSize(new java.awt.Dimension(170, 190));

        m_jLblToken.setText(AppLocal.getIntString("label.token")); // NOI18N
        m_jLblToken.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblToken.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblToken.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jToken.setOpaque(true);
        m_jToken.setPreferredSize(new java.awt.Dimension(80, 25));
        m_jToken.setRequestFocusEnabled(false);

        m_jLblDate.setText(AppLocal.getIntString("label.date")); // NOI18N
        m_jLblDate.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblDate.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblDate.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jDate.setOpaque(true);
        m_jDate.setPreferredSize(new java.awt.Dimension(170, 25));
        m_jDate.setRequestFocusEnabled(false);

        m_jLblCustomer.setText(AppLocal.getIntString("label.customer")); // NOI18N
        m_jLblCustomer.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblCustomer.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblCustomer.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jCustomer.setOpaque(true);
        m_jCustomer.setPreferredSize(new java.awt.Dimension(248, 25));
        m_jCustomer.setRequestFocusEnabled(false);

        m_jLblTable.setText(AppLocal.getIntString("label.table")); // NOI18N
        m_jLblTable.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblTable.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblTable.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jTable.setOpaque(true);
        m_jTable.setPreferredSize(new java.awt.Dimension(80, 25));
        m_jTable.setRequestFocusEnabled(false);

        m_jLblAddrss.setText(AppLocal.getIntString("label.locationaddress")); // NOI18N
        m_jLblAddrss.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblAddrss.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblAddrss.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jAddress.setOpaque(true);
        m_jAddress.setPreferredSize(new java.awt.Dimension(248, 25));
        m_jAddress.setRequestFocusEnabled(false);

        m_jLblPhone.setText(AppLocal.getIntString("label.phone")); // NOI18N
        m_jLblPhone.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblPhone.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblPhone.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jPhone.setOpaque(true);
        m_jPhone.setPreferredSize(new java.awt.Dimension(170, 25));
        m_jPhone.setRequestFocusEnabled(false);

        m_jLblNotes.setText(AppLocal.getIntString("label.notes")); // NOI18N
        m_jLblNotes.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblNotes.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblNotes.setPreferredSize(new java.awt.Dimension(80, 25));

        m_jNotes.setOpaque(true);
        m_jNotes.setPreferredSize(new java.awt.Dimension(170, 25));
        m_jNotes.setRequestFocusEnabled(false);

        // Header grid: token with table, then date, customer, address, phone and notes, each a
        // label followed by its value.
        javax.swing.GroupLayout jPanTktHeaderLayout = new javax.swing.GroupLayout(jPanTktHeader);
        jPanTktHeader.setLayout(jPanTktHeaderLayout);
        jPanTktHeaderLayout.setHorizontalGroup(
            jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                        .addComponent(m_jLblAddrss, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(m_jAddress, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                        .addComponent(m_jLblDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                        .addComponent(m_jLblCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(m_jCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                        .addComponent(m_jLblToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(m_jToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(m_jLblTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(m_jTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                        .addComponent(m_jLblNotes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(m_jNotes, javax.swing.GroupLayout.PREFERRED_SIZE, 248, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                        .addComponent(m_jLblPhone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(m_jPhone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanTktHeaderLayout.setVerticalGroup(
            jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanTktHeaderLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(m_jLblToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jLblTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(m_jLblDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(m_jLblCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(m_jLblAddrss, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jAddress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(m_jLblPhone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jPhone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(m_jLblNotes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jNotes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        m_jReceipt.add(jPanTktHeader, java.awt.BorderLayout.PAGE_START);

        m_jPanTicket.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.BorderLayout());

        m_jTicketId.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        m_jTicketId.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_jTicketId.setOpaque(true);
        m_jTicketId.setRequestFocusEnabled(false);
        jPanel8.add(m_jTicketId, java.awt.BorderLayout.CENTER);

        m_jArticlesCount.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        m_jArticlesCount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_jArticlesCount.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_jArticlesCount.setOpaque(true);
        m_jArticlesCount.setPreferredSize(new java.awt.Dimension(30, 0));
        m_jArticlesCount.setRequestFocusEnabled(false);
        jPanel8.add(m_jArticlesCount, java.awt.BorderLayout.LINE_END);

        jPanel7.add(jPanel8, java.awt.BorderLayout.PAGE_START);

        // Totals grid: row 0 holds captions and row 1 values, in columns subtotal, discount, taxes
        // and total.
        m_jPanTotals.setLayout(new java.awt.GridBagLayout());

        // Reads font.name from app properties, which getDialog assigns before this method runs.
        m_jTotal.setFont(new java.awt.Font(app.getProperties().getProperty("font.name"), 0, 18)); // NOI18N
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

        m_jLblTotal.setFont(new java.awt.Font(app.getProperties().getProperty("font.name"), 0, 18)); // NOI18N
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

        jPanel7.add(m_jPanTotals, java.awt.BorderLayout.CENTER);

        m_jPanTicket.add(jPanel7, java.awt.BorderLayout.PAGE_END);

        m_jReceipt.add(m_jPanTicket, java.awt.BorderLayout.CENTER);

        jPanel1.add(m_jReceipt, java.awt.BorderLayout.LINE_END);

        jPanel2.setLayout(new java.awt.BorderLayout());

        m_jCategory.setPreferredSize(new java.awt.Dimension(2, 110));
        m_jCategory.setLayout(new java.awt.BorderLayout());

        m_jscrollcat.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Category tabs wrap horizontally at a fixed 130-pixel width; visibleRowCount -1 lets them
        // fill as many rows as the width requires.
        m_jListCategories.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        m_jListCategories.setFixedCellWidth(130);
        m_jListCategories.setFocusable(false);
        m_jListCategories.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
        m_jListCategories.setVisibleRowCount(-1);
        m_jListCategories.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                m_jListCategoriesValueChanged(evt);
            }
        });
        m_jscrollcat.setViewportView(m_jListCategories);

        m_jCategory.add(m_jscrollcat, BorderLayout.CENTER);

        jPanel2.add(m_jCategory, java.awt.BorderLayout.PAGE_START);

        // One card per delivery mode, added by name in selectCategoryPanel.
        m_jTickets.setLayout(new java.awt.CardLayout());
        jPanel2.add(m_jTickets, java.awt.BorderLayout.CENTER);

        jPanel6.setPreferredSize(new java.awt.Dimension(394, 55));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btnReload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/reload.png"))); // NOI18N
        btnReload.setText(AppLocal.getIntString("button.reloadticket")); // NOI18N
        btnReload.setFocusPainted(false);
        btnReload.setFocusable(false);
        btnReload.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnReload.setRequestFocusEnabled(false);
        btnReload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReloadActionPerformed(evt);
            }
        });
        jPanel9.add(btnReload);

        btnMove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/refund24.png"))); // NOI18N
        btnMove.setText(AppLocal.getIntString("button.movetable")); // NOI18N
        btnMove.setFocusPainted(false);
        btnMove.setFocusable(false);
        btnMove.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnMove.setRequestFocusEnabled(false);
        btnMove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMoveActionPerformed(evt);
            }
        });
        jPanel9.add(btnMove);

        btnMerge.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/tablemove.png"))); // NOI18N
        btnMerge.setText(AppLocal.getIntString("button.merge")); // NOI18N
        btnMerge.setFocusPainted(false);
        btnMerge.setFocusable(false);
        btnMerge.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnMerge.setRequestFocusEnabled(false);
        btnMerge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMergeActionPerformed(evt);
            }
        });
        jPanel9.add(btnMerge);

        btnDriver.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/user24.png"))); // NOI18N
        btnDriver.setText(AppLocal.getIntString("label.driver")); // NOI18N
        btnDriver.setFocusPainted(false);
        btnDriver.setFocusable(false);
        btnDriver.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnDriver.setRequestFocusEnabled(false);
        btnDriver.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDriverActionPerformed(evt);
            }
        });
        jPanel9.add(btnDriver);

        jPanel6.add(jPanel9, java.awt.BorderLayout.LINE_START);

        // Net total across modes except None, filled by refreshSharedTokens and hidden for blind
        // cash.
        m_jNetTotal.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        m_jNetTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_jNetTotal.setOpaque(true);
        m_jNetTotal.setPreferredSize(new java.awt.Dimension(150, 0));
        m_jNetTotal.setRequestFocusEnabled(false);
        jPanel6.add(m_jNetTotal, java.awt.BorderLayout.LINE_END);

        jPanel2.add(jPanel6, java.awt.BorderLayout.PAGE_END);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout());

        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_delete20.png"))); // NOI18N
        btnDelete.setText(AppLocal.getIntString("Button.DeleteTicket")); // NOI18N
        btnDelete.setFocusPainted(false);
        btnDelete.setFocusable(false);
        btnDelete.setMargin(new java.awt.Insets(8, 16, 8, 16));
        btnDelete.setRequestFocusEnabled(false);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        jPanel5.add(btnDelete);

        jPanel3.add(jPanel5, java.awt.BorderLayout.LINE_START);

        btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png"))); // NOI18N
        btnAdd.setText(AppLocal.getIntString("button.additems")); // NOI18N
        btnAdd.setFocusPainted(false);
        btnAdd.setFocusable(false);
        btnAdd.setMargin(new java.awt.Insets(8, 16, 8, 16));
        btnAdd.setRequestFocusEnabled(false);
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        jPanel4.add(btnAdd);

        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/fileprint.png"))); // NOI18N
        btnPrint.setText(AppLocal.getIntString("button.print")); // NOI18N
        btnPrint.setFocusPainted(false);
        btnPrint.setFocusable(false);
        btnPrint.setMargin(new java.awt.Insets(8, 16, 8, 16));
        btnPrint.setRequestFocusEnabled(false);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        jPanel4.add(btnPrint);

        btnPay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/payments.png"))); // NOI18N
        btnPay.setText(AppLocal.getIntString("Label.Payment")); // NOI18N
        btnPay.setFocusPainted(false);
        btnPay.setFocusable(false);
        btnPay.setMargin(new java.awt.Insets(8, 16, 8, 16));
        btnPay.setRequestFocusEnabled(false);
        btnPay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPayActionPerformed(evt);
            }
        });
        jPanel4.add(btnPay);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_cancel.png"))); // NOI18N
        btnCancel.setText(AppLocal.getIntString("Button.Cancel")); // NOI18N
        btnCancel.setFocusPainted(false);
        btnCancel.setFocusable(false);
        btnCancel.setMargin(new java.awt.Insets(8, 16, 8, 16));
        btnCancel.setRequestFocusEnabled(false);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel4.add(btnCancel);

        jPanel3.add(jPanel4, java.awt.BorderLayout.LINE_END);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        // Default size and centring; getDialog replaces both with bounds derived from the screen.
        setSize(new java.awt.Dimension(983, 412));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handles only the final selection event; a null selection, as when a new model clears it,
     * builds no card.
     */
    private void m_jListCategoriesValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_m_jListCategoriesValueChanged

        if (!evt.getValueIsAdjusting()) {
            CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
            if (cat != null)
                selectCategoryPanel(cat.getDelivery());
        }
    }//GEN-LAST:event_m_jListCategoriesValueChanged

    /**
     * Closes with m_sDialogTicket unchanged, so showTicketsList returns the selected token, or
     * null if none was chosen.
     */
    private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddActionPerformed
       
        dispose();
    }//GEN-LAST:event_btnAddActionPerformed

    /**
     * Prints a preview of the selected ticket, but only once it has a positive token. With
     * ticket.printcount true, printcount goes up by one (absent counts as 0, so the first print
     * stores 1), printdate is stamped, and the ticket is saved. Taxes are then recalculated, and a
     * Velocity template chosen by ticket.receipttype is evaluated and sent to the printer. A
     * failed save or tax calculation is only logged, so printing still goes ahead.
     */
    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed

        if (m_oTicket != null) {
            if (m_oTicket.getToken() > 0) {
                AppProperties props = app.getProperties();
                if ("true".equals(props.getProperty("ticket.printcount"))) {
                    m_oTicket.setProperty("printcount", Integer.toString(Integer.parseInt(m_oTicket.getProperty("printcount", "0")) + 1));
                    m_oTicket.setProperty("printdate", Formats.SIMPLEDATETIME.formatValue(new Date()));                
                    
                    try {                    
                        m_oTicket.setUser(this.app.getAppUserView().getUser().getUserInfo());
                        //Update print count
                        dlReceipts.updateSharedTicket(m_sDialogTicket.getId(), m_oTicket);    
                    } catch (BasicException ex) {
                        Logger.getLogger(JTicketsBagSharedListKiosk.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                
                try {                    
                    taxeslogic.calculateTaxes(m_oTicket);
                } catch (TaxesException ex) {
                    Logger.getLogger(JTicketsBagSharedListKiosk.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                try {

                    ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
                    script.put("ticket", m_oTicket);
                    script.put("place", m_oTicket.getPlace());
                    script.put("taxes", ((JPanelTicketKiosk) panelticket).getTaxCollection());
                    script.put("taxeslogic", taxeslogic); 
                    script.put("config", props);
                    String resource;
                    // Receipt type defaults to ae; rtl selects the RTL template, and any other
                    // value the plain preview.
                    switch (props.getProperty("ticket.receipttype", "ae")) {
                        case "ae":
                            resource = "Printer.TicketPreview.AE";
                            break;
                        case "rtl":
                            resource = "Printer.TicketPreview.RTL";
                            break;
                        default:
                            resource = "Printer.TicketPreview";
                            break;
                    }

                    // Evaluates the chosen XML template with the bound variables and sends the
                    // output to the ticket printer.
                    m_TTP.printTicket(script.eval(dlSystem.getResourceAsXML(resource)).toString());

                } catch (ScriptException | TicketPrinterException e) {
                    JMessageDialog.showMessage(this, new MessageInf(
                            -67108864, AppLocal.getIntString("message.cannotprint"), e));
                }
            }
            else
                JOptionPane.showMessageDialog(this, "Before printing ticket: Please Send Order to Kitchen", "Send Check", JOptionPane.WARNING_MESSAGE);           
        }
    }//GEN-LAST:event_btnPrintActionPerformed

    /**
     * Clears the selection so showTicketsList returns null.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
               
        m_sDialogTicket = null;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Pays the selected ticket through the kiosk editor. The ticket is re-read first; a null
     * result is reported as a locked shared ticket. Tickets with no lines are ignored. When
     * closeTicket succeeds, btnDeleteActionPerformed runs with a null event, which skips the
     * confirmation and removes the paid ticket's rows and button.
     */
    private void btnPayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPayActionPerformed

        if (m_sDialogTicket != null) {
            try {
                m_oTicket = dlReceipts.getSharedTicket(m_sDialogTicket.getId());
                if(m_oTicket == null) {
                    throw new BasicException(AppLocal.getIntString("message.sharedticketlock"));                
                }
                if (m_oTicket.getLinesCount()> 0) {
                    // When present, the global selection holder is pointed at this ticket's token.
                    if (AppLocal.TCID != null)
                        AppLocal.TCID.setSelectedCid(m_oTicket.getToken());
                    // Customer is replaced by the full record loaded by id before closing.
                    if (m_oTicket.getCustomer() != null) {
                        m_oTicket.setCustomer(dlSales.loadCustomerExt(m_oTicket.getCustomer().getId()));
                    }
                    // Department comes from general.department, defaulting to 0.
                    m_oTicket.setDept(app.getProperties().getProperty("general.department", "0"));
                    
                    if (((JPanelTicketKiosk) panelticket).closeTicket(m_oTicket, m_sDialogTicket.getPlace()))
                        btnDeleteActionPerformed(null);
                }
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }    
        }
    }//GEN-LAST:event_btnPayActionPerformed

    /**
     * Deletes the selected ticket after confirmation; a null event, as passed after paying or a
     * driver close, skips the dialog. It clears table links, deletes the ticket and token rows,
     * and removes the kitchen-screen order when that screen is enabled, which needs m_oTicket to
     * be set. It then removes curButton, updates the mode's count and total, and clears the
     * selection.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
          
        if (m_sDialogTicket != null &&
                (evt == null || JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.wannadelete"), AppLocal.getIntString("title.editor"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)) {
            try {
                if (m_sDialogTicket.getPlace() != null) { // Clear Table...
                    restDB.clearTicketIdInTable(m_sDialogTicket.getPlace());
                    if (m_sDialogTicket.getCustomer() != null)
                        restDB.clearCustomerNameInTable(m_sDialogTicket.getPlace());
                    if (m_sDialogTicket.getWaiter() != null)
                        restDB.clearWaiterNameInTable(m_sDialogTicket.getPlace());
                }
                dlReceipts.deleteSharedTicket(m_sDialogTicket.getId());
                dlReceipts.deleteSharedToken(m_sDialogTicket.getId());
                
                if ("true".equals(panelticket.getJPanelButtons().getProperty("kotscreen")))// Delete KOT, if kotscreen is enabled
                    dlSystem.deleteKitchenScreenOrder(m_oTicket.getId());
                
                //Update count in main shared POS
                ticketsbagshared.updateCount();
                // curButton is removed from its card, and the selected mode's count is set to the
                // buttons remaining.
                Container c = curButton.getParent();
                c.remove(curButton);
                CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
                
                if (cat != null) {
                    cat.setCount(c.getComponentCount());
                    cat.setTotal(cat.getTotal() - m_sDialogTicket.getTotal());
                }
                // Selection is cleared before the refresh, so the panel blanks and showTicketsList
                // would return null.
                m_oTicket = null;
                m_sDialogTicket = null;
                refreshSharedTokens();
                refreshTicket(null); 
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }                 
        }           
    }//GEN-LAST:event_btnDeleteActionPerformed

    /**
     * Assigns a driver to the selected ticket and closes it as cash paid. It runs only when
     * curButton is on the visible card, so the ticket belongs to the mode on screen. A None entry
     * with a null id is put first in the driver list; choosing it, or closing without a choice,
     * changes nothing. After a successful quick close the ticket is deleted without confirmation.
     */
    private void btnDriverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDriverActionPerformed
        //Disabled for the None category and for delivery modes that show tables
        //Only needed to ensure the ticket is on the same selected category
        if (curButton != null) {
            boolean f = false;
            for (Component comp : m_jTickets.getComponents()) {
                if (comp.isVisible()) {
                    f = Arrays.asList(((JCatalogTab) comp).getCatalogTab().getComponents()).contains(curButton);
                    break;
                }
            }
            if (f){
                try {
                    JComboBoxList listDialog = JComboBoxList.newJDialog(null, app, "user24.png", AppLocal.getIntString("label.driver"));                
                    List a = m_sentdriver.list();
                    // None entry at the top of the list lets the user leave without assigning a
                    // driver.
                    a.add(0, new TaxCategoryInfo(null, "None"));
                    TaxCategoryInfo o = listDialog.showTicketsList(a);
                    
                    if (o != null && o.getID() != null) {
                        m_oTicket.setDriver(new UserInfo(o.getID(), o.getName()));
                        // Marks the ticket paid before the quick close; tickets with no lines get
                        // the driver and flag in memory only.
                        m_oTicket.setPaid(1);
                        
                        if (m_oTicket.getLinesCount()> 0) {
                            if (AppLocal.TCID != null)
                               AppLocal.TCID.setSelectedCid(m_oTicket.getToken());
                            m_oTicket.setDept(app.getProperties().getProperty("general.department", "0"));
                            // closeTicketQuick with cash; on success the ticket is removed as
                            // after a normal payment.
                            if (((JPanelTicketKiosk) panelticket).closeTicketQuick(m_oTicket, m_sDialogTicket.getPlace(), "cash"))
                                btnDeleteActionPerformed(null);
                        }
                    }
                } catch (BasicException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }                   
            }
        }    
    }//GEN-LAST:event_btnDriverActionPerformed

    /**
     * First step of a merge: stores the selected button and its mode and disables Merge; the next
     * ticket press merges this ticket into the pressed one.
     */
    private void btnMergeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMergeActionPerformed

        if (curButton != null) {

            clipboardButton = curButton;
            clipboardCategory = (CategoryInfo) m_jListCategories.getSelectedValue();
            btnMerge.setEnabled(false);
        }
    }//GEN-LAST:event_btnMergeActionPerformed

    /**
     * Reloads categories and tickets from the database, discarding the selection and any pending
     * move or merge; failures are only logged.
     */
    private void btnReloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnReloadActionPerformed

        try {
            loadTickets();
        } catch (BasicException ex) {
            Logger.getLogger(JTicketsBagSharedListKiosk.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnReloadActionPerformed

    /**
     * First step of a move: stores the selected button and its mode and disables Move; the next
     * category selection offers to move the ticket into that mode.
     */
    private void btnMoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMoveActionPerformed

        if (curButton != null) {

            clipboardButton = curButton;
            clipboardCategory = (CategoryInfo) m_jListCategories.getSelectedValue();
            btnMove.setEnabled(false);
        }
    }//GEN-LAST:event_btnMoveActionPerformed
   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAdd;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnDriver;
    private javax.swing.JButton btnMerge;
    private javax.swing.JButton btnMove;
    private javax.swing.JButton btnPay;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnReload;
    private javax.swing.JPanel jPanTktHeader;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel m_jAddress;
    private javax.swing.JLabel m_jArticlesCount;
    private javax.swing.JPanel m_jCategory;
    private javax.swing.JLabel m_jCustomer;
    private javax.swing.JLabel m_jDate;
    private javax.swing.JLabel m_jLblAddrss;
    private javax.swing.JLabel m_jLblCustomer;
    private javax.swing.JLabel m_jLblDate;
    private javax.swing.JLabel m_jLblDiscount;
    private javax.swing.JLabel m_jLblNotes;
    private javax.swing.JLabel m_jLblPhone;
    private javax.swing.JLabel m_jLblSubtotal;
    private javax.swing.JLabel m_jLblTable;
    private javax.swing.JLabel m_jLblTaxes;
    private javax.swing.JLabel m_jLblToken;
    private javax.swing.JLabel m_jLblTotal;
    /**
     * Category tabs, one CategoryInfo per delivery mode, with None at the end when it holds
     * tickets.
     */
    private javax.swing.JList<CategoryInfo> m_jListCategories;
    private javax.swing.JLabel m_jNetTotal;
    private javax.swing.JLabel m_jNotes;
    private javax.swing.JPanel m_jPanTicket;
    private javax.swing.JPanel m_jPanTotals;
    private javax.swing.JLabel m_jPhone;
    private javax.swing.JPanel m_jReceipt;
    private javax.swing.JLabel m_jSubtotal;
    private javax.swing.JLabel m_jTable;
    private javax.swing.JLabel m_jTaxes;
    private javax.swing.JLabel m_jTicketId;
    /**
     * CardLayout container holding one JCatalogTab of ticket buttons per delivery mode, named by
     * the mode.
     */
    private javax.swing.JPanel m_jTickets;
    private javax.swing.JLabel m_jToken;
    private javax.swing.JLabel m_jTotal;
    private javax.swing.JLabel m_jTotalDiscounts;
    private javax.swing.JScrollPane m_jscrollcat;
    // End of variables declaration//GEN-END:variables
}
