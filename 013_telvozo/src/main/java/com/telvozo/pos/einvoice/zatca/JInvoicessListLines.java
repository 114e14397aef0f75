/*
 * Shows invoice-list lines in a read-only, single-selection Swing table with six fixed columns.
 * Rows live in the private ListTableModel, and every add, replace, delete or clear goes through
 * it, so the table gets the matching row event. Most mutators then move the selection and scroll
 * to the affected row. Once onChangeTable has registered its listener, each selection change,
 * including those made by addLine, setLine and the navigation methods, passes the selected line to
 * the parent view.
 */
package com.telvozo.pos.einvoice.zatca;

import com.telvozo.format.Formats;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class JInvoicessListLines extends JPanel {

    /**
     * Sole store of the displayed lines; the panel reads and writes rows only through this model.
     */
    private ListTableModel m_invlistlines;
        
    /**
     * Creates new form JInvoicessListLines
     */
    public JInvoicessListLines() {
        // Must run first because it creates m_tableinvlist, which the rest of the constructor
        // configures.
        initComponents();

        // Alineo el contenido de los headers->
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultTableCellRenderer rightRendered = new DefaultTableCellRenderer();
        rightRendered.setHorizontalAlignment(SwingConstants.RIGHT);

        // Creo las columnas->
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        TableColumn c;
        // The first constructor argument is the model column index read by getValueAt. The
        // text-field editors are never used because the model reports every cell as not editable.
        c = new TableColumn(0, 100, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue("Invoice");
        c.setHeaderRenderer(renderer);
        columns.addColumn(c);
        c = new TableColumn(1, 100, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue("Date");
        c.setHeaderRenderer(renderer);
        columns.addColumn(c);
        c = new TableColumn(2, 100, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue("Invoice type");
        c.setHeaderRenderer(renderer);
        columns.addColumn(c);
        c = new TableColumn(3, 150, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue("Party");
        c.setHeaderRenderer(renderer);
        columns.addColumn(c);
        c = new TableColumn(4, 400, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue("Invoice Hash");
        c.setHeaderRenderer(renderer);
        columns.addColumn(c);
        // Amount is right-aligned in both the cells and the header, unlike the other five columns.
        c = new TableColumn(5, 100, new DataCellRenderer(SwingConstants.RIGHT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue("Amount");
        c.setHeaderRenderer(rightRendered);
        columns.addColumn(c);

        // Ya tengo mi modelo de columnas.
        m_tableinvlist.setColumnModel(columns);
        m_tableinvlist.getTableHeader().setReorderingAllowed(false);
        // The 40-pixel rows pair with the top vertical alignment in DataCellRenderer, so cell text
        // starts at the top of each row.
        m_tableinvlist.setRowHeight(40);
        m_tableinvlist.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_tableinvlist.setIntercellSpacing(new Dimension(0, 1));
        m_invlistlines = new ListTableModel();

        // The hand-built column model survives this call only because initComponents turned off
        // automatic column creation from the model.
        m_tableinvlist.setModel(m_invlistlines);
}
    
        /**
         * Adds another listener on every call, so it should be called once per parent. Each
         * selection change then sends the selected line to parent.onSelectedTable.
         */
        public void onChangeTable(EInvoiceView _parent)
        {
                final EInvoiceView parent = _parent;      
                ListSelectionModel cellSelectionModel = m_tableinvlist.getSelectionModel();
                cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    cellSelectionModel.addListSelectionListener(new ListSelectionListener() {
 
                      @Override
                      public void valueChanged(ListSelectionEvent e)
                      {
                          InvoicesListLine i;
                            
                          i = null;
                          // Under single selection this array holds at most one index. When the
                          // selection is cleared it is empty and the parent is not called.
                          int[] selectedRow = m_tableinvlist.getSelectedRows();

                          for (int i2 = 0; i2 < selectedRow.length; i2++)
                          {
                                i = getLine(selectedRow[i2]);
                            parent.onSelectedTable(i);
                          }
                      }
                    });
        }

    public void clear() {
        m_invlistlines.clear();
    }

    /**
     * Appends at the end, then selects and scrolls to the new last row. The selection change also
     * triggers the onChangeTable listener.
     */
    public void addLine(InvoicesListLine i) {
        m_invlistlines.addRow(i);
        setSelectedIndex(m_invlistlines.getRowCount() - 1);
    }

        /**
         * Adds the raw double amounts of all lines and returns 0.0 for an empty list.
         */
        public double getTotal() 
        {
                double sum = 0.0;
        for (InvoicesListLine i : m_invlistlines.getLines()) 
        {
            sum += i.getAmount();
        }

        return sum;
    }
        
    /**
     * Moves the selection to the row that took the removed row's place, or to the new last row.
     * Example: with 3 rows, deleting index 2 leaves 2 rows and selects index 1. Deleting the only
     * row leaves -1, so nothing is selected. An index outside the list throws from
     * ArrayList.remove.
     */
    public void deleteLine(int i) {
        m_invlistlines.removeRow(i);
        if (i >= m_invlistlines.getRowCount()) {
            i = m_invlistlines.getRowCount() - 1;
        }
        if (i >= 0 && i < m_invlistlines.getRowCount()) {
            setSelectedIndex(i);
        }
    }

    public void setLine(int i, InvoicesListLine value) {        
        m_invlistlines.setRow(i, value);
        setSelectedIndex(i);
    }

    public InvoicesListLine getLine(int i) {
        return m_invlistlines.getRow(i);
    }
    
    /**
     * Returns the model's live list; editing it directly sends the table no row events.
     */
    public List<InvoicesListLine> getLines() {
        return m_invlistlines.getLines();
    }
        
    public int getCount() {
        return m_invlistlines.getRowCount();
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getSelectedRow() {
        return m_tableinvlist.getSelectedRow();
    }
        
    /**
     * Replaces any selection with row i and scrolls that row's first cell, spacing included, into
     * view.
     */
    public void setSelectedIndex(int i) {
        m_tableinvlist.getSelectionModel().setSelectionInterval(i, i);
        Rectangle oRect = m_tableinvlist.getCellRect(i, 0, true);
        m_tableinvlist.scrollRectToVisible(oRect);
    }

    /**
     * Example: with no selection it moves to row 0. From the last row it stays there. With an
     * empty table index 0 fails the bounds check and nothing happens.
     */
    public void goDown() {
        int i = m_tableinvlist.getSelectionModel().getMaxSelectionIndex();
        if (i < 0) {
            i = 0;
        } else {
            i++;
            if (i >= m_invlistlines.getRowCount()) {
                i = m_invlistlines.getRowCount() - 1;
            }
        }
        if (i >= 0 && i < m_invlistlines.getRowCount()) {
            setSelectedIndex(i);
        }
    }

    /**
     * Mirrors goDown: with no selection it moves to the last row, and from row 0 it stays at row
     * 0.
     */
    public void goUp() {
        int i = m_tableinvlist.getSelectionModel().getMinSelectionIndex();
        if (i < 0) {
            i = m_invlistlines.getRowCount() - 1;
        } else {
            i--;
            if (i < 0) {
                i = 0;
            }
        }
        if (i >= 0 && i < m_invlistlines.getRowCount()) {
            setSelectedIndex(i);
        }
    }

    /**
     * Each mutator fires the matching AbstractTableModel event after changing m_rows, which keeps
     * the JTable's row count and painting in step with the list.
     */
    private static class ListTableModel extends AbstractTableModel {

        private ArrayList<InvoicesListLine> m_rows;

        public ListTableModel() {
            m_rows = new ArrayList<>();
        }

        public int getRowCount() {
            return m_rows.size();
        }

        public int getColumnCount() {
            // Must equal the six TableColumns built in the constructor.
            return 6;
        }

        @Override
        public String getColumnName(int column) 
        {
            return "a";
        }

        /**
         * Columns 0 and 5 return Formats output directly. Columns 1 to 4 prefix "<html>" so the
         * renderer's label treats the text as HTML. A null party or hash yields an empty string
         * rather than "<html>null".
         */
        public Object getValueAt(int row, int column) 
        {
            String result;
            InvoicesListLine i = m_rows.get(row);
            switch (column) {
                case 0:
                    return (Formats.INT.formatValue(i.getInvId()));
                case 1:
                    result = "<html>" + Formats.DATE.formatValue(i.getDateNew());
                    break;
                case 2:
                    // Example: type 2 renders as "<html>Credit Note".
                    switch(i.getInvType())
                    {
                        case 1:result = "<html>Invoice"; break;
                        case 2: result = "<html>Credit Note"; break;
                        case 3: result = "<html>Debit Note"; break;
                        // unknown types show the party instead
                        default: result = i.getSupplier() != null ? "<html>" + i.getSupplier() : "";
                    }
                    break;
                case 3:
                    result = i.getSupplier() != null ? "<html>" + i.getSupplier() : "";
                    break;
                case 4:
                    result = i.getInvHash() != null ? "<html>" + i.getInvHash() : "";
                    break;
                case 5:
                    return (Formats.CURRENCY.formatValue(i.getAmount()));
                default:
                    return null;
            }
            return (result);
        }

        public boolean isCellEditable(int row, int column) 
        {
            return false;
        }

        // My Methods
        public void clear() {
            // Fires a deletion only when rows existed, since an empty table would give the range 0
            // to -1.
            int old = getRowCount();
            if (old > 0) {
                m_rows.clear();
                fireTableRowsDeleted(0, old - 1);
            }
        }

        public List<InvoicesListLine> getLines() {
            return m_rows;
        }

        public InvoicesListLine getRow(int index) {
            return m_rows.get(index);
        }

        public void setRow(int index, InvoicesListLine oLine) {
            m_rows.set(index, oLine);
            fireTableRowsUpdated(index, index);
        }

        /**
         * Delegates to insertRow at the current size, so the new line always goes last.
         */
        public void addRow(InvoicesListLine oLine) {
            insertRow(m_rows.size(), oLine);
        }

        public void insertRow(int index, InvoicesListLine oLine) {
            m_rows.add(index, oLine);
            fireTableRowsInserted(index, index);
        }

        public void removeRow(int index) {
            m_rows.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    /**
     * Applies the per-column horizontal alignment and top vertical alignment. Unselected cells get
     * the disabled text field background, while selected cells keep the selection colours set by
     * the superclass.
     */
    private static class DataCellRenderer extends DefaultTableCellRenderer {

        private int m_iAlignment;

        public DataCellRenderer(int iAlignment) {
            m_iAlignment = iAlignment;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {

            // The cast holds because DefaultTableCellRenderer is a JLabel and returns itself as
            // the renderer component.
            JLabel aux = (JLabel) super.getTableCellRendererComponent(table, value, selected, focus, row, column);
            aux.setVerticalAlignment(SwingConstants.TOP);
            aux.setHorizontalAlignment(m_iAlignment);
            if (!selected) {
                aux.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
            }
            return aux;
        }
    }

    
    
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable m_tableinvlist;

    /**
     * Places the table in a scroll pane filling the panel. AUTO_RESIZE_OFF keeps the fixed column
     * widths and lets the pane scroll horizontally. The table cannot take focus, so it reacts only
     * to mouse selection and to the navigation methods.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        m_tableinvlist = new JTable();

        setLayout(new BorderLayout());

        m_tableinvlist.setAutoCreateColumnsFromModel(false);
        m_tableinvlist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_tableinvlist.setFocusable(false);
        m_tableinvlist.setRequestFocusEnabled(false);
        m_tableinvlist.setShowVerticalLines(false);
        jScrollPane1.setViewportView(m_tableinvlist);

        add(jScrollPane1, BorderLayout.CENTER);
    }
}
