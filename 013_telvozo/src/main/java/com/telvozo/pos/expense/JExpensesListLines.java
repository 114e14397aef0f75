/*
 * Shows expense lines in a read-only, single-selection Swing table of eleven fixed columns inside
 * a scroll pane, and keeps a selection cursor that addLine, deleteLine, setLine, goUp and goDown
 * move. The lines live in the private ListTableModel, which formats each field into cell text,
 * while DataCellRenderer aligns and shades the cells. Setup order matters: initComponents turns
 * off column auto-creation before the constructor installs its own column model and then the data
 * model, so the hand-built columns survive setModel. A parent view registers through onChangeTable
 * to be told of each selected line.
 */
package com.telvozo.pos.expense;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;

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

public class JExpensesListLines extends JPanel {

    /**
     * Owns the row list; every change goes through it so the table receives the matching insert,
     * update or delete event.
     */
    private ListTableModel m_polistlines;
    private JScrollPane jScrollPane1;
    private JTable m_tablepolist;

    /**
     * Creates new form JExpensesListLines
     */
    public JExpensesListLines(int columnWidth[]) {
        // columnWidth needs at least eleven entries, one per column index 0 to 10, used as the
        // TableColumn widths; a shorter array throws ArrayIndexOutOfBoundsException while the
        // columns are built. initComponents must run first because it creates the table and
        // disables auto-created columns.
        initComponents();

        // Text columns get left-aligned headers and money columns right-aligned ones, matching the
        // alignment of their cells.
        DefaultTableCellRenderer leftRendered = new DefaultTableCellRenderer();
        leftRendered.setHorizontalAlignment(SwingConstants.LEFT);

        DefaultTableCellRenderer rightRendered = new DefaultTableCellRenderer();
        rightRendered.setHorizontalAlignment(SwingConstants.RIGHT);

        DefaultTableColumnModel columns = new DefaultTableColumnModel();

        // Each TableColumn names the model index it reads, so this column model, not the table
        // model, decides which fields appear and in what order.
        TableColumn c = new TableColumn(0, columnWidth[0], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.voucher"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //Voucherid
        c = new TableColumn(1, columnWidth[1], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.date"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //dateNew
        c = new TableColumn(2, columnWidth[2], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.supplier"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //Supplier
        c = new TableColumn(3, columnWidth[3], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("Label.AccountHead"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //ExpensesAccount
        c = new TableColumn(4, columnWidth[4], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("button.printinvoice"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //Bill no
        c = new TableColumn(5, columnWidth[5], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("Label.Description"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //Description
        c = new TableColumn(6, columnWidth[6], new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.epm.employee"));
        c.setHeaderRenderer(leftRendered);
        columns.addColumn(c);  //Employee info
        // Columns 7 to 10 hold currency figures and are right-aligned in both header and cells.
        c = new TableColumn(7, columnWidth[7], new DataCellRenderer(SwingConstants.RIGHT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.totaldiscount"));
        c.setHeaderRenderer(rightRendered);
        columns.addColumn(c);  //Total discount
        c = new TableColumn(8, columnWidth[8], new DataCellRenderer(SwingConstants.RIGHT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.paymenttotal"));
        c.setHeaderRenderer(rightRendered);
        columns.addColumn(c);  //Amount without tax
        c = new TableColumn(9, columnWidth[9], new DataCellRenderer(SwingConstants.RIGHT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.taxes"));
        c.setHeaderRenderer(rightRendered);
        columns.addColumn(c);  //Total tax
        c = new TableColumn(10, columnWidth[10], new DataCellRenderer(SwingConstants.RIGHT), new DefaultCellEditor(new JTextField()));
        c.setHeaderValue(AppLocal.getIntString("label.amounttax"));
        c.setHeaderRenderer(rightRendered);
        columns.addColumn(c); //grandtotal;
        m_tablepolist.setColumnModel(columns);
        m_tablepolist.getTableHeader().setReorderingAllowed(false);
        // Rows are 40 pixels tall and DataCellRenderer aligns text to the top, so short entries
        // sit at the upper edge of each row.
        m_tablepolist.setRowHeight(40);

        m_tablepolist.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_tablepolist.setIntercellSpacing(new Dimension(0, 1));

        // Set after the column model; with auto-creation off, setModel keeps the columns built
        // above instead of generating new ones from the model.
        m_polistlines = new ListTableModel();

        m_tablepolist.setModel(m_polistlines);
    }

    /**
     * Adds a listener that hands each selected line to the parent's onSelectedTable whenever the
     * selection model reports a change, including programmatic changes made through
     * setSelectedIndex. With single selection at most one line is passed per event, and none when
     * the selection is emptied. Each call adds another listener, so calling it twice notifies the
     * parent twice.
     */
    public void onChangeTable(final ExpenseView _parent) {
        ListSelectionModel cellSelectionModel = m_tablepolist.getSelectionModel();
        cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cellSelectionModel.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int selectedRow[] = m_tablepolist.getSelectedRows();
                for (int i = 0; i < selectedRow.length; i++) {
                    ExpensesListLine line = getLine(selectedRow[i]);
                    _parent.onSelectedTable(line);
                }
            }
        });
    }

    public void clear() {
        m_polistlines.clear();
    }

    /**
     * Appends the line at the end, then selects the new row and scrolls it into view.
     */
    public void addLine(ExpensesListLine line) {
        m_polistlines.addRow(line);
        setSelectedIndex(m_polistlines.getRowCount() - 1);
    }

    /**
     * Sums the gross amount field, the same figure the last column shows; an empty list gives 0.0.
     */
    public double getTotal() {
        double sum = 0.0;
        for (ExpensesListLine line : m_polistlines.getLines()) {
            sum += line.getAmount();
        }
        return sum;
    }

    /**
     * After removal the selection stays at the same index, which now holds the following row, or
     * moves to the new last row when the last row was removed. For example, with three rows,
     * deleting index 2 leaves two rows and selects index 1. Deleting the only row selects nothing,
     * and an out-of-range index makes the list throw.
     */
    public void deleteLine(int i) {
        m_polistlines.removeRow(i);
        if (i >= m_polistlines.getRowCount()) {
            i = m_polistlines.getRowCount() - 1;
        }
        if (i >= 0 && i < m_polistlines.getRowCount()) {
            setSelectedIndex(i);
        }
    }

    /**
     * Replaces the line in place, refreshes only that row and selects it.
     */
    public void setLine(int i, ExpensesListLine l) {
        m_polistlines.setRow(i, l);
        setSelectedIndex(i);
    }

    public ExpensesListLine getLine(int i) {
        return m_polistlines.getRow(i);
    }

    /**
     * Returns the model's backing list itself, not a copy; changes made through it fire no table
     * events, so the view is not told of them.
     */
    public List<ExpensesListLine> getLines() {
        return m_polistlines.getLines();
    }

    public int getCount() {
        return m_polistlines.getRowCount();
    }

    public int getSelectedRow() {
        return m_tablepolist.getSelectedRow();
    }

    /**
     * Makes row i the single selection and scrolls column 0 of that row into view; callers must
     * keep i within range.
     */
    public void setSelectedIndex(int i) {
        m_tablepolist.getSelectionModel().setSelectionInterval(i, i);
        Rectangle oRect = m_tablepolist.getCellRect(i, 0, true);
        m_tablepolist.scrollRectToVisible(oRect);
    }

    public void goDown() {
        // Moves to the row after the highest selected one and stays on the last row at the bottom;
        // with no selection it starts at row 0. On an empty table the range check leaves the
        // selection alone.
        int i = m_tablepolist.getSelectionModel().getMaxSelectionIndex();
        if (i < 0) {
            i = 0;
        } else {
            i++;
            if (i >= m_polistlines.getRowCount()) {
                i = m_polistlines.getRowCount() - 1;
            }
        }
        if (i >= 0 && i < m_polistlines.getRowCount()) {
            setSelectedIndex(i);
        }
    }

    public void goUp() {
        // Mirrors goDown: moves to the row before the lowest selected one and stays on row 0 at
        // the top, and with no selection it jumps to the last row.
        int i = m_tablepolist.getSelectionModel().getMinSelectionIndex();
        if (i < 0) {
            i = m_polistlines.getRowCount() - 1;
        } else {
            i--;
            if (i < 0) {
                i = 0;
            }
        }
        if (i >= 0 && i < m_polistlines.getRowCount()) {
            setSelectedIndex(i);
        }
    }

    /**
     * Holds the lines in an ArrayList and turns each field into display text. Every mutator fires
     * the matching table event so the view repaints only the affected rows.
     */
    private static class ListTableModel extends AbstractTableModel {

        private ArrayList<ExpensesListLine> m_rows;

        public ListTableModel() {
            m_rows = new ArrayList<>();
        }

        @Override
        public int getRowCount() {
            return m_rows.size();
        }

        @Override
        public int getColumnCount() {
            return 6;
        }

        @Override
        public String getColumnName(int column) {
            return "a";
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Text columns 0 to 5 are prefixed with <html>, which makes the label render them as
            // HTML; columns 0, 2 and 4 show an empty string when their field is null. Column 0
            // joins voucher and number, so V and 7 give <html>V7. Column 8 is amount minus taxes,
            // so 118.0 and 18.0 give 100.0 before currency formatting.
            ExpensesListLine line = m_rows.get(row);
            switch (column) {
                case 0:
                    return line.getVouchernum() != null ? ("<html>" + line.getVoucher() + line.getVouchernum().toString()) : "";
                case 1:
                    return "<html>" + Formats.DATE.formatValue(line.getDateNew());
                case 2:
                    return line.getSupplier() != null ? ("<html>" + line.getSupplier()) : "";
                case 3:
                    return "<html>" + line.getExpensesAccountName();
                case 4:
                    return line.getBillno() != null ? ("<html>" + line.getBillno()) : "";
                case 5:
                    return "<html>" + line.getDescription();
                case 6:
                    return line.getPerson();                    
                case 7:
                    return Formats.CURRENCY.formatValue(line.getDiscount());
                case 8:
                return Formats.CURRENCY.formatValue(line.getAmount() - line.getTaxes());
                case 9:
                return Formats.CURRENCY.formatValue(line.getTaxes());
                case 10:
                    return Formats.CURRENCY.formatValue(line.getAmount());
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public void clear() {
            // Fires one delete event covering the whole old range, and only when rows existed,
            // since an empty list has no range to report.
            int old = getRowCount();
            if (old > 0) {
                m_rows.clear();
                fireTableRowsDeleted(0, old - 1);
            }
        }

        public List<ExpensesListLine> getLines() {
            return m_rows;
        }

        public ExpensesListLine getRow(int index) {
            return m_rows.get(index);
        }

        public void setRow(int index, ExpensesListLine oLine) {
            m_rows.set(index, oLine);
            fireTableRowsUpdated(index, index);
        }

        public void addRow(ExpensesListLine oLine) {
            insertRow(m_rows.size(), oLine);
        }

        public void insertRow(int index, ExpensesListLine oLine) {
            m_rows.add(index, oLine);
            fireTableRowsInserted(index, index);
        }

        public void removeRow(int row) {
            m_rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Applies one fixed horizontal alignment per column and pins text to the top of the cell.
     * Unselected cells are painted with the look-and-feel's disabled text-field background, while
     * selected cells keep the selection colours set by the superclass.
     */
    private static class DataCellRenderer extends DefaultTableCellRenderer {

        private int m_iAlignment;

        public DataCellRenderer(int align) {
            m_iAlignment = align;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            JLabel aux = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            aux.setVerticalAlignment(SwingConstants.TOP);
            aux.setHorizontalAlignment(m_iAlignment);
            if (!isSelected) {
                aux.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
            }
            return aux;
        }
    }

    private void initComponents() {
        // Auto-creation is switched off here, before the constructor calls setModel, so the table
        // keeps the hand-built column model. With auto-resize off, the given widths are kept and
        // the scroll pane scrolls sideways when they exceed its width.
        jScrollPane1 = new JScrollPane();
        m_tablepolist = new JTable();
        setLayout(new BorderLayout());
        m_tablepolist.setAutoCreateColumnsFromModel(false);
        m_tablepolist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_tablepolist.setFocusable(false);
        m_tablepolist.setRequestFocusEnabled(false);
        m_tablepolist.setShowVerticalLines(false);
        jScrollPane1.setViewportView(m_tablepolist);
        add(jScrollPane1, BorderLayout.CENTER);
    }
}
