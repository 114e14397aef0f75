/*
 * Shows one stored inventory record at a time as a rendered ticket, and lets the user find, step
 * through, print, invoice, delete or hand that record to an edit panel. A record is reached in one
 * of four ways: the most recent open one on activation, a typed number, the finder dialog, or the
 * previous/next buttons. Each way goes through readTicket, which stores it in m_ticket and calls
 * printTicket to refresh the buttons and the preview. Edit and close copy m_ticket into
 * m_ticketCopy and give the edit panel a record from copyRecord. Delete and cancel act on
 * m_ticketCopy and then return to the ticket view through resetToTicket.
 */
package com.telvozo.pos.inventory.po;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.editor.JEditorIntegerPositive;
import com.telvozo.editor.JEditorKeys;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSystem;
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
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
import javax.swing.UIManager;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

 /**
  * m_ticket is the record on screen and m_ticketCopy the record handed off for edit, close or
  * delete; both are null when nothing is loaded.
  */
 public class JPOSBagPO extends JTicketsBag {
	private DataLogicSystem m_dlSystem = null;
	protected DataLogicSuppliers dlSuppliers = null;
	/**
	 * m_TP is a private device used only for the on-screen preview; m_TTP renders into it, while
	 * m_TTP2 renders to the application's own device ticket for real printing.
	 */
	private DeviceTicket m_TP;
	private TicketParser m_TTP;
	private TicketParser m_TTP2;
	/**
	 * The same values appear as literal third arguments to findLastPO: 0 in activate, 1 in
	 * m_jPrevActionPerformed and 2 in m_jNextActionPerformed.
	 */
	private final int PREV = 1;
	private final int NEXT = 2;
	private final int LAST = 0;

	private InventoryRecord m_ticket;
	private InventoryRecord m_ticketCopy;
	private JPOSBagPOBag m_TicketsBagTicketBag;
	private JPanelPOEdits m_panelticketedit;

	/**
	 * True only while m_jDeleteActionPerformed runs deleteTicket, so the delete log row is written
	 * only for a delete the user confirmed.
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
	private JRadioButton jrbClose;
	private JRadioButton jrbOpen;
	private JPanel m_jButtons;
	private JButton m_jClose;
	private JButton m_jDelete;
	private JButton m_jEdit;
	private JEditorKeys m_jKeys;
	private JButton m_jNext;
	private JPanel m_jOptions;
	private JPanel m_jPanelTicket;
	private JButton m_jPrev;
	private JButton m_jPrint;
	private JButton m_jPrintInvoice;
	private JButton m_jSearch;
	private JEditorIntegerPositive m_jTicketEditor;
	private JLabel m_jTicketId;

	/**
	 * initComponents must run before JPOSBagPOBag is built and before addEditorKeys, because
	 * m_jTicketEditor and m_jKeys are created inside it.
	 */
	public JPOSBagPO(AppView app, JPanelPOEdits panelticket) {
		super(app, panelticket);
		m_panelticketedit = panelticket;
		m_dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
		dlSuppliers = (DataLogicSuppliers) m_App.getBean("com.telvozo.pos.suppliers.DataLogicSuppliers");
		m_TP = new DeviceTicket();
		m_TTP = new TicketParser(m_TP, m_dlSystem);
		m_TTP2 = new TicketParser(m_App.getDeviceTicket(), m_dlSystem);
		initComponents();
		m_TicketsBagTicketBag = new JPOSBagPOBag(this);
		m_jTicketEditor.addEditorKeys(m_jKeys);
	}

	@Override
	public void activate() {
		// Both records are cleared before printTicket so the record-specific buttons are disabled
		// and the label is blank while the lookup runs.
		m_ticket = null;
		m_ticketCopy = null;
		printTicket();
		m_jTicketEditor.reset();
		m_jTicketEditor.activate();
		this.m_panelticketedit.setActiveRecord(null);
		// Forcing the open filter makes the status argument 0, so the first record shown is looked
		// up with record id 0, status 0 and direction 0.
		this.jrbOpen.setSelected(true);
		try {
			FindPurchaseInfo selectedTicket = this.m_dlSales.findLastPO(0, this.jrbOpen.isSelected() ? 0 : 1, 0);
			if (selectedTicket != null) {
				readTicket(selectedTicket.getTicketId());
			}
		} catch (BasicException ex) {
			// A lookup failure is only printed, and the panel stays empty.
			ex.printStackTrace();
		}
	}

	@Override
	public boolean deactivate() {
		m_ticket = null;
		m_ticketCopy = null;
		return true;
	}

	@Override
	public void deleteTicket() {
		// Does nothing to the data when m_ticketCopy is null; the view is still reset below.
		if (m_ticketCopy != null) {
			try {
				// The returned count i gates the log insert below; the grn-included button
				// property is passed as a boolean, true only for the exact string "true".
				int i = this.m_dlSales.deletePO(this.m_ticketCopy,
						this.m_App.getAccountsSettings(this.m_ticketCopy.getDept()),
						"true".equals(this.m_panelticketedit.getJPanelButtons().getProperty("grn-included")), false);
				// The record type is set to 2 before the log insert, so the record passed to
				// getPurchaseDeleteLogInsert already carries type 2.
				this.m_ticketCopy.setRecType(2);
				if ((this.delete) && (i > 0)) {
					this.m_dlSales.getPurchaseDeleteLogInsert(this.m_ticketCopy,
							this.m_App.getAppUserView().getUser().getId(), false);
				}
			} catch (BasicException eData) {
				// A data failure is shown to the user, while any other exception is only logged;
				// in both cases the state is still cleared below.
				MessageInf msg = new MessageInf(-67108864, AppLocal.getIntString("message.nosaveticket"), eData);
				msg.show(this);
			} catch (Exception ex) {
				Logger.getLogger(JPOSBagPO.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		// Both records are cleared whatever the outcome, so after a delete the view is always
		// empty.
		m_ticket = null;
		m_ticketCopy = null;
		resetToTicket();
	}

	/**
	 * Only the handed-off copy is dropped; m_ticket stays, so the record shown before editing is
	 * rendered again.
	 */
	public void canceleditionTicket() {
		m_ticketCopy = null;
		resetToTicket();
	}

	/**
	 * Reprints m_ticket (or an empty view), rearms the number editor, detaches the edit panel's
	 * record and resizes its catalog area. In store mode the height is 38 when the products filter
	 * is on and 0 otherwise. Outside store mode the cat-height property is used, defaulting to
	 * 245; for example "300" gives Dimension(0, 300). A non-numeric value makes Integer.parseInt
	 * throw.
	 */
	private void resetToTicket() {
		printTicket();
		m_jTicketEditor.reset();
		m_jTicketEditor.activate();
		this.m_panelticketedit.setActiveRecord(null);
		this.m_panelticketedit.m_catandlines
				.setPreferredSize(new Dimension(0,
						this.m_App.getProperties().isStoreMode()
								? (this.m_panelticketedit.getCatalog().productsFilterEnabled() ? 38 : 0)
								: Integer.parseInt(this.m_panelticketedit.getJPanelButtons().getProperty("cat-height",
										"245"))));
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
	 * An id of -1 means the number comes from the typed value in m_jTicketEditor. If nothing is
	 * found, or the load fails, a message is shown and the current m_ticket stays on screen. The
	 * editor is reset in every case.
	 */
	private void readTicket(int iTicketid) {
		try {
			InventoryRecord ticket = iTicketid == -1 ? this.m_dlSales.loadPO(this.m_jTicketEditor.getValueInteger())
					: this.m_dlSales.loadPO(iTicketid);
			if (ticket == null) {
				MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.notexiststicket"));
				msg.show(this);
			} else {
				m_ticket = ticket;
				// Clearing m_ticketCopy keeps an earlier handoff from being applied to the newly
				// loaded record.
				this.m_ticketCopy = null;
				printTicket();
			}
		} catch (BasicException e) {
			MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotloadticket"), e);
			msg.show(this);
		}
		m_jTicketEditor.reset();
		m_jTicketEditor.activate();
	}

	/**
	 * Edit and close are enabled only for a record of type 0, while delete, print and invoice need
	 * just a loaded record. The ticket panel is rebuilt from scratch because the invoice view
	 * replaces its contents with a report viewer. The bottom bar with the previous/next buttons is
	 * added again for that reason.
	 */
	private void printTicket() {
		this.m_jEdit.setEnabled((this.m_ticket != null) && (this.m_ticket.getRecType() == 0));
		this.m_jDelete.setEnabled(this.m_ticket != null);
		this.m_jClose.setEnabled((this.m_ticket != null) && (this.m_ticket.getRecType() == 0));
		this.m_jPrint.setEnabled(this.m_ticket != null);
		this.m_jPrintInvoice.setEnabled(this.m_ticket != null);

		// Clears the previous preview before the new template output is parsed into the same
		// device.
		this.m_TP.getDevicePrinter("1").reset();

		this.m_jPanelTicket.removeAll();
		this.m_jPanelTicket.add(this.m_TP.getDevicePrinter("1").getPrinterComponent(), "Center");
		this.m_jPanelTicket.add(this.jPanelBottom, "Last");
		this.m_jPanelTicket.repaint();
		if (this.m_ticket == null) {
			this.m_jTicketId.setText(null);
		} else {
			this.m_jTicketId.setText(this.m_ticket.getName());
			try {
				// The Printer.Purchase resource is evaluated as a Velocity template with the
				// record bound as inventoryrecord and the properties as config; the resulting text
				// is parsed by m_TTP into the preview device.
				ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
				script.put("inventoryrecord", this.m_ticket);
				script.put("config", this.m_App.getProperties());
				this.m_TTP.printTicket(script.eval(this.m_dlSystem.getResourceAsXML("Printer.Purchase")).toString());
			} catch (ScriptException e) {
				MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), e);
				msg.show(this);
			} catch (TicketPrinterException eTP) {
				MessageInf msg = new MessageInf(-33554432, AppLocal.getIntString("message.cannotprintticket"), eTP);
				msg.show(this);
			}
		}
	}

	/**
	 * Builds a top bar with the id label and action buttons, a center ticket area with
	 * previous/next at its bottom, and an east column holding the keypad, the number editor with
	 * its OK button and the open/closed choice.
	 */
	private void initComponents() {
		this.buttonGroup1 = new ButtonGroup();
		this.m_jOptions = new JPanel();
		this.m_jButtons = new JPanel();
		this.m_jTicketId = new JLabel();
		this.m_jSearch = new JButton();
		this.m_jEdit = new JButton();
		this.m_jDelete = new JButton();
		this.m_jClose = new JButton();
		this.m_jPrint = new JButton();
		this.m_jPrintInvoice = new JButton();
		this.jPanel2 = new JPanel();
		this.m_jPanelTicket = new JPanel();
		this.jPanelBottom = new JPanel();
		this.m_jPrev = new JButton();
		this.m_jNext = new JButton();
		this.jPanel3 = new JPanel();
		this.jPanel4 = new JPanel();
		this.m_jKeys = new JEditorKeys();
		this.jPanel5 = new JPanel();
		this.jButton1 = new JButton();
		this.m_jTicketEditor = new JEditorIntegerPositive();
		this.jPanel1 = new JPanel();
		this.jrbOpen = new JRadioButton();
		this.jrbClose = new JRadioButton();

		setLayout(new BorderLayout());

		this.m_jOptions.setLayout(new BorderLayout());

		// FlowLayout(0) is left alignment; the label alignment 0 below is centered.
		this.m_jButtons.setLayout(new FlowLayout(0));

		this.m_jTicketId.setHorizontalAlignment(0);
		this.m_jTicketId.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")),
				BorderFactory.createEmptyBorder(1, 4, 1, 4)));
		this.m_jTicketId.setOpaque(true);
		this.m_jTicketId.setPreferredSize(new Dimension(160, 25));
		this.m_jTicketId.setRequestFocusEnabled(false);
		this.m_jButtons.add(this.m_jTicketId);

		this.m_jSearch.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/search22.png")));
		this.m_jSearch.setText(AppLocal.getIntString("label.search"));
		this.m_jSearch.setFocusPainted(false);
		this.m_jSearch.setFocusable(false);
		this.m_jSearch.setMargin(new Insets(8, 14, 8, 14));
		this.m_jSearch.setRequestFocusEnabled(false);
		this.m_jSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jSearchActionPerformed(evt);
			}
		});
		this.m_jButtons.add(this.m_jSearch);

		this.m_jEdit.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/edit.png")));
		this.m_jEdit.setText(AppLocal.getIntString("button.edit"));
		this.m_jEdit.setFocusPainted(false);
		this.m_jEdit.setFocusable(false);
		this.m_jEdit.setMargin(new Insets(8, 14, 8, 14));
		this.m_jEdit.setRequestFocusEnabled(false);
		this.m_jEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jEditActionPerformed(evt);
			}
		});
		this.m_jButtons.add(this.m_jEdit);

		this.m_jDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/editdelete.png")));
		this.m_jDelete.setText(AppLocal.getIntString("Button.DeleteTicket"));
		this.m_jDelete.setFocusPainted(false);
		this.m_jDelete.setFocusable(false);
		this.m_jDelete.setMargin(new Insets(8, 14, 8, 14));
		this.m_jDelete.setRequestFocusEnabled(false);
		this.m_jDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jDeleteActionPerformed(evt);
			}
		});
		this.m_jButtons.add(this.m_jDelete);

		this.m_jClose.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png")));
		this.m_jClose.setText(AppLocal.getIntString("button.close"));
		this.m_jClose.setFocusPainted(false);
		this.m_jClose.setFocusable(false);
		this.m_jClose.setMargin(new Insets(8, 14, 8, 14));
		this.m_jClose.setRequestFocusEnabled(false);
		this.m_jClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jCloseActionPerformed(evt);
			}
		});
		this.m_jButtons.add(this.m_jClose);

		this.m_jPrint.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/fileprint.png")));
		this.m_jPrint.setText(AppLocal.getIntString("button.print"));
		this.m_jPrint.setFocusPainted(false);
		this.m_jPrint.setFocusable(false);
		this.m_jPrint.setMargin(new Insets(8, 14, 8, 14));
		this.m_jPrint.setRequestFocusEnabled(false);
		this.m_jPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jPrintActionPerformed(evt);
			}
		});
		this.m_jButtons.add(this.m_jPrint);

		this.m_jPrintInvoice.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/laserprinter.png")));
		this.m_jPrintInvoice.setText(AppLocal.getIntString("button.printinvoice"));
		this.m_jPrintInvoice.setFocusPainted(false);
		this.m_jPrintInvoice.setFocusable(false);
		this.m_jPrintInvoice.setMargin(new Insets(8, 14, 8, 14));
		this.m_jPrintInvoice.setRequestFocusEnabled(false);
		this.m_jPrintInvoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jPrintInvoiceActionPerformed(evt);
			}
		});
		this.m_jButtons.add(this.m_jPrintInvoice);

		this.m_jOptions.add(this.m_jButtons, "West");

		this.jPanel2.setLayout(new FlowLayout(0));
		this.m_jOptions.add(this.jPanel2, "Center");

		add(this.m_jOptions, "North");

		this.m_jPanelTicket.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.m_jPanelTicket.setLayout(new BorderLayout());

		this.jPanelBottom.setLayout(new FlowLayout(0));

		this.m_jPrev.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1leftarrow.png")));
		this.m_jPrev.setText(AppLocal.getIntString("Button.Previous"));
		this.m_jPrev.setFocusPainted(false);
		this.m_jPrev.setFocusable(false);
		this.m_jPrev.setMargin(new Insets(8, 14, 8, 14));
		this.m_jPrev.setRequestFocusEnabled(false);
		this.m_jPrev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jPrevActionPerformed(evt);
			}
		});
		this.jPanelBottom.add(this.m_jPrev);

		this.m_jNext.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1rightarrow.png")));
		this.m_jNext.setText(AppLocal.getIntString("Button.Next"));
		this.m_jNext.setFocusPainted(false);
		this.m_jNext.setFocusable(false);
		this.m_jNext.setMargin(new Insets(8, 14, 8, 14));
		this.m_jNext.setRequestFocusEnabled(false);
		this.m_jNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jNextActionPerformed(evt);
			}
		});
		this.jPanelBottom.add(this.m_jNext);

		// printTicket re-adds this bottom bar after every removeAll, so it survives refreshes but
		// not the invoice viewer.
		this.m_jPanelTicket.add(this.jPanelBottom, "Last");

		add(this.m_jPanelTicket, "Center");

		this.jPanel3.setLayout(new BorderLayout());

		// Axis 1 stacks the keypad above the editor row vertically.
		this.jPanel4.setLayout(new BoxLayout(this.jPanel4, 1));

		this.m_jKeys.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				m_jKeysActionPerformed(evt);
			}
		});
		this.jPanel4.add(this.m_jKeys);

		this.jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.jPanel5.setLayout(new GridBagLayout());

		this.jButton1.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png")));
		this.jButton1.setFocusPainted(false);
		this.jButton1.setFocusable(false);
		this.jButton1.setMargin(new Insets(8, 14, 8, 14));
		this.jButton1.setRequestFocusEnabled(false);
		this.jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Fill 1 lets the OK button stretch in both directions next to the editor.
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		this.jPanel5.add(this.jButton1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.jPanel5.add(this.m_jTicketEditor, gridBagConstraints);

		this.jPanel4.add(this.jPanel5);

		this.jPanel3.add(this.jPanel4, "North");

		// The group keeps exactly one of open and closed selected. Neither button has a listener,
		// so a change takes effect only on the next previous/next press; activate resets the
		// choice to open.
		this.buttonGroup1.add(this.jrbOpen);
		this.jrbOpen.setText(AppLocal.getIntString("label.opened"));
		this.jrbOpen.setFocusPainted(false);
		this.jrbOpen.setFocusable(false);
		this.jrbOpen.setRequestFocusEnabled(false);
		this.jPanel1.add(this.jrbOpen);

		this.buttonGroup1.add(this.jrbClose);
		this.jrbClose.setText(AppLocal.getIntString("label.closed"));
		this.jrbClose.setFocusPainted(false);
		this.jrbClose.setFocusable(false);
		this.jrbClose.setRequestFocusEnabled(false);
		this.jPanel1.add(this.jrbClose);

		this.jPanel3.add(this.jPanel1, "Center");

		add(this.jPanel3, "East");
	}

	/**
	 * No null check is needed here because the button is enabled only for a loaded record of type
	 * 0. The edit panel gets the result of copyRecord rather than m_ticket itself, while
	 * m_ticketCopy keeps a reference to the shown record.
	 */
	private void m_jEditActionPerformed(ActionEvent evt) {
		this.m_ticketCopy = this.m_ticket;
		this.m_TicketsBagTicketBag.showEdit();
		this.m_panelticketedit.showCatalog();

		this.m_panelticketedit.setActiveRecord(this.m_ticket.copyRecord());
	}

	/**
	 * Uses the same template as the preview but sends it through m_TTP2 to the application's
	 * printer device; failures are shown, not thrown.
	 */
	private void m_jPrintActionPerformed(ActionEvent evt) {
		if (this.m_ticket != null) {
			try {
				ScriptEngine script = ScriptFactory.getScriptEngine("velocity");
				script.put("inventoryrecord", this.m_ticket);
				script.put("config", this.m_App.getProperties());
				this.m_TTP2.printTicket(script.eval(this.m_dlSystem.getResourceAsXML("Printer.Purchase")).toString());
			} catch (ScriptException | TicketPrinterException e) {
				JMessageDialog.showMessage(this,
						new MessageInf(-67108864, AppLocal.getIntString("message.cannotprint"), e));
			}
		}
	}

	/**
	 * Both the OK button and the keypad load the record whose number is typed in the editor.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		readTicket(-1);
	}

	private void m_jKeysActionPerformed(ActionEvent evt) {
		readTicket(-1);
	}

	/**
	 * The selection is read right after setVisible returns; null means nothing was chosen, so only
	 * the number editor is rearmed and the current record stays.
	 */
	private void m_jSearchActionPerformed(ActionEvent evt) {
		JPOFinder finder = JPOFinder.getReceiptFinder(this, this.m_dlSales, this.dlSuppliers);
		finder.setVisible(true);

		FindPurchaseInfo selectedTicket = finder.getSelectedTicket();
		if (selectedTicket == null) {
			this.m_jTicketEditor.reset();
			this.m_jTicketEditor.activate();
		} else {
			readTicket(selectedTicket.getTicketId());
		}
	}

	/**
	 * A stored poinvoice resource is used if present; otherwise a classpath report is chosen by
	 * po.invoicetype, for example "poinvoice2" giving /com/telvozo/reports/purchase/poinvoice2. A
	 * missing message bundle is ignored, and the report is filled with the record's lines as
	 * beans. The viewer replaces the ticket panel contents until printTicket next runs.
	 */
	private void m_jPrintInvoiceActionPerformed(ActionEvent evt) {
		this.m_App.waitCursorBegin();
		try {
			InputStream is = this.m_dlSystem.getResourceAsStream("poinvoice");
			JasperReport jr = is != null ? ReportUtils.getJasperReport("poinvoice", is)
					: ReportUtils.getJasperReport("/com/telvozo/reports/purchase/"
							+ this.m_App.getProperties().getProperty("po.invoicetype", "poinvoice"));

			Map reportparams = new HashMap();
			try {
				reportparams.put("REPORT_RESOURCE_BUNDLE",
						ResourceBundle.getBundle("com/telvozo/reports/ticketinvoice_messages"));
			} catch (MissingResourceException e) {
			}
			reportparams.put("TICKET", this.m_ticket);
			reportparams.put("DLSYS", this.m_dlSystem);
			reportparams.put("APP_PROPS", this.m_App.getProperties());

			// These properties are set on the shared default context, so they also apply to every
			// later report filled in the process.
			DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font",
					"true");
			// Font embedding with Identity-H encoding is turned on only when arial.ttf exists in
			// the working directory.
			if (new File(System.getProperty("user.dir"), "arial.ttf").exists()) {
				DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.default.pdf.embedded",
						"true");
				DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.default.pdf.font.name",
						"arial.ttf");
				DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.default.pdf.encoding",
						"Identity-H");
			}

			JasperPrint jp = JasperFillManager.fillReport(jr, reportparams,
					new JRBeanCollectionDataSource(this.m_ticket.getLines()));

			JRViewer400 reportviewer = new JRViewer400(null);
			reportviewer.isSysOnline = this.m_App.isSysOnline();
			this.m_jPanelTicket.removeAll();
			this.m_jPanelTicket.add(reportviewer, "Center");
			this.m_jPanelTicket.repaint();

			reportviewer.loadJasperPrint(jp);
		} catch (JRException ex) {
			JMessageDialog.showMessage(this,
					new MessageInf(-67108864, AppLocal.getIntString("message.cannotprint"), ex));
		}
		this.m_App.waitCursorEnd();
	}

	/**
	 * With option type 0 (yes/no), a result of 0 is the yes answer. The delete flag is raised only
	 * around the deleteTicket call, so the log row is written for this path alone.
	 */
	private void m_jDeleteActionPerformed(ActionEvent evt) {
		int res = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.wannadelete"),
				AppLocal.getIntString("title.editor"), 0, 3);
		if (res == 0) {
			this.m_ticketCopy = this.m_ticket;
			this.delete = true;
			deleteTicket();
			this.delete = false;
		}
	}

	/**
	 * Works like edit, except that the edit panel's record is then given type 1, so the record it
	 * works on is marked closed while m_ticket keeps its own type.
	 */
	private void m_jCloseActionPerformed(ActionEvent evt) {
		this.m_ticketCopy = this.m_ticket;
		this.m_TicketsBagTicketBag.showEdit();
		this.m_panelticketedit.showCatalog();

		this.m_panelticketedit.setActiveRecord(this.m_ticket.copyRecord());
		this.m_panelticketedit.getActiveRecord().setRecType(1);
	}

	/**
	 * Looks up the neighbour of the current record id under the chosen open/closed status with
	 * direction 1. With nothing loaded, or no neighbour found, the view stays unchanged.
	 */
	private void m_jPrevActionPerformed(ActionEvent evt) {
		if (this.m_ticket != null) {
			try {
				FindPurchaseInfo selectedTicket = this.m_dlSales.findLastPO(this.m_ticket.getRecId(),
						this.jrbOpen.isSelected() ? 0 : 1, 1);
				if (selectedTicket != null) {
					readTicket(selectedTicket.getTicketId());
				}
			} catch (BasicException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Same as the previous button, but with direction 2.
	 */
	private void m_jNextActionPerformed(ActionEvent evt) {
		if (this.m_ticket != null) {
			try {
				FindPurchaseInfo selectedTicket = this.m_dlSales.findLastPO(this.m_ticket.getRecId(),
						this.jrbOpen.isSelected() ? 0 : 1, 2);
				if (selectedTicket != null) {
					readTicket(selectedTicket.getTicketId());
				}
			} catch (BasicException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean isEditTicket() {
		return false;
	}
}
