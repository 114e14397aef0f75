/*
 * Runs a modal Swing dialog that creates, shows, edits, receives or deletes one reservation of a
 * place at a given date and hour, with an optional customer, notes, a blocking time and a list of
 * product lines. A caller gets an instance from getDialog, which finds an owner window and calls
 * init; init fetches the data-logic beans from the AppView, fills the category and staff combos
 * and, when an id is given, loads the stored reservation and locks the fields. The button handlers
 * write the result into the flags isCreatedReservation, isReceive and isDelete and dispose the
 * dialog, so the caller reads those getters after the dialog closes. Saving builds a
 * ReservationInfo from the fields in createValue and inserts or updates it depending on whether an
 * id is already held.
 */
package com.telvozo.pos.sales.restaurant;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.ComboBoxValModel;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.format.Formats;
import com.telvozo.pos.admin.PlaceInfo;
import com.telvozo.pos.customers.CustomerInfo;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.customers.JCustomerFinder2;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.inventory.DataLogicProducts;
import com.telvozo.pos.inventory.ProductInfo;
import com.telvozo.pos.inventory.ReservationProductLine;
import com.telvozo.pos.inventory.ReservationProductLines;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.ValidateBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import javax.swing.JFrame;

/**
 * Modal reservation editor. Its state lives in fields that init fills once and the event handlers
 * read and replace; the outcome is read back through getId, getReservationInfo, getCustomer,
 * isCreateRes, isGoToReceive and isDelete.
 */
public class JDialogReservation extends javax.swing.JDialog {

    /**
     * Data-logic beans are looked up by class name from the AppView in init, so every handler that
     * touches storage needs init to have run first.
     */
    private DataLogicCustomers dlCustomer;
    private DataLogicSales dlSales;
    private DataLogicProducts m_dlProductList;

    /**
     * Id of the reservation being edited; null means a new reservation. It decides insert versus
     * update in save and is set by save to the id that was written, so a second save updates the
     * same row.
     */
    private Object m_sID;

    /**
     * Customer put into the reservation by createValue. It is replaced by a name-only
     * CustomerInfoExt whenever the customer text changes, by the finder result in assignCustomer,
     * or by the stored customer in showEdit.
     */
    private CustomerInfoExt customer;
    private DirtyManager m_Dirty;

    /**
     * Place and hour passed to getDialog. The place id goes into the saved reservation; hour times
     * 60 gives the minute of the day used to query available staff.
     */
    private PlaceInfo place;
    private int hour;

    /**
     * Combo models for products, categories and staff. The product and staff models are replaced
     * by new instances when a category or product is chosen, so code must read them from these
     * fields rather than keep an older reference.
     */
    private ComboBoxValModel m_ProductModel;
    private ComboBoxValModel m_CategoryModel;
    private ComboBoxValModel m_waiterModel;

    private SentenceList m_sentProductsList;
    private SentenceList m_sentWaiterList;

    private SentenceList m_sentcat;

    /**
     * Table of product lines shown in m_jtablePanel; createValue stores its current lines in the
     * reservation.
     */
    private ReservationProductLines lines;

    /**
     * Day of the reservation. It is formatted as yyyy-MM-dd for staff queries and is the base to
     * which createValue adds the hour and minute.
     */
    private Date m_resDate;
    /**
     * Passed to setDone in createValue; init sets it to false.
     */
    private boolean m_bReceived;

    /**
     * Outcome flags read by the caller after dispose: set by OK after a valid save, by Receive,
     * and by Delete respectively.
     */
    private boolean isCreatedReservation = false;
    private boolean isReceive = false;
    private boolean isDelete = false;

    /**
     * Reservation loaded in init when an id is given; it stays null for a new reservation and save
     * does not replace it.
     */
    private ReservationInfo reservationInfo;
    
    private AppView app;

    /**
     * Both constructors make the dialog modal (second argument true), so setVisible blocks the
     * caller until dispose. They build no components; init must be called afterwards, which
     * getDialog does.
     */
    protected JDialogReservation(java.awt.Frame parent) {
        super(parent, true);
    }

    protected JDialogReservation(java.awt.Dialog parent) {
        super(parent, true);
    }

    /**
     * Returns the id given to getDialog, or after a save the id that was written, including the
     * UUID generated for a new reservation.
     */
    public Object getId() {
        return m_sID;
    }

    /**
     * Builds and fills the dialog. The order matters: initComponents must run before any component
     * is touched, listeners are attached before the edit branch, and the edit branch runs last so
     * its setText calls pass through the customer listener before showEdit reloads the stored
     * customer. On a BasicException the stack trace is printed and the dialog keeps whatever state
     * it had reached.
     */
    private void init(Date resDate, AppView app, PlaceInfo _place, int _hour, Object sID) {
        try {
            this.app=app;
            this.m_sID=sID;
            this.place=_place;
            this.hour=_hour;
            // Beans are cast from the AppView registry by their class name; a different registered
            // class would fail here with a ClassCastException.
            dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
            dlCustomer = (DataLogicCustomers) app.getBean("com.telvozo.pos.customers.DataLogicCustomers");
            m_dlProductList = (DataLogicProducts) app.getBean("com.telvozo.pos.inventory.DataLogicProducts");
            
        m_resDate = resDate;

        // Flags are reset here because the constructors leave them to init.
        m_bReceived = false;
        isReceive = false;
        isDelete = false;
        initComponents();
        // Receive and Delete stay hidden for a new reservation; showEdit makes them visible when
        // an existing reservation is loaded.
        m_jButtonReceive.setVisible(false);
        m_jButtonDelete.setVisible(false);
        m_jtxtUnit.setValueInteger(1);
        // Hides the staff combo and its label unless the machine.ticketsbag property is exactly
        // "spa".
        initComponent(app.getProperties().getProperty("machine.ticketsbag"));
        
        // The line table is created only after initComponents, because it is added into the
        // m_jtablePanel built there.
        lines = new ReservationProductLines();
        m_jtablePanel.add(lines, BorderLayout.CENTER);

        m_sentcat = dlSales.getCategoriesList();
        // Staff availability is queried with the day as yyyy-MM-dd, the start as minutes since
        // midnight and a duration of 0. For example hour 14 gives 14*60 = 840.
        String datetring = new SimpleDateFormat("yyyy-MM-dd").format(m_resDate);
         m_sentWaiterList =
                dlSales.getWaiterList(datetring, hour*60, 0);
        m_ProductModel = new ComboBoxValModel();
        m_CategoryModel = new ComboBoxValModel();              
        m_waiterModel = new ComboBoxValModel(m_sentWaiterList.list());
        List catlist = m_sentcat.list();

        // The category model built from the loaded list replaces the empty one made two lines
        // above; the product combo stays empty until a category is chosen.
        m_CategoryModel = new ComboBoxValModel(catlist);

        m_jListCategory.setModel(m_CategoryModel);
        m_jListMasseuse.setModel(m_waiterModel);
        m_jListProduct.setModel(m_ProductModel);
        
        m_jListCategory.setModel(m_CategoryModel);
        // The hour is shown in a label and not an editor, so it can't be typed; createValue parses
        // this label text back into an integer.
        jLabelHour.setText(_hour+"");

        m_Dirty = new DirtyManager();
        // Links each editor to the on-screen keypad m_jKeys so touch keys type into the focused
        // field.
        txtCustomer.addEditorKeys(m_jKeys);
        m_jtxtChairs.addEditorKeys(m_jKeys);
        m_jtxtUnit.addEditorKeys(m_jKeys);
        m_jtxtDescription.addEditorKeys(m_jKeys);
        m_jtxtMinute.addEditorKeys(m_jKeys);
        m_jtxtBlockPlaceMinute.addEditorKeys(m_jKeys);
        
        // Text changes in these editors mark the DirtyManager dirty.
        txtCustomer.addPropertyChangeListener("Text", this.m_Dirty);
        // Any edit of the customer text discards the previously chosen customer and replaces it
        // with a new CustomerInfoExt holding only the typed name, with tax id and search key set
        // to null.
        txtCustomer.addPropertyChangeListener("Text", new PropertyChangeListener() {
            @Override
    public void propertyChange(PropertyChangeEvent evt) {
                customer=new CustomerInfoExt(null);
                customer.setTaxid(null);
                customer.setSearchkey(null);
                customer.setName(txtCustomer.getText());
            }
        });
        
        m_jtxtChairs.addPropertyChangeListener("Text", this.m_Dirty);
        m_jtxtBlockPlaceMinute.addPropertyChangeListener("Text", this.m_Dirty);
        m_jtxtDescription.addPropertyChangeListener("Text", this.m_Dirty);
        m_jtxtUnit.addPropertyChangeListener("Text", this.m_Dirty);
        
        getRootPane().setDefaultButton(m_jButtonOK);
        
        // Edit mode: loads the reservation and its product lines, fills the table and the form,
        // then locks the fields so the loaded data is shown read-only until the user presses the
        // Edit caption on the OK button.
        if(m_sID!=null) {
            reservationInfo=dlCustomer.getReservationInfo(m_sID.toString());
            List<ReservationProductLine> resLine= dlCustomer.getReservationProductList(reservationInfo.getId());
            
            for (ReservationProductLine resProd: resLine) {
               lines.addLine(resProd);
           }
            // The same list that fills the table is also attached to the loaded reservation.
            reservationInfo.setLines(resLine);
            this.showEdit(reservationInfo);
            setComponentEdit(false);
        } else {
            // Defaults for a new reservation: minute 0 within the hour and one person.
            m_jtxtMinute.setValueInteger(0);
            m_jtxtChairs.setValueInteger(1);
        }
    } catch (BasicException ex) {
        ex.printStackTrace();
    }
        
    }

    /**
     * Enables or disables every editing control in one step: keypad, minute, block time, customer
     * text and finder, persons, notes, the category, product and staff combos, units, add, and the
     * line delete, up and down buttons. OK, Cancel, Receive and Delete are not touched here.
     */
    private void setComponentEdit(boolean value) {
        m_jKeys.setEnabled(value);
        m_jtxtMinute.setEnabled(value);
      jButton1.setEnabled(value);
      m_jDelete.setEnabled(value);
      m_jDown.setEnabled(value);
      m_jUp.setEnabled(value);
      m_jtxtBlockPlaceMinute.setEnabled(value);
      txtCustomer.setEnabled(value);
      m_jtxtChairs.setEnabled(value);
      m_jtxtDescription.setEnabled(value);
      m_jListCategory.setEnabled(value);
      m_jListProduct.setEnabled(value);
      m_jtxtUnit.setEnabled(value);
      jButtonAdd.setEnabled(value);
      m_jListMasseuse.setEnabled(value);
        
    }
    
    /**
     * Fills the form from a loaded reservation and switches the OK caption to the localized edit
     * text, which the OK handler checks to tell the unlock step from the save step.
     */
    private void showEdit(ReservationInfo reservationInfo) {
        try {
            m_jButtonReceive.setVisible(true);
            m_jButtonDelete.setVisible(true);
            m_jButtonOK.setText(AppLocal.getIntString("button.edit"));
            jLabelHour.setText(reservationInfo.getHour() + "");
            m_jtxtMinute.setValueInteger(reservationInfo.getMinute());
            m_jtxtBlockPlaceMinute.setValueInteger(reservationInfo.getBlockPlace());
            // The title is shown as the customer text; this fires the customer text listener,
            // which is why the stored customer is reloaded just below when the reservation has
            // one.
            txtCustomer.setText(reservationInfo.getTitle());
            m_jtxtChairs.setValueInteger(reservationInfo.getChairs());
            m_jtxtDescription.setText(reservationInfo.getDescription());
            
            if(reservationInfo.getCustomer()!=null) {
                customer= dlCustomer.getCustomerInfo(reservationInfo.getCustomer().getId());
            }
            Date date=reservationInfo .getDateNew();
            // Formatting and parsing through Formats.DATE drops the time of day from both dates,
            // so compareTo returns 0 only when the reservation falls on today's calendar day.
            Date currentDate = (Date)  Formats.DATE.parseValue(Formats.DATE.formatValue(new Date()));
            Date restDate=(Date)  Formats.DATE.parseValue(Formats.DATE.formatValue(date));
            // desabilitar o botão caso a reserva esteja no passado
            m_jButtonReceive.setEnabled(false);
            // Receive can only become enabled for a reservation on today's date; on any other day
            // it stays disabled.
            if (currentDate .compareTo(restDate)==0) {
                // analisar a hora
                int block=reservationInfo.getBlockPlace();
                int hour=reservationInfo.getHour();
                int minute=reservationInfo.getMinute();
                // The block time in minutes is added to the reservation minute to give the end of
                // the allowed window. For example 14:30 with a block of 15 gives minute 45, so at
                // 14:40 Receive is enabled, at 14:50 it is not, and from 15:00 on it is enabled
                // again because the hour is larger. A sum of 60 or more stays in the same hour
                // value and is compared as a plain number.
                minute += block;
                
                Calendar now = Calendar.getInstance();
                int hourNow = now.get(Calendar.HOUR_OF_DAY);
                int minuteNow = now.get(Calendar.MINUTE);
                // so registra o recebimento do pedido caso a hora seja igual
                // ou a hora maior que a hora da reserva mesmo que a minuta passe.
                if ((hourNow==hour && minuteNow<=minute)  || hourNow > hour) {
                    m_jButtonReceive.setEnabled(true);
                    
                }
                
                
            }
            
        } catch (BasicException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns the reservation loaded for editing, or null for a new one; the values just saved
     * come from createValue and are not stored here.
     */
    public ReservationInfo getReservationInfo() {
        return reservationInfo ;
    }
    
    /**
     * True only after Receive was pressed; the caller checks it after the modal dialog returns.
     */
    public boolean isGoToReceive() {
        return isReceive;
    }

    /**
     * True after Delete was pressed, whether or not a stored reservation was removed.
     */
    public boolean isDelete() {
        return isDelete;
    }


    /**
     * Adds one product line using the product's sell price, unit and batch, the chosen quantity,
     * the optional unit-of-measure id and the chosen staff member, then resets the quantity editor
     * to 1 for the next line.
     */
    private void addLine(ProductInfoExt oProduct, double unit,String uomid, WaiterInfo _waiter) {
        lines.addLine(new ReservationProductLine(oProduct,unit, oProduct.getPriceSell(),oProduct.getUnit(), uomid,oProduct.getBatch() , _waiter));
        m_jtxtUnit.setValueInteger(1);
    }        
    
    
    /**
     * Shows the staff selection only for the "spa" bag; ticketsbag must not be null, since equals
     * is called on it.
     */
    private void initComponent(String ticketsbag) {
     
       if (!ticketsbag.equals("spa")) {
          jLabelMasseuse.setVisible(false);
          m_jListMasseuse.setVisible(false);
       }
        
    }

    
    /**
     * Factory used by callers: finds the owning Frame or Dialog of parent, picks the matching
     * constructor and runs init before returning, so the returned dialog is ready for setVisible.
     */
    public static JDialogReservation getDialog(
            Component parent, AppView app, Date resDate, PlaceInfo place, int hour, Object sID) {
        Window window = getWindow(parent);
        JDialogReservation myreceiptsplit;
        if (window instanceof java.awt.Frame) {
            myreceiptsplit = new JDialogReservation((java.awt.Frame) window);
        } else {
            myreceiptsplit = new JDialogReservation((java.awt.Dialog) window);
        }
        
        myreceiptsplit.init(resDate, app, place, hour, sID);
        return myreceiptsplit;
    }

    /**
     * Walks up the parent chain until a Frame or Dialog is found. When the chain ends at null, a
     * new JFrame is returned, so the result is always a Frame or a Dialog and the cast in
     * getDialog holds.
     */
    protected static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }
    
    /**
     * Shows the chosen customer's name and then keeps the customer object; the text is set first
     * so that, if it fires the text listener, the name-only customer that listener creates is
     * overwritten by c.
     */
    private void assignCustomer(CustomerInfoExt c) {
      txtCustomer.setText(c.getName());
      this.customer = c;  
    }
    
    public CustomerInfo getCustomer() {
        return customer;
    }
    
    /**
     * True only after OK saved the reservation; Cancel sets it back to false.
     */
    public boolean isCreateRes() {
        return isCreatedReservation;
    }

    
    /**
     * Builds the reservation to save from the form. The id is kept when editing and a random UUID
     * for a new reservation. The booking time is m_resDate plus the hour label and the minute
     * editor, so a day at midnight with hour 14 and minute 30 becomes 14:30 that day. The title is
     * the customer's name, and the block time falls back to 15 minutes when its field is empty.
     */
    private ReservationInfo createValue() throws BasicException {
        
        ReservationInfo res = new ReservationInfo();
        res.setId(m_sID==null? UUID.randomUUID().toString() : m_sID.toString());
        res.setCreated(new Date());
        
        // set Booking date
        GregorianCalendar oCalRender = new GregorianCalendar();
        oCalRender.setTime(m_resDate);
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric text; OK checks
        // that the minute is not empty before save reaches this line.
        oCalRender.add(Calendar.HOUR_OF_DAY, Integer.parseInt(jLabelHour.getText()));
        oCalRender.add(Calendar.MINUTE,Integer.parseInt( m_jtxtMinute.getText()));
        res.setDateNew(oCalRender.getTime());
        res.setChairs(m_jtxtChairs.getValueInteger());
        res.setDescription(m_jtxtDescription.getText());
        res.setDone(m_bReceived);
        res.setTitle(customer.getName());
        res.setCustomer(customer);
        res.setLines(lines.getLines());
        res.setPlace(place.getId());
        // Block time is read only when its text is not empty; otherwise 15 is stored.
        if (!m_jtxtBlockPlaceMinute.getText().equals("")) {
          res.setBlockPlace(m_jtxtBlockPlaceMinute.getValueInteger());
        } else {
          res.setBlockPlace(15);  
        }
        return res;
    }
    /**
     * Inserts a new reservation when no id is held and updates the stored one otherwise, then
     * keeps the written id so later saves update it. A BasicException is printed and leaves m_sID
     * unchanged.
     */
    private void save() {
        try {
            ReservationInfo objCreate=createValue();
            if(m_sID==null) {
                dlCustomer.saveReservation(objCreate);
            } else {
                dlCustomer.updateReservation(objCreate);
            }
            m_sID=objCreate.getId();
        } catch (BasicException ex) {
            ex.printStackTrace();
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

        // Builds the layout: action buttons along the bottom, a form panel with fixed pixel
        // positions in the centre, the keypad on the right and a spacer strip at the top.
        jPanel2 = new javax.swing.JPanel();
        m_jButtonReceive = new javax.swing.JButton();
        m_jButtonDelete = new javax.swing.JButton();
        m_jButtonOK = new javax.swing.JButton();
        m_jButtonCancel = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabelPerson = new javax.swing.JLabel();
        m_jtxtDescription = new com.telvozo.editor.JEditorString();
        m_jtxtChairs = new com.telvozo.editor.JEditorIntegerPositive();
        txtCustomer = new com.telvozo.editor.JEditorString();
        jButton1 = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabelHour = new javax.swing.JLabel();
        m_jtxtMinute = new com.telvozo.editor.JEditorIntegerPositive();
        m_jListCategory = new javax.swing.JComboBox<String>();
        m_jListProduct = new javax.swing.JComboBox<String>();
        jLabelNotes1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        m_jtablePanel = new javax.swing.JPanel();
        jLabelMasseuse = new javax.swing.JLabel();
        jButtonAdd = new javax.swing.JButton();
        m_jtxtUnit = new com.telvozo.editor.JEditorIntegerPositive();
        jLabelUnits = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        m_jDelete = new javax.swing.JButton();
        m_jDown = new javax.swing.JButton();
        m_jUp = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        m_jtxtBlockPlaceMinute = new com.telvozo.editor.JEditorIntegerPositive();
        m_jListMasseuse = new javax.swing.JComboBox<String>();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        m_jKeys = new com.telvozo.editor.JEditorKeys();
        jPanel6 = new javax.swing.JPanel();

        // Closing the window disposes it without setting any outcome flag, so the caller sees the
        // same result as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(AppLocal.getIntString("button.reservations"));
        setResizable(false);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Each image path is loaded with getClass().getResource; a missing image yields null and
        // ImageIcon throws.
        m_jButtonReceive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/booking.png"))); // NOI18N
        m_jButtonReceive.setText(AppLocal.getIntString("button.receive"));
        m_jButtonReceive.setFocusPainted(false);
        m_jButtonReceive.setFocusable(false);
        m_jButtonReceive.setMargin(new java.awt.Insets(8, 16, 8, 16));
        m_jButtonReceive.setRequestFocusEnabled(false);
        m_jButtonReceive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonReceiveActionPerformed(evt);
            }
        });
        jPanel2.add(m_jButtonReceive);

        m_jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editdelete.png"))); // NOI18N
        m_jButtonDelete.setText(AppLocal.getIntString("Button.DeleteTicket"));
        m_jButtonDelete.setFocusPainted(false);
        m_jButtonDelete.setFocusable(false);
        m_jButtonDelete.setMargin(new java.awt.Insets(8, 16, 8, 16));
        m_jButtonDelete.setRequestFocusEnabled(false);
        m_jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonDeleteActionPerformed(evt);
            }
        });
        jPanel2.add(m_jButtonDelete);

        m_jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_ok.png"))); // NOI18N
        m_jButtonOK.setText(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setFocusPainted(false);
        m_jButtonOK.setFocusable(false);
        m_jButtonOK.setMargin(new java.awt.Insets(8, 16, 8, 16));
        m_jButtonOK.setRequestFocusEnabled(false);
        m_jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonOKActionPerformed(evt);
            }
        });
        jPanel2.add(m_jButtonOK);

        m_jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/button_cancel.png"))); // NOI18N
        m_jButtonCancel.setText(AppLocal.getIntString("Button.Cancel"));
        m_jButtonCancel.setFocusPainted(false);
        m_jButtonCancel.setFocusable(false);
        m_jButtonCancel.setMargin(new java.awt.Insets(8, 16, 8, 16));
        m_jButtonCancel.setRequestFocusEnabled(false);
        m_jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jButtonCancelActionPerformed(evt);
            }
        });
        jPanel2.add(m_jButtonCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // A null layout means every child in the form panel needs the setBounds call that follows
        // its add, or it gets zero size and stays invisible.
        jPanel1.setLayout(null);

        jLabel2.setText(AppLocal.getIntString("rest.label.customer"));
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 90, 80, 25);

        jLabelPerson.setText(AppLocal.getIntString("rest.label.persons"));
        jPanel1.add(jLabelPerson);
        jLabelPerson.setBounds(10, 120, 80, 25);

        m_jtxtDescription.setMaximumSize(new java.awt.Dimension(180, 25));
        jPanel1.add(m_jtxtDescription);
        m_jtxtDescription.setBounds(150, 150, 330, 30);

        m_jtxtChairs.setMaximumSize(new java.awt.Dimension(50, 25));
        m_jtxtChairs.setMinimumSize(new java.awt.Dimension(50, 25));
        m_jtxtChairs.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel1.add(m_jtxtChairs);
        m_jtxtChairs.setBounds(150, 120, 90, 25);

        txtCustomer.setMaximumSize(new java.awt.Dimension(200, 25));
        txtCustomer.setMinimumSize(new java.awt.Dimension(200, 25));
        txtCustomer.setPreferredSize(new java.awt.Dimension(232, 25));
        jPanel1.add(txtCustomer);
        txtCustomer.setBounds(150, 90, 220, 25);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/kuser.png"))); // NOI18N
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMaximumSize(new java.awt.Dimension(40, 33));
        jButton1.setMinimumSize(new java.awt.Dimension(40, 33));
        jButton1.setPreferredSize(new java.awt.Dimension(40, 33));
        jButton1.setRequestFocusEnabled(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(390, 90, 40, 33);

        jLabel7.setText(AppLocal.getIntString("label.minute"));
        jPanel1.add(jLabel7);
        jLabel7.setBounds(10, 30, 80, 25);

        jLabel5.setText(AppLocal.getIntString("label.hour"));
        jPanel1.add(jLabel5);
        jLabel5.setBounds(10, 0, 80, 25);

        jLabelHour.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelHour.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelHour.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabelHour);
        jLabelHour.setBounds(150, 0, 60, 25);

        m_jtxtMinute.setMaximumSize(new java.awt.Dimension(50, 25));
        m_jtxtMinute.setMinimumSize(new java.awt.Dimension(50, 25));
        m_jtxtMinute.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel1.add(m_jtxtMinute);
        m_jtxtMinute.setBounds(150, 30, 90, 25);

        m_jListCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jListCategoryActionPerformed(evt);
            }
        });
        jPanel1.add(m_jListCategory);
        m_jListCategory.setBounds(150, 190, 260, 30);

        m_jListProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jListProductActionPerformed(evt);
            }
        });
        jPanel1.add(m_jListProduct);
        m_jListProduct.setBounds(150, 230, 260, 30);

        jLabelNotes1.setText(AppLocal.getIntString("rest.label.notes"));
        jPanel1.add(jLabelNotes1);
        jLabelNotes1.setBounds(10, 150, 80, 20);

        jLabel3.setText(AppLocal.getIntString("label.catname"));
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 200, 90, 20);

        jLabel4.setText(AppLocal.getIntString("label.stockproduct"));
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 230, 90, 30);

        // Holder for the product line table, which init adds in the BorderLayout centre.
        m_jtablePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        m_jtablePanel.setLayout(new java.awt.BorderLayout());
        jPanel1.add(m_jtablePanel);
        m_jtablePanel.setBounds(20, 350, 600, 170);

        jLabelMasseuse.setText(AppLocal.getIntString("label.staff"));
        jPanel1.add(jLabelMasseuse);
        jLabelMasseuse.setBounds(10, 270, 80, 25);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editnew.png"))); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setFocusable(false);
        jButtonAdd.setMaximumSize(new java.awt.Dimension(40, 33));
        jButtonAdd.setMinimumSize(new java.awt.Dimension(40, 33));
        jButtonAdd.setPreferredSize(new java.awt.Dimension(40, 33));
        jButtonAdd.setRequestFocusEnabled(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonAdd);
        jButtonAdd.setBounds(250, 310, 40, 33);

        m_jtxtUnit.setMaximumSize(new java.awt.Dimension(50, 25));
        m_jtxtUnit.setMinimumSize(new java.awt.Dimension(50, 25));
        m_jtxtUnit.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel1.add(m_jtxtUnit);
        m_jtxtUnit.setBounds(150, 310, 90, 25);

        jLabelUnits.setText(AppLocal.getIntString("label.produnits"));
        jPanel1.add(jLabelUnits);
        jLabelUnits.setBounds(10, 310, 80, 25);

        jPanel7.setLayout(new java.awt.BorderLayout());
        jPanel1.add(jPanel7);
        // This panel has zero bounds, so nothing placed in it is visible.
        jPanel7.setBounds(0, 0, 0, 0);

        jPanel8.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // One column of equal cells stacks the delete, down and up buttons for the line table.
        jPanel8.setLayout(new java.awt.GridLayout(0, 1, 5, 5));

        m_jDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/editdelete.png"))); // NOI18N
        m_jDelete.setFocusPainted(false);
        m_jDelete.setFocusable(false);
        m_jDelete.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jDelete.setMaximumSize(new java.awt.Dimension(42, 36));
        m_jDelete.setMinimumSize(new java.awt.Dimension(42, 36));
        m_jDelete.setPreferredSize(new java.awt.Dimension(42, 36));
        m_jDelete.setRequestFocusEnabled(false);
        m_jDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDeleteActionPerformed(evt);
            }
        });
        jPanel8.add(m_jDelete);

        m_jDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1downarrow.png"))); // NOI18N
        m_jDown.setFocusPainted(false);
        m_jDown.setFocusable(false);
        m_jDown.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jDown.setMaximumSize(new java.awt.Dimension(42, 36));
        m_jDown.setMinimumSize(new java.awt.Dimension(42, 36));
        m_jDown.setPreferredSize(new java.awt.Dimension(42, 36));
        m_jDown.setRequestFocusEnabled(false);
        m_jDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jDownActionPerformed(evt);
            }
        });
        jPanel8.add(m_jDown);

        m_jUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telvozo/images/1uparrow.png"))); // NOI18N
        m_jUp.setFocusPainted(false);
        m_jUp.setFocusable(false);
        m_jUp.setMargin(new java.awt.Insets(8, 14, 8, 14));
        m_jUp.setMaximumSize(new java.awt.Dimension(42, 36));
        m_jUp.setMinimumSize(new java.awt.Dimension(42, 36));
        m_jUp.setPreferredSize(new java.awt.Dimension(42, 36));
        m_jUp.setRequestFocusEnabled(false);
        m_jUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_jUpActionPerformed(evt);
            }
        });
        jPanel8.add(m_jUp);

        jPanel1.add(jPanel8);
        jPanel8.setBounds(630, 350, 52, 140);

        jLabel8.setText(AppLocal.getIntString("label.blockplace"));
        jPanel1.add(jLabel8);
        jLabel8.setBounds(10, 60, 120, 25);

        m_jtxtBlockPlaceMinute.setMaximumSize(new java.awt.Dimension(50, 25));
        m_jtxtBlockPlaceMinute.setMinimumSize(new java.awt.Dimension(50, 25));
        m_jtxtBlockPlaceMinute.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel1.add(m_jtxtBlockPlaceMinute);
        m_jtxtBlockPlaceMinute.setBounds(150, 60, 90, 25);

        jPanel1.add(m_jListMasseuse);
        m_jListMasseuse.setBounds(150, 270, 260, 30);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        // Right-hand column holding the keypad; the vertical group centres it with gaps of 82 and
        // 81 pixels around its 383 pixel height.
        jPanel4.setPreferredSize(new java.awt.Dimension(300, 474));

        jPanel5.setLayout(new java.awt.BorderLayout());
        jPanel5.add(m_jKeys, java.awt.BorderLayout.NORTH);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 546, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(0, 82, Short.MAX_VALUE)
                    .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, 383, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 81, Short.MAX_VALUE)))
        );

        jPanel3.add(jPanel4, java.awt.BorderLayout.EAST);

        jPanel6.setPreferredSize(new java.awt.Dimension(753, 10));

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 991, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        jPanel3.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        // Fixed size of 1001 by 649, centred on screen because setLocationRelativeTo is given
        // null.
        setSize(new java.awt.Dimension(1001, 649));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The button has two roles chosen by its caption. With the localized edit caption, a press
     * unlocks the fields, hides Delete and changes the caption back to OK. Otherwise it checks
     * that minute, customer and persons are not empty; only when all pass does it save, set
     * isCreatedReservation and close. A failed check leaves the dialog open.
     */
    private void m_jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonOKActionPerformed
        String captionAction=m_jButtonOK.getText();
        if(captionAction.equals(AppLocal.getIntString("button.edit"))) {
            setComponentEdit(true);
            m_jButtonDelete.setVisible(false);
        m_jButtonOK.setText(AppLocal.getIntString("Button.OK"));
        } else {
            ValidateBuilder validate = new ValidateBuilder(this);

            validate.setValidate(m_jtxtMinute.getText(), ValidateBuilder.IS_NOT_EMPTY, AppLocal.getIntString("message.emptyminute"));
            // A null customer text is passed as an empty string so the not-empty check reports it
            // instead of failing.
            validate.setValidate(txtCustomer.getText() == null ?"":txtCustomer.getText(), ValidateBuilder.IS_NOT_EMPTY, AppLocal.getIntString("message.emptycustomer"));
            validate.setValidate(m_jtxtChairs.getText(), ValidateBuilder.IS_NOT_EMPTY, AppLocal.getIntString("message.emptyperson"));

            if (validate.getValid()) {
            // isCreatedReservation is set even when save only printed a BasicException.
            save();
            isCreatedReservation=true;
            dispose();
            }
        }

    }//GEN-LAST:event_m_jButtonOKActionPerformed

    /**
     * Closes without saving and marks the reservation as not created.
     */
    private void m_jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonCancelActionPerformed
       isCreatedReservation=false;
       dispose();
    }//GEN-LAST:event_m_jButtonCancelActionPerformed

    /**
     * Opens the customer finder preset with the current customer. The finder is shown with
     * setVisible, and the selection is read right after that returns. No selection assigns an
     * empty CustomerInfoExt, which clears the customer text.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        JCustomerFinder2 finder = JCustomerFinder2.getCustomerFinder(this, dlCustomer,app);
        finder.search(customer);
        finder.setVisible(true);
        CustomerInfoExt c = finder.getSelectedCustomer();           
        if (c == null) {
           assignCustomer(new CustomerInfoExt(null));
        } else {
           assignCustomer(c);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * When a category is selected, loads its products, passing whether batches are enabled, and
     * replaces the product combo's model with a new one. The staff list is not reloaded here; that
     * happens when a product is selected.
     */
    private void m_jListCategoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jListCategoryActionPerformed
       try {
            if (m_CategoryModel.getSelectedKey() != null) {
                m_sentProductsList = m_dlProductList.getProductListByCategory(m_CategoryModel.getSelectedKey().toString(),dlSales.batchEnabled());
               List listProducts = m_sentProductsList.list();
               m_ProductModel = new ComboBoxValModel(listProducts);
               m_jListProduct.setModel(m_ProductModel);
            }
        } catch (BasicException ex) {
           ex.printStackTrace();
        }
    }//GEN-LAST:event_m_jListCategoryActionPerformed

    /**
     * Reloads the staff available for the chosen product: the start is hour*60 plus the minute
     * editor and the length is the product's duration. For example hour 14, minute 30 and a
     * 60-minute product query from minute 870 for 60 minutes. With no product the duration is 0,
     * and an unreadable minute counts as 0.
     */
    private void m_jListProductActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jListProductActionPerformed
         try {
                 ProductInfo productInfo = (ProductInfo) m_ProductModel.getSelectedItem();
                 int duration = 0;
                 if (productInfo !=null)
                   duration = productInfo.getDuration();
                 int minute = 0;
                 try {
                  minute = m_jtxtMinute.getValueInteger();
                 } catch (BasicException e) {}
                         
                   m_sentWaiterList =
                                 dlSales.getWaiterList(new SimpleDateFormat("yyyy-MM-dd").format(m_resDate), hour*60+minute,duration);
                   m_waiterModel = new ComboBoxValModel(m_sentWaiterList.list());             
                   m_jListMasseuse.setModel(m_waiterModel);
             
          } catch (BasicException ex) {
             ex.printStackTrace();
          } 
        }   
    
    //GEN-LAST:event_m_jListProductActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
         // Nothing happens unless a product is selected in the product combo.
         if (m_ProductModel.getSelectedKey() != null) {
            String productID=null;
            try {
               productID=m_ProductModel.getSelectedKey().toString();
               double unit=1;
               // An empty quantity counts as 1; any other text is parsed as a double, and a
               // non-numeric text throws NumberFormatException.
               if (!m_jtxtUnit.getText().equals("")) 
                  unit = Double.parseDouble(m_jtxtUnit.getText());
            
               // The staff selection may be null when the list is empty or hidden; the line is
               // then added without a staff member.
               WaiterInfo waiterInfo = (WaiterInfo) m_waiterModel.getSelectedItem();
               // Verificar se é um uomId
               String uomId=null;
               // A product key containing "@" carries a unit-of-measure id after it: for "P1@U2"
               // the id is "U2" and the product is looked up by that id instead of by product id.
               if (productID.contains("@"))
                   uomId=productID.split("@")[1];
               
               addLine(productID.contains("@")? dlSales.getProductInfoByUomId(uomId) : dlSales.getProductInfo(productID),unit,uomId, waiterInfo);               
            } catch (BasicException ex) {
               ex.printStackTrace();
            }   
          }
    }//GEN-LAST:event_jButtonAddActionPerformed

    /**
     * Up and down move the selection in the line table; delete removes the selected line.
     */
    private void m_jUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jUpActionPerformed
            lines.goUp();
    }//GEN-LAST:event_m_jUpActionPerformed

    private void m_jDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDownActionPerformed
            lines.goDown();
    }//GEN-LAST:event_m_jDownActionPerformed

    private void m_jDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jDeleteActionPerformed
           int index = lines.getSelectedRow();

           // With no selected row (index -1) the toolkit beeps instead of deleting.
           if (index < 0) {
            java.awt.Toolkit.getDefaultToolkit().beep();
           } else {
                lines.deleteLine(index);
           }
    }//GEN-LAST:event_m_jDeleteActionPerformed

    /**
     * Receive only sets the flag and closes; the caller acts on it through isGoToReceive.
     */
    private void m_jButtonReceiveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonReceiveActionPerformed
        isReceive=true;
        dispose();
    }//GEN-LAST:event_m_jButtonReceiveActionPerformed

    /**
     * Removes the stored reservation when an id is held, then sets isDelete and closes in every
     * case, even when the delete printed a BasicException.
     */
    private void m_jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m_jButtonDeleteActionPerformed
                    if(m_sID!=null) {
                         try {
                             dlCustomer.deleteReservation(m_sID.toString());
                         } catch (BasicException ex) {
                              ex.printStackTrace();
                         }
                    }
                    isDelete = true;
                    dispose();
    }//GEN-LAST:event_m_jButtonDeleteActionPerformed



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabelHour;
    private javax.swing.JLabel jLabelMasseuse;
    private javax.swing.JLabel jLabelNotes1;
    private javax.swing.JLabel jLabelPerson;
    private javax.swing.JLabel jLabelUnits;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JButton m_jButtonCancel;
    private javax.swing.JButton m_jButtonDelete;
    private javax.swing.JButton m_jButtonOK;
    private javax.swing.JButton m_jButtonReceive;
    private javax.swing.JButton m_jDelete;
    private javax.swing.JButton m_jDown;
    private com.telvozo.editor.JEditorKeys m_jKeys;
    /**
     * Combo boxes whose models are swapped at run time; the selected item is read through the
     * ComboBoxValModel fields rather than from these components.
     */
    private javax.swing.JComboBox<String> m_jListCategory;
    private javax.swing.JComboBox<String> m_jListMasseuse;
    private javax.swing.JComboBox<String> m_jListProduct;
    private javax.swing.JButton m_jUp;
    private javax.swing.JPanel m_jtablePanel;
    /**
     * Editors holding the block time, persons, notes, minute and quantity; the integer editors are
     * read with getValueInteger and the others through getText.
     */
    private com.telvozo.editor.JEditorIntegerPositive m_jtxtBlockPlaceMinute;
    private com.telvozo.editor.JEditorIntegerPositive m_jtxtChairs;
    private com.telvozo.editor.JEditorString m_jtxtDescription;
    private com.telvozo.editor.JEditorIntegerPositive m_jtxtMinute;
    private com.telvozo.editor.JEditorIntegerPositive m_jtxtUnit;
    private com.telvozo.editor.JEditorString txtCustomer;
    // End of variables declaration//GEN-END:variables
}
