/*
 * Shows a read-only, scrollable list of TicketsEditLogInfo entries under a localized title, with
 * date, user, notes and total headers. Every public change goes through the inner TableModel,
 * which updates its list and fires the matching table event. addLine, deleteLine and setLine then
 * move the single-row selection through setSelectedIndex, which also scrolls the table so the row
 * is visible. goUp and goDown step that selection one row and clamp it at the ends.
 */
package com.telvozo.pos.sales;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class JPreviousEditsLine extends javax.swing.JPanel {
    
    /**
     * One formatter is shared by every instance and is read from getValueAt. It gives day,
     * abbreviated month, four-digit year, two spaces, then 24-hour time.
     */
    private static DateFormat m_simpledate = new SimpleDateFormat("dd-MMM-yyyy  HH:mm:ss");

    /**
     * The model behind m_table. Rows must be changed through it so that the table gets row events
     * and repaints.
     */
    private TableModel m_lines;
    
    /** Creates new form JPreviousEditsLine */
    public JPreviousEditsLine() {
        
        // Must run first, because it creates m_table, which the rest of the constructor
        // configures.
        initComponents();
        
        // Configuracion del Table Header
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        
        // A single left-aligned header renderer is shared by all columns, whatever their cell
        // alignment.
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        
        TableColumn col;
        
        // The arguments are model index, width in pixels, cell renderer and editor. The editors
        // never open, because isCellEditable always returns false.
        col = new TableColumn(0, 150, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        col.setHeaderValue(AppLocal.getIntString("label.editdate"));
        col.setHeaderRenderer(headerRenderer);
        columns.addColumn(col);
        
        col = new TableColumn(1, 120, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        col.setHeaderValue(AppLocal.getIntString("label.user"));
        col.setHeaderRenderer(headerRenderer);
        columns.addColumn(col);
        
        col = new TableColumn(2, 200, new DataCellRenderer(SwingConstants.LEFT), new DefaultCellEditor(new JTextField()));
        col.setHeaderValue(AppLocal.getIntString("label.notes"));
        col.setHeaderRenderer(headerRenderer);
        columns.addColumn(col);
        
        // The total column is right-aligned so that currency values line up.
        col = new TableColumn(3, 100, new DataCellRenderer(SwingConstants.RIGHT), new DefaultCellEditor(new JTextField()));
        col.setHeaderValue(AppLocal.getIntString("label.totalcash"));
        col.setHeaderRenderer(headerRenderer);
        columns.addColumn(col);
        
        m_table.setColumnModel(columns);
        m_table.getTableHeader().setReorderingAllowed(false);
        
        // Tall rows leave room for the HTML cell text, which the renderer pins to the top of each
        // cell.
        m_table.setRowHeight(40);
        // No horizontal gap between cells and a one-pixel gap between rows, so only the row
        // separators show.
        m_table.setIntercellSpacing(new Dimension(0, 1));
        
        m_lines = new TableModel();
        m_table.setModel(m_lines);
        
        // Fixes the preferred width. A height of 0 leaves the height to the parent layout.
        setPreferredSize(new Dimension(572, 0));
    }
    
    public void clear() {
        m_lines.clear();
    }
    
    /**
     * Appends the entry, then selects and scrolls to the new last row.
     */
    public void addLine(TicketsEditLogInfo i){
        m_lines.addRow(i);
        setSelectedIndex(m_lines.getRowCount() - 1);
    }
    
    /**
     * After removal, the selection goes to the row that moved into the deleted slot, or else to
     * the new last row. Example: with 3 rows, deleting index 2 leaves 2 rows, so index is clamped
     * to 1. Deleting the only row gives -1, so nothing is selected. A bad index makes
     * ArrayList.remove throw before anything changes.
     */
    public void deleteLine(int index){

        m_lines.removeRow(index);
        
        if (index >= m_lines.getRowCount()) {
            index = m_lines.getRowCount() - 1;
        }
        if (index >=0 && index < m_lines.getRowCount()) {
            setSelectedIndex(index);
        }
    }
    
    /**
     * Replaces the entry in place and selects it. The index must already exist.
     */
    public void setLine(int index, TicketsEditLogInfo i) {
        m_lines.setRow(index, i);
        setSelectedIndex(index);
    }
    
    public TicketsEditLogInfo getLine(int index) {
        return m_lines.getRow(index);
    }
    
    /**
     * Returns the model's own list, not a copy. Changes made through it fire no table events.
     */
    public List<TicketsEditLogInfo> getLines(){
        return m_lines.getLines();
    }
    
    public int getCount() {
        return m_lines.getRowCount();
    }
    
    public int getSelectedRow() {
        return m_table.getSelectedRow();
    }
    
    /**
     * Selects exactly one row. getCellRect with spacing included gives its bounds, and
     * scrollRectToVisible makes the enclosing scroll pane bring it into view.
     */
    public void setSelectedIndex(int i) {
        m_table.getSelectionModel().setSelectionInterval(i, i);
        // Para que se vea el final de la lista
        java.awt.Rectangle oRect = m_table.getCellRect(i, 0, true);
        m_table.scrollRectToVisible(oRect);
    }
    
    /**
     * Starts from the highest selected row. With no selection it goes to row 0; otherwise it goes
     * to the next row, held at the last one. Example: with 5 rows and row 4 selected, i becomes 5,
     * is clamped back to 4 and stays. On an empty table the guard skips selection.
     */
    public void goDown() {
        
        int i = m_table.getSelectionModel().getMaxSelectionIndex();
        if (i < 0) {
            i = 0;
        } else {
            i++;
            if (i >= m_lines.getRowCount()) {
                i = m_lines.getRowCount() - 1;
            }
        }
        if (i >= 0 && i < m_lines.getRowCount()) {
            setSelectedIndex(i);
        }
    }
    /**
     * Starts from the lowest selected row. With no selection it goes to the last row; otherwise it
     * goes to the previous row, held at 0. On an empty table i is -1, so the guard skips
     * selection.
     */
    public void goUp() {
        
        int i = m_table.getSelectionModel().getMinSelectionIndex();
        if (i < 0) {
            i = m_lines.getRowCount() - 1;
        } else {
            i--;
            if (i < 0) {
                i = 0;
            }
        }
        if (i >= 0 && i < m_lines.getRowCount()) {
            setSelectedIndex(i);
        }
    }
    
    /**
     * A list-backed model with no editing. Each mutator changes m_rows first and then fires the
     * event for exactly the affected rows.
     */
    private static class TableModel extends javax.swing.table.AbstractTableModel {
        
        private java.util.ArrayList<TicketsEditLogInfo> m_rows;
        
        /** Creates a new instance of TableModel */
        public TableModel() {
            m_rows = new java.util.ArrayList<>();
        }
        
        public int getRowCount() {
            return m_rows.size();
        }
        public int getColumnCount() {
            return 3;
        }
        /**
         * The header text comes from the column model set in the constructor, so this name is
         * never shown.
         */
        public String getColumnName(int column) {
            return "a";
        }
        /**
         * The "<html>" prefix makes the renderer's JLabel lay out each value as HTML rather than
         * plain text.
         */
        public Object getValueAt(int row, int column) {
            TicketsEditLogInfo i = m_rows.get(row);
            
            switch (column) {
                case 0:
                    return "<html>" + JPreviousEditsLine.m_simpledate.format(i.getEditDate());
                case 1:
                    return "<html>" + i.getPeopleName();
                case 2:
                    return "<html>" + Formats.STRING.formatValue(i.getNotes());
                case 3:
                    return "<html>" + Formats.CURRENCY.formatValue(i.getTotal());
                default:
                    return null;
            }
        }
        
        public boolean isCellEditable(int row, int column) {
            return false;
        }
        
        /**
         * The event is skipped on an empty model, since there is no range 0..old-1 to report.
         */
        public void clear() {
            int old = getRowCount();
            if (old > 0) {
                m_rows.clear();
                fireTableRowsDeleted(0, old - 1);
            }
        }
        
        public List<TicketsEditLogInfo> getLines() {
            return m_rows;
        }
        
        public TicketsEditLogInfo getRow(int index) {
            return m_rows.get(index);
        }
        
        public void setRow(int index, TicketsEditLogInfo oLine) {
            m_rows.set(index, oLine);
            fireTableRowsUpdated(index, index);
        }
        
        /**
         * Appending is an insert at the current size, so it fires the same insert event.
         */
        public void addRow( TicketsEditLogInfo oLine) {
            insertRow(m_rows.size(), oLine);
        }
        
        public void insertRow(int index, TicketsEditLogInfo oLine) {
            m_rows.add(index, oLine);
            fireTableRowsInserted(index, index);
        }
        
        /**
         * ArrayList.remove shifts later rows up by one. The event is fired after removal, so
         * listeners see the new count.
         */
        public void removeRow(int row) {
            m_rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
    }
    
    /**
     * Reuses DefaultTableCellRenderer's label and sets the horizontal alignment per column. Text
     * is pinned to the top of the tall rows.
     */
    private static class DataCellRenderer extends DefaultTableCellRenderer {
        
        private int m_iAlignment;
        
        /**
         * Creates a new instance of DataCellRenderer
         */
        public DataCellRenderer(int align) {
            m_iAlignment = align;
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, which is a JLabel, so the cast holds.
            JLabel aux = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            aux.setVerticalAlignment(SwingConstants.TOP);
            aux.setHorizontalAlignment(m_iAlignment);
            // Selected cells keep the selection colors set by super. Other cells take the look and
            // feel's disabled text field background.
            if (!isSelected) {
                aux.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
            }
            return aux;
        }
    }
    
    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable m_table;
    
    
    /**
     * Puts the table in a scroll pane in the center and a title label in a padded panel at the
     * top.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        m_table = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 10));
        setLayout(new java.awt.BorderLayout());

        // Must stay false. Otherwise setModel in the constructor would rebuild the columns from
        // the model and drop the custom widths, renderers and headers.
        m_table.setAutoCreateColumnsFromModel(false);
        // Columns keep their fixed pixel widths; the scroll pane scrolls horizontally when they
        // exceed the view.
        m_table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // The table never takes keyboard focus. Row movement is driven by goUp and goDown.
        m_table.setFocusable(false);
        m_table.setRequestFocusEnabled(false);
        m_table.setShowVerticalLines(false);
        jScrollPane1.setViewportView(m_table);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 10, 1));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // The font family is read from the font.name config property. Style 1 is bold, and the
        // size is 14.
        jLabel1.setFont(new java.awt.Font(com.telvozo.pos.forms.AppConfig.getInstance().getProperty("font.name"), 1, 14));
        jLabel1.setText(com.telvozo.pos.forms.AppLocal.getIntString("label.previousedits")); // NOI18N
        jPanel1.add(jLabel1, java.awt.BorderLayout.PAGE_START);

        add(jPanel1, java.awt.BorderLayout.NORTH);
    }
}
