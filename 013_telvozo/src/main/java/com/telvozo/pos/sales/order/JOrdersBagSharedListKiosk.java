/*
 * Shows a modal kiosk dialog that lists open sales orders grouped by order status, lets the user
 * work on one, and returns the chosen order to the caller. The categories come from the
 * "placemodes" and "deliverymodes" properties of the order panel's buttons, and one grouped query
 * supplies their counts. Selecting a category builds a card of order buttons the first time, and
 * pressing a button loads that order into the receipt pane on the right. Move and Merge take two
 * steps through clipboardButton and clipboardCategory: the next category selection or order press
 * completes them. newJDialog must run before showOrdersList, which blocks until dispose.
 */
package com.telvozo.pos.sales.order;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.QBFBuilder;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.format.Formats;
import com.telvozo.pos.catalog.JCatalogTab;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.inventory.TaxCategoryInfo;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.printer.TicketPrinterException;
import com.telvozo.pos.sales.DataLogicReceipts;
import com.telvozo.pos.sales.JTicketLines;
import com.telvozo.pos.sales.JTicketsBag;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.FindTicketsInfo;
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
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Instances come only from getDialog, which sets app, panelorder and m_ticketsbag after
 * construction. The selection state below (m_sDialogTicket, m_oTicket, curButton) is shared by the
 * mouse listener, the toolbar handlers and refreshTicket.
 */
public class JOrdersBagSharedListKiosk extends javax.swing.JDialog {

	/**
	 * Set by getDialog, not the constructor; every method that reaches beans, the user or the
	 * session reads it, so it is null until newJDialog returns.
	 */
	private AppView app;

	// The selected order
	private FindTicketsInfo m_sDialogTicket;
	/**
	 * Category names whose card has already been added to m_jTickets. selectCategoryPanel checks
	 * it so each card is queried only once, and loadTickets clears it so the next selection
	 * queries again.
	 */
	private Set<String> m_categoriesset = new HashSet<>();

	private DataLogicReceipts dlReceipts;
	private DataLogicSystem dlSystem;
	private DataLogicSales dlSales;
	private JTicketLines m_ticketlines;
	private TicketParser m_TTP;
	/**
	 * The full order loaded for the pressed button, or null. showOrdersList returns it, so
	 * btnCancel nulls it before dispose, while btnAdd and a double-click leave it set.
	 */
	private TicketInfo m_oTicket; // may be null
	private TaxesLogic taxeslogic;
	private SentenceList m_sentdriver;
	/**
	 * curButton is the highlighted button of the selected order; clipboardButton holds the button
	 * captured by Move or Merge until the second step completes or is dropped.
	 */
	private JButton curButton, clipboardButton;
	/**
	 * The category that was selected when Move or Merge was pressed, kept so its count can be set
	 * again after clipboardButton leaves its panel.
	 */
	private CategoryInfo clipboardCategory;

	/**
	 * The owning order panel, also used as the dialog's parent component; it supplies the mode
	 * properties, updateCount and closeTicket.
	 */
	private JPanelOrderKiosk panelorder;
	private SentenceList m_sentuser;

	/**
	 * Shared search filter. loadTickets and selectCategoryPanel set its order status and call
	 * createValue, so criteria chosen through btnSearch apply both to the counts and to each
	 * card's order list.
	 */
	private JOrdersFinderKiosk finder;

	/**
	 * Ticket bag from which btnSales deletes the panel's active ticket when that ticket is the
	 * order being sold.
	 */
	private JTicketsBag m_ticketsbag;

	/**
	 * Private; getDialog picks this constructor or the Dialog variant to match the owner window,
	 * and always passes modal true.
	 */
	private JOrdersBagSharedListKiosk(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
	}

	private JOrdersBagSharedListKiosk(java.awt.Dialog parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Needs the fields set by getDialog. Hides Delete and Print unless the user holds the matching
	 * permissions. It then builds the line table from the "Order.LineKiosk" XML resource, the
	 * printer parser, the tax logic, the driver and user sentences and the finder, and loads the
	 * categories. The dialog is modal, so setVisible(true) blocks until a handler calls dispose.
	 * The result is whatever m_oTicket holds at that moment: the chosen order, or null after
	 * Cancel or when nothing was loaded.
	 */
	public TicketInfo showOrdersList() throws BasicException {

		AppUser user = app.getAppUserView().getUser();
		btnDelete.setVisible(user.hasPermission("com.telvozo.pos.sales.order.JPanelOrderEditsKiosk"));
		btnPrint.setVisible(user.hasPermission("button.print"));

		dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
		dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");
		dlReceipts = (DataLogicReceipts) app.getBean("com.telvozo.pos.sales.DataLogicReceipts");

		m_ticketlines = new JTicketLines(dlSystem.getResourceAsXML("Order.LineKiosk"));
		// The line table fills the centre of m_jPanTicket, above the totals grid that
		// initComponents placed at its page end.
		m_jPanTicket.add(m_ticketlines, BorderLayout.CENTER);

		m_TTP = new TicketParser(app.getDeviceTicket(), dlSystem);

		// Taxes...
		taxeslogic = new TaxesLogic(dlSales.getTaxList().list());

		// The sentences are kept rather than their results, and btnDriver and btnWaiter run them
		// each time a picker opens.
		m_sentdriver = dlSales.getDriverList();
		m_sentuser = dlSales.getUserList();

		// Draws each CategoryInfo as its name with its count below, using the category icon.
		m_jListCategories.setCellRenderer(new CategoryRenderer());
		finder = JOrdersFinderKiosk.getReceiptFinder(this, dlSales, (DataLogicCustomers) app.getBean("com.telvozo.pos.customers.DataLogicCustomers"));

		// Builds the categories and selects the first one. That selection triggers
		// selectCategoryPanel, so the first card is filled before the dialog appears.
		loadTickets();

		// Modal, so control stays here until a handler disposes the dialog.
		setVisible(true);

		return m_oTicket;
	}

	/**
	 * Resets the selection and any pending Move or Merge, rebuilds the category list from the
	 * panel properties, fills the counts with one grouped query, and selects the first category.
	 * Cards already in m_jTickets are not removed; clearing m_categoriesset makes the next
	 * selection of each category query its orders again.
	 */
	private void loadTickets() throws BasicException {
		m_categoriesset.clear();
		m_sDialogTicket = null;
		m_oTicket = null;

		curButton = null;
		clipboardButton = null;
		clipboardCategory = null;

		// Move and Merge stay disabled until an order is pressed, because refreshTicket is what
		// enables them.
		btnMove.setEnabled(false);
		btnMerge.setEnabled(false);

		List<CategoryInfo> cats = new ArrayList<>();

		// A non-empty value must hold a bracketed, comma-separated list. For example "[Dine In,
		// Take Away,]" yields "Dine In" and "Take Away", and the blank entry after the trailing
		// comma is skipped. Text outside the first '[' and the first ']' is ignored.
		String placemodes = panelorder.getJPanelButtons().getProperty("placemodes");
		if (placemodes != null && !"".equals(placemodes)) {
			String[] modeNames = placemodes.substring(placemodes.indexOf('[') + 1, placemodes.indexOf(']')).split(",");
			for (String s : modeNames) {
				if (!"".equals(s = s.trim())) {
					CategoryInfo c = new CategoryInfo();
					// Type 0 marks a place mode; selectCategoryPanel enables the Driver button
					// only for type 1.
					c.setType(0);
					c.setCategory(s);
					cats.add(c);
				}
			}
		}

		String deliverymodes = panelorder.getJPanelButtons().getProperty("deliverymodes");
		if (deliverymodes != null && !"".equals(deliverymodes)) {
			String[] modeNames = deliverymodes.substring(deliverymodes.indexOf('[') + 1, deliverymodes.indexOf(']')).split(",");
			for (String s : modeNames) {
				if (!"".equals(s = s.trim())) {
					CategoryInfo c = new CategoryInfo();
					// Delivery modes are type 1, so Driver is enabled on their cards; they follow
					// the place modes in the list.
					c.setType(1);
					c.setCategory(s);
					cats.add(c);
				}
			}
		}

		// Clearing the status lets the count query cover every status while it still applies the
		// finder's other criteria.
		finder.setOrderStatus(null);

		// Counts orders per ORDERSTATUS under the finder's filter. The nine QBF field names pair
		// in order with the nine comparator and value slots of the writer, so both lists must be
		// changed together. R.DATENEW appears twice, which gives the filter two slots on the
		// receipt date. CategoryInfo.readValues reads each row as a name and a count, and its type
		// stays 0.
		List<CategoryInfo> counts = new StaticSentence(
				app.getSession(),
				new QBFBuilder(
						"SELECT T.ORDERSTATUS, COUNT(*) "
						+ "FROM RECEIPTS R JOIN SALES_ORDERS T ON R.SO_ID=T.ID "
						+ "LEFT JOIN CUSTOMERS C ON C.ID = T.CUSTOMER "
						+ "LEFT JOIN PEOPLE P ON T.PERSON = P.ID "
						+ "LEFT JOIN PEOPLE W ON T.WAITER = W.ID "
						+ "WHERE ?(QBF_FILTER) "
						+ "GROUP BY T.ORDERSTATUS ORDER BY T.ORDERSTATUS",
						new String[]{"T.SO_NUMBER", "T.SO_TYPE", "T.TOTAL",
							"R.DATENEW", "R.DATENEW", "P.NAME", "COALESCE(C.NAME, T.TMPCUSTOMER)", "T.ORDERSTATUS",
			"T.WAITER"}),
				new SerializerWriteBasic(Datas.OBJECT, Datas.INT, Datas.OBJECT, Datas.INT,
						Datas.OBJECT, Datas.DOUBLE,
						Datas.OBJECT, Datas.TIMESTAMP,
						Datas.OBJECT, Datas.TIMESTAMP,
						Datas.OBJECT, Datas.STRING,
						Datas.OBJECT, Datas.STRING,
						Datas.OBJECT, Datas.STRING,
						Datas.OBJECT, Datas.STRING),
				new SerializerReadClass(CategoryInfo.class)).list(finder.createValue());

		// Matches counts to the configured categories by exact name. A category with no orders
		// keeps count 0, and a status missing from the properties is not shown. A name listed
		// under both properties gets the same count in each entry.
		for (CategoryInfo c : cats) {
			for (CategoryInfo c2 : counts) {
				if (c.getCategory().equals(c2.getCategory())) {
					c.setCount(c2.getCount());
					break;
				}
			}
		}

		// The model wraps cats itself, so later setCount calls on these objects appear on the next
		// repaint.
		m_jListCategories.setModel(new CategoriesListModel(cats));
		// Fires the selection listener for the first category. With no categories JList ignores
		// the index, nothing is selected, and m_jTickets is left as it was.
		m_jListCategories.setSelectedIndex(0);
	}

	/**
	 * One category row: a status name, its order count, and a type that is 0 for place modes and 1
	 * for delivery modes. loadTickets builds these by hand and also reads them from the count
	 * query.
	 */
	public static class CategoryInfo implements SerializableRead {

		private int type;
		private String category;
		private int count;

		@Override
		public void readValues(DataRead dr) throws BasicException {
			// Column indexes start at 1 here: the first column is ORDERSTATUS and the second
			// COUNT(*).
			category = dr.getString(1);
			count = dr.getInt(2);
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public int getCount() {
			return count;
		}

		/**
		 * Formats the count with Formats.INT for the second line the renderer draws.
		 */
		public String printCount() {
			return Formats.INT.formatValue(count);
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * List model over the caller's list, which it does not copy. It fires no change events, so
	 * count updates only show when the list repaints.
	 */
	private class CategoriesListModel extends AbstractListModel {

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

	// Special cell renderer for a nice simple cell list...
	private class CategoryRenderer extends DefaultListCellRenderer {

		/**
		 * Loaded once for each renderer through the class loader, which takes the resource path
		 * without a leading slash.
		 */
		private Icon ico = new javax.swing.ImageIcon(getClass().getClassLoader().getResource("com/telvozo/images/kiosk/category.png"));

		public CategoryRenderer() {
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// Passing null as the value keeps the default renderer from setting its own text; the
			// selection colours still apply.
			super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

			CategoryInfo cat = (CategoryInfo) value;

			// Two lines of HTML: the category name in bold, with the count in red below it.
			setText("<html><b>" + cat.getCategory() + "<br><font color = red>" + cat.printCount() + "</font>"); //TODO... Refactor these hard-coded html-code...
			setIcon(ico);

			return this;
		}
	}

	/**
	 * Shows the card for catid, building it on first use, then completes a pending Move into that
	 * category. The type comes from the selected CategoryInfo and only decides whether Driver is
	 * enabled. A BasicException from the order query or the save is shown as a warning.
	 */
	private void selectCategoryPanel(String catid, int type) {

		btnDriver.setEnabled(type == 1);

		try {
			// Add the catalog.
			if (!m_categoriesset.contains(catid)) {

				// The card is registered under catid, which CardLayout later uses to show it.
				JCatalogTab jcurrTab = new JCatalogTab();
				jcurrTab.applyComponentOrientation(getComponentOrientation());
				m_jTickets.add(jcurrTab, catid);

				m_categoriesset.add(catid);

				// Narrows the shared finder to this status so that getOrdersList returns only its
				// orders. The status stays set until the next call or until loadTickets clears it.
				finder.setOrderStatus(catid);

				List<FindTicketsInfo> tickets = dlSales.getOrdersList().list(finder.createValue());

				// Each order gets a 110 by 110 button in the default button colour.
				// repaintSelection relies on that colour to tell highlighted buttons apart.
				Dimension d = new Dimension(110, 110);
				Color background = UIManager.getColor("Button.background");
				for (FindTicketsInfo t : tickets) {
					jcurrTab.addButton(new SelectedMouseAction(t), getOrderLabel(t), d, background);
				}
			}

			CardLayout cl = (CardLayout) ((CardLayout) m_jTickets.getLayout());
			cl.show(m_jTickets, catid);

			// A Move is pending when the Move button is disabled and a clipboard button exists.
			// Selecting the category that is already selected fires no event, so the move waits
			// for a different category. Whatever the answer, the clipboard is cleared and Move is
			// enabled again below.
			if (!btnMove.isEnabled() && clipboardButton != null) {
				if (JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.moveticketquestion", m_sDialogTicket.getTicketId()), AppLocal.getIntString("message.moveticket"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// Saves the new status and the current user on the loaded order before any
					// buttons change.
					m_oTicket.setOrderStatus(catid);
					m_oTicket.setUser(app.getAppUserView().getUser().getUserInfo());
					dlReceipts.updateSO(m_oTicket);

					// Only the visible card, the one just shown for catid, receives the copy, and
					// the loop stops after it.
					for (Component comp : m_jTickets.getComponents()) {

						if (!comp.isVisible()) {
							continue;
						}

						// A new button copies the clipboard button's look, label and action
						// command, which holds the order id that Merge reads. It gets a listener
						// for m_sDialogTicket and becomes curButton in the target card.
						curButton = new JButton();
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

						JFlowPanel jcurrTab = ((JCatalogTab) comp).getCatalogTab();
						jcurrTab.add(curButton);

						// curButton is now in the target card, so this resets the first other
						// highlighted button there.
						repaintSelection();

						CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
						if (cat != null) {
							// The target category's count becomes the number of buttons in its
							// panel.
							cat.setCount(jcurrTab.getComponentCount());
						}

						break;
					}
					// The original button leaves its old panel, and clipboardCategory's count is
					// set from the buttons that remain; revalidate lays out the changed panels
					// again.
					Container c = clipboardButton.getParent();
					c.remove(clipboardButton);
					clipboardCategory.setCount(c.getComponentCount());
					super.revalidate();
				}

				// Runs after either answer, so declining also drops the pending move.
				clipboardButton = null;
				clipboardCategory = null;

				btnMove.setEnabled(true);
			}
		} catch (BasicException e) {
			// The warning uses the message.notactive text for any BasicException raised above.
			JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), e));
		}
	}

	/**
	 * The utility to build the buttons' labels
	 *
	 * @param t the FindTickets instance
	 * @return the label as html
	 */
	private String getOrderLabel(FindTicketsInfo t) {
		// Builds centred HTML with the order id first, then customer, waiter and delivery lines
		// only when they are non-null, then date and total. Used when cards are built and again
		// after a merge changes the total.
		String ticketid = "<style=font-size:9px;font-weight:bold;><font color = black>" + t.printId() + "</font></style><br>";
		String customerDetails = t.getCustomer() == null ? "" : "<style=font-size:9px;font-weight:bold;><font color = blue>" + t.getCustomer() + "</font></style><br>";
		String waiterDetails = t.getWaiter() == null ? "" : "<style=font-size:9px;font-weight:bold;><font color = red>" + t.getWaiter() + "</font></style><br>";
		String delivery = t.getDelivery() == null ? "" : "<style=font-size:9px;font-weight:bold;><font color = green>" + t.getDelivery() + "</font></style><br>";
		return "<html><center>"
				+ ticketid + customerDetails + waiterDetails + delivery
				+ "<style=font-size:9px;font-weight:bold;><font color = black>" + t.printDate() + "<br>" + t.printTotal() + "</font></style>";
	}

	/**
	 * Listener bound to one order summary per button. A press selects and loads the order, a
	 * double-click closes the dialog, and the other events are ignored.
	 */
	private class SelectedMouseAction implements MouseListener {

		private FindTicketsInfo t;

		public SelectedMouseAction(FindTicketsInfo t) {
			this.t = t;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// A double-click keeps m_oTicket, so showOrdersList returns the order that the first
			// press loaded.
			if (e.getClickCount() == 2) {
				dispose();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {

			// Pressing the order that is already selected does nothing, so an order is never
			// merged into itself.
			if (m_sDialogTicket == null || (t.getTicketId() != m_sDialogTicket.getTicketId())) {
				m_sDialogTicket = t;
				curButton = (JButton) e.getSource();
				// The order id goes into the action command so Merge can reload the clipboard
				// order from its button; a moved copy carries it along.
				curButton.setActionCommand(Integer.toString(m_sDialogTicket.getTicketId()));
				// Highlights the pressed button; repaintSelection clears the previous highlight
				// further down.
				curButton.setBackground(new java.awt.Color(245, 176, 37));

				try {
					// Loads the full order by id. On a null result the other highlight is reset
					// and noticket is raised, which the outer catch shows; m_sDialogTicket already
					// points at this order by then.
					m_oTicket = dlSales.loadOrder(0, m_sDialogTicket.getTicketId());

					if (m_oTicket == null) {
						repaintSelection(); //Return the previous reset color background as we were unable to select the new ticket...
						throw new BasicException(AppLocal.getIntString("message.noticket"));
					} else {
						// A Merge is pending when the Merge button is disabled and a clipboard
						// button exists. The clipboard order is loaded by the id in its action
						// command and, once the user confirms, folded into the pressed order.
						if (!btnMerge.isEnabled() && clipboardButton != null) {
							TicketInfo ticketclip = dlSales.loadOrder(0, Integer.parseInt(clipboardButton.getActionCommand()));

							if (JOptionPane.showConfirmDialog(JOrdersBagSharedListKiosk.this, AppLocal.getIntString("message.mergeticketquestion", ticketclip.getToken()), AppLocal.getIntString("message.mergeticket"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
								try {
									// The clipboard order is deleted first; then its lines are
									// appended to the pressed order, and that order is saved with
									// the current user.
									dlSales.deleteOrder(ticketclip, app.getAccountsSettings(ticketclip.getDept()));

									for (TicketLineInfo line : ticketclip.getLines()) {
										m_oTicket.addLine(line);
									}

									// Save the new ticket
									m_oTicket.setUser(app.getAppUserView().getUser().getUserInfo());
									dlReceipts.updateSO(m_oTicket);

									// Copies the new total into the summary so the relabelled
									// button shows it.
									m_sDialogTicket.setTotal(m_oTicket.getTotal());
									curButton.setText(getOrderLabel(m_sDialogTicket));

									panelorder.updateCount();

									// The merged-away button is removed and its category count set
									// from the buttons left; clipboardCategory is checked for null
									// here.
									Container c = clipboardButton.getParent();
									c.remove(clipboardButton);
									if (clipboardCategory != null) {
										clipboardCategory.setCount(c.getComponentCount());
									}
								} catch (BasicException ex) {
									// A failed merge is shown to the user, and the clipboard is
									// still cleared below.
									new MessageInf(ex).show(JOrdersBagSharedListKiosk.this);
								}
							} else {
								// Declining resets the previous highlight, so only the pressed
								// button stays coloured.
								repaintSelection();
							}
							// Reached after any answer, so pressing one order either completes the
							// pending merge or drops it.
							clipboardButton = null;
							clipboardCategory = null;
							btnMerge.setEnabled(true);
						} else {
							repaintSelection();
						}

						// Shows the order even after a failed merge save, and enables Move and
						// Merge again.
						refreshTicket(t);
					}
				} catch (BasicException ex) {
					new MessageInf(ex).show(JOrdersBagSharedListKiosk.this);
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
	 * Resets the first sibling of curButton that is not curButton and not in the default colour,
	 * then stops, so it assumes at most one other highlighted button per panel. Every child of the
	 * panel must be a JButton, and curButton must be non-null and have a parent.
	 */
	private void repaintSelection() {
		Color background = UIManager.getColor("Button.background");
		for (java.awt.Component c : curButton.getParent().getComponents()) {
			JButton btn = (JButton) c;

			if (!btn.equals(curButton) && !btn.getBackground().equals(background)) {
				btn.setBackground(background);
				break;
			}
		}
	}

	/**
	 * When m_oTicket is null it clears every header label and the line table and shows zero
	 * currency in all six totals. Otherwise the header fields come from the summary t, and the
	 * lines and totals come from the loaded order. In both cases it enables Move and Merge. A
	 * pending Move is therefore dropped when another order is selected, because
	 * selectCategoryPanel only moves while Move is disabled.
	 */
	private void refreshTicket(FindTicketsInfo t) {
		if (m_oTicket == null) {
			m_jTicket.setText(null);
			m_jDate.setText(null);
			m_jDueDate.setText(null);
			m_jCustomer.setText(null);
			m_jAddress.setText(null);
			m_jPhone.setText(null);

			m_ticketlines.clearTicketLines();

			String text = Formats.CURRENCY.formatValue(0);
			m_jSubtotal.setText(text);
			m_jTaxes.setText(text);
			m_jTotalDiscounts.setText(text);
			m_jTotal.setText(text);
			m_jPaid.setText(text);
			m_jBlnc.setText(text);

		} else {
			m_jTicket.setText(t.printId());

			m_jDate.setText(t.printDate());
			m_jDueDate.setText(t.printDueDate());
			// Shown as "tax id - name" when there is a customer, and left blank otherwise.
			m_jCustomer.setText(t.getCustomer() != null ? t.getCusttaxid() + " - " + t.getCustomer() : null);
			m_jAddress.setText(t.getCustaddress());
			m_jPhone.setText(t.getCustphone());

			// Each line's tax is looked up again from its product tax category and the order's
			// customer before the lines are shown and the totals printed.
			for (TicketLineInfo line : m_oTicket.getLines()) {
				line.setTaxInfo(taxeslogic.getTaxInfo(line.getProductTaxCategoryID(), m_oTicket.getCustomer()));
			}

			// Cleared before re-adding so lines from the previous order do not stay.
			m_ticketlines.clearTicketLines();

			for (int i = 0; i < m_oTicket.getLinesCount(); i++) {
				m_ticketlines.addTicketLine(m_oTicket.getLine(i));
			}

			m_jSubtotal.setText(m_oTicket.printSubTotal());
			m_jTaxes.setText(m_oTicket.printTax());
			m_jTotalDiscounts.setText(m_oTicket.printTotalDiscount());
			m_jTotal.setText(m_oTicket.printTotal());
			m_jPaid.setText(m_oTicket.printTotalPaid());
			m_jBlnc.setText(m_oTicket.printBalance());
		}

		if (!btnMove.isEnabled()) {
			btnMove.setEnabled(true);
		}

		if (!btnMerge.isEnabled()) {
			btnMerge.setEnabled(true);
		}

		super.repaint();
	}

	/**
	 * The order panel serves both as the component used to find the owner window and as the
	 * panelorder field. It must sit inside a Frame or a Dialog, or else a hidden JFrame becomes
	 * the owner.
	 */
	public static JOrdersBagSharedListKiosk newJDialog(JPanelOrderKiosk panelorder, AppView app, JTicketsBag ticketsbag) {
		return getDialog(panelorder, app, ticketsbag);
	}

	/**
	 * Builds the modal dialog for parent's window, draws a 3-pixel border, removes the decoration,
	 * lays out the components, sizes the dialog to 95% of the screen at the top-left corner, and
	 * stores app, panelorder and the ticket bag. parent must be a JPanelOrderKiosk, because it is
	 * cast when stored.
	 */
	private static JOrdersBagSharedListKiosk getDialog(Component parent, AppView app, JTicketsBag ticketsbag) {

		Window window = getWindow(parent);

		JOrdersBagSharedListKiosk mydialog;
		// getWindow returns only a Frame or a Dialog, including a new JFrame when it finds no
		// owner, so the else branch handles Dialog owners.
		if (window instanceof java.awt.Frame) {
			mydialog = new JOrdersBagSharedListKiosk((java.awt.Frame) window, true);
		} else {
			mydialog = new JOrdersBagSharedListKiosk((java.awt.Dialog) window, true);
		}

		mydialog.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(3, 3, 3, 3, new java.awt.Color(72, 77, 97)));
		// Decoration can only be changed while the dialog is not displayable, so this call comes
		// before anything shows it.
		mydialog.setUndecorated(true);
		mydialog.initComponents();

		int scrWidth, scrHeight;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// With one screen the toolkit's screen size is used; with several screens, the default
		// device's display mode is used instead.
		if (ge.getScreenDevices().length == 1) { //Only one default screen device...
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			scrWidth = screenDim.width;
			scrHeight = screenDim.height;
		} else {
			java.awt.DisplayMode screenDim = ge.getDefaultScreenDevice().getDisplayMode(); //Multiple screen devices..
			scrWidth = screenDim.getWidth();
			scrHeight = screenDim.getHeight();
		}

		// A 1920 by 1080 screen gives 1824 by 1026 at the origin. This replaces the size and
		// centring set in initComponents.
		mydialog.setBounds(0, 0, (int) (scrWidth * 0.95), (int) (scrHeight * 0.95));

		mydialog.app = app;
		mydialog.panelorder = (JPanelOrderKiosk) parent;
		mydialog.m_ticketsbag = ticketsbag;

		// Widens the vertical scroll bar of the category list to 35 pixels.
		mydialog.m_jscrollcat.getVerticalScrollBar().setPreferredSize(new Dimension(35, 35));

		return mydialog;
	}

	/**
	 * Obtain a Window for a component.
	 *
	 * @param parent the Component for which we want a Window
	 * @return the Window
	 * @throws HeadlessException
	 */
	private static Window getWindow(Component parent) {
		// A null parent, or reaching the top without finding a Frame or Dialog, gives a new JFrame
		// that this code never shows; otherwise the walk moves up one parent per call.
		if (parent == null) {
			return new JFrame();
		} else if (parent instanceof Frame || parent instanceof Dialog) {
			return (Window) parent;
		} else {
			return getWindow(parent.getParent());
		}
	}

	/**
	 * Builds and lays out the form's components.
	 */
	@SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    // Generated layout. The receipt pane sits on the right with the header, line table and totals.
    // The centre holds the category strip, the order cards and a row of order tools. The bottom
    // bar has Delete and Search on the left and Add, Print, Pay, Sales and Cancel on the right.
    jPanel1 = new javax.swing.JPanel();
    m_jReceipt = new javax.swing.JPanel();
    jPanTktHeader = new javax.swing.JPanel();
    m_jLblToken = new javax.swing.JLabel();
    m_jTicket = new javax.swing.JLabel();
    m_jLblDate = new javax.swing.JLabel();
    m_jDate = new javax.swing.JLabel();
    m_jLblCustomer = new javax.swing.JLabel();
    m_jCustomer = new javax.swing.JLabel();
    m_jLblCustomer1 = new javax.swing.JLabel();
    m_jAddress = new javax.swing.JLabel();
    m_jLblCustomer3 = new javax.swing.JLabel();
    m_jPhone = new javax.swing.JLabel();
    m_jLblDate1 = new javax.swing.JLabel();
    m_jDueDate = new javax.swing.JLabel();
    m_jPanTicket = new javax.swing.JPanel();
    m_jPanTotals = new javax.swing.JPanel();
    m_jTotal = new javax.swing.JLabel();
    m_jLblTotal = new javax.swing.JLabel();
    m_jSubtotal = new javax.swing.JLabel();
    m_jTaxes = new javax.swing.JLabel();
    m_jLblTaxes = new javax.swing.JLabel();
    m_jLblSubtotal = new javax.swing.JLabel();
    m_jLblDiscount = new javax.swing.JLabel();
    m_jTotalDiscounts = new javax.swing.JLabel();
    m_jLblPaid = new javax.swing.JLabel();
    m_jPaid = new javax.swing.JLabel();
    m_jBlnc = new javax.swing.JLabel();
    m_jLblBlnc = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    m_jCategory = new javax.swing.JPanel();
    m_jscrollcat = new javax.swing.JScrollPane();
    m_jListCategories = new javax.swing.JList<>();
    m_jTickets = new javax.swing.JPanel();
    jPanel6 = new javax.swing.JPanel();
    btnReload = new javax.swing.JButton();
    btnMove = new javax.swing.JButton();
    btnMerge = new javax.swing.JButton();
    btnWaiter = new javax.swing.JButton();
    btnDriver = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    jPanel5 = new javax.swing.JPanel();
    btnDelete = new javax.swing.JButton();
    btnSearch = new javax.swing.JButton();
    jPanel4 = new javax.swing.JPanel();
    btnAdd = new javax.swing.JButton();
    btnPrint = new javax.swing.JButton();
    btnPay = new javax.swing.JButton();
    btnSales = new javax.swing.JButton();
    btnCancel = new javax.swing.JButton();

    setTitle(AppLocal.getIntString("form.tickettitle")); // NOI18N
    setResizable(false);

    jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    jPanel1.setLayout(new java.awt.BorderLayout());

    // Gives the receipt pane a fixed width of 360 pixels; it sits at the line end of jPanel1.
    m_jReceipt.setPreferredSize(new java.awt.Dimension(360, 0));
    m_jReceipt.setLayout(new java.awt.BorderLayout());

    jPanTktHeader.setPreferredSize(new java.awt.Dimension(170, 185));

    m_jLblToken.setText(AppLocal.getIntString("label.ticketid")); // NOI18N
    m_jLblToken.setMaximumSize(new java.awt.Dimension(0, 0));
    m_jLblToken.setMinimumSize(new java.awt.Dimension(0, 0));
    m_jLblToken.setPreferredSize(new java.awt.Dimension(80, 25));

    m_jTicket.setOpaque(true);
    m_jTicket.setPreferredSize(new java.awt.Dimension(80, 25));
    m_jTicket.setRequestFocusEnabled(false);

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
    m_jCustomer.setPreferredSize(new java.awt.Dimension(170, 25));
    m_jCustomer.setRequestFocusEnabled(false);

    // m_jLblCustomer1 labels the address and m_jLblCustomer3 the phone, while m_jLblDate1 labels
    // the due date.
    m_jLblCustomer1.setText(AppLocal.getIntString("label.locationaddress")); // NOI18N
    m_jLblCustomer1.setMaximumSize(new java.awt.Dimension(0, 0));
    m_jLblCustomer1.setMinimumSize(new java.awt.Dimension(0, 0));
    m_jLblCustomer1.setPreferredSize(new java.awt.Dimension(80, 25));

    m_jAddress.setOpaque(true);
    m_jAddress.setPreferredSize(new java.awt.Dimension(170, 25));
    m_jAddress.setRequestFocusEnabled(false);

    m_jLblCustomer3.setText(AppLocal.getIntString("label.phone")); // NOI18N
    m_jLblCustomer3.setMaximumSize(new java.awt.Dimension(0, 0));
    m_jLblCustomer3.setMinimumSize(new java.awt.Dimension(0, 0));
    m_jLblCustomer3.setPreferredSize(new java.awt.Dimension(80, 25));

    m_jPhone.setOpaque(true);
    m_jPhone.setPreferredSize(new java.awt.Dimension(170, 25));
    m_jPhone.setRequestFocusEnabled(false);

    m_jLblDate1.setText(AppLocal.getIntString("label.duedate")); // NOI18N
    m_jLblDate1.setMaximumSize(new java.awt.Dimension(0, 0));
    m_jLblDate1.setMinimumSize(new java.awt.Dimension(0, 0));
    m_jLblDate1.setPreferredSize(new java.awt.Dimension(80, 25));

    m_jDueDate.setOpaque(true);
    m_jDueDate.setPreferredSize(new java.awt.Dimension(170, 25));
    m_jDueDate.setRequestFocusEnabled(false);

    // Rows from the top: order id, date, due date, customer, address and phone, each a label
    // beside its value. The address and phone values are 228 pixels wide.
    javax.swing.GroupLayout jPanTktHeaderLayout = new javax.swing.GroupLayout(jPanTktHeader);
    jPanTktHeader.setLayout(jPanTktHeaderLayout);
    jPanTktHeaderLayout.setHorizontalGroup(
      jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanTktHeaderLayout.createSequentialGroup()
        .addGap(5, 5, 5)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanTktHeaderLayout.createSequentialGroup()
            .addComponent(m_jLblCustomer3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(m_jPhone, javax.swing.GroupLayout.PREFERRED_SIZE, 228, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanTktHeaderLayout.createSequentialGroup()
            .addComponent(m_jLblCustomer1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(m_jAddress, javax.swing.GroupLayout.PREFERRED_SIZE, 228, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanTktHeaderLayout.createSequentialGroup()
            .addComponent(m_jLblCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(6, 6, 6)
            .addComponent(m_jCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanTktHeaderLayout.createSequentialGroup()
            .addComponent(m_jLblToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(5, 5, 5)
            .addComponent(m_jTicket, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(jPanTktHeaderLayout.createSequentialGroup()
              .addComponent(m_jLblDate1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addGap(5, 5, 5)
              .addComponent(m_jDueDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanTktHeaderLayout.createSequentialGroup()
              .addComponent(m_jLblDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addGap(5, 5, 5)
              .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
        .addContainerGap(41, Short.MAX_VALUE))
    );
    jPanTktHeaderLayout.setVerticalGroup(
      jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanTktHeaderLayout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(m_jLblToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(m_jTicket, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(m_jLblDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(m_jLblDate1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(m_jDueDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(m_jLblCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(m_jCustomer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(m_jLblCustomer1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(m_jAddress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanTktHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(m_jLblCustomer3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(m_jPhone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(0, 0, 0))
    );

    m_jReceipt.add(jPanTktHeader, java.awt.BorderLayout.PAGE_START);

    m_jPanTicket.setLayout(new java.awt.BorderLayout());

    // Totals grid: row 0 holds the labels and row 1 the values for subtotal, discount, taxes and
    // total in columns 0 to 3. Rows 2 and 3 hold paid in column 2 and balance in column 3.
    m_jPanTotals.setLayout(new java.awt.GridBagLayout());

    m_jTotal.setBackground(new java.awt.Color(255, 255, 255));
    // Total and balance, with their labels, use a larger 18-point font.
    m_jTotal.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
    m_jTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jTotal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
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

    m_jLblTotal.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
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

    m_jSubtotal.setBackground(new java.awt.Color(255, 255, 255));
    m_jSubtotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jSubtotal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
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

    m_jTaxes.setBackground(new java.awt.Color(255, 255, 255));
    m_jTaxes.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jTaxes.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    m_jTaxes.setOpaque(true);
    m_jTaxes.setPreferredSize(new java.awt.Dimension(80, 25));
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

    m_jTotalDiscounts.setBackground(new java.awt.Color(255, 255, 255));
    m_jTotalDiscounts.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jTotalDiscounts.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    m_jTotalDiscounts.setOpaque(true);
    m_jTotalDiscounts.setPreferredSize(new java.awt.Dimension(80, 25));
    m_jTotalDiscounts.setRequestFocusEnabled(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    m_jPanTotals.add(m_jTotalDiscounts, gridBagConstraints);

    m_jLblPaid.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jLblPaid.setText(AppLocal.getIntString("label.paid")); // NOI18N
    m_jLblPaid.setMaximumSize(new java.awt.Dimension(0, 0));
    m_jLblPaid.setMinimumSize(new java.awt.Dimension(0, 0));
    m_jLblPaid.setPreferredSize(new java.awt.Dimension(80, 25));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    m_jPanTotals.add(m_jLblPaid, gridBagConstraints);

    m_jPaid.setBackground(new java.awt.Color(255, 255, 255));
    m_jPaid.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jPaid.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    m_jPaid.setOpaque(true);
    m_jPaid.setPreferredSize(new java.awt.Dimension(80, 25));
    m_jPaid.setRequestFocusEnabled(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    m_jPanTotals.add(m_jPaid, gridBagConstraints);

    m_jBlnc.setBackground(new java.awt.Color(255, 255, 255));
    m_jBlnc.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
    m_jBlnc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jBlnc.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    m_jBlnc.setOpaque(true);
    m_jBlnc.setPreferredSize(new java.awt.Dimension(100, 25));
    m_jBlnc.setRequestFocusEnabled(false);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    m_jPanTotals.add(m_jBlnc, gridBagConstraints);

    m_jLblBlnc.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
    m_jLblBlnc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    m_jLblBlnc.setText(AppLocal.getIntString("label.balance")); // NOI18N
    m_jLblBlnc.setMaximumSize(new java.awt.Dimension(0, 0));
    m_jLblBlnc.setMinimumSize(new java.awt.Dimension(0, 0));
    m_jLblBlnc.setPreferredSize(new java.awt.Dimension(100, 25));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    m_jPanTotals.add(m_jLblBlnc, gridBagConstraints);

    // The totals sit below the line table that showOrdersList adds to the centre.
    m_jPanTicket.add(m_jPanTotals, java.awt.BorderLayout.PAGE_END);

    m_jReceipt.add(m_jPanTicket, java.awt.BorderLayout.CENTER);

    jPanel1.add(m_jReceipt, java.awt.BorderLayout.LINE_END);

    jPanel2.setLayout(new java.awt.BorderLayout());

    // The preferred height of 110 sets the height of the category strip; BorderLayout fills its
    // width.
    m_jCategory.setPreferredSize(new java.awt.Dimension(2, 110));
    m_jCategory.setLayout(new java.awt.BorderLayout());

    m_jscrollcat.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    // Horizontal wrap with a visible row count of -1 lays the 150-pixel cells across the strip in
    // as many rows as needed.
    m_jListCategories.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    m_jListCategories.setFixedCellWidth(150);
    m_jListCategories.setFocusable(false);
    m_jListCategories.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
    m_jListCategories.setVisibleRowCount(-1);
    // Selection changes go to m_jListCategoriesValueChanged, which opens the matching card.
    m_jListCategories.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        m_jListCategoriesValueChanged(evt);
      }
    });
    m_jscrollcat.setViewportView(m_jListCategories);

    m_jCategory.add(m_jscrollcat, java.awt.BorderLayout.CENTER);

    jPanel2.add(m_jCategory, java.awt.BorderLayout.PAGE_START);

    // One card per category, keyed by status name and added on first use by selectCategoryPanel.
    m_jTickets.setLayout(new java.awt.CardLayout());
    jPanel2.add(m_jTickets, java.awt.BorderLayout.CENTER);

    // Order tools below the cards: Reload, Move, Merge, Waiter and Driver.
    jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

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
    jPanel6.add(btnReload);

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
    jPanel6.add(btnMove);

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
    jPanel6.add(btnMerge);

    // Waiter and Driver open pickers for the selected order; selectCategoryPanel enables Driver
    // only on delivery-mode cards.
    btnWaiter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/waiter.png"))); // NOI18N
    btnWaiter.setText(AppLocal.getIntString("label.staff")); // NOI18N
    btnWaiter.setFocusPainted(false);
    btnWaiter.setFocusable(false);
    btnWaiter.setMargin(new java.awt.Insets(8, 14, 8, 14));
    btnWaiter.setRequestFocusEnabled(false);
    btnWaiter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnWaiterActionPerformed(evt);
      }
    });
    jPanel6.add(btnWaiter);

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
    jPanel6.add(btnDriver);

    jPanel2.add(jPanel6, java.awt.BorderLayout.PAGE_END);

    jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

    getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel3.setLayout(new java.awt.BorderLayout());

    // Hidden by showOrdersList unless the user holds the matching permission.
    btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_cancel.png"))); // NOI18N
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

    btnSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/search22.png"))); // NOI18N
    btnSearch.setText(AppLocal.getIntString("label.search")); // NOI18N
    btnSearch.setFocusPainted(false);
    btnSearch.setFocusable(false);
    btnSearch.setMargin(new java.awt.Insets(8, 16, 8, 16));
    btnSearch.setRequestFocusEnabled(false);
    btnSearch.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSearchActionPerformed(evt);
      }
    });
    jPanel5.add(btnSearch);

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

    // Visible only with the button.print permission, as set in showOrdersList.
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

    btnSales.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sales.png"))); // NOI18N
    btnSales.setText(AppLocal.getIntString("label.sales")); // NOI18N
    btnSales.setFocusPainted(false);
    btnSales.setFocusable(false);
    btnSales.setMargin(new java.awt.Insets(8, 16, 8, 16));
    btnSales.setRequestFocusEnabled(false);
    btnSales.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSalesActionPerformed(evt);
      }
    });
    jPanel4.add(btnSales);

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

    // setBounds in getDialog replaces this size and position.
    setSize(new java.awt.Dimension(911, 414));
    setLocationRelativeTo(null);
  }// </editor-fold>//GEN-END:initComponents

	/**
	 * Ignores events while the selection is still changing, and ignores a null value, which occurs
	 * when a new model clears the selection.
	 */
	private void m_jListCategoriesValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_m_jListCategoriesValueChanged

		if (!evt.getValueIsAdjusting()) { //Ensure we catch the mouseRelease and not the mousedown...
			CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
			if (cat != null) {
				selectCategoryPanel(cat.getCategory(), cat.getType());
			}
		}
	}//GEN-LAST:event_m_jListCategoriesValueChanged

	/**
	 * Closes with m_oTicket still set, so showOrdersList returns the selected order, or null if
	 * none was loaded.
	 */
	private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddActionPerformed
		dispose();
	}//GEN-LAST:event_btnAddActionPerformed

	/**
	 * Renders the Printer.OrderPreview template through Velocity, with the order as ticket and the
	 * application properties as config, then sends the output to the ticket printer. Does nothing
	 * when no order is loaded; script and printer failures show a cannot-print notice.
	 */
	private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed

		if (m_oTicket != null) {
			try {
				ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
				script.put("ticket", m_oTicket);
				script.put("config", app.getProperties());
				m_TTP.printTicket(script.eval(dlSystem.getResourceAsXML("Printer.OrderPreview")).toString());
			} catch (ScriptException | TicketPrinterException e) {
				JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotprint"), e));
			}
		}
	}//GEN-LAST:event_btnPrintActionPerformed

	/**
	 * Nulls the result first so that showOrdersList returns null.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		m_oTicket = null;
		dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	/**
	 * Deletes the loaded order with the accounts settings of its department, calls
	 * panelorder.updateCount, removes the selected button and recounts the current category from
	 * the buttons left, then clears the receipt pane. btnDriver and btnSales also call it with a
	 * null event after a successful close.
	 */
	private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
		if (m_sDialogTicket != null) {

			try {
				dlSales.deleteOrder(m_oTicket, app.getAccountsSettings(m_oTicket.getDept()));

				panelorder.updateCount();

				Container c = curButton.getParent();
				c.remove(curButton);
				CategoryInfo cat = (CategoryInfo) m_jListCategories.getSelectedValue();
				if (cat != null) {
					cat.setCount(c.getComponentCount());
				}

				// clear interface
				m_oTicket = null;
				m_sDialogTicket = null;
				refreshTicket(null);

			} catch (BasicException ex) {
				new MessageInf(ex).show(this);
			}
		}

	}//GEN-LAST:event_btnDeleteActionPerformed

	/**
	 * Acts only when the selected button is in the visible card, so the order belongs to the
	 * category on screen. The picker's first entry, None, has a null id, and picking it or
	 * cancelling changes nothing. A chosen driver is set on the order. If the order has lines, a
	 * copy with ticket type 1 and paid 1 is closed through the panel, and on success the order is
	 * deleted.
	 */
	private void btnDriverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDriverActionPerformed
		if (curButton != null && m_oTicket != null) {

			boolean found = false;
			// Only the first visible card is checked before the loop breaks.
			for (Component comp : m_jTickets.getComponents()) {
				if (comp.isVisible()) {
					found = Arrays.asList(((JCatalogTab) comp).getCatalogTab().getComponents()).contains(curButton);
					break;
				}
			}

			if (found) {
				try {
					JComboBoxList listDialog = JComboBoxList.newJDialog(null, app, "user24.png", AppLocal.getIntString("label.driver"));

					List drivers = m_sentdriver.list();
					// A placeholder with a null id heads the list, so choosing it counts as no
					// selection below.
					drivers.add(0, new TaxCategoryInfo(null, ("None")));
					TaxCategoryInfo selected = listDialog.showTicketsList(drivers);

					if (selected != null && selected.getID() != null) {
						m_oTicket.setDriver(new UserInfo(selected.getID(), selected.getName()));
						if (m_oTicket.getLinesCount() > 0) {
							// The order becomes the panel's active ticket copy before its copy is
							// closed.
							panelorder.setActiveTicketCopy(m_oTicket);
							TicketInfo nTicket = m_oTicket.copyTicket();
							nTicket.setTicketType(1);
							nTicket.setPaid(1);
							if (panelorder.closeTicket(nTicket, null)) {
								btnDeleteActionPerformed(null);
							}
						}
					}

				} catch (BasicException ex) {
					Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}//GEN-LAST:event_btnDriverActionPerformed

	/**
	 * First step of a merge: remembers the selected button and category and disables Merge, which
	 * mousePressed reads as pending. Pressing a different order then asks whether to merge it, and
	 * refreshTicket enables Merge again.
	 */
	private void btnMergeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMergeActionPerformed
		if (curButton != null) {
			clipboardButton = curButton;
			clipboardCategory = (CategoryInfo) m_jListCategories.getSelectedValue();
			btnMerge.setEnabled(false);
		}
	}//GEN-LAST:event_btnMergeActionPerformed

	/**
	 * Rebuilds the categories and counts with the current finder criteria; failures are only
	 * logged.
	 */
	private void btnReloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnReloadActionPerformed
		try {
			loadTickets();
		} catch (BasicException ex) {
			Logger.getLogger(JOrdersBagSharedListKiosk.class.getName()).log(Level.SEVERE, null, ex);
		}
	}//GEN-LAST:event_btnReloadActionPerformed

	/**
	 * First step of a move: remembers the selected button and category and disables Move.
	 * Selecting a different category then asks whether to move the order there. Pressing another
	 * order first enables Move again and drops the pending move.
	 */
	private void btnMoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMoveActionPerformed
		if (curButton != null) {
			clipboardButton = curButton;
			clipboardCategory = (CategoryInfo) m_jListCategories.getSelectedValue();
			btnMove.setEnabled(false);
		}
	}//GEN-LAST:event_btnMoveActionPerformed

	/**
	 * Works like Driver without the visible-card check: picks a staff member, with None or cancel
	 * changing nothing, and saves the waiter on the order at once. The button label is not rebuilt
	 * here, so it keeps the waiter from the summary until a reload.
	 */
	private void btnWaiterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnWaiterActionPerformed
		if (curButton != null && m_oTicket != null) {
			try {
				JComboBoxList listDialog = JComboBoxList.newJDialog(null, app, "waiter.png", AppLocal.getIntString("label.staff"));

				List users = m_sentuser.list();
				users.add(0, new TaxCategoryInfo(null, ("None")));
				TaxCategoryInfo selected = listDialog.showTicketsList(users);

				if (selected != null && selected.getID() != null) {
					m_oTicket.setWaiter(new UserInfo(selected.getID(), selected.getName()));
					dlReceipts.updateSO(m_oTicket);
				}

			} catch (BasicException ex) {
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
			}
		}
	}//GEN-LAST:event_btnWaiterActionPerformed

	/**
	 * Needs an order with lines. The customer is first reloaded with its extended record; if that
	 * fails, the failure is logged and the existing customer is kept. A copy is closed through the
	 * panel. On success the order is deleted, its button colour reset and the receipt pane
	 * cleared, while the button stays in its card until a reload.
	 */
	private void btnPayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPayActionPerformed
		if (m_oTicket != null && m_oTicket.getLinesCount() > 0) {

			if (m_oTicket.getCustomer() != null) {
				try {
					m_oTicket.setCustomer(dlSales.loadCustomerExt(m_oTicket.getCustomer().getId()));
				} catch (BasicException ex) {
					Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
				}
			}

			if (panelorder.closeTicket(m_oTicket.copyTicket(), null)) {

				try {
					dlSales.deleteOrder(m_oTicket, app.getAccountsSettings(m_oTicket.getDept()));
				} catch (BasicException ex) {
					Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
				}

				curButton.setBackground(UIManager.getColor("Button.background"));

				// clear interface
				m_oTicket = null;
				m_sDialogTicket = null;
				refreshTicket(null);
			}
		}
	}//GEN-LAST:event_btnPayActionPerformed

	/**
	 * Opens the finder. Only when it reports OK are the categories and counts reloaded; cards
	 * built afterwards by selectCategoryPanel then use the new criteria as well.
	 */
	private void btnSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSearchActionPerformed
		finder.setVisible(true);

		if (finder.isOK()) {
			try {
				loadTickets();
			} catch (BasicException ex) {
				Logger.getLogger(JOrdersBagSharedListKiosk.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}//GEN-LAST:event_btnSearchActionPerformed

	/**
	 * Turns the order into a sale: a type-1 copy with the extended customer record is closed
	 * through the panel, and unlike Driver it does not set paid here. On success, if the panel's
	 * active ticket has this order's id, the active copy is cleared and the bag's ticket deleted;
	 * then btnDeleteActionPerformed deletes the order and its button.
	 */
	private void btnSalesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalesActionPerformed
		if (m_oTicket != null && m_oTicket.getLinesCount() > 0) {
			TicketInfo nTicket = m_oTicket.copyTicket();
			nTicket.setTicketType(1);

			if (nTicket.getCustomer() != null) {
				try {
					nTicket.setCustomer(dlSales.loadCustomerExt(nTicket.getCustomer().getId()));
				} catch (BasicException ex) {
					Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
				}
			}

			if (panelorder.closeTicket(nTicket, null)) {
				if (panelorder.getActiveTicket().getTicketId() == m_oTicket.getTicketId()) {
					panelorder.setActiveTicketCopy(null);
					m_ticketsbag.deleteTicket();
				}
				btnDeleteActionPerformed(null);
			}
		}
	}//GEN-LAST:event_btnSalesActionPerformed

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
	private javax.swing.JButton btnSales;
	private javax.swing.JButton btnSearch;
	private javax.swing.JButton btnWaiter;
	private javax.swing.JPanel jPanTktHeader;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JLabel m_jAddress;
	private javax.swing.JLabel m_jBlnc;
	private javax.swing.JPanel m_jCategory;
	private javax.swing.JLabel m_jCustomer;
	private javax.swing.JLabel m_jDate;
	private javax.swing.JLabel m_jDueDate;
	private javax.swing.JLabel m_jLblBlnc;
	private javax.swing.JLabel m_jLblCustomer;
	private javax.swing.JLabel m_jLblCustomer1;
	private javax.swing.JLabel m_jLblCustomer3;
	private javax.swing.JLabel m_jLblDate;
	private javax.swing.JLabel m_jLblDate1;
	private javax.swing.JLabel m_jLblDiscount;
	private javax.swing.JLabel m_jLblPaid;
	private javax.swing.JLabel m_jLblSubtotal;
	private javax.swing.JLabel m_jLblTaxes;
	private javax.swing.JLabel m_jLblToken;
	private javax.swing.JLabel m_jLblTotal;
	/**
	 * The category strip; its model holds the CategoryInfo entries built by loadTickets.
	 */
	private javax.swing.JList<CategoryInfo> m_jListCategories;
	private javax.swing.JLabel m_jPaid;
	private javax.swing.JPanel m_jPanTicket;
	private javax.swing.JPanel m_jPanTotals;
	private javax.swing.JLabel m_jPhone;
	private javax.swing.JPanel m_jReceipt;
	private javax.swing.JLabel m_jSubtotal;
	private javax.swing.JLabel m_jTaxes;
	private javax.swing.JLabel m_jTicket;
	/**
	 * Card panel of order buttons, one JCatalogTab for each status loaded so far.
	 */
	private javax.swing.JPanel m_jTickets;
	private javax.swing.JLabel m_jTotal;
	private javax.swing.JLabel m_jTotalDiscounts;
	private javax.swing.JScrollPane m_jscrollcat;
	// End of variables declaration//GEN-END:variables
}
