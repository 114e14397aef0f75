/*
 * Swing panel for browsing closed purchase and purchase-refund records and acting on the one
 * shown: edit, delete, refund, start a new purchase from it, print it, or show it as an invoice
 * report. activate loads the newest record through findLastPurchase, and readTicket loads any
 * chosen record into m_ticket. printTicket then renders m_ticket by evaluating the
 * "Printer.Purchase" template with a Velocity script engine, writing to a local DeviceTicket whose
 * component fills the centre panel. m_ticketCopy is non-null only while an edit is open or a
 * delete is under way; isEditTicket and deleteTicket read it. The two radio buttons pick record
 * type 0 (purchase) or 1 (refund) for every lookup.
 */
package com.telvozo.pos.inventory.purchase;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.editor.JEditorIntegerPositive;
import com.telvozo.editor.JEditorKeys;
import com.telvozo.pos.catalog.JCatalogPurchase;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.inventory.InventoryLine;
import com.telvozo.pos.inventory.InventoryRecord;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.suppliers.DataLogicSuppliers;
import com.telvozo.pos.ticket.FindPurchaseInfo;
import com.telvozo.pos.util.JRViewer400;
import com.telvozo.pos.util.ReportUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class JPurchasesBagPurchase extends JTicketsBag {

    private DataLogicSystem m_dlSystem = null;
    protected DataLogicSuppliers dlSuppliers = null;

    /**
     * Local ticket device that only feeds the on-screen preview; m_TTP writes into it, while
     * m_TTP2 writes to the application's own device ticket and is used by the Print button.
     */
    private DeviceTicket m_TP;
    private TicketParser m_TTP;
    private TicketParser m_TTP2;

    /**
     * Direction codes passed as the last argument of findLastPurchase by the Prev, Next and
     * activate lookups.
     */
    private final int PREV = 1;
    private final int NEXT = 2;
    private final int LAST = 0;

    /**
     * Record currently displayed; all buttons except Search act on it, and printTicket enables
     * them only when it is non-null.
     */
    private InventoryRecord m_ticket;
    /**
     * Set to the shown record when an edit or delete starts and cleared on cancel, reload,
     * deactivate, refund, new and after deletion, so isEditTicket is true exactly while it holds a
     * record.
     */
    private InventoryRecord m_ticketCopy;

    private JPurchasesBagPurchaseBag m_TicketsBagTicketBag;
    private PurchaseEditor m_panelticketedit;

    /**
     * True only for the duration of the Delete button's call to deleteTicket, which makes that
     * path the one that writes a delete log entry.
     */
    protected boolean delete;

    private ButtonGroup buttonGroup1;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanelBottom;
    private JPanel jPanelMsg;
    private JLabel jlblMessage;
    private JRadioButton jrbPurchase;
    private JRadioButton jrbRefund;
    private JPanel m_jButtons;
    private JButton m_jDelete;
    private JButton m_jEdit;
    private JEditorKeys m_jKeys;
    private JButton m_jNew;
    private JButton m_jNext;
    private JPanel m_jOptions;
    private JPanel m_jPanelTicket;
    private JButton m_jPrev;
    private JButton m_jPrint;
    private JButton m_jPrintInvoice;
    private JButton m_jRefund;
    private JButton m_jSearch;
    private JEditorIntegerPositive m_jTicketEditor;
    private JLabel m_jTicketId;



    /**
     * initComponents must run before the editor-key wiring and the message-panel reset below,
     * because it creates m_jTicketEditor, m_jKeys, jPanelMsg and jlblMessage; the two parsers are
     * built first and only used later by printTicket and the Print button.
     */
    public JPurchasesBagPurchase(AppView app, PurchaseEditor panelticket) {
        super(app, panelticket);
        m_panelticketedit = panelticket;
        m_dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlSuppliers = (DataLogicSuppliers) m_App.getBean("com.telvozo.pos.suppliers.DataLogicSuppliers");
        m_TP = new DeviceTicket();
        m_TTP = new TicketParser(m_TP, m_dlSystem);
        m_TTP2 = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);
        initComponents();

        // el panel de la lista de tickets
        m_TicketsBagTicketBag = new JPurchasesBagPurchaseBag(m_App, this);

        // El panel de las teclas del ticket
        m_jTicketEditor.addEditorKeys(m_jKeys);

        // no mostramos mensajes
        jPanelMsg.setVisible(false);
        // Clears the placeholder text set in initComponents so no stale message shows until
        // readTicket sets one.
        jlblMessage.setText(null);
    }

    /**
     * Starts from a blank state, then shows the newest record. The purchase radio is selected
     * first, so this lookup always asks for type 0 with record id 0 and the LAST direction; if
     * nothing is found the panel stays empty with most buttons disabled.
     */
    @Override
    public void activate() {

        m_ticket = null;
        m_ticketCopy = null;
        // With m_ticket null this disables the record buttons and blanks the id label before any
        // lookup.
        printTicket();
        m_jTicketEditor.reset();
        m_jTicketEditor.activate();
        m_panelticketedit.setActiveRecord(null);
        jrbPurchase.setSelected(true);

        // El boton de borrado solo se activa si tengo el permiso
        m_jDelete.setVisible(m_App.getAppUserView().getUser().hasPermission("sales.DeleteTicket"));

        try {
            // Show the last ticket.
            FindPurchaseInfo selectedTicket = m_dlSales.findLastPurchase(0, jrbPurchase.isSelected() ? 0 : 1, LAST);
            if (selectedTicket != null) {
                readTicket(selectedTicket.getTicketId(), selectedTicket.getTicketType());
            }
        } catch (BasicException ex) {
            // A failed lookup is only printed; the panel stays in the blank state set above.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean deactivate() {

        m_ticket = null;
        m_ticketCopy = null;
        return true;
    }

    /**
     * Deletes the record in m_ticketCopy, if any, then clears both record fields and redraws the
     * empty view whether or not the deletion succeeded. The log row is written only when delete is
     * true and deletePurchase reported at least one affected row, so a delete reaching here with
     * delete false, or one that removed nothing, leaves no log.
     */
    @Override
    public void deleteTicket() {

        if (m_ticketCopy != null) {
            try {
                // Load Purchase Supplier
                if (m_ticketCopy.getSupplier() != null) {
                    // Replaces the record's supplier with one reloaded by its id, so
                    // deletePurchase receives the supplier as loadSupplierExt returns it rather
                    // than the one stored on the record.
                    m_ticketCopy.setSupplier(m_dlSales.loadSupplierExt(m_ticketCopy.getSupplier().getId()));
                }
                // Delete the Purchase
                int i = m_dlSales.deletePurchase(m_ticketCopy, m_App.getAccountsSettings(m_ticketCopy.getDept()));
                // Save deleted ticket
                if (delete && i > 0) {
                    m_dlSales.getPurchaseDeleteLogInsert(m_ticketCopy, m_App.getAppUserView().getUser().getId(), false);
                }
                // Show or Hide Catalog Panel
                m_panelticketedit.showProductsFilter(m_ticketCopy, false);
            } catch (BasicException eData) {
                // Data-layer failures are shown to the user; any other exception is only logged,
                // and in both cases the reset below still runs.
                MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.nosaveticket"), eData);
                msg.show(this);
            } catch (Exception ex){
                Logger.getLogger(JPurchasesBagPurchase.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        m_ticket = null;
        m_ticketCopy = null;
        resetToTicket();

    }

    /**
     * Drops only the edit marker and keeps m_ticket, so resetToTicket redraws the record that was
     * shown before editing began.
     */
    public void canceleditionTicket() {
        m_ticketCopy = null;
        resetToTicket();
    }

    /**
     * Returns the panel to viewing mode: redraws m_ticket, clears the number editor, detaches the
     * active record from the editor panel and resizes the catalog area.
     */
    private void resetToTicket() {

        printTicket();
        m_jTicketEditor.reset();
        m_jTicketEditor.activate();
        m_panelticketedit.setActiveRecord(null);
        // Catalog height: in store mode it is 38 when the purchase catalog's products filter is
        // enabled and 0 otherwise; outside store mode it comes from the button panel's
        // "cat-height" property, default "245". For example, store mode with the filter off gives
        // 0, and the next line then hides the catalog container; a non-numeric property would make
        // Integer.parseInt throw.
        m_panelticketedit.getCatalogLines().setPreferredSize(new Dimension(0,
                m_App.getProperties().isStoreMode() ? (((JCatalogPurchase)m_panelticketedit.getCatalogLines().getCatalog()).productsFilterEnabled() ? 38 : 0) : Integer.parseInt(m_panelticketedit.getJPanelButtons().getProperty("cat-height", "245"))));
        m_panelticketedit.getCatalogContainer().setVisible(m_panelticketedit.getCatalogLines().getPreferredSize().height > 0);
    }

    @Override
    public JComponent getBagComponent() {

        return m_TicketsBagTicketBag;
    }

    @Override
    public JComponent getNullComponent() {

        return this;
    }

    /**
     * Loads a record of the given type and shows it. An id of -1 means use the number typed in the
     * ticket editor, as the keypad and OK button do; any other id comes from a lookup. If no
     * record is found only a message is shown and m_ticket, with its view, stays as it was.
     */
    private void readTicket(int iTicketid, int iTickettype) {

        // Vemos si esta visible el mensaje
        if (jPanelMsg.isVisible()) {
            // Any message from a previous load is cleared first, so it cannot outlive the record
            // it referred to.
            jPanelMsg.setVisible(false);
            jlblMessage.setText(null);
        }

        try {
            InventoryRecord ticket = iTicketid == -1
                    ? m_dlSales.loadPurchase(iTickettype, m_jTicketEditor.getValueInteger())
                    : m_dlSales.loadPurchase(iTickettype, iTicketid);

            if (ticket == null) {
                jPanelMsg.setVisible(true);
                jlblMessage.setText(AppLocal.getIntString("message.notexiststicket"));
            } else {
                // visualizo el ticket
                m_ticket = ticket;
                // Loading a record ends any edit in progress, so isEditTicket becomes false.
                m_ticketCopy = null;

                // A status above zero shows the "ticket refunded" banner. printTicket, called
                // next, sets the final enabled state of Edit and Refund from record type and
                // status.
                if (m_ticket.getTicketStatus() > 0) {
                    jPanelMsg.setVisible(true);
                    jlblMessage.setText(AppLocal.getIntString("message.ticketrefunded"));
                    m_jEdit.setEnabled(false);
                    m_jRefund.setEnabled(false);
                } else {
                    m_jEdit.setEnabled(true);
                    m_jRefund.setEnabled(true);
                }

                printTicket();
            }
        } catch (BasicException e) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), e);
            msg.show(this);
        }

        // Runs on success, not-found and error alike, so the typed number is always cleared and
        // the editor refocused for the next entry.
        m_jTicketEditor.reset();
        m_jTicketEditor.activate();
    }

    /**
     * Despite the name, this renders m_ticket into the on-screen preview and sets button states;
     * it does not send anything to a physical printer. Edit and Refund are enabled only for a
     * record with type 0 and status 0, while New, Delete, Print and Print Invoice need only a
     * record.
     */
    private void printTicket() {

        m_jNew.setEnabled(m_ticket != null);
        m_jEdit.setEnabled(m_ticket != null && m_ticket.getRecType() == 0 && m_ticket.getTicketStatus() == 0);
        m_panelticketedit.setEditClosedTicket(true);
        m_jDelete.setEnabled(m_ticket != null);
        m_jRefund.setEnabled(m_ticket != null && m_ticket.getRecType() == 0 && m_ticket.getTicketStatus() == 0);
        m_jPrint.setEnabled(m_ticket != null);
        m_jPrintInvoice.setEnabled(m_ticket != null);

        // Clears the preview device's earlier output so the new rendering does not append to the
        // previous record.
        m_TP.getDevicePrinter("1").reset();

        // reseteo el panel de impresion     
        m_jPanelTicket.removeAll();
        m_jPanelTicket.add(jPanelMsg, BorderLayout.PAGE_START);
        m_jPanelTicket.add(m_TP.getDevicePrinter("1").getPrinterComponent(), BorderLayout.CENTER);
        m_jPanelTicket.add(jPanelBottom, BorderLayout.PAGE_END);
        m_jPanelTicket.repaint();

        if (m_ticket == null) {
            m_jTicketId.setText(null);
        } else {
            m_jTicketId.setText(m_ticket.getName());
            try {

                    // The record is exposed to the template as "inventoryrecord" and the
                    // application properties as "config"; the template text is read from the
                    // "Printer.Purchase" resource and the script output is parsed into the preview
                    // device.
                    ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                    script.put("inventoryrecord", m_ticket);
                    script.put("config", m_App.getProperties());
                    m_TTP.printTicket(script.eval(m_dlSystem.getResourceAsXML("Printer.Purchase")).toString());
            } catch (ScriptException | TicketPrinterException e) {
                // A template or printer error leaves the preview blank but keeps the record loaded
                // and the buttons enabled.
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                msg.show(this);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        m_jOptions = new JPanel();
        m_jButtons = new JPanel();
        m_jTicketId = new JLabel();
        m_jSearch = new JButton();
        m_jNew = new JButton();
        m_jEdit = new JButton();
        m_jDelete = new JButton();
        m_jRefund = new JButton();
        m_jPrint = new JButton();
        m_jPrintInvoice = new JButton();
        jPanel2 = new JPanel();
        m_jPanelTicket = new JPanel();
        jPanelMsg = new JPanel();
        jlblMessage = new JLabel();
        jPanelBottom = new JPanel();
        m_jPrev = new JButton();
        m_jNext = new JButton();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        m_jKeys = new JEditorKeys();
        jPanel5 = new JPanel();
        jButton1 = new JButton();
        m_jTicketEditor = new JEditorIntegerPositive();
        jPanel1 = new JPanel();
        jrbPurchase = new JRadioButton();
        jrbRefund = new JRadioButton();

        setLayout(new BorderLayout());

        m_jOptions.setLayout(new BorderLayout());

        m_jButtons.setLayout(new FlowLayout(FlowLayout.LEFT));

        m_jTicketId.setHorizontalAlignment(SwingConstants.CENTER);
        m_jTicketId.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        m_jTicketId.setOpaque(true);
        m_jTicketId.setPreferredSize(new Dimension(160, 25));
        m_jTicketId.setRequestFocusEnabled(false);
        m_jButtons.add(m_jTicketId);

        m_jSearch.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
        m_jSearch.setText(AppLocal.getIntString("label.search")); // NOI18N
        m_jSearch.setFocusPainted(false);
        m_jSearch.setFocusable(false);
        m_jSearch.setMargin(new Insets(8, 14, 8, 14));
        m_jSearch.setRequestFocusEnabled(false);
        m_jSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jSearchActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jSearch);

        m_jNew.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/editnew.png"))); // NOI18N
        m_jNew.setText(AppLocal.getIntString("Button.NewTicket")); // NOI18N
        m_jNew.setFocusPainted(false);
        m_jNew.setFocusable(false);
        m_jNew.setMargin(new Insets(8, 14, 8, 14));
        m_jNew.setRequestFocusEnabled(false);
        m_jNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jNewActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jNew);

        m_jEdit.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/edit.png"))); // NOI18N
        m_jEdit.setText(AppLocal.getIntString("button.edit")); // NOI18N
        m_jEdit.setFocusPainted(false);
        m_jEdit.setFocusable(false);
        m_jEdit.setMargin(new Insets(8, 14, 8, 14));
        m_jEdit.setRequestFocusEnabled(false);
        m_jEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jEditActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jEdit);

        m_jDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/editdelete.png"))); // NOI18N
        m_jDelete.setText(AppLocal.getIntString("Button.DeleteTicket")); // NOI18N
        m_jDelete.setFocusPainted(false);
        m_jDelete.setFocusable(false);
        m_jDelete.setMargin(new Insets(8, 14, 8, 14));
        m_jDelete.setRequestFocusEnabled(false);
        m_jDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jDeleteActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jDelete);

        m_jRefund.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/refund24.png"))); // NOI18N
        m_jRefund.setText(AppLocal.getIntString("button.refund")); // NOI18N
        m_jRefund.setFocusPainted(false);
        m_jRefund.setFocusable(false);
        m_jRefund.setMargin(new Insets(8, 14, 8, 14));
        m_jRefund.setRequestFocusEnabled(false);
        m_jRefund.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jRefundActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jRefund);

        m_jPrint.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/fileprint.png"))); // NOI18N
        m_jPrint.setText(AppLocal.getIntString("button.print")); // NOI18N
        m_jPrint.setFocusPainted(false);
        m_jPrint.setFocusable(false);
        m_jPrint.setMargin(new Insets(8, 14, 8, 14));
        m_jPrint.setRequestFocusEnabled(false);
        m_jPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jPrintActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jPrint);

        m_jPrintInvoice.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/laserprinter.png"))); // NOI18N
        m_jPrintInvoice.setText(AppLocal.getIntString("button.printinvoice")); // NOI18N
        m_jPrintInvoice.setFocusPainted(false);
        m_jPrintInvoice.setFocusable(false);
        m_jPrintInvoice.setMargin(new Insets(8, 14, 8, 14));
        m_jPrintInvoice.setRequestFocusEnabled(false);
        m_jPrintInvoice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jPrintInvoiceActionPerformed(evt);
            }
        });
        m_jButtons.add(m_jPrintInvoice);

        m_jOptions.add(m_jButtons, BorderLayout.WEST);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        m_jOptions.add(jPanel2, BorderLayout.CENTER);

        add(m_jOptions, BorderLayout.NORTH);

        m_jPanelTicket.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jPanelTicket.setLayout(new BorderLayout());

        jPanelMsg.setBackground(new Color(230, 63, 36));

        jlblMessage.setBackground(new Color(230, 63, 36));
        jlblMessage.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jlblMessage.setForeground(new Color(255, 255, 255));
        jlblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder only; the constructor and readTicket overwrite or clear it.
        jlblMessage.setText("Ticket.Message");
        jPanelMsg.add(jlblMessage);

        m_jPanelTicket.add(jPanelMsg, BorderLayout.PAGE_START);

        jPanelBottom.setLayout(new FlowLayout(FlowLayout.LEFT));

        m_jPrev.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1leftarrow.png"))); // NOI18N
        m_jPrev.setText(AppLocal.getIntString("Button.Previous")); // NOI18N
        m_jPrev.setFocusPainted(false);
        m_jPrev.setFocusable(false);
        m_jPrev.setMargin(new Insets(8, 14, 8, 14));
        m_jPrev.setRequestFocusEnabled(false);
        m_jPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jPrevActionPerformed(evt);
            }
        });
        jPanelBottom.add(m_jPrev);

        m_jNext.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1rightarrow.png"))); // NOI18N
        m_jNext.setText(AppLocal.getIntString("Button.Next")); // NOI18N
        m_jNext.setFocusPainted(false);
        m_jNext.setFocusable(false);
        m_jNext.setMargin(new Insets(8, 14, 8, 14));
        m_jNext.setRequestFocusEnabled(false);
        m_jNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jNextActionPerformed(evt);
            }
        });
        jPanelBottom.add(m_jNext);

        m_jPanelTicket.add(jPanelBottom, BorderLayout.PAGE_END);

        add(m_jPanelTicket, BorderLayout.CENTER);

        jPanel3.setLayout(new BorderLayout());

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        m_jKeys.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jKeysActionPerformed(evt);
            }
        });
        jPanel4.add(m_jKeys);

        jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel5.setLayout(new GridBagLayout());

        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png"))); // NOI18N
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMargin(new Insets(8, 14, 8, 14));
        jButton1.setRequestFocusEnabled(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // The OK button sits in column 1 and stretches to fill the spare space; the number editor
        // keeps its natural size in column 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel5.add(jButton1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel5.add(m_jTicketEditor, gridBagConstraints);

        jPanel4.add(jPanel5);

        jPanel3.add(jPanel4, BorderLayout.NORTH);

        // Both radio buttons share one group, so exactly one is selected once activate has run;
        // the selection decides whether lookups use type 0 or 1.
        buttonGroup1.add(jrbPurchase);
        jrbPurchase.setText(AppLocal.getIntString("Menu.Purchase")); // NOI18N
        jrbPurchase.setFocusPainted(false);
        jrbPurchase.setFocusable(false);
        jrbPurchase.setRequestFocusEnabled(false);
        jPanel1.add(jrbPurchase);

        buttonGroup1.add(jrbRefund);
        jrbRefund.setText(AppLocal.getIntString("label.refunds")); // NOI18N
        jrbRefund.setFocusPainted(false);
        jrbRefund.setFocusable(false);
        jrbRefund.setRequestFocusEnabled(false);
        jPanel1.add(jrbRefund);

        jPanel3.add(jPanel1, BorderLayout.CENTER);

        add(jPanel3, BorderLayout.EAST);
    }

    /**
     * Only reachable when printTicket enabled Edit, so m_ticket is a non-null type 0 record with
     * status 0. m_ticket is marked as an old ticket and stored in m_ticketCopy to flag edit mode,
     * and the editor panel receives the result of copyRecord rather than m_ticket itself.
     */
    private void m_jEditActionPerformed(ActionEvent evt) {
        m_ticket.setOldTicket(true);
        m_ticketCopy = m_ticket;
        m_TicketsBagTicketBag.showEdit();
        m_panelticketedit.showCatalog();
        m_panelticketedit.setActiveRecord(m_ticket.copyRecord());
    }

    /**
     * Evaluates the same template and variables as the on-screen preview, but sends the output
     * through m_TTP2 to the application's device ticket; failures are reported in a notice dialog
     * and the preview is untouched.
     */
    private void m_jPrintActionPerformed(ActionEvent evt) {
        if (m_ticket != null) {
            try {
                    ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                    script.put("inventoryrecord", m_ticket);
                    script.put("config", m_App.getProperties());
                    m_TTP2.printTicket(script.eval(m_dlSystem.getResourceAsXML("Printer.Purchase")).toString());
            } catch (ScriptException | TicketPrinterException e) {
                JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotprint"), e));
            }
        }
    }

    /**
     * The -1 id makes readTicket take the number from the editor, and the type from the selected
     * radio button.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        readTicket(-1, jrbPurchase.isSelected() ? 0 : 1);
    }

    /**
     * Same as the OK button, so the keypad's action also loads the typed number.
     */
    private void m_jKeysActionPerformed(ActionEvent evt) {
        readTicket(-1, jrbPurchase.isSelected() ? 0 : 1);
    }

    /**
     * Opens the purchase finder and reads its selection right after setVisible returns; with no
     * selection only the number editor is reset, otherwise the chosen record is loaded with its
     * own id and type.
     */
    private void m_jSearchActionPerformed(ActionEvent evt) {

        // Mostramos el panel de tickets...
        JPurchasesFinder finder = JPurchasesFinder.getReceiptFinder(this, m_App, m_dlSales, dlSuppliers);
        finder.setVisible(true);

        FindPurchaseInfo selectedTicket = finder.getSelectedTicket();
        if (selectedTicket == null) {
            m_jTicketEditor.reset();
            m_jTicketEditor.activate();
        } else {
            readTicket(selectedTicket.getTicketId(), selectedTicket.getTicketType());
        }
    }

    /**
     * Builds a refund of the shown record. Each line is copied through the InventoryLine
     * constructor into a new list for the refund panel, and a new record of type 1 is made whose
     * status holds the original's record id and which shares the original's supplier and payments
     * objects. m_ticketCopy is cleared, so the refund counts as a new record, not an edit.
     */
    private void m_jRefundActionPerformed(ActionEvent evt) {

        // copiamos el ticket...
        List aRefundLines = new ArrayList<>();        
        for (int i = 0; i < m_ticket.getLinesCount(); i++) {
            InventoryLine newline = new InventoryLine(m_ticket.getLine(i));
            aRefundLines.add(newline);
        }   
        // Ponemos la transaccion como el ticket pequeno Ticket
        m_ticketCopy = null;
        // Nos vamos al panel de tickets.
        m_TicketsBagTicketBag.showRefund();
        // Refresh the catalog panel always
        m_panelticketedit.showRefundLines(aRefundLines);

        // y establecemos en el panel de ticket el ticket original y pedimos que nos den otro...
        InventoryRecord refundticket = new InventoryRecord();
        refundticket.setRecType(1); //is refund.
        refundticket.setTicketStatus(m_ticket.getRecId());
        refundticket.setSupplier(m_ticket.getSupplier());
        refundticket.setPayments(m_ticket.getPayments());
        
        m_ticket.setOldTicket(true);
        // Must be false, because the active record is a new record.
        m_panelticketedit.setEditClosedTicket(false);
        m_panelticketedit.setActiveRecord(refundticket);
    }

    /**
     * Renders the shown record as an invoice report inside the centre panel, replacing the preview
     * until printTicket rebuilds it. The report comes from the "purchaseinvoice" resource when it
     * exists, otherwise from the reports path named by the "purchase.invoicetype" property,
     * default "purchaseinvoice". The record's lines are the data source, and the record, system
     * data logic and properties are passed as parameters.
     */
    private void m_jPrintInvoiceActionPerformed(ActionEvent evt) {

        m_App.waitCursorBegin();

        try {
            InputStream is = m_dlSystem.getResourceAsStream("purchaseinvoice");
            JasperReport jr = is != null
                    ? ReportUtils.getJasperReport("purchaseinvoice", is)
                    : ReportUtils.getJasperReport("/com/telvozo/reports/purchase/" + m_App.getProperties().getProperty("purchase.invoicetype", "purchaseinvoice"));

            // Datos del ticket...
            Map reportparams = new HashMap();
            try {
                // The message bundle is optional: when it is missing the report is filled without
                // a REPORT_RESOURCE_BUNDLE parameter.
                reportparams.put("REPORT_RESOURCE_BUNDLE",
                        ResourceBundle.getBundle("com/telvozo/reports/ticketinvoice_messages"));
            } catch (MissingResourceException e) {
            }

            reportparams.put("TICKET", m_ticket);
            reportparams.put("DLSYS", m_dlSystem);
            reportparams.put("APP_PROPS", m_App.getProperties());

            // These are process-wide JasperReports settings, so they affect every later report
            // too; the embedded-font settings apply only when an arial.ttf file exists in the
            // working directory.
            DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
            //Cargando arial si existe
            if (new File(System.getProperty("user.dir"), "arial.ttf").exists()) {
                DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.default.pdf.embedded", "true");
                DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.default.pdf.font.name", "arial.ttf");
                DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.default.pdf.encoding", "Identity-H");
            }

            JasperPrint jp = JasperFillManager.fillReport(
                    jr, reportparams, new JRBeanCollectionDataSource(m_ticket.getLines()));

            JRViewer400 reportviewer = new JRViewer400(null);
            reportviewer.isSysOnline = this.m_App.isSysOnline();
            m_jPanelTicket.removeAll();
            m_jPanelTicket.add(reportviewer, BorderLayout.CENTER);
            m_jPanelTicket.repaint();

            reportviewer.loadJasperPrint(jp);

        } catch (JRException ex) {
            // A report error shows a notice and the wait cursor is still ended below; the centre
            // panel keeps the preview unless the viewer was already added.
            JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotprint"), ex));
        }

        m_App.waitCursorEnd();
    }

    /**
     * After a yes on the confirm dialog, the shown record goes into m_ticketCopy so deleteTicket
     * acts on it, and delete is raised only around that call so that the deletion is logged; a no
     * changes nothing.
     */
    private void m_jDeleteActionPerformed(ActionEvent evt) {

        int res = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.wannadelete"), AppLocal.getIntString("title.editor"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (res == JOptionPane.YES_OPTION) {
            m_ticketCopy = m_ticket;
            delete = true;
            deleteTicket();
            delete = false;
        }
    }

    /**
     * Asks for the record before the current one by record id, within the type chosen by the radio
     * buttons; when there is none the current record stays shown, and lookup errors are only
     * printed.
     */
    private void m_jPrevActionPerformed(ActionEvent evt) {
        if (m_ticket != null) {
            try {
                FindPurchaseInfo selectedTicket = m_dlSales.findLastPurchase(m_ticket.getRecId(), jrbPurchase.isSelected() ? 0 : 1, PREV);
                if (selectedTicket != null) {
                    readTicket(selectedTicket.getTicketId(), selectedTicket.getTicketType());
                }
            } catch (BasicException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mirror of Prev using the NEXT direction, with the same handling for no result and errors.
     */
    private void m_jNextActionPerformed(ActionEvent evt) {
        if (m_ticket != null) {
            try {
                FindPurchaseInfo selectedTicket = m_dlSales.findLastPurchase(m_ticket.getRecId(), jrbPurchase.isSelected() ? 0 : 1, NEXT);
                if (selectedTicket != null) {
                    readTicket(selectedTicket.getTicketId(), selectedTicket.getTicketType());
                }
            } catch (BasicException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts a new record prefilled from the shown one: the same line objects are added, unlike
     * Refund which copies each line, the supplier reference is shared, and the properties are a
     * Properties clone, so later property changes do not reach the original. The bag switches to
     * its refund view and the editor is told the record is not a closed ticket.
     */
    private void m_jNewActionPerformed(ActionEvent evt) {
        // copiamos el ticket...
        m_ticketCopy = null;
        
        InventoryRecord newticket = new InventoryRecord();
        for (int i = 0; i < m_ticket.getLinesCount(); i++) {
            newticket.addLine(m_ticket.getLine(i));
        }
        
        newticket.setSupplier(m_ticket.getSupplier());
        newticket.setProperties((Properties) m_ticket.getProperties().clone());

        m_TicketsBagTicketBag.showRefund();
        m_panelticketedit.showCatalog();
        m_panelticketedit.setEditClosedTicket(false);
        m_panelticketedit.setActiveRecord(newticket);
    }

    /**
     * True only while m_ticketCopy holds a record, that is between pressing Edit and a cancel,
     * reload, deactivate or completed deletion.
     */
    @Override
    public boolean isEditTicket() {
        return m_ticketCopy != null;
    }

}
