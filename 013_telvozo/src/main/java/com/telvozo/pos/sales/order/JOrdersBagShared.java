/*
 * Keeps the sales panel's orders parked in shared storage and puts one at a time into the ticket
 * editor. On activation it loads the user's first stored order, or starts a blank one when the
 * user has none. Loading an order removes it from storage and keeps its id in m_sCurrentTicket.
 * Switching, starting new or deactivating inserts the editor's ticket back under that id. Kiosk
 * panels also track an active ticket copy; while one is set, leaving clears the copy instead of
 * saving. The new, delete and list buttons drive these same steps.
 */
package com.telvozo.pos.sales.order;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.sales.DataLogicReceipts;
import com.telvozo.pos.sales.JInputDialog;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.sales.SharedTicketInfo;
import com.telvozo.pos.sales.TicketsEditor;
import com.telvozo.pos.sales.shared.JTicketsBagSharedList;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JOrdersBagShared extends JTicketsBag {
    
    /**
     * Id under which the editor's ticket is written back to shared storage. Null means
     * saveCurrentTicket writes nothing. It is set by setActiveTicket to the loaded id or by
     * newTicket to a fresh UUID, and cleared by activate, deactivate and deleteTicket.
     */
    private String m_sCurrentTicket = null;
    private DataLogicReceipts dlReceipts = null;
    
    /**
     * Creates new form JOrdersBagShared
     */
    public JOrdersBagShared(AppView app, TicketsEditor panelticket) {
        
        super(app, panelticket);
        // Source of the shared-order storage calls used below: insert, get, delete and the
        // per-user and full listings.
        dlReceipts = (DataLogicReceipts) app.getBean("com.telvozo.pos.sales.DataLogicReceipts");  
        
        initComponents();
    }
    
    @Override
    public void activate() {
        
        // ponemos el ticket inicial
        m_sCurrentTicket = null;
        // The id was reset just above, so if the user has no stored orders, the save step inside
        // newTicket finds nothing current and writes nothing.
        selectValidTicket();
        
        // Delete is enabled when the user holds either of the two order-edit permissions.
        m_jDelTicket.setEnabled(m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderEdits") || m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.order.JPanelOrderEditsKiosk"));
    }
    
    @Override
    public boolean deactivate() {

        // A kiosk panel holding a ticket copy only drops the copy. Any other case saves the
        // editor's ticket under the current id.
        if(m_panelticket instanceof JPanelOrderKiosk) {

            JPanelOrderKiosk panelticket = (JPanelOrderKiosk) m_panelticket;

            if(panelticket.getActiveTicketCopy() != null) {
                panelticket.setActiveTicketCopy(null); 
            }else{
                saveCurrentTicket();
            }

        }else{
            saveCurrentTicket();
        }
       
        // Clearing both the id and the panel's ticket keeps a later activate or newTicket from
        // saving a stale ticket a second time.
        m_sCurrentTicket = null;
        m_panelticket.setActiveTicket(null, null);// Hay que limpiar el ticket activo del panel
       
        return true;
    }
    
    @Override
    public void deleteTicket() {

        // Only a kiosk ticket copy is removed from sales data. A failure there is only logged, and
        // the bag still moves on to another ticket.
        if(m_panelticket instanceof JPanelOrderKiosk) {
        
            JPanelOrderKiosk panelticket = (JPanelOrderKiosk) m_panelticket;

            TicketInfo ticketCopy = panelticket.getActiveTicketCopy();

            if(ticketCopy != null) {
                // The ticket has already been saved so we need to delete it.
                
                try {
                    m_dlSales.deleteOrder(ticketCopy, m_App.getAccountsSettings(ticketCopy.getDept()));
                } catch (BasicException ex) {
                    Logger.getLogger(JOrdersBagShared.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            }
            
        }

        // With the id cleared, selectValidTicket's path into newTicket has nothing to save, so the
        // editor's ticket is dropped and not written back. The next stored order, or a blank
        // ticket, takes its place.
        m_sCurrentTicket = null;
        
        selectValidTicket();
    }
    
    @Override
    public JComponent getBagComponent() {
        return this;
    }
    
    @Override
    public JComponent getNullComponent() {
        return new JPanel();
    }
    
    private void saveCurrentTicket() {
   
        // Nothing is stored unless a ticket is current and has at least one line, so an empty
        // ticket is discarded. An insert failure is shown to the user and the ticket stays in the
        // editor.
        if (m_sCurrentTicket != null) {
     
            TicketInfo ticket = m_panelticket.getActiveTicket();
            if (ticket.getLinesCount() > 0 ) {
                try {
                    dlReceipts.insertSharedOrder(m_sCurrentTicket, ticket); // shared ticket
                } catch (BasicException e) {
                    new MessageInf(e).show(this);
                }
            }
        }
    }
    
    /**
     * Throws when no order is stored under the id. Callers then delete that id and fall back to a
     * new ticket.
     */
    private void setActiveTicket(String id) throws BasicException{
        
        TicketInfo ticket = dlReceipts.getSharedOrder(id);
        if (ticket == null) {
            throw new BasicException(AppLocal.getIntString("message.noticket")); // no hay ticket
        } else {
            // The stored order is removed as soon as it is loaded, so the listing no longer offers
            // it while it is open. Saving later re-inserts it under the same id.
            dlReceipts.deleteSharedOrder(id);
            m_sCurrentTicket = id;
            // A positive ticket id is reset to 0, so the loaded order is handled as a new ticket.
            if (ticket.getTicketId() > 0) {
                ticket.setTicketId(0); // shared tickets are new tickets
            }
            // The stored customer is replaced by the full record loaded by its id.
            if (ticket.getCustomer() != null) {
                // Customer shortcut
                ticket.setCustomer(m_dlSales.loadCustomerExt(ticket.getCustomer().getId()));
            }
        
            m_panelticket.setActiveTicket(ticket, null);

            if(m_panelticket instanceof JPanelOrderKiosk) {

                ((JPanelOrderKiosk) m_panelticket).setActiveTicketCopy(null);

            }
            
            // The order lookup passes the ticket type and the ticket id as it stands after the
            // reset above. A lookup failure leaves the panel with no active order.
            if (ticket.isCloseActiveOrder()) {
                try {
                    m_panelticket.setActiveOrder(m_dlSales.loadOrder(ticket.getTicketType(), ticket.getTicketId()));
                } catch (BasicException ex) {
                    // Ticket not found
                    m_panelticket.setActiveOrder(null);
                }
            } else {
                m_panelticket.setActiveOrder(null);
            }
        }
    }
    
    
    /**
     * Takes the first entry of the current user's own list. An empty list leads to a blank ticket.
     */
    private void selectValidTicket() {
        
        String id = null;
        
        try {
            // return a list of shared tickets
            List<SharedTicketInfo> l = dlReceipts.getUserSharedOrderList(m_App.getAppUserView().getUser().getId());
            if(l.isEmpty()){
                // create a new shared ticket
                newTicket();
            }else{
                // retrieve the first shared ticket
                id = l.get(0).getId();
                setActiveTicket(id);
            }
        } catch (BasicException e) {
            new MessageInf(e).show(this);
            // If loading the chosen entry fails, for example because getSharedOrder returns null,
            // that entry is deleted. The next selection then does not hit the same entry again,
            // and a blank ticket is started.
            if (id != null){
                try {
                    dlReceipts.deleteSharedOrder(id);
                } catch (BasicException ex) {
                    new MessageInf(ex).show(this);
                }
            }
            newTicket();
        }
    }
    
    
    
    private void newTicket() {

        // This uses the same kiosk-copy rule as deactivate, so the previous ticket is saved unless
        // a copy was active.
        if(m_panelticket instanceof JPanelOrderKiosk) {

            JPanelOrderKiosk panelticket = (JPanelOrderKiosk) m_panelticket;

            if(panelticket.getActiveTicketCopy() != null) {
                panelticket.setActiveTicketCopy(null); 
            }else{
                saveCurrentTicket();
            }

        }else{
            saveCurrentTicket();
        }
        
        TicketInfo ticket = new TicketInfo();
        // The fresh UUID only names the ticket for a later save. Nothing reaches storage until the
        // ticket has lines.
        m_sCurrentTicket = UUID.randomUUID().toString(); // Shared ticket
        m_panelticket.setActiveTicket(ticket, null);
        m_panelticket.setActiveOrder(null);
    }
    
    
    /**
     * Always false for this bag.
     */
    @Override
    public boolean isEditTicket() { return false; } // In this implementation tickets are always locked for edit
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds three 52x40 icon buttons in one panel placed in the centre of this component.
        // Each button forwards its click to the matching handler below.
        jPanel1 = new JPanel();
        m_jNewTicket = new JButton();
        m_jDelTicket = new JButton();
        m_jListTickets = new JButton();

        setLayout(new BorderLayout());

        m_jNewTicket.setBackground(new Color(254, 254, 254));
        m_jNewTicket.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/sale_new.png")));
        m_jNewTicket.setToolTipText("New Ticket (F3)");
        m_jNewTicket.setFocusPainted(false);
        m_jNewTicket.setFocusable(false);
        m_jNewTicket.setMargin(new Insets(8, 14, 8, 14));
        m_jNewTicket.setMaximumSize(new Dimension(52, 40));
        m_jNewTicket.setMinimumSize(new Dimension(52, 40));
        m_jNewTicket.setPreferredSize(new Dimension(52, 40));
        m_jNewTicket.setRequestFocusEnabled(false);
        m_jNewTicket.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                m_jNewTicketActionPerformed(evt);
            }
        });
        jPanel1.add(m_jNewTicket);

        m_jDelTicket.setBackground(new Color(254, 254, 254));
        m_jDelTicket.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/ticket_delete.png")));
        m_jDelTicket.setToolTipText("Delete Ticket (F4)");
        m_jDelTicket.setFocusPainted(false);
        m_jDelTicket.setFocusable(false);
        m_jDelTicket.setMargin(new Insets(8, 14, 8, 14));
        m_jDelTicket.setMaximumSize(new Dimension(52, 40));
        m_jDelTicket.setMinimumSize(new Dimension(52, 40));
        m_jDelTicket.setPreferredSize(new Dimension(52, 40));
        m_jDelTicket.setRequestFocusEnabled(false);
        m_jDelTicket.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                m_jDelTicketActionPerformed(evt);
            }
        });
        jPanel1.add(m_jDelTicket);

        m_jListTickets.setBackground(new Color(254, 254, 254));
        m_jListTickets.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/sale_pending.png")));
        m_jListTickets.setToolTipText("Ticket Queue (F5)");
        m_jListTickets.setFocusPainted(false);
        m_jListTickets.setFocusable(false);
        m_jListTickets.setMargin(new Insets(8, 14, 8, 14));
        m_jListTickets.setMaximumSize(new Dimension(52, 40));
        m_jListTickets.setMinimumSize(new Dimension(52, 40));
        m_jListTickets.setPreferredSize(new Dimension(52, 40));
        m_jListTickets.setRequestFocusEnabled(false);
        m_jListTickets.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                m_jListTicketsActionPerformed(evt);
            }
        });
        jPanel1.add(m_jListTickets);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void m_jDelTicketActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jDelTicketActionPerformed
    
        // Deletion runs only after the user answers yes.
        int res = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.wannadelete"), AppLocal.getIntString("title.editor"),JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (res == JOptionPane.YES_OPTION) {
            deleteTicket();                    
        }
    }//GEN-LAST:event_m_jDelTicketActionPerformed

    private void m_jNewTicketActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jNewTicketActionPerformed
  
        // request a customer on ticket creation
        TicketInfo ticket = m_panelticket.getActiveTicket();
        // When the current ticket has no customer, the user is asked for a temporary customer name
        // first. Cancelling aborts creation entirely.
        if (ticket.getCustomer() == null) {
            JInputDialog finder = JInputDialog.getDialog(this, AppLocal.getIntString("label.customer"), ticket.getTmpCustomer());
            finder.setVisible(true);
            if (!finder.isOK()) {
                return ;
            }
            // The name is stored on the outgoing ticket, which newTicket then saves under its id
            // if it has lines.
            ticket.setTmpCustomer(finder.getInput());
        }
        newTicket();  
    }//GEN-LAST:event_m_jNewTicketActionPerformed

    private void m_jListTicketsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jListTicketsActionPerformed
        
        // The listing dialog and loading run later on the event queue, not inside the click
        // handler.
        SwingUtilities.invokeLater(() -> {
            
            String id = null;
            try {  
                
                AppUser user = m_App.getAppUserView().getUser();
                
                // Holders of the order-edit permission see every shared order. Other users see
                // only their own.
                List<SharedTicketInfo> l = user.hasPermission("com.telvozo.pos.sales.order.JPanelOrderEdits") ? dlReceipts.getSharedOrderList() : dlReceipts.getUserSharedOrderList(user.getId()); // shared tickets
                JTicketsBagSharedList listDialog = JTicketsBagSharedList.newJDialog(this, m_App);
                SharedTicketInfo oTicket = listDialog.showTicketsList(l);
                
                if (oTicket != null) {
                    
                    id = oTicket.getId();

                    // The current ticket is saved before the selected one replaces it, so
                    // switching loses nothing that has lines.
                    saveCurrentTicket();

                    setActiveTicket(id);
                }
                
            } catch (BasicException e) {
                new MessageInf(e).show(this);
                // A selected entry that fails to load is deleted from storage, and a blank ticket
                // is started in the editor.
                if (id != null) {
                    try {
                        dlReceipts.deleteSharedOrder(id);
                    } catch (BasicException ex) {
                        new MessageInf(ex).show(this);
                    }
                }

                newTicket();
            }
        });
    }//GEN-LAST:event_m_jListTicketsActionPerformed
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JButton m_jDelTicket;
    private JButton m_jListTickets;
    private JButton m_jNewTicket;
    // End of variables declaration//GEN-END:variables
}
