package mx.com.evnolin.dialog;

import com.telvozo.data.loader.SentenceList;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.panels.JTicketsFinder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 *
 * Modal dialog to show the list of invoices
 */
public class JInvoiceFinder extends JTicketsFinder {

	/**
	 * Creates new form JInvoiceFinder
	 * 
	 * @param parent
	 * @param modal
	 */
	private JInvoiceFinder(Frame parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Creates new form JInvoiceFinder
	 * 
	 * @param parent
	 * @param modal
	 */
	private JInvoiceFinder(Dialog parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * Limits the rows offered to the invoice list of dlSales.
	 */
	@Override
	protected SentenceList getSentenceList(DataLogicSales dlSales) {
		return dlSales.getInvoiceList();
	}

	/**
	 * @param parent
	 * @param dlSales
	 * @param dlCustomers
	 * @return new dialog
	 */
	public static JInvoiceFinder getInvoiceFinder(Component parent, DataLogicSales dlSales,
	        DataLogicCustomers dlCustomers) {
		// The finder is always modal, so setVisible blocks its caller until the user closes it.
		// The owner window must be a Frame or a Dialog, because any other window type fails the
		// cast below.
		Window window = getWindow(parent);
		JInvoiceFinder myMsg;
		if (window instanceof Frame) {
			myMsg = new JInvoiceFinder((Frame)window, true);
		} else {
			myMsg = new JInvoiceFinder((Dialog)window, true);
		}
		myMsg.init(dlSales, dlCustomers);
		// Copies the parent's left-to-right or right-to-left orientation.
		myMsg.applyComponentOrientation(parent.getComponentOrientation());
		return myMsg;
	}
}
