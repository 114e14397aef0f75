/*
 * Shows the unpaid tickets of the cash register as a grid of buttons and lets the user select one
 * by pressing its button or typing its number, then settle it, print it, preview its receipt or
 * assign it a driver. The list can be filtered by sequence, delivery mode and cashier, and a
 * running total of all listed tickets is kept below the keypad. selectedTicket, curButton and
 * unpaidtickets are shared by every handler and must stay in step: the buttons in the catalog tab
 * are in the same order as unpaidtickets, and a ticket and its button are removed together. init
 * must run once before activate, because activate reads the sentences and the catalog tab that
 * init creates, and activate then rebuilds taxes, delivery modes, filters and the ticket list on
 * every display.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ListKeyed;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.editor.JEditorIntegerPositive;
import com.telvozo.editor.JEditorKeys;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Serves both as the view shown by the app and as its own bean, so getBean and getComponent hand
 * back this same panel.
 */
public class JPanelTicketTracking extends JPanel implements JPanelView, BeanFactoryApp {

    /**
     * Data access objects looked up from the app in init; they are null until init has run.
     */
    private DataLogicSystem dlSystem;
    private DataLogicSales dlSales;
    private DataLogicReceipts dlReceipts;

    /**
     * m_TP is a fresh DeviceTicket wrapped by m_TTP, while m_TTP2 prints to the app's own device;
     * printTicket uses m_TTP2 only, and all three are handed to the receipt preview.
     */
    private DeviceTicket m_TP;
    private TicketParser m_TTP;
    private TicketParser m_TTP2;

    private AppView m_App;

    /**
     * Ticket chosen by a mouse press or by readTicket, or null when nothing is chosen; activate,
     * the reload button and setTicketPaid clear it.
     */
    private FindTicketsInfo selectedTicket;
    
	/**
	 * Replaced on every activate, with this panel as the owner of the dialog.
	 */
	private JPaymentSelect paymentdialogreceipt;

    private AppConfig m_config;

    /**
     * Only the sentence is obtained in init; it is executed in activate so each display sees the
     * current tax rates.
     */
    private SentenceList senttax;
    /**
     * Keyed tax list handed to the print scripts as "taxes"; rebuilt in activate from the same
     * list as taxeslogic.
     */
    private ListKeyed taxcollection;
    /**
     * Recalculates taxes on the ticket copy during settlement and is also handed to the print
     * scripts.
     */
    private TaxesLogic taxeslogic;

    /**
     * Feed the cashier and driver pick lists; each pick list gets a "None" entry put in front of
     * the loaded rows.
     */
    private SentenceList m_sentuser;
    private SentenceList m_sentdriver;
	
	/**
	 * Delivery mode id used to filter the query, or null after "None" is chosen or on activate.
	 */
	private String m_sCurrentDelivery;
    /**
     * Cashier id used to filter the query; activate forces it to the logged-in user's id for users
     * without the kiosk edit permission.
     */
    private String m_sCurrentUser;
    
    /**
     * Choices for the delivery filter; the first entry always has a null id and clears the filter
     * when chosen.
     */
    private List<TaxCategoryInfo> dlrylist;

    /** Creates new form JPanelTicketTracking */
    public JPanelTicketTracking() {

        // Must run before the next line, because it creates both m_jTicketEditor and m_jKeys.
        initComponents();
		
        // Binds the on-screen keypad to the ticket number editor so that key presses type into it.
        m_jTicketEditor.addEditorKeys(m_jKeys);
	
    }

    /**
     * Called once with the application; it fetches the beans first because the sentences and
     * parsers are built from them.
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

        // The new DeviceTicket is private to this panel, unlike the app device behind m_TTP2.
        m_TP = new DeviceTicket();
        m_TTP = new TicketParser(m_TP, dlSystem);        
        m_TTP2 = new TicketParser(m_App.getDeviceTicket(), dlSystem);
        
        // The ticket button grid is created here rather than in initComponents, so loadData and
        // readTicket need init to have run first.
        jcurrTab = new JCatalogTab();
        jcurrTab.applyComponentOrientation(getComponentOrientation());
		
		m_jPanelTicket.add(jcurrTab);
	
	}

    @Override
    public String getTitle() {
		return AppLocal.getIntString("Menu.Settlement");
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public Object getBean() {
        return this;
    }

    /**
     * Always allows the user to leave this view; nothing is saved or checked on exit.
     */
    @Override
    public boolean deactivate() {
	
		return true;
		
    }

    /**
     * Runs each time the panel is shown and rebuilds all state that depends on the data or the
     * user, ending with a fresh ticket list.
     */
    @Override
    public void activate() throws BasicException {
	
		paymentdialogreceipt = JPaymentSelectReceipt.getDialog(this);
        paymentdialogreceipt.init(m_App);
	
		// Load Taxes List
		List<TaxInfo> taxlist = senttax.list();
		taxcollection = new ListKeyed<>(taxlist);
		taxeslogic = new TaxesLogic(taxlist);
	
		// Delivery Modes
		dlrylist = new ArrayList<>();
		// The "None" entry comes first so that the filter can be cleared from the pick list.
		dlrylist.add(new TaxCategoryInfo(null, "None"));

        // Delivery modes come from the "deliverymodes" property of the "Ticket.Buttons" resource.
        String delmodes = new JPanelButtons(dlSystem, "Ticket.Buttons").getProperty("deliverymodes");
		
		if(delmodes != null && !"".equals(delmodes)) {

			// Takes the text between the first '[' and the first ']' and splits it on commas; e.g.
			// "[Pickup, Home]" gives "Pickup" and " Home", trimmed below, and each becomes both
			// the id and the name of a mode. A value that lacks ']' makes substring throw, so the
			// property is expected in this bracketed form.
			String[] modes = delmodes.substring(delmodes.indexOf('[') + 1, delmodes.indexOf(']')).split(",");
			
			for(String delivery : modes) {
			
				delivery = delivery.trim();
				
				// Skips empty entries, such as those left by doubled commas or "[]".
				if(!"".equals(delivery)) {				
					dlrylist.add(new TaxCategoryInfo(delivery, delivery));
				}
			
			}
		
		}
		
		
        // reset Ticket Editor
        m_jTicketEditor.reset();
        // Resets the typed ticket number so that a value left from an earlier visit is not reused.
        m_jTicketEditor.activate();
        
		// Select the current sequence
		jrbCurrent.setSelected(true);

        // Mostramos los botones de saldar e imprimir
        btnSettle.setVisible(m_App.getAppUserView().getUser().hasPermission("settlement.SettlePayment"));
        // Visibility is set on every activation so that it follows the permissions of the user now
        // logged in.
        btnPrint.setVisible(m_App.getAppUserView().getUser().hasPermission("sales.PrintTicket"));

        // Both filters and their button captions are reset, so every display starts unfiltered
        // apart from the restriction below.
        m_sCurrentDelivery = null;
		m_sCurrentUser = null;
        btnDelivery.setText(AppLocal.getIntString("Label.Delivery"));
        btnCashier.setText(AppLocal.getIntString("label.cashier"));
        
		// Users without the kiosk edit permission see only their own tickets, and the cashier
		// picker is hidden so they cannot widen the filter.
		if(!m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.JPanelTicketEditsKiosk")) {
			m_sCurrentUser = m_App.getAppUserView().getUser().getId();
			btnCashier.setVisible(false);
		}

        // Cargamos los datos
        loadData();
		
		// Cleared after loadData, which does not itself clear the selection, because the buttons
		// the old selection pointed to have just been replaced.
		selectedTicket = null;

    }
	
    /**
     * Loads the unpaid tickets and rebuilds the button grid, the enabled state of the actions and
     * the total. "Current sequence" passes the active cash index and "all" passes null; users with
     * the kiosk edit permission are queried without the cashier argument. On a BasicException it
     * returns silently, and if the query itself fails the grid, the list and the total are left as
     * they were.
     */
    private void loadData() {
        try {
        
            // Cargamos las facturas...
            if (m_App.getAppUserView().getUser().hasPermission("com.telvozo.pos.sales.JPanelTicketEditsKiosk")) {
			
                if (jrbCurrent.isSelected()) {
                    unpaidtickets = dlReceipts.getUnPaidTicketList(m_App.getActiveCashIndex(), m_sCurrentDelivery);
                } else {
                    unpaidtickets = dlReceipts.getUnPaidTicketList(null, m_sCurrentDelivery);
                }
			
            } else {
            
                if (jrbCurrent.isSelected()) {
                    unpaidtickets = dlReceipts.getUnPaidTicketList(m_App.getActiveCashIndex(), m_sCurrentUser, m_sCurrentDelivery);
                } else {
                    unpaidtickets = dlReceipts.getUnPaidTicketList(null, m_sCurrentUser, m_sCurrentDelivery);
                }
			
            }
			
			// 110 by 110 pixel buttons; repaintSelection uses the same background value to tell
			// highlighted buttons from plain ones.
			Dimension d = new Dimension(110, 110);
			Color background = new Color(39, 162, 207);
			
			// Old buttons are removed first so the grid matches the new list; buttons are then
			// added in list order, which readTicket relies on.
			jcurrTab.getCatalogTab().removeAll();
			
			for(FindTicketsInfo t : unpaidtickets) {
				// Each button gets its own listener bound to its ticket, so a press selects
				// exactly that ticket.
				jcurrTab.addButton(new SelectedAction(t), getTicketLabel(t), d, background);
			}
            
			// reset Ticket Editor
			if(unpaidtickets.size() > 0) {
				// The actions that need a ticket are enabled only when at least one ticket is
				// listed.
				m_jTicketEditor.reset();
				m_jTicketEditor.activate();
				btnSettle.setEnabled(true);
				btnPrint.setEnabled(true);
				btnReceipt.setEnabled(true);
				btnDriver.setEnabled(true);
			} else {
				btnSettle.setEnabled(false);
				btnPrint.setEnabled(false);
				btnReceipt.setEnabled(false);
				btnDriver.setEnabled(false);
			}
			
			printTotals();
			
        } catch (BasicException e) {
        }
    }
	
	/**
	 * Builds a centred HTML caption with the name, the customer tax id and customer, the ticket
	 * id, the timestamp and the total on separate lines. The name and customer lines are left out
	 * when they are null; e.g. a ticket 42 with neither shows only its id, date and total.
	 */
	private String getTicketLabel(FindTicketsInfo t) {
		return "<html><center><b>" + 
			(t.getName() == null ? "" : t.getName() + "<br>") +
			(t.getCustomer() == null ? "" : "<i>" + t.getCusttaxid() + " - " + t.getCustomer() + "</i><br>") + 
			t.getTicketId() + "<br>" +
			Formats.TIMESTAMP.formatValue(t.getDate()) + "<br>" +
			Formats.CURRENCY.formatValue(t.getTotal());
	}
	
	/**
	 * Adds up the totals of all listed tickets; e.g. 12.50 and 7.25 show as 19.75 in currency
	 * format, and an empty list shows zero.
	 */
	private void printTotals() {
	
		double total = 0.0;
		
		for(int i=0; i< unpaidtickets.size(); i++) {
			FindTicketsInfo t = (FindTicketsInfo) unpaidtickets.get(i);
			total += t.getTotal();
		}
		
		m_jTotal.setText(Formats.CURRENCY.formatValue(total));
		
		// force the JComponent to Print 
		super.revalidate();
		super.repaint();
		
	}
	
	/**
	 * Button of the selected ticket; it is set together with selectedTicket so that setTicketPaid
	 * can remove the matching button.
	 */
	private JButton curButton;
	private JCatalogTab jcurrTab;
	/**
	 * Held in the same order as the buttons in the catalog tab.
	 */
	private List<FindTicketsInfo> unpaidtickets;
	
	/**
	 * Listener attached to each ticket button: a press selects and highlights the ticket, and a
	 * double click marks it paid.
	 */
	private class SelectedAction implements MouseListener {
	
		private FindTicketsInfo t;
		
		/** Creates a new instance of SelectedAction */
		public SelectedAction(FindTicketsInfo t) {
			this.t = t;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			
			// mousePressed runs before mouseClicked, so selectedTicket already holds this ticket;
			// the ticket is marked paid directly, without the payment dialog used by the settle
			// button.
			if(e.getClickCount() == 2) {
				setTicketPaid();
			}
			
		}

		@Override
		public void mousePressed(MouseEvent e) {    
			selectedTicket = t;
			curButton = (JButton) e.getSource();
			// Highlight colour; every other button keeps the default background set in loadData.
			curButton.setBackground(new Color(245, 176, 37));
			
			repaintSelection();
		}

		@Override
		public void mouseReleased(MouseEvent e) {}
		
		@Override
		public void mouseEntered(MouseEvent e) {}
		
		@Override
		public void mouseExited(MouseEvent e) {}

	}
	
	/**
	 * Clears the previous highlight by walking the siblings of curButton and giving the first one
	 * whose background is not the default the default again, then stopping. It relies on at most
	 * one other button being highlighted at a time and on every child of the grid being a JButton.
	 * Pressing the highlighted button again changes nothing, as it is skipped.
	 */
	private void repaintSelection() {
		
		Color background = new Color(39, 162, 207);
		Component[] comps = curButton.getParent().getComponents();
		
		for(Component c : comps) {
		
			JButton btn = (JButton) c;
			
			if(!btn.equals(curButton)) {
				if(!btn.getBackground().equals(background)){
					btn.setBackground(background);
					break;
				}
			}
			
		}
	}
	
	/**
	 * Marks the selected ticket paid in the database first and only then removes its button and
	 * list entry and recomputes the total, so a failure shows an error and leaves the screen
	 * unchanged. Nothing happens when no ticket is selected.
	 */
	private void setTicketPaid() {
	
		if(selectedTicket != null) {
		
			try {

				dlReceipts.setTicketPaid(selectedTicket.getTicketId());
				// curButton is the button of selectedTicket, because mousePressed and readTicket
				// set both together.
				jcurrTab.getCatalogTab().remove(curButton);
				unpaidtickets.remove(selectedTicket);
				selectedTicket = null;
				printTotals();
				
			} catch (BasicException e) {
				MessageInf msg = new MessageInf(e);
				msg.show(this);
			}
			
		}
		
	}
	
	/**
	 * Selects the ticket whose id matches the typed number. It walks the grid by index and reads
	 * the ticket at the same index of unpaidtickets; e.g. typing 42 with tickets 40 and 42 listed
	 * selects index 1 and highlights its button. Only the first match is used, and a number with
	 * no match shows a warning.
	 */
	private void readTicket(int iTicketid) {
        
		boolean f = false;
		
		Component[] comps = jcurrTab.getCatalogTab().getComponents();

		for(int i=0; i<comps.length; i++) {
			
			FindTicketsInfo t = (FindTicketsInfo) unpaidtickets.get(i);
			
			if(t.getTicketId() == iTicketid) {
				selectedTicket = t;
				curButton = (JButton) comps[i];
				curButton.setBackground(new Color(245, 176, 37));
				repaintSelection();
				
				f = true;
				break;
			}
		}

		if (!f) {
			MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"));
			msg.show(this);
		}
			
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        m_jOptions = new javax.swing.JPanel();
        m_jButtons = new javax.swing.JPanel();
        btnSettle = new javax.swing.JButton();
        btnReload = new javax.swing.JButton();
        btnPrint = new javax.swing.JButton();
        btnReceipt = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        btnDelivery = new javax.swing.JButton();
        btnCashier = new javax.swing.JButton();
        btnDriver = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        btnEditSale = new javax.swing.JButton();
        btnSales = new javax.swing.JButton();
        m_jPanelTicket = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        m_jKeys = new com.telvozo.editor.JEditorKeys();
        jPanel5 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        m_jTicketEditor = new com.telvozo.editor.JEditorIntegerPositive();
        jPanel1 = new javax.swing.JPanel();
        jrbCurrent = new javax.swing.JRadioButton();
        jrbAll = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        m_jLblTotal = new javax.swing.JLabel();
        m_jTotal = new javax.swing.JLabel();

        // The action buttons sit at the top, the ticket grid in the centre and the keypad,
        // sequence choice and total on the right.
        setLayout(new java.awt.BorderLayout());

        m_jOptions.setLayout(new java.awt.BorderLayout());

        m_jButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btnSettle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/settlement.png"))); // NOI18N
        btnSettle.setText(AppLocal.getIntString("button.editpayment")); // NOI18N
        btnSettle.setFocusPainted(false);
        btnSettle.setFocusable(false);
        btnSettle.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnSettle.setRequestFocusEnabled(false);
        // Each action button forwards its click to the matching handler method below.
        btnSettle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSettleActionPerformed(evt);
            }
        });
        m_jButtons.add(btnSettle);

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
        m_jButtons.add(btnReload);

        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/fileprint.png"))); // NOI18N
        btnPrint.setText(AppLocal.getIntString("button.print")); // NOI18N
        btnPrint.setFocusPainted(false);
        btnPrint.setFocusable(false);
        btnPrint.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnPrint.setRequestFocusEnabled(false);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        m_jButtons.add(btnPrint);

        btnReceipt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/properties.png"))); // NOI18N
        btnReceipt.setText(AppLocal.getIntString("button.showreceipt")); // NOI18N
        btnReceipt.setFocusPainted(false);
        btnReceipt.setFocusable(false);
        btnReceipt.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnReceipt.setRequestFocusEnabled(false);
        btnReceipt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReceiptActionPerformed(evt);
            }
        });
        m_jButtons.add(btnReceipt);

        m_jOptions.add(m_jButtons, java.awt.BorderLayout.WEST);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btnDelivery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
        btnDelivery.setText(AppLocal.getIntString("Label.Delivery")); // NOI18N
        btnDelivery.setFocusPainted(false);
        btnDelivery.setFocusable(false);
        btnDelivery.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnDelivery.setRequestFocusEnabled(false);
        btnDelivery.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeliveryActionPerformed(evt);
            }
        });
        jPanel2.add(btnDelivery);

        btnCashier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
        btnCashier.setText(AppLocal.getIntString("label.cashier")); // NOI18N
        btnCashier.setFocusPainted(false);
        btnCashier.setFocusable(false);
        btnCashier.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnCashier.setRequestFocusEnabled(false);
        btnCashier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCashierActionPerformed(evt);
            }
        });
        jPanel2.add(btnCashier);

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
        jPanel2.add(btnDriver);

        m_jOptions.add(jPanel2, java.awt.BorderLayout.CENTER);

        btnEditSale.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editsales.png"))); // NOI18N
        btnEditSale.setText(AppLocal.getIntString("Menu.TicketEdit")); // NOI18N
        btnEditSale.setFocusPainted(false);
        btnEditSale.setFocusable(false);
        btnEditSale.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnEditSale.setRequestFocusEnabled(false);
        btnEditSale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditSaleActionPerformed(evt);
            }
        });
        jPanel6.add(btnEditSale);

        btnSales.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sales.png"))); // NOI18N
        btnSales.setText(AppLocal.getIntString("label.sales")); // NOI18N
        btnSales.setFocusPainted(false);
        btnSales.setFocusable(false);
        btnSales.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnSales.setRequestFocusEnabled(false);
        btnSales.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalesActionPerformed(evt);
            }
        });
        jPanel6.add(btnSales);

        m_jOptions.add(jPanel6, java.awt.BorderLayout.LINE_END);

        add(m_jOptions, java.awt.BorderLayout.NORTH);

        m_jPanelTicket.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jPanelTicket.setLayout(new java.awt.BorderLayout());
        add(m_jPanelTicket, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        // The keypad's own action performs the same lookup as the OK button next to the editor.
        m_jKeys.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jKeysActionPerformed(evt);
            }
        });
        jPanel4.add(m_jKeys);

        jPanel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel5.setLayout(new java.awt.GridBagLayout());

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png"))); // NOI18N
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jButton1.setRequestFocusEnabled(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel5.add(jButton1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel5.add(m_jTicketEditor, gridBagConstraints);

        jPanel4.add(jPanel5);

        jPanel3.add(jPanel4, java.awt.BorderLayout.NORTH);

        // Both radio buttons share one group so that only one can be selected; no listener is
        // attached, so a change takes effect at the next loadData, e.g. from the reload button.
        buttonGroup1.add(jrbCurrent);
        jrbCurrent.setText(AppLocal.getIntString("radio.currentsequence")); // NOI18N
        jrbCurrent.setFocusPainted(false);
        jrbCurrent.setFocusable(false);
        jrbCurrent.setRequestFocusEnabled(false);
        jPanel1.add(jrbCurrent);

        buttonGroup1.add(jrbAll);
        jrbAll.setText(AppLocal.getIntString("radio.allsequence")); // NOI18N
        jrbAll.setFocusPainted(false);
        jrbAll.setFocusable(false);
        jrbAll.setRequestFocusEnabled(false);
        jPanel1.add(jrbAll);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new java.awt.GridBagLayout());

        // Style 0 is Font.PLAIN in AWT.
        m_jLblTotal.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        m_jLblTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jLblTotal.setText(AppLocal.getIntString("label.totalcash")); // NOI18N
        m_jLblTotal.setMaximumSize(new java.awt.Dimension(0, 0));
        m_jLblTotal.setMinimumSize(new java.awt.Dimension(0, 0));
        m_jLblTotal.setPreferredSize(new java.awt.Dimension(80, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jLblTotal, gridBagConstraints);

        m_jTotal.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        m_jTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_jTotal.setOpaque(true);
        m_jTotal.setPreferredSize(new java.awt.Dimension(150, 25));
        m_jTotal.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel8.add(m_jTotal, gridBagConstraints);

        jPanel3.add(jPanel8, java.awt.BorderLayout.SOUTH);

        add(jPanel3, java.awt.BorderLayout.EAST);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The selection is cleared before reloading because the buttons are about to be replaced.
     */
    private void btnReloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnReloadActionPerformed

	selectedTicket = null;
        
        // Reload the unpaid tickets
        loadData();
	
    }//GEN-LAST:event_btnReloadActionPerformed

    /**
     * Looks up the typed ticket number; a BasicException while reading the value shows a warning,
     * and the finally block clears the editor so the next entry starts empty.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        try {
            readTicket(m_jTicketEditor.getValueInteger());
        } catch (BasicException ex) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), ex);
            msg.show(this);
        } finally {
            m_jTicketEditor.reset();
            m_jTicketEditor.activate();
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Same lookup as the OK button, triggered from the keypad.
     */
    private void m_jKeysActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jKeysActionPerformed

        try {
            readTicket(m_jTicketEditor.getValueInteger());
        } catch (BasicException ex) {
            MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), ex);
            msg.show(this);
        } finally {
            m_jTicketEditor.reset();
            m_jTicketEditor.activate();
        }

    }//GEN-LAST:event_m_jKeysActionPerformed

    /**
     * Settles the selected ticket: it loads the stored ticket, recalculates taxes on a copy, takes
     * payment through the dialog, saves the copy, deletes the original and then removes the ticket
     * from the list. It does nothing without a selection or without the "sales.Total" permission.
     */
    private void btnSettleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSettleActionPerformed

        if (selectedTicket != null) {
        
            TicketInfo oTicket = null;
        
            boolean resultok = false;

            // Read the ticket...
            if (m_App.getAppUserView().getUser().hasPermission("sales.Total")) {

                try {

                    oTicket = dlSales.loadTicket(0, selectedTicket.getTicketId());
					// The loaded ticket is flagged as old before copying; the original is kept so
					// it can be deleted once the copy is saved.
					oTicket.setOldTicket(true);
                    TicketInfo nTicket = oTicket.copyTicket();
                    // Taxes are recalculated with the rates loaded in activate; a TaxesException
                    // is caught below with its own message.
                    taxeslogic.calculateTaxes(nTicket);
                    // Payments are cleared only for totals of zero or more; e.g. a total of -5.00
                    // keeps its existing payments.
                    if (nTicket.getTotal() >= 0.0) {
                        nTicket.resetPayments(); //Only reset if is sale
                    }
					
					// The print option in the dialog starts checked only when
					// "ticket.receiptprint" is exactly "true".
					paymentdialogreceipt.setPrintSelected("true".equals(m_config.getProperty("ticket.receiptprint")));
					paymentdialogreceipt.setTransactionID(nTicket.getTransactionID());
					
					// Returns false when the dialog is not confirmed, leaving resultok false so
					// that nothing is saved, deleted or removed.
					if(paymentdialogreceipt.showDialog(nTicket.getTotal(), nTicket)) {
					
						nTicket.setPayments(paymentdialogreceipt.getSelectedPayments());
						nTicket.setUser(m_App.getAppUserView().getUser().getUserInfo());
						TicketsEditor panelticket = getSalesPanel();

						// The "ticket.save" event runs on the sales panel with module "settle",
						// and saving continues only when it returns null; any other result skips
						// the save and leaves resultok false.
						if (panelticket.executeEvent(nTicket, null, "ticket.save", new ScriptArg("module", "settle")) == null) {

							if(panelticket instanceof JPanelTicketKiosk) {		
								if ("true".equals(m_config.getProperty("ticket.printcount"))) {
									if(paymentdialogreceipt.isPrintSelected()) {
										// Increments the stored print count, with "0" as the
										// default; e.g. "2" becomes "3", and a ticket without the
										// property gets "1". It happens only for the kiosk panel,
										// with "ticket.printcount" set to "true" and printing
										// chosen.
										nTicket.setProperty("printcount", Integer.toString(Integer.parseInt(nTicket.getProperty("printcount", "0")) + 1));
										nTicket.setProperty("printdate", Formats.SIMPLEDATETIME.formatValue(new Date()));
									}
								}
							}

							dlSales.saveTicket(nTicket, m_App.getInventoryLocation(), m_App.getAccountsSettings(nTicket.getDept()), false);
							
							if(paymentdialogreceipt.isPrintSelected()) {
								int copies = Integer.parseInt(m_config.getProperty("ticket.receiptsofcopies", "1"));
								// "ae" and "rtl" choose their own template and any other value
								// uses "Printer.Ticket"; the default when the property is absent
								// is "ae".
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
						
							// Set after the print step, since printTicket reports its own failures
							// and never throws, so a failed print does not stop the settlement.
							resultok = true;

						}
						
					
					}

                } catch (BasicException e) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadticket"), e);
                    msg.show(this);
                } catch (TaxesException e) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotcalculatetaxes"));
                    msg.show(this);
                } finally {
                    // The original is deleted only after the copy has been saved. If the delete
                    // fails, resultok turns false and the ticket stays listed; otherwise
                    // setTicketPaid marks it paid and removes it.
                    if (resultok && oTicket != null) {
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
                    // Runs on every path, so the typed number is cleared whether settlement
                    // succeeded, failed or was cancelled.
                    m_jTicketEditor.reset();
                    m_jTicketEditor.activate();
                }
            }
        }
    }//GEN-LAST:event_btnSettleActionPerformed

    /**
     * Chooses which sales panel bean to use: role "4" always gets the PDA panel, and other roles
     * are chosen by the "machine.ticketsbag" property, falling back to JPanelTicketSales for
     * values not listed. The returned bean runs the save event, decides the print count rule and
     * is passed to the preview.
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
                    break;
            }
			
        } else {
        
            classname = "com.telvozo.pos.sales.JPanelTicketSalesPDA";
        
        }

        return (TicketsEditor) m_App.getBean(classname);

    }
	
	/**
	 * Loads the named XML template, evaluates it with Velocity using the taxes, tax logic, ticket,
	 * config and copy count, and prints the output through m_TTP2. A missing template, a script
	 * error or a printer error shows a warning instead of throwing, so callers carry on.
	 */
	private void printTicket(String sresourcename, TicketInfo ticket, int copies) {

		String sresource = dlSystem.getResourceAsXML(sresourcename);
	
		if (sresource == null) {
		
			MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"));
			msg.show(this);
		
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
				msg.show(this);
			
			}
			
		}

	}

    /**
     * Deferred with invokeLater, so selectedTicket is read when the task runs; the ticket is
     * loaded fresh from the database before the preview opens.
     */
    private void btnReceiptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnReceiptActionPerformed
    
            SwingUtilities.invokeLater(() -> {
                if(selectedTicket != null) {
                    try {

                        JPrintPreview.showDialog(this, m_App, dlSystem, m_TP, m_TTP, m_TTP2, dlSales.loadTicket(0, selectedTicket.getTicketId()), getSalesPanel());

                    } catch(BasicException e) {
                        MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotprintticket"), e);
                        msg.show(this);
                    }
                }
            });

    }//GEN-LAST:event_btnReceiptActionPerformed

    /**
     * Lets the user pick a driver from a list with "None" in front. Choosing a real driver while a
     * ticket is selected assigns it and then calls setTicketPaid, which removes the ticket from
     * the view; "None" or closing the dialog changes nothing.
     */
    private void btnDriverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDriverActionPerformed
    
        SwingUtilities.invokeLater(() -> {
            try {
                JComboBoxList listDialog = JComboBoxList.newJDialog(this, m_App, "user24.png", AppLocal.getIntString("label.driver"));
                        
                List a = m_sentdriver.list();
                    a.add(0, new TaxCategoryInfo(null, "None"));
                TaxCategoryInfo o = (TaxCategoryInfo) listDialog.showTicketsList(a);

                if(o != null) {
                    if(o.getID() != null && selectedTicket != null) {
                        dlReceipts.assignDriver(selectedTicket.getTicketId(), ((TaxCategoryInfo) o).getID());
						setTicketPaid();
                    }
                }
                
            } catch (BasicException ex) {
                // Load or assignment errors are only logged; the user sees no message.
                Logger.getLogger(JPanelTicketTracking.class.getName()).log(Level.SEVERE, null, ex);
            }
        });

    }//GEN-LAST:event_btnDriverActionPerformed

    /**
     * Lets the user pick a delivery mode filter: the "None" entry restores the default caption and
     * clears the filter, and any choice reloads the list. Closing the dialog with no choice keeps
     * the current filter without reloading.
     */
    private void btnDeliveryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeliveryActionPerformed
    
        SwingUtilities.invokeLater(() -> {
            JComboBoxList listDialog = JComboBoxList.newJDialog(this, m_App, AppLocal.getIntString("Label.Delivery"));
            TaxCategoryInfo t = (TaxCategoryInfo) listDialog.showTicketsList(dlrylist);
            
            if(t != null) {
                if(t.getID() != null) {
                    btnDelivery.setText(t.getName());
                    m_sCurrentDelivery = t.getID();
                } else {
                    btnDelivery.setText(AppLocal.getIntString("Label.Delivery"));
                    m_sCurrentDelivery = null;
                }
                loadData();
            }
        });
        
    }//GEN-LAST:event_btnDeliveryActionPerformed

    /**
     * Assumes the app's user view is a JPrincipalApp; the cast fails otherwise.
     */
    private void btnSalesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalesActionPerformed
        ((JPrincipalApp) m_App.getAppUserView()).showSalesPanel();
    }//GEN-LAST:event_btnSalesActionPerformed

    /**
     * Lets the user pick a cashier filter. With a cashier chosen it queries with the cashier
     * argument whatever the kiosk permission, unlike loadData, and builds 110 by 80 buttons,
     * shorter than the 110 by 110 of loadData. Choosing "None" clears the caption and the filter
     * and falls back to loadData.
     */
    private void btnCashierActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCashierActionPerformed
    
        SwingUtilities.invokeLater(() -> {
            try {
                JComboBoxList listDialog = JComboBoxList.newJDialog(this, m_App, "edit_group.png", AppLocal.getIntString("label.cashier"));
                
                List a = m_sentuser.list();
                    a.add(0, new TaxCategoryInfo(null, "None"));
                
                TaxCategoryInfo o = (TaxCategoryInfo) listDialog.showTicketsList(a);

                if(o != null) {
                
                    if(o.getID() != null) {
                        btnCashier.setText(((TaxCategoryInfo) o).getName());
                        m_sCurrentUser = ((TaxCategoryInfo) o).getID();
                    } else {
                        btnCashier.setText(AppLocal.getIntString("label.cashier"));
                        m_sCurrentUser = null;
                    }

                    // The caption and filter are updated above before this branch, so loadData
                    // sees the cleared filter.
                    if(m_sCurrentUser != null) {
                        try {

                            // Cargamos las facturas...
                            if (jrbCurrent.isSelected()) {
                                unpaidtickets = dlReceipts.getUnPaidTicketList(m_App.getActiveCashIndex(), m_sCurrentUser, m_sCurrentDelivery);
                            } else {
                                unpaidtickets = dlReceipts.getUnPaidTicketList(null, m_sCurrentUser, m_sCurrentDelivery);
                            }

                            Dimension d = new Dimension(110, 80);
                            Color background = new Color(39, 162, 207);

                            jcurrTab.getCatalogTab().removeAll();

                            for(FindTicketsInfo t : unpaidtickets) {
                                jcurrTab.addButton(new SelectedAction(t), getTicketLabel(t), d, background);
                            }

                            // reset Ticket Editor
                            if(unpaidtickets.size() > 0) {
                                m_jTicketEditor.reset();
                                m_jTicketEditor.activate();
                                btnSettle.setEnabled(true);
                                btnPrint.setEnabled(true);
                                btnReceipt.setEnabled(true);
                                btnDriver.setEnabled(true);
                            } else {
                                btnSettle.setEnabled(false);
                                btnPrint.setEnabled(false);
                                btnReceipt.setEnabled(false);
                                btnDriver.setEnabled(false);
                            }

                            printTotals();

                        } catch (BasicException e) {
                        }
                    } else {
                        loadData();
                    }
                
                }
            } catch (BasicException ex) {
                // Errors while loading the cashier list are only logged.
                Logger.getLogger(JPanelTicketTracking.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        
    }//GEN-LAST:event_btnCashierActionPerformed

    /**
     * Reloads the selected ticket and prints it with a preview template and a copy count of 0. For
     * the kiosk panel with "ticket.printcount" set to "true" it first raises the print count and
     * stamps the print date, then writes them back through updateTicketAttribute. Unlike
     * settlement, this does not depend on any dialog choice.
     */
    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
    
        if(selectedTicket != null) {
            try {

                TicketInfo ticket = dlSales.loadTicket(0, selectedTicket.getTicketId());

                if(ticket != null) {
                
                    if(getSalesPanel() instanceof JPanelTicketKiosk) {
                        if ("true".equals(m_config.getProperty("ticket.printcount"))) {
                            ticket.setProperty("printcount", Integer.toString(Integer.parseInt(ticket.getProperty("printcount", "0")) + 1));
                            ticket.setProperty("printdate", Formats.SIMPLEDATETIME.formatValue(new Date()));
                            dlReceipts.updateTicketAttribute(ticket);

                        }
                    }

                // Same template choice as settlement but with the "TicketPreview" templates; any
                // value other than "ae" or "rtl" uses "Printer.TicketPreview".
                switch (m_config.getProperty("ticket.receipttype", "ae")) {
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

            } catch(BasicException e) {
                // Load errors are only logged; printing failures are reported by printTicket
                // itself.
                Logger.getLogger(JPanelTicketTracking.class.getName()).log(Level.SEVERE, null, e);
            }
        }

    }//GEN-LAST:event_btnPrintActionPerformed

    /**
     * Assumes the app's user view is a JPrincipalApp, like the sales button.
     */
    private void btnEditSaleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditSaleActionPerformed

        ((JPrincipalApp) m_App.getAppUserView()).showEditSalePanel();

    }//GEN-LAST:event_btnEditSaleActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCashier;
    private javax.swing.JButton btnDelivery;
    private javax.swing.JButton btnDriver;
    private javax.swing.JButton btnEditSale;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnReceipt;
    private javax.swing.JButton btnReload;
    private javax.swing.JButton btnSales;
    private javax.swing.JButton btnSettle;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JRadioButton jrbAll;
    private javax.swing.JRadioButton jrbCurrent;
    private javax.swing.JPanel m_jButtons;
    private com.telvozo.editor.JEditorKeys m_jKeys;
    private javax.swing.JLabel m_jLblTotal;
    private javax.swing.JPanel m_jOptions;
    private javax.swing.JPanel m_jPanelTicket;
    /**
     * Holds the typed ticket number read by the OK button and keypad handlers, and is cleared
     * after each lookup and each settlement.
     */
    private com.telvozo.editor.JEditorIntegerPositive m_jTicketEditor;
    private javax.swing.JLabel m_jTotal;
    // End of variables declaration//GEN-END:variables

}
