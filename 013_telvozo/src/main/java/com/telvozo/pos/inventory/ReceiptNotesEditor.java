/*
 * Edits one receipt-note group, made of a name plus a list of notes, and packs it into a flat
 * array for saving. Each note has a name, price, color and order. The framework drives it through
 * the EditorRecord calls: writeValueEOF, writeValueInsert, writeValueEdit or writeValueDelete load
 * or clear the form, and createValue reads it back. Loading goes through fillNotesList, which
 * fetches the notes for the current id into m_notelist and pushes them into the list model. The
 * add and delete buttons edit m_notelist in place using m_selNote, the note that selectNoteBox
 * last showed in the edit boxes, and each change marks the shared DirtyManager dirty.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.gui.JListNavigator;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.ListCellRendererBasic;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.TableDefinition;
import com.telvozo.data.user.BrowsableEditableData;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.data.user.EditorRecord;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;

public class ReceiptNotesEditor extends JPanel implements EditorRecord {

    /**
     * Shared with the browsing framework. Name edits and every add or delete of a note set it
     * dirty, so the record is offered for saving.
     */
    private DirtyManager m_dirty;
    private DataLogicSales m_dlSales;
    /**
     * Table definition whose column 1 gives the text shown for each record in the navigator list
     * built by activate.
     */
    private TableDefinition treceiptnotes;

    /**
     * Model behind m_jValuesList. fillNotesList refreshes it from m_notelist, and the delete
     * handler removes notes from it as well as from the list.
     */
    private ComboBoxValModel m_NoteModel;

    /**
     * Notes of the record in the form. createValue serializes exactly this list, so it must be
     * non-null when createValue runs; fillNotesList sets it on every successful load.
     */
    private List<ReceiptNoteInfo> m_notelist;
    /**
     * Note last shown in the edit boxes, or null after a clear. The add handler edits it in place
     * and the delete handler removes it.
     */
    private ReceiptNoteInfo m_selNote = null;

    /**
     * Id of the record being edited, or null for a new one. When it is null, fillNotesList loads
     * nothing and createValue makes a fresh UUID.
     */
    private Object m_oId;

    /** Creates new form ReceiptNotesEditor */
    public ReceiptNotesEditor(DataLogicSales dlSales, DirtyManager dirty) {

        // initComponents must run before the name field and the color box are touched below,
        // because it is what creates them.
        m_dlSales = dlSales;
        m_dirty = dirty;

        // El modelo de datos de receiptnotes
        treceiptnotes = dlSales.getTableReceiptNotes();

        // Inicializo todos los componentes
        initComponents();

        m_NoteModel = new ComboBoxValModel();

        // Los eventos...
        m_jName.getDocument().addDocumentListener(m_dirty);
        // A null first entry lets the box show no color; selectNoteBox(null) selects it to clear
        // the choice.
        m_jColor.addItem(null);
        List<String> colors = Utilities.getInstance().getColorListRes();
        for (String c : colors) {
            m_jColor.addItem(c);
        }

        // inicializo todo
        writeValueEOF();
    }

    public TableDefinition getTableDefinition() {
        return treceiptnotes;
    }

    /**
     * Builds a navigator list over the browsed data, rendering each row from column 1 of the table
     * definition, and docks it on the west side of the editor panel. Each call adds another
     * navigator to that panel.
     */
    public void activate(BrowsableEditableData bd) throws BasicException {
        ListCellRenderer cr = new ListCellRendererBasic(treceiptnotes.getRenderStringBasic(new int[]{1}));

        if (cr != null) {
            JListNavigator nl = new JListNavigator(bd);
            nl.setCellRenderer(cr);
            m_jContEditor.add(nl, BorderLayout.WEST);
        }
    }

    /**
     * Clears the form to the empty, read-only state used when no record is current. With m_oId
     * null, fillNotesList installs an empty list without a database call.
     */
    public void writeValueEOF() {

        m_oId = null;
        m_jName.setText(null);
        m_notelist = null;
        fillNotesList();

        enableComponents(false);
    }
    /**
     * Clears the form the same way as writeValueEOF, but also blanks the note edit boxes and
     * enables the fields so a new group can be typed.
     */
    public void writeValueInsert() {

        m_oId = null;
        m_jName.setText(null);
        m_notelist = null;
        fillNotesList();

        selectNoteBox(null);

        enableComponents(true);
    }
    /**
     * value is the record row, with the id at index 0 and the name at index 1. Only these two are
     * shown, and the fields stay disabled while the record awaits removal.
     */
    public void writeValueDelete(Object value) {

        Object[] values = (Object[]) value;

        m_oId = values[0];
        m_jName.setText(Formats.STRING.formatValue(values[1]));

        enableComponents(false);
    }
    /**
     * Takes the id and name from the row, then reloads the notes for that id. m_oId must be set
     * before fillNotesList runs, since that is the id it loads by.
     */
    public void writeValueEdit(Object value) {

        Object[] values = (Object[]) value;

        m_oId = values[0];
        m_jName.setText(Formats.STRING.formatValue(values[1]));

        fillNotesList();

        enableComponents(true);
    }

    /**
     * Layout of the result: index 0 is the id, 1 the group name, 2 the note count, then four slots
     * per note (name, price, color, order). With two notes the array has 2*4+3 = 11 slots: the
     * first note fills 3..6 and the second 7..10.
     */
    public Object createValue() throws BasicException {

        Object[] values = new Object[m_notelist.size() * 4 + 3];

        int i = 3; // empiezo en la cuarta

        // A new record gets a random UUID string as its id; an existing one keeps m_oId.
        values[0] = m_oId == null ? UUID.randomUUID().toString() : m_oId;
        values[1] = m_jName.getText();
        values[2] = m_notelist.size();

        for (ReceiptNoteInfo r: m_notelist) {
            values[i++] = r.getName();
            values[i++] = r.getPrice();
            values[i++] = r.getColor();
            values[i++] = r.getOrder();
        }

        return values;
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Switches the group name, the note list and the four note edit boxes on or off together.
     */
    private void enableComponents(boolean bValue) {

        m_jName.setEnabled(bValue);


        m_jValuesList.setEnabled(bValue);
        m_jValue.setEnabled(bValue);
        m_jPrice.setEnabled(bValue);
        m_jColor.setEnabled(bValue);
        m_jOrder.setEnabled(bValue);
    }

    /**
     * Reloads m_notelist for the current id and refreshes the list display. An empty id string,
     * meaning no record, yields an empty list with no database call. Otherwise the notes come from
     * DataLogicSales.
     */
    private void fillNotesList() {

        String tid = m_oId != null ? m_oId.toString()  : "";
        m_jValuesList.removeAll();
        try {
            m_notelist  = "".equals(tid) ? new ArrayList<ReceiptNoteInfo>() : m_dlSales.getReceiptNoteValues(tid);
        } catch (BasicException e) {
            m_notelist.clear();
        }

        m_NoteModel.refresh(m_notelist);
        m_jValuesList.setModel(m_NoteModel);

        // With one or more notes, the first is selected in the list and copied into the edit
        // boxes. With none, the boxes keep whatever text they held before.
        if (m_notelist.size() > 0) {
            m_jValuesList.setSelectedIndex(0);
            selectNoteBox(m_notelist.get(0));
        }
        m_jValuesList.updateUI();
    }

    /**
     * Records info as the current note for the add and delete handlers and shows its fields,
     * formatting price as currency and order as an integer. Passing null clears all four boxes and
     * the color choice.
     */
    protected void selectNoteBox(ReceiptNoteInfo info) {
        m_selNote = info;
        if (info != null) {
            m_jValue.setText(info.getName());
            m_jPrice.setText(Formats.CURRENCY.formatValue(info.getPrice()));
            m_jColor.setSelectedItem(info.getColor());
            m_jOrder.setText(Formats.INT.formatValue(info.getOrder()));
        } else {
            m_jValue.setText(null);
            m_jPrice.setText(null);
            m_jColor.setSelectedItem(null);
            m_jOrder.setText(null);
        }

    }

    /**
     * Left empty; the form is reloaded only through the writeValue methods.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void createValueOnUpdate(Object value) throws BasicException {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form. The top area holds the navigator slot and the group name. Below it, a
        // panel placed by absolute bounds holds the note list on the left and, on the right, the
        // note edit boxes with the add and delete buttons.
        m_jPanelAreas = new javax.swing.JPanel();
        m_jContEditor = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        m_jName = new javax.swing.JTextField();
        m_jPanelProducts = new javax.swing.JPanel();
        m_jAddProducts = new javax.swing.JPanel();
        m_jbtnAdd = new javax.swing.JButton();
        m_jbtnDel = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        m_jPrice = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        m_jValue = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        m_jOrder = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        m_jColor = new javax.swing.JComboBox<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        m_jValuesList = new javax.swing.JList<ReceiptNoteInfo>();

        setLayout(new java.awt.BorderLayout(0, 5));

        m_jPanelAreas.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        m_jContEditor.setLayout(new java.awt.BorderLayout());

        jLabel2.setText(AppLocal.getIntString("Label.Name")); // NOI18N

        org.jdesktop.layout.GroupLayout m_jPanelAreasLayout = new org.jdesktop.layout.GroupLayout(m_jPanelAreas);
        m_jPanelAreas.setLayout(m_jPanelAreasLayout);
        m_jPanelAreasLayout.setHorizontalGroup(
            m_jPanelAreasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_jPanelAreasLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(m_jContEditor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 210, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(m_jName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        m_jPanelAreasLayout.setVerticalGroup(
            m_jPanelAreasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_jPanelAreasLayout.createSequentialGroup()
                .add(m_jPanelAreasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(m_jPanelAreasLayout.createSequentialGroup()
                        .add(8, 8, 8)
                        .add(m_jContEditor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(m_jPanelAreasLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(jLabel2))
                    .add(m_jPanelAreasLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(m_jName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(m_jPanelAreas, java.awt.BorderLayout.PAGE_START);

        m_jPanelProducts.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // With a null layout, the two children added below are placed only by their setBounds
        // calls.
        m_jPanelProducts.setLayout(null);

        m_jAddProducts.setMinimumSize(new java.awt.Dimension(100, 0));
        m_jAddProducts.setPreferredSize(new java.awt.Dimension(252, 0));

        m_jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/plus.png"))); // NOI18N
        m_jbtnAdd.setFocusPainted(false);
        m_jbtnAdd.setFocusable(false);
        m_jbtnAdd.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jbtnAdd.setRequestFocusEnabled(false);
        m_jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jbtnAddActionPerformed(evt);
            }
        });

        m_jbtnDel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/minus.png"))); // NOI18N
        m_jbtnDel.setFocusPainted(false);
        m_jbtnDel.setFocusable(false);
        m_jbtnDel.setMargin(new java.awt.Insets(2, 8, 2, 8));
        m_jbtnDel.setRequestFocusEnabled(false);
        m_jbtnDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jbtnDelActionPerformed(evt);
            }
        });

        jLabel8.setText(AppLocal.getIntString("label.price")); // NOI18N

        m_jPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel4.setText(AppLocal.getIntString("label.value")); // NOI18N

        jLabel10.setText(AppLocal.getIntString("label.prodorder")); // NOI18N

        m_jOrder.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel7.setText(AppLocal.getIntString("label.color")); // NOI18N

        m_jColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jColorActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout m_jAddProductsLayout = new org.jdesktop.layout.GroupLayout(m_jAddProducts);
        m_jAddProducts.setLayout(m_jAddProductsLayout);
        m_jAddProductsLayout.setHorizontalGroup(
            m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_jAddProductsLayout.createSequentialGroup()
                .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(m_jAddProductsLayout.createSequentialGroup()
                        .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                        .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(m_jAddProductsLayout.createSequentialGroup()
                                .add(m_jbtnAdd)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(m_jbtnDel))
                            .add(m_jPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(m_jValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(m_jAddProductsLayout.createSequentialGroup()
                        .add(jLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                        .add(0, 0, 0)
                        .add(m_jOrder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(120, 120, 120)))
                .addContainerGap(30, Short.MAX_VALUE))
            .add(m_jAddProductsLayout.createSequentialGroup()
                .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, m_jAddProductsLayout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(m_jColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(116, 116, 116))
        );
        m_jAddProductsLayout.setVerticalGroup(
            m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(m_jAddProductsLayout.createSequentialGroup()
                .addContainerGap()
                .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(m_jValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(m_jPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(m_jAddProductsLayout.createSequentialGroup()
                        .add(15, 15, 15)
                        .add(jLabel7))
                    .add(m_jAddProductsLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(m_jColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(m_jOrder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(m_jAddProductsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(m_jbtnAdd)
                    .add(m_jbtnDel))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        m_jPanelProducts.add(m_jAddProducts);
        m_jAddProducts.setBounds(230, 60, 380, 220);

        // Single selection keeps getSelectedValue pointing at the one note shown in the edit
        // boxes.
        m_jValuesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_jValuesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                m_jValuesListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(m_jValuesList);

        m_jPanelProducts.add(jScrollPane1);
        jScrollPane1.setBounds(10, 10, 200, 290);

        add(m_jPanelProducts, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the four edit boxes, then either updates a note or appends one. The selected note is
     * updated in place only if it is still in the list and the typed name equals its name; any
     * other name adds a new note. For example, with "Lemon" selected, changing only its price
     * updates it, while typing "Lime" appends a second note and leaves "Lemon" unchanged. All
     * parsing happens before the list is touched, so a parse error shows a danger message and
     * changes nothing.
     */
    private void m_jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jbtnAddActionPerformed

        try {


            String value = (String) Formats.STRING.parseValue(m_jValue.getText());
            Double price = (Double) Formats.CURRENCY.parseValue(m_jPrice.getText());
            String color = (String) m_jColor.getSelectedItem();
            Integer order = (Integer) Formats.INT.parseValue(m_jOrder.getText());

            if (m_notelist.contains(m_selNote) && (value.equals(m_selNote.getName()))) {
                ReceiptNoteInfo r = m_notelist.get(m_notelist.indexOf(m_selNote));
                r.setName(value);
                r.setPrice(price);
                r.setColor(color);
                r.setOrder(order);
            } else {
                ReceiptNoteInfo r = new ReceiptNoteInfo(value, price, color, order);
                m_notelist.add(r);
            }

            // Clears the boxes and m_selNote, so the next add appends a new note instead of
            // overwriting the same one.
            selectNoteBox(null);
            m_dirty.setDirty(true);
            m_jValuesList.updateUI();

        } catch (BasicException e) {
            JMessageDialog.showMessage(this, new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotaddproduct"), e));
        }

    }//GEN-LAST:event_m_jbtnAddActionPerformed

    /**
     * Removes the note shown in the edit boxes from both the list and the model. If notes remain,
     * it replays a non-adjusting selection event so the boxes show whatever the list now has
     * selected.
     */
    private void m_jbtnDelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jbtnDelActionPerformed

        if (m_selNote != null  && m_notelist.contains(m_selNote)) {
            m_notelist.remove(m_selNote);
            m_NoteModel.del(m_selNote);
            m_jValuesList.updateUI();
            m_dirty.setDirty(true);

            if (m_notelist.size() > 0)
                m_jValuesListValueChanged(new ListSelectionEvent(this, 0, 0, false));
        }

    }//GEN-LAST:event_m_jbtnDelActionPerformed

    /**
     * Ignores events fired while the selection is still adjusting. A cleared selection leaves the
     * boxes unchanged rather than blanking them.
     */
    private void m_jValuesListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_m_jValuesListValueChanged

        if (!evt.getValueIsAdjusting()) {
            ReceiptNoteInfo r = m_jValuesList.getSelectedValue();
            if (r != null) {
                selectNoteBox(r);
            }
        }

    }//GEN-LAST:event_m_jValuesListValueChanged

    /**
     * The chosen color is read only when the add button is pressed, so nothing happens on
     * selection.
     */
    private void m_jColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jColorActionPerformed
    }//GEN-LAST:event_m_jColorActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel m_jAddProducts;
    private javax.swing.JComboBox<String> m_jColor;
    private javax.swing.JPanel m_jContEditor;
    private javax.swing.JTextField m_jName;
    private javax.swing.JTextField m_jOrder;
    private javax.swing.JPanel m_jPanelAreas;
    private javax.swing.JPanel m_jPanelProducts;
    private javax.swing.JTextField m_jPrice;
    private javax.swing.JTextField m_jValue;
    private javax.swing.JList<ReceiptNoteInfo> m_jValuesList;
    private javax.swing.JButton m_jbtnAdd;
    private javax.swing.JButton m_jbtnDel;
    // End of variables declaration//GEN-END:variables

}
