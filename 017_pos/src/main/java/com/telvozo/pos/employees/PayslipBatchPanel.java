/*
 * Swing view that lists payslip batches on the left and shows the chosen batch in an embedded
 * PayslipPanel, with buttons to create, edit, save, reload, post and delete batches. Batches come
 * from DataLogicEmployees. refreshList reloads them into batches and into a parallel model of
 * names. Each selection change runs setPayslipBatch, which reloads the full batch by id and
 * attaches each slip's employee. Edit mode is held by the visibility of editMark, and
 * updateButtons reads it together with dirty and the selected batch's id and posted flag, so each
 * state change ends in updateButtons. New batches are built from employees chosen in a finder,
 * with a day count and loan amount worked out per employee.
 */
package com.telvozo.pos.employees;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.util.FontUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

/**
 * Plugged in as a JPanelView: activate reloads the batch list each time the view is shown, and
 * deactivate always returns true, so leaving the view is never refused.
 */
public class PayslipBatchPanel extends javax.swing.JPanel implements JPanelView{
    private PayslipPanel payslipPanel;
    /**
     * Batch shown in the detail panel, as reloaded by setPayslipBatch; null when nothing is
     * selected or the reload returned no batch.
     */
    private PayslipBatch selectedPayslipBatch;
    /**
     * Last list read by refreshList; entry i here matches entry i of listModel, which holds only
     * names, so deletion and selection handling must change both together.
     */
    private List<PayslipBatch> batches;
    
    private DataLogicEmployees dataEmployees;
    private final AppView app;
    private final TicketParser ticketParser;
    private DefaultListModel listModel;
    /**
     * Set true after a new batch is created; set false whenever a batch is loaded, the list is
     * refreshed or a batch is posted. It gates the Save and Preview buttons.
     */
    private boolean dirty;
    
    /**
     * postIcon is read from btnSend after initComponents; updateButtons swaps between it and
     * cancelPostIcon according to the posted flag.
     */
    private Icon postIcon;
    private Icon cancelPostIcon;
    
    /**
     * Creates the payslip batch panel.
     * @param app
     */
    public PayslipBatchPanel(AppView app) {
        this.app = app;
        
        // Data access objects are looked up from the app by class name; a ClassCastException is
        // thrown here if a bean has another type.
        dataEmployees = (DataLogicEmployees) app.getBean("com.telvozo.pos.employees.DataLogicEmployees");
        DataLogicSystem m_dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");
        ticketParser = new TicketParser(app.getDeviceTicket(), m_dlSystem);
        
        // initComponents creates every widget used below, so it must run before the detail panel,
        // list model and icons are set up.
        initComponents();
        
        payslipPanel = new PayslipPanel();
        // jPanel1 uses BorderLayout, so this add without a constraint puts the detail panel in its
        // centre, between the button row and the footer.
        jPanel1.add(payslipPanel);
        
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Replaces the placeholder model from initComponents; refreshList fills it with batch
        // names.
        listModel = new DefaultListModel();
        jList1.setModel(listModel);
        
        postIcon = btnSend.getIcon();
        cancelPostIcon = new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/cancel.png"));
    }
    
    /**
     * Loads a batch into the view. It leaves edit mode and clears dirty, then re-reads the batch
     * by id so its slips are loaded, and fills each slip's employee from its empId. If the read
     * throws, the error is only logged and the passed-in batch stays shown; if the read returns
     * null, the panel is cleared. Called on every list selection change.
     */
    public void setPayslipBatch(PayslipBatch payslipBatch){
        selectedPayslipBatch = payslipBatch;
        dirty = false;
        setEnableEdit(false);
        if(payslipBatch != null){
            try{
                selectedPayslipBatch = dataEmployees.findPayslipBatch(payslipBatch.id);
                if(selectedPayslipBatch != null){
                    for(Payslip slip:selectedPayslipBatch.slips){
                        slip.employee = dataEmployees.findEmployeeExt(slip.empId);
                    }
                }
            }catch(BasicException ex){
                Logger.getLogger(PayslipBatchPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        payslipPanel.setPayslipBatch(selectedPayslipBatch);
        updateButtons();
    }

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.Payslips");
    }

    @Override
    public void activate() throws BasicException {
        refreshList();
    }

    @Override
    public boolean deactivate() {
        return true;
    }

    @Override
    public javax.swing.JComponent getComponent() {
        return this;
    }

    /**
     * Button rules: Send needs a saved batch (non-null id) outside edit mode. Delete and Edit need
     * an unposted batch outside edit mode, Save needs edit mode with dirty set, and Preview needs
     * any batch without unsaved changes. For example, a saved posted batch outside edit mode
     * enables only Send, shown with the cancel-post icon, and Preview.
     */
    private void updateButtons(){
        if(selectedPayslipBatch != null && selectedPayslipBatch.posted){
            btnSend.setIcon(cancelPostIcon);
        }else{
            btnSend.setIcon(postIcon);
        }
        btnSend.setEnabled(!editMark.isVisible()&&selectedPayslipBatch != null && selectedPayslipBatch.id != null);
        btnDelete.setEnabled(!editMark.isVisible() && selectedPayslipBatch != null && !(selectedPayslipBatch.posted));
        btnSave.setEnabled(dirty && editMark.isVisible());
        btnPreview.setEnabled(selectedPayslipBatch != null && !dirty);
        jBtnEdit.setEnabled(!editMark.isVisible() && selectedPayslipBatch != null && !selectedPayslipBatch.posted);
    }
    
    /**
     * editMark visibility is the edit-mode flag, so it is set before updateButtons reads it; the
     * detail panel is switched to the same mode.
     */
    private void setEnableEdit(boolean editable){
        editMark.setVisible(editable);
        payslipPanel.setEnableEdit(editable);
        updateButtons();
    }

    /**
     * Reloads all batches, rebuilds the name list and reselects by position, leaving edit mode and
     * clearing dirty. The old index is clamped: no selection becomes 0, and an index past the end
     * drops to the last entry, so index 4 with 3 batches becomes 2. With no batches it ends at -1
     * and nothing is selected. Setting the selection fires jList1ValueChanged, which loads that
     * batch. If the read fails, the name list stays empty and a notice is shown.
     */
    private void refreshList() {
        int selectedIdex = jList1.getSelectedIndex();
        listModel.clear();
        dirty = false;
        setEnableEdit(false);
        try{
            batches =dataEmployees.getPayslipBatchs();
            
            for(PayslipBatch batch:batches){
                listModel.addElement(batch.name);
            }
            
            if(selectedIdex < 0){
                selectedIdex = 0;
            }
            
            while(selectedIdex>=batches.size()){
                selectedIdex --;
            }
            if(selectedIdex >=0){
                jList1.setSelectedIndex(selectedIdex);
            }
            
            updateButtons();
        }catch(BasicException ex){
            Logger.getLogger(PayslipBatchPanel.class.getName()).log(Level.SEVERE, null, ex);
            MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotgetslipbatch"), ex);
            msg.show(this);
        }
    }
    
    /**
     * Stores the selected batch, then reloads the list, which leaves edit mode and reselects by
     * the old position. The saved batch is then reselected if indexOf finds it in the fresh list.
     * If the store throws, nothing is reloaded and a notice is shown.
     */
    private void save(){
        try{
            PayslipBatch current = selectedPayslipBatch;
            dataEmployees.savePayslipBatch(current);
            refreshList();
            int index = batches.indexOf(current);
            System.out.println("index:" + index + ", For :" + current);
            if(index >= 0){
                jList1.setSelectedIndex(index);
            }
        }catch(BasicException ex){
            Logger.getLogger(PayslipBatchPanel.class.getName()).log(Level.SEVERE, null, ex);
            MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotsaveslipbatch"), ex);
            msg.show(this);
        }
    }
    
    /**
     * Counts days from d1 to d2 in milliseconds, counting both ends: two midnights 30 days apart
     * give 30 + 1 = 31. The division truncates toward zero, so a part day is dropped, and a d2
     * that is a full day or more before d1 gives 0 or less.
     */
    private int daysBetween(long d1, long d2) {
        return (int)((d2 - d1) / (1000 * 60 * 60 * 24)) + 1;
    }
    
    /**
     * Days from the later of d1 and d2 up to d3, counting both ends, via daysBetween; when d1 and
     * d2 are equal, the else branch gives the same result. It is called with activation date,
     * period start and period end, so with all times at midnight, an employee activated on day 11
     * of a 30-day period gets 20 days.
     */
    private int getMaxDaysBetween(Date d1, Date d2, Date d3){
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        Calendar cal3 = Calendar.getInstance();
        cal1.setTime(d1);
        cal2.setTime(d2);
        cal3.setTime(d3);
        if(cal2.getTimeInMillis() > cal1.getTimeInMillis()){
            return daysBetween(cal2.getTimeInMillis(), cal3.getTimeInMillis());
        }else{
            return daysBetween(cal1.getTimeInMillis(), cal3.getTimeInMillis());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: the button row sits at the top of jPanel1 and a footer with a label
        // pair at the bottom; jPanel1 fills the centre and the scrollable batch list sits on the
        // left.
        jPanel1 = new javax.swing.JPanel();
        m_jButtons = new javax.swing.JPanel();
        jBtnAddPo = new javax.swing.JButton();
        jBtnEdit = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        jBtnCancel = new javax.swing.JButton();
        btnPreview = new javax.swing.JButton();
        btnSend = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        editMark = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<String>();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        m_jButtons.setFont(FontUtil.getPOSFont());

        jBtnAddPo.setFont(FontUtil.getPOSFont2());
        jBtnAddPo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/btnplus_24.png"))); // NOI18N
        jBtnAddPo.setToolTipText(AppLocal.getIntString("tooltip.addnewpo")
        );
        jBtnAddPo.setFocusPainted(false);
        jBtnAddPo.setFocusable(false);
        jBtnAddPo.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jBtnAddPo.setRequestFocusEnabled(false);
        jBtnAddPo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAddPoActionPerformed(evt);
            }
        });
        m_jButtons.add(jBtnAddPo);

        jBtnEdit.setFont(FontUtil.getPOSFont2());
        jBtnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sale_editline.png"))); // NOI18N
        jBtnEdit.setToolTipText(AppLocal.getIntString("tooltip.addautomaticpo")
        );
        jBtnEdit.setFocusPainted(false);
        jBtnEdit.setFocusable(false);
        jBtnEdit.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jBtnEdit.setRequestFocusEnabled(false);
        jBtnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnEditActionPerformed(evt);
            }
        });
        m_jButtons.add(jBtnEdit);

        btnSave.setFont(FontUtil.getPOSFont2());
        btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/filesave.png"))); // NOI18N
        btnSave.setToolTipText(AppLocal.getIntString("tooltip.savepo")
        );
        btnSave.setFocusPainted(false);
        btnSave.setFocusable(false);
        btnSave.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnSave.setRequestFocusEnabled(false);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        m_jButtons.add(btnSave);

        jBtnCancel.setFont(FontUtil.getPOSFont2());
        jBtnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/reload.png"))); // NOI18N
        jBtnCancel.setToolTipText(AppLocal.getIntString("tooltip.addnewpo")
        );
        jBtnCancel.setFocusPainted(false);
        jBtnCancel.setFocusable(false);
        jBtnCancel.setMargin(new java.awt.Insets(8, 14, 8, 14));
        jBtnCancel.setRequestFocusEnabled(false);
        jBtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCancelActionPerformed(evt);
            }
        });
        m_jButtons.add(jBtnCancel);

        btnPreview.setFont(FontUtil.getPOSFont2());
        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/printer24.png"))); // NOI18N
        btnPreview.setToolTipText(AppLocal.getIntString("tooltip.preview")
        );
        btnPreview.setFocusPainted(false);
        btnPreview.setFocusable(false);
        btnPreview.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnPreview.setRequestFocusEnabled(false);
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        m_jButtons.add(btnPreview);

        btnSend.setFont(FontUtil.getPOSFont2());
        btnSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/ok.png"))); // NOI18N
        btnSend.setToolTipText(AppLocal.getIntString("tooltip.send")
        );
        btnSend.setFocusPainted(false);
        btnSend.setFocusable(false);
        btnSend.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnSend.setRequestFocusEnabled(false);
        btnSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSendActionPerformed(evt);
            }
        });
        m_jButtons.add(btnSend);

        btnDelete.setFont(FontUtil.getPOSFont2());
        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/sale_delete.png"))); // NOI18N
        btnDelete.setToolTipText(AppLocal.getIntString("tooltip.delete")
        );
        btnDelete.setFocusPainted(false);
        btnDelete.setFocusable(false);
        btnDelete.setMargin(new java.awt.Insets(8, 14, 8, 14));
        btnDelete.setRequestFocusEnabled(false);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        m_jButtons.add(btnDelete);

        // Has no listener; only its visibility matters, as the edit-mode flag read by
        // updateButtons.
        editMark.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/edit.png"))); // NOI18N
        m_jButtons.add(editMark);

        jPanel1.add(m_jButtons, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 0));
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.add(jSeparator1, java.awt.BorderLayout.PAGE_START);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING));

        jLabel2.setText(AppLocal.getIntString("label.print.printExpireDate")
        );
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jPanel4.add(jLabel2);

        jLabel1.setText("0.0");
        jLabel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(java.awt.SystemColor.controlShadow), javax.swing.BorderFactory.createEmptyBorder(4, 10, 5, 10)));
        jPanel4.add(jLabel1);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
        jPanel2.add(jSeparator2, java.awt.BorderLayout.PAGE_END);

        jPanel1.add(jPanel2, java.awt.BorderLayout.PAGE_END);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 23));

        // Placeholder entries only; the constructor swaps in listModel.
        jList1.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jList1.setMinimumSize(new java.awt.Dimension(180, 80));
        jList1.setPreferredSize(new java.awt.Dimension(180, 80));
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        add(jScrollPane1, java.awt.BorderLayout.LINE_START);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Maps the list selection to a batch by index. No selection, a null batches list or an index
     * outside batches yields null, which clears the panel.
     */
    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jList1ValueChanged
        PayslipBatch payslipBatch = null;
        if(batches != null && jList1.getSelectedIndex() >= 0 && jList1.getSelectedIndex() < batches.size()){
            payslipBatch = batches.get(jList1.getSelectedIndex());
        }
        
        setPayslipBatch(payslipBatch);
    }//GEN-LAST:event_jList1ValueChanged

    /**
     * Creates a batch from employees picked in the finder; the selection and period dates are read
     * once setVisible returns. Nothing happens if no employee is picked. The batch is saved at
     * once, the list is reloaded, and the new batch is selected in edit mode with dirty set, so
     * Save is enabled for further changes.
     */
    private void jBtnAddPoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnAddPoActionPerformed
        JEmployeeFinder finder = JEmployeeFinder.getEmployeeFinder(this,dataEmployees, true);
        finder.search(null);
        finder.setVisible(true);
        
        List<EmployeeInfoExt> employees = finder.getSelectedEmployees();
        
        if(employees != null && employees.size() > 0){
            PayslipBatch batch = new PayslipBatch();
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(finder.getDateStart());
            // Name joins the localized payslip label, the full month name of the period start in
            // the default locale and its year, with hyphens.
            String name = AppLocal.getIntString("Menu.Payslip") + "-" + startCal.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.getDefault())+ "-" + startCal.get(Calendar.YEAR);
            
            try{
                String tmpName = name;
                int cur = 1;
                // Appends -1, -2 and so on until no stored batch has the name: if the base name
                // and base-1 exist, base-2 is used. Each try is one lookup in the data layer.
                while(dataEmployees.findPayslipBatchByName(tmpName) != null){
                    tmpName = name + "-" + cur;
                    cur ++;
                }
                
                name = tmpName;
                
                batch.name = name;
                batch.dateStart = finder.getDateStart();
                batch.dateEnd = finder.getDateEnd();
                for(EmployeeInfoExt emp:employees){
                    // An employee activated a full day or more after the period end gets 0 or
                    // fewer days and no slip; the batch is still saved, with no slips if every
                    // employee is skipped.
                    int days = getMaxDaysBetween(emp.getActivationDate(), finder.getDateStart(), finder.getDateEnd());
                    if(days>0){
                        // Current debt is fetched and stored on the employee before the loan is
                        // derived from it.
                        emp.setCurdebt(dataEmployees.getEmployeeDebit(emp.id));
                        Payslip slip = new Payslip();
                        slip.employee = emp;
                        slip.empId = emp.id;
                        slip.salary = (emp.salary);
                        slip.numOfDays = days;
                        // Loan deduction is the current debt capped at the salary, with missing
                        // debt read as 0: salary 1000 with debt 1500 gives 1000, and debt 300
                        // gives 300.
                        slip.loan = Math.min(emp.salary.doubleValue(), emp.getCurdebt() == null?0.0:emp.getCurdebt().doubleValue());
                        
                        batch.slips.add(slip);
                    }
                }
                
                dataEmployees.savePayslipBatch(batch);
                // With the selection cleared, refreshList selects the first entry; the lines below
                // then move the selection to the new batch, found by indexOf in the reloaded list.
                jList1.setSelectedIndex(-1);
                refreshList();
                int index = batches.indexOf(batch);
                if(index >= 0){
                    jList1.setSelectedIndex(index);
                    // Set after the selection change, because loading the batch through
                    // jList1ValueChanged resets dirty and edit mode.
                    dirty = true;
                    setEnableEdit(true);
                }
            }catch(BasicException ex){
                Logger.getLogger(PayslipBatchPanel.class.getName()).log(Level.SEVERE, null, ex);
                MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotsaveslipbatch"), ex);
                msg.show(this);
            }
        }
    }//GEN-LAST:event_jBtnAddPoActionPerformed

    /**
     * Enters edit mode only; Save stays disabled until dirty is set.
     */
    private void jBtnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnEditActionPerformed
        setEnableEdit(true);
    }//GEN-LAST:event_jBtnEditActionPerformed

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
       save();
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Drops unsaved changes by reloading everything from storage; because the selection is cleared
     * first, refreshList selects the first batch rather than the current one.
     */
    private void jBtnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnCancelActionPerformed
        jList1.setSelectedIndex(-1);
        refreshList();
    }//GEN-LAST:event_jBtnCancelActionPerformed

    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        
    }//GEN-LAST:event_btnPreviewActionPerformed

    /**
     * Asks for confirmation, then passes the selected batch to postPayslipBatch and reloads the
     * list. A posted batch is shown with the cancel-post icon on this button. Buttons are
     * refreshed whether or not posting succeeded.
     */
    private void btnSendActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSendActionPerformed
        if(selectedPayslipBatch != null){
            int resultOption = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("msg.stock_recieve"), AppLocal.getIntString("label.Warning"), JOptionPane.YES_NO_OPTION);
            if(resultOption == JOptionPane.YES_OPTION){
                try{
                    dataEmployees.postPayslipBatch(selectedPayslipBatch);
                    dirty = false;
                    refreshList();
                }catch(BasicException ex){
                    Logger.getLogger(PayslipBatchPanel.class.getName()).log(Level.SEVERE, null, ex);
                    MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotsavepodata"), ex);
                    msg.show(this);
                }
                
                updateButtons();
            }
        }
    }//GEN-LAST:event_btnSendActionPerformed

    /**
     * Deletes the selected batch after confirmation. The same index is removed from both listModel
     * and batches, which keeps them in step without a reload. The selection moves to the previous
     * entry, or to the first if the deleted one was first. Deleting index 2 selects 1, deleting
     * index 0 of three selects the new index 0, and deleting the only batch leaves -1, which
     * clears the selection.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        try{
            int selected = jList1.getSelectedIndex();
            if(selected < 0 || selectedPayslipBatch == null){
                return;
            }
            
            int resultOption = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("msg.stock_recieve"), AppLocal.getIntString("label.Warning"), JOptionPane.YES_NO_OPTION);
            if(resultOption == JOptionPane.YES_OPTION){
                // The store delete runs first; if it throws, neither list is touched and a notice
                // is shown.
                dataEmployees.deletePayslipBatch(selectedPayslipBatch.id);
                listModel.remove(selected);
                batches.remove(selected);
                if(--selected < 0 && batches.size() >0){
                    selected = 0;
                }
                jList1.setSelectedIndex(selected);
            }
        }catch(BasicException ex){
            Logger.getLogger(PayslipBatchPanel.class.getName()).log(Level.SEVERE, null, ex);
            MessageInf msg = new MessageInf(MessageInf.SGN_NOTICE, AppLocal.getIntString("message.cannotsavepodata"), ex);
            msg.show(this);
        }
    }//GEN-LAST:event_btnDeleteActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSend;
    private javax.swing.JLabel editMark;
    private javax.swing.JButton jBtnAddPo;
    private javax.swing.JButton jBtnCancel;
    private javax.swing.JButton jBtnEdit;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JList<String> jList1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel m_jButtons;
    // End of variables declaration//GEN-END:variables
}
