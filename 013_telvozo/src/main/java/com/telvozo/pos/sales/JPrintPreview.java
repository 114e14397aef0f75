/*
 * Opens a modal dialog that previews a ticket rendered from a Velocity template and lets permitted
 * users print it. showDialog finds the owning window, stores the collaborators on a new dialog and
 * calls init. init embeds device printer "1" of tp and renders the preview with ttp. The Print
 * button re-renders through ttp2, after optionally bumping the ticket's print count for kiosk
 * panels. Because the dialog is modal, setVisible in showDialog blocks until the dialog is
 * disposed.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dialog used to view printed tickets before they get printed.
 *
 */
public class JPrintPreview extends javax.swing.JDialog {

    /**
     * The parser used only by the Print button. The preview is rendered with the parser passed to
     * init.
     */
    private TicketParser ttp2;
    private TicketInfo ticket;
    private AppView app;
    private DataLogicSystem dlSystem;
    /**
     * Used only to check whether the print counter applies.
     */
    private TicketsEditor panelticket;
    private javax.swing.JButton btnPrint;

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JButton jcmdOK;
    private javax.swing.JPanel m_jPanelTicket;

    /**
     * Construction goes through showDialog. There are two constructors because JDialog needs
     * either a Frame or a Dialog owner.
     */
    private JPrintPreview(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JPrintPreview(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Creates and shows the modal preview dialog
     */
    public static JPrintPreview showDialog(Component parent, AppView app, DataLogicSystem dlSystem, DeviceTicket tp, TicketParser ttp, TicketParser ttp2, TicketInfo ticket, TicketsEditor panelticket) {
        Window window = getWindow(parent);

        JPrintPreview myMsg;
        if (window instanceof Frame) {
            myMsg = new JPrintPreview((Frame) window, true);
        } else {
            myMsg = new JPrintPreview((Dialog) window, true);
        }
        // These fields must be set before init, because init and printTicket read them.
        myMsg.ttp2 = ttp2;
        myMsg.ticket = ticket;
        myMsg.app = app;
        myMsg.dlSystem = dlSystem;
        myMsg.panelticket = panelticket;
        // Called before setVisible, since the modal setVisible blocks and any later code runs only
        // after the dialog closes.
        myMsg.init(tp, ttp);
        myMsg.applyComponentOrientation(parent.getComponentOrientation());
        myMsg.setResizable(false);
        myMsg.setVisible(true);
        return myMsg;
    }

    /**
     * Initializes the dialog
     */
    private void init(DeviceTicket tp, TicketParser ttp) {
        setTitle(AppLocal.getIntString("button.print"));
        initComponents();
        // Only the Print button depends on the sales.PrintTicket permission; the preview is shown
        // either way.
        btnPrint.setVisible(app.getAppUserView().getUser().hasPermission("sales.PrintTicket"));
        // Makes Enter press OK.
        getRootPane().setDefaultButton(jcmdOK);

        if (ticket != null) { // only show ticket when available
            // Device printer "1" is reset and its component is placed in the ticket panel before
            // printTicket runs the parser.
            tp.getDevicePrinter("1").reset();
            m_jPanelTicket.add(tp.getDevicePrinter("1").getPrinterComponent(), BorderLayout.CENTER);
            printTicket(ttp);
        }
    }

    /**
     * Builds a Velocity engine with the ticket and the app properties, picks a template name,
     * evaluates it and passes the resulting text to the given parser. Script or printer errors are
     * shown in a message box, and the dialog stays open.
     */
    private void printTicket(TicketParser ttp) {
        if (ticket != null) {

            try {
                ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
                script.put("ticket", ticket);
                script.put("config", app.getProperties());

                String receiptType;

                // A missing property counts as "ae". Example: "rtl" selects
                // Printer.TicketPreview.RTL, and any other value selects the plain
                // Printer.TicketPreview.
                switch (app.getProperties().getProperty("ticket.receipttype", "ae")) {
                    case "ae":
                        receiptType = "Printer.TicketPreview.AE";
                        break;
                    case "rtl":
                        receiptType = "Printer.TicketPreview.RTL";
                        break;
                    default:
                        receiptType = "Printer.TicketPreview";
                        break;
                }
                // The template source is the dlSystem resource named by receiptType.
                ttp.printTicket(script.eval(dlSystem.getResourceAsXML(receiptType)).toString());
            } catch (ScriptException | TicketPrinterException e) {
                // The message box is owned by this dialog, so it appears over the preview.
                MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(this);
            }
        }
    }

    /**
     * A null parent yields a new JFrame as owner. A Frame or Dialog is returned itself, and any
     * other component climbs to its parent. Example: a button inside a panel inside a JFrame
     * resolves after two steps up.
     */
    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new javax.swing.JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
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

        jPanel3 = new javax.swing.JPanel();
        m_jPanelTicket = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        btnPrint = new javax.swing.JButton();
        jcmdOK = new javax.swing.JButton();

        // Closing the window disposes it, just like OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        jPanel3.setLayout(new java.awt.BorderLayout());

        m_jPanelTicket.setLayout(new java.awt.BorderLayout());
        jPanel3.add(m_jPanelTicket, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new java.awt.BorderLayout());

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
        jPanel1.add(btnPrint);

        jcmdOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png"))); // NOI18N
        jcmdOK.setText(AppLocal.getIntString("Button.OK")); // NOI18N
        jcmdOK.setFocusPainted(false);
        jcmdOK.setFocusable(false);
        jcmdOK.setMargin(new java.awt.Insets(8, 16, 8, 16));
        jcmdOK.setRequestFocusEnabled(false);
        jcmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmdOKActionPerformed(evt);
            }
        });
        jPanel1.add(jcmdOK);

        jPanel8.add(jPanel1, java.awt.BorderLayout.LINE_END);

        jPanel3.add(jPanel8, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        // The size is fixed, and passing null centers the dialog on the screen. showDialog also
        // makes it non-resizable.
        setSize(new java.awt.Dimension(403, 747));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void jcmdOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcmdOKActionPerformed
        dispose();
    }//GEN-LAST:event_jcmdOKActionPerformed

    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        AppProperties props = this.app.getProperties();

        // The counter is used only for kiosk panels, and only when ticket.printcount is exactly
        // "true". Example: a stored printcount of "2" becomes "3", and a missing one becomes "1".
        if (panelticket instanceof JPanelTicketKiosk && "true".equals(props.getProperty("ticket.printcount"))) {
            ticket.setProperty("printcount", Integer.toString(Integer.parseInt(ticket.getProperty("printcount", "0")) + 1));
            ticket.setProperty("printdate", Formats.SIMPLEDATETIME.formatValue(new Date()));
            // The receipts logic is looked up by class name and cast.
            DataLogicReceipts dlReceipts = (DataLogicReceipts) this.app.getBean("com.telvozo.pos.sales.DataLogicReceipts");
            try {
                dlReceipts.updateTicketAttribute(ticket);
            } catch (BasicException ex) {
                // A failed attribute update is only logged, and printing still goes ahead.
                Logger.getLogger(JPanelTicketTracking.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Prints with ttp2 and the same template choice as the preview.
        printTicket(ttp2);

    }//GEN-LAST:event_btnPrintActionPerformed
}
