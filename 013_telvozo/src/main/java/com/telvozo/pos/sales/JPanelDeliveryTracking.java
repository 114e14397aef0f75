/*
 * Swing view for delivery tickets, split into two grids. The settlement grid on top lists unpaid
 * "Delivery" tickets (unpaidtickets, jcurrTab2), and the delivery grid below lists driver tickets
 * (drivertickets, jcurrTab) with total, paid and balance figures. init must run first, since it
 * fetches the data beans, sentences, ticket parsers and the two catalog tabs that activate,
 * loadData and loadData2 use; activate then builds the filter lists and fills both grids. A ticket
 * leaves the top grid through setTicketPaid and comes back from the bottom grid through the
 * unsettle button. In the bottom grid a ticket type of 0, 1 or 2 decides button colour, totals and
 * which action buttons are enabled; the mouse listeners store the pressed ticket and button in
 * shared fields that the action buttons then act on.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ListKeyed;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogTab;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.forms.JPrincipalApp;
import com.telvozo.pos.inventory.TaxCategoryInfo;
import com.telvozo.pos.payment.JPaymentSelect;
import com.telvozo.pos.payment.JPaymentSelectReceipt;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.FindTicketsInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.JComboBoxList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Acts both as the application view and as its own bean, since getComponent and getBean return
 * this instance. The driver, payment filter and cashier dialogs are deferred with invokeLater;
 * every other handler runs directly on the Swing event thread.
 */
public class JPanelDeliveryTracking extends javax.swing.JPanel  implements JPanelView, BeanFactoryApp {
    
    private DataLogicSystem dlSystem;
    private DataLogicSales dlSales;
    private DataLogicReceipts dlReceipts;
    /**
     * Local ticket device handed, together with m_TTP, to the receipt preview dialog; printing
     * from this panel goes through m_TTP2 instead.
     */
    private DeviceTicket m_TP;
    private TicketParser m_TTP;	
    /**
     * Parser over the application's own ticket device; the delivery report, receipts and reprints
     * are all printed through it.
     */
    private TicketParser m_TTP2;	
    private AppView m_App;
    /**
     * Ticket last pressed in the delivery grid, paired with curButton; reset to null on reload, on
     * settling one ticket and on unsettle.
     */
    private FindTicketsInfo selectedTicket;
    private SentenceList m_sentdriver;
    /**
     * Backs the delivery grid; entry i must match the i-th button in jcurrTab, because the paid,
     * unpaid and settle-all handlers walk both by the same index.
     */
    private java.util.List<FindTicketsInfo> drivertickets;
    /**
     * Sum of the paid tickets (type 1) in drivertickets, recomputed by printTotals.
     */
    private double paid;
    /**
     * Sum of every ticket in drivertickets, whatever its type.
     */
    private double total;
    /**
     * Payment filter id taken from paylist ("1", "0", "2", or null for no filter) and passed to
     * getDriverTicketsList; "2" also keeps the delivery action buttons disabled.
     */
    private String m_sCurrentPay;
    /**
     * Driver id used both as the delivery grid filter and as the driver passed to every
     * setDriverPaid call; null means no driver is chosen.
     */
    private String m_sCurrentDriver;
    /**
     * Choices for the payment filter dialog; the ids match the ticket types that loadData uses for
     * colours.
     */
    private java.util.List<TaxCategoryInfo> paylist;
    /**
     * Ticket last pressed in the settlement grid, paired with curButton2.
     */
    private FindTicketsInfo selectedTicket2;
    /**
     * Payment dialog recreated on every activate and used by the top settlement button to take new
     * payments.
     */
    private JPaymentSelect paymentdialogreceipt;
    private AppConfig m_config;
    private SentenceList senttax;
    /**
     * Tax list keyed for lookup, handed to receipt templates as "taxes".
     */
    private ListKeyed taxcollection;
    /**
     * Tax calculator built from the same tax list; it recomputes the taxes of a copied ticket and
     * is given to templates as "taxeslogic".
     */
    private TaxesLogic taxeslogic;
    private SentenceList m_sentuser;
    /**
     * Cashier id filtering the settlement grid. It is set to the logged-in user when they lack the
     * kiosk edit permission, and it is null when no cashier is picked.
     */
    private String m_sCurrentUser;
    /**
     * Delivery modes built in activate: a "None" entry followed by each mode from the button
     * panel's deliverymodes property.
     */
    private java.util.List<TaxCategoryInfo> dlrylist;
    /**
     * Button of selectedTicket, shown in orange while selected.
     */
    private JButton curButton;
    private JCatalogTab jcurrTab;
    private JButton curButton2;
    private JCatalogTab jcurrTab2;
    /**
     * Backs the settlement grid; setTicketPaid removes entries from it and the unsettle button
     * adds them back.
     */
    private java.util.List<FindTicketsInfo> unpaidtickets;
    private JButton btnCashier;
    private JButton btnDriver;
    private JButton btnDriver2;
    private JButton btnEditSale;
    private JButton btnPaid;
    private JButton btnPay;
    private JButton btnPrint;
    private JButton btnPrint2;
    private JButton btnReceipt;
    private JButton btnReceipt2;
    private JButton btnReload;
    private JButton btnReload2;
    private JButton btnSales;
    private JButton btnSettle;
    private JButton btnSettle2;
    private JButton btnUnpaid;
    private JButton btnUnsettle;
    private ButtonGroup buttonGroup1;
    private JPanel jPanDlry;
    private JPanel jPanSettle;
    private JPanel jPanUser;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JCheckBox jchkAll;
    private JRadioButton jrbAll;
    private JRadioButton jrbCurrent;
    private JLabel m_jBalance;
    private JPanel m_jButtons;
    private JPanel m_jButtons2;
    private JLabel m_jLblBalance;
    private JLabel m_jLblTotal;
    private JLabel m_jLbltPaid;
    private JPanel m_jOptions;
    private JPanel m_jOptions2;
    private JPanel m_jPanelTicket;
    private JPanel m_jPanelTicket2;
    private JLabel m_jTotal;
    private JLabel m_jtPaid;

    /**
     * Builds only the widgets; no data is loaded until init and activate are called.
     */
    public JPanelDeliveryTracking() {
        initComponents();
    }

     /**
      * One-time wiring: looks up the data beans by class name, gets the tax, user and driver
      * sentences, and creates the ticket parsers. Both catalog tabs are created and added to their
      * ticket panels here, so loadData and loadData2 must not run before init.
      */
     @Override
    public void init(AppView app) {
        m_App = app;      
        m_config = AppConfig.getInstance();
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");
        dlReceipts = (DataLogicReceipts) m_App.getBean("com.telvozo.pos.sales.DataLogicReceipts");
        senttax = dlSales.getTaxList();
        m_sentuser = dlSales.getUserList();
        m_sentdriver = dlSales.getDriverList();
        m_TP = new DeviceTicket();
        m_TTP = new TicketParser(m_TP, dlSystem);
        m_TTP2 = new TicketParser(m_App.getDeviceTicket(), dlSystem);
        jcurrTab = new JCatalogTab();
        // The catalog tab takes on the panel's component orientation.
        jcurrTab.applyComponentOrientation(getComponentOrientation());
        m_jPanelTicket.add(jcurrTab);  
        jcurrTab2 = new JCatalogTab();
        jcurrTab2.applyComponentOrientation(getComponentOrientation());
        m_jPanelTicket2.add(jcurrTab2);        
        // Both selections start empty, so no handler acts on a ticket before one is pressed.
        selectedTicket = null;
        selectedTicket2 = null;
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.DeliveryTracking");
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public boolean deactivate() {
        return true;
    }  

    /**
     * Runs each time the view is shown. It rebuilds the payment dialog and tax helpers, resets the
     * payment and driver filters to none and loads the delivery grid. It then settles the cashier
     * filter before loading the settlement grid. A failing tax query throws out of activate before
     * either grid loads.
     */
    @Override
    public void activate() throws BasicException {
        
        // A fresh dialog is bound to this panel and initialised with the app.
        paymentdialogreceipt = JPaymentSelectReceipt.getDialog(this);
        paymentdialogreceipt.init(m_App);
        
        java.util.List<TaxInfo> taxlist = senttax.list();   

        taxcollection = new ListKeyed<>(taxlist);
        taxeslogic = new TaxesLogic(taxlist);     
        
        dlrylist = new ArrayList<>();
        dlrylist.add(new TaxCategoryInfo(null,"None"));
        // adding delivery modes from the button panel
        JPanelButtons btnpnl = new JPanelButtons(dlSystem,"Ticket.Buttons");
        // The deliverymodes value is read as a bracketed, comma-separated list.
        String delmodes = btnpnl.getProperty("deliverymodes");
               
        if(delmodes != null && !"".equals(delmodes)){
            
            // Keeps the text between the first '[' and the first ']'. For "[Pickup,Courier]" this
            // gives "Pickup,Courier", which adds two entries after "None".
            String sdelm = delmodes.substring(delmodes.indexOf('[')+1, delmodes.indexOf(']'));

            String arrDeliveryModes[] = sdelm.split(",");
            
            for(String delivery : arrDeliveryModes){
                // Empty pieces are skipped, so "[Pickup,,Courier]" still gives only Pickup and
                // Courier.
                if(!"".equals(delivery)){
                    dlrylist.add(new TaxCategoryInfo(delivery,delivery));
                }
            }
        }
        // Scope defaults to the current cash sequence; loadData reads this radio, so it must be
        // set before the first load.
        jrbCurrent.setSelected(true);
        
        paylist = new ArrayList<>();
        paylist.add(new TaxCategoryInfo(null,"None"));
        paylist.add(new TaxCategoryInfo("1","Paid"));
        paylist.add(new TaxCategoryInfo("0","Unpaid"));
        paylist.add(new TaxCategoryInfo("2","Settled"));
        
        // Filters and their button captions go back to the defaults, so loadData fetches tickets
        // of every driver and payment state.
        m_sCurrentPay = null;
        m_sCurrentDriver = null;
        btnPay.setText(AppLocal.getIntString("Label.Payment"));
        btnDriver.setText(AppLocal.getIntString("label.driver"));
        loadData();
        
        // The top settlement and reprint buttons are shown only to users holding the matching
        // permission.
        btnSettle2.setVisible(m_App.getAppUserView().getUser().hasPermission("settlement.SettlePayment"));
        btnPrint2.setVisible(m_App.getAppUserView().getUser().hasPermission("sales.PrintTicket"));  
        
        m_sCurrentUser = null;
        btnCashier.setText(AppLocal.getIntString("label.cashier"));        
        
        // Users without the kiosk edit permission are limited to their own tickets: the cashier
        // filter is fixed to their id and the picker is hidden.
        if(!m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.JPanelTicketEditsKiosk")){
            m_sCurrentUser = m_App.getAppUserView().getUser().getId();
            btnCashier.setVisible(false);
        }
        // Runs after m_sCurrentUser is settled, because loadData2 filters by it.
        loadData2();
        
    }
    
    /**
     * Refills the settlement grid with unpaid "Delivery" tickets. With the kiosk edit permission
     * the query has no cashier filter; otherwise it is limited to m_sCurrentUser. The current
     * radio passes the active cash index, while the all radio passes null for every sequence. A
     * failed query is swallowed, so the list and grid keep their previous content.
     */
    private void loadData2(){
        try {
            if(m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.JPanelTicketEditsKiosk")){
                if(jrbCurrent.isSelected()){
                    unpaidtickets = dlReceipts.getUnPaidTicketList(m_App.getActiveCashIndex(),"Delivery");
                }else{
                   unpaidtickets = dlReceipts.getUnPaidTicketList(null,"Delivery");
                }
            }else{
                if(jrbCurrent.isSelected()){
                    unpaidtickets = dlReceipts.getUnPaidTicketList(m_App.getActiveCashIndex(),m_sCurrentUser,"Delivery");
                }else{
                   unpaidtickets = dlReceipts.getUnPaidTicketList(null,m_sCurrentUser,"Delivery");
                }   
            }
            
            // Same size and blue as the buttons that the unsettle and cashier handlers add to this
            // grid. SelectedAction2 relies on this blue to find the highlighted button.
            Dimension d = new Dimension(110, 85);
            Color background = new Color(39, 162, 207);

            // Old buttons are cleared first; otherwise each reload would add duplicates.
            jcurrTab2.getCatalogTab().removeAll();
            for (FindTicketsInfo t : unpaidtickets) {                   
                jcurrTab2.addButton(new SelectedAction2(t), getTicketLabel(t), d, background);
            }
            
            // Action buttons are enabled only when there is at least one ticket to act on.
            if (unpaidtickets.size() > 0) {
                btnSettle2.setEnabled(true);
                btnPrint2.setEnabled(true);
                btnReceipt2.setEnabled(true);
                btnDriver2.setEnabled(true);
            }else{
                btnSettle2.setEnabled(false);
                btnPrint2.setEnabled(false);
                btnReceipt2.setEnabled(false);
                btnDriver2.setEnabled(false);                
            }                        
        } catch (BasicException ec) {
        }
        // Needed after changing a container's children, so the new buttons are laid out and drawn.
        super.revalidate();
        super.repaint();
    }
    
    /**
     * Mouse listener bound to one settlement-grid button and its ticket; only press and click are
     * used.
     */
    private class SelectedAction2 implements MouseListener {

        private FindTicketsInfo t;

        public SelectedAction2(FindTicketsInfo t) {
            this.t = t;
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            // mousePressed runs before mouseClicked, so on a double click selectedTicket2 already
            // holds this button's ticket when setTicketPaid moves it.
            if (e.getClickCount() == 2) {
                setTicketPaid();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // A press selects the ticket and highlights its button in orange.
            selectedTicket2 = t;
            curButton2 = (JButton) e.getSource();
            curButton2.setBackground(new Color(245, 176, 37));

            Color background = new Color(39, 162, 207);

            // Turns back to blue the first other button that is not already blue, which is the
            // earlier highlight. Every child of the grid is cast to JButton, so only buttons may
            // be added there.
            for (Component c : curButton2.getParent().getComponents()) {
                JButton btn = (JButton) c;
                if (!btn.equals(curButton2) && !btn.getBackground().equals(background)) {
                    btn.setBackground(background);
                    break;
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
     * Moves selectedTicket2 from the settlement grid to the delivery grid. The ticket gets a red
     * button, totals are recomputed and dlReceipts marks it paid; its top button and list entry
     * are then removed. Called on double click, after a successful re-payment and after a driver
     * is assigned. A failing database call shows a message, but the grids still change. Does
     * nothing when no ticket is selected.
     */
    private void setTicketPaid(){
        if (selectedTicket2 != null) {
            // Checked before the add, so the delivery buttons are enabled only when the grid goes
            // from empty to one ticket.
            if(drivertickets.isEmpty()){
                btnSettle.setEnabled(true);
                btnUnsettle.setEnabled(true);
                btnPrint.setEnabled(true);
                btnReceipt.setEnabled(true);
                btnPaid.setEnabled(true);
                btnUnpaid.setEnabled(true);
                jchkAll.setEnabled(true);      
            }                                                                         
            
            // The list add and the button add happen together, keeping drivertickets and the grid
            // buttons in the same order.
            drivertickets.add(selectedTicket2);                       
                          
            jcurrTab.addButton(new SelectedAction(selectedTicket2), getTicketLabel(selectedTicket2), 
                    new Dimension(110, 85), new Color(230, 63, 36));
            
            // Totals include the moved ticket at once. Its type is not changed here, so it counts
            // as paid only if it was already type 1.
            printTotals();
                        
            try {
                dlReceipts.setTicketPaid(selectedTicket2.getTicketId());
            } catch (BasicException ex) {
                new MessageInf(ex).show(JPanelDeliveryTracking.this);
            }       
            
            // curButton2 is the button of selectedTicket2, since mousePressed sets both together.
            jcurrTab2.getCatalogTab().remove(curButton2);
            unpaidtickets.remove(selectedTicket2);
            selectedTicket2 = null;
            // The top buttons are disabled once the last unpaid ticket has moved.
            if(unpaidtickets.isEmpty()){
                btnSettle2.setEnabled(false);
                btnPrint2.setEnabled(false);
                btnReceipt2.setEnabled(false);
                btnDriver2.setEnabled(false);
            }            

            super.revalidate();
            super.repaint();
        }
        
    }
            
    /**
     * Recomputes total and paid from drivertickets and writes all three figures to the labels.
     * Example: totals 10 (type 1), 25 (type 0) and 5 (type 2) give total 40, paid 10 and balance
     * 30. Settled tickets add to the total but not to paid, and an empty list shows zero for all
     * three.
     */
    private void printTotals(){
        total = 0;
        paid = 0;
        
        for(int i=0;i<drivertickets.size();i++){
            FindTicketsInfo t = drivertickets.get(i);
            total += t.getTotal(); 
            if (t.getTicketType() == 1) paid += t.getTotal(); 
        }
        m_jTotal.setText(printTotal());
        m_jtPaid.setText(printPaid());
        m_jBalance.setText(printBalance());                            
    }
            
    /**
     * These three formatters are public, so the delivery print template can call them; it receives
     * this panel as "delivery".
     */
    public String printTotal(){
        return  Formats.CURRENCY.formatValue(total);
    }

    public String printPaid(){
        return  Formats.CURRENCY.formatValue(paid);
    }

    public String printBalance(){
        return  Formats.CURRENCY.formatValue(total - paid);
    }
    
    /**
     * Returns the live list backing the delivery grid, not a copy.
     */
    public java.util.List<FindTicketsInfo> getTicketsList(){
        return drivertickets;
    }
    
    /**
     * Returns the driver button caption, or null while it still shows the default label, as after
     * picking "None".
     */
    public String getSelectedSriver(){
        
        String driver = btnDriver.getText();
        if(!driver.equals(AppLocal.getIntString("label.driver"))){
            return driver;
        }
        
        return null;
    }
        
    /**
     * Refills the delivery grid from getDriverTicketsList using the scope radio, the driver filter
     * and the payment filter. Each button is coloured by ticket type: 1 green, 2 blue, any other
     * red. Action buttons are enabled only when there are tickets and the filter is not "2". A
     * failed query is swallowed, leaving the list and grid as they were.
     */
    private void loadData() {
        try {
            drivertickets = dlReceipts.getDriverTicketsList(
                    (jrbCurrent.isSelected()) ? m_App.getActiveCashIndex() : null, m_sCurrentDriver, m_sCurrentPay);
            jcurrTab.getCatalogTab().removeAll();
            
            Dimension d = new Dimension(110, 85);
            // These local colours shadow the paid field; printTotals below still uses the field.
            Color paid = new Color(91, 194, 76);
            Color unpaid = new Color(230, 63, 36);
            Color settled = new Color(39, 162, 207);

            for (FindTicketsInfo t : drivertickets) {                   
                jcurrTab.addButton(new SelectedAction(t), getTicketLabel(t), d, 
                        (t.getTicketType() == 1 ? paid : (t.getTicketType() == 2 ? settled : unpaid)));
            }
            
            // With the filter on settled tickets ("2") the list is view-only, so all delivery
            // actions stay off.
            if (drivertickets.size() > 0 && !"2".equals(m_sCurrentPay)) {
                btnSettle.setEnabled(true);
                btnUnsettle.setEnabled(true);
                btnPrint.setEnabled(true);
                btnReceipt.setEnabled(true);
                btnPaid.setEnabled(true);
                btnUnpaid.setEnabled(true);
                jchkAll.setEnabled(true);
            }else{
                btnSettle.setEnabled(false);
                btnUnsettle.setEnabled(false);
                btnPrint.setEnabled(false);
                btnReceipt.setEnabled(false);
                btnPaid.setEnabled(false);
                btnUnpaid.setEnabled(false);
                jchkAll.setEnabled(false);                
            }
            
            // Unchecks "all" so the next paid, unpaid or settle action touches only the selected
            // ticket.
            jchkAll.setSelected(false);
            
            printTotals();                        
        } catch (BasicException ec) {
        }
        super.revalidate();
        super.repaint();
    }

    /**
     * Builds the HTML caption of a ticket button. A ticket with a customer gets an italic "tax id
     * - customer" line first. Then come the ticket id, the timestamp and the currency total, each
     * on its own line; without a customer the first line is left out.
     */
    private String getTicketLabel(FindTicketsInfo t) {
        return "<html><center><b>" 
                + (t.getCustomer() == null ? "" : "<i>" + t.getCusttaxid() + " - " + t.getCustomer() + "</i><br>")
                + t.getTicketId() + "<br>" 
                + Formats.TIMESTAMP.formatValue(t.getDate()) + "<br>"
                + Formats.CURRENCY.formatValue(t.getTotal());
    }
    

    /**
     * Mouse listener bound to one delivery-grid button and its ticket; a press selects the ticket
     * and a double click toggles its paid state.
     */
    private class SelectedAction implements MouseListener {

        private FindTicketsInfo t;

        public SelectedAction(FindTicketsInfo t) {
            this.t = t;
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            // Toggles only tickets whose remark is "0" and whose type is 0 or 1, so settled
            // tickets are never flipped. The database is updated first, then the local type,
            // button colour, settle button and totals.
            if (e.getClickCount() == 2 && selectedTicket != null && selectedTicket.getRemark().equals("0") && selectedTicket.getTicketType() < 2) {
                // just to toggle type
                 if(selectedTicket.getTicketType() == 0){
                     // Unpaid becomes paid (status 1), turning the button green and allowing
                     // settlement.
                     setDriverPaid(m_sCurrentDriver,false,selectedTicket.getTicketId(),1);
                     selectedTicket.setTicketType(1);
                     curButton.setBackground(new Color(91, 194, 76));
                     btnSettle.setEnabled(true);
                 }else{
                     // Paid goes back to unpaid (status 0), turning the button red and blocking
                     // settlement.
                     setDriverPaid(m_sCurrentDriver,false,selectedTicket.getTicketId(),0);
                     selectedTicket.setTicketType(0);
                     curButton.setBackground(new Color(230, 63, 36));
                     btnSettle.setEnabled(false);                   
                 }
                 printTotals();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // A press selects the ticket and highlights its button in orange.
            selectedTicket = t;
            curButton = (JButton) e.getSource();
            curButton.setBackground(new Color(245, 176, 37));
            
            Color paid = new Color(91, 194, 76);
            Color unpaid = new Color(230, 63, 36);
            Color settled = new Color(39, 162, 207);
            
            // Finds the first other button that shows none of the three state colours, which is
            // the earlier orange highlight. It recolours that button and stops.
            for (Component c : curButton.getParent().getComponents()) {
                JButton btn = (JButton) c;
                if (!btn.equals(curButton) && !btn.getBackground().equals(paid) && !btn.getBackground().equals(unpaid) && !btn.getBackground().equals(settled)) {
                    btn.setBackground(t.getTicketType() == 1 ? paid : (t.getTicketType() == 2 ? settled : unpaid));
                    break;
                }
            }
            
            // Tickets with remark "0" can be changed. Settle is allowed only when the ticket is
            // already paid, and the other change buttons come back on if an earlier selection
            // turned them off. Any other remark turns the change buttons off and leaves print and
            // receipt as they were.
            if(t.getRemark().equals("0")){
                btnSettle.setEnabled(t.getTicketType() == 1);
                if(!btnUnsettle.isEnabled()){
                    btnUnsettle.setEnabled(true);
                    btnPaid.setEnabled(true);
                    btnUnpaid.setEnabled(true);
                    jchkAll.setEnabled(true);                     
                }
            }else{
                btnSettle.setEnabled(false);
                btnUnsettle.setEnabled(false);
                btnPaid.setEnabled(false);
                btnUnpaid.setEnabled(false);
                jchkAll.setEnabled(false);          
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
     * Sends a paid-state change for the current scope to dlReceipts. With paidall true and a null
     * id it covers every ticket of the driver; otherwise it covers only the given ticket. Status
     * 0, 1 and 2 match the unpaid, paid and settled types. Errors are shown in a message and not
     * rethrown, so callers go on updating the grid.
     */
    private void setDriverPaid(Object driver, boolean paidall, Integer ticketid, int status){
        try {
            dlReceipts.setDriverPaid(
                    (jrbCurrent.isSelected()) ? m_App.getActiveCashIndex() : null,
                    driver,paidall,ticketid,status);
        } catch (BasicException ex) {
            new MessageInf(ex).show(JPanelDeliveryTracking.this);
        }        
    }

    /**
     * Builds two titled sections stacked in one column. Settlement is on top with its option bar
     * and ticket panel. Delivery sits below with its buttons, filters, ticket panel and a totals
     * row. The catalog tabs that fill the ticket panels are added later, in init.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jPanSettle = new JPanel();
        m_jOptions2 = new JPanel();
        m_jButtons2 = new JPanel();
        btnSettle2 = new JButton();
        btnReload2 = new JButton();
        btnPrint2 = new JButton();
        btnReceipt2 = new JButton();
        jPanel3 = new JPanel();
        btnCashier = new JButton();
        btnDriver2 = new JButton();
        jPanel6 = new JPanel();
        btnEditSale = new JButton();
        btnSales = new JButton();
        jPanel4 = new JPanel();
        jrbCurrent = new JRadioButton();
        jrbAll = new JRadioButton();
        m_jPanelTicket2 = new JPanel();
        jPanDlry = new JPanel();
        m_jOptions = new JPanel();
        m_jButtons = new JPanel();
        jPanUser = new JPanel();
        btnSettle = new JButton();
        btnUnsettle = new JButton();
        btnReload = new JButton();
        btnDriver = new JButton();
        btnPay = new JButton();
        btnPrint = new JButton();
        btnReceipt = new JButton();
        jPanel2 = new JPanel();
        btnPaid = new JButton();
        btnUnpaid = new JButton();
        jchkAll = new JCheckBox();
        m_jPanelTicket = new JPanel();
        jPanel1 = new JPanel();
        jPanel8 = new JPanel();
        m_jLblTotal = new JLabel();
        m_jTotal = new JLabel();
        m_jLbltPaid = new JLabel();
        m_jtPaid = new JLabel();
        m_jLblBalance = new JLabel();
        m_jBalance = new JLabel();

        // One column with any number of rows, so the two sections get equal height.
        setLayout(new GridLayout(0, 1));

        jPanSettle.setBorder(BorderFactory.createTitledBorder(null, AppLocal.getIntString("Menu.Settlement"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 12))); // NOI18N
        jPanSettle.setLayout(new BorderLayout());

        m_jOptions2.setLayout(new BorderLayout());

        m_jButtons2.setLayout(new FlowLayout(FlowLayout.LEFT));

        btnSettle2.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/settlement.png"))); // NOI18N
        btnSettle2.setText(AppLocal.getIntString("button.editpayment")); // NOI18N
        btnSettle2.setFocusPainted(false);
        btnSettle2.setFocusable(false);
        btnSettle2.setMargin(new Insets(8, 14, 8, 14));
        btnSettle2.setRequestFocusEnabled(false);
        btnSettle2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSettle2ActionPerformed(evt);
            }
        });
        m_jButtons2.add(btnSettle2);

        btnReload2.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/reload.png"))); // NOI18N
        btnReload2.setText(AppLocal.getIntString("button.reloadticket")); // NOI18N
        btnReload2.setFocusPainted(false);
        btnReload2.setFocusable(false);
        btnReload2.setMargin(new Insets(8, 14, 8, 14));
        btnReload2.setRequestFocusEnabled(false);
        btnReload2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReload2ActionPerformed(evt);
            }
        });
        m_jButtons2.add(btnReload2);

        btnPrint2.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/fileprint.png"))); // NOI18N
        btnPrint2.setText(AppLocal.getIntString("button.print")); // NOI18N
        btnPrint2.setFocusPainted(false);
        btnPrint2.setFocusable(false);
        btnPrint2.setMargin(new Insets(8, 14, 8, 14));
        btnPrint2.setRequestFocusEnabled(false);
        btnPrint2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrint2ActionPerformed(evt);
            }
        });
        m_jButtons2.add(btnPrint2);

        btnReceipt2.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/properties.png"))); // NOI18N
        btnReceipt2.setText(AppLocal.getIntString("button.showreceipt")); // NOI18N
        btnReceipt2.setFocusPainted(false);
        btnReceipt2.setFocusable(false);
        btnReceipt2.setMargin(new Insets(8, 14, 8, 14));
        btnReceipt2.setRequestFocusEnabled(false);
        btnReceipt2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReceipt2ActionPerformed(evt);
            }
        });
        m_jButtons2.add(btnReceipt2);

        m_jOptions2.add(m_jButtons2, BorderLayout.WEST);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        btnCashier.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
        btnCashier.setText(AppLocal.getIntString("label.cashier")); // NOI18N
        btnCashier.setFocusPainted(false);
        btnCashier.setFocusable(false);
        btnCashier.setMargin(new Insets(8, 14, 8, 14));
        btnCashier.setRequestFocusEnabled(false);
        btnCashier.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCashierActionPerformed(evt);
            }
        });
        jPanel3.add(btnCashier);

        btnDriver2.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/user24.png"))); // NOI18N
        btnDriver2.setText(AppLocal.getIntString("label.driver")); // NOI18N
        btnDriver2.setFocusPainted(false);
        btnDriver2.setFocusable(false);
        btnDriver2.setMargin(new Insets(8, 14, 8, 14));
        btnDriver2.setRequestFocusEnabled(false);
        btnDriver2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDriver2ActionPerformed(evt);
            }
        });
        jPanel3.add(btnDriver2);

        m_jOptions2.add(jPanel3, BorderLayout.CENTER);

        btnEditSale.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/editsales.png"))); // NOI18N
        btnEditSale.setText(AppLocal.getIntString("Menu.TicketEdit")); // NOI18N
        btnEditSale.setFocusPainted(false);
        btnEditSale.setFocusable(false);
        btnEditSale.setMargin(new Insets(8, 14, 8, 14));
        btnEditSale.setRequestFocusEnabled(false);
        btnEditSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditSaleActionPerformed(evt);
            }
        });
        jPanel6.add(btnEditSale);

        btnSales.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/sales.png"))); // NOI18N
        btnSales.setText(AppLocal.getIntString("label.sales")); // NOI18N
        btnSales.setFocusPainted(false);
        btnSales.setFocusable(false);
        btnSales.setMargin(new Insets(8, 14, 8, 14));
        btnSales.setRequestFocusEnabled(false);
        btnSales.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalesActionPerformed(evt);
            }
        });
        jPanel6.add(btnSales);

        m_jOptions2.add(jPanel6, BorderLayout.LINE_END);

        // The group keeps the two scope radios exclusive. They have no listener, so a change takes
        // effect at the next reload or filter choice.
        buttonGroup1.add(jrbCurrent);
        jrbCurrent.setText(AppLocal.getIntString("radio.currentsequence")); // NOI18N
        jrbCurrent.setFocusPainted(false);
        jrbCurrent.setFocusable(false);
        jrbCurrent.setRequestFocusEnabled(false);
        jPanel4.add(jrbCurrent);

        buttonGroup1.add(jrbAll);
        jrbAll.setText(AppLocal.getIntString("radio.allsequence")); // NOI18N
        jrbAll.setFocusPainted(false);
        jrbAll.setFocusable(false);
        jrbAll.setRequestFocusEnabled(false);
        jPanel4.add(jrbAll);

        m_jOptions2.add(jPanel4, BorderLayout.PAGE_END);

        jPanSettle.add(m_jOptions2, BorderLayout.PAGE_START);

        m_jPanelTicket2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jPanelTicket2.setLayout(new BorderLayout());

        jPanSettle.add(m_jPanelTicket2, BorderLayout.CENTER);

        add(jPanSettle);

        jPanDlry.setBorder(BorderFactory.createTitledBorder(null, AppLocal.getIntString("Label.Delivery"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 12))); // NOI18N
        jPanDlry.setLayout(new BorderLayout());

        m_jOptions.setLayout(new BorderLayout());

        m_jButtons.setLayout(new FlowLayout(FlowLayout.LEFT));

        m_jButtons.add(jPanUser);

        btnSettle.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/settlement.png"))); // NOI18N
        btnSettle.setText(AppLocal.getIntString("button.editpayment")); // NOI18N
        btnSettle.setFocusPainted(false);
        btnSettle.setFocusable(false);
        btnSettle.setMargin(new Insets(8, 14, 8, 14));
        btnSettle.setRequestFocusEnabled(false);
        btnSettle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSettleActionPerformed(evt);
            }
        });
        m_jButtons.add(btnSettle);

        btnUnsettle.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/settlement.png"))); // NOI18N
        btnUnsettle.setText(AppLocal.getIntString("button.unsettle")); // NOI18N
        btnUnsettle.setFocusPainted(false);
        btnUnsettle.setFocusable(false);
        btnUnsettle.setMargin(new Insets(8, 14, 8, 14));
        btnUnsettle.setRequestFocusEnabled(false);
        btnUnsettle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUnsettleActionPerformed(evt);
            }
        });
        m_jButtons.add(btnUnsettle);

        btnReload.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/reload.png"))); // NOI18N
        btnReload.setText(AppLocal.getIntString("button.reloadticket")); // NOI18N
        btnReload.setFocusPainted(false);
        btnReload.setFocusable(false);
        btnReload.setMargin(new Insets(8, 14, 8, 14));
        btnReload.setRequestFocusEnabled(false);
        btnReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReloadActionPerformed(evt);
            }
        });
        m_jButtons.add(btnReload);

        btnDriver.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
        btnDriver.setText(AppLocal.getIntString("label.driver")); // NOI18N
        btnDriver.setFocusPainted(false);
        btnDriver.setFocusable(false);
        btnDriver.setMargin(new Insets(8, 14, 8, 14));
        btnDriver.setRequestFocusEnabled(false);
        btnDriver.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDriverActionPerformed(evt);
            }
        });
        m_jButtons.add(btnDriver);

        btnPay.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
        btnPay.setText(AppLocal.getIntString("Label.Payment")); // NOI18N
        btnPay.setFocusPainted(false);
        btnPay.setFocusable(false);
        btnPay.setMargin(new Insets(8, 14, 8, 14));
        btnPay.setRequestFocusEnabled(false);
        btnPay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPayActionPerformed(evt);
            }
        });
        m_jButtons.add(btnPay);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/fileprint.png"))); // NOI18N
        btnPrint.setText(AppLocal.getIntString("button.print")); // NOI18N
        btnPrint.setFocusPainted(false);
        btnPrint.setFocusable(false);
        btnPrint.setMargin(new Insets(8, 14, 8, 14));
        btnPrint.setRequestFocusEnabled(false);
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        m_jButtons.add(btnPrint);

        btnReceipt.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/properties.png"))); // NOI18N
        btnReceipt.setText(AppLocal.getIntString("button.showreceipt")); // NOI18N
        btnReceipt.setFocusPainted(false);
        btnReceipt.setFocusable(false);
        btnReceipt.setMargin(new Insets(8, 14, 8, 14));
        btnReceipt.setRequestFocusEnabled(false);
        btnReceipt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReceiptActionPerformed(evt);
            }
        });
        m_jButtons.add(btnReceipt);

        m_jOptions.add(m_jButtons, BorderLayout.WEST);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        btnPaid.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/properties.png"))); // NOI18N
        btnPaid.setText(AppLocal.getIntString("label.paid")); // NOI18N
        btnPaid.setFocusPainted(false);
        btnPaid.setFocusable(false);
        btnPaid.setMargin(new Insets(8, 14, 8, 14));
        btnPaid.setRequestFocusEnabled(false);
        btnPaid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPaidActionPerformed(evt);
            }
        });
        jPanel2.add(btnPaid);

        btnUnpaid.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/refund.png"))); // NOI18N
        btnUnpaid.setText(AppLocal.getIntString("label.unpaid")); // NOI18N
        btnUnpaid.setFocusPainted(false);
        btnUnpaid.setFocusable(false);
        btnUnpaid.setMargin(new Insets(8, 14, 8, 14));
        btnUnpaid.setRequestFocusEnabled(false);
        btnUnpaid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUnpaidActionPerformed(evt);
            }
        });
        jPanel2.add(btnUnpaid);
        // Check box without a caption; when ticked, paid, unpaid and settle act on every ticket of
        // the driver rather than on the selection.
        jPanel2.add(jchkAll);

        m_jOptions.add(jPanel2, BorderLayout.CENTER);

        jPanDlry.add(m_jOptions, BorderLayout.PAGE_START);

        m_jPanelTicket.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jPanelTicket.setLayout(new BorderLayout());

        jPanDlry.add(m_jPanelTicket, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        // Totals row: label and value pairs for total, paid and balance in grid columns 0 to 5 of
        // a single row.
        jPanel8.setLayout(new GridBagLayout());

        m_jLblTotal.setHorizontalAlignment(SwingConstants.CENTER);
        m_jLblTotal.setText(AppLocal.getIntString("label.totalcash")); // NOI18N
        m_jLblTotal.setMaximumSize(new Dimension(0, 0));
        m_jLblTotal.setMinimumSize(new Dimension(0, 0));
        m_jLblTotal.setPreferredSize(new Dimension(80, 25));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jLblTotal, gridBagConstraints);

        m_jTotal.setFont(new Font("Tahoma", 1, 14));
        m_jTotal.setHorizontalAlignment(SwingConstants.CENTER);
        m_jTotal.setOpaque(true);
        m_jTotal.setPreferredSize(new Dimension(150, 25));
        m_jTotal.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jTotal, gridBagConstraints);

        m_jLbltPaid.setHorizontalAlignment(SwingConstants.CENTER);
        m_jLbltPaid.setText(AppLocal.getIntString("label.paid")); // NOI18N
        m_jLbltPaid.setMaximumSize(new Dimension(0, 0));
        m_jLbltPaid.setMinimumSize(new Dimension(0, 0));
        m_jLbltPaid.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jLbltPaid, gridBagConstraints);

        m_jtPaid.setFont(new Font("Tahoma", 1, 14));
        m_jtPaid.setHorizontalAlignment(SwingConstants.CENTER);
        m_jtPaid.setOpaque(true);
        m_jtPaid.setPreferredSize(new Dimension(150, 25));
        m_jtPaid.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jtPaid, gridBagConstraints);

        m_jLblBalance.setFont(new Font("Dialog", Font.PLAIN, 18));
        m_jLblBalance.setHorizontalAlignment(SwingConstants.CENTER);
        m_jLblBalance.setText(AppLocal.getIntString("label.balance")); // NOI18N
        m_jLblBalance.setMaximumSize(new Dimension(0, 0));
        m_jLblBalance.setMinimumSize(new Dimension(0, 0));
        m_jLblBalance.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jLblBalance, gridBagConstraints);

        m_jBalance.setFont(new Font("Tahoma", 1, 18));
        m_jBalance.setHorizontalAlignment(SwingConstants.CENTER);
        m_jBalance.setOpaque(true);
        m_jBalance.setPreferredSize(new Dimension(150, 25));
        m_jBalance.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jBalance, gridBagConstraints);

        // The totals sit at the right end of the bottom strip.
        jPanel1.add(jPanel8, BorderLayout.LINE_END);

        jPanDlry.add(jPanel1, BorderLayout.PAGE_END);

        add(jPanDlry);
    }//GEN-END:initComponents
    /**
     * Prints the delivery report from the "Printer.Delivery" template when the delivery grid holds
     * tickets. The template gets this panel as "delivery" and reads the list and totals through
     * its public methods. A missing template or a script or printer error shows a warning.
     */
    private void btnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        if(!getTicketsList().isEmpty()){
            String sresource = dlSystem.getResourceAsXML("Printer.Delivery");
            if (sresource == null) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"));
                msg.show(JPanelDeliveryTracking.this);
            } else {
                try {
                    ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                    script.put("delivery", this);
                    m_TTP2.printTicket(script.eval(sresource).toString());
                } catch (ScriptException | TicketPrinterException e) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                    msg.show(JPanelDeliveryTracking.this);
                }
            }
        }
    }//GEN-LAST:event_btnPrintActionPerformed

    /**
     * With "all" ticked, marks every ticket of the driver paid in one call, then sets each local
     * ticket to type 1 and turns its button green by matching index. Otherwise only a selected
     * unpaid ticket changes. In both cases totals are recomputed and settlement is enabled.
     */
    private void btnPaidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPaidActionPerformed
        if(jchkAll.isSelected()){
            setDriverPaid(m_sCurrentDriver,true,null,1);
            Component[] comps = jcurrTab.getCatalogTab().getComponents();
            for(int i=0;i<comps.length;i++){
                // Button i and list entry i refer to the same ticket because both were added in
                // the same order.
                FindTicketsInfo t = drivertickets.get(i);
                t.setTicketType(1);
                ((JButton) comps[i]).setBackground(new Color(91, 194, 76));
            }

            printTotals();
            
            btnSettle.setEnabled(true);

        }else{
            if(selectedTicket != null){
                 // A ticket that is already paid gets no database call and keeps its colour.
                 if(selectedTicket.getTicketType() == 0){
                     setDriverPaid(m_sCurrentDriver,false,selectedTicket.getTicketId(),1);
                     selectedTicket.setTicketType(1);
                     curButton.setBackground(new Color(91, 194, 76));
                 }
                printTotals();                
                btnSettle.setEnabled(true);
            }
        }
    }//GEN-LAST:event_btnPaidActionPerformed

    /**
     * Mirror of the paid handler: it uses status 0, type 0 and red buttons, and disables
     * settlement afterwards.
     */
    private void btnUnpaidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnUnpaidActionPerformed
        
        if(jchkAll.isSelected()){
            setDriverPaid(m_sCurrentDriver,true,null,0);
            Component[] comps = jcurrTab.getCatalogTab().getComponents();
            for(int i=0;i<comps.length;i++){
                FindTicketsInfo t = drivertickets.get(i);
                t.setTicketType(0);
                ((JButton) comps[i]).setBackground(new Color(230, 63, 36));
            }
            printTotals();
            btnSettle.setEnabled(false);   
        }else{
            if(selectedTicket != null){
                 // Only a paid ticket goes back to unpaid.
                 if(selectedTicket.getTicketType() == 1){
                     setDriverPaid(m_sCurrentDriver,false,selectedTicket.getTicketId(),0);
                     selectedTicket.setTicketType(0);
                     curButton.setBackground(new Color(230, 63, 36));
                 }
                printTotals();                
                btnSettle.setEnabled(false);
            }            
        }
    }//GEN-LAST:event_btnUnpaidActionPerformed

    /**
     * Deferred with invokeLater, so the driver dialog opens after this event finishes. A "None"
     * entry with a null id is listed first. Picking it clears the filter and picking a driver sets
     * it; either way the grid reloads. Closing the dialog returns null, which keeps the current
     * filter and skips the reload.
     */
    private void btnDriverActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDriverActionPerformed
        SwingUtilities.invokeLater(() -> {
            try {
                JComboBoxList listDialog = JComboBoxList.newJDialog(JPanelDeliveryTracking.this, m_App ,"user24.png",AppLocal.getIntString("label.driver"));
                java.util.List a = m_sentdriver.list();
                // Inserted at index 0 so "None" is the first choice.
                a.add(0, (TaxCategoryInfo)new TaxCategoryInfo(null,"None"));
                TaxCategoryInfo o = (TaxCategoryInfo) listDialog.showTicketsList(a);
                if(o != null){
                    if(o.getID() != null){
                        btnDriver.setText(o.getName());
                        m_sCurrentDriver = o.getID();
                    }else{
                        btnDriver.setText(AppLocal.getIntString("label.driver"));
                        m_sCurrentDriver = null;
                    }
                    loadData();
                }                      
            } catch (BasicException ex) {
                Logger.getLogger(JPanelDeliveryTracking.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
    }//GEN-LAST:event_btnDriverActionPerformed

    /**
     * Same pattern for the payment filter, using the fixed paylist; each choice reloads the
     * delivery grid through loadData.
     */
    private void btnPayActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPayActionPerformed
        SwingUtilities.invokeLater(() -> {
            JComboBoxList listDialog = JComboBoxList.newJDialog(JPanelDeliveryTracking.this, m_App, AppLocal.getIntString("Label.Delivery"));
            TaxCategoryInfo t = listDialog.showTicketsList(paylist);
            if(t != null){
                if(t.getID() != null){
                    btnPay.setText(t.getName());
                    m_sCurrentPay = t.getID();
                }else{
                    btnPay.setText(AppLocal.getIntString("Label.Payment"));
                    m_sCurrentPay = null;
                }
                loadData();
            }
        });
    }//GEN-LAST:event_btnPayActionPerformed

    /**
     * Takes a new payment for the selected unpaid ticket when the user holds sales.Total. The
     * stored ticket is loaded and copied, and the copy's taxes are recalculated. If the payment
     * dialog is accepted, the copy is saved and optionally printed. Only then does the finally
     * block delete the original and move the ticket to the delivery grid. A load, save or tax
     * error shows a warning and leaves the original in place.
     */
    private void btnSettle2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSettle2ActionPerformed
        if (selectedTicket2 != null) {
            boolean resultok = false;

            if (m_App.getAppUserView().getUser().hasPermission("sales.Total")) {
                // Edition of the ticket is allowed...
                TicketInfo oTicket = null;
                try {
                    try {
                        oTicket = dlSales.loadTicket(0, selectedTicket2.getTicketId());
                        // The loaded ticket is flagged as old before copying; the copy is what
                        // gets the new payments.
                        oTicket.setOldTicket(true);
                        // Copy ticket
                        TicketInfo nTicket = oTicket.copyTicket();
                        taxeslogic.calculateTaxes(nTicket);
                        // Payments are cleared only for a sale (a total of zero or more); a
                        // negative total keeps them.
                        if (nTicket.getTotal() >= 0.0) {
                            nTicket.resetPayments(); //Only reset if is sale                           
                        }
                        
                        // The dialog's print check box starts from the ticket.receiptprint
                        // setting.
                        paymentdialogreceipt.setPrintSelected("true".equals(m_config.getProperty("ticket.receiptprint")));
                        
                        paymentdialogreceipt.setTransactionID(nTicket.getTransactionID());
                        
                        // Cancelling the dialog leaves resultok false, so nothing is saved or
                        // deleted.
                        if (paymentdialogreceipt.showDialog(nTicket.getTotal(), nTicket)) {

                            nTicket.setPayments(paymentdialogreceipt.getSelectedPayments());
                            nTicket.setUser(m_App.getAppUserView().getUser().getUserInfo()); // set the ticket owner

                            // The print count rises only when the sales panel is a
                            // JPanelTicketKiosk, printcount is enabled and printing is selected. A
                            // count of "2" becomes "3", and a ticket without the property starts
                            // from "0" and becomes "1".
                            if (getSalesPanel() instanceof JPanelTicketKiosk && "true".equals(m_config.getProperty("ticket.printcount")) && paymentdialogreceipt.isPrintSelected()) {
                                nTicket.setProperty("printcount", Integer.toString(1 + Integer.parseInt(nTicket.getProperty("printcount", "0"))));
                                nTicket.setProperty("printdate", Formats.SIMPLEDATETIME.formatValue(new Date()));
                            }

                            // The copy is saved before the original is deleted, so a failed save
                            // never loses the old ticket.
                            dlSales.saveTicket(nTicket, m_App.getInventoryLocation(), m_App.getAccountsSettings(nTicket.getDept()), false);

                           if (paymentdialogreceipt.isPrintSelected()) {
                                // Copies default to 1 and the receipt type to "ae"; "rtl" picks
                                // its own template and any other value picks the plain one.
                                int copies = Integer.parseInt(m_config.getProperty("ticket.receiptsofcopies", "1"));
                                switch (m_config.getProperty("ticket.receipttype", "ae")) {
                                    case "ae":
                                        printTicket("Printer.Ticket.AE", nTicket, copies);
                                        break;
                                    case "rtl":
                                        printTicket("Printer.Ticket.RTL", nTicket, copies);
                                        break;
                                    default:
                                        printTicket("Printer.Ticket", nTicket, copies);
                                        break;
                                }
                            }
                            resultok = true;
                        }
                    } catch (BasicException e) {
                        MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), e);
                        msg.show(JPanelDeliveryTracking.this);
                    } catch (TaxesException e) {
                        MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotcalculatetaxes"));
                        msg.show(JPanelDeliveryTracking.this);
                    }
                } finally {
                    // The original is deleted only when the new ticket was saved. A failed delete
                    // clears resultok, so the ticket stays in the settlement grid.
                    if (resultok && oTicket != null) {
                        // Now we delete the original ticket...
                        try {
                            dlSales.deleteTicket(oTicket, m_App.getInventoryLocation(), m_App.getAccountsSettings(oTicket.getDept()));
                        } catch (BasicException ex) {
                            resultok = false;
                        } finally {
                            if (resultok) {
                                setTicketPaid();
                            }
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_btnSettle2ActionPerformed

    /**
     * Resolves the sales panel bean. Role "4" always gets the PDA panel. Other roles choose by the
     * machine.ticketsbag property: spa, kiosk, restaurant, restaurantv2 and delivery map to the
     * kiosk sales panel, service maps to the order panel and anything else to the standard panel.
     */
    private TicketsEditor getSalesPanel() {

        String classname;

        if (!"4".equals(m_App.getAppUserView().getUser().getRole())) {
            switch (m_App.getProperties().getProperty("machine.ticketsbag")) {
                case "spa":
                case "kiosk":
                case "restaurant":
                case "restaurantv2":
                case "delivery":
                    classname = "com.telvozo.pos.sales.JPanelTicketSalesKiosk";
                    break;
                case "service":
                    classname = "com.telvozo.pos.sales.order.JPanelOrderCreateKiosk";
                    break;
                default:
                    classname = "com.telvozo.pos.sales.JPanelTicketSales";
            }

        } else {
            classname = "com.telvozo.pos.sales.JPanelTicketSalesPDA";
        }

        return (TicketsEditor) m_App.getBean(classname);
    }

    /**
     * Fills the named receipt template with taxes, tax logic, ticket, config and copy count, then
     * prints the result through the application's device. A missing template or a script or
     * printer error shows a warning instead of throwing.
     */
    private void printTicket(String sresourcename, TicketInfo ticket, int copies) {
        String sresource = dlSystem.getResourceAsXML(sresourcename);
        if (sresource == null) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"));
            msg.show(JPanelDeliveryTracking.this);
        } else {
            try {
                ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);                
                script.put("taxes", taxcollection);
                script.put("taxeslogic", taxeslogic);
                script.put("ticket", ticket);
                script.put("config", m_config);
                script.put("copies", copies);
                m_TTP2.printTicket(script.eval(sresource).toString());
            } catch (ScriptException | TicketPrinterException e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(JPanelDeliveryTracking.this);
            }
        }
    }
    
    /**
     * Clears the top selection before reloading, so no handler acts on a ticket whose button is
     * gone.
     */
    private void btnReload2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReload2ActionPerformed
        selectedTicket2 = null;
        loadData2();
    }//GEN-LAST:event_btnReload2ActionPerformed

    /**
     * Loads the selected unpaid ticket with type 0 and opens the print preview dialog with both
     * parsers and the current sales panel.
     */
    private void btnReceipt2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReceipt2ActionPerformed
        if (selectedTicket2 != null) {
            try {
                JPrintPreview.showDialog(JPanelDeliveryTracking.this, m_App, dlSystem, m_TP, m_TTP, m_TTP2, dlSales.loadTicket(0, selectedTicket2.getTicketId()), getSalesPanel());
            } catch (BasicException e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(JPanelDeliveryTracking.this);
            }
        }
    }//GEN-LAST:event_btnReceipt2ActionPerformed

    /**
     * Deferred cashier picker for the settlement grid. A chosen cashier's unpaid delivery tickets
     * are placed straight into the grid. "None" clears the filter and reloads through loadData2,
     * and closing the dialog changes nothing.
     */
    private void btnCashierActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCashierActionPerformed
        SwingUtilities.invokeLater(() -> {
            try {
                JComboBoxList listDialog = JComboBoxList.newJDialog(JPanelDeliveryTracking.this, m_App ,"edit_group.png",AppLocal.getIntString("label.cashier"));
                java.util.List a = m_sentuser.list();
                a.add(0, (TaxCategoryInfo)new TaxCategoryInfo(null,"None"));
                TaxCategoryInfo o = (TaxCategoryInfo) listDialog.showTicketsList(a);
                if(o != null){
                    if(o.getID() != null){
                        btnCashier.setText(o.getName());
                        m_sCurrentUser = o.getID();
                    }else{
                        btnCashier.setText(AppLocal.getIntString("label.cashier"));
                        m_sCurrentUser = null;
                    }
                    if(m_sCurrentUser != null){
                        try {
                            // The result goes into a local list, so the unpaidtickets field keeps
                            // what loadData2 last loaded.
                            java.util.List<FindTicketsInfo> unpaidtickets1;
                            if(jrbCurrent.isSelected()){
                                unpaidtickets1 = dlReceipts.getUnPaidTicketList(m_App.getActiveCashIndex(),m_sCurrentUser,"Delivery");
                            }else{
                               unpaidtickets1 = dlReceipts.getUnPaidTicketList(null,m_sCurrentUser,"Delivery");
                            }            
                            Dimension d = new Dimension(110, 85);
                            Color background = new Color(39, 162, 207);
                            jcurrTab2.getCatalogTab().removeAll();
                            for (FindTicketsInfo t : unpaidtickets1) {                   
                                jcurrTab2.addButton(new SelectedAction2(t), getTicketLabel(t), d, background);
                            }
                            if (unpaidtickets1.size() > 0) {
                                btnSettle2.setEnabled(true);
                                btnPrint2.setEnabled(true);
                                btnReceipt2.setEnabled(true);
                                btnDriver2.setEnabled(true);
                            }else{
                                btnSettle2.setEnabled(false);
                                btnPrint2.setEnabled(false);
                                btnReceipt2.setEnabled(false);
                                btnDriver2.setEnabled(false);                
                            }                        
                        } catch (BasicException ec) {
                        }
                        // Inside the lambda, super still refers to this panel's JPanel methods, so
                        // the grid is laid out and redrawn.
                        super.revalidate();
                        super.repaint();                        
                    }else{
                        loadData2();
                    }
                }                      
            } catch (BasicException ex) {
                Logger.getLogger(JPanelDeliveryTracking.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
    }//GEN-LAST:event_btnCashierActionPerformed

    /**
     * Runs directly on the event thread. Choosing a real driver for the selected unpaid ticket
     * assigns that driver and then moves the ticket to the delivery grid through setTicketPaid.
     * "None", a closed dialog or no selection does nothing, and errors are only logged.
     */
    private void btnDriver2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDriver2ActionPerformed
        try {
                JComboBoxList listDialog = JComboBoxList.newJDialog(JPanelDeliveryTracking.this, m_App ,"user24.png",AppLocal.getIntString("label.driver"));
            java.util.List a = m_sentdriver.list();
            a.add(0, (TaxCategoryInfo)new TaxCategoryInfo(null,"None"));
            TaxCategoryInfo o = (TaxCategoryInfo) listDialog.showTicketsList(a);
            if(o != null && o.getID() != null && selectedTicket2 != null){
                dlReceipts.assignDriver(selectedTicket2.getTicketId(), o.getID());
                setTicketPaid();
            }
        } catch (BasicException ex) {
            Logger.getLogger(JPanelDeliveryTracking.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }//GEN-LAST:event_btnDriver2ActionPerformed

    /**
     * Switches the main window to the sales panel by casting the app's user view to JPrincipalApp.
     */
    private void btnSalesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalesActionPerformed
        ((JPrincipalApp) m_App.getAppUserView()).showSalesPanel();
    }//GEN-LAST:event_btnSalesActionPerformed

    /**
     * Clears the delivery selection before reloading, so curButton cannot point to a removed
     * button.
     */
    private void btnReloadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReloadActionPerformed
        selectedTicket = null;
        loadData();
    }//GEN-LAST:event_btnReloadActionPerformed

    /**
     * With "all" ticked, settles every ticket of the driver in one call (status 2), empties the
     * grid and list, and turns all delivery actions off. Otherwise only the selected ticket is
     * settled and its button and list entry are removed. Totals are recomputed either way.
     */
    private void btnSettleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSettleActionPerformed
        if(jchkAll.isSelected()){
            setDriverPaid(m_sCurrentDriver, true, null,2);
            Component[] comps = jcurrTab.getCatalogTab().getComponents();
            // Removal runs from the last index down so earlier indices stay valid; with three
            // buttons it removes 2, 1 and 0 from both grid and list.
            for(int i=comps.length-1; i>=0;i--){
                jcurrTab.getCatalogTab().remove(comps[i]);
                drivertickets.remove(i);
            }
            printTotals();
            btnSettle.setEnabled(false); 
            btnUnsettle.setEnabled(false);
            btnPrint.setEnabled(false);
            btnReceipt.setEnabled(false);
            btnPaid.setEnabled(false);
            btnUnpaid.setEnabled(false);
            jchkAll.setEnabled(false);
            jchkAll.setSelected(false);
            super.revalidate();
            super.repaint();
        } else {
            if(selectedTicket != null){
                setDriverPaid(m_sCurrentDriver, false, selectedTicket.getTicketId(),2);
                jcurrTab.getCatalogTab().remove(curButton);
                drivertickets.remove(selectedTicket);
                selectedTicket = null;
                printTotals();
                super.revalidate();
                super.repaint();
            }
        }
    }//GEN-LAST:event_btnSettleActionPerformed

    /**
     * Reprints the selected unpaid ticket. If ticket.printcount is "true", the count and print
     * date are raised and saved with updateTicketAttribute before printing. The preview template
     * is picked by ticket.receipttype and passed 0 copies. A load error is only logged.
     */
    private void btnPrint2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrint2ActionPerformed
        if (selectedTicket2 != null) {
            try {
                TicketInfo ticket = dlSales.loadTicket(0, selectedTicket2.getTicketId());
                if (ticket != null) {
                    if ("true".equals(m_config.getProperty("ticket.printcount"))) {
                        ticket.setProperty("printcount", Integer.toString(1 + Integer.parseInt(ticket.getProperty("printcount", "0"))));
                        ticket.setProperty("printdate", Formats.SIMPLEDATETIME.formatValue(new Date()));
                        dlReceipts.updateTicketAttribute(ticket);
                    }   switch (m_config.getProperty("ticket.receipttype", "ae")) {
                        case "ae":
                            printTicket("Printer.TicketPreview.AE", ticket, 0);
                            break;
                        case "rtl":
                            printTicket("Printer.TicketPreview.RTL", ticket, 0);
                            break;
                        default:
                            printTicket("Printer.TicketPreview", ticket, 0);
                            break;
                    }
                }
            } catch (BasicException e) {
                Logger.getLogger(JPanelDeliveryTracking.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }//GEN-LAST:event_btnPrint2ActionPerformed

    /**
     * Preview of the selected delivery ticket. Its remark is parsed as the first argument to
     * loadTicket, whereas the top grid always passes 0.
     */
    private void btnReceiptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReceiptActionPerformed
        if(selectedTicket != null){
            try {
                JPrintPreview.showDialog(JPanelDeliveryTracking.this, m_App, dlSystem, m_TP, m_TTP, m_TTP2, dlSales.loadTicket(Integer.parseInt(selectedTicket.getRemark()), selectedTicket.getTicketId()), getSalesPanel());
            } catch (BasicException e) {
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(JPanelDeliveryTracking.this);
            }
        }
    }//GEN-LAST:event_btnReceiptActionPerformed

    /**
     * Moves the selected delivery ticket back to the settlement grid. It is marked unpaid in the
     * database, added to unpaidtickets with a blue button, and removed from drivertickets and the
     * delivery grid. On a database error a message is shown and both grids stay as they were;
     * totals and layout are refreshed in both cases.
     */
    private void btnUnsettleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnUnsettleActionPerformed
        if(selectedTicket != null){
            try {
                dlReceipts.setTicketUnpaid(selectedTicket.getTicketId());
                // Checked before the add, so the top buttons switch on only when that grid was
                // empty.
                if(unpaidtickets.isEmpty()){
                    btnSettle2.setEnabled(true);
                    btnPrint2.setEnabled(true);
                    btnReceipt2.setEnabled(true);
                    btnDriver2.setEnabled(true);
                }                                                                         
            
                unpaidtickets.add(selectedTicket);                       
                          
                jcurrTab2.addButton(new SelectedAction2(selectedTicket), getTicketLabel(selectedTicket), new Dimension(110, 85), new Color(39, 162, 207));
                
                jcurrTab.getCatalogTab().remove(curButton);
                drivertickets.remove(selectedTicket);
                

                // Delivery actions turn off once the last ticket has left the grid.
                if(drivertickets.isEmpty()){
                    btnSettle.setEnabled(false);
                    btnUnsettle.setEnabled(false);
                    btnPrint.setEnabled(false);
                    btnReceipt.setEnabled(false);
                    btnPaid.setEnabled(false);
                    btnUnpaid.setEnabled(false);
                    jchkAll.setEnabled(false);      
                }    
                selectedTicket = null;    
            } catch (BasicException ex) {
                new MessageInf(ex).show(JPanelDeliveryTracking.this);
            }
            printTotals();
            super.revalidate();
            super.repaint();
        }
    }//GEN-LAST:event_btnUnsettleActionPerformed

    /**
     * Switches the main window to the ticket edit panel.
     */
    private void btnEditSaleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditSaleActionPerformed
        ((JPrincipalApp) m_App.getAppUserView()).showEditSalePanel();
    }//GEN-LAST:event_btnEditSaleActionPerformed


}
