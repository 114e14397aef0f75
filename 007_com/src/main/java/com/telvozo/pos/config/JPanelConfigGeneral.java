/*
 * Swing settings page for the point-of-sale machine. It shows the machine name and code, screen
 * mode, opening hours, online statistics, the order types with their percentage discounts, two
 * ON/OFF switches for online settings sync and online menu download, and buttons for maintenance
 * actions on the till's data. loadProperties copies values from an AppConfig into the widgets, and
 * saveProperties writes them back under the same keys, flags as "yes"/"no" and text as typed, so
 * key names must stay in step between the two. activate rebuilds the visible rows on every call
 * and shows anything beyond name and code only to a user whose role is "0". hasChanged reports a
 * DirtyManager flag that both load and save clear, while the maintenance buttons call the injected
 * DataLogicSales or the shared AppLocal data objects directly, some behind a yes/no confirmation.
 */
package com.telvozo.pos.config;

import com.telvozo.basic.BasicException;
import com.telvozo.components.SwingSwitchButton;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicSalesHelper;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.sales.JArchives;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.service.CleanerService;

import fr.brivevio.dorreria.services.InfoLicenceGeneratedService;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import se.telsarex.places.GoogleServices;

/**
 * Configuration page exposed through PanelConfig. The fields built in initComponents are the
 * widgets, and the fields above them hold the two switch buttons, the change tracker and the sales
 * data access that the action handlers use.
 */
public final class JPanelConfigGeneral extends javax.swing.JPanel implements PanelConfig {

    /**
     * Change tracker behind hasChanged. Only the look-and-feel and screen-mode combos are
     * registered with it, so editing any other widget does not set it; loadProperties and
     * saveProperties both clear it.
     */
    private final DirtyManager dirty = new DirtyManager();
    /**
     * Sales data access passed to the constructor. loadProperties, the menu reset, archive
     * regeneration and the Z global reset all call through it, so it must be non-null by the time
     * any of them runs.
     */
    protected DataLogicSales dlSales;
    /**
     * Holds the last result of getMarqueNF from loadProperties; if that call throws, the previous
     * value is kept.
     */
    MarqueNFC entete = null;
    GoogleServices client = new GoogleServices();

    private CassandraManager m_keenProject;
    private PostgreService mPostgreService;
    /**
     * Switch for online settings sync. saveProperties stores "yes" only when its text is exactly
     * "ON", so the text set by the toggle listener or by loadButtonSynchro is what gets saved.
     */
    SwingSwitchButton switchButton = new SwingSwitchButton();
    /**
     * Switch for downloading the menu online; saved the same way, from its "ON"/"OFF" text, under
     * download.online.json.items.
     */
    SwingSwitchButton switchButtonDownloadJsonItem = new SwingSwitchButton();

    /**
     * Builds the widgets first, because every later step works on fields that initComponents
     * creates. It then adds the two switch rows, fills the combos and sets the role-dependent
     * buttons. The dlSales argument is only stored here and is first read by loadProperties and
     * the button handlers.
     */
    public JPanelConfigGeneral(DataLogicSales dlSales) throws IOException {

        initComponents();
        // Registers the text and colour toggling before the switch goes into its row, so the first
        // click already updates it.
        addToggleActionListener(switchButton);
        // The label is added before the switch, so in the row's left-aligned FlowLayout it shows
        // to the switch's left.
        JLabel label = new JLabel("Synchronisation des paramètres en ligne  ");
        panelOnlineSynchParams.add(label);
        panelOnlineSynchParams.add(switchButton);
        panelOnlineSynchParams.setVisible(true);

        addToggleActionListener(switchButtonDownloadJsonItem);
        JLabel labelDownloadJsonItem = new JLabel("Telechargement la carte en ligne  ");
        panelgetOnlineJsonItems.add(labelDownloadJsonItem);
        panelgetOnlineJsonItems.add(switchButtonDownloadJsonItem);
        panelgetOnlineJsonItems.setVisible(true);

        // Hidden here, and no code in this class makes it visible again, so even when activate
        // adds it to the parent the reset-preferences button stays off screen.
        panelResetPreferences.setVisible(false);
        this.dlSales = dlSales;

        // Only these two combos feed the dirty flag; any action event from either of them marks
        // the page as changed.
        jcboLAF.addActionListener(dirty);
        jcboMachineScreenmode.addActionListener(dirty);

        // The look-and-feel row is hidden, and activate never adds it back, so after the first
        // activate it is no longer in the parent at all.
        jPanelLAF.setVisible(false);

        // These two strings must match the stored machine.screenmode value exactly; in
        // loadProperties a stored value that is not one of the items leaves the selection
        // unchanged.
        jcboMachineScreenmode.addItem("window");
        jcboMachineScreenmode.addItem("fullscreen");
        // Fills the start-hour combo with 24 two-digit strings: i = 7 gives "07" and i = 15 gives
        // "15", so the list runs "00" to "23". Filling it before the end-hour combo means the
        // start selection is already set whenever the end combo's handler parses it.
        for (int i = 0; i < 24; i++) {

            // Zero-padding keeps the items in the same form as the saved horaire values, which
            // setSelectedItem must match exactly; "8" would not select "08".
            if (i < 10) {

                jHourStrat.addItem("0" + i);

            } else {

                jHourStrat.addItem(i + "");
            }

        }
        // Same 24 values for the end hour. Changes to this combo are what refresh the
        // opening-hours label through jHourEndActionPerformed.
        for (int i = 0; i < 24; i++) {

            if (i < 10) {

                jHourEnd.addItem("0" + i);

            } else {

                jHourEnd.addItem(i + "");
            }

        }

        // Clearing the background and border makes the read-only text field look like a plain
        // label.
        jLabelUserKeenId.setBackground(null);
        jLabelUserKeenId.setBorder(null);
        jLabelUserKeenId.getDocument().putProperty("vkType", 4);

        // Role "0" is the only role that sees the menu reset and archive buttons. When
        // AppLocal.user is null they are hidden too.
        if (AppLocal.user != null && (AppLocal.user.getRole()).equals("0")) {

            resetCarte.setVisible(true);
            generateArchives.setVisible(true);

        } else {

            resetCarte.setVisible(false);
            generateArchives.setVisible(false);
        }

        // Runs last because it writes into the ID field and the machine code label, which must
        // already exist.
        initUserKeenInfo();
    }

    /**
     * Package-private constructor that always throws UnsupportedOperationException; usable
     * instances come only from the DataLogicSales constructor.
     */
    JPanelConfigGeneral() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Shows the stored user id beside the statistics checkbox and derives the machine code shown
     * under "Code Machine" from it. Nothing happens when AppLocal.dlItems is null.
     */
    private void initUserKeenInfo() {
        if (AppLocal.dlItems != null) {
            try {
                String user_keen_id = AppLocal.dlItems.getUserKeenIo();
                System.out.println("+++++++++ user_keen_id : " + user_keen_id);
                // A null id clears the ID text and leaves the machine code label as it was.
                if (user_keen_id != null) {
                    jLabelUserKeenId.setText("(ID KEEN : " + user_keen_id + " )");
                    // The helper is built with a null argument, and only its get4lastCharsOfKeenio
                    // is used here, applied to the id to get the text for the machine code label.
                    DataLogicSalesHelper dataLogicSalesHelper = new DataLogicSalesHelper(null);

                    String codeCaisse = dataLogicSalesHelper.get4lastCharsOfKeenio(user_keen_id);
                    jlabelMachineCode.setText(codeCaisse);
                } else {
                    jLabelUserKeenId.setText("");
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }
    }

    /**
     * True after an action event from the look-and-feel or screen-mode combo since the last load
     * or save; changes to other widgets do not count.
     */
    @Override
    public boolean hasChanged() {
        return dirty.isDirty();
    }

    /**
     * Returns the panel itself, so the caller places this whole scrollable page.
     */
    @Override
    public Component getConfigComponent() {
        return this;
    }

    /**
     * Fills the widgets from config. Order matters inside: each order-type checkbox is set before
     * its discount row's visibility, because setSelected can fire the item listener that shows or
     * hides that same row, and the explicit setVisible that follows must win.
     */
    @Override
    public void loadProperties(AppConfig config) {
        // The sync switch reflects the AppLocal.SYNCHRO_PARAM_FIREBASE flag, not the
        // synchro.param.firebase key in config that saveProperties writes.
        loadButtonSynchro(switchButton);
        jtxtMachineHostname.setText(config.getProperty("machine.hostname"));

        // A stored value that is neither "window" nor "fullscreen" leaves the current selection in
        // place.
        jcboMachineScreenmode.setSelectedItem(config.getProperty("machine.screenmode"));
        // Hours must have been saved in the two-digit form, for example "08", to be selected here.
        jHourStrat.setSelectedItem(config.getProperty("horaire.debut"));
        jHourEnd.setSelectedItem(config.getProperty("horaire.fin"));
        // Any exception from getMarqueNF is logged and loading goes on with the rest of the
        // fields.
        try {
            entete = dlSales.getMarqueNF();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        if (entete != null) {
        }

        // Three cases: the value "no" unchecks the box and hides the discount row, any other value
        // checks it and shows the row, and a missing key checks it but hides the row.
        if (config.getProperty("order.sp") != null) {
            if ("no".equals(config.getProperty("order.sp"))) {
                checkSP.setSelected(false);
                discountSp.setVisible(false);
            } else {
                checkSP.setSelected(true);
                discountSp.setVisible(true);

            }
        } else {
            // Missing key: setSelected(true) may show the discount row through the item listener,
            // and the next line hides it again.
            checkSP.setSelected(true);
            discountSp.setVisible(false);
        }

        // Same three-way rule as the previous order type: "no", any other value, or missing.
        if (config.getProperty("order.emp") != null) {
            if ("no".equals(config.getProperty("order.emp"))) {
                checkEmp.setSelected(false);
                discountEmp.setVisible(false);
            } else {
                checkEmp.setSelected(true);
                discountEmp.setVisible(true);

            }
        } else {
            checkEmp.setSelected(true);
            discountEmp.setVisible(false);
        }

        // Bar, terrace and happy hour default the other way. Only an exact "yes" checks the box
        // and shows its discount row; a missing key or any other value leaves both off. The next
        // two blocks follow the same rule.
        if (config.getProperty("order.bar") != null && "yes".equals(config.getProperty("order.bar"))) {
            checkBar.setSelected(true);
            discountBar.setVisible(true);
        } else {
            checkBar.setSelected(false);
            discountBar.setVisible(false);
        }

        if (config.getProperty("order.terasse") != null && "yes".equals(config.getProperty("order.terasse"))) {
            checkTerasse.setSelected(true);
            discountTerasse.setVisible(true);
        } else {
            checkTerasse.setSelected(false);
            discountTerasse.setVisible(false);
        }

        if (config.getProperty("order.happyHour") != null && "yes".equals(config.getProperty("order.happyHour"))) {
            checkHappy.setSelected(true);
            discountHappyHour.setVisible(true);
        } else {
            checkHappy.setSelected(false);
            discountHappyHour.setVisible(false);
        }

        // Setting the screen-mode selection earlier in this method can fire that combo's action
        // event and raise the dirty flag; clearing it here keeps hasChanged false right after a
        // load.
        dirty.setDirty(false);

        // Only an exact "yes" turns online statistics on; a missing key or any other value leaves
        // it off.
        if (config.getProperty("stats.online") != null && config.getProperty("stats.online").equals("yes")) {
            statsOnline.setSelected(true);
        } else {
            statsOnline.setSelected(false);

        }

        // Discount fields show the stored strings unchanged. A missing key gives setText(null),
        // which a JTextField shows as empty text.
        textDiscountSp.setText(config.getProperty("discount.sp"));
        textDiscountEmp.setText(config.getProperty("discount.emp"));
        textDiscountLv.setText(config.getProperty("discount.lv"));
        textDiscountBar.setText(config.getProperty("discount.bar"));
        textDiscountTerasse.setText(config.getProperty("discount.terasse"));
        textDiscountHH.setText(config.getProperty("discount.happyHour"));

        // The delivery discount row has no checkbox. Its visibility depends only on
        // AppLocal.licence being "livraison".
        if (AppLocal.licence != null && AppLocal.licence.equals("livraison")) {
            discountLv.setVisible(true);
        } else {
            discountLv.setVisible(false);
        }

        // Read through getBooleanProperty, while saveProperties writes this key as "yes" or "no".
        checkTakeAwayPhone.setSelected(config.getBooleanProperty("order.take.away.phone"));

        // Like the sync switch, this reflects an AppLocal flag rather than the
        // download.online.json.items key saved below.
        loadButtonDownloadJsonItems(switchButtonDownloadJsonItem);

    }

    /**
     * Writes every widget back under the keys loadProperties reads, plus swing.defaultlaf and the
     * two switch keys, then clears the dirty flag. Nothing is validated or converted beyond yes/no
     * mapping and string conversion.
     */
    @Override
    public void saveProperties(AppConfig config) {

        // The switch state is taken from the text the toggle listener sets ("ON" or "OFF"), not
        // from isSelected.
        if (switchButton.getText().equals("ON")) {
            config.setProperty("synchro.param.firebase", "yes");
        } else {
            config.setProperty("synchro.param.firebase", "no");
        }

        config.setProperty("machine.hostname", jtxtMachineHostname.getText());

        // laf is null at this point, so the stored look-and-feel is the swing.defaultlaf system
        // property, or the Metal class name when that property is unset.
        LAFInfo laf = null;
        config.setProperty("swing.defaultlaf", laf == null ? System.getProperty("swing.defaultlaf", "javax.swing.plaf.metal.MetalLookAndFeel") : laf.getClassName());

        // comboValue turns a null selection into "", so this key is never given a null value.
        config.setProperty("machine.screenmode", comboValue(jcboMachineScreenmode.getSelectedItem()));
        // The casts hold because both hour combos contain only the strings added in the
        // constructor.
        config.setProperty("horaire.debut", (String) jHourStrat.getSelectedItem());
        config.setProperty("horaire.fin", (String) jHourEnd.getSelectedItem());

        // Each order type is written as "yes" or "no". A box left unchecked writes "no", which
        // loadProperties reads back as unchecked for all five types.
        if (checkSP.isSelected() == true) {
            config.setProperty("order.sp", "yes");
        } else {
            config.setProperty("order.sp", "no");
        }
        if (checkEmp.isSelected() == true) {
            config.setProperty("order.emp", "yes");
        } else {
            config.setProperty("order.emp", "no");
        }
        if (checkBar.isSelected() == true) {
            config.setProperty("order.bar", "yes");
        } else {
            config.setProperty("order.bar", "no");
        }

        if (checkTerasse.isSelected() == true) {
            config.setProperty("order.terasse", "yes");
        } else {
            config.setProperty("order.terasse", "no");
        }

        if (checkHappy.isSelected() == true) {
            config.setProperty("order.happyHour", "yes");
        } else {
            config.setProperty("order.happyHour", "no");
        }
        // Discount percentages are saved exactly as typed, including empty text; this method does
        // no parsing.
        config.setProperty("discount.sp", textDiscountSp.getText());
        config.setProperty("discount.emp", textDiscountEmp.getText());
        config.setProperty("discount.lv", textDiscountLv.getText());
        config.setProperty("discount.bar", textDiscountBar.getText());
        config.setProperty("discount.terasse", textDiscountTerasse.getText());
        config.setProperty("discount.happyHour", textDiscountHH.getText());

        if (statsOnline.isSelected() == true) {
            config.setProperty("stats.online", "yes");
        } else {
            config.setProperty("stats.online", "no");
        }

        // An unchecked box writes "no" rather than removing the key.
        config.setProperty("order.take.away.phone", checkTakeAwayPhone.isSelected() ? "yes" : "no");
        System.out.println("switchButtonDownloadJsonItem.getText() : " + switchButtonDownloadJsonItem.getText());
        // Same text-based rule as the sync switch: only the exact text "ON" stores "yes".
        if (switchButtonDownloadJsonItem.getText().equals("ON")) {
            config.setProperty("download.online.json.items", "yes");
        } else {
            config.setProperty("download.online.json.items", "no");
        }

        // Clearing the flag last means hasChanged is false right after a save.
        dirty.setDirty(false);
    }

    /**
     * Maps null to "" and otherwise uses the item's toString; for example, the selected
     * "fullscreen" gives "fullscreen".
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Rebuilds the parent's rows on every call. removeAll comes first, so rows added for an
     * earlier role-"0" user disappear when a different user opens the page. Rows are appended in
     * the order listed, and FlowLayout shows them in that order. Visibility set elsewhere still
     * applies, so a hidden row is added but not drawn.
     */
    @Override
    public void activate() {

        jPanelParent.removeAll();
        jPanelParent.add(jPanelHostName);
        jPanelParent.add(jPanelHostCode);

        // Every row after name and code is only for role "0"; with a null user only the name and
        // code rows remain.
        if (AppLocal.user != null && (AppLocal.user.getRole()).equals("0")) {
            jPanelParent.add(jPanelScreenMode);
            jPanelParent.add(jPanelHoraire);
            jPanelParent.add(jPanelHoraire);
            jPanelParent.add(jPanelStatistic);
            jPanelParent.add(jPanelInitDB);
            jPanelParent.add(jPanelReset);
            jPanelParent.add(jPanelTileTypeOrder);
            jPanelParent.add(jPanelTypeOrder);
            jPanelParent.add(discountSp);
            jPanelParent.add(discountEmp);

            // Added for every role-"0" user, but shown only when the licence check in
            // loadProperties made it visible.
            jPanelParent.add(discountLv);

            jPanelParent.add(discountBar);
            jPanelParent.add(discountTerasse);
            jPanelParent.add(discountHappyHour);
            // Added here but still hidden from the constructor.
            jPanelParent.add(panelResetPreferences);
            jPanelParent.add(panelOnlineSynchParams);
            jPanelParent.add(panelgetOnlineJsonItems);

        }

    }

    /**
     * Pairs a look-and-feel display name with its class name. toString returns the display name,
     * so a combo holding these shows readable names while getClassName gives the value to store.
     */
    private static class LAFInfo {

        private final String name;
        private final String classname;

        public LAFInfo(String name, String classname) {
            this.name = name;
            this.classname = classname;
        }

        public String getName() {
            return name;
        }

        public String getClassName() {
            return classname;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Sets only the text and colour from AppLocal.SYNCHRO_PARAM_FIREBASE: "ON" on green when it is
     * true, "OFF" on gray otherwise. saveProperties later reads that text.
     */
    public void loadButtonSynchro(SwingSwitchButton mButton) {

        if (AppLocal.SYNCHRO_PARAM_FIREBASE == true) {
            mButton.setText("ON");
            mButton.setBackground(Color.GREEN);
        } else {

            mButton.setText("OFF");
            mButton.setBackground(Color.GRAY);

        }

    }

    /**
     * On each click this reads the button's selected state after the toggle and sets the text and
     * colour to match. The text is what saveProperties stores. UIManager.put changes the
     * application-wide default for the selected toggle-button colour, not only this button.
     */
    public void addToggleActionListener(SwingSwitchButton button) {
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (button.isSelected()) {

                    button.setText("ON");
                    button.setBackground(Color.GREEN);
                    UIManager.put("ToggleButton.select",
                            Color.GREEN);

                } else {
                    button.setText("OFF");
                    button.setBackground(Color.GRAY);

                }
                // Repaints so the new background shows at once.
                button.repaint();
            }
        });
    }

    /**
     * Creates every widget, sets its sizes and fonts, wires each event to its handler method and
     * nests the rows inside jPanelParent. jPanelParent sits in a scroll pane that fills this
     * panel's center.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jPanelParent = new javax.swing.JPanel();
        jPanelHostName = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jtxtMachineHostname = new javax.swing.JTextField();
        jPanelHostCode = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jlabelMachineCode = new javax.swing.JLabel();
        jPanelLAF = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jcboLAF = new javax.swing.JComboBox<>();
        jPanelScreenMode = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jcboMachineScreenmode = new javax.swing.JComboBox<>();
        jPanelHoraire = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jHourStrat = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        jHourEnd = new javax.swing.JComboBox<>();
        jLabelHoraire = new javax.swing.JLabel();
        jPanelStatistic = new javax.swing.JPanel();
        statsOnline = new javax.swing.JCheckBox();
        jLabelUserKeenId = new javax.swing.JTextField();
        jPanelInitDB = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        resetCarte = new javax.swing.JButton();
        generateArchives = new javax.swing.JButton();
        resetZglobal = new javax.swing.JButton();
        jPanelReset = new javax.swing.JPanel();
        jButtonResetLicence = new javax.swing.JButton();
        purgeUnsedItems = new javax.swing.JButton();
        jPanelTileTypeOrder = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanelTypeOrder = new javax.swing.JPanel();
        checkSP = new javax.swing.JCheckBox();
        checkEmp = new javax.swing.JCheckBox();
        checkBar = new javax.swing.JCheckBox();
        checkHappy = new javax.swing.JCheckBox();
        checkTerasse = new javax.swing.JCheckBox();
        checkTakeAwayPhone = new javax.swing.JCheckBox();
        discountSp = new javax.swing.JPanel();
        labelPSP = new javax.swing.JLabel();
        textDiscountSp = new javax.swing.JTextField();
        discountEmp = new javax.swing.JPanel();
        labelPSP3 = new javax.swing.JLabel();
        textDiscountEmp = new javax.swing.JTextField();
        discountLv = new javax.swing.JPanel();
        labelPSP4 = new javax.swing.JLabel();
        textDiscountLv = new javax.swing.JTextField();
        discountBar = new javax.swing.JPanel();
        labelPSP2 = new javax.swing.JLabel();
        textDiscountBar = new javax.swing.JTextField();
        discountTerasse = new javax.swing.JPanel();
        labelPSP1 = new javax.swing.JLabel();
        textDiscountTerasse = new javax.swing.JTextField();
        discountHappyHour = new javax.swing.JPanel();
        labelPSP5 = new javax.swing.JLabel();
        textDiscountHH = new javax.swing.JTextField();
        panelOnlineSynchParams = new javax.swing.JPanel();
        panelgetOnlineJsonItems = new javax.swing.JPanel();
        panelResetPreferences = new javax.swing.JPanel();
        resetPreferebces = new javax.swing.JButton();

        // In java.awt.Font the style 0 is plain and 1 is bold, as used throughout this method.
        setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        setPreferredSize(new java.awt.Dimension(650, 450));
        setLayout(new java.awt.BorderLayout());

        // The vertical scrollbar is always shown, whatever the number of rows that activate adds.
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // The scroll pane uses this fixed preferred size as the extent it scrolls over.
        jPanelParent.setPreferredSize(new java.awt.Dimension(900, 840));
        // Each row panel is 900 wide, so it leaves no room beside it, and the left-aligned
        // FlowLayout puts every row on its own line.
        jPanelParent.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelHostName.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelHostName.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel1.setText("Nom Machine");
        jLabel1.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHostName.add(jLabel1);

        jtxtMachineHostname.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jtxtMachineHostname.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jtxtMachineHostname.setMinimumSize(new java.awt.Dimension(130, 25));
        jtxtMachineHostname.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHostName.add(jtxtMachineHostname);

        jPanelParent.add(jPanelHostName);

        jPanelHostCode.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelHostCode.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel8.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel8.setText("Code Machine");
        jLabel8.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHostCode.add(jLabel8);

        jlabelMachineCode.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        jlabelMachineCode.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHostCode.add(jlabelMachineCode);

        jPanelParent.add(jPanelHostCode);

        jPanelLAF.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelLAF.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel2.setText("Apparence");
        jLabel2.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelLAF.add(jLabel2);

        jcboLAF.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jcboLAF.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jcboLAF.setPreferredSize(new java.awt.Dimension(200, 30));
        jcboLAF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcboLAFActionPerformed(evt);
            }
        });
        jPanelLAF.add(jcboLAF);

        jPanelParent.add(jPanelLAF);

        jPanelScreenMode.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelScreenMode.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        jLabel3.setText("Ecran");
        jLabel3.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelScreenMode.add(jLabel3);

        jcboMachineScreenmode.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jcboMachineScreenmode.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jcboMachineScreenmode.setPreferredSize(new java.awt.Dimension(200, 30));
        jcboMachineScreenmode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcboMachineScreenmodeActionPerformed(evt);
            }
        });
        jPanelScreenMode.add(jcboMachineScreenmode);

        jPanelParent.add(jPanelScreenMode);

        jPanelHoraire.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelHoraire.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setText("Horaire");
        jLabel5.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHoraire.add(jLabel5);

        jLabel6.setText("Début");
        jPanelHoraire.add(jLabel6);

        // The start combo's handler is empty; only the end combo's handler below computes the
        // hours label.
        jHourStrat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jHourStratActionPerformed(evt);
            }
        });
        jPanelHoraire.add(jHourStrat);

        jLabel7.setText("fin");
        jPanelHoraire.add(jLabel7);

        // Each selection change here, including ones made in loadProperties, recomputes the label
        // from both combos.
        jHourEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jHourEndActionPerformed(evt);
            }
        });
        jPanelHoraire.add(jHourEnd);

        jLabelHoraire.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanelHoraire.add(jLabelHoraire);

        jPanelParent.add(jPanelHoraire);

        jPanelStatistic.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelStatistic.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        statsOnline.setText("Statistiques en ligne");
        statsOnline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statsOnlineActionPerformed(evt);
            }
        });
        jPanelStatistic.add(statsOnline);

        // Read-only, so it only displays the id text set by initUserKeenInfo.
        jLabelUserKeenId.setEditable(false);
        jLabelUserKeenId.setBorder(null);
        jLabelUserKeenId.setPreferredSize(new java.awt.Dimension(400, 30));
        jLabelUserKeenId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLabelUserKeenIdActionPerformed(evt);
            }
        });
        jPanelStatistic.add(jLabelUserKeenId);

        jPanelParent.add(jPanelStatistic);

        jPanelInitDB.setPreferredSize(new java.awt.Dimension(950, 40));
        jPanelInitDB.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButton1.setText("Réouvrir ma caisse");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanelInitDB.add(jButton1);

        jButton2.setText("récupérer l'espace inutilisé");
        jButton2.setPreferredSize(new java.awt.Dimension(200, 23));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanelInitDB.add(jButton2);

        resetCarte.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        resetCarte.setForeground(new java.awt.Color(255, 0, 0));
        resetCarte.setText("Vider la carte");
        resetCarte.setPreferredSize(new java.awt.Dimension(150, 25));
        resetCarte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetCarteActionPerformed(evt);
            }
        });
        jPanelInitDB.add(resetCarte);

        generateArchives.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        generateArchives.setText("Regénérer les archives");
        generateArchives.setToolTipText("");
        generateArchives.setPreferredSize(new java.awt.Dimension(180, 25));
        generateArchives.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateArchivesActionPerformed(evt);
            }
        });
        jPanelInitDB.add(generateArchives);

        resetZglobal.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        resetZglobal.setText("Réinitialiser Z global");
        resetZglobal.setToolTipText("");
        resetZglobal.setPreferredSize(new java.awt.Dimension(250, 25));
        resetZglobal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetZglobalActionPerformed(evt);
            }
        });
        jPanelInitDB.add(resetZglobal);

        jPanelParent.add(jPanelInitDB);

        jPanelReset.setPreferredSize(new java.awt.Dimension(950, 40));
        jPanelReset.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButtonResetLicence.setText("Réinitialiser licence");
        jButtonResetLicence.setPreferredSize(new java.awt.Dimension(150, 25));
        jButtonResetLicence.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetLicenceActionPerformed(evt);
            }
        });
        jPanelReset.add(jButtonResetLicence);

        purgeUnsedItems.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        purgeUnsedItems.setForeground(new java.awt.Color(255, 0, 0));
        purgeUnsedItems.setText("Purger les produits");
        purgeUnsedItems.setPreferredSize(new java.awt.Dimension(250, 25));
        purgeUnsedItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purgeUnsedItemsActionPerformed(evt);
            }
        });
        jPanelReset.add(purgeUnsedItems);

        jPanelParent.add(jPanelReset);

        jPanelTileTypeOrder.setPreferredSize(new java.awt.Dimension(900, 30));
        jPanelTileTypeOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel4.setText("Les types commande possible");
        jPanelTileTypeOrder.add(jLabel4);

        jPanelParent.add(jPanelTileTypeOrder);

        jPanelTypeOrder.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelTypeOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkSP.setText("Sur Place");
        // The item listener does the work, showing or hiding discountSp; the action listener added
        // below calls an empty handler.
        checkSP.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkSPItemStateChanged(evt);
            }
        });
        checkSP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkSPActionPerformed(evt);
            }
        });
        jPanelTypeOrder.add(checkSP);

        checkEmp.setText("Emporter");
        checkEmp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkEmpItemStateChanged(evt);
            }
        });
        jPanelTypeOrder.add(checkEmp);

        checkBar.setText("BAR");
        checkBar.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkBarItemStateChanged(evt);
            }
        });
        jPanelTypeOrder.add(checkBar);

        checkHappy.setText("Happy Hour");
        checkHappy.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkHappyItemStateChanged(evt);
            }
        });
        checkHappy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkHappyActionPerformed(evt);
            }
        });
        jPanelTypeOrder.add(checkHappy);

        checkTerasse.setText("Terasse");
        checkTerasse.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkTerasseItemStateChanged(evt);
            }
        });
        jPanelTypeOrder.add(checkTerasse);

        // Its state only reaches the order.take.away.phone key; it has no discount row.
        checkTakeAwayPhone.setText("Emporter téléphone");
        checkTakeAwayPhone.setPreferredSize(new java.awt.Dimension(200, 23));
        checkTakeAwayPhone.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkTakeAwayPhoneItemStateChanged(evt);
            }
        });
        jPanelTypeOrder.add(checkTakeAwayPhone);

        jPanelParent.add(jPanelTypeOrder);

        discountSp.setPreferredSize(new java.awt.Dimension(900, 40));
        discountSp.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelPSP.setText("Promotion SP en %");
        labelPSP.setPreferredSize(new java.awt.Dimension(200, 30));
        discountSp.add(labelPSP);

        textDiscountSp.setPreferredSize(new java.awt.Dimension(40, 30));
        discountSp.add(textDiscountSp);

        jPanelParent.add(discountSp);

        discountEmp.setPreferredSize(new java.awt.Dimension(900, 40));
        discountEmp.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelPSP3.setText("Promotion EMP en %");
        labelPSP3.setPreferredSize(new java.awt.Dimension(200, 30));
        discountEmp.add(labelPSP3);

        textDiscountEmp.setPreferredSize(new java.awt.Dimension(40, 30));
        discountEmp.add(textDiscountEmp);

        jPanelParent.add(discountEmp);

        discountLv.setPreferredSize(new java.awt.Dimension(900, 40));
        discountLv.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelPSP4.setText("Promotion LV en %");
        labelPSP4.setPreferredSize(new java.awt.Dimension(200, 30));
        discountLv.add(labelPSP4);

        textDiscountLv.setPreferredSize(new java.awt.Dimension(40, 30));
        discountLv.add(textDiscountLv);

        jPanelParent.add(discountLv);

        discountBar.setPreferredSize(new java.awt.Dimension(900, 40));
        discountBar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelPSP2.setText("Promotion BAR en %");
        labelPSP2.setPreferredSize(new java.awt.Dimension(200, 30));
        discountBar.add(labelPSP2);

        textDiscountBar.setPreferredSize(new java.awt.Dimension(40, 30));
        discountBar.add(textDiscountBar);

        jPanelParent.add(discountBar);

        discountTerasse.setPreferredSize(new java.awt.Dimension(900, 40));
        discountTerasse.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelPSP1.setText("Promotion Terasse en %");
        labelPSP1.setPreferredSize(new java.awt.Dimension(200, 30));
        discountTerasse.add(labelPSP1);

        textDiscountTerasse.setPreferredSize(new java.awt.Dimension(40, 30));
        discountTerasse.add(textDiscountTerasse);

        jPanelParent.add(discountTerasse);

        discountHappyHour.setPreferredSize(new java.awt.Dimension(900, 40));
        discountHappyHour.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelPSP5.setText("Promotion Happy Hour en %");
        labelPSP5.setPreferredSize(new java.awt.Dimension(200, 30));
        discountHappyHour.add(labelPSP5);

        textDiscountHH.setPreferredSize(new java.awt.Dimension(40, 30));
        discountHappyHour.add(textDiscountHH);

        jPanelParent.add(discountHappyHour);

        // Left empty here; the constructor adds the label and the switch.
        panelOnlineSynchParams.setPreferredSize(new java.awt.Dimension(900, 40));
        panelOnlineSynchParams.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanelParent.add(panelOnlineSynchParams);

        // Also filled by the constructor, with the online menu download label and switch.
        panelgetOnlineJsonItems.setPreferredSize(new java.awt.Dimension(900, 40));
        panelgetOnlineJsonItems.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanelParent.add(panelgetOnlineJsonItems);

        panelResetPreferences.setPreferredSize(new java.awt.Dimension(900, 40));
        panelResetPreferences.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        resetPreferebces.setText("Reset les preferences");
        resetPreferebces.setPreferredSize(new java.awt.Dimension(200, 30));
        resetPreferebces.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetPreferebcesActionPerformed(evt);
            }
        });
        panelResetPreferences.add(resetPreferebces);

        jPanelParent.add(panelResetPreferences);

        // The whole row container becomes the scrolled view, and the scroll pane is then placed in
        // this panel's center.
        jScrollPane2.setViewportView(jPanelParent);

        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds the opening-hours label from both combos. For example, "08" and "20" give "de 08 à
     * 20", while "22" and "02" give "de 22 à 02 du lendemain" because 22 >= 2. Equal hours, such
     * as "10" and "10", also use the next-day form.
     */
    private void jHourEndActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jHourEndActionPerformed

        // parseInt accepts the padded strings, so "08" parses to 8; a null start selection would
        // throw here.
        int start = Integer.parseInt((String) jHourStrat.getSelectedItem());
        int end = Integer.parseInt((String) jHourEnd.getSelectedItem());
        // an end hour not after the start hour means closing on the next day
        if (start >= end) {
            jLabelHoraire.setText("de " + jHourStrat.getSelectedItem() + " à " + jHourEnd.getSelectedItem() + " du lendemain");
        } else {
            jLabelHoraire.setText("de " + jHourStrat.getSelectedItem() + " à " + jHourEnd.getSelectedItem());
        }

    }//GEN-LAST:event_jHourEndActionPerformed

    /**
     * Empty, so changing only the start hour leaves jLabelHoraire showing the text from the last
     * end-hour event.
     */
    private void jHourStratActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jHourStratActionPerformed

    }//GEN-LAST:event_jHourStratActionPerformed

    private void jcboLAFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcboLAFActionPerformed

    }//GEN-LAST:event_jcboLAFActionPerformed

    private void statsOnlineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_statsOnlineActionPerformed

    }//GEN-LAST:event_statsOnlineActionPerformed

    private void checkHappyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkHappyActionPerformed
    }//GEN-LAST:event_checkHappyActionPerformed

    private void jLabelUserKeenIdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jLabelUserKeenIdActionPerformed
    }//GEN-LAST:event_jLabelUserKeenIdActionPerformed

    private void checkSPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkSPActionPerformed
    }//GEN-LAST:event_checkSPActionPerformed

    /**
     * Runs on every selection change, whether from a click or from setSelected in loadProperties,
     * and shows the discount row only while the box is checked.
     */
    private void checkSPItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkSPItemStateChanged
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

            discountSp.setVisible(true);

        } else {

            discountSp.setVisible(false);

        }
    }//GEN-LAST:event_checkSPItemStateChanged

    /**
     * Same show/hide rule, for the discount row of the second order type.
     */
    private void checkEmpItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkEmpItemStateChanged
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

            discountEmp.setVisible(true);

        } else {

            discountEmp.setVisible(false);

        }

    }//GEN-LAST:event_checkEmpItemStateChanged

    /**
     * Same show/hide rule, for the bar discount row.
     */
    private void checkBarItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkBarItemStateChanged

        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

            discountBar.setVisible(true);

        } else {

            discountBar.setVisible(false);

        }

    }//GEN-LAST:event_checkBarItemStateChanged

    /**
     * Same show/hide rule, for the terrace discount row.
     */
    private void checkTerasseItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkTerasseItemStateChanged
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

            discountTerasse.setVisible(true);

        } else {

            discountTerasse.setVisible(false);

        }
    }//GEN-LAST:event_checkTerasseItemStateChanged

    /**
     * Same show/hide rule, for the happy-hour discount row.
     */
    private void checkHappyItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkHappyItemStateChanged
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

            discountHappyHour.setVisible(true);

        } else {

            discountHappyHour.setVisible(false);

        }
    }//GEN-LAST:event_checkHappyItemStateChanged

    /**
     * Asks for confirmation, then calls cleanClotureAfterToday on a freshly built CleanerService.
     * Failures are only logged, and no message is shown either on success or on failure.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {
            int dialogResult = JOptionPane.showConfirmDialog(this, "Veuillez confirmer la réouverture de votre caisse ?", "Warning", JOptionPane.YES_NO_OPTION);
            // JOptionPane.OK_OPTION has the same value as YES_OPTION, so answering Yes proceeds.
            if (dialogResult == JOptionPane.OK_OPTION) {
                try {
                    CleanerService.build().cleanClotureAfterToday();
                } catch (BasicException ex) {
                    Logger.getLogger(JPanelConfigGeneral.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(JPanelConfigGeneral.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Runs reclaimUnusedSpace on the shared system data object at once, without confirmation, on
     * the event thread, so the window waits until it returns. A BasicException is logged.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        try {
            AppLocal.dlSystem.reclaimUnusedSpace();
        } catch (BasicException ex) {
            Logger.getLogger(JPanelConfigGeneral.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * After a Yes, it resets the menu through dlSales and shows a success or error notice. Any
     * exception is logged before the error notice.
     */
    private void resetCarteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetCarteActionPerformed
        int dialogButton = JOptionPane.YES_NO_OPTION;
        int dialogResult = JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment réinitialiser votre carte?", "Warning", dialogButton);
        if (dialogResult == JOptionPane.YES_OPTION) {
            try {
                dlSales.resetCarte();

                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "La carte a été réinitialisé avec succès !", 1500, NPosition.CENTER);

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);

                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue.", 1500, NPosition.CENTER);

            }
        }
    }//GEN-LAST:event_resetCarteActionPerformed

    /**
     * Clears and flushes the stored user preferences, then reports the result. Its button sits in
     * panelResetPreferences, which stays hidden.
     */
    private void resetPreferebcesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetPreferebcesActionPerformed
        try {
            // This is the node for StartPOS's package in the user preference tree. clear removes
            // that node's own keys but keeps its child nodes, and flush writes the change to the
            // backing store.
            Preferences preferences = Preferences.userNodeForPackage(StartPOS.class);
            preferences.clear();
            preferences.flush();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Les préférences ont été réinitialisées.", 1500, NPosition.CENTER);
        } catch (BackingStoreException ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue.", 1500, NPosition.CENTER);
        }
    }//GEN-LAST:event_resetPreferebcesActionPerformed

    /**
     * Delegates to JArchives.showMessage, with this panel as parent and the sales data access.
     * Either checked exception shows an error notice and is logged.
     */
    private void generateArchivesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generateArchivesActionPerformed
        try {
            JArchives.showMessage(this, dlSales);
        } catch (BasicException | IOException ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 4000, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }//GEN-LAST:event_generateArchivesActionPerformed

    private void jcboMachineScreenmodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcboMachineScreenmodeActionPerformed
    }//GEN-LAST:event_jcboMachineScreenmodeActionPerformed

    /**
     * Runs without confirmation. On success the notice asks for a restart; any exception shows an
     * error notice and is logged.
     */
    private void resetZglobalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetZglobalActionPerformed
        try {
            dlSales.resetZglobal();
            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "veuillez redémarrer la caisse pour regénerer Z global.", 4000, NPosition.CENTER);

        } catch (Exception ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 4000, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }//GEN-LAST:event_resetZglobalActionPerformed

    /**
     * After a Yes, it calls resetLicence on the instance returned by getInstance, then tells the
     * user that the change applies after a restart. The confirm dialog has a null parent, and the
     * info dialog uses a new JFrame that is never shown.
     */
    private void jButtonResetLicenceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetLicenceActionPerformed

        int dialogButton = JOptionPane.YES_NO_OPTION;
        int dialogResult = JOptionPane.showConfirmDialog(null, "vous voulez vraiment réinitialiser licence id ? \n (cela a un impact sur le click and collect)", "Licence", dialogButton);
        if (dialogResult == JOptionPane.YES_OPTION) {
            InfoLicenceGeneratedService mInfoLicenceGeneratedService = InfoLicenceGeneratedService.getInstance();
            mInfoLicenceGeneratedService.resetLicence();
            JOptionPane.showMessageDialog(new JFrame(), "Licence réinitialisé. Les modifications prendront effet après le redémarrage de l'application.",
                    AppLocal.getIntString("message.title"), JOptionPane.INFORMATION_MESSAGE);

        }
    }//GEN-LAST:event_jButtonResetLicenceActionPerformed

    private void checkTakeAwayPhoneItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_checkTakeAwayPhoneItemStateChanged
    }//GEN-LAST:event_checkTakeAwayPhoneItemStateChanged

    /**
     * Calls resetIdGlobal on the shared items data object. Only BasicException is caught, leading
     * to an error notice and a log entry, and success shows nothing.
     */
    private void jButtonResetIdGlobalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetIdGlobalActionPerformed
        try {
            AppLocal.dlItems.resetIdGlobal();

        } catch (BasicException ex) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 4000, NPosition.CENTER);
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }//GEN-LAST:event_jButtonResetIdGlobalActionPerformed

    /**
     * After a Yes, it runs deleteUnusedItems on a new thread so the window stays responsive during
     * the purge. The button is disabled and relabelled before the thread starts, so it cannot be
     * clicked again in the meantime.
     */
    private void purgeUnsedItemsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purgeUnsedItemsActionPerformed
        int dialogButton = JOptionPane.YES_NO_OPTION;
        int dialogResult = JOptionPane.showConfirmDialog(null, "vous voulez vraiment Purger les produits supprimés non utilisés ? ", "Licence", dialogButton);
        if (dialogResult == JOptionPane.YES_OPTION) {
            purgeUnsedItems.setText("Purge en cours ...");
            purgeUnsedItems.setEnabled(false);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLocal.dlItems.deleteUnusedItems();
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Les articles supprimés et non utilisés ont été purgés avec succès.", 1500, NPosition.CENTER);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenue.", 1500, NPosition.CENTER);
                    }
                    // Placed after the try/catch, so both success and failure restore the label
                    // and re-enable the button.
                    purgeUnsedItems.setText("Purger les produits");
                    purgeUnsedItems.setEnabled(true);
                }
            }).start();

        }
    }//GEN-LAST:event_purgeUnsedItemsActionPerformed

    /**
     * Same logic as loadButtonSynchro, but driven by AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS; the flag
     * is also printed to standard output.
     */
    public void loadButtonDownloadJsonItems(SwingSwitchButton mButton) {
        System.out.println("AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS config: " + AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS);
        if (AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS == true) {
            mButton.setText("ON");

            mButton.setBackground(Color.GREEN);
        } else {

            mButton.setText("OFF");
            mButton.setBackground(Color.GRAY);

        }
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox checkBar;
    private javax.swing.JCheckBox checkEmp;
    private javax.swing.JCheckBox checkHappy;
    private javax.swing.JCheckBox checkSP;
    private javax.swing.JCheckBox checkTakeAwayPhone;
    private javax.swing.JCheckBox checkTerasse;
    private javax.swing.JPanel discountBar;
    private javax.swing.JPanel discountEmp;
    private javax.swing.JPanel discountHappyHour;
    private javax.swing.JPanel discountLv;
    private javax.swing.JPanel discountSp;
    private javax.swing.JPanel discountTerasse;
    private javax.swing.JButton generateArchives;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButtonResetLicence;
    /**
     * Holds "00" to "23" as strings; jHourEndActionPerformed parses both hour combos.
     */
    private javax.swing.JComboBox<String> jHourEnd;
    private javax.swing.JComboBox<String> jHourStrat;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabelHoraire;
    /**
     * A JTextField despite its name: made read-only, borderless and without background, so it
     * reads like a label.
     */
    private javax.swing.JTextField jLabelUserKeenId;
    private javax.swing.JPanel jPanelHoraire;
    private javax.swing.JPanel jPanelHostCode;
    private javax.swing.JPanel jPanelHostName;
    private javax.swing.JPanel jPanelInitDB;
    private javax.swing.JPanel jPanelLAF;
    private javax.swing.JPanel jPanelParent;
    private javax.swing.JPanel jPanelReset;
    private javax.swing.JPanel jPanelScreenMode;
    private javax.swing.JPanel jPanelStatistic;
    private javax.swing.JPanel jPanelTileTypeOrder;
    private javax.swing.JPanel jPanelTypeOrder;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * The selection is not read by saveProperties, and its row stays hidden.
     */
    private javax.swing.JComboBox jcboLAF;
    /**
     * Holds only "window" and "fullscreen", added in the constructor.
     */
    private javax.swing.JComboBox jcboMachineScreenmode;
    /**
     * Text comes from the helper in initUserKeenInfo; it stays empty when no id is stored.
     */
    private javax.swing.JLabel jlabelMachineCode;
    private javax.swing.JTextField jtxtMachineHostname;
    private javax.swing.JLabel labelPSP;
    private javax.swing.JLabel labelPSP1;
    private javax.swing.JLabel labelPSP2;
    private javax.swing.JLabel labelPSP3;
    private javax.swing.JLabel labelPSP4;
    private javax.swing.JLabel labelPSP5;
    private javax.swing.JPanel panelOnlineSynchParams;
    private javax.swing.JPanel panelgetOnlineJsonItems;
    private javax.swing.JPanel panelResetPreferences;
    /**
     * Its text changes to "Purge en cours ..." while the background purge runs.
     */
    private javax.swing.JButton purgeUnsedItems;
    private javax.swing.JButton resetCarte;
    private javax.swing.JButton resetPreferebces;
    private javax.swing.JButton resetZglobal;
    private javax.swing.JCheckBox statsOnline;
    private javax.swing.JTextField textDiscountBar;
    private javax.swing.JTextField textDiscountEmp;
    private javax.swing.JTextField textDiscountHH;
    private javax.swing.JTextField textDiscountLv;
    private javax.swing.JTextField textDiscountSp;
    private javax.swing.JTextField textDiscountTerasse;
    // End of variables declaration//GEN-END:variables

}
