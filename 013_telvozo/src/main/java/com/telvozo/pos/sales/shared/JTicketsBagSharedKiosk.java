/*
 * Keeps one ticket at a time open in a kiosk sales panel and parks every other ticket in a shared
 * store that all terminals read. The key in m_sCurrentTicket ties the two together: opening a
 * parked ticket deletes it from the store, and saveCurrentTicket writes it back under the same
 * key. Because of this, the ticket being edited is not in the store, and the queue button's count
 * covers only the parked tickets. newTicket, activate, deactivate and the list button all call
 * saveCurrentTicket before they replace the key. This way the ticket being left is parked, or its
 * table is released if it is empty. The new-ticket button first runs a send-order sequence of
 * delivery mode, table, customer, script, auto-receipt and caller-id status, and only then moves
 * to a fresh ticket.
 */
package com.telvozo.pos.sales.shared;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.Transaction;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.customers.JCustomerFinder2;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.DataLogicReceipts;
import com.telvozo.pos.sales.JInputDialog;
import com.telvozo.pos.sales.JPanelButtons;
import com.telvozo.pos.sales.JPanelTicketKiosk;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.sales.ScriptArg;
import com.telvozo.pos.sales.SharedTicketInfo;
import com.telvozo.pos.sales.TicketsEditor;
import com.telvozo.pos.sales.restaurant.JDeliveryModesDialog;
import com.telvozo.pos.sales.restaurant.JTicketsBagRestaurantMapKiosk;
import com.telvozo.pos.sales.restaurant.RestaurantDBUtils;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.CalleridInfo;
import com.telvozo.pos.ticket.FindTokensInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.sync.CentralBranchCallerIDWC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JTicketsBagSharedKiosk extends JTicketsBag {
    
    /**
     * Store key of the active ticket. Null means there is nothing to write back, so
     * saveCurrentTicket skips saving.
     */
    private String m_sCurrentTicket = null;
    
    private DataLogicSales dlSales = null;
    private DataLogicReceipts dlReceipts = null;
    private DataLogicSystem dlSystem = null;
    private DataLogicCustomers dlCustomers = null;
    
    /**
     * Printer parser bound to the terminal's ticket device. ScriptObject.printTicket sends
     * rendered templates through it.
     */
    private TicketParser m_TTP;
    
    /**
     * Writes and clears the ticket id, customer name and waiter name recorded against a restaurant
     * place.
     */
    private final RestaurantDBUtils restDB;
    
    /**
     * Creates new form JTicketsBagSharedKiosk
     * @param app
     * @param panelticket
     */
    public JTicketsBagSharedKiosk(AppView app, TicketsEditor panelticket) {
        // The data services are fetched from the application by class name. restDB is built before
        // initComponents, and the buttons built there call into it.
        super(app, panelticket);
        dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        dlReceipts = (DataLogicReceipts) app.getBean("com.telvozo.pos.sales.DataLogicReceipts");
        dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlCustomers = (DataLogicCustomers) app.getBean("com.telvozo.pos.customers.DataLogicCustomers");
        m_TTP = new TicketParser(app.getDeviceTicket(), dlSystem);

        restDB = new RestaurantDBUtils(m_App);
        initComponents();
    }
    
    @Override
    public void activate() {
        // Clearing the key first makes the saveCurrentTicket inside newTicket skip saving, so
        // whatever the panel held before activation is not parked.
        m_sCurrentTicket = null;
        newTicket();
        // Deleting is allowed only for users who hold this permission. The check runs again on
        // each activation, so a change of user takes effect.
        m_jDelTicket.setEnabled(m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.JPanelTicketEditsKiosk"));
    }
    
    @Override
    public boolean deactivate() {
        saveCurrentTicket();
        m_sCurrentTicket = null;
        m_panelticket.setActiveTicket(null, null);
        return true;        
    }
    
    @Override
    public void deleteTicket() {
        // Frees the ticket's table so the place no longer shows this ticket, its customer or its
        // waiter.
        TicketInfo ticket = m_panelticket.getActiveTicket();
        if (ticket.getPlace() != null) {
            restDB.clearTicketIdInTable(ticket.getPlace());
            if (ticket.getCustomer() != null)
                restDB.clearCustomerNameInTable(ticket.getPlace());

            if (ticket.getWaiter() != null)
                restDB.clearWaiterNameInTable(ticket.getPlace());
        }
        // The kitchen-screen order is removed only when the button panel's kotscreen property is
        // exactly "true".
        if ("true".equals(m_panelticket.getJPanelButtons().getProperty("kotscreen")))
            dlSystem.deleteKitchenScreenOrder(ticket.getId());
        // Nulling the key before newTicket stops saveCurrentTicket from writing the deleted ticket
        // back into the shared store.
        m_sCurrentTicket = null;
        newTicket();        
    }
    
    /**
     * Facade handed to scripts. It exposes input dialogs, delivery-mode choice, printing and
     * script evaluation, all bound to one ticket captured at construction.
     */
    public class ScriptObject {
        
        private TicketInfo ticket;
        
        private ScriptObject(TicketInfo ticket) {
            this.ticket = ticket;
        }
        
        public DataLogicSales getDataLogicSales() {
            // Returns the inherited m_dlSales service, not the dlSales field set in this class's
            // constructor.
            return m_dlSales;
        }
        public double getInputValue() {
            return ((JPanelTicketKiosk) m_panelticket).getInputValue();
        }
        /**
         * Shows a modal input dialog and returns the typed text, or null when the dialog is
         * cancelled.
         */
        public String getInputDialog(String title) {
            JInputDialog dialog = JInputDialog.getDialog(JTicketsBagSharedKiosk.this, title);
            dialog.setVisible(true);
            return dialog.isOK() ? dialog.getInput() : null;
        }
        public String getInputDialog(String title, String value) {
            JInputDialog dialog = JInputDialog.getDialog(JTicketsBagSharedKiosk.this, title, value);
            dialog.setVisible(true);
            return dialog.isOK() ? dialog.getInput() : null;
        }
        
        public JPanelButtons getJPanelButtons() {
            return m_panelticket.getJPanelButtons();
        }
        
        public boolean showDeliveryDialog() {
            // Takes the modes between the first '[' and the first ']' and splits them on commas.
            // For example, "[Take Away,Delivery]" gives {"Take Away", "Delivery"}.
            String delmodes = m_panelticket.getJPanelButtons().getProperty("deliverymodes");
            if (delmodes != null && !"".equals(delmodes)) {
                JDeliveryModesDialog dialog = JDeliveryModesDialog.getDialog(
                        JTicketsBagSharedKiosk.this, m_panelticket.getActiveTicket(), 
                        delmodes.substring(delmodes.indexOf('[') + 1, delmodes.indexOf(']')).split(","));
                dialog.setVisible(true);
                // Returns true only if the user confirms a mode. It also returns false when the
                // deliverymodes property is missing or empty.
                return dialog.isOK();
            } else 
                return false;
        }
        
        public void kitchenOrderScreen() {
            ((JPanelTicketKiosk)m_panelticket).kitchenOrderScreen(false);        
        }
        
        public void setTariffPrice(String tariffid) {
            ((JPanelTicketKiosk)m_panelticket).setTariffPrice(tariffid);
        }

        public void printTicket(String sresourcename) {

            // The named resource is treated as a Velocity template. A missing resource shows a
            // warning and nothing is printed.
            String sresource = dlSystem.getResourceAsXML(sresourcename);
            if (sresource == null) { 
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"));
                msg.show(JTicketsBagSharedKiosk.this);
            } else {
                try {
                    ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                    script.put("ticket", ticket);
                    script.put("place", ticket.getPlace());
                    script.put("config", m_App.getProperties());                    
                    // The template sees ticket, place and config. The rendered text is passed to
                    // the printer parser, and script or printer failures become a warning dialog.
                    m_TTP.printTicket(script.eval(sresource).toString());
                } catch (ScriptException | TicketPrinterException e) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                    msg.show(JTicketsBagSharedKiosk.this);
                } 
            }
        }       
        
        public Object evalScript(String code, ScriptArg ... args) throws ScriptException {

            // BeanShell is used here. The script gets the ticket, place, taxes, user, config and
            // the app, and "sales" is bound to this ScriptObject.
            ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.BEANSHELL);                
            script.put("ticket", ticket);
            script.put("place", ticket.getPlace());
            script.put("taxes", ((JPanelTicketKiosk)m_panelticket).getTaxCollection());
            script.put("taxeslogic", ((JPanelTicketKiosk)m_panelticket).getTaxesLogic());
            script.put("user", m_App.getAppUserView().getUser());
            script.put("config", m_App.getProperties());  
            script.put("app", m_App);  
            script.put("sales", this);
            // Extra arguments are bound after the defaults, so an argument whose key matches a
            // default, such as "ticket", replaces it.
            for (ScriptArg arg : args) {
                script.put(arg.getKey(), arg.getValue());
            }
            return script.eval(code);
        }
    }
    
    /**
     * Shows on the queue button how many parked tickets the list returns. An empty result clears
     * the label rather than showing 0.
     */
    public void updateCount() {
        try {
            // The first argument is whether the user may approve kitchen orders. The second is
            // null when the user holds the order-create permission, and the user's own id
            // otherwise.
            List<SharedTicketInfo> l = dlReceipts.getSharedTicketList(
                    m_App.getAppUserView().getUser().hasPermission("sales.ApproveKOT"),
                            m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderCreateKiosk") ? null
                            : m_App.getAppUserView().getUser().getId());
            int count =l.size();
            if (count > 0) {
                m_jListTickets.setText(Integer.toString(count));
            } else {
                 m_jListTickets.setText("");
            }
        } catch (BasicException ex) {
            // A failed query shows the error and blanks the count.
            new MessageInf(ex).show(this);
            m_jListTickets.setText("");
        }
    }
       
    @Override
    public boolean isEditTicket() {
        return false;
    }
    
    @Override
    public JComponent getBagComponent() {
        return this;
    }
    
    @Override
    public JComponent getNullComponent() {
        // Returns a new empty panel on each call.
        return new JPanel();
    }
    
    /**
     * Parks the active ticket in the shared store under m_sCurrentTicket. An empty ticket is not
     * parked; its table and kitchen-screen order are released instead.
     */
    private void saveCurrentTicket() {
        if (m_sCurrentTicket != null) {
            final TicketInfo ticket = m_panelticket.getActiveTicket();

            if (ticket.getLinesCount() > 0) {                                    
                try {
                    // The ticket and its token are inserted in one transaction. If one insert
                    // fails, the transaction helper handles both together, and the error is shown.
                    Transaction t = new Transaction(m_App.getSession()) {
                        @Override
                        public Object transact() throws BasicException {
                            dlReceipts.insertSharedTicket(m_sCurrentTicket, ticket);
                            dlReceipts.insertSharedToken(m_sCurrentTicket, ticket);
                            return null;
                        }
                    };
                    t.execute();
                } catch (BasicException e) {
                    new MessageInf(e).show(this);
                }
            } else {
                if (ticket.getPlace() != null) {
                    restDB.clearTicketIdInTable(ticket.getPlace());
                    if (ticket.getCustomer() != null)
                        restDB.clearCustomerNameInTable(ticket.getPlace());

                    if (ticket.getWaiter() != null)
                        restDB.clearWaiterNameInTable(ticket.getPlace());
                }
                if ("true".equals(m_panelticket.getJPanelButtons().getProperty("kotscreen")))
                    dlSystem.deleteKitchenScreenOrder(ticket.getId());
            }
        }
        // Runs whether or not anything was saved, so the queue count stays current after every
        // switch.
        updateCount();
    }
    
    /**
     * Opens a parked ticket. It throws if the id is not in the store, and otherwise removes the
     * ticket from the store so no other terminal lists it while it is being edited.
     */
    public void setActiveTicket(final String id) throws BasicException {
       
        TicketInfo ticket = dlReceipts.getSharedTicket(id);      
        
        if (ticket == null) {
            throw new BasicException(AppLocal.getIntString("message.noticket"));
        }
        
        // take the ticket out of the shared list
        Transaction t = new Transaction(m_App.getSession()) {
            @Override
            public Object transact() throws BasicException {
                dlReceipts.deleteSharedTicket(id);
                dlReceipts.deleteSharedToken(id);
                return null;
            }
        };
        // Runs before m_sCurrentTicket is set. If the delete fails, the exception propagates and
        // the panel keeps its previous ticket and key.
        t.execute();
        
        m_sCurrentTicket = id;
        if (ticket.getTicketId() > 0) {
           ticket.setTicketId(0); // It means not saved 
        }
        
        // Replaces the stored customer with a fresh full record loaded by its id.
        if (ticket.getCustomer() != null)
            ticket.setCustomer(m_dlSales.loadCustomerExt(ticket.getCustomer().getId()));
        if (ticket.getPlace() != null) {
            // Blue marks a ticket that has a table; newTicket resets the button to near-white.
            btnTable.setBackground(new Color(39, 162, 207));
        }
        m_panelticket.setActiveTicket(ticket, null);  
        // For tickets flagged to close an active order, that order is loaded by ticket type and
        // ticket id. A load failure just leaves no active order.
        if (ticket.isCloseActiveOrder()) {
            try {
                m_panelticket.setActiveOrder(m_dlSales.loadOrder(ticket.getTicketType(), ticket.getTicketId()));
            } catch (BasicException ex) {
                m_panelticket.setActiveOrder(null);
            }
        } else 
            m_panelticket.setActiveOrder(null);
        updateCount();
    }
    
    public void newTicket() {
           
        // Saving first parks the previous ticket under its old key, before that key is overwritten
        // below.
        saveCurrentTicket();
        
        TicketInfo ticket = new TicketInfo();

        // Each fresh ticket gets a random key for its future place in the shared store.
        m_sCurrentTicket = UUID.randomUUID().toString();
        
        btnTable.setBackground(new Color(254, 254, 254));
        
        m_panelticket.setActiveTicket(ticket, null);  
        m_panelticket.setActiveOrder(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        m_jNewTicket = new javax.swing.JButton();
        m_jDelTicket = new javax.swing.JButton();
        m_jListTickets = new javax.swing.JButton();
        m_jReload = new javax.swing.JButton();
        btnTable = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        m_jNewTicket.setBackground(new java.awt.Color(254, 254, 254));
        m_jNewTicket.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sale_new.png"))); // NOI18N
        m_jNewTicket.setToolTipText("New Ticket (F3)");
        m_jNewTicket.setFocusPainted(false);
        m_jNewTicket.setFocusable(false);
        m_jNewTicket.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jNewTicket.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jNewTicket.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jNewTicket.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jNewTicket.setRequestFocusEnabled(false);
        m_jNewTicket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jNewTicketActionPerformed(evt);
            }
        });
        jPanel2.add(m_jNewTicket);

        m_jDelTicket.setBackground(new java.awt.Color(254, 254, 254));
        m_jDelTicket.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/ticket_delete.png"))); // NOI18N
        m_jDelTicket.setToolTipText("Delete Ticket (F4)");
        m_jDelTicket.setFocusPainted(false);
        m_jDelTicket.setFocusable(false);
        m_jDelTicket.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jDelTicket.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jDelTicket.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jDelTicket.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jDelTicket.setRequestFocusEnabled(false);
        m_jDelTicket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDelTicketActionPerformed(evt);
            }
        });
        jPanel2.add(m_jDelTicket);

        m_jListTickets.setBackground(new java.awt.Color(254, 254, 254));
        m_jListTickets.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        m_jListTickets.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sale_pending.png"))); // NOI18N
        m_jListTickets.setToolTipText("Ticket Queue (F5)");
        m_jListTickets.setFocusPainted(false);
        m_jListTickets.setFocusable(false);
        m_jListTickets.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jListTickets.setMaximumSize(new java.awt.Dimension(80, 40));
        m_jListTickets.setMinimumSize(new java.awt.Dimension(80, 40));
        m_jListTickets.setPreferredSize(new java.awt.Dimension(80, 40));
        m_jListTickets.setRequestFocusEnabled(false);
        m_jListTickets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jListTicketsActionPerformed(evt);
            }
        });
        jPanel2.add(m_jListTickets);

        m_jReload.setBackground(new java.awt.Color(254, 254, 254));
        m_jReload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/reload.png"))); // NOI18N
        m_jReload.setToolTipText("Reload Tickets");
        m_jReload.setFocusPainted(false);
        m_jReload.setFocusable(false);
        m_jReload.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jReload.setMaximumSize(new java.awt.Dimension(52, 40));
        m_jReload.setMinimumSize(new java.awt.Dimension(52, 40));
        m_jReload.setPreferredSize(new java.awt.Dimension(52, 40));
        m_jReload.setRequestFocusEnabled(false);
        m_jReload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jReloadActionPerformed(evt);
            }
        });
        jPanel2.add(m_jReload);

        btnTable.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/tables.png"))); // NOI18N
        btnTable.setFocusPainted(false);
        btnTable.setFocusable(false);
        btnTable.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnTable.setMaximumSize(new java.awt.Dimension(52, 40));
        btnTable.setMinimumSize(new java.awt.Dimension(52, 40));
        btnTable.setPreferredSize(new java.awt.Dimension(52, 40));
        btnTable.setRequestFocusEnabled(false);
        btnTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTableActionPerformed(evt);
            }
        });
        jPanel2.add(btnTable);

        // All five buttons sit in one panel on the west side of the bag.
        add(jPanel2, java.awt.BorderLayout.WEST);
    }// </editor-fold>//GEN-END:initComponents

    private void m_jDelTicketActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDelTicketActionPerformed
        // message to confirm the delete
        int res = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.wannadelete"), AppLocal.getIntString("title.editor"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Only an explicit Yes proceeds. No, or closing the dialog, leaves the ticket untouched.
        if (res == JOptionPane.YES_OPTION) {
            // Try to run event first, if it returns an object that is not null don't delete the ticket.
            boolean delete = true;
            // A configured ticket.delete event can veto the delete by returning any non-null
            // value.
            if (m_panelticket.getJPanelButtons().getEvent("ticket.delete") != null) {
                Object result = m_panelticket.executeEvent(m_panelticket.getActiveTicket(), null, "ticket.delete");
                if (result != null) {
                    delete = false;
                }
            }
            if (delete) {
                deleteTicket();
                // After a delete, any caller id still selected is cleared so it is not linked to
                // the next ticket.
                if (AppLocal.TCID != null && AppLocal.TCID.getSelectedCid() != null)
                    AppLocal.TCID.clearCid();
            }
        }
    }//GEN-LAST:event_m_jDelTicketActionPerformed

    private void m_jNewTicketActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jNewTicketActionPerformed

        // Deferred to the event queue, so the dialogs below open after the button's own event
        // finishes. An empty ticket is neither sent nor replaced.
        javax.swing.SwingUtilities.invokeLater(() -> {
            TicketInfo ticket = m_panelticket.getActiveTicket();            
            if (ticket.getLinesCount() > 0) {
                // Users without the send-order permission skip the whole sequence and go straight
                // to newTicket, which parks the ticket.
                if (m_App.getAppUserView().getUser().hasPermission("button.sendorder")) {
                    ScriptObject scr = new ScriptObject(ticket);

                    // Ask for the delivery mode when the ticket does not have one yet
                    if (ticket.getDelivery() == null && !scr.showDeliveryDialog()) {
                        // Cancelling the delivery dialog aborts the send and keeps the ticket
                        // open.
                        return;
                    }

                    if (ticket.getPlace() == null) {
                        String delmodes = m_panelticket.getJPanelButtons().getProperty("showtables-deliverymodes");
                        // A table is asked for only when the chosen delivery mode appears in
                        // showtables-deliverymodes. Cancelling the place list leaves the ticket
                        // without a table and the send continues.
                        if (delmodes != null && !"".equals(delmodes) && delmodes.contains(ticket.getDelivery())) {
                            JTicketsBagRestaurantMapKiosk listDialog = JTicketsBagRestaurantMapKiosk.newJDialog(this, m_App, restDB, (JPanelTicketKiosk)m_panelticket);
                            String place2 = listDialog.showPlacesList();
                            if (place2 != null) {
                                btnTable.setBackground(new Color(39, 162, 207));    //Ticket with table assigned
                                ticket.setPlace(place2);

                                restDB.setTicketIdInTable(ticket.getId(), place2);
                                if (ticket.getCustomer() != null)
                                    restDB.setCustomerNameInTable(ticket.getCustomer().getName(), place2);
                                if (ticket.getWaiter() != null)
                                    restDB.setWaiterNameInTable(ticket.getWaiter().getName(), place2);
                            }
                        }
                    }
                    // ask for customer if delivery 
                    if (ticket.getCustomer() == null && ticket.getTmpCustomer() == null
                             && "Delivery".equals(ticket.getDelivery())) {
                        // A "Delivery" ticket with neither customer nor temporary customer needs
                        // one. The finder opens with an empty search.
                        JCustomerFinder2 finder = JCustomerFinder2.getCustomerFinder(this, dlCustomers, m_App);
                        finder.search(null);
                        finder.setVisible(true);
                        try {
                            if (finder.getSelectedCustomer() == null) {
                                // Choosing no customer clears the delivery mode and aborts, so the
                                // next send asks for the mode again.
                                ticket.setDelivery(null);
                                return;
                            } else{
                                ticket.setCustomer(dlSales.loadCustomerExt(finder.getSelectedCustomer().getId()));                                      
                            }
                        } catch (BasicException e) {
                            // A failure to load the chosen customer only warns, and the send
                            // continues without a customer.
                            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotfindcustomer"), e);
                            msg.show(JTicketsBagSharedKiosk.this);                                
                        }
                    }
                    try {
                        // The Script.SendOrder resource runs with the ticket bound. Any non-null
                        // result stops the send, while a script error only warns and the send
                        // continues.
                        Object value = scr.evalScript(dlSystem.getResourceAsXML("Script.SendOrder"));
                        if (value != null) {
                            return;
                        }
                    } catch (ScriptException e) {
                        MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotexecute"), e);
                        msg.show(JTicketsBagSharedKiosk.this);
                    }   

                    // Auto-receipt is on unless the property is set to something other than
                    // "true". The modes that qualify default to "Take Away".
                    if ("true".equals(m_App.getProperties().getProperty("ticket.autoreceipttakeaway", "true"))) {
                        String delmodes = m_panelticket.getJPanelButtons().getProperty("autoreceipt-deliverymodes", "Take Away");
                        if (!delmodes.equals("") && delmodes.contains(ticket.getDelivery())) {
                            // A ticket that closes is deleted, which also frees its table and
                            // opens a fresh ticket. One that does not close is refreshed and stays
                            // active. Both paths return, so the final newTicket is not reached.
                            if (((JPanelTicketKiosk)m_panelticket).closeTicket(ticket, ticket.getPlace())) {
                                deleteTicket();
                            } else
                                ((JPanelTicketKiosk)m_panelticket).refreshTicket();
                            return;
                        }
                    }
                    CalleridInfo selectedCid; 
                    // The selection is read once into selectedCid, so the lambda below uses this
                    // value even though the shared selection is cleared afterwards.
                    if (AppLocal.TCID != null && ( selectedCid = AppLocal.TCID.getSelectedCid()) != null) {
                        // Update the caller id call status
                        if (selectedCid.isExt()) {
                            // External caller ids are reported through the sync bean, which is
                            // looked up under a different class name than the type it is cast to.
                            // The call runs on a separate thread so the UI does not wait on it.
                            CentralBranchCallerIDWC bean = (CentralBranchCallerIDWC) m_App.getBean("com.telvozo.sync.CentralBranchCallerIDSyncCreate");
                            if (bean != null)
                                new Thread( () -> bean.execCalleridCallStatusUpdate(selectedCid.getId(), 3) ).start();
                        }
                        // The call is linked to the ticket's token before its status is set to 1
                        // and the selection is cleared.
                        selectedCid.setToken(ticket.getToken());
                        AppLocal.TCID.updateCidStatus(1);
                        AppLocal.TCID.clearCid();
                    }
                }                       
                // Parks the ticket that was just sent and opens an empty one in its place.
                newTicket();
                
            }
        });        

    }//GEN-LAST:event_m_jNewTicketActionPerformed

    private void m_jListTicketsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jListTicketsActionPerformed

        javax.swing.SwingUtilities.invokeLater(() -> {
            try {
                // The dialog returns the chosen token, or null if the user cancels, in which case
                // nothing changes.
                JTicketsBagSharedListKiosk listDialog = JTicketsBagSharedListKiosk.newJDialog(this, m_App);
                FindTokensInfo t = listDialog.showTicketsList(m_panelticket);
                if (t != null) {
                    String id = t.getId();
                    // A lock state of 1 warns the user. The ticket opens only if the user then
                    // confirms the override.
                    if (dlReceipts.getLockState(id) == 1) {
                        JOptionPane.showMessageDialog(null, AppLocal.getIntString("message.sharedticketlock"));
                        if (JOptionPane.showConfirmDialog(null, AppLocal.getIntString("message.sharedticketlockoverride"),AppLocal.getIntString("title.editor"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION){
                            // The caller-id selection follows the token of the ticket being
                            // opened.
                            if (AppLocal.TCID != null)
                                AppLocal.TCID.setSelectedCid(t.getTokenid());
                            // Parks the ticket being left before setActiveTicket replaces the key.
                            // Without this step, that ticket would be lost from the store.
                            saveCurrentTicket();
                            setActiveTicket(id);
                        } 
                    }else{
                        if (AppLocal.TCID != null)
                            AppLocal.TCID.setSelectedCid(t.getTokenid());
                        saveCurrentTicket();
                        setActiveTicket(id);                
                    }
                }
            } catch (BasicException e) {                    
                // On any store error, such as the ticket being taken by another terminal in the
                // meantime, the user sees the error and a fresh ticket is opened.
                new MessageInf(e).show(this);
                newTicket();
            }
        });
        
    }//GEN-LAST:event_m_jListTicketsActionPerformed

    private void btnTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnTableActionPerformed

        javax.swing.SwingUtilities.invokeLater(() -> {            
            TicketInfo ticket = m_panelticket.getActiveTicket();
            JTicketsBagRestaurantMapKiosk listDialog = JTicketsBagRestaurantMapKiosk.newJDialog(this, m_App, restDB, (JPanelTicketKiosk)m_panelticket);
            String place = listDialog.showPlacesList();
            // Picking the place the ticket already has does nothing. Otherwise the old place is
            // freed first. For example, moving from place A to place B clears A and records the
            // ticket on B.
            if (place == null || !place.equals(ticket.getPlace())) {
                if (ticket.getPlace() != null)
                    restDB.clearTicketIdInTable(ticket.getPlace());
                
                if(place != null) {
                    btnTable.setBackground(new Color(39, 162, 207));    //Ticket with table assigned
                    ticket.setPlace(place);
                    restDB.setTicketIdInTable(ticket.getId(), place);
                } else {
                    // Cancelling the place list removes the ticket's table. Only the ticket id is
                    // cleared from the old place; customer and waiter names are not touched here.
                    btnTable.setBackground(new Color(254, 254, 254));    //Ticket without table assigned
                    ticket.setPlace(null);
                }
                ((JPanelTicketKiosk)m_panelticket).refreshTicket();                
            }
        });
    }//GEN-LAST:event_btnTableActionPerformed

    private void m_jReloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jReloadActionPerformed
        // Re-queries the shared store so tickets parked by other terminals show up in the count.
        updateCount();
}//GEN-LAST:event_m_jReloadActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnTable;
    /**
     * Holds the five toolbar buttons.
     */
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton m_jDelTicket;
    /**
     * The label shows the count of parked tickets, and clicking it opens the list of those
     * tickets.
     */
    private javax.swing.JButton m_jListTickets;
    private javax.swing.JButton m_jNewTicket;
    private javax.swing.JButton m_jReload;
    // End of variables declaration//GEN-END:variables
}
