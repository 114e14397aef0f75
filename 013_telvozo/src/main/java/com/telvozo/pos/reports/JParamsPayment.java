/*
 * Builds a report filter panel whose dropdown lists payment type keys with localized names, and
 * which the report framework turns into a query condition. The constructor creates the widgets.
 * init then fills the dropdown model according to mode and decides whether the previous-balance
 * checkbox stays visible. activate resets the choice before each use. createValue turns the
 * current choice into a comparison/value pair whose layout matches getSerializerWrite, while the
 * checkbox state is read separately through hasPrevbalance. init must run before activate,
 * getPayment or createValue, because the model they use is only created there.
 */
package com.telvozo.pos.reports;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.QBFCompareEnum;
import com.telvozo.data.loader.SerializerWrite;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.mant.FloorsInfo;

import java.util.ArrayList;
import java.util.List;

public class JParamsPayment extends javax.swing.JPanel implements ReportEditorCreator {

    /**
     * Created in init and rebuilt on every init call; it holds the "all" entry followed by the
     * payment types for the current mode.
     */
    private ComboBoxValModel m_jPaymentModel;
    /**
     * Read only by init. The no-arg constructor leaves it at 0, which falls to the default branch,
     * the broadest list.
     */
    private int mode;
    /** Creates new form JParamsPayment */
    public JParamsPayment() {
        initComponents();
    }
    
    public JParamsPayment(int mode) {
        // Delegates to the no-arg constructor so the widgets exist first; mode is only consulted
        // later in init, so setting it afterwards is enough.
        this();
        this.mode=mode;
    }
    
    @Override
    public void init(AppView app) {
         
        // One reference is reused, but each entry is a fresh FloorsInfo, so the list holds
        // distinct objects.
        FloorsInfo f;
        List<FloorsInfo> list = new ArrayList<>();
        // The leading entry gets a name but no ID; createValue maps a null or empty selected key
        // to COMP_NONE, so this entry stands for no payment filter.
        f = new FloorsInfo();
        f.setName(AppLocal.getIntString("label.all"));
        list.add(f);
                
	// The entries are added in the order they appear in the dropdown. Counting the leading entry,
	// mode 1 yields 6 entries, mode 2 yields 6, mode 3 yields 13, mode 4 yields 8 and the default
	// yields 26.
	switch (mode) {
            case 1: // Sales payments
               
		// Modes 1 and 3 start with the same four IDs; mode 3 then adds cheque, free, nosale, card
		// and paper entries instead of debtpaid.
		f = new FloorsInfo();
		f.setID("cash");
		f.setName(AppLocal.getIntString("transpayment.cash"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("cashrefund");
		f.setName(AppLocal.getIntString("transpayment.cashrefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("debt");
		f.setName(AppLocal.getIntString("transpayment.debt"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("debtrefund");
		f.setName(AppLocal.getIntString("transpayment.debtrefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("debtpaid");
		f.setName(AppLocal.getIntString("transpayment.debtpaid"));
		list.add(f);


		break;
            case 2: // Purchase payments
               
		// Modes 1 and 2 are the only branches that leave the previous-balance label and checkbox
		// visible.
		f = new FloorsInfo();
		f.setID("cashpurchase");
		f.setName(AppLocal.getIntString("transpayment.cashpurchase"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("cashpurchaserefund");
		f.setName(AppLocal.getIntString("transpayment.cashpurchaserefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("supplierdebt");
		f.setName(AppLocal.getIntString("transpayment.supplierdebt"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("supplierdebtrefund");
		f.setName(AppLocal.getIntString("transpayment.supplierdebtrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("creditpaid");
		f.setName(AppLocal.getIntString("transpayment.creditpaid"));
		list.add(f);

               
		break;
	    case 3: // Till payments
		f = new FloorsInfo();
		f.setID("cash");
		f.setName(AppLocal.getIntString("transpayment.cash"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("cashrefund");
		f.setName(AppLocal.getIntString("transpayment.cashrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("debt");
		f.setName(AppLocal.getIntString("transpayment.debt"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("debtrefund");
		f.setName(AppLocal.getIntString("transpayment.debtrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("cheque");
		f.setName(AppLocal.getIntString("transpayment.cheque"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("chequerefund");
		f.setName(AppLocal.getIntString("transpayment.chequerefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("free");
		f.setName(AppLocal.getIntString("transpayment.free"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("nosale");
		f.setName(AppLocal.getIntString("transpayment.nosale"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("magcard");
		f.setName(AppLocal.getIntString("transpayment.magcard"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("magcardrefund");
		f.setName(AppLocal.getIntString("transpayment.magcardrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("paperin");
		f.setName(AppLocal.getIntString("transpayment.paperin"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("paperout");
		f.setName(AppLocal.getIntString("transpayment.paperout"));
		list.add(f);


                // Hiding the checkbox also keeps activate from ticking it, so hasPrevbalance
                // returns false in this mode unless something else selects the box.
                jLabel12.setVisible(false);
                m_jPrevbal.setVisible(false);

		break;
            // Mode 4 keeps the first four purchase IDs of mode 2, drops creditpaid and adds card
            // and free purchase types.
            case 4: // Purchase payments including card and free
		f = new FloorsInfo();
		f.setID("cashpurchase");
		f.setName(AppLocal.getIntString("transpayment.cashpurchase"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("cashpurchaserefund");
		f.setName(AppLocal.getIntString("transpayment.cashpurchaserefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("supplierdebt");
		f.setName(AppLocal.getIntString("transpayment.supplierdebt"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("supplierdebtrefund");
		f.setName(AppLocal.getIntString("transpayment.supplierdebtrefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("magcardpurchase");
		f.setName(AppLocal.getIntString("transpayment.magcardpurchase"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("magcardpurchaserefund");
		f.setName(AppLocal.getIntString("transpayment.magcardpurchaserefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("freepurchase");
		f.setName(AppLocal.getIntString("transpayment.freepurchase"));
		list.add(f);

                jLabel12.setVisible(false);
                m_jPrevbal.setVisible(false);

		break;
            // This branch covers every mode other than 1 to 4. It mixes sales, purchase, cash
            // movement and bank movement types in one list of 25 IDs.
            default:

                f = new FloorsInfo();
		f.setID("cash");
		f.setName(AppLocal.getIntString("transpayment.cash"));
		list.add(f);

                f = new FloorsInfo();
		f.setID("cashpurchase");
		f.setName(AppLocal.getIntString("transpayment.cashpurchase"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("debt");
		f.setName(AppLocal.getIntString("transpayment.debt"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("debtrefund");
		f.setName(AppLocal.getIntString("transpayment.debtrefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("debtpaid");
		f.setName(AppLocal.getIntString("transpayment.debtpaid"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("supplierdebt");
		f.setName(AppLocal.getIntString("transpayment.supplierdebt"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("supplierdebtrefund");
		f.setName(AppLocal.getIntString("transpayment.supplierdebtrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("creditpaid");
		f.setName(AppLocal.getIntString("transpayment.creditpaid"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("cashin");
		f.setName(AppLocal.getIntString("transpayment.cashin"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("cashout");
		f.setName(AppLocal.getIntString("transpayment.cashout"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("bankin");
		f.setName(AppLocal.getIntString("transpayment.bankin"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("bankout");
		f.setName(AppLocal.getIntString("transpayment.bankout"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("cashrefund");
		f.setName(AppLocal.getIntString("transpayment.cashrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("cashpurchaserefund");
		f.setName(AppLocal.getIntString("transpayment.cashpurchaserefund"));
		list.add(f);

		f = new FloorsInfo();
		f.setID("cheque");
		f.setName(AppLocal.getIntString("transpayment.cheque"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("chequerefund");
		f.setName(AppLocal.getIntString("transpayment.chequerefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("free");
		f.setName(AppLocal.getIntString("transpayment.free"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("freepurchase");
		f.setName(AppLocal.getIntString("transpayment.freepurchase"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("nosale");
		f.setName(AppLocal.getIntString("transpayment.nosale"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("magcard");
		f.setName(AppLocal.getIntString("transpayment.magcard"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("magcardrefund");
		f.setName(AppLocal.getIntString("transpayment.magcardrefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("magcardpurchase");
		f.setName(AppLocal.getIntString("transpayment.magcardpurchase"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("magcardpurchaserefund");
		f.setName(AppLocal.getIntString("transpayment.magcardpurchaserefund"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("paperin");
		f.setName(AppLocal.getIntString("transpayment.paperin"));
		list.add(f);


		f = new FloorsInfo();
		f.setID("paperout");
		f.setName(AppLocal.getIntString("transpayment.paperout"));
		list.add(f);



		// As in modes 3 and 4, hiding the checkbox means hasPrevbalance stays false here.
		jLabel12.setVisible(false);
                m_jPrevbal.setVisible(false);

	}
	// The model is built only after the switch, so it holds the leading entry plus the branch's
	// entries, and a repeated init call replaces the previous model.
	m_jPaymentModel = new ComboBoxValModel(list);
	m_jPayment.setModel(m_jPaymentModel);    
        
    }
    
    @Override
    public void activate() throws BasicException {
        
        // Resets the selection with a null key on each activation; a null selected key is what
        // createValue reads as no filter.
        m_jPaymentModel.setSelectedKey(null);
        // Visibility reflects the mode chosen in init, so the box is ticked by default only in
        // modes 1 and 2.
        if(m_jPrevbal.isVisible())
            m_jPrevbal.setSelected(true);

    }
  
    /**
     * This value is not part of the pair from createValue; callers must fetch it separately.
     */
    public boolean hasPrevbalance() {
        return m_jPrevbal.isSelected();
                
    }

    /**
     * The cast holds because every key comes from a setID call in init with a String; the leading
     * entry sets no ID.
     */
    public String getPayment() {
        return (String) m_jPaymentModel.getSelectedKey();
    }    
        
    
    
    @Override
    public SerializerWrite getSerializerWrite() {
        // The field order matches the array from createValue: the comparison enum goes out as an
        // object, then the payment key as a string.
        return new SerializerWriteBasic(
                Datas.OBJECT,
                Datas.STRING);
    }

    @Override
    public java.awt.Component getComponent() {
        return this;
    }

    @Override
    public Object createValue() throws BasicException {

        
        // Both null and an empty key count as no choice. For example, in mode 3 choosing "cheque"
        // yields {COMP_EQUALS, "cheque"}, while the leading entry yields {COMP_NONE, null}.
        if (m_jPaymentModel.getSelectedKey() == null || "".equals(m_jPaymentModel.getSelectedKey())) {
            return new Object[] {QBFCompareEnum.COMP_NONE, null};
        } else {
            return new Object[] {QBFCompareEnum.COMP_EQUALS, m_jPaymentModel.getSelectedKey()};
            
        }

    }

    /**
     * Left empty, so an update leaves the current choice and checkbox as they are.
     */
    @Override
    public void createValueOnUpdate(Object value) throws BasicException {        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        m_jPayment = new javax.swing.JComboBox<>();
        jLabel12 = new javax.swing.JLabel();
        m_jPrevbal = new javax.swing.JCheckBox();

        // The layout is null, so every child below is placed by the absolute bounds set on it
        // rather than by a layout manager.
        setBorder(javax.swing.BorderFactory.createTitledBorder(AppLocal.getIntString("label.bypayment"))); // NOI18N
        setPreferredSize(new java.awt.Dimension(400, 60));
        setLayout(null);

        jLabel1.setText(AppLocal.getIntString("Label.Payment")); // NOI18N
        add(jLabel1);
        jLabel1.setBounds(20, 20, 120, 16);

        add(m_jPayment);
        m_jPayment.setBounds(140, 20, 200, 22);

        // This label and the checkbox after it are created visible; init hides both in modes 3, 4
        // and the default branch.
        jLabel12.setText(AppLocal.getIntString("transpayment.prevbal")); // NOI18N
        add(jLabel12);
        jLabel12.setBounds(422, 20, 112, 16);

        add(m_jPrevbal);
        m_jPrevbal.setBounds(546, 20, 80, 25);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JComboBox m_jPayment;
    /**
     * The checkbox is read by hasPrevbalance and is ticked by activate only while it is visible.
     */
    private javax.swing.JCheckBox m_jPrevbal;
    // End of variables declaration//GEN-END:variables
    
}
