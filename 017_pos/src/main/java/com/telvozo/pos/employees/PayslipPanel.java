/*
 * Shows one payslip batch as an eight-column table and lets the user change days, allowance and
 * deduction, or delete a row, but only while editing is on and the batch is not posted. The inner
 * table model reads and writes the shared payslipBatch directly, so edits and deletions change the
 * batch's own slip list. setPayslipBatch reloads every row, and setEnableEdit repaints so the
 * delete icon in the last column appears or disappears. Each edit recomputes salary on a 30-day
 * basis, clamps deduction and loan, and stores net on the payslip.
 */
package com.telvozo.pos.employees;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.FontUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class PayslipPanel extends javax.swing.JPanel
{
    private Icon iconDeleteRow;
    private PayslipBatch payslipBatch;
    private PaslipTableModel tableModel;
    private boolean enableEdit;
    
    
    /** Creates new form PayslipPanel */
    public PayslipPanel()
    {
        initComponents();
        
        // Loaded once from the classpath and drawn in column 7 of every row while rows can be
        // deleted.
        iconDeleteRow  = new ImageIcon(getClass().getClassLoader().getResource("com/telvozo/images/editdelete.png"));

        tableModel   = new PaslipTableModel();
        jTable1.setModel(tableModel);
        
        // Built by hand so each column has a fixed model index and preferred width; indices 0 to 7
        // match the switch cases in the table model.
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        
        TableColumn c = new TableColumn(0, 110);
        c.setHeaderValue(AppLocal.getIntString("label.employee"));
        columns.addColumn(c);
        
        c = new TableColumn(1, 50);
        c.setHeaderValue(AppLocal.getIntString("label.num_of_days"));
        columns.addColumn(c);
        
        c = new TableColumn(2, 70);
        c.setHeaderValue(AppLocal.getIntString("label.salary"));
        columns.addColumn(c);
        
        c = new TableColumn(3, 70);
        c.setHeaderValue(AppLocal.getIntString("label.allowance"));
        columns.addColumn(c);
        
        c = new TableColumn(4, 70);
        c.setHeaderValue(AppLocal.getIntString("label.deduction"));
        columns.addColumn(c);
        
        c = new TableColumn(5, 70);
        c.setHeaderValue(AppLocal.getIntString("label.loan"));
        columns.addColumn(c);
        
        c = new TableColumn(6, 70);
        c.setHeaderValue(AppLocal.getIntString("label.net_salary"));
        columns.addColumn(c);
        
        // Fixed 34-pixel column with an empty header that holds only the delete icon; the model
        // returns null as its value.
        c = new TableColumn(7, 34);
        c.setMaxWidth(34);
        c.setMinWidth(34);
        c.setHeaderValue("");
        columns.addColumn(c);
        
        c.setCellRenderer(new DefaultTableCellRenderer() {
            
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                setHorizontalAlignment(SwingConstants.CENTER);
                setVerticalAlignment(SwingConstants.CENTER);
                Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Same three checks as the click handler, so the icon shows exactly when a click
                // on it would delete the row.
                if (enableEdit && payslipBatch != null && payslipBatch.posted == false) {
                    setIcon(iconDeleteRow);
                } else {
                    setIcon(null);
                }
                return ret;
            }
        });
        
        // Replaces the columns that setModel built from the model, so it must come after setModel.
        jTable1.setColumnModel(columns);
        // With reordering off, view column indexes equal model indexes, which the click handler
        // relies on when it compares against 7.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setRowHeight(40);
        jTable1.setIntercellSpacing(new Dimension(0, 1));
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        JTableHeader th = jTable1.getTableHeader();
        th.setFont(FontUtil.getTableFont());
        if(FontUtil.getTableColor() != null)
        {
        }        
        
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (enableEdit && payslipBatch != null && payslipBatch.posted == false) {
                    // columnAtPoint gives a view index, or -1 outside any column, so a miss never
                    // matches 7.
                    int col = jTable1.columnAtPoint(e.getPoint());
                    if (col == 7) {
                        int row = jTable1.rowAtPoint(e.getPoint());
                        // rowAtPoint returns -1 for a click below the last row.
                        if (row >= 0) {
                            // Deletes straight from the batch's slip list with no confirmation.
                            tableModel.removeRow(row);
                        }
                    }
                }
                
            }
        });
    }
    
    public void setPayslipBatch(PayslipBatch payslipBatch) {
        this.payslipBatch = payslipBatch;
        // Rereads the row count and all values; a null batch shows zero rows.
        tableModel.fireTableDataChanged();
    }
    
    public void setEnableEdit(boolean editable) {
        this.enableEdit = editable;
        // Repaint lets the renderer re-check the flag; isCellEditable reads it on each edit
        // attempt.
        repaint();
    }
    
    
    private class PaslipTableModel extends AbstractTableModel
    {
        
        public int getRowCount()
        {
            // Zero rows when there is no batch, so getValueAt and setValueAt are never asked for a
            // row of a null batch.
            return payslipBatch != null ? payslipBatch.slips.size() : 0;
        }
        
        
        public int getColumnCount()
        {
            return 8;
        }
        
        
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Payslip payslip = payslipBatch.slips.get(rowIndex);
            switch(columnIndex)
            {
                case 0:
                    return payslip.employee.name;
                case 1:
                    return payslip.numOfDays;
                case 2:
                    return payslip.salary;
                case 3:
                    return payslip.allowance;
                case 4:
                    return payslip.deduction;
                case 5:
                    return payslip.loan;
                case 6:
                    // Computed from the employee's base salary, not the stored payslip values;
                    // salary 3000, 15 days, allowance 100, deduction 50, loan 0 gives 1500 + 100 -
                    // 50 = 1550, and net 1234.3 becomes round(2468.6) / 2 = 1234.5.
                    double net = payslip.employee.salary * payslip.numOfDays / 30 + payslip.allowance - payslip.deduction - payslip.loan;
                    // rounded to the nearest half unit
                    return Math.round(net * 2) / 2d;
            }
            return null;
        }
        
        
        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            Payslip payslip = payslipBatch.slips.get(rowIndex);
            // The edited value is parsed from its string form and its sign dropped, so -5 becomes
            // 5; non-numeric text makes parseDouble throw out of this call.
            double dValue = Math.abs(Double.parseDouble(value.toString()));
            switch(columnIndex)
            {
                case 1:
                    payslip.numOfDays = dValue;
                    break;
                case 3:
                    payslip.allowance = dValue;
                    break;
                case 4:
                    // Capped here against the salary from before this edit; the recompute below
                    // clamps it again against the new salary.
                    payslip.deduction = Math.max(0, Math.min(payslip.salary + payslip.allowance, dValue));
                    break;
                case 5:
                    payslip.loan = Math.max(0, Math.min(dValue, payslip.salary + payslip.allowance - payslip.deduction));
                    break;
            }
            // The employee's current debt is the ceiling for the loan, or 0 when it is null.
            double loan = payslip.employee.curdebt != null ? payslip.employee.curdebt : 0;
            // Base salary is prorated over 30 days: 3000 with 10 days gives 1000.
            payslip.salary =  payslip.employee.salary * payslip.numOfDays / 30;
            payslip.deduction = Math.max(0, Math.min(payslip.salary + payslip.allowance, payslip.deduction));
            // Loan is reset to the smaller of debt and remaining pay, so any value set in case 5
            // is replaced; salary 1000, allowance 200, deduction 300, debt 1500 gives loan
            // min(1500, 900) = 900 and net 0.
            payslip.loan = Math.max(0, Math.min(loan, payslip.salary + payslip.allowance - payslip.deduction));
            payslip.net = payslip.salary + payslip.allowance - payslip.deduction - payslip.loan;
            // Repaints the whole row so the derived salary and net columns show the new figures.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
        
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if (!enableEdit) {
                return false;
                
            }
            if (payslipBatch == null) {
                return false;
            }
            if (payslipBatch.posted) {
                return false;
                
            }
            if (rowIndex > payslipBatch.slips.size()) {
                return false;
            }
            // Only days (1), allowance (3) and deduction (4) can be typed into.
            return columnIndex != 0 && columnIndex != 2 && columnIndex < 5;
        }
        
        /**
         * Double columns get JTable's numeric editor, so setValueAt receives a number whose string
         * form parses cleanly.
         */
        public Class getColumnClass(int colIndex)
        {
            switch(colIndex)
            {
                case 0:
                    return String.class;
                case 7:
                    return Object.class;
            }
            return Double.class;
        }

        public void removeRow(int row) {
            // Removes from the batch's list itself, then tells the table which row went away.
            payslipBatch.slips.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    // End of variables declaration//GEN-END:variables
    
}
