/*
 * Edits one accounting voucher: a cash or bank receipt or payment, or a journal entry, chosen by
 * the code passed to the constructor. The voucher is a header (department, base account head,
 * date, voucher number, notes) plus a list of account-head lines, each with two amounts. An
 * editable head combo box opens a filtered table popup; picking a head enables the two amount
 * fields, and Enter in them adds or replaces a line in the JReceiptLines list while the totals are
 * recomputed. Through the EditorRecord methods, activate loads the lookup lists, the writeValue
 * methods fill or clear the form, createValue packs header and lines into one Object array, and
 * createValueOnUpdate reloads the heads. Shared state is the full head list in tableData2, the
 * possibly filtered list in tableData that the combo items mirror index for index, the add/edit
 * mode string, and reportlock, which mutes base-head reloads while code fills the form.
 */
package com.telvozo.pos.accounts;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.JCalendarDialog;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.data.user.EditorRecord;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.util.JRPrinterAWT300;
import com.telvozo.pos.util.ReportUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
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

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Swing panel for voucher editing whose voucher code is fixed at construction, so one instance
 * serves one voucher type for its whole life; its state lives in the fields below and in the
 * JReceiptLines list it hosts.
 */
public class ReceiptEditor extends javax.swing.JPanel implements EditorRecord {

     /**
      * Supplies the sentence lists, the department list, the stored lines and the per-department
      * accounts lookups; it is handed in by the caller, unlike the two data objects below, which
      * come from the app's beans.
      */
     private DataLogicAccounts dlAccounts;
     private DataLogicSales dlSales;
     private DataLogicSystem dlSystem;
     /**
      * Query for the base-head combo; it stays null for JE, whose base-head panel is hidden and
      * never loaded.
      */
     private SentenceList baseheadsent;
     /**
      * Query for the heads offered in the line combo popup; each list call returns
      * AccountHeadInfoExt objects that showAccountHeadsFilter turns into table rows.
      */
     private SentenceList accheadsent;
     private SentenceList deptsent;
     /**
      * Base-head combo model; until activate replaces it, it is the empty model built in the
      * constructor, which writeValueEOF needs to be non-null so it can clear its key.
      */
     private ComboBoxValModel m_BaseHeadModel;
     private ComboBoxValModel m_DeptModel;
     /**
      * Voucher id: a fresh UUID on insert, the stored id on edit or delete, null when no record is
      * shown; written to slot 0 of createValue's array and used to load stored lines.
      */
     private String m_sId;
     private AppView app;
     /**
      * Visible list of voucher lines; totals, createValue and printing all read their lines from
      * it.
      */
     public JReceiptLines m_receiptlines; 
     /**
      * Voucher code (CR, CP, BR, BP or JE); every switch in the class branches on it, and any
      * other code falls to default branches that load no heads.
      */
     private String voucher;
     /**
      * Sequence number for this voucher code, shown as code - number and written to slot 5.
      */
     private Integer voucherno;
     /**
      * Value taken from the app's active cash index on insert, or from slot 1 of a loaded record,
      * and passed back in slot 1 by createValue.
      */
     private String money;
     /**
      * Either add or edit: Enter in an amount field appends a new line in add mode and replaces
      * the selected line otherwise, then the mode returns to add.
      */
     private String mode;
     /**
      * Rows behind the head combo and its popup, possibly a filtered subset; combo item i is
      * always the name of row i, which lets getSelectedRow index this list directly.
      */
     private List<List<Object>> tableData;
     /**
      * Full, unfiltered head rows from the last load; the filter always searches this list, and
      * stateToInsert restores it.
      */
     private List<List<Object>> tableData2;
     /**
      * Six visible popup columns; each row also carries a seventh element, the head id at index 6,
      * which stays hidden because the table model reports only this many columns.
      */
     private String[] columnNames;
     /**
      * Preferred pixel widths matched by index to columnNames, so the two arrays must keep the
      * same length; the popup constructor indexes this array once per column.
      */
     private int[] columnWidths;
     /**
      * Which edge of the combo box the table popup is lined up with.
      */
     public enum Alignment {
          LEFT,
          RIGHT
     };
     private Alignment popupAlignment = Alignment.LEFT;
     /**
      * Popup created by the replaced combo UI; show() reads its inherited list's preferred
      * viewport height to size the table.
      */
     private ComboPopup tablePopup;
     /**
      * Snapshot of createValue taken when a stored voucher is loaded for editing, returned by
      * getOldValue.
      */
     private Object[] oValue;
     /**
      * True while the write methods set combo keys in code, so the base-head action handler skips
      * its head reload for that stretch.
      */
     private boolean reportlock = false;

     /** Creates new form ReceiptEditor
      * @param oApp
      * @param dirty
      * @param dlAccounts
      * @param voucher */
     @SuppressWarnings("OverridableMethodCallInConstructor")
     public ReceiptEditor(AppView oApp, DirtyManager dirty, DataLogicAccounts dlAccounts, String voucher) { 
          
          app = oApp;
          this.voucher = voucher;
          this.dlAccounts = dlAccounts;
          // Sales data comes from the app's bean registry and supplies voucher numbers; the system
          // data object is used for the custom print template.
          dlSales = (DataLogicSales) oApp.getBean("com.telvozo.pos.forms.DataLogicSales");
          dlSystem = (DataLogicSystem) oApp.getBean("com.telvozo.pos.forms.DataLogicSystem");
          
          // Components must exist before the switch below sets their labels and before the line
          // list is added to jPanel1.
          initComponents();
          
          m_receiptlines = new JReceiptLines(voucher);
          jPanel1.add(m_receiptlines, BorderLayout.CENTER);
          
          // Chooses label and head queries per voucher code; the four cash and bank codes share
          // the same queries and differ only in the label here and in the keys activate passes.
          switch (voucher) {
               case "CR":
                    jLblHead.setText(AppLocal.getIntString("Label.CashAccount"));
                    baseheadsent = dlAccounts.getAccountHeadsListBySubschedule();
                    accheadsent = dlAccounts.getRowAccountHeadsList();
                    break;
               case "CP":
                    jLblHead.setText(AppLocal.getIntString("Label.CashAccount"));
                    baseheadsent = dlAccounts.getAccountHeadsListBySubschedule();
                    accheadsent = dlAccounts.getRowAccountHeadsList();
                    break;
               case "BR":
                    jLblHead.setText(AppLocal.getIntString("Label.BankAccount"));
                    baseheadsent = dlAccounts.getAccountHeadsListBySubschedule();
                    accheadsent = dlAccounts.getRowAccountHeadsList();
                    break;
               case "BP":
                    jLblHead.setText(AppLocal.getIntString("Label.BankAccount"));
                    baseheadsent = dlAccounts.getAccountHeadsListBySubschedule();
                    accheadsent = dlAccounts.getRowAccountHeadsList();
                    break;
               // A journal entry has no single base account: its header row is hidden and the two
               // amount columns are relabelled as debit and credit.
               case "JE":
                    baseheadsent = null;
                    accheadsent = dlAccounts.getRowAccountHeadsListByExSubschedule(2); // excluding cash and bank heads
                    jHeadPanel.setVisible(false);
                    jfLblTotal.setText(AppLocal.getIntString("Label.Debit"));
                    jfLblDiscount.setText(AppLocal.getIntString("Label.Credit"));
                    break;
               default:
                    break;
          } 
          
          // Empty models for now; activate replaces both with loaded ones, but writeValueEOF at
          // the end of this constructor already needs them non-null.
          m_BaseHeadModel = new ComboBoxValModel();
          deptsent = dlAccounts.getDepartmentsList();
          m_DeptModel = new ComboBoxValModel();
          
          // Header edits and line deletions notify the dirty manager through these listeners; line
          // additions mark it dirty directly in the Enter handler below.
          m_jBaseHead.addActionListener(dirty);
          m_jDept.addActionListener(dirty);
          m_jDate.getDocument().addDocumentListener(dirty);
          m_jNotes.getDocument().addDocumentListener(dirty);
          m_jDeleteLine.addActionListener(dirty);
          
          // Column names and widths must be set before setUI, because installing the new UI builds
          // the TableComboPopup, whose constructor reads both arrays.
          columnNames = new String [] {"Code", "Name", "SubSchedule", "Debit", "Credit", "Balance"};
          columnWidths = new int [] {100, 200, 200, 100, 100, 100};     
          
          // Replaces the combo's list popup with a table popup, keeping the Metal look when it is
          // the active one and falling back to the basic UI otherwise.
          ComboBoxUI comboBoxUI = jHeadsCombo.getUI(); 
          if (comboBoxUI instanceof MetalComboBoxUI) {
               comboBoxUI = new MetalComboBoxUI() {

                    @Override
                    protected ComboPopup createPopup() {
                         // The popup is also stored in the outer field, because show() reads its
                         // list back from there.
                         tablePopup = new TableComboPopup(comboBox);
                         return tablePopup;
                    }
               };
          } else {
               comboBoxUI = new BasicComboBoxUI() {

                    @Override
                    protected ComboPopup createPopup() {
                         tablePopup = new TableComboPopup(comboBox);
                         return tablePopup;
                    }
               };
          }
          jHeadsCombo.setUI(comboBoxUI); 
          
          // The combo is editable, so keystrokes reach its text editor component rather than the
          // combo itself.
          final JTextComponent jHeadsEditor = (JTextComponent) jHeadsCombo.getEditor().getEditorComponent();
          jHeadsEditor.addKeyListener(new KeyAdapter() {

               @Override
               public void keyPressed(KeyEvent e) {
                    // Enter accepts the current selection: loadInfo opens the amount fields when a
                    // row is selected and resets the entry row otherwise.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                         loadInfo();
                    }
               }

               @Override
               public void keyReleased(final KeyEvent e) {
                    // Filtering runs later on the event thread with the editor's text at that
                    // point; arrow keys are left out so moving through the popup does not
                    // re-filter and lose the highlighted row.
                    SwingUtilities.invokeLater(() -> {
                         if ((e.getKeyCode() != KeyEvent.VK_UP) && (e.getKeyCode()
                                   != KeyEvent.VK_DOWN) && (e.getKeyCode() != KeyEvent.VK_LEFT) && (e.getKeyCode()
                                   != KeyEvent.VK_RIGHT)) {
                              jHeadsComboFilter(e, jHeadsEditor.getText());
                         }
                    });
               }
          });
          
          // Shared Enter handler for both amount fields; it turns the selected head row plus the
          // typed amounts into a new or replaced line.
          KeyListener l = new KeyAdapter() {

               @Override
               public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                         List rowData = getSelectedRow();
                         Double total;
                         try {                              
                              // Nothing happens unless a head row is selected and the first amount
                              // parses to a non-null value; a BasicException from either parse is
                              // caught below and shown as a warning.
                              if (rowData != null && (total = (Double) Formats.CURRENCY.parseValue(jTotalText.getText())) != null) {
                                   dirty.setDirty(true); // Now the form is dirty
                                   // The second amount is parsed with 0.0 passed as its fallback
                                   // value.
                                   Double discount = (Double) Formats.CURRENCY.parseValue(jDiscountText.getText(), 0.0);
                                   if ("add".equals(mode)) {
                                        boolean f = false;
                                        // Duplicates are found by head id, taken from row index 6,
                                        // so two heads with equal names but different ids can both
                                        // be added.
                                        for (ReceiptLine l : m_receiptlines.getLines()) {
                                             if (((String) rowData.get(6)).equals(l.getHeadId())) {
                                                  f = true;
                                                  JOptionPane.showMessageDialog(ReceiptEditor.this,"Duplicate Account heads not allowed.");
                                                  break;
                                             }
                                        }
                                        if (!f) {
                                             addLine((String) rowData.get(6), (String) rowData.get(1), total, discount); 
                                        }
                                   } else {
                                        // Edit mode replaces the line selected in the list; with
                                        // no selection the typed values are dropped and the mode
                                        // stays edit.
                                        int index = m_receiptlines.getSelectedRow();
                                        if (index >= 0) {
                                             setLine(index, (String) rowData.get(6), (String) rowData.get(1), total, discount);
                                             mode = "add";
                                        }
                                   }
                                   // Clears the combo and both amounts and recomputes the totals,
                                   // ready for the next head.
                                   stateToInsert();
                              }
                         } catch (BasicException ex) {
                              JMessageDialog.showMessage(ReceiptEditor.this,new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.notactive"), ex));
                         }
                    }        
               }
          }; 
          
          jTotalText.addKeyListener(l);
          jDiscountText.addKeyListener(l);
          
          // A single stateless listener instance serves all three fields.
          CursorAtStartFocusListener focusListner = new CursorAtStartFocusListener();
          jHeadsEditor.addFocusListener(focusListner);
          jTotalText.addFocusListener(focusListner);
          jDiscountText.addFocusListener(focusListner);
          
          // The form starts empty and disabled; the lookup lists are loaded later by activate.
          writeValueEOF();
     }

     /**
      * When a text field gains focus, moves the caret to the start and then selects all text, so
      * the next keystrokes replace the old contents.
      */
     public class CursorAtStartFocusListener extends FocusAdapter {

          @Override
          public void focusGained(FocusEvent evt) {
               Object source = evt.getSource();
               if (source instanceof JTextComponent) {
                    final JTextComponent comp = (JTextComponent) source;
                    comp.setCaretPosition(0);
                    comp.selectAll();
               }
          }

     }
     
     /**
      * Returns the snapshot made by the last writeValueEdit; it is null before any edit load or
      * when that createValue call returned null, and insert and delete loads do not reset it.
      */
     protected Object[] getOldValue() {
          return oValue;
     }
     
     protected DataLogicSales getDataLogicSales() {
          return dlSales;
     }
     
     /**
      * Loads the base-head, line-head and department lists for the current voucher code, then
      * resets the entry row in add mode.
      */
     public void activate() throws BasicException {
          try {
               switch (voucher) {
                    case "CR":
                    case "CP":
                         // Cash codes list base heads under key 3 and bank codes under key 4; line
                         // heads are listed under the acc.cash or acc.bank setting of the
                         // department named in general.department, which fall back to 5, 6 and
                         // department 0.
                         m_BaseHeadModel = new ComboBoxValModel(baseheadsent.list("3"));
                         showAccountHeadsFilter(accheadsent.list(app.getAccountsSettings(app.getProperties().
                                 getProperty("general.department", "0")).getProperty("acc.cash", "5")));
                         break;
                    case "BR":
                    case "BP":
                         m_BaseHeadModel = new ComboBoxValModel(baseheadsent.list("4"));
                         showAccountHeadsFilter(accheadsent.list(app.getAccountsSettings(app.getProperties().
                                 getProperty("general.department", "0")).getProperty("acc.bank", "6")));
                         break;
                    case "JE":
                         showAccountHeadsFilter(accheadsent.list("3", "4")); // All heads excluding cash & bank
                         break;
                    default:
                         break;
               }             
               // Set after the switch so JE, which loads no base heads, still gets a model: the
               // empty one from the constructor.
               m_jBaseHead.setModel(m_BaseHeadModel);
               m_DeptModel = new ComboBoxValModel(deptsent.list());
               m_jDept.setModel(m_DeptModel);

          } catch (BasicException ex) {
               // A load failure is only printed; the steps below still run, so the form can end up
               // with empty or stale lists.
               System.out.println(ex.getMessage());
          }
          // The mode and entry row are reset even after a failed load.
          mode = "add";
          stateToInsert();
     }
     
     /**
      * Called after a head is picked by Enter or by a mouse press: with a selected row both amount
      * fields open with 0 and focus goes to the first one; without a selection the entry row is
      * cleared.
      */
     private void loadInfo() {
          List rowData = getSelectedRow(); 
          if (rowData != null) { 
               jTotalText.requestFocusInWindow();
               jTotalText.selectAll();
               // Both amounts start at 0 so Enter without typing still parses a value.
               jTotalText.setText("0");
               jDiscountText.setText("0");
               jTotalText.setEnabled(true);
               jDiscountText.setEnabled(true);
          } else {
               stateToInsert();
          }
     }
     
     /**
      * Returns the entry row to idle: full head list, no head selected, both amount fields empty
      * and disabled, totals refreshed.
      */
     private void stateToInsert() {
          // Restores the full list only when a filter has shrunk it; filtering keeps order, so
          // equal sizes mean every head matched and the lists already agree. Example: 40 heads
          // filtered to 3 gives sizes 3 and 40, so all 40 come back.
          if (tableData != null && tableData.size() != tableData2.size()) {               
               setTableData(tableData2);
          }
          // Cleared after any refill, because refilling the combo selects its first item.
          jHeadsCombo.setSelectedItem(null);
          jTotalText.setText(null);
          jDiscountText.setText(null);
          jTotalText.setEnabled(false);
          jDiscountText.setEnabled(false);
          printTotals();
     }
     
     /**
      * Sums the first and second amounts of all lines into the two total labels; e.g. lines of 100
      * and 50 with second amounts 10 and 0 show 150 and 10. With no lines both labels show a
      * formatted zero.
      */
     private void printTotals() {
          if (m_receiptlines.getCount() == 0) {
               String text = Formats.CURRENCY.formatValue((int)0);
               m_jLblTotal.setText(text);
               m_jLblDiscount.setText(text);
          } else {
               Double total = 0.0;
               Double discount = 0.0;
               for (ReceiptLine l : m_receiptlines.getLines()) {
                    total += l.getTotal();
                    discount += l.getDiscount();
               }
               m_jLblTotal.setText(Formats.CURRENCY.formatValue(total));
               m_jLblDiscount.setText(Formats.CURRENCY.formatValue(discount));
          }
          super.repaint();
     }
     
     /**
      * Turns the loaded heads into seven-element rows (code, name, subschedule, debit, credit,
      * balance, id) and makes them both the full and the visible list.
      */
     private void showAccountHeadsFilter(List<AccountHeadInfoExt> hlist ) { 
          try {             
               // This local list shadows the field; setTableData stores it into the field.
               List<List<Object>>tableData = new ArrayList<>();
               if (!hlist.isEmpty()) {
                    for (AccountHeadInfoExt head : hlist) {
                         tableData.add(new ArrayList<>(Arrays.asList(
                                 head.getCode(),
                                 head.getName(),
                                 head.getSubschedule(),
                                 head.getDebit(),
                                 head.getCredit(),
                                 head.getBalance(),
                                 head.getId())));                         
                    }
               }
               setTableData(tableData);
               // The full and visible lists are the same object until a filter replaces the
               // visible one.
               tableData2 = tableData;
               // Undoes the selection of the first item that refilling the combo makes, so no head
               // starts preselected.
               jHeadsCombo.setSelectedIndex(-1);
               
          } catch (Exception e) {
               // Any failure, including a null list, shows an error dialog and leaves the previous
               // lists in place, since it is thrown before either field is assigned.
               JOptionPane.showMessageDialog(this, "Account heads load failed: " + e.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);               
          }
     }
     
     /**
      * Narrows the combo to heads whose name contains the typed text, ignoring case and outer
      * spaces; e.g. typing " cash " keeps names such as "Petty Cash". It always searches the full
      * list, so deleting letters widens the result again.
      */
     private void jHeadsComboFilter(KeyEvent e, String enteredText) {
          List<List<Object>> filterArray = new ArrayList<>();
          String text = enteredText.trim().toLowerCase();
          if (!"".equals(text)) {
               for (int i = 0; i < tableData2.size(); i++) {
                    if (((String) tableData2.get(i).get(1)).toLowerCase().contains(text)) {
                         filterArray.add(tableData2.get(i));
                    }
               }
          }

          // With matches the popup stays open while typing; Enter, which also reaches this method
          // on key release, closes it.
          if (filterArray.size() > 0) {
               setTableData(filterArray);
               if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                    jHeadsCombo.showPopup();
               } else {
                    jHeadsCombo.hidePopup();
               }
          } else {
               // Without matches, blank text restores the full list and other text empties the
               // combo so nothing can be picked.
               setTableData("".equals(text) ? tableData2 : null);
               jHeadsCombo.hidePopup();
          }
          // Refilling cleared the editor and selected the first item, so the typed text is put
          // back; the combo's selected index then points at a row only when the text equals an
          // item exactly.
          jHeadsCombo.setSelectedItem(enteredText);

     } 
     
     /**
      * Takes effect the next time the popup is shown.
      */
     public void setPopupAlignment(Alignment alignment) {
          popupAlignment = alignment;
     }

     /**
     * @param tableData the table data
     */
     public void setTableData(List<List<Object>> tableData) {
          // Null becomes an empty list so the table model and getSelectedRow always have a list to
          // read.
          this.tableData = tableData == null ? new ArrayList<>() : tableData;
          // Combo items are rebuilt from the name column in row order, keeping item i aligned with
          // row i; the default combo model selects the first item added to an empty list.
          jHeadsCombo.removeAllItems();
          for (List rowData : this.tableData) {
              jHeadsCombo.addItem(rowData.get(1));
          }
     }

     /**
      * Maps the combo's selected index to the visible row; returns null when nothing is selected
      * or the typed text matches no item.
      */
     public List getSelectedRow() {
          int index = jHeadsCombo.getSelectedIndex();
          return index != -1 ? (List) tableData.get(index) : null;
     }     
     
     /**
      * Popup that shows the head rows as a JTable instead of a plain list, keeping the highlighted
      * table row and the combo's selected index in step in both directions.
      */
     private class TableComboPopup extends BasicComboPopup implements ListSelectionListener, ItemListener {

          private final JTable table;
          private PopupTableModel tableModel;
          private JScrollPane scroll;

          /**
          * Constructor.
          * @param combo the combo box
          */
          @SuppressWarnings("LeakingThisInConstructor")
          public TableComboPopup(JComboBox combo) {
               super(combo);
               // The table model reads the outer tableData each time it is asked, so it follows
               // every setTableData without being rebuilt.
               tableModel = new PopupTableModel();
               table = new JTable(tableModel);
               table.setRowHeight(20);
               table.getTableHeader().setReorderingAllowed(false);
               
               TableColumnModel tableColumnModel = table.getColumnModel();
               tableColumnModel.setColumnSelectionAllowed(false);
               PopupTableCellRenderer renderer = new PopupTableCellRenderer();
               // Only columns 3 to 5, the three amounts, get the currency renderer; every column
               // takes its width from columnWidths at the same index.
               for (int index = 0; index < table.getColumnCount(); index++) {
                    TableColumn tableColumn = tableColumnModel.getColumn(index);
                    switch (index) {
                         case 3:
                         case 4:
                         case 5:
                              tableColumn.setCellRenderer(renderer);
                              break;
                    }
                    tableColumn.setPreferredWidth(columnWidths[index]);
               } 

               scroll = new JScrollPane(table);
               scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
               scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
               ListSelectionModel selectionModel = table.getSelectionModel();
               selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
               selectionModel.addListSelectionListener(this);
               // Listening to the combo as well keeps the highlighted row in step when the
               // selection changes through typing or code.
               combo.addItemListener(this);

               table.addMouseListener(new MouseAdapter() {

                    // A press picks the row and acts at once like Enter: loadInfo opens the amount
                    // fields and the popup closes. A press below the last row gives row -1, which
                    // clears the combo selection, so loadInfo resets the entry row instead.
                    @Override
                    public void mousePressed(MouseEvent event) {
                         Point p = event.getPoint();
                         int row = table.rowAtPoint(p);
                         comboBox.setSelectedIndex(row);
                         loadInfo();
                         hide();
                    }
               });

               table.setBackground(UIManager.getColor("ComboBox.listBackground"));
               table.setForeground(UIManager.getColor("ComboBox.listForeground"));
          }

         /**
          * Shows popup.
          */
          @Override
          public void show() {
               // Contents are rebuilt on every show because the number of rows changes with
               // filtering.
               if (isEnabled()) {
                    super.removeAll();
                    // Width is the table's preferred width plus the look's scrollbar width plus
                    // one pixel; e.g. a 700-pixel table and a 16-pixel scrollbar give 717.
                    int scrollWidth = table.getPreferredSize().width + ((Integer) UIManager.get("ScrollBar.width")).intValue() + 1; // table width plus scrollbar width
                    // Height is the inherited list's preferred viewport height plus 50 pixels.
                    int scrollHeight = tablePopup.getList().getPreferredScrollableViewportSize().height + 50;       // get scrollpane height
                    scroll.setPreferredSize(new Dimension(scrollWidth, scrollHeight));
                    super.add(scroll);
                    ListSelectionModel selectionModel = table.getSelectionModel();
                    // The selection listener is removed while the row is copied from the combo, so
                    // that change is not echoed back as a new combo selection.
                    selectionModel.removeListSelectionListener(this);
                    selectRow();
                    selectionModel.addListSelectionListener(this);
                    // Opens just below the combo; right alignment shifts it left by the width
                    // difference, e.g. a 200-pixel combo and a 717-pixel popup give x = -517.
                    int scrollX = 0;
                    int scrollY = comboBox.getBounds().height;
                    if (popupAlignment == Alignment.RIGHT) {
                         scrollX = comboBox.getBounds().width - scrollWidth;
                    }
                    show(comboBox, scrollX, scrollY);
               }
          }

         /**
          * Selects combo box item based on selected table row.
          */
          @Override
          public void valueChanged(ListSelectionEvent event) {
               // With no table selection the index is -1, which clears the combo's selection.
               comboBox.setSelectedIndex(table.getSelectedRow());
          }

          @Override
          public void itemStateChanged(ItemEvent event) {
               // Deselect events are skipped; a change of selection also fires a select event,
               // which does the work.
               if (event.getStateChange() != ItemEvent.DESELECTED) {
                    ListSelectionModel selectionModel = table.getSelectionModel();
                    selectionModel.removeListSelectionListener(this);
                    selectRow();
                    selectionModel.addListSelectionListener(this);
               }
          }

          /**
           * A combo index of -1 leaves the table's selection as it was.
           */
          private void selectRow() {
               int index = comboBox.getSelectedIndex();
               if (index != -1) {
                    table.setRowSelectionInterval(index, index);
                    table.scrollRectToVisible(table.getCellRect(index, 0, true));
               }
          }

     }    
     
     /**
      * Right-aligned currency cells for the amount columns; the balance column is drawn red when
      * negative, e.g. -25.00 in red and 25.00 in black.
      */
     public class PopupTableCellRenderer extends DefaultTableCellRenderer {

          public PopupTableCellRenderer() {
               super();
          }

          @Override
          public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int col) {

               JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

               l.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

               // Columns 3 and 4 are always black; column 5 is red only for a non-null value below
               // zero.
               switch (col) {
                    case 3:
                    case 4:
                         l.setText(Formats.CURRENCY.formatValue(value));
                         l.setForeground(Color.BLACK);
                         break;
                    case 5:
                         l.setText(Formats.CURRENCY.formatValue(value));
                         l.setForeground(value != null && (double) value < 0 ? Color.RED : Color.BLACK);
                         break;
               }
               return l;
          }
     }
     
     /**
      * Read-only view over the outer tableData: as many columns as columnNames, so the id at index
      * 6 never shows, and as many rows as are currently visible.
      */
     private class PopupTableModel extends AbstractTableModel {

          @Override
          public int getColumnCount() {
               return columnNames.length;
          }

          @Override
          public int getRowCount() {
               return tableData == null ? 0 : tableData.size();
          } 

          @Override
          public Object getValueAt(int row, int col) {          
               // Returns an empty string when there are no rows.
               return tableData != null && tableData.size() != 0 ? ((List) tableData.get(row)).get(col) : "";
          } 

          @Override
          public boolean isCellEditable(int row, int col) {
               return false;
          }

          @Override
          public String getColumnName(int column) {
               String columnName = null;
               if (column >= 0 && column < columnNames.length) {
                    columnName = columnNames[column].toString();
               }
               // Outside the known range it falls back to AbstractTableModel's default
               // spreadsheet-style name.
               return columnName == null ? super.getColumnName(column) : columnName;
          }
     }  
     
     /**
      * Appends a new ReceiptLine built from the given values.
      */
     private void addLine(String headid, String headname, Double total, Double discount) {
          m_receiptlines.addLine(new ReceiptLine(headid, headname, total, discount));
     }

     /**
      * Replaces the line at index i with a newly built ReceiptLine.
      */
     private void setLine(int i, String headid, String headname, Double total, Double discount) {
          m_receiptlines.setLine(i, new ReceiptLine(headid, headname, total, discount));
     }

     /**
      * A negative index, which is what the list reports with no row selected, only beeps.
      */
     private void deleteLine(int i) {
          if (i < 0) {
               Toolkit.getDefaultToolkit().beep();
          } else {
               m_receiptlines.deleteLine(i);
          }        
     }
 
     /**
      * Clears the form to the no-record state with every control disabled, including Print.
      */
     @Override
     public void writeValueEOF() {
          // Locked while the combo keys are cleared, so the base-head action handler does not
          // reload the head list.
          reportlock = true;
          m_sId = null;
          voucherno = null;
          money = null;
          m_BaseHeadModel.setSelectedKey(null);
          m_DeptModel.setSelectedKey(null);
          m_jDate.setText(null);
          m_jLblVno.setText(null);
          m_jNotes.setText(null);
          reportlock = false;
          m_jBaseHead.setEnabled(false);
          m_jDept.setEnabled(false);
          m_jDate.setEnabled(false);
          m_jLblVno.setEnabled(false);
          m_jNotes.setEnabled(false);
          m_jPrint.setEnabled(false);

          m_receiptlines.setEnabled(false);            
          m_receiptlines.clear();
     }

     /** WARNING: Never call this method from the constructor since it will be overrided. */
     @Override
     public void writeValueInsert() {
          // Prepares a new voucher with a fresh id, the next number for this code, the current
          // time and the default department and base head.
          reportlock = true;
          // Id and number are taken when the form opens; the number is shown as, e.g., CR - 12.
          m_sId = UUID.randomUUID().toString();
          voucherno = dlSales.getNextVoucherIndex(voucher);
          money = app.getActiveCashIndex();
          // The department is set first because the default base-head key is read from that
          // department's accounts settings.
          m_DeptModel.setSelectedKey(app.getProperties().getProperty("general.department", "0"));
          switch (voucher) {
               case "CR":
               case "CP":
                    m_BaseHeadModel.setSelectedKey((app.getAccountsSettings((String)m_DeptModel.getSelectedKey())).getProperty("acc.cash", "5"));
                    break;
               case "BR":
               case "BP":
                    m_BaseHeadModel.setSelectedKey((app.getAccountsSettings((String)m_DeptModel.getSelectedKey())).getProperty("acc.bank", "6"));
                    break;
               default:
                    m_BaseHeadModel.setSelectedKey(null);
                    break;
          }
          m_jDate.setText(Formats.TIMESTAMP.formatValue(new Date()));
          m_jLblVno.setText(voucher + " - " + voucherno);
          m_jNotes.setText(null);
          reportlock = false;
          m_jBaseHead.setEnabled(true);
          m_jDept.setEnabled(true);
          m_jDate.setEnabled(true);
          m_jLblVno.setEnabled(true);
          m_jNotes.setEnabled(true);
          // Print is enabled only when a stored voucher is loaded through writeValueEdit.
          m_jPrint.setEnabled(false);

          m_receiptlines.setEnabled(true);            
          m_receiptlines.clear();
          
          stateToInsert();
     }

     /** WARNING: Never call this method from the constructor since it will be overrided. */
     @Override
     public void writeValueDelete(Object value) {
          // Shows a stored voucher read-only, from the same array layout as writeValueEdit; its
          // lines are not loaded, so the list and totals stay empty.
          reportlock = true;
          // Array layout read here: 0 id, 1 the money value, 2 date, 3 notes, 5 voucher number, 6
          // department key, 7 base-head key; slot 4 is not read.
          Object[] values = (Object[]) value;
          m_sId = (String) values[0];
          money = (String) values[1];
          voucherno = (Integer)values[5];
          m_BaseHeadModel.setSelectedKey(values[7]);
          m_DeptModel.setSelectedKey(values[6]);
          m_jDate.setText(Formats.TIMESTAMP.formatValue(values[2]));
          m_jLblVno.setText(voucher + " - " + voucherno);
          m_jNotes.setText((String) values[3]);
          reportlock = false;
          m_jBaseHead.setEnabled(false);
          m_jDept.setEnabled(false);
          m_jDate.setEnabled(false);
          m_jLblVno.setEnabled(false);
          m_jNotes.setEnabled(false);
          m_jPrint.setEnabled(false);

          m_receiptlines.setEnabled(false);            
          m_receiptlines.clear();
          
          stateToInsert();
     }

     /** WARNING: Never call this method from the constructor since it will be overrided. */
     @Override
     public void writeValueEdit(Object value) {
          // Loads a stored voucher for editing, including its lines, and enables every control.
          reportlock = true;
          Object[] values = (Object[]) value;
          m_sId = (String) values[0];
          money = (String) values[1];
          voucherno = (Integer)values[5];
          m_BaseHeadModel.setSelectedKey(values[7]);
          m_DeptModel.setSelectedKey(values[6]);
          m_jDate.setText(Formats.TIMESTAMP.formatValue(values[2]));
          m_jLblVno.setText(voucher + " - " + voucherno);
          m_jNotes.setText((String) values[3]);
          reportlock = false;
          m_jBaseHead.setEnabled(true);
          m_jDept.setEnabled(true);
          m_jDate.setEnabled(true);
          m_jLblVno.setEnabled(true);
          m_jNotes.setEnabled(true);
          m_jPrint.setEnabled(true);

          m_receiptlines.setEnabled(true);           
          m_receiptlines.clear();

          // Stored lines are copied into new ReceiptLine objects, then a createValue snapshot is
          // kept as the old value; for an unbalanced stored JE, createValue shows its message and
          // the snapshot becomes null.
          try {
               List<ReceiptLine> list = dlAccounts.getReceiptLinesList(m_sId, voucher);
               for (ReceiptLine l : list) {
                    addLine(l.getHeadId(), l.getHeadName(), l.getTotal(), l.getDiscount());
               }
               oValue = (Object[]) createValue();
          } catch (BasicException ex) {
               // A failure is only printed, leaving the lines empty or partly loaded and the old
               // value as it was.
               System.out.println(ex.getMessage());
          }
          stateToInsert();
     }

     /** WARNING: Never call this method from the constructor since it will be overrided. */
     @Override
     public Object createValue() throws BasicException {
          // Packs the form into one array: 0 id, 1 money value, 2 parsed date, 3 notes, 4 code, 5
          // number, 6 department key, 7 base-head key, 8 user id, 9 department accounts settings,
          // 10 sum of second amounts, then one four-element array per line from index 11.
          int count = m_receiptlines.getCount();
          if (count > 0) {
               // Eleven header slots plus one per line; e.g. 3 lines give 14 slots, with the lines
               // at 11, 12 and 13.
               int size = count + 11;
               Object[] value = new Object[size];
               value[0] = m_sId;
               value[1] = money;
               // A date text that does not parse throws BasicException to the caller.
               value[2] = Formats.TIMESTAMP.parseValue(m_jDate.getText());
               value[3] = Formats.STRING.parseValue(m_jNotes.getText());
               value[4] = voucher;             
               value[5] = voucherno;
               value[6] = m_DeptModel.getSelectedKey();
               value[7] = m_BaseHeadModel.getSelectedKey();
               value[8] = app.getAppUserView().getUser().getId();
               value[9] = app.getAccountsSettings((String)m_DeptModel.getSelectedKey());
               double tottotal = 0;
               double totdiscount = 0;
               for (int i = 11; i < size; i++) {
                    Object[] values = new Object[4];
                    ReceiptLine line = m_receiptlines.getLine(i - 11);
                    // Every call gives each line a new UUID, so two calls on the same form produce
                    // different line ids.
                    values[0] = UUID.randomUUID().toString();
                    values[1] = line.getHeadId();
                    values[2] = line.getTotal();
                    values[3] = line.getDiscount();
                    tottotal += line.getTotal();
                    totdiscount += line.getDiscount();
                    value[i] = values;
               }
               // Only the second-amount total is stored; the first-amount total serves just the JE
               // check below.
               value[10] = totdiscount;
                    
               // A journal entry must balance: debits of 500 against credits of 450 show a warning
               // and return null, while 500 against 500 passes. The summed doubles are compared
               // exactly.
               if ("JE".equals(voucher) && tottotal != totdiscount) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.debitcredit.notequal"));
                    msg.show(this);
                    return null;
               }
               return value;
          }
          // A voucher without lines also gives null.
          return null;
     }

     /** WARNING: Never call this method from the constructor since it will be overrided. */
     @Override
     public void createValueOnUpdate(Object value) throws BasicException { 
          // Re-queries the heads for the selected base head, or the JE list, and makes the fresh
          // rows both the full and the visible list.
          switch (voucher) {
               case "CR":
               case "CP":
                    showAccountHeadsFilter(accheadsent.list(m_BaseHeadModel.getSelectedKey()));
                    break;
               case "BR":
               case "BP":
                    showAccountHeadsFilter(accheadsent.list(m_BaseHeadModel.getSelectedKey()));
                    break;
               case "JE":
                    showAccountHeadsFilter(accheadsent.list("3","4")); // All heads excluding cash & bank
                    break;
               default:
                    break;
          }
     }

     /** WARNING: Never call this method from the constructor since it will be overrided. */
     @Override
     public Component getComponent() {
          return this;
     }

     /**
      * Nothing to refresh here; the lists are loaded by activate and the write methods.
      */
     @Override
     public void refresh() {
          // No hay nada que hacer.
     }


     /**
      * This method is called from within the constructor to initialize the form.
      * WARNING: Do NOT modify this code. The content of this method is always
      * regenerated by the Form Editor.
      */
     // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
     private void initComponents() {

          // Generated layout: the header rows (base head, department, date, voucher number), the
          // head combo with its two amount fields, the line list beside a column of five buttons,
          // the two total labels and the notes.
          jPanel3 = new javax.swing.JPanel();
          jLabel6 = new javax.swing.JLabel();
          m_jDept = new javax.swing.JComboBox();
          jPanel1 = new javax.swing.JPanel();
          jPanel4 = new javax.swing.JPanel();
          m_jUp = new javax.swing.JButton();
          m_jDown = new javax.swing.JButton();
          m_jEditLine = new javax.swing.JButton();
          m_jDeleteLine = new javax.swing.JButton();
          m_jPrint = new javax.swing.JButton();
          jHeadsCombo = new javax.swing.JComboBox();
          jTotalText = new javax.swing.JTextField();
          jDiscountText = new javax.swing.JTextField();
          jLabel1 = new javax.swing.JLabel();
          m_jDate = new javax.swing.JTextField();
          m_jbtndate = new javax.swing.JButton();
          jHeadPanel = new javax.swing.JPanel();
          jLblHead = new javax.swing.JLabel();
          m_jBaseHead = new javax.swing.JComboBox();
          jfLblHead = new javax.swing.JLabel();
          jfLblTotal = new javax.swing.JLabel();
          jfLblDiscount = new javax.swing.JLabel();
          jLabel3 = new javax.swing.JLabel();
          jScrollPane1 = new javax.swing.JScrollPane();
          m_jNotes = new javax.swing.JTextArea();
          m_jLblTotal = new javax.swing.JLabel();
          m_jLblDiscount = new javax.swing.JLabel();
          jLabel2 = new javax.swing.JLabel();
          m_jLblVno = new javax.swing.JLabel();
          jPanel2 = new javax.swing.JPanel();

          setLayout(new java.awt.BorderLayout());

          jLabel6.setText(AppLocal.getIntString("Label.Department")); // NOI18N

          m_jDept.setEditable(true);

          jPanel1.setLayout(new java.awt.BorderLayout());

          jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
          jPanel4.setMinimumSize(new java.awt.Dimension(58, 282));
          jPanel4.setPreferredSize(new java.awt.Dimension(58, 282));
          // One button per row in a single column, with 5-pixel gaps.
          jPanel4.setLayout(new java.awt.GridLayout(0, 1, 5, 5));

          m_jUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1uparrow.png"))); // NOI18N
          m_jUp.setToolTipText("Line Up");
          m_jUp.setFocusPainted(false);
          m_jUp.setFocusable(false);
          m_jUp.setMargin(new java.awt.Insets(8, 14, 8, 14));
          m_jUp.setRequestFocusEnabled(false);
          m_jUp.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jUpActionPerformed(evt);
               }
          });
          jPanel4.add(m_jUp);

          m_jDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1downarrow.png"))); // NOI18N
          m_jDown.setToolTipText("Line Down");
          m_jDown.setFocusPainted(false);
          m_jDown.setFocusable(false);
          m_jDown.setMargin(new java.awt.Insets(8, 14, 8, 14));
          m_jDown.setRequestFocusEnabled(false);
          m_jDown.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jDownActionPerformed(evt);
               }
          });
          jPanel4.add(m_jDown);

          m_jEditLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editline16.png"))); // NOI18N
          m_jEditLine.setToolTipText("Edit Line");
          m_jEditLine.setFocusPainted(false);
          m_jEditLine.setFocusable(false);
          m_jEditLine.setMargin(new java.awt.Insets(8, 14, 8, 14));
          m_jEditLine.setRequestFocusEnabled(false);
          m_jEditLine.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jEditLineActionPerformed(evt);
               }
          });
          jPanel4.add(m_jEditLine);

          m_jDeleteLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/removeline.png"))); // NOI18N
          m_jDeleteLine.setToolTipText("Delete Line");
          m_jDeleteLine.setFocusPainted(false);
          m_jDeleteLine.setFocusable(false);
          m_jDeleteLine.setMargin(new java.awt.Insets(8, 14, 8, 14));
          m_jDeleteLine.setRequestFocusEnabled(false);
          m_jDeleteLine.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jDeleteLineActionPerformed(evt);
               }
          });
          jPanel4.add(m_jDeleteLine);

          m_jPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/laserprinter.png"))); // NOI18N
          m_jPrint.setToolTipText("Print");
          m_jPrint.setFocusPainted(false);
          m_jPrint.setFocusable(false);
          m_jPrint.setMargin(new java.awt.Insets(8, 14, 8, 14));
          m_jPrint.setRequestFocusEnabled(false);
          m_jPrint.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jPrintActionPerformed(evt);
               }
          });
          jPanel4.add(m_jPrint);

          // Editable so the user can type into it to filter heads.
          jHeadsCombo.setEditable(true);
          jHeadsCombo.setPreferredSize(new java.awt.Dimension(123, 25));

          // Both amount fields start disabled and open only when a head is picked or a line is
          // edited.
          jTotalText.setEnabled(false);

          jDiscountText.setEnabled(false);

          jLabel1.setText(AppLocal.getIntString("label.stockdate")); // NOI18N

          m_jbtndate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/date.png"))); // NOI18N
          m_jbtndate.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jbtndateActionPerformed(evt);
               }
          });

          // Placeholder text; the constructor replaces it for the cash and bank codes, and JE
          // hides the whole panel.
          jLblHead.setText("<head>");

          m_jBaseHead.setEditable(true);
          // Each base-head change reloads the line heads unless reportlock is set.
          m_jBaseHead.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    m_jBaseHeadActionPerformed(evt);
               }
          });

          javax.swing.GroupLayout jHeadPanelLayout = new javax.swing.GroupLayout(jHeadPanel);
          jHeadPanel.setLayout(jHeadPanelLayout);
          jHeadPanelLayout.setHorizontalGroup(
               jHeadPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jHeadPanelLayout.createSequentialGroup()
                    .addComponent(jLblHead, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(m_jBaseHead, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
          );
          jHeadPanelLayout.setVerticalGroup(
               jHeadPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jHeadPanelLayout.createSequentialGroup()
                    .addGroup(jHeadPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                         .addComponent(jLblHead)
                         .addComponent(m_jBaseHead, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, Short.MAX_VALUE))
          );

          jfLblHead.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
          jfLblHead.setText(AppLocal.getIntString("Label.AccountHead")); // NOI18N

          jfLblTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
          jfLblTotal.setText(AppLocal.getIntString("label.money")); // NOI18N

          jfLblDiscount.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
          jfLblDiscount.setText(AppLocal.getIntString("label.totaldiscount")); // NOI18N

          jLabel3.setText(AppLocal.getIntString("label.notes")); // NOI18N

          m_jNotes.setFont(new java.awt.Font("DialogInput", 0, 12)); // NOI18N
          m_jNotes.setLineWrap(true);
          jScrollPane1.setViewportView(m_jNotes);

          m_jLblTotal.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
          m_jLblTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
          m_jLblTotal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
          m_jLblTotal.setOpaque(true);
          m_jLblTotal.setPreferredSize(new java.awt.Dimension(100, 25));
          m_jLblTotal.setRequestFocusEnabled(false);

          m_jLblDiscount.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
          m_jLblDiscount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
          m_jLblDiscount.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
          m_jLblDiscount.setOpaque(true);
          m_jLblDiscount.setPreferredSize(new java.awt.Dimension(100, 25));
          m_jLblDiscount.setRequestFocusEnabled(false);

          jLabel2.setText(AppLocal.getIntString("Label.VoucherNo")); // NOI18N

          m_jLblVno.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
          m_jLblVno.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
          m_jLblVno.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
          m_jLblVno.setOpaque(true);
          m_jLblVno.setPreferredSize(new java.awt.Dimension(100, 25));
          m_jLblVno.setRequestFocusEnabled(false);

          javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
          jPanel3.setLayout(jPanel3Layout);
          jPanel3Layout.setHorizontalGroup(
               jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                         .addGroup(jPanel3Layout.createSequentialGroup()
                              .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(m_jDept, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE))
                         .addComponent(jHeadPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                         .addGroup(jPanel3Layout.createSequentialGroup()
                              .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                   .addComponent(jfLblHead, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                                   .addComponent(jHeadsCombo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE))
                              .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                   .addComponent(jTotalText, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                   .addComponent(jfLblTotal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                              .addGap(0, 0, 0)
                              .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                   .addComponent(jDiscountText, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                   .addComponent(jfLblDiscount, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                         .addGroup(jPanel3Layout.createSequentialGroup()
                              .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                   .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane1))
                                   .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(m_jLblTotal, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, 0)
                                        .addComponent(m_jLblDiscount, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                                   .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 406, javax.swing.GroupLayout.PREFERRED_SIZE))
                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                         .addGroup(jPanel3Layout.createSequentialGroup()
                              .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                   .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(4, 4, 4)
                                        .addComponent(m_jLblVno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                   .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)))
                              .addGap(10, 10, 10)
                              .addComponent(m_jbtndate, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          );
          jPanel3Layout.setVerticalGroup(
               jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jHeadPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(6, 6, 6)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                         .addComponent(jLabel6)
                         .addComponent(m_jDept, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                         .addComponent(jLabel1)
                         .addComponent(m_jDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                         .addComponent(m_jbtndate))
                    .addGap(0, 0, 0)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                         .addComponent(jLabel2)
                         .addComponent(m_jLblVno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                         .addComponent(jfLblHead)
                         .addComponent(jfLblTotal)
                         .addComponent(jfLblDiscount))
                    .addGap(0, 0, 0)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                         .addComponent(jDiscountText, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                         .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                              .addComponent(jTotalText, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                              .addComponent(jHeadsCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGap(6, 6, 6)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                         .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, 183, javax.swing.GroupLayout.PREFERRED_SIZE)
                         .addGroup(jPanel3Layout.createSequentialGroup()
                              .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                              .addGap(0, 0, 0)
                              .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                   .addComponent(m_jLblTotal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                   .addComponent(m_jLblDiscount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addGap(0, 0, 0)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                         .addComponent(jLabel3)
                         .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          );

          // The whole form sits at the top; the empty jPanel2 is placed at the right edge.
          add(jPanel3, java.awt.BorderLayout.PAGE_START);

          jPanel2.setLayout(new java.awt.BorderLayout());
          add(jPanel2, java.awt.BorderLayout.LINE_END);
     }// </editor-fold>//GEN-END:initComponents

     /**
      * Moves the selection in the line list up; the next handler moves it down.
      */
     private void m_jUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jUpActionPerformed
          m_receiptlines.goUp();
     }//GEN-LAST:event_m_jUpActionPerformed

     private void m_jDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDownActionPerformed
          m_receiptlines.goDown();
     }//GEN-LAST:event_m_jDownActionPerformed

     /**
      * Loads the selected line into the entry row and switches to edit mode, so the next Enter in
      * an amount field replaces that line. The head name is selected in the combo so
      * getSelectedRow finds its row; with no line selected it only beeps.
      */
     private void m_jEditLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jEditLineActionPerformed
          int index = m_receiptlines.getSelectedRow();
          if (index >= 0) {  
               mode = "edit";
               ReceiptLine line = m_receiptlines.getLine(index);
               jHeadsCombo.setSelectedItem(line.getHeadName());  
               jTotalText.setText(Formats.CURRENCY.formatValue(line.getTotal()));
               jTotalText.requestFocusInWindow();
               jTotalText.selectAll();
               jDiscountText.setText(Formats.CURRENCY.formatValue(line.getDiscount()));               
               jTotalText.setEnabled(true);
               jDiscountText.setEnabled(true);
          } else {
               Toolkit.getDefaultToolkit().beep();
          }
     }//GEN-LAST:event_m_jEditLineActionPerformed

     /**
      * Removes the selected line; the delete button is also wired to the dirty manager, which
      * marks the form changed.
      */
     private void m_jDeleteLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDeleteLineActionPerformed
          deleteLine(m_receiptlines.getSelectedRow());
     }//GEN-LAST:event_m_jDeleteLineActionPerformed

     /**
      * Opens the calendar at the current date text, or with no date when the text does not parse;
      * a null result leaves the text unchanged.
      */
     private void m_jbtndateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jbtndateActionPerformed
          Date date;
          try {
               date = (Date) Formats.TIMESTAMP.parseValue(m_jDate.getText());
          } catch (BasicException e) {
               date = null;
          }
          date = JCalendarDialog.showCalendarTime(this, date);
          if (date != null) {
               m_jDate.setText(Formats.TIMESTAMP.formatValue(date));
          }
     }//GEN-LAST:event_m_jbtndateActionPerformed

     /**
      * Prints the voucher on the printer named in machine.printername; nothing happens when that
      * setting is missing or equals "Not defined".
      */
     private void m_jPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jPrintActionPerformed
          AppProperties props = app.getProperties();
          String printer = props.getProperty("machine.printername");
          if (printer != null && !"Not defined".equals(printer)) {
               try {
                    // A stored report resource takes priority over the bundled template.
                    InputStream is = dlSystem.getResourceAsStream("receiptvoucherinvoice");
                    JasperReport jr = is != null
                            ? ReportUtils.getJasperReport("receiptvoucherinvoice", is) // custom report from stored resources
                              : ReportUtils.getJasperReport("/com/telvozo/reports/receiptvoucher"); // default report
                    Map reportparams = new HashMap();
                    // The message bundle is optional; when it is missing the report is filled
                    // without it.
                    try {
                         reportparams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle("com/telvozo/reports/receiptvoucher_messages"));
                    } catch (MissingResourceException e) {
                    }
                    reportparams.put("DLSYS", dlSystem);
                    // Base-head caption and value are passed only for vouchers that have a base
                    // head.
                    if (!"JE".equals(voucher)) {
                         reportparams.put("BASEHEADLBL", jLblHead.getText());
                         reportparams.put("BASEHEADVAL", m_BaseHeadModel.getSelectedText());
                    }
                    reportparams.put("VOUCHER", voucher);
                    // Number and date are passed as the text shown on the form.
                    reportparams.put("VOUCHERNUM", m_jLblVno.getText());
                    reportparams.put("VOUCHERDATE", m_jDate.getText());
                    reportparams.put("USER", app.getAppUserView().getUser().getName());
                    reportparams.put("NOTES", Formats.STRING.parseValue(m_jNotes.getText()));
                    switch (voucher) {
                         case "CR":
                              reportparams.put("TITLE", AppLocal.getIntString("Menu.CashReceipt"));
                              break;
                         case "CP":
                              reportparams.put("TITLE", AppLocal.getIntString("Menu.CashPayment"));
                              break;
                         case "BR":
                              reportparams.put("TITLE", AppLocal.getIntString("Menu.BankReceipt"));
                              break;
                         case "BP":
                              reportparams.put("TITLE", AppLocal.getIntString("Menu.BankPayment"));
                              break;
                         case "JE":
                              reportparams.put("TITLE", AppLocal.getIntString("Menu.JournalEntry"));
                              break;
                         default:
                              break;
                    }
                    
                    // Lets the fill go on when a font named in the template is not installed.
                    DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
                    
                    // Each ReceiptLine becomes one bean row of the report.
                    JasperPrint jp = JasperFillManager.fillReport(jr, reportparams, new JRBeanCollectionDataSource(m_receiptlines.getLines()));

                    if (jp != null) {
                         PrintService service = ReportUtils.getPrintService(printer);
                         // Pages 0 to page count minus 1, that is all of them, go to the named
                         // print service; any failure above shows a single warning.
                         JRPrinterAWT300.printPages(jp, 0, jp.getPages().size() - 1, service);
                    }                    
               } catch (Exception e) {
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotloadreport"), e);
                    msg.show(this);
               }
          }
     }//GEN-LAST:event_m_jPrintActionPerformed

     /**
      * Reloads the line heads for the newly chosen base head; skipped while reportlock is set or
      * when no key is selected.
      */
     private void m_jBaseHeadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jBaseHeadActionPerformed
          if (!reportlock && m_BaseHeadModel.getSelectedKey() != null) {
               try {
                    showAccountHeadsFilter(accheadsent.list(m_BaseHeadModel.getSelectedKey()));                    
               } catch (BasicException ex) {
                    // Load errors are only logged, leaving the previous heads in the popup.
                    Logger.getLogger(ReceiptEditor.class.getName()).log(Level.SEVERE, null, ex);
               }
          }
     }//GEN-LAST:event_m_jBaseHeadActionPerformed
     // Variables declaration - do not modify//GEN-BEGIN:variables
     private javax.swing.JTextField jDiscountText;
     private javax.swing.JPanel jHeadPanel;
     /**
      * Head picker whose items mirror tableData by index.
      */
     private javax.swing.JComboBox jHeadsCombo;
     private javax.swing.JLabel jLabel1;
     private javax.swing.JLabel jLabel2;
     private javax.swing.JLabel jLabel3;
     private javax.swing.JLabel jLabel6;
     private javax.swing.JLabel jLblHead;
     private javax.swing.JPanel jPanel1;
     private javax.swing.JPanel jPanel2;
     private javax.swing.JPanel jPanel3;
     private javax.swing.JPanel jPanel4;
     private javax.swing.JScrollPane jScrollPane1;
     /**
      * First amount field; it shares its Enter handler and focus listener with jDiscountText.
      */
     private javax.swing.JTextField jTotalText;
     private javax.swing.JLabel jfLblDiscount;
     private javax.swing.JLabel jfLblHead;
     private javax.swing.JLabel jfLblTotal;
     private javax.swing.JComboBox m_jBaseHead;
     private javax.swing.JTextField m_jDate;
     private javax.swing.JButton m_jDeleteLine;
     private javax.swing.JComboBox m_jDept;
     private javax.swing.JButton m_jDown;
     private javax.swing.JButton m_jEditLine;
     private javax.swing.JLabel m_jLblDiscount;
     private javax.swing.JLabel m_jLblTotal;
     private javax.swing.JLabel m_jLblVno;
     private javax.swing.JTextArea m_jNotes;
     private javax.swing.JButton m_jPrint;
     private javax.swing.JButton m_jUp;
     private javax.swing.JButton m_jbtndate;
     // End of variables declaration//GEN-END:variables
}
