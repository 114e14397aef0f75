/*
 * Edits one cash-in payment: the user picks an account head from an editable combo box whose
 * dropdown is a table of head figures, enters a total and notes, and createValue packs everything
 * into a 13-element array. Heads are loaded by writeValueEOF, which the constructor calls, and
 * kept in tableData2 as the full list, while tableData holds the rows currently offered by the
 * combo, so combo item i is always row i of tableData. Typing filters tableData2 by name into
 * tableData. The writeValue methods put the form into a mode, and createValue then reads the ids,
 * date, selected row and editors.
 */
package com.telvozo.pos.panels;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.data.user.EditorRecord;
import com.telvozo.editor.JEditorCurrency;
import com.telvozo.editor.JEditorKeys;
import com.telvozo.editor.JEditorString;
import com.telvozo.format.Formats;
import com.telvozo.pos.accounts.AccountHeadInfoExt;
import com.telvozo.pos.accounts.DataLogicAccounts;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import virtualkeyboard.gui.KeyboardUI;

/**
 * Implements the EditorRecord calls: writeValueEOF, writeValueInsert, writeValueEdit and
 * writeValueDelete fill the form, and createValue reads it back.
 */
public class CashInEditor extends JPanel  implements EditorRecord  {
    
    /**
     * Holds the single "cashin" reason; its selection decides how setReasonTotal shows the total
     * and how createValue signs it.
     */
    private ComboBoxValModel m_ReasonModel;
    
    /**
     * The record id, payment id and date stay null for a new record, and createValue then fills in
     * fresh UUIDs and the current time; edit and delete load them from the existing payment so
     * they are reused.
     */
    private String m_sId;
    private String m_sPaymentId;
    private Date datenew;
    
    private AppView m_App;
    private DataLogicSales dlSales;
    private DataLogicAccounts dlAccounts;

    /**
     * Rows now shown in the combo; each row has seven entries (code, name, subschedule, debit,
     * credit, balance, id), and combo item index equals row index here.
     */
    private List<List<Object>> tableData;
    /**
     * Full unfiltered list from the last load; the filter and the writeValue methods rebuild the
     * combo from it.
     */
    private List<List<Object>> tableData2;

    /**
     * Only these six names become table columns, because the model takes its column count from
     * this array, so the id at row index 6 is never displayed.
     */
    private String[] columnNames;
    private int[] columnWidths;

    private ComboPopup tablePopup;

    public enum Alignment { LEFT, RIGHT };

    private Alignment popupAlignment = Alignment.LEFT;

    
    /** Creates new form CashInEditor */
    public CashInEditor(AppView oApp, DirtyManager dirty) {
        
        m_App = oApp;
                    
        initComponents();
        
        dlSales = (DataLogicSales) oApp.getBean("com.telvozo.pos.forms.DataLogicSales");
        dlAccounts = (DataLogicAccounts) oApp.getBean("com.telvozo.pos.accounts.DataLogicAccounts");

        columnNames = new String[] {
            "Code", "Name", "SubSchedule",
                "Debit", "Credit", "Balance"
        };

         // Indexed like columnNames; the popup applies width i to column i, so it needs at least
         // as many entries.
         columnWidths = new int[] {
            100, 200, 200,
                100, 100, 100
        };

        // insert custom table combo
        ComboBoxUI comboBoxUI = jHeadsCombo.getUI();
        // Swaps in a UI of the same family, Metal or Basic, whose createPopup returns the table
        // popup in place of the usual list, and records it in tablePopup for later sizing.
        if (comboBoxUI instanceof MetalComboBoxUI) {
            comboBoxUI = new MetalComboBoxUI() {
                @Override
                protected ComboPopup createPopup() {
                    tablePopup = new TableComboPopup(comboBox);
                    return tablePopup;
                }
            };
        }else{
            comboBoxUI = new BasicComboBoxUI() {
                @Override
                protected ComboPopup createPopup() {
                    tablePopup = new TableComboPopup(comboBox);
                    return tablePopup;
                }
            };
        }

        // Installing the UI is when the popup gets created, so tablePopup is set from here on.
        jHeadsCombo.setUI(comboBoxUI);

         // filter the heads by the text typed into the combobox
        final JTextComponent jHeadsEditor = (JTextComponent)jHeadsCombo.getEditor().getEditorComponent();
        jHeadsEditor.addKeyListener(new KeyAdapter() {
        @Override
            public void keyPressed(final KeyEvent e) {
                // Enter enables the total and notes when the combo's current index points at a
                // row, and disables them otherwise.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                     loadInfo();
                }
            }

            public void keyReleased(final KeyEvent e) {
            // Defers filtering until the current key event has been handled, so the editor text
            // read below is the text the user now sees.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Arrow keys are left out so that moving through the popup does not re-filter
                    // and rebuild the item list.
                    if (e.getKeyCode() != KeyEvent.VK_UP
                            && e.getKeyCode() != KeyEvent.VK_DOWN
                            && e.getKeyCode() != KeyEvent.VK_LEFT
                            && e.getKeyCode() != KeyEvent.VK_RIGHT) {
                        jHeadsComboFilter(jHeadsEditor.getText());
                    }
                }
            });
            }
        });

        m_ReasonModel = new ComboBoxValModel();
        // The model has just this one reason, so any key other than "cashin" selects nothing.
        m_ReasonModel.add(new PaymentReasonPositive("cashin", AppLocal.getIntString("transpayment.cashin")));

        // The on-screen keypad types into both the total and the notes editors.
        jTotal.addEditorKeys(m_jKeys);
        jNotes.addEditorKeys(m_jKeys);

        // Changes to the head, the total or the notes each notify the dirty manager.
        jHeadsCombo.addActionListener(dirty);
        jTotal.addPropertyChangeListener("Text", dirty);
        jNotes.addPropertyChangeListener("Text", dirty);

        // With the virtual keyboard on, the notes label gets a keyboard icon, and pressing it
        // opens the keyboard bound to the notes editor.
        if(KeyboardUI.showvirtualkeyboard){
            jLblNotes.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/keyboard.png")));
            jLblNotes.setHorizontalTextPosition(SwingConstants.LEADING);

            jLblNotes.addMouseListener(new MouseAdapter() {
              @Override
              public void mousePressed(MouseEvent evt) {
              KeyboardUI.showVirtualKeyboard(CashInEditor.this, jNotes);
              }
           });
        }

        // Starts in the empty, disabled state; this call also loads the account heads, so
        // dlAccounts must already be set.
        writeValueEOF();
    }

    /**
     * Total and notes are usable only while the combo index selects a row; the total also gets
     * input focus then.
     */
    private void loadInfo() {
        List row = getSelectedRow();
        if (row != null) {
            jTotal.setEnabled(true);
            jTotal.activate();
            jNotes.setEnabled(true);
        } else {
            jTotal.setEnabled(false);
            jNotes.setEnabled(false);
        }
    }
    
    /**
     * Turns each head into a seven-entry row with the id last, keeps the list as both the shown
     * rows and the full list, and leaves nothing selected. Any failure is reported in an error
     * dialog instead of being thrown.
     */
    private void showAccountHeadsFilter(List<AccountHeadInfoExt> hlist) {

        try {
            List<List<Object>> tableData = new ArrayList<List<Object>>();
            if (!hlist.isEmpty()) {
                for (AccountHeadInfoExt head : hlist) {
                    tableData.add(new ArrayList<Object>(Arrays.asList(new Serializable[]{
                                head.getCode(),
                                head.getName(),
                                head.getSubschedule(),
                                head.getDebit(),
                                head.getCredit(),
                                head.getBalance(),
                                head.getId(),
                                   })));
                }
            }

            setTableData(tableData);
            // Both fields refer to the same list until a filter replaces the shown rows.
            tableData2 = tableData;

            jHeadsCombo.setSelectedIndex(-1);
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(this, "Account heads load failed: "+ e1.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Keeps the rows whose name (entry 1) contains the typed text, ignoring case; for example
     * "cash" matches "Petty Cash" and "CASH IN HAND". With no match the current items stay and
     * only the popup is hidden.
     */
    private void jHeadsComboFilter(String enteredText) {
        List<List<Object>> filterArray = new ArrayList<List<Object>>();
        String text = enteredText.toLowerCase();

        for (int i = 0; i < tableData2.size(); i++) {
            // make case insensitive for filtering
            if (tableData2.get(i).get(1).toString().toLowerCase().contains(text)) {
                filterArray.add(tableData2.get(i));
            }
        }

        if (filterArray.size() > 0) {
            setTableData(filterArray);
            // Rebuilding the items makes the first added item the selection, so the typed text is
            // put back into the editor. That text is not an item unless it equals a name, so the
            // selected index stays -1 until the user picks a row.
            jHeadsCombo.setSelectedItem(enteredText);
            jHeadsCombo.showPopup();
        } else {
            jHeadsCombo.hidePopup();
        }
    }


    public void setPopupAlignment(Alignment alignment) {
        this.popupAlignment = alignment;
    }

    /**
     * A null list becomes an empty one. Each row's name becomes one combo item in the same order,
     * which keeps combo indices and row indices aligned.
     */
    private void setTableData(List<List<Object>> tableData) {
        this.tableData = tableData == null ? new ArrayList<List<Object>>() : tableData;

        jHeadsCombo.removeAllItems();

        // add the head names to the combobox
        for (List row : this.tableData) {
            jHeadsCombo.addItem(row.get(1));
        }
    }

    /**
     * Uses that alignment: index 2 returns the third row of tableData, and -1 (no choice, or typed
     * text that is no item) returns null.
     */
    private List getSelectedRow() {
        int sel = jHeadsCombo.getSelectedIndex();
        return sel != -1 ? tableData.get(sel) : null;
    }

    /**
     * Shows the rows of tableData in a JTable and keeps table selection and combo selection in
     * step both ways. Each side removes its listener while it updates the other so the two do not
     * trigger each other in a loop.
     */
    private class TableComboPopup extends BasicComboPopup implements ListSelectionListener, ItemListener {

        private final JTable table;
        private PopupTableModel tableModel;
        private JScrollPane scroll;

        public TableComboPopup(JComboBox combo) {
            super(combo);

            // The model reads the outer tableData on each call, so the table shows whatever rows
            // setTableData last stored.
            tableModel = new PopupTableModel();
            table = new JTable(tableModel);
            table.setRowHeight(20);
            table.getTableHeader().setReorderingAllowed(false);

            TableColumnModel tableColumnModel = table.getColumnModel();
            tableColumnModel.setColumnSelectionAllowed(false);

            PopupTableCellRenderer tableCellRenderer = new PopupTableCellRenderer();
            for (int i=0; i < table.getColumnCount(); i++) {
                TableColumn tableColumn = tableColumnModel.getColumn(i);
                // Only the debit, credit and balance columns get the numeric renderer; every
                // column gets its width from columnWidths.
                switch (i) {
                    case 3:
                    case 4:
                    case 5:
                        tableColumn.setCellRenderer(tableCellRenderer);
                        break;
                }
                tableColumn.setPreferredWidth(columnWidths[i]);
            }

            scroll = new JScrollPane(table);
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            final ListSelectionModel selectionModel = table.getSelectionModel();
            selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            selectionModel.addListSelectionListener(this);

            // Lets combo selection changes, including those made by typing or by the writeValue
            // methods, be mirrored in the table.
            combo.addItemListener(this);

            // A click picks the row under the pointer in the combo, enables the inputs and closes
            // the popup; a click below the last row yields -1 and clears the selection.
            table.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    final java.awt.Point p = e.getPoint();
                    final int index = table.rowAtPoint(p);
                    TableComboPopup.this.comboBox.setSelectedIndex(index);
                    loadInfo();
                    TableComboPopup.this.hide();
                }
            });

            // Table colours follow the look-and-feel's combo list colours.
            table.setBackground(UIManager.getColor("ComboBox.listBackground"));
            table.setForeground(UIManager.getColor("ComboBox.listForeground"));
        }

        @Override
        public void show() {
            // Contents are rebuilt on each showing, so the scroll size follows the current table
            // width.
            if (isEnabled()) {
                super.removeAll();

                // w is preferred width of table + width of scrollbar + width of borderpixel
                int w = table.getPreferredSize().width + ((Integer)UIManager.get("ScrollBar.width")).intValue() + 1;
                // h is the preferred height of the list plus room for the header and borders
                int h = tablePopup.getList().getPreferredScrollableViewportSize().height + 50;
                scroll.setPreferredSize(new Dimension(w, h));
                super.add(scroll);

                // highlight the selected row in the table
                final ListSelectionModel selectionModel = table.getSelectionModel();
                // Removing this listener keeps selectRow's change from being sent back to the
                // combo through valueChanged.
                selectionModel.removeListSelectionListener(this);
                selectRow();
                selectionModel.addListSelectionListener(this);

                int x = 0;
                // The popup opens directly below the combo. For RIGHT alignment its right edge
                // lines up with the combo's: a 300 wide combo and an 820 wide popup give x = -520.
                int y = comboBox.getBounds().height;
                if (popupAlignment == Alignment.RIGHT) {
                    x = comboBox.getBounds().width - w;
                }
                show(comboBox, x, y);
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // A cleared table selection gives -1, which clears the combo selection as well.
            comboBox.setSelectedIndex(table.getSelectedRow());
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            // A change of item fires a DESELECTED and then a SELECTED event; only the latter needs
            // to update the table.
            if (e.getStateChange() != ItemEvent.DESELECTED) {
                final ListSelectionModel selectionModel = table.getSelectionModel();
                selectionModel.removeListSelectionListener(this);
                selectRow();
                selectionModel.addListSelectionListener(this);
            }
        }

        /**
         * Sets the selection in the popup table corresponding to the selection in the combo box.
         */
        private void selectRow() {
            // Does nothing when the combo has no selection; the index is valid for the table
            // because both are built from tableData.
            int selectedIndex = comboBox.getSelectedIndex();
            if (selectedIndex != -1) {
                table.setRowSelectionInterval(selectedIndex, selectedIndex);
                table.scrollRectToVisible(table.getCellRect(selectedIndex, 0, true));
            }
        }
    }

    /**
     * Right-aligns numbers and formats them with the shared double format. Debit and credit are
     * black, and the balance is red unless it is non-null and at least zero, so -12.5 shows red
     * and 0.0 black. The colour is set on each call because one renderer instance serves all three
     * columns.
     */
    public class PopupTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean focused, int row, int col) {

            final JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, selected,
                    focused, row, col);
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            switch(col){
                case 3:
                case 4:
                    l.setText(Formats.DOUBLE.formatValue(value));
                    l.setForeground(Color.BLACK);
                    break;
                case 5:
                    l.setText(Formats.DOUBLE.formatValue(value));
                    // The cast expects balance values to be Double.
                    l.setForeground(value != null && ((Double) value).doubleValue() >= 0 ? Color.BLACK : Color.RED);
                    break;
            }
            return l;
        }
    }

    private class PopupTableModel extends AbstractTableModel {

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }
        @Override
        public int getRowCount() {
            // Row count and values follow the outer tableData each time they are read.
            return tableData == null ? 0 : tableData.size();
        }

        @Override
        public Object getValueAt(int row, int col) {

            // With no rows this returns an empty string instead of indexing an empty list.
            if (tableData == null || tableData.size() == 0) {
                return "";
            }

            return tableData.get(row).get(col);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public String getColumnName(int column) {
            String name = null;
            if (column >= 0 && column < columnNames.length) {
                name = columnNames[column].toString();
            }
            // Falls back to the default spreadsheet-style name for an index outside columnNames.
            return name == null ? super.getColumnName(column) : name;
        }
    }

    
    /**
     * Clears the ids, date, total and notes, disables every input and reloads the heads with the
     * accounts query and the arguments shown. A load error is only logged, which leaves the
     * previous head lists in place.
     */
    public void writeValueEOF() {
        m_sId = null;
        m_sPaymentId = null;
        datenew = null;
        jHeadsCombo.setEnabled(false);
        jHeadsCombo.setSelectedItem(null);
        setReasonTotal(null, null);
        jTotal.setEnabled(false);
        jNotes.setEnabled(false);
        jNotes.setText(null);

        try {
            showAccountHeadsFilter(dlAccounts.getRowAccountHeadsListByExSubschedule(3).list("3", "1", "2"));
        } catch (BasicException ex) {
            Logger.getLogger(CashInEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Prepares a new record: clears ids and date, restores the full head list and enables the
     * combo. It puts "INCOME ACCOUNT" in the combo and selects the "cashin" reason with an empty
     * total. loadInfo then enables the inputs only if a head has exactly that name.
     */
    public void writeValueInsert() {
        m_sId = null;
        m_sPaymentId = null;
        datenew = null;
        setTableData(tableData2);
        jHeadsCombo.setEnabled(true);
        jHeadsCombo.setSelectedItem("INCOME ACCOUNT");
        setReasonTotal("cashin", null);
        loadInfo();

        jNotes.setText(null);
    }

    public void writeValueDelete(Object value) {
        // Payment layout, the same one createValue builds: 0 id, 2 date, 3 payment id, 4 reason
        // key, 5 total, 6 notes, 7 head id.
        Object[] payment = (Object[]) value;
        m_sId = (String) payment[0];
        datenew = (Date) payment[2];
        m_sPaymentId = (String) payment[3];
        setTableData(tableData2);
        jHeadsCombo.setEnabled(false);
        // select the head whose id matches the payment
        for (int i = 0; i < tableData.size(); i++) {
            if (tableData.get(i).get(6).equals((String) payment[7])) {
                jHeadsCombo.setSelectedItem(tableData.get(i).get(1));
                break;
            }
        }

        // Everything is shown read-only here.
        setReasonTotal(payment[4], payment[5]);
        jTotal.setEnabled(false);
        jNotes.setEnabled(false);
        jNotes.setText((String) payment[6]);
    }

    public void writeValueEdit(Object value) {
        // Fills the form the same way as writeValueDelete and leaves every input disabled. The id,
        // payment id and date are kept so that createValue reuses them.
        Object[] payment = (Object[]) value;
        m_sId = (String) payment[0];
        datenew = (Date) payment[2];
        m_sPaymentId = (String) payment[3];
        setTableData(tableData2);
        jHeadsCombo.setEnabled(false);
        // select the head whose id matches the payment
        for (int i = 0; i < tableData.size(); i++) {
            if (tableData.get(i).get(6).equals((String) payment[7])) {
                jHeadsCombo.setSelectedItem(tableData.get(i).get(1));
                break;
            }
        }

        setReasonTotal(payment[4], payment[5]);
        jTotal.setEnabled(false);
        jNotes.setEnabled(false);
        jNotes.setText((String) payment[6]);
    }

    /**
     * Builds the payment array: 0 id, 1 active cash index, 2 date, 3 payment id, 4 reason key, 5
     * signed total, 6 notes, 7 head id, 8 voucher index, 9 department, 10 the voucher type "CR",
     * 11 user id, 12 cash account. It returns null after showing a dialog when no head is
     * selected.
     */
    public Object createValue() throws BasicException {

        Object[] payment = new Object[13];

        payment[0] = m_sId == null ? UUID.randomUUID().toString() : m_sId;
        payment[1] = m_App.getActiveCashIndex();
        payment[2] = datenew == null ? new Date() : datenew;
        payment[3] = m_sPaymentId == null ? UUID.randomUUID().toString() : m_sPaymentId;
        payment[4] = m_ReasonModel.getSelectedKey();
        PaymentReason reason = (PaymentReason) m_ReasonModel.getSelectedItem();

        Double dtotal = jTotal.getDoubleValue();
        // With the "cashin" reason a typed -25.0 is stored as 25.0; a null total stays null.
        payment[5] = reason == null ? dtotal : reason.addSignum(dtotal);

        payment[6] = Formats.STRING.parseValue(jNotes.getText());

        // check for selected ac head by user.
        List row = getSelectedRow();
        if (row != null) {
            payment[7] = row.get(6);
        } else {
            JOptionPane.showMessageDialog(this, "Select a head", AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // The voucher index is requested only after a head has been confirmed.
        payment[8] = dlSales.getNextVoucherIndex("CR");

        // The department defaults to "0" when the property is missing, and it also selects which
        // accounts settings provide the cash account at index 12.
        payment[9] = m_App.getProperties().getProperty("general.department", "0");
        payment[10] = "CR";
        payment[11] = m_App.getAppUserView().getUser().getId();
        // Defaults to "5" when those settings have no "acc.cash" entry.
        payment[12] = m_App.getAccountsSettings((String) payment[9]).getProperty("acc.cash", "5");

        return payment;
    }

    public void createValueOnUpdate(Object oldValue) throws BasicException {
    }

    public Component getComponent() {
        return this;
    }

    public void refresh() {
    }

    /**
     * Selects the reason by key and shows the total through that reason's positivize; with no
     * reason selected the total is shown as given. For "cashin" the value passes through
     * unchanged.
     */
    private void setReasonTotal(Object reasonfield, Object totalfield) {

        m_ReasonModel.setSelectedKey(reasonfield);
        PaymentReason reason = (PaymentReason) m_ReasonModel.getSelectedItem();
        if (reason == null) {
            jTotal.setDoubleValue((Double) totalfield);
        } else {
            jTotal.setDoubleValue(reason.positivize((Double) totalfield));
        }
    }

    /**
     * A keyed reason whose text is what the combo model displays; subclasses decide how a total is
     * shown and how it is signed when stored.
     */
    private static abstract class PaymentReason implements IKeyed {
        
        private String m_sKey;
        private String m_sText;

        /** Creates a new instance of PaymentReason */
        public PaymentReason(String key, String text) {
            m_sKey = key;
            m_sText = text;
        }

        public Object getKey() {
            return m_sKey;
        }
        public abstract Double positivize(Double d);
        public abstract Double addSignum(Double d);

        @Override
        public String toString() {
            return m_sText;
        }
    }


    /**
     * Shows totals unchanged and stores them as absolute values: -25.0 becomes 25.0, 40.0 stays
     * 40.0, and null stays null.
     */
    private static class PaymentReasonPositive extends PaymentReason {
        public PaymentReasonPositive(String key, String text) {
            super(key, text);
        }

        public Double positivize(Double d) {
            return d;
        }
        public Double addSignum(Double d) {
            if(d == null) {
                return null;
            } else if(d < 0.0) {
                return -d;
            } else {
                return d;
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jTotal = new JEditorCurrency();
        jNotes = new JEditorString();
        jLblNotes = new JLabel();
        jLabel1 = new JLabel();
        jHeadsCombo = new JComboBox<>();
        jPanel2 = new JPanel();
        m_jKeys = new JEditorKeys();

        setLayout(new BorderLayout());

        jLabel3.setText(AppLocal.getIntString("label.paymenttotal")); // NOI18N

        jLblNotes.setText(AppLocal.getIntString("label.notes")); // NOI18N

        jLabel1.setText(AppLocal.getIntString("Label.AccountHead")); // NOI18N

        // The editable combo supplies the text editor that the key listener filters on.
        jHeadsCombo.setEditable(true);
        // Only the height of this size matters in practice, since the group layout stretches the
        // combo to its column's width.
        jHeadsCombo.setPreferredSize(new Dimension(28, 25));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLblNotes, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jNotes, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTotal, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                            .addComponent(jHeadsCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(64, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jHeadsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLblNotes)
                    .addComponent(jNotes, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(224, Short.MAX_VALUE))
        );

        // The form fills the centre, and the keypad panel sits at the line end, pinned to its top.
        add(jPanel3, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(m_jKeys, BorderLayout.NORTH);

        add(jPanel2, BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox jHeadsCombo;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLblNotes;
    private JEditorString jNotes;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JEditorCurrency jTotal;
    private JEditorKeys m_jKeys;
    // End of variables declaration//GEN-END:variables
    
}
