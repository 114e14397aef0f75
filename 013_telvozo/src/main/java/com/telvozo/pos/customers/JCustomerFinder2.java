/*
 * A modal customer finder: it turns the contents of its search fields into a query-by-form filter,
 * loads the matching customers into a results table and hands back the row the user confirms.
 * getCustomerFinder finds the owning window, builds the dialog and calls init, which must run
 * before search or executeSearch because it creates the components, loads the tax categories and
 * builds lpr over the customer list with this dialog as its EditorCreator. executeSearch loads
 * data through lpr and fills the table; createValue turns each field into an operator/value pair
 * for the filter. Users with the customer-panel permission can also Save the field contents,
 * either as a new customer or as an update of the customer loaded with Edit, writing both the
 * customer row and a matching account-head row. Whichever customer is chosen is held in
 * selectedCustomer and read back through getSelectedCustomer.
 */
package com.telvozo.pos.customers;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.QBFCompareEnum;
import com.telvozo.data.user.EditorCreator;
import com.telvozo.data.user.ListProvider;
import com.telvozo.data.user.ListProviderCreator;
import com.telvozo.format.Formats;
import com.telvozo.pos.accounts.DataLogicAccounts;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.sales.TicketsEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import virtualkeyboard.gui.KeyboardUI;

/**
 * As an EditorCreator the dialog supplies the search filter through createValue;
 * createValueOnUpdate does nothing.
 */
public class JCustomerFinder2 extends JDialog implements EditorCreator {

	/**
	 * Set by OK, a double click, Edit and search, and reset to null by init and Clean; Save uses
	 * it to choose between an update (non-null) and an insert (null).
	 */
	private CustomerInfoExt selectedCustomer;
	/**
	 * Built in init over the customer list sentence with this dialog as the editor creator;
	 * executeSearch reads its rows through loadData.
	 */
	private ListProvider lpr;
	private DataLogicCustomers dlcustomers;
	private DataLogicAccounts dlAccounts;
	/**
	 * Results table, placed in the centre of jPanel4 by init; it is created with the same
	 * permission flag that shows or hides Save and Edit.
	 */
	private JCustomerLines m_customerlines;
	private AppView app;
	/**
	 * Category combo model; init puts a null entry at index 0, so leaving that entry selected
	 * makes createValue skip the category condition.
	 */
	private ComboBoxValModel m_CategoryModel;
	/**
	 * Set only in getCustomerFinder; when true, cleanSearch puts focus in the tax id field instead
	 * of the name field.
	 */
	private boolean txtTaxidFocus;
	    private JButton jBtnEdit;
    private JButton jBtnSave;
    private JButton jButton1;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JButton jcmdCancel;
    private JButton jcmdOK;
    private JComboBox m_jCategory;
    /**
     * Zero-size field painted in the panel background colour; it takes focus after a search with
     * results so the up and down keys move the table selection.
     */
    private JTextField m_jKeyFactory;
    private JTextField txtAddress1;
    private JTextField txtAddress2;
    private JTextField txtCity;
    private JTextField txtName;
    private JTextField txtPhone;
    private JTextField txtPostal;
    private JTextField txtRegion;
    private JTextField txtSearchKey;
    private JTextField txtTaxid;
    private JTextField txtVATid;

	/**
	 * Constructors stay private so every instance comes from getCustomerFinder, which also calls
	 * init; a dialog built without init has no components.
	 */
	private JCustomerFinder2(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
	}

	private JCustomerFinder2(java.awt.Dialog parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Walks up from parent to the nearest Frame or Dialog and uses it as the modal owner. For
	 * example, a TicketsEditor panel inside the main frame yields a dialog owned by that frame,
	 * with the same component orientation as the panel.
	 */
	public static JCustomerFinder2 getCustomerFinder(Component parent, DataLogicCustomers dlCustomers, AppView app) {
		Window window = getWindow(parent);

		JCustomerFinder2 myMsg;
		// JDialog has separate constructors for Frame and Dialog owners; getWindow returns only a
		// Frame, a Dialog or a new JFrame, so the Dialog cast in the else branch holds.
		if (window instanceof Frame) {
			myMsg = new JCustomerFinder2((Frame) window, true);
		} else {
			myMsg = new JCustomerFinder2((Dialog) window, true);
		}
		myMsg.init(dlCustomers, app);
		myMsg.applyComponentOrientation(parent.getComponentOrientation());
		// Only the exact string "true" for customerfinder-id-default turns on tax id focus; a
		// missing property or any other value leaves focus on the name field.
		if (parent instanceof TicketsEditor) {
			myMsg.txtTaxidFocus = "true".equals(((TicketsEditor) parent).getJPanelButtons().getProperty("customerfinder-id-default"));
		}

		return myMsg;
	}

	public CustomerInfoExt getSelectedCustomer() {
		return selectedCustomer;
	}

	/**
	 * initComponents must run first, since every later step uses jBtnSave, jBtnEdit, m_jCategory
	 * or jPanel4, which it creates.
	 */
	private void init(DataLogicCustomers dlCustomers, AppView app) {

		this.app = app;

		initComponents();

		// Overrides the centring done at the end of initComponents and places the dialog at the
		// screen's top-left corner.
		setLocation(0,0);

		dlcustomers = dlCustomers;
		dlAccounts = (DataLogicAccounts) app.getBean("com.telvozo.pos.accounts.DataLogicAccounts");
		DataLogicSales dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");

		// Open or Save according with user permissions
		boolean value = app.getAppUserView().getUser().hasPermission("com.telvozo.pos.customers.CustomersPanel");
		// The same flag is passed to JCustomerLines below, so one permission controls both the
		// buttons and the table.
		jBtnSave.setVisible(value);
		jBtnEdit.setVisible(value);

		// fill the customer categories
		try {
			// The null inserted at index 0 gives the combo an empty choice, which createValue
			// reads as "any category" and Save stores as no category.
			java.util.List categories = dlSales.getTaxCustCategoriesList().list();
			categories.add(0, null);
			m_CategoryModel = new ComboBoxValModel(categories);

		} catch (BasicException ex) {
			// If the categories cannot be loaded the combo gets an empty model, so the dialog
			// still opens and searches without a category choice.
			m_CategoryModel = new ComboBoxValModel();
		}
		m_jCategory.setModel(m_CategoryModel);

		m_customerlines = new JCustomerLines(value);
		jPanel4.add(m_customerlines, BorderLayout.CENTER);

		// From here on executeSearch can run, because lpr exists and the fields that createValue
		// reads are in place.
		lpr = new ListProviderCreator(dlCustomers.getTableCustomerList(), this);

		// Until a search finds rows, Enter runs the filter; executeSearch switches the default
		// button to OK once there are results.
		getRootPane().setDefaultButton(jButton3);

		// Cuando hago click-doble en un cliente entonces es como apretar en OK
		m_customerlines.m_tablecustomer.addMouseListener(
				new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// Only a click count of exactly two confirms; single clicks just move the
						// selection, and a third quick click reports a count of three and does
						// nothing.
						if (e.getClickCount() == 2) {
							selectedCustomer = m_customerlines.getLine(m_customerlines.getSelectedRow());
							dispose();
						}
					}
				});

		// A freshly opened dialog starts with no choice, so Cancel returns null and Save inserts a
		// new customer.
		selectedCustomer = null;

	}

	/**
	 * Prefills the search fields from a customer and searches with them. A null customer, or one
	 * whose name is null or empty, only clears the results and sets the focus. Otherwise every
	 * non-empty field becomes a "contains" condition in createValue, so the customer's own data
	 * narrows the list.
	 */
	public void search(CustomerInfoExt c) {
		if (c==null || c.getName()==null || c.getName().equals("")){
			cleanSearch();
		} else {
			txtTaxid.setText(c.getTaxid());
			txtSearchKey.setText(c.getSearchkey());
			txtVATid.setText(c.getCustomervatid());
			txtName.setText(c.getName());
			txtAddress1.setText(c.getAddress());
			txtAddress2.setText(c.getAddress2());
			txtRegion.setText(c.getRegion());
			txtCity.setText(c.getCity());
			txtPhone.setText(c.getPhone());
			txtPostal.setText(c.getPostal());
			// Selecting by key sets the category as an equality condition for the search that
			// follows.
			m_CategoryModel.setSelectedKey(c.getTaxCustCategoryID());
			executeSearch();
			// Takes the row executeSearch selected, which is the first row when the search found
			// any.
			selectedCustomer = m_customerlines.getLine(m_customerlines.getSelectedRow());
		}
	}

	// Limpiar la búsqueda
	private void cleanSearch() {
		// The focus request is queued on the event thread, so it runs after the current handler
		// has finished rather than at once.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// txtTaxidFocus
				if (txtTaxidFocus) {
					txtTaxid.requestFocus();
				} else {
					txtName.requestFocus();
				}
			}
		});
		// Empties the results table right away; only the focus change is deferred.
		m_customerlines.clear();
	}

	/**
	 * Ejecutar la busqueda
	 */
	public void executeSearch() {

		// Clearing first keeps results from piling up across searches. cleanSearch also queues a
		// focus request for the tax id or name field; when rows are found, the request for
		// m_jKeyFactory is queued after it and so wins.
		cleanSearch();

		try {  // Realizo la busqueda
			// The filter comes from createValue, with 22 entries as operator/value pairs in the
			// order of the search fields.
			List<CustomerInfoExt> clist = lpr.loadData();
			for (CustomerInfoExt c : clist) {
				m_customerlines.addLine(c);
			}

			// Si hay una linea seleccionada
			if (m_customerlines.getLines().size() > 0) {
				// Selecting the first row gives OK, Enter and Edit a target without further user
				// action.
				m_customerlines.setSelectedIndex(0);

				// Pongo el foco en el listado
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						m_jKeyFactory.requestFocus();
					}
				});
				// Edit and OK are enabled only when the table has rows, so confirming always acts
				// on a listed customer.
				jBtnEdit.setEnabled(true);
				jcmdOK.setEnabled(true); // es lo mismo que "jBtnEdit" ?????
					// Cambio el boton a enter
				getRootPane().setDefaultButton(jcmdOK);

			} else {
				jBtnEdit.setEnabled(false);
				jcmdOK.setEnabled(false); // es lo mismo que "jBtnEdit" ?????

			}
		} catch (BasicException e1) {
		}

	}




	// Actualizamos los datos del Cliente
	private void updateCustomer() {
		try {
			CustomerInfoExt c = new CustomerInfoExt(selectedCustomer.getId());
			c.setTaxid((String) Formats.STRING.parseValue(txtTaxid.getText()));
			c.setSearchkey((String) Formats.STRING.parseValue(txtSearchKey.getText()));
			c.setCustomervatid((String) Formats.STRING.parseValue(txtVATid.getText()));
			c.setName((String) Formats.STRING.parseValue(txtName.getText()));
			c.setCard(selectedCustomer.getCard());
			c.setAddress((String) Formats.STRING.parseValue(txtAddress1.getText()));
			c.setAddress2((String) Formats.STRING.parseValue(txtAddress2.getText()));
			c.setRegion((String) Formats.STRING.parseValue(txtRegion.getText()));
			c.setCity((String) Formats.STRING.parseValue(txtCity.getText()));
			c.setPhone((String) Formats.STRING.parseValue(txtPhone.getText()));
			c.setPostal((String) Formats.STRING.parseValue(txtPostal.getText()));
			c.setTaxCustomerID((String) m_CategoryModel.getSelectedKey());

			// estos campos no queremos cambiarlos
			c.setDept(selectedCustomer.getDept());
			c.setOpenDate(selectedCustomer.getOpenDate());
			c.setOpenBalance(selectedCustomer.getOpenBalance());
			c.setDebit(selectedCustomer.getDebit());
			c.setCredit(selectedCustomer.getCredit());
			c.setHeadType(selectedCustomer.getHeadType());

			// The 13 arguments are positional and must follow the parameter order of the
			// updateCustomer sentence; the account head is touched only when the customer update
			// reports a changed row.
			if (dlcustomers.updateCustomer().exec(c.getId(), c.getSearchkey(), c.getName(), c.getCard(), c.getAddress(), c.getTaxid(),
					c.getRegion(), c.getPhone(), c.getCustomervatid(), c.getTaxCustCategoryID(), c.getAddress2(), c.getCity(), c.getPostal()) > 0) {
				
				// The account head uses the customer's id as hid, so both records stay keyed
				// alike; accounttype is passed as "2" and vatexempt as 0, as in createCustomer.
				dlAccounts.getTableAccountHeads().getUpdateSentence().exec(
					// hid = ?
					c.getId(), 
					// vat = ?
					c.getTaxid(), 
					// accountname = ?
					c.getName(), 
					// notes = ?
					c.getNotes(), 
					// dept = ?
					c.getDept(), 
					// accounttype = ?
					"2", 
					// OpenDate = ? 
					c.getOpenDate(), 
					// OpenBalance = ?
					c.getOpenBalance(), 
					// Debit = ?
					c.getDebit(),
					// Credit = ?
					c.getCredit(), 
					// headtype = ?
					c.getHeadType(),
					// vatexempt = ?
					0);

			}

		} catch (BasicException ex) {
			(new MessageInf(ex)).show(this);
		}
	}
			
	/**
	 * Inserts a new customer from the field contents under a random UUID, writes an account head
	 * for it, then clears the form, searches again with no conditions and selects the new row. A
	 * blank tax id is replaced by the next customer index, and a blank search key falls back to
	 * the tax id. For example, with both left empty and a next index of 57, both become "57".
	 */
	private void createCustomer() {
		try {
			boolean autotaxid = false;

			CustomerInfoExt c = new CustomerInfoExt(UUID.randomUUID().toString());
			c.setTaxid((String) Formats.STRING.parseValue(txtTaxid.getText()));
			// A null tax id after parsing marks the value as generated, so the index is recorded
			// only once the insert has succeeded.
			if (c.getTaxid() == null) {
				autotaxid = true;
				c.setTaxid(dlcustomers.getNextCustomerIndex().toString());
			}
			c.setSearchkey((String) Formats.STRING.parseValue(txtSearchKey.getText()));
			if (c.getSearchkey() == null) {
				c.setSearchkey(c.getTaxid());
			}
			c.setCustomervatid((String) Formats.STRING.parseValue(txtVATid.getText()));
			c.setName((String) Formats.STRING.parseValue(txtName.getText()));
			c.setAddress((String) Formats.STRING.parseValue(txtAddress1.getText()));
			c.setAddress2((String) Formats.STRING.parseValue(txtAddress2.getText()));
			c.setRegion((String) Formats.STRING.parseValue(txtRegion.getText()));
			c.setCity((String) Formats.STRING.parseValue(txtCity.getText()));
			c.setPhone((String) Formats.STRING.parseValue(txtPhone.getText()));
			c.setPostal((String) Formats.STRING.parseValue(txtPostal.getText()));
			c.setTaxCustomerID((String) m_CategoryModel.getSelectedKey());

			// The positional order must match the createCustomer sentence; the follow-up writes
			// run only when the insert reports at least one row.
			if (dlcustomers.createCustomer().exec(
					c.getId(), c.getSearchkey(),
					c.getName(), c.getCard(),
					c.getAddress(), c.getTaxid(),
					c.getRegion(), c.getPhone(),
					c.getCustomervatid(), c.getTaxCustCategoryID(),
					c.getAddress2(), c.getCity(),
					c.getPostal()) > 0) {
				if (autotaxid) {
					// Records the generated tax id as used, so the next call to
					// getNextCustomerIndex moves on from it.
					dlcustomers.updateCustomerIndex(3,c.getTaxid());
				}
				// The account head shares the customer id, takes its department from the
				// general.department property (default "0"), and is opened now with zero opening
				// balance, debit and credit.
				dlAccounts.getTableAccountHeads().getInsertSentence().exec(
						c.getId(), c.getTaxid(), c.getName(), c.getNotes(),
						app.getProperties().getProperty("general.department", "0"), "2", new Date(), 0.0, 0.0, 0.0, 0, 0);
			}
			// Clearing every field before executeSearch makes createValue send COMP_NONE for all
			// pairs, so the reload is unfiltered and can include the new customer.
			txtTaxid.setText(null);
			txtSearchKey.setText(null);
			txtVATid.setText(null);
			txtName.setText(null);
			txtAddress1.setText(null);
			txtAddress2.setText(null);
			txtRegion.setText(null);
			txtCity.setText(null);
			txtPhone.setText(null);
			txtPostal.setText(null);
			m_CategoryModel.setSelectedKey(null);
			executeSearch();
			// Voy a seleccionar al cliente recien creado
			java.util.List<CustomerInfoExt> lines = m_customerlines.getLines();
			// Moves the selection from row 0 to the new customer by matching ids; if its id is not
			// in the reloaded list, the first row stays selected.
			for (CustomerInfoExt l : lines) {
				if (l.getId().equals(c.getId())) {
					m_customerlines.setSelectedIndex(lines.indexOf(l));
					break;
				}
			}
		} catch (BasicException ex) {
			(new MessageInf(ex)).show(this);
		}
	}

	/**
	 * Fills eleven operator/value pairs in a fixed order: tax id, search key, VAT id, name,
	 * address, region, phone, category, address 2, city and postal code. An empty text field gives
	 * COMP_NONE with a null value; otherwise COMP_RE with the text wrapped in % signs. For
	 * example, "smi" typed in the name field gives filter[6] = COMP_RE and filter[7] = "%smi%".
	 * The order must match the parameters expected by the customer list sentence.
	 */
	@Override
	public Object createValue() throws BasicException {
		Object[] filter = new Object[22];

		// Only an empty string counts as empty, so a field holding just a space still becomes the
		// pattern "% %".
		if (txtTaxid.getText() == null || txtTaxid.getText().equals("")) {
			filter[0] = QBFCompareEnum.COMP_NONE;
			filter[1] = null;
		} else {
			filter[0] = QBFCompareEnum.COMP_RE;
			filter[1] = "%" + txtTaxid.getText() + "%";
		}

		if (txtSearchKey.getText() == null || txtSearchKey.getText().equals("")) {
			filter[2] = QBFCompareEnum.COMP_NONE;
			filter[3] = null;
		} else {
			filter[2] = QBFCompareEnum.COMP_RE;
			filter[3] = "%" + txtSearchKey.getText() + "%";
		}

		if (txtVATid.getText() == null || txtVATid.getText().equals("")) {
			filter[4] = QBFCompareEnum.COMP_NONE;
			filter[5] = null;
		} else {
			filter[4] = QBFCompareEnum.COMP_RE;
			filter[5] = "%" + txtVATid.getText() + "%";
		}

		if (txtName.getText() == null || txtName.getText().equals("")) {
			filter[6] = QBFCompareEnum.COMP_NONE;
			filter[7] = null;
		} else {
			filter[6] = QBFCompareEnum.COMP_RE;
			filter[7] = "%" + txtName.getText() + "%";
		}

		if (txtAddress1.getText() == null || txtAddress1.getText().equals("")) {
			filter[8] = QBFCompareEnum.COMP_NONE;
			filter[9] = null;
		} else {
			filter[8] = QBFCompareEnum.COMP_RE;
			filter[9] = "%" + txtAddress1.getText() + "%";
		}

		if (txtRegion.getText() == null || txtRegion.getText().equals("")) {
			filter[10] = QBFCompareEnum.COMP_NONE;
			filter[11] = null;
		} else {
			filter[10] = QBFCompareEnum.COMP_RE;
			filter[11] = "%" + txtRegion.getText() + "%";
		}

		if (txtPhone.getText() == null || txtPhone.getText().equals("")) {
			filter[12] = QBFCompareEnum.COMP_NONE;
			filter[13] = null;
		} else {
			filter[12] = QBFCompareEnum.COMP_RE;
			filter[13] = "%" + txtPhone.getText() + "%";
		}

		// The category is matched exactly by its key rather than by pattern; the null entry at
		// index 0 leaves it out.
		if (m_CategoryModel.getSelectedKey() == null) {
			filter[14] = QBFCompareEnum.COMP_NONE;
			filter[15] = null;
		} else {
			filter[14] = QBFCompareEnum.COMP_EQUALS;
			filter[15] = m_CategoryModel.getSelectedKey();
		}

		if (txtAddress2.getText() == null || txtAddress2.getText().equals("")) {
			filter[16] = QBFCompareEnum.COMP_NONE;
			filter[17] = null;
		} else {
			filter[16] = QBFCompareEnum.COMP_RE;
			filter[17] = "%" + txtAddress2.getText() + "%";
		}

		if (txtCity.getText() == null || txtCity.getText().equals("")) {
			filter[18] = QBFCompareEnum.COMP_NONE;
			filter[19] = null;
		} else {
			filter[18] = QBFCompareEnum.COMP_RE;
			filter[19] = "%" + txtCity.getText() + "%";
		}

		if (txtPostal.getText() == null || txtPostal.getText().equals("")) {
			filter[20] = QBFCompareEnum.COMP_NONE;
			filter[21] = null;
		} else {
			filter[20] = QBFCompareEnum.COMP_RE;
			filter[21] = "%" + txtPostal.getText() + "%";
		}

		return filter;
	}

	/**
	 * The filter is rebuilt on each createValue call, so nothing has to happen here.
	 */
	@Override
	public void createValueOnUpdate(Object value) throws BasicException {
	}

	/**
	 * Recurses up getParent until it meets a Frame or Dialog; if it runs out of parents, it
	 * returns a new JFrame as the owner.
	 */
	private static Window getWindow(Component parent) {
		if (parent == null) {
			return new JFrame();
		} else if (parent instanceof Frame || parent instanceof Dialog) {
			return (Window) parent;
		} else {
			return getWindow(parent.getParent());
		}
	}

	/**
	 * This method is called from init to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        jPanel7 = new JPanel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtName = new JTextField();
        txtSearchKey = new JTextField();
        txtAddress1 = new JTextField();
        jLabel8 = new JLabel();
        txtTaxid = new JTextField();
        jLabel9 = new JLabel();
        txtRegion = new JTextField();
        jLabel10 = new JLabel();
        txtPhone = new JTextField();
        jLabel11 = new JLabel();
        txtVATid = new JTextField();
        jLabel1 = new JLabel();
        m_jCategory = new JComboBox<>();
        jLabel12 = new JLabel();
        txtAddress2 = new JTextField();
        jLabel13 = new JLabel();
        txtCity = new JTextField();
        jLabel14 = new JLabel();
        txtPostal = new JTextField();
        jPanel6 = new JPanel();
        jButton1 = new JButton();
        jButton3 = new JButton();
        jBtnSave = new JButton();
        jBtnEdit = new JButton();
        jPanel4 = new JPanel();
        m_jKeyFactory = new JTextField();
        jPanel8 = new JPanel();
        jPanel1 = new JPanel();
        jcmdOK = new JButton();
        jcmdCancel = new JButton();

        // Closing the window works like Cancel: the dialog is disposed and selectedCustomer keeps
        // its current value.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(AppLocal.getIntString("form.customertitle"));

        jPanel3.setLayout(new BorderLayout());

        jPanel5.setLayout(new BorderLayout());

        jLabel5.setText(AppLocal.getIntString("label.prodname")); // NOI18N

        jLabel6.setText(AppLocal.getIntString("label.searchkey")); // NOI18N

        jLabel7.setText(AppLocal.getIntString("label.address")); // NOI18N

        // Each text field opens the on-screen keyboard when pressed, through the matching
        // MousePressed handler below.
        txtName.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtNameMousePressed(evt);
            }
        });

        txtSearchKey.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtSearchKeyMousePressed(evt);
            }
        });

        txtAddress1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtAddress1MousePressed(evt);
            }
        });

        jLabel8.setText(AppLocal.getIntString("Label.CustomerId")); // NOI18N

        txtTaxid.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtTaxidMousePressed(evt);
            }
        });

        jLabel9.setText(AppLocal.getIntString("label.region")); // NOI18N

        txtRegion.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtRegionMousePressed(evt);
            }
        });

        jLabel10.setText(AppLocal.getIntString("label.phone")); // NOI18N

        txtPhone.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtPhoneMousePressed(evt);
            }
        });

        jLabel11.setText(AppLocal.getIntString("label.suppliervatid")); // NOI18N

        txtVATid.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtVATidMousePressed(evt);
            }
        });

        jLabel1.setText(AppLocal.getIntString("label.custtaxcategory")); // NOI18N

        jLabel12.setText(AppLocal.getIntString("label.address2")); // NOI18N

        txtAddress2.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtAddress2MousePressed(evt);
            }
        });

        jLabel13.setText(AppLocal.getIntString("label.city")); // NOI18N

        txtCity.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtCityMousePressed(evt);
            }
        });

        jLabel14.setText(AppLocal.getIntString("label.postal")); // NOI18N

        txtPostal.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtPostalMousePressed(evt);
            }
        });

        // Rows pair a 140-pixel label with its field; tax id with search key, VAT id with
        // category, and region or phone with postal code or city share a row.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtAddress1, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtVATid))
                            .addGroup(Alignment.LEADING, jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtTaxid, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(m_jCategory, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSearchKey, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtAddress2, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtPhone))
                            .addGroup(Alignment.LEADING, jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtRegion, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 63, Short.MAX_VALUE)
                            .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(txtPostal)
                            .addComponent(txtCity))))
                .addGap(44, 44, 44))
        );
        // Vertical order is tax id, VAT id, name, address, address 2, then postal and region
        // beside each other, then city and phone beside each other.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtTaxid, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSearchKey, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(txtVATid, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(m_jCategory, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtAddress1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(txtAddress2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel14)
                        .addComponent(txtPostal, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel9)
                        .addComponent(txtRegion, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel13)
                        .addComponent(txtCity, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel10)
                        .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel5.add(jPanel7, BorderLayout.CENTER);

        // The button icons are loaded from the classpath.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/reset.png"))); // NOI18N
        jButton1.setText(AppLocal.getIntString("button.clean")); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel6.add(jButton1);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/launch.png"))); // NOI18N
        jButton3.setText(AppLocal.getIntString("button.executefilter")); // NOI18N
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel6.add(jButton3);

        jBtnSave.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/filesave.png"))); // NOI18N
        jBtnSave.setText(AppLocal.getIntString("Button.Save")); // NOI18N
        jBtnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtnSaveActionPerformed(evt);
            }
        });
        jPanel6.add(jBtnSave);

        jBtnEdit.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/editline16.png"))); // NOI18N
        jBtnEdit.setText(AppLocal.getIntString("button.edit")); // NOI18N
        jBtnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtnEditActionPerformed(evt);
            }
        });
        jPanel6.add(jBtnEdit);

        jPanel5.add(jPanel6, BorderLayout.SOUTH);

        jPanel3.add(jPanel5, BorderLayout.PAGE_START);

        jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel4.setLayout(new BorderLayout());

        // Foreground, background and caret all use the panel colour and the size is 1x1, so the
        // field is effectively invisible while still able to hold focus and receive key presses.
        m_jKeyFactory.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setForeground(UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setBorder(null);
        m_jKeyFactory.setCaretColor(UIManager.getDefaults().getColor("Panel.background"));
        m_jKeyFactory.setPreferredSize(new Dimension(1, 1));
        m_jKeyFactory.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                m_jKeyFactoryKeyPressed(evt);
            }
        });
        jPanel4.add(m_jKeyFactory, BorderLayout.PAGE_END);

        jPanel3.add(jPanel4, BorderLayout.CENTER);

        jPanel8.setLayout(new BorderLayout());

        jcmdOK.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png"))); // NOI18N
        jcmdOK.setText(AppLocal.getIntString("Button.OK")); // NOI18N
        // OK starts disabled and is enabled by executeSearch only when a search returns rows.
        jcmdOK.setEnabled(false);
        jcmdOK.setFocusPainted(false);
        // OK and Cancel cannot take focus, so clicking them does not pull focus away from
        // m_jKeyFactory.
        jcmdOK.setFocusable(false);
        jcmdOK.setMargin(new Insets(8, 16, 8, 16));
        jcmdOK.setRequestFocusEnabled(false);
        jcmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmdOKActionPerformed(evt);
            }
        });
        jPanel1.add(jcmdOK);

        jcmdCancel.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/button_cancel.png"))); // NOI18N
        jcmdCancel.setText(AppLocal.getIntString("Button.Cancel")); // NOI18N
        jcmdCancel.setFocusPainted(false);
        jcmdCancel.setFocusable(false);
        jcmdCancel.setMargin(new Insets(8, 16, 8, 16));
        jcmdCancel.setRequestFocusEnabled(false);
        jcmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmdCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jcmdCancel);

        jPanel8.add(jPanel1, BorderLayout.LINE_END);

        jPanel3.add(jPanel8, BorderLayout.PAGE_END);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        // The size is fixed here and the dialog is centred, but init then moves it to the top-left
        // corner.
        setSize(new Dimension(613, 610));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Botón OK La selección es el cliente seleccionado
	 */
	private void jcmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmdOKActionPerformed

		// Confirms the row highlighted in the table and closes; getSelectedCustomer then returns
		// it.
		selectedCustomer = m_customerlines.getLine(m_customerlines.getSelectedRow());
		dispose();
	}//GEN-LAST:event_jcmdOKActionPerformed

	private void jcmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcmdCancelActionPerformed

		// Closes without changing selectedCustomer, which stays null unless search, Edit or a
		// double click has set it.
		dispose();
	}//GEN-LAST:event_jcmdCancelActionPerformed

	private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed

		executeSearch();
	}//GEN-LAST:event_jButton3ActionPerformed

	private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

		// Clearing selectedCustomer makes the next Save an insert rather than an update of the
		// customer loaded by Edit.
		selectedCustomer = null;
		txtTaxid.setText(null);
		txtSearchKey.setText(null);
		txtVATid.setText(null);
		txtName.setText(null);
		txtAddress1.setText(null);
		txtAddress2.setText(null);
		txtRegion.setText(null);
		txtCity.setText(null);
		txtPhone.setText(null);
		txtPostal.setText(null);
		m_CategoryModel.setSelectedKey(null);
		jBtnEdit.setEnabled(false);
		// Enter runs the filter again, and cleanSearch empties the table and sets the focus.
		getRootPane().setDefaultButton(jButton3);
		cleanSearch();

	}//GEN-LAST:event_jButton1ActionPerformed

	private void jBtnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtnSaveActionPerformed

		// For example, after Edit has loaded a row, Save rewrites that customer; after Clean or on
		// a fresh dialog, it inserts a new one.
		if (selectedCustomer != null) // es update
		{
			updateCustomer();
		} else // es insert
		{
			createCustomer();
		}
	}//GEN-LAST:event_jBtnSaveActionPerformed

	private void txtSearchKeyMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtSearchKeyMousePressed

		// Opens the on-screen keyboard for the search key field, owned by this dialog.
		KeyboardUI.showVirtualKeyboard(this, txtSearchKey);
	}//GEN-LAST:event_txtSearchKeyMousePressed

	private void txtAddress1MousePressed(MouseEvent evt) {//GEN-FIRST:event_txtAddress1MousePressed

		KeyboardUI.showVirtualKeyboard(this, txtAddress1);
	}//GEN-LAST:event_txtAddress1MousePressed

	private void txtNameMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtNameMousePressed

		KeyboardUI.showVirtualKeyboard(this, txtName);
	}//GEN-LAST:event_txtNameMousePressed

	private void txtTaxidMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtTaxidMousePressed

		KeyboardUI.showVirtualKeyboard(this, txtTaxid);
	}//GEN-LAST:event_txtTaxidMousePressed

	private void txtRegionMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtRegionMousePressed

		KeyboardUI.showVirtualKeyboard(this, txtRegion);
	}//GEN-LAST:event_txtRegionMousePressed

	private void txtPhoneMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtPhoneMousePressed

		KeyboardUI.showVirtualKeyboard(this, txtPhone);
	}//GEN-LAST:event_txtPhoneMousePressed

	private void txtVATidMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtVATidMousePressed

		KeyboardUI.showVirtualKeyboard(this, txtVATid);
	}//GEN-LAST:event_txtVATidMousePressed

	private void jBtnEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtnEditActionPerformed

		// Loads the highlighted customer into the form, so a following Save updates that customer
		// with whatever the user changes.
		selectedCustomer = m_customerlines.getLine(m_customerlines.getSelectedRow());
		if (selectedCustomer != null) {
			txtTaxid.setText(selectedCustomer.getTaxid());
			txtSearchKey.setText(selectedCustomer.getSearchkey());
			txtVATid.setText(selectedCustomer.getCustomervatid());
			txtName.setText(selectedCustomer.getName());
			txtAddress1.setText(selectedCustomer.getAddress());
			txtAddress2.setText(selectedCustomer.getAddress2());
			txtRegion.setText(selectedCustomer.getRegion());
			txtCity.setText(selectedCustomer.getCity());
			txtPhone.setText(selectedCustomer.getPhone());
			txtPostal.setText(selectedCustomer.getPostal());
			m_CategoryModel.setSelectedKey(selectedCustomer.getTaxCustCategoryID());
		}
	}//GEN-LAST:event_jBtnEditActionPerformed

	/**
	 * Only the up and down arrows are handled, moving the table selection one row at a time; all
	 * other keys are ignored.
	 */
	private void m_jKeyFactoryKeyPressed(KeyEvent evt) {//GEN-FIRST:event_m_jKeyFactoryKeyPressed

		int key = evt.getKeyCode();

		if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) {

			switch (key) {
				case KeyEvent.VK_UP:
					m_customerlines.goUp();
					break;
				case KeyEvent.VK_DOWN:
					m_customerlines.goDown();
					break;
			}
		}
	}//GEN-LAST:event_m_jKeyFactoryKeyPressed

	private void txtAddress2MousePressed(MouseEvent evt) {//GEN-FIRST:event_txtAddress2MousePressed
		// Opens the on-screen keyboard for the second address line.
		KeyboardUI.showVirtualKeyboard(this, txtAddress2);
	}//GEN-LAST:event_txtAddress2MousePressed

	private void txtCityMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtCityMousePressed
		// Opens the on-screen keyboard for the city field.
		KeyboardUI.showVirtualKeyboard(this, txtCity);
	}//GEN-LAST:event_txtCityMousePressed

	private void txtPostalMousePressed(MouseEvent evt) {//GEN-FIRST:event_txtPostalMousePressed
		// Opens the on-screen keyboard for the postal code field.
		KeyboardUI.showVirtualKeyboard(this, txtPostal);
	}//GEN-LAST:event_txtPostalMousePressed
}
