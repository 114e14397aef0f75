/*
 * Manages a caller-ID call list for the kiosk sales panel. Stored calls load into a panel of
 * buttons colored by status, and clicking one opens, assigns or prints the related ticket. New
 * calls arrive either from a Windows telephony device through invoke() callbacks or, without a
 * device, through a refresh button and an optional timer that merges calls from a central branch
 * service. cidList and the button panel are kept in parallel, newest first: every insert goes to
 * index 0 in both, so list index i matches button i. selectedCid and curButton track the call
 * being worked on, and init must run before any other method.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogTab;
import com.telvozo.pos.centralbranchws.CalleridInfoSync;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.JDialogNewCustomer;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.sales.shared.JTicketsBagSharedKiosk;
import com.telvozo.pos.ticket.CalleridInfo;
import com.telvozo.pos.ticket.PlayWave;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.AD101Device;
import com.telvozo.pos.util.OSValidator;
import com.telvozo.sync.CentralBranchCallerIDWC;
import com.sun.jna.Native;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class CIDRunner  implements AD101Device.EVENTCALLBACKPROC {
    /**
     * Button colors by call status: orderStart for status 0, orderWait for status 1, and orderEnd
     * for any other value.
     */
    private Color orderStart = new Color(0xE63F24);
    private Color orderWait = new Color(0x5BC24C);
    private Color orderEnd = new Color(0x27A2CF);
    private AD101Device cid;
    /**
     * Event code that invoke() reacts to by reading caller-ID data from the device line.
     */
    final int MCU_BACKCID=9;
    /**
     * Holds calls in the same order as the buttons in the catalog tab; index positions pair each
     * call with its button.
     */
    private List<CalleridInfo> cidList;
    /**
     * The call being worked on; it is set and cleared together with curButton, and updateCidStatus
     * needs both to be non-null.
     */
    private CalleridInfo selectedCid;
    private JButton curButton;
    private DataLogicSystem dlSystem;
    private DataLogicSales dlSales;
    private DataLogicReceipts dlReceipts;
    private JRootApp app;

    private DeviceTicket m_TP;
    private TicketParser m_TTP;
    private TicketParser m_TTP2;

    private JPanel m_jContainer;
    private JCatalogTab jcidContainer;
    private JPanel jlineContainer;

    /**
     * Thread that registers this object as the device event callback; halt() stops it.
     */
    private Thread t;


    /**
     * Wires the data logic and printers, builds the container and loads the stored calls. The
     * machine.callerid property then decides which source supplies new calls.
     */
    public void init(JRootApp app, DataLogicSystem dlSystem, DataLogicSales dlSales) {

        this.app = app;
         this.dlSystem = dlSystem;
         this.dlSales = dlSales;
         dlReceipts = (DataLogicReceipts) app.getBean("com.telvozo.pos.sales.DataLogicReceipts");


        m_TP = new DeviceTicket();
        // m_TTP prints to a fresh local DeviceTicket, while m_TTP2 uses the application's device
        // ticket; both go to the print preview.
        m_TTP = new TicketParser(m_TP, dlSystem);
        m_TTP2 = new TicketParser(app.getDeviceTicket(), dlSystem);

        m_jContainer = new JPanel();
        m_jContainer.setLayout(new BorderLayout());

            // El contenedor con todas las llamadas
        jcidContainer = new JCatalogTab();
        m_jContainer.add(jcidContainer, BorderLayout.CENTER);

         // Cargo las llamadas desde la base de datos
        loadCidList();
        String sCid = app.getProperties().getProperty("machine.callerid", "Not defined");
        // Boolean property values are mapped: "true" selects the AD102Device setting and "false"
        // means none.
        if("true".equals(sCid)) sCid="AD102Device";
        else if("false".equals(sCid)) sCid="Not defined";
        // The native device is used only on Windows, and AD102Device only in a 32-bit JVM. For
        // example, "AD102Device" on a 64-bit JVM falls through to the refresh-button branch.
        if (!"Not defined".equals(sCid) && OSValidator.isWindows() &&
                ("AD102Device".equals(sCid) && "32".equals(System.getProperty("sun.arch.data.model"))
                || "AD101Device".equals(sCid))) {

                    cid = AD101Device.INSTANCE;
                    // Initializes device index 0. cid is already assigned at this point, so
                    // isExec() returns true whether or not initialization succeeds.
                    if(cid.AD101_InitDevice(0))
                    {
                        System.out.println("Device count: "+cid.AD101_GetDevice());
                        // The callback registration runs on its own thread, kept in t so that
                        // halt() can stop it.
                        t = new Thread(() ->       cid.AD101_SetEventCallbackFun(this));
                        t.start();
                    }
                    else {
                        new MessageInf(0xFF000000, "Port not initialized or used someone else").show(app);
                    }
        }
        else {
            // creamos la barra de botones
            jlineContainer = new JPanel();
            jlineContainer.setLayout(new BorderLayout());
            // propiedades
            jlineContainer.add(new Box.Filler(new Dimension(5, 0), new Dimension(5, 0), new Dimension(5, 0)), BorderLayout.BEFORE_LINE_BEGINS);
            jlineContainer.add(new Box.Filler(new Dimension(5, 0), new Dimension(5, 0), new Dimension(5, 0)), BorderLayout.AFTER_LINE_ENDS);
            // propiedades de la barra
            m_jContainer.add(jlineContainer, BorderLayout.PAGE_START);

            JButton btnRefresh = new JButton();
            btnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/reload.png")));
            btnRefresh.setText(AppLocal.getIntString("button.refresh"));
            btnRefresh.setFocusPainted(false);
            btnRefresh.setFocusable(false);
            btnRefresh.setRequestFocusEnabled(false);
            btnRefresh.setBackground(new Color(0xfe,0xfe,0xfe));
            btnRefresh.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {

                    // Rebuilds the buttons from the database; loadCidList also clears the current
                    // selection.
                    jcidContainer.getCatalogTab().removeAll();
                    loadCidList();

                    jcidContainer.getCatalogTab().revalidate();
                    jcidContainer.getCatalogTab().repaint();

                }
            });

            jlineContainer.add(btnRefresh, BorderLayout.CENTER);
            JPanelTicketSalesKiosk panelticket = getTicketsEditor();
            // The sync timer starts only when the panel's calleridsync property is "0" or "1"; any
            // other value, or none, leaves it off.
            String pbcidSync = panelticket.getJPanelButtons().getProperty("calleridsync");
            if(pbcidSync != null
                    && (pbcidSync.equals("0") || pbcidSync.equals("1"))) {

                Timer cidSync = new Timer();
                // The first run comes after 250 ms, then one every 60000 ms (one minute), on the
                // timer thread rather than the Swing thread.
                cidSync.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        final CentralBranchCallerIDWC centralBranchCallerID = (CentralBranchCallerIDWC) app.getBean("com.telvozo.sync.CentralBranchCallerIDSyncCreate");
                        // The pass is skipped while the sync service reports it is running.
                        // Otherwise a non-empty batch beeps once and is merged call by call.
                        if (!centralBranchCallerID.isExec()) {
                            List<CalleridInfoSync> cids = centralBranchCallerID.getCalleridInfoList();
                            if(cids != null && cids.size() > 0)
                            {
                                new PlayWave("beep.wav").start();
                                Component[] comps = jcidContainer.getCatalogTab().getComponents();
                                for(CalleridInfoSync cs: cids) {
                                    boolean found = false;
                                    // Matches ids by walking button positions and reading the call
                                    // at the same index. A match is reset to status 0 with the
                                    // synced date, relabeled, recolored and saved.
                                    for(int i=0; i < comps.length; i++) {
                                        CalleridInfo c = cidList.get(i);
                                        if (!c.getId().equals(cs.getId()))
                                            continue;

                                        try {
                                            c.setDate((Date)Formats.SIMPLEDATETIME.parseValue(cs.getDate()));
                                            c.setStatus(0);
                                            JButton btn = (JButton) comps[i];
                                            btn.setText(getCidLabel(c));
                                            btn.setBackground(orderStart);
                                            dlSystem.updateCid(c);
                                        } catch (BasicException ex) {
                                            Logger.getLogger(CIDRunner.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                        found = true;
                                        break;
                                        //exists
                                    }
                                    // An unknown id becomes an external call (ext set to true) and
                                    // is inserted at the front of both the list and the panel.
                                    if (!found) {
                                        //adding the new order to the beginning
                                        try {
                                            CalleridInfo c = new CalleridInfo();
                                            c.setId(cs.getId());
                                            c.setLine(cs.getLine());
                                            c.setName(cs.getName());
                                            // For external calls the customer field carries the
                                            // synced name; the click handler later writes it into
                                            // the ticket's delivery field.
                                            c.setCustomer(cs.getName());
                                            c.setNumber(cs.getNumber());
                                            c.setDate((Date) Formats.SIMPLEDATETIME.parseValue(cs.getDate()));
                                            c.setExt(true);
                                            cidList.add(0, c);
                                            jcidContainer.addButton(0, new SelectedAction(c), getCidLabel(c), new Dimension(110,85), orderStart);
                                            jcidContainer.getCatalogTab().revalidate();
                                        } catch (BasicException ex) {
                                            System.out.println(ex.getMessage());
                                        }
                                    }
                                }

                            }

                        }
                    }
                }, 250, 60000);
            }
        }
    }

    /**
     * Called from the device's native callback with line, event and parameter; only the caller-ID
     * event is handled.
     */
    @Override
    public void invoke(int iLine, int iEvent, int iParam) {
        System.out.println("Line: "+iLine+" event: "+Integer.toHexString(iEvent)+" param: "+Integer.toHexString(iParam));
         if (iEvent == MCU_BACKCID) {
                    // 128-byte buffers receive the number, name and time as C strings. Only the
                    // number is decoded, and the current time becomes the call date.
                    byte szCallerID[]=new byte[128];
                    byte szName[]=new byte[128];
                    byte szTime[]=new byte[128];
                    final CalleridInfo c;
                    if(cid.AD101_GetCallerID(iLine, szCallerID, szName, szTime)>0)
                    {
                        c = new CalleridInfo(iLine, Native.toString(szCallerID), new Date());
                        // The phone lookup and insert run on a new thread, so the device callback
                        // returns without waiting on the database. A failed lookup still adds the
                        // call, just without a customer or name.
                        new Thread(() ->
                        {
                            try {

                                CustomerInfoExt customerext = dlSales.findCustomerExtByPhone(c.getNumber());
                                if(customerext != null)
                                {
                                    c.setCustomer(customerext.getId());
                                    c.setName(customerext.getName());
                                }
                            } catch (BasicException ex) {
                                System.out.println(ex.getMessage());
                            }
                            addCid(c);
                        }).start();
                    }
                }
    }


    /**
     * Clears the selection, reloads every call from the database and adds one button per call in
     * list order, colored by status.
     */
    private void loadCidList() {
        clearCid();
        try {
            cidList = dlSystem.getCidList();
            Dimension d = new Dimension(110,85);
            for(CalleridInfo c : cidList) {
                jcidContainer.addButton(new SelectedAction(c),
                        getCidLabel(c), d,
                        c.getStatus() == 0 ? this.orderStart : (c.getStatus() == 1 ? this.orderWait : this.orderEnd));
            }
        } catch (BasicException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * With the device active, the title border goes on the call panel itself; otherwise it goes on
     * the outer container that also holds the refresh bar.
     */
    protected void setCidLabels() {

        if(isExec())
            jcidContainer.setBorder(BorderFactory.createTitledBorder(null, AppLocal.getIntString("label.callhistory"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        else m_jContainer.setBorder(BorderFactory.createTitledBorder(null, AppLocal.getIntString("label.callhistory"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

        jcidContainer.applyComponentOrientation(app.getComponentOrientation());

    }

    protected JPanel getCidContainer() {
        return m_jContainer;
    }

    private JPanelTicketSalesKiosk getTicketsEditor() {
        return (JPanelTicketSalesKiosk) app.getBean("com.telvozo.pos.sales.JPanelTicketSalesKiosk");
    }

    /**
     * Reports whether a device instance was assigned in init, not whether it initialized
     * successfully.
     */
    public boolean isExec()
    {
        return cid != null;
    }

    /**
     * Frees the device on a background thread, waits one second, then stops the callback thread.
     * It needs the device branch of init to have run, since cid and t are null otherwise.
     */
    public void halt()
    {
        new Thread(() -> {
            cid.AD101_FreeDevice();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(CIDRunner.class.getName()).log(Level.SEVERE, null, ex);
            }
            t.stop();
        }).start();
    }

    /**
     * Inserts at index 0 in both the list and the panel to keep them aligned, then stores the
     * call. Status 0 is colored as new and any other status as waiting.
     */
    public void addCid(CalleridInfo c) {
        try {
            cidList.add(0, c);
            jcidContainer.addButton(0, new SelectedAction(c), getCidLabel(c), new Dimension(110,85), c.getStatus() == 0 ? orderStart : orderWait);
            jcidContainer.getCatalogTab().revalidate();
            dlSystem.addCid(c);
        } catch (BasicException ex) {
            System.out.println(ex.getMessage());
        }
    }

    public CalleridInfo getSelectedCid() {
        return selectedCid;
    }

    /**
     * Walks button positions to find the first call carrying the token; for example, token 7
     * selects the first call whose token is 7. If none matches, the selection is cleared.
     */
    public void setSelectedCid(int token) {
        boolean found = false;
        Component[] comps = jcidContainer.getCatalogTab().getComponents();
        for(int i=0; i < comps.length;i++) {
            CalleridInfo c = cidList.get(i);
            // The token is checked for null first because comparing it with an int unboxes it.
            if(c.getToken() != null && c.getToken() == token) {
                selectedCid = c;
                curButton = (JButton) comps[i];
                found = true;
                break;
            }
        }
        if(!found) {
            selectedCid = null;
            curButton = null;
        }
    }

    public void clearCid() {
        selectedCid = null;
        curButton = null;
    }

    /**
     * Updates the selected call and its button. Status 1 shows as waiting and any other status as
     * finished, and the change is saved. Requires a selection made by a click or by
     * setSelectedCid.
     */
    public void updateCidStatus(int status) {
        try {
            selectedCid.setStatus(status);
            curButton.setText(getCidLabel(selectedCid));
            curButton.setBackground(status == 1 ? orderWait : orderEnd);
            dlSystem.updateCid(selectedCid);
        } catch (BasicException ex) {
            new MessageInf(ex).show(getTicketsEditor());
        }
    }

    /**
     * Builds a centered HTML label from an optional token line, an optional bill line, the number,
     * an optional name and the call time. For example, token 5 with no bill or name gives "Token:
     * 5", then the number, then the time.
     */
    private String getCidLabel(CalleridInfo c) {
        return "<html><center><b>" +
                (c.getToken() != null ? "Token: "+c.getToken()+"<br>" : "") +
                (c.getTicketid() != null ? "Bill: "+c.getTicketid()+"<br>" : "") +
                c.getNumber() +
                (c.getName() != null ? "<br>"+c.getName() : "")+"<br>"+
                Formats.TIME.formatValue(c.getDate());
    }

    /**
     * Click handler bound to one call. Status 2 opens a print preview of the call's bill; any
     * other status opens or creates the ticket for it.
     */
    private class SelectedAction implements ActionListener {
        private CalleridInfo c;
        public SelectedAction(CalleridInfo c) {
            this.c = c;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            final JPanelTicketSalesKiosk panelticket = getTicketsEditor();
            if(this.c.getStatus() != 2) {
                try {

                    CalleridInfo cidInfo = dlSystem.getCid(c.getId());
                    // Re-reads the stored call first. If the stored status differs from the one in
                    // memory, the click only refreshes this button from the stored copy instead of
                    // acting on the call.
                    if(cidInfo == null || cidInfo.getStatus() == c.getStatus()) {
                        selectedCid = c;
                        curButton = (JButton) e.getSource();
                        JTicketsBagSharedKiosk ticketsBagShared = (JTicketsBagSharedKiosk)panelticket.m_ticketsbag;
                        // If the active ticket already has a token, a new ticket is started so the
                        // call does not land on an existing order.
                        if(panelticket.getActiveTicket().getToken() > 0)
                            ticketsBagShared.newTicket();

                        // A new local call opens the customer dialog, prefilled from a phone
                        // lookup. A local call past status 0 reopens the shared ticket found by
                        // its token, and an external call opens the shared ticket whose id equals
                        // the call id.
                        if(!this.c.isExt()) {
                            if(this.c.getStatus() == 0) {
                                CustomerInfoExt customerext = dlSales.findCustomerExtByPhone(this.c.getNumber());
                                JDialogNewCustomer dialog = JDialogNewCustomer.getDialog(panelticket, app, customerext, this.c.getName(), this.c.getNumber());
                                dialog.setVisible(true);
                                panelticket.getActiveTicket().setCustomer(dialog.getSelectedCustomer());
                            }
                            else {
                                String id = dlReceipts.getSharedTicketId(this.c.getToken());
                                if(id != null)
                                    ticketsBagShared.setActiveTicket(id);
                            }
                        }
                        else {
                            ticketsBagShared.setActiveTicket(this.c.getId());
                        }

                        TicketInfo ticket = panelticket.getActiveTicket();
                        if(ticket != null) {
                            if(ticket.getCustomer() != null) {

                                // With a customer set, the ticket defaults to "Delivery". For a
                                // new local call, the customer id (if unset) and name are copied
                                // back to the call and saved.
                                if(ticket.getDelivery() == null)
                                    ticket.setDelivery("Delivery");
                                if(!this.c.isExt()) {
                                    if(this.c.getStatus() == 0) {
                                        if(this.c.getCustomer() == null)
                                            this.c.setCustomer(ticket.getCustomer().getId());
                                        this.c.setName(ticket.getCustomer().getName());
                                        curButton.setText(getCidLabel(this.c));
                                        dlSystem.updateCid(this.c);

                                    }
                                }
                            }
                            else if(this.c.isExt()) {
                                        // An external call without a ticket customer puts the
                                        // call's customer text and number into the ticket's
                                        // delivery and place.
                                        ticket.setDelivery(this.c.getCustomer());
                                        ticket.setPlace(this.c.getNumber());

                            }
                            else {
                                // With no customer, delivery is cleared and the selection dropped,
                                // so updateCidStatus has nothing to act on.
                                ticket.setDelivery(null);
                                selectedCid = null;
                                curButton = null;

                            }
                            panelticket.executeEvent(ticket, null, "ticket.customerchanged");
                            panelticket.refreshTicket();
                        }
                    }
                    else {
                        // Replaces this handler's call with the stored copy so later clicks
                        // compare against it. The local curButton only relabels and recolors the
                        // clicked button and leaves the selection fields unchanged.
                        c = cidInfo;
                        JButton curButton = (JButton) e.getSource();
                        curButton.setText(getCidLabel(cidInfo));
                        curButton.setBackground(cidInfo.getStatus() == 1 ? orderWait : orderEnd);
                    }
                } catch (BasicException ex) {
                    Toolkit.getDefaultToolkit().beep();
                    new MessageInf(ex).show(panelticket);
                }

            }
            else {
                    // The print preview runs later on the Swing thread, and the ticket is loaded
                    // by its bill id with type 0.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                JPrintPreview.showDialog(panelticket, app, dlSystem, m_TP, m_TTP, m_TTP2, dlSales.loadTicket(0,c.getTicketid()), panelticket);
                            } catch (BasicException e) {
                                MessageInf msg = new MessageInf(0xFE000000, AppLocal.getIntString("message.cannotprintticket"), e);
                                msg.show(panelticket);
                            }
                        }
                    });
            }

        }
    }
}
