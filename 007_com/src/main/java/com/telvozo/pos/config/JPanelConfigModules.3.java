package com.telvozo.pos.config;

import fr.brivevio.dorreria.dao.entities.LanguageInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configuration panel that lays out every optional module as one row in a long, left-aligned
 * column inside a scroll pane. Each row's listeners forward to handler methods of this class
 * through JPanelConfigModules.this.
 */
public class JPanelConfigModules extends javax.swing.JPanel implements PanelConfig {
    private JLabel Labelsms_prefix;
    private JCheckBox add_tariffs;
    private JTextField addressMEV;
    private JCheckBox alloResto;
    private JCheckBox atSpotOrders;
    private JCheckBox autoAcceptDeliverooOrder;
    private JCheckBox autoAcceptOnlineOrder;
    private JCheckBox autoAcceptOnlineOrderNotPaid;
    private JCheckBox autoAcceptOtterOrder;
    private JCheckBox autoAcceptRushourOrder;
    private JCheckBox autoAcceptUberEatOrder;
    private JCheckBox autoPrintDishop;
    private JCheckBox avomark;
    private JCheckBox borneOrders;
    private JCheckBox bornes;
    private JButton btnUpdateLogoDeliveroo;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JCheckBox cashLogyCheack1;
    private JPanel cashLogyInfoPanel1;
    private JPanel cashLogyPanel1;
    private JCheckBox checkBoxHideNameCategories;
    private JCheckBox checkBoxHideNameOptions;
    private JCheckBox checkBoxHideNameProducts;
    private JCheckBox checkBoxHideNameSubCategories;
    private JCheckBox check_number_useCard;
    private JCheckBox click_collect_v3;
    private JTextField cloverAddress;
    private JCheckBox cloverDevMode;
    private JTextField cloverId;
    private JCheckBox connect_cash_drawer;
    private JCheckBox courses;
    private JCheckBox credit_employee;
    private JCheckBox customer_loyalty;
    private JCheckBox dallasIntegrated;
    private JSpinner day_recharge;
    private JCheckBox delegate_print;
    private JCheckBox deliveroo;
    private JCheckBox deliverooDevMode;
    private JTextField deliverooLocationID;
    private JCheckBox deliveryOrders;
    private JTextField device_id;
    private JCheckBox dishop;
    private JRadioButton dishop_full;
    private JRadioButton dishop_light;
    private JTextField dishop_location_id;
    private JCheckBox driveOrders;
    private JCheckBox fingerPrint;
    private JTextField franchise_id;
    private JCheckBox gestionStock;
    private JCheckBox gloryCheack;
    private JPanel gloryInfoPanel;
    private JPanel gloryPanel;
    private JCheckBox hide_stock_product;
    private JTextField hostname;
    private JTextField hourEndNightTariff;
    private JTextField hourStartNightTariff;
    private JTextField idMerchantClover;
    private JTextField idText;
    private JTextField id_database_download;
    private JTextField id_site_orders;
    private JPanel ipAdresse;
    private JPanel ipAdressecashLogy;
    private JTextField ipGloryText;
    private JTextField ipcashlogyText;
    private JButton jButtonCloverDisplayMessage;
    private JButton jButtonCloverTrustCertificat;
    private JButton jButtonCloverping;
    private JButton jButtonDownloadParams;
    private JButton jButtonMEVTrustCertificat;
    private JButton jButtonResetOtter;
    private JComboBox<String> jComboTariffs;
    private JLabel jLabeiconeSynchro;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelAddressMev;
    private JLabel jLabelChooseTags;
    private JLabel jLabelCloverAddress;
    private JLabel jLabelCloverId;
    private JLabel jLabelCloverMerchant;
    private JLabel jLabelCloverTrustCertificat;
    private JLabel jLabelConnectionMEV;
    private JLabel jLabelHourEndNightTariff;
    private JLabel jLabelHourStartNightTariff;
    private JLabel jLabelHourStartNightTariff1;
    private JLabel jLabelImageDeliveroo;
    private JLabel jLabelLanguage;
    private JLabel jLabelLocationId;
    private JLabel jLabelLogoDeliveroo;
    private JLabel jLabelMevTPS;
    private JLabel jLabelMevTVQ;
    private JLabel jLabelMevTrustCertificat;
    private JLabel jLabelPortDrawer;
    private JLabel jLabelPortMEV;
    private JLabel jLabelRushour;
    private JComboBox<String> jListConnectionMEV;
    private JComboBox<LanguageInfo> jListLanguage;
    private JPanel jPaneBornes;

    /**
     * Turns a combo selection into text. A null selection, from an empty model or no choice, gives
     * "" rather than throwing, so callers can store the result directly.
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Builds the whole form. The order of the jPanel1.add calls is the on-screen order from top to
     * bottom, because jPanel1 uses a FlowLayout and places children in the order they were added.
     * Every component is created first and configured afterwards, so a listener body can refer to
     * any field without meeting a null created later in the method.
     */
    private void initComponents() {
        // Both groups are only constructed here. Radio buttons are mutually exclusive only once
        // they are added to a ButtonGroup.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanelAlloResto = new JPanel();
        alloResto = new JCheckBox();
        jPanelCommandesOnLine = new JPanel();
        ordersOnLineCheack = new JCheckBox();
        idText = new JTextField();
        suivi_online_order = new JCheckBox();
        jPanelOnlineOrderSoundNotification = new JPanel();
        soundNotificationOnLineOrder = new JCheckBox();
        jPanelAutoAcceptOnlineOrder = new JPanel();
        autoAcceptOnlineOrder = new JCheckBox();
        autoAcceptOnlineOrderNotPaid = new JCheckBox();
        jPanelClickCollectV3 = new JPanel();
        click_collect_v3 = new JCheckBox();
        jPanelHideNameCategories = new JPanel();
        checkBoxHideNameCategories = new JCheckBox();
        jPanelHideNameSubCategories = new JPanel();
        checkBoxHideNameSubCategories = new JCheckBox();
        jPanelHideNameProducts = new JPanel();
        checkBoxHideNameProducts = new JCheckBox();
        jPanelHideNameOptions = new JPanel();
        checkBoxHideNameOptions = new JCheckBox();
        jPanelAddressServer = new JPanel();
        jLabel14 = new JLabel();
        server_online_order = new JTextField();
        jPanelIDDatabase = new JPanel();
        jLabel15 = new JLabel();
        id_database_download = new JTextField();
        jPanelIDSiteOrders = new JPanel();
        jLabel17 = new JLabel();
        id_site_orders = new JTextField();
        jPanelUberEats = new JPanel();
        uberEats = new JCheckBox();
        jPanelUberEatsStore = new JPanel();
        jLabel16 = new JLabel();
        storeId = new JTextField();
        jPanelPrintTicketUberEats = new JPanel();
        printTicketUberEats = new JCheckBox();
        jPanelUberDevMode = new JPanel();
        uberDevMode = new JCheckBox();
        jPanelUberEatsSoundNotification = new JPanel();
        soundNotification = new JCheckBox();
        jPanelResearchUberPorductByName = new JPanel();
        researchUberProductByName = new JCheckBox();
        jPanelAutoAcceptUberEatOrder = new JPanel();
        autoAcceptUberEatOrder = new JCheckBox();
        jPanelOtter = new JPanel();
        otter = new JCheckBox();
        jPanelOtterStore = new JPanel();
        jLabel20 = new JLabel();
        storeIdOtter = new JTextField();
        jPanelOtterDevMode = new JPanel();
        otterDevMode = new JCheckBox();
        jPanelAutoAcceptOtterOrder = new JPanel();
        autoAcceptOtterOrder = new JCheckBox();
        jPanelResetOtterOrder = new JPanel();
        jButtonResetOtter = new JButton();
        jPanelDeliveroo = new JPanel();
        deliveroo = new JCheckBox();
        jPanelDeliverooLocationID = new JPanel();
        jLabelLocationId = new JLabel();
        deliverooLocationID = new JTextField();
        jPanelDeliverooDevMode = new JPanel();
        deliverooDevMode = new JCheckBox();
        jPanelAutoAcceptDeliverooOrder = new JPanel();
        autoAcceptDeliverooOrder = new JCheckBox();
        jPanelPrintTicketDeliveroo = new JPanel();
        printTicketDeliveroo = new JCheckBox();
        jPanelLogoDeliveroo = new JPanel();
        jPanelLabelDeliveroo = new JPanel();
        jLabelImageDeliveroo = new JLabel();
        jPanelImageDeliveroo = new JPanel();
        jPanelExistImage2 = new JPanel();
        jLabelLogoDeliveroo = new JLabel();
        btnUpdateLogoDeliveroo = new JButton();
        jPanelOrderPlatForm = new JPanel();
        orderPlatForm = new JCheckBox();
        jPanelShowInfoPlatForm = new JPanel();
        showInfoPlatForm = new JCheckBox();
        jPanelRushour = new JPanel();
        rushour = new JCheckBox();
        jPanelRushourStore = new JPanel();
        jLabelRushour = new JLabel();
        rushour_storeId = new JTextField();
        jPanelAutoAcceptRushourOrder = new JPanel();
        autoAcceptRushourOrder = new JCheckBox();
        jPanelDishop = new JPanel();
        dishop = new JCheckBox();
        jPanelDishopType = new JPanel();
        dishop_light = new JRadioButton();
        dishop_full = new JRadioButton();
        jPanelDishopLocation = new JPanel();
        labelDishop = new JLabel();
        dishop_location_id = new JTextField();
        jPanelDishopAutoPrint = new JPanel();
        autoPrintDishop = new JCheckBox();
        jPanelDishopPrinter = new JPanel();
        labelDishop1 = new JLabel();
        jListPrinters = new JComboBox<>();
        jPanelPrintTextDishopInTicket = new JPanel();
        printTextDishopInTicket = new JCheckBox();
        jPanelModuleDelivery = new JPanel();
        moduleDelivery = new JCheckBox();
        jPanelOrderDrive = new JPanel();
        orderDrive = new JCheckBox();
        jPanelGestionStock = new JPanel();
        gestionStock = new JCheckBox();
        panelHideStock = new JPanel();
        hide_stock_product = new JCheckBox();
        jPanelKitchen = new JPanel();
        kitchenComposite = new JCheckBox();
        jPanelKitchenDB = new JPanel();
        jLabel4 = new JLabel();
        hostname = new JTextField();
        jLabel5 = new JLabel();
        port_db = new JTextField();
        jPanelKitchenDB2 = new JPanel();
        jLabel6 = new JLabel();
        name_db = new JTextField();
        jLabel7 = new JLabel();
        user_name_db = new JTextField();
        jLabel8 = new JLabel();
        password_db = new JPasswordField();
        jPanelMysqlQR = new JPanel();
        saveOrderSlave = new JCheckBox();
        jPanelSaveOrderOntPaid = new JPanel();
        saveOrderNotPaid = new JCheckBox();
        panelSharedOrders = new JPanel();
        saveSharedOrder = new JCheckBox();
        jPanelCleDallas = new JPanel();
        fingerPrint = new JCheckBox();
        jPanelDallasIntegrated = new JPanel();
        dallasIntegrated = new JCheckBox();
        jPaneSendKitchen = new JPanel();
        send_kitchen = new JCheckBox();
        jPaneCreditEmployee = new JPanel();
        credit_employee = new JCheckBox();
        panelDayRecharge = new JPanel();
        jLabel12 = new JLabel();
        day_recharge = new JSpinner();
        jPaneLoyaltyCard = new JPanel();
        loyalty_card = new JCheckBox();
        panelMinSoldeLoyaltyCard = new JPanel();
        jLabel13 = new JLabel();
        min_solde_loyalty_card = new JTextField();
        panelNumberUserLoyaltyCard = new JPanel();
        check_number_useCard = new JCheckBox();
        number_use_loyylty_card = new JSpinner();
        label_check_useCard = new JLabel();
        jPaneBornes = new JPanel();
        bornes = new JCheckBox();
        jPaneTabletto = new JPanel();
        tabletto = new JCheckBox();
        jPanelDownloadParams = new JPanel();
        jButtonDownloadParams = new JButton();
        jPaneOpeningMode = new JPanel();
        opening_mode = new JCheckBox();
        jPaneAddTariff = new JPanel();
        add_tariffs = new JCheckBox();
        jPanelTariff = new JPanel();
        labelTariff = new JLabel();
        jComboTariffs = new JComboBox<>();
        jPaneTypeOrdersEnabled = new JPanel();
        jLabel19 = new JLabel();
        jPaneAtSpotOrders = new JPanel();
        atSpotOrders = new JCheckBox();
        jPaneTakeAwayOrders = new JPanel();
        takeAwayOrders = new JCheckBox();
        jPaneDeliveryOrders = new JPanel();
        deliveryOrders = new JCheckBox();
        jPaneDriveOrders = new JPanel();
        driveOrders = new JCheckBox();
        jPaneBornesOrders = new JPanel();
        borneOrders = new JCheckBox();
        jPaneTablettoOrders = new JPanel();
        tablettoOrders = new JCheckBox();
        jPanelLanguage = new JPanel();
        jLabelLanguage = new JLabel();
        jListLanguage = new JComboBox<>();
        jPanelLanguageToChoose = new JPanel();
        jPanelCourse = new JPanel();
        courses = new JCheckBox();
        jPanelQoodos = new JPanel();
        qoodos = new JCheckBox();
        jPanelInfoQoodos = new JPanel();
        panelIdClient = new JPanel();
        jLabel1 = new JLabel();
        username = new JTextField();
        panelSecretClient = new JPanel();
        jLabel2 = new JLabel();
        password = new JTextField();
        panelIdDevice = new JPanel();
        jLabel3 = new JLabel();
        device_id = new JTextField();
        gloryPanel = new JPanel();
        gloryCheack = new JCheckBox();
        gloryInfoPanel = new JPanel();
        ipAdresse = new JPanel();
        jLabel9 = new JLabel();
        ipGloryText = new JTextField();
        loginPanel = new JPanel();
        jLabel10 = new JLabel();
        loginGloryText = new JTextField();
        passwordPanel = new JPanel();
        jLabel11 = new JLabel();
        passwordTextGlory = new JTextField();
        jPaneliconeSynchro = new JPanel();
        jLabeiconeSynchro = new JLabel();
        jPaneCustomerLoyalty = new JPanel();
        customer_loyalty = new JCheckBox();
        jPanelLoyaltyID = new JPanel();
        labelLoyaltyID = new JLabel();
        loyalty_id = new JTextField();
        jPaneSendSMS = new JPanel();
        send_sms = new JCheckBox();
        jModelSMS = new JComboBox<>();
        jPanelSmsAPIKey = new JPanel();
        labelSmsAPIKey = new JLabel();
        sms_api_key = new JTextField();
        jPanelSmsSecretKey = new JPanel();
        labelSmsSecretKey = new JLabel();
        sms_api_secret = new JTextField();
        jPanelRestaurantName = new JPanel();
        labelRestaurantName = new JLabel();
        restaurant_name = new JTextField();
        jPanelSmsPREFIX = new JPanel();
        Labelsms_prefix = new JLabel();
        sms_prefix_Field = new JTextField();
        jPaneModeFranchise = new JPanel();
        mode_franchise = new JCheckBox();
        jPanelFranchiseID = new JPanel();
        labelFranchiseID = new JLabel();
        franchise_id = new JTextField();
        jPanelModuleMultiTVA = new JPanel();
        multi_tva = new JCheckBox();
        jPanelTVAGlobal = new JPanel();
        tva_global = new JCheckBox();
        jPanelVersionCanada = new JPanel();
        version_canada = new JCheckBox();
        jPanelMev = new JPanel();
        module_mev = new JCheckBox();
        jPanelDelegatePrint = new JPanel();
        delegate_print = new JCheckBox();
        jPanelConnectionMEV = new JPanel();
        jLabelConnectionMEV = new JLabel();
        jListConnectionMEV = new JComboBox<>();
        jPanelPortMev = new JPanel();
        jLabelPortMEV = new JLabel();
        jListPortMEV = new JComboBox<>();
        jPanelMevAddress = new JPanel();
        jLabelAddressMev = new JLabel();
        addressMEV = new JTextField();
        jPanelMevModeContinuity = new JPanel();
        mode_continuity_mev = new JCheckBox();
        jPanelOpenDrawer = new JPanel();
        connect_cash_drawer = new JCheckBox();
        jPanelPortDrawer = new JPanel();
        jLabelPortDrawer = new JLabel();
        jListPortDrawer = new JComboBox<>();
        jPanelMevTPS = new JPanel();
        jLabelMevTPS = new JLabel();
        tps_value = new JTextField();
        jPanelMevTVQ = new JPanel();
        jLabelMevTVQ = new JLabel();
        tvq_value = new JTextField();
        jPanelMEVTrustCertificat = new JPanel();
        jLabelMevTrustCertificat = new JLabel();
        jButtonMEVTrustCertificat = new JButton();
        jPanelClover = new JPanel();
        module_clover = new JCheckBox();
        jPanelCloverId = new JPanel();
        jLabelCloverId = new JLabel();
        cloverId = new JTextField();
        jPanelCloverMerchant = new JPanel();
        jLabelCloverMerchant = new JLabel();
        idMerchantClover = new JTextField();
        jPanelCloverAddress = new JPanel();
        jLabelCloverAddress = new JLabel();
        cloverAddress = new JTextField();
        jPanelCloverTrustCertificat = new JPanel();
        jLabelCloverTrustCertificat = new JLabel();
        jButtonCloverTrustCertificat = new JButton();
        jPanelCloverDevMode = new JPanel();
        cloverDevMode = new JCheckBox();
        jPanelCloverDisplayMessage = new JPanel();
        jButtonCloverDisplayMessage = new JButton();
        jButtonCloverping = new JButton();
        cashLogyPanel1 = new JPanel();
        cashLogyCheack1 = new JCheckBox();
        cashLogyInfoPanel1 = new JPanel();
        ipAdressecashLogy = new JPanel();
        jLabel21 = new JLabel();
        ipcashlogyText = new JTextField();
        loginPanelcashLogy = new JPanel();
        jLabel22 = new JLabel();
        logincashLogyText1 = new JTextField();
        passwordPanel1 = new JPanel();
        jLabel23 = new JLabel();
        passwordTextcashLogy1 = new JTextField();
        limitTagsToShow = new JCheckBox();
        jPanelChooseTags = new JPanel();
        jPanelTags = new JPanel();
        jLabelChooseTags = new JLabel();
        jPanelAvomark = new JPanel();
        avomark = new JCheckBox();
        jPanelInfoAvomark = new JPanel();
        panelIdClientAvomark = new JPanel();
        jLabel24 = new JLabel();
        usernameAvomark = new JTextField();
        panelSecretClientAvomark = new JPanel();
        jLabel25 = new JLabel();
        passwordAvomark = new JTextField();
        panelIdDevice1 = new JPanel();
        jLabel26 = new JLabel();
        terminalIdAvomark = new JTextField();
        jPanelNightTariff = new JPanel();
        module_night_tariff = new JCheckBox();
        jPanelScheduleNightTariff = new JPanel();
        jLabelHourStartNightTariff = new JLabel();
        hourStartNightTariff = new JTextField();
        jLabelHourEndNightTariff = new JLabel();
        hourEndNightTariff = new JTextField();
        jPanelScheduleNightTariff1 = new JPanel();
        jLabelHourStartNightTariff1 = new JLabel();
        percentage_night_tariff = new JTextField();
        // Font style 0 is Font.PLAIN.
        setFont(new Font("Arial", 0, 12));
        setPreferredSize(new Dimension(600, 450));
        setLayout(new BorderLayout());
        // 22 is JScrollPane.VERTICAL_SCROLLBAR_ALWAYS. The vertical bar is always shown, so the
        // viewport width does not shift when content height changes.
        jScrollPane1.setVerticalScrollBarPolicy(22);
        // The width is 919 against 900 for the content, which leaves about 19 px beside it for the
        // always-visible vertical bar. That keeps the horizontal bar from appearing.
        jScrollPane1.setPreferredSize(new Dimension(919, 3900));
        // FlowLayout does not report the height its wrapped rows need, so this fixed 3900 px
        // height alone sets the scrollable extent. Rows that flow past 3900 px cannot be scrolled
        // to, so raise this value, and the scroll pane's height, when rows are added.
        jPanel1.setPreferredSize(new Dimension(900, 3900));
        // FlowLayout(0) is FlowLayout.LEFT. Each row is 900 wide, the full width of jPanel1, so
        // FlowLayout puts every row on its own line. A row 850 wide still cannot share a line,
        // because two such rows would need 1700 px.
        jPanel1.setLayout(new FlowLayout(0));
        jPanelAlloResto.setPreferredSize(new Dimension(900, 30));
        // The same left-aligned FlowLayout is used for every row panel below, so the label and
        // field in a row sit side by side from the left edge.
        jPanelAlloResto.setLayout(new FlowLayout(0));
        alloResto.setFont(new Font("Tahoma", 0, 12));
        alloResto.setText("Allo Resto");
        // An ItemListener also fires when setSelected changes the box in code, for example while
        // saved settings are loaded. The ActionListener below fires only on a user click. Logic
        // that must also run during loading belongs in the item handler.
        alloResto.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.alloRestoItemStateChanged(evt);
            }
        });
        alloResto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.alloRestoActionPerformed(evt);
            }
        });
        jPanelAlloResto.add(alloResto);
        jPanel1.add(jPanelAlloResto);
        jPanelCommandesOnLine.setPreferredSize(new Dimension(900, 40));
        jPanelCommandesOnLine.setLayout(new FlowLayout(0));
        ordersOnLineCheack.setText("Commandes en ligne");
        ordersOnLineCheack.setPreferredSize(new Dimension(200, 30));
        // A ChangeListener on a button fires on every model change, including mouse rollover,
        // press and arm, not only on selection. Its handler can therefore run many times per click
        // and must not assume the selected state changed.
        ordersOnLineCheack.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.ordersOnLineCheackStateChanged(evt);
            }
        });
        jPanelCommandesOnLine.add(ordersOnLineCheack);
        idText.setPreferredSize(new Dimension(200, 30));
        jPanelCommandesOnLine.add(idText);
        suivi_online_order.setText("Suivi commande enligne");
        suivi_online_order.setPreferredSize(new Dimension(200, 30));
        suivi_online_order.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.suivi_online_orderItemStateChanged(evt);
            }
        });
        jPanelCommandesOnLine.add(suivi_online_order);
        jPanel1.add(jPanelCommandesOnLine);
        jPanelOnlineOrderSoundNotification.setPreferredSize(new Dimension(900, 40));
        jPanelOnlineOrderSoundNotification.setLayout(new FlowLayout(0));
        soundNotificationOnLineOrder.setText("Faire sonner la caisse lors d'une nouvelle commande enligne");
        soundNotificationOnLineOrder.setPreferredSize(new Dimension(500, 30));
        soundNotificationOnLineOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.soundNotificationOnLineOrderItemStateChanged(evt);
            }
        });
        soundNotificationOnLineOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.soundNotificationOnLineOrderActionPerformed(evt);
            }
        });
        jPanelOnlineOrderSoundNotification.add(soundNotificationOnLineOrder);
        jPanel1.add(jPanelOnlineOrderSoundNotification);
        // This row is 80 high rather than 40, so both auto-accept check boxes fit. Each is 500
        // wide, and 500 + 500 exceeds 900, so the second one wraps onto a second line inside the
        // row.
        jPanelAutoAcceptOnlineOrder.setPreferredSize(new Dimension(900, 80));
        jPanelAutoAcceptOnlineOrder.setLayout(new FlowLayout(0));
        autoAcceptOnlineOrder.setText("Accepter les commandes pay\u00e9e en ligne automatiquement");
        autoAcceptOnlineOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptOnlineOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderItemStateChanged(evt);
            }
        });
        autoAcceptOnlineOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptOnlineOrder.add(autoAcceptOnlineOrder);
        autoAcceptOnlineOrderNotPaid.setText("Accepter automatiquement les commandes non pay\u00e9es en ligne");
        autoAcceptOnlineOrderNotPaid.setPreferredSize(new Dimension(500, 30));
        autoAcceptOnlineOrderNotPaid.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderNotPaidItemStateChanged(evt);
            }
        });
        autoAcceptOnlineOrderNotPaid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptOnlineOrderNotPaidActionPerformed(evt);
            }
        });
        jPanelAutoAcceptOnlineOrder.add(autoAcceptOnlineOrderNotPaid);
        jPanel1.add(jPanelAutoAcceptOnlineOrder);
        jPanelClickCollectV3.setPreferredSize(new Dimension(900, 40));
        jPanelClickCollectV3.setLayout(new FlowLayout(0));
        click_collect_v3.setText("Click & Collect v3");
        click_collect_v3.setPreferredSize(new Dimension(500, 30));
        click_collect_v3.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.click_collect_v3ItemStateChanged(evt);
            }
        });
        click_collect_v3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.click_collect_v3ActionPerformed(evt);
            }
        });
        jPanelClickCollectV3.add(click_collect_v3);
        jPanel1.add(jPanelClickCollectV3);
        jPanelHideNameCategories.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameCategories.setLayout(new FlowLayout(0));
        checkBoxHideNameCategories.setText("Cacher les noms des cat\u00e9gories");
        checkBoxHideNameCategories.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameCategories.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameCategoriesItemStateChanged(evt);
            }
        });
        checkBoxHideNameCategories.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameCategoriesActionPerformed(evt);
            }
        });
        jPanelHideNameCategories.add(checkBoxHideNameCategories);
        jPanel1.add(jPanelHideNameCategories);
        jPanelHideNameSubCategories.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameSubCategories.setLayout(new FlowLayout(0));
        checkBoxHideNameSubCategories.setText("Cacher les noms des sous cat\u00e9gories");
        checkBoxHideNameSubCategories.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameSubCategories.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameSubCategoriesItemStateChanged(evt);
            }
        });
        checkBoxHideNameSubCategories.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameSubCategoriesActionPerformed(evt);
            }
        });
        jPanelHideNameSubCategories.add(checkBoxHideNameSubCategories);
        jPanel1.add(jPanelHideNameSubCategories);
        jPanelHideNameProducts.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameProducts.setLayout(new FlowLayout(0));
        checkBoxHideNameProducts.setText("Cacher les noms des produits");
        checkBoxHideNameProducts.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameProducts.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameProductsItemStateChanged(evt);
            }
        });
        checkBoxHideNameProducts.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameProductsActionPerformed(evt);
            }
        });
        jPanelHideNameProducts.add(checkBoxHideNameProducts);
        jPanel1.add(jPanelHideNameProducts);
        jPanelHideNameOptions.setPreferredSize(new Dimension(900, 40));
        jPanelHideNameOptions.setLayout(new FlowLayout(0));
        checkBoxHideNameOptions.setText("Cacher les noms des options");
        checkBoxHideNameOptions.setPreferredSize(new Dimension(300, 30));
        checkBoxHideNameOptions.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameOptionsItemStateChanged(evt);
            }
        });
        checkBoxHideNameOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.checkBoxHideNameOptionsActionPerformed(evt);
            }
        });
        jPanelHideNameOptions.add(checkBoxHideNameOptions);
        jPanel1.add(jPanelHideNameOptions);
        jPanelAddressServer.setPreferredSize(new Dimension(900, 40));
        jPanelAddressServer.setLayout(new FlowLayout(0));
        jLabel14.setText("nom machine pour upload/telechargement de la carte");
        jLabel14.setPreferredSize(new Dimension(350, 30));
        jPanelAddressServer.add(jLabel14);
        server_online_order.setPreferredSize(new Dimension(250, 30));
        jPanelAddressServer.add(server_online_order);
        jPanel1.add(jPanelAddressServer);
        jPanelIDDatabase.setPreferredSize(new Dimension(900, 40));
        jPanelIDDatabase.setLayout(new FlowLayout(0));
        jLabel15.setText("ID pour telecharger la carte");
        jLabel15.setPreferredSize(new Dimension(350, 30));
        jPanelIDDatabase.add(jLabel15);
        id_database_download.setPreferredSize(new Dimension(250, 30));
        jPanelIDDatabase.add(id_database_download);
        jPanel1.add(jPanelIDDatabase);
        jPanelIDSiteOrders.setPreferredSize(new Dimension(900, 40));
        jPanelIDSiteOrders.setLayout(new FlowLayout(0));
        jLabel17.setText("ID pour se connecter au site");
        jLabel17.setPreferredSize(new Dimension(350, 30));
        jPanelIDSiteOrders.add(jLabel17);
        id_site_orders.setPreferredSize(new Dimension(250, 30));
        jPanelIDSiteOrders.add(id_site_orders);
        jPanel1.add(jPanelIDSiteOrders);
        jPanelUberEats.setPreferredSize(new Dimension(900, 40));
        jPanelUberEats.setLayout(new FlowLayout(0));
        uberEats.setText("Uber Eats");
        uberEats.setPreferredSize(new Dimension(200, 30));
        uberEats.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.uberEatsItemStateChanged(evt);
            }
        });
        uberEats.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.uberEatsActionPerformed(evt);
            }
        });
        jPanelUberEats.add(uberEats);
        jPanel1.add(jPanelUberEats);
        jPanelUberEatsStore.setPreferredSize(new Dimension(900, 40));
        jPanelUberEatsStore.setLayout(new FlowLayout(0));
        jLabel16.setText("Store ID");
        jLabel16.setPreferredSize(new Dimension(350, 30));
        jPanelUberEatsStore.add(jLabel16);
        storeId.setPreferredSize(new Dimension(400, 30));
        // An ActionListener on a JTextField fires only when Enter is pressed in the field, not on
        // every edit. Reading the text elsewhere still sees typed but unconfirmed input.
        storeId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.storeIdActionPerformed(evt);
            }
        });
        jPanelUberEatsStore.add(storeId);
        jPanel1.add(jPanelUberEatsStore);
        jPanelPrintTicketUberEats.setPreferredSize(new Dimension(900, 40));
        jPanelPrintTicketUberEats.setLayout(new FlowLayout(0));
        printTicketUberEats.setText("Impression ticket Uber eats (caisse)");
        printTicketUberEats.setPreferredSize(new Dimension(300, 30));
        printTicketUberEats.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.printTicketUberEatsItemStateChanged(evt);
            }
        });
        printTicketUberEats.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.printTicketUberEatsActionPerformed(evt);
            }
        });
        jPanelPrintTicketUberEats.add(printTicketUberEats);
        jPanel1.add(jPanelPrintTicketUberEats);
        jPanelUberDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelUberDevMode.setLayout(new FlowLayout(0));
        uberDevMode.setText("Mode uber d\u00e9veloppeur");
        uberDevMode.setPreferredSize(new Dimension(200, 30));
        uberDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.uberDevModeItemStateChanged(evt);
            }
        });
        uberDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.uberDevModeActionPerformed(evt);
            }
        });
        jPanelUberDevMode.add(uberDevMode);
        jPanel1.add(jPanelUberDevMode);
        jPanelUberEatsSoundNotification.setPreferredSize(new Dimension(900, 40));
        jPanelUberEatsSoundNotification.setLayout(new FlowLayout(0));
        soundNotification.setText("Faire sonner la caisse lors d'une nouvelle commande Uber Eats");
        soundNotification.setPreferredSize(new Dimension(500, 30));
        soundNotification.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.soundNotificationItemStateChanged(evt);
            }
        });
        soundNotification.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.soundNotificationActionPerformed(evt);
            }
        });
        jPanelUberEatsSoundNotification.add(soundNotification);
        jPanel1.add(jPanelUberEatsSoundNotification);
        jPanelResearchUberPorductByName.setPreferredSize(new Dimension(900, 40));
        jPanelResearchUberPorductByName.setLayout(new FlowLayout(0));
        researchUberProductByName.setText("Recherche produit uber par nom");
        researchUberProductByName.setPreferredSize(new Dimension(500, 30));
        researchUberProductByName.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.researchUberProductByNameItemStateChanged(evt);
            }
        });
        researchUberProductByName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.researchUberProductByNameActionPerformed(evt);
            }
        });
        jPanelResearchUberPorductByName.add(researchUberProductByName);
        jPanel1.add(jPanelResearchUberPorductByName);
        jPanelAutoAcceptUberEatOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptUberEatOrder.setLayout(new FlowLayout(0));
        autoAcceptUberEatOrder.setText("Accepter les commandes Uber eat automatiquement");
        autoAcceptUberEatOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptUberEatOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptUberEatOrderItemStateChanged(evt);
            }
        });
        autoAcceptUberEatOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptUberEatOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptUberEatOrder.add(autoAcceptUberEatOrder);
        jPanel1.add(jPanelAutoAcceptUberEatOrder);
        jPanelOtter.setPreferredSize(new Dimension(900, 40));
        jPanelOtter.setLayout(new FlowLayout(0));
        otter.setText("Otter");
        otter.setPreferredSize(new Dimension(200, 30));
        otter.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.otterItemStateChanged(evt);
            }
        });
        otter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.otterActionPerformed(evt);
            }
        });
        jPanelOtter.add(otter);
        jPanel1.add(jPanelOtter);
        jPanelOtterStore.setPreferredSize(new Dimension(900, 40));
        jPanelOtterStore.setLayout(new FlowLayout(0));
        jLabel20.setText("Store ID Otter");
        jLabel20.setPreferredSize(new Dimension(350, 30));
        jPanelOtterStore.add(jLabel20);
        storeIdOtter.setPreferredSize(new Dimension(400, 30));
        storeIdOtter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.storeIdOtterActionPerformed(evt);
            }
        });
        jPanelOtterStore.add(storeIdOtter);
        jPanel1.add(jPanelOtterStore);
        jPanelOtterDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelOtterDevMode.setLayout(new FlowLayout(0));
        otterDevMode.setText("Mode Otter d\u00e9veloppeur");
        otterDevMode.setPreferredSize(new Dimension(200, 30));
        otterDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.otterDevModeItemStateChanged(evt);
            }
        });
        otterDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.otterDevModeActionPerformed(evt);
            }
        });
        jPanelOtterDevMode.add(otterDevMode);
        jPanel1.add(jPanelOtterDevMode);
        jPanelAutoAcceptOtterOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptOtterOrder.setLayout(new FlowLayout(0));
        autoAcceptOtterOrder.setText("Accepter les commandes Otter automatiquement");
        autoAcceptOtterOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptOtterOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptOtterOrderItemStateChanged(evt);
            }
        });
        autoAcceptOtterOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptOtterOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptOtterOrder.add(autoAcceptOtterOrder);
        jPanel1.add(jPanelAutoAcceptOtterOrder);
        jPanelResetOtterOrder.setPreferredSize(new Dimension(900, 40));
        jPanelResetOtterOrder.setLayout(new FlowLayout(0));
        jButtonResetOtter.setText("Reset");
        jButtonResetOtter.setPreferredSize(new Dimension(80, 30));
        jButtonResetOtter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonResetOtterActionPerformed(evt);
            }
        });
        jPanelResetOtterOrder.add(jButtonResetOtter);
        jPanel1.add(jPanelResetOtterOrder);
        jPanelDeliveroo.setPreferredSize(new Dimension(900, 40));
        jPanelDeliveroo.setLayout(new FlowLayout(0));
        deliveroo.setText("Deliveroo");
        deliveroo.setPreferredSize(new Dimension(200, 30));
        deliveroo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.deliverooItemStateChanged(evt);
            }
        });
        deliveroo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.deliverooActionPerformed(evt);
            }
        });
        jPanelDeliveroo.add(deliveroo);
        jPanel1.add(jPanelDeliveroo);
        jPanelDeliverooLocationID.setPreferredSize(new Dimension(900, 40));
        jPanelDeliverooLocationID.setLayout(new FlowLayout(0));
        jLabelLocationId.setText("Location ID");
        jLabelLocationId.setPreferredSize(new Dimension(350, 30));
        jPanelDeliverooLocationID.add(jLabelLocationId);
        deliverooLocationID.setPreferredSize(new Dimension(400, 30));
        deliverooLocationID.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.deliverooLocationIDActionPerformed(evt);
            }
        });
        jPanelDeliverooLocationID.add(deliverooLocationID);
        jPanel1.add(jPanelDeliverooLocationID);
        jPanelDeliverooDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelDeliverooDevMode.setLayout(new FlowLayout(0));
        deliverooDevMode.setText("Mode deliveroo d\u00e9veloppeur");
        deliverooDevMode.setPreferredSize(new Dimension(200, 30));
        deliverooDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.deliverooDevModeItemStateChanged(evt);
            }
        });
        deliverooDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.deliverooDevModeActionPerformed(evt);
            }
        });
        jPanelDeliverooDevMode.add(deliverooDevMode);
        jPanel1.add(jPanelDeliverooDevMode);
        jPanelAutoAcceptDeliverooOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptDeliverooOrder.setLayout(new FlowLayout(0));
        autoAcceptDeliverooOrder.setText("Accepter les commandes Deliveroo automatiquement");
        autoAcceptDeliverooOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptDeliverooOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptDeliverooOrderItemStateChanged(evt);
            }
        });
        autoAcceptDeliverooOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptDeliverooOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptDeliverooOrder.add(autoAcceptDeliverooOrder);
        jPanel1.add(jPanelAutoAcceptDeliverooOrder);
        jPanelPrintTicketDeliveroo.setPreferredSize(new Dimension(900, 40));
        jPanelPrintTicketDeliveroo.setLayout(new FlowLayout(0));
        printTicketDeliveroo.setText("Impression ticket Deliveroo (caisse)");
        printTicketDeliveroo.setPreferredSize(new Dimension(300, 30));
        printTicketDeliveroo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.printTicketDeliverooItemStateChanged(evt);
            }
        });
        printTicketDeliveroo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.printTicketDeliverooActionPerformed(evt);
            }
        });
        jPanelPrintTicketDeliveroo.add(printTicketDeliveroo);
        jPanel1.add(jPanelPrintTicketDeliveroo);
        // This row is 160 high to hold the 150-high image panel. The label column (210) and the
        // image column (400) share the 900 width.
        jPanelLogoDeliveroo.setPreferredSize(new Dimension(900, 160));
        jPanelLogoDeliveroo.setLayout(new FlowLayout(0));
        jPanelLabelDeliveroo.setPreferredSize(new Dimension(210, 160));
        jLabelImageDeliveroo.setText("Logo deliveroo");
        jLabelImageDeliveroo.setPreferredSize(new Dimension(200, 30));
        jPanelLabelDeliveroo.add(jLabelImageDeliveroo);
        jPanelLogoDeliveroo.add(jPanelLabelDeliveroo);
        jPanelImageDeliveroo.setPreferredSize(new Dimension(400, 150));
        jPanelImageDeliveroo.setLayout(new BorderLayout());
        // BorderLayout keeps the logo label in the centre and the button below it. "Center" and
        // "Last" are the string forms of BorderLayout.CENTER and BorderLayout.PAGE_END.
        jPanelExistImage2.setLayout(new BorderLayout());
        jPanelExistImage2.add(jLabelLogoDeliveroo, "Center");
        btnUpdateLogoDeliveroo.setBackground(new Color(129, 207, 224));
        btnUpdateLogoDeliveroo.setText("Choisir une image");
        btnUpdateLogoDeliveroo.setBorderPainted(false);
        btnUpdateLogoDeliveroo.setFocusPainted(false);
        // The requested 73 px width is ignored in BorderLayout's PAGE_END slot, where the button
        // is stretched to the container width. Only its 40 px height takes effect.
        btnUpdateLogoDeliveroo.setPreferredSize(new Dimension(73, 40));
        btnUpdateLogoDeliveroo.setRequestFocusEnabled(false);
        btnUpdateLogoDeliveroo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.btnUpdateLogoDeliverooActionPerformed(evt);
            }
        });
        jPanelExistImage2.add(btnUpdateLogoDeliveroo, "Last");
        jPanelImageDeliveroo.add(jPanelExistImage2, "Center");
        jPanelLogoDeliveroo.add(jPanelImageDeliveroo);
        jPanel1.add(jPanelLogoDeliveroo);
        jPanelOrderPlatForm.setPreferredSize(new Dimension(900, 40));
        jPanelOrderPlatForm.setLayout(new FlowLayout(0));
        orderPlatForm.setText("Plateforme");
        orderPlatForm.setPreferredSize(new Dimension(200, 30));
        orderPlatForm.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.orderPlatFormItemStateChanged(evt);
            }
        });
        orderPlatForm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.orderPlatFormActionPerformed(evt);
            }
        });
        jPanelOrderPlatForm.add(orderPlatForm);
        jPanel1.add(jPanelOrderPlatForm);
        jPanelShowInfoPlatForm.setPreferredSize(new Dimension(900, 40));
        jPanelShowInfoPlatForm.setLayout(new FlowLayout(0));
        showInfoPlatForm.setText("Afficher le pop Up des information de plateforme");
        showInfoPlatForm.setToolTipText("");
        showInfoPlatForm.setPreferredSize(new Dimension(400, 30));
        showInfoPlatForm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.showInfoPlatFormActionPerformed(evt);
            }
        });
        jPanelShowInfoPlatForm.add(showInfoPlatForm);
        jPanel1.add(jPanelShowInfoPlatForm);
        jPanelRushour.setPreferredSize(new Dimension(900, 40));
        jPanelRushour.setLayout(new FlowLayout(0));
        rushour.setText("Rushour");
        rushour.setPreferredSize(new Dimension(200, 30));
        rushour.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.rushourItemStateChanged(evt);
            }
        });
        rushour.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.rushourActionPerformed(evt);
            }
        });
        jPanelRushour.add(rushour);
        jPanel1.add(jPanelRushour);
        jPanelRushourStore.setPreferredSize(new Dimension(900, 40));
        jPanelRushourStore.setLayout(new FlowLayout(0));
        jLabelRushour.setText("Rushour Store ID");
        jLabelRushour.setPreferredSize(new Dimension(350, 30));
        jPanelRushourStore.add(jLabelRushour);
        rushour_storeId.setPreferredSize(new Dimension(400, 30));
        rushour_storeId.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.rushour_storeIdActionPerformed(evt);
            }
        });
        jPanelRushourStore.add(rushour_storeId);
        jPanel1.add(jPanelRushourStore);
        jPanelAutoAcceptRushourOrder.setPreferredSize(new Dimension(900, 40));
        jPanelAutoAcceptRushourOrder.setLayout(new FlowLayout(0));
        autoAcceptRushourOrder.setText("Accepter les commandes Rushour automatiquement");
        autoAcceptRushourOrder.setPreferredSize(new Dimension(500, 30));
        autoAcceptRushourOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoAcceptRushourOrderItemStateChanged(evt);
            }
        });
        autoAcceptRushourOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoAcceptRushourOrderActionPerformed(evt);
            }
        });
        jPanelAutoAcceptRushourOrder.add(autoAcceptRushourOrder);
        jPanel1.add(jPanelAutoAcceptRushourOrder);
        jPanelDishop.setPreferredSize(new Dimension(900, 40));
        jPanelDishop.setLayout(new FlowLayout(0));
        dishop.setText("Dishop");
        dishop.setPreferredSize(new Dimension(200, 30));
        dishop.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.dishopItemStateChanged(evt);
            }
        });
        dishop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.dishopActionPerformed(evt);
            }
        });
        jPanelDishop.add(dishop);
        jPanel1.add(jPanelDishop);
        jPanelDishopType.setPreferredSize(new Dimension(900, 40));
        jPanelDishopType.setLayout(new FlowLayout(0));
        dishop_light.setText("Dishop light");
        // A change listener on the radio button fires on rollover and press as well as on
        // selection. Its handler must read isSelected instead of treating each call as a toggle.
        dishop_light.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.dishop_lightStateChanged(evt);
            }
        });
        jPanelDishopType.add(dishop_light);
        dishop_full.setText("Dishop Connector");
        jPanelDishopType.add(dishop_full);
        jPanel1.add(jPanelDishopType);
        jPanelDishopLocation.setPreferredSize(new Dimension(900, 40));
        jPanelDishopLocation.setLayout(new FlowLayout(0));
        labelDishop.setText("Location ID");
        labelDishop.setPreferredSize(new Dimension(350, 30));
        jPanelDishopLocation.add(labelDishop);
        dishop_location_id.setPreferredSize(new Dimension(400, 30));
        dishop_location_id.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.dishop_location_idActionPerformed(evt);
            }
        });
        jPanelDishopLocation.add(dishop_location_id);
        jPanel1.add(jPanelDishopLocation);
        jPanelDishopAutoPrint.setPreferredSize(new Dimension(900, 40));
        jPanelDishopAutoPrint.setLayout(new FlowLayout(0));
        autoPrintDishop.setText("auto Impression");
        autoPrintDishop.setPreferredSize(new Dimension(200, 30));
        autoPrintDishop.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.autoPrintDishopItemStateChanged(evt);
            }
        });
        autoPrintDishop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.autoPrintDishopActionPerformed(evt);
            }
        });
        jPanelDishopAutoPrint.add(autoPrintDishop);
        jPanel1.add(jPanelDishopAutoPrint);
        jPanelDishopPrinter.setPreferredSize(new Dimension(900, 40));
        jPanelDishopPrinter.setLayout(new FlowLayout(0));
        labelDishop1.setText("Imprimante");
        labelDishop1.setPreferredSize(new Dimension(350, 30));
        jPanelDishopPrinter.add(labelDishop1);
        // The minimum size matters only to layouts that honour it. The 250 px preferred width is
        // what FlowLayout uses.
        jListPrinters.setMinimumSize(new Dimension(30, 30));
        jListPrinters.setPreferredSize(new Dimension(250, 30));
        jPanelDishopPrinter.add(jListPrinters);
        jPanel1.add(jPanelDishopPrinter);
        jPanelPrintTextDishopInTicket.setPreferredSize(new Dimension(900, 40));
        jPanelPrintTextDishopInTicket.setLayout(new FlowLayout(0));
        printTextDishopInTicket.setText("Imprimer Text Dishop sur les tickets");
        printTextDishopInTicket.setPreferredSize(new Dimension(300, 30));
        printTextDishopInTicket.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.printTextDishopInTicketItemStateChanged(evt);
            }
        });
        printTextDishopInTicket.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.printTextDishopInTicketActionPerformed(evt);
            }
        });
        jPanelPrintTextDishopInTicket.add(printTextDishopInTicket);
        jPanel1.add(jPanelPrintTextDishopInTicket);
        jPanelModuleDelivery.setPreferredSize(new Dimension(900, 40));
        jPanelModuleDelivery.setLayout(new FlowLayout(0));
        moduleDelivery.setText("Module Livraison");
        moduleDelivery.setPreferredSize(new Dimension(200, 30));
        moduleDelivery.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.moduleDeliveryItemStateChanged(evt);
            }
        });
        moduleDelivery.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.moduleDeliveryActionPerformed(evt);
            }
        });
        jPanelModuleDelivery.add(moduleDelivery);
        jPanel1.add(jPanelModuleDelivery);
        jPanelOrderDrive.setPreferredSize(new Dimension(900, 40));
        jPanelOrderDrive.setLayout(new FlowLayout(0));
        orderDrive.setText("Drive");
        orderDrive.setPreferredSize(new Dimension(200, 30));
        orderDrive.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.orderDriveItemStateChanged(evt);
            }
        });
        orderDrive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.orderDriveActionPerformed(evt);
            }
        });
        jPanelOrderDrive.add(orderDrive);
        jPanel1.add(jPanelOrderDrive);
        jPanelGestionStock.setPreferredSize(new Dimension(900, 40));
        jPanelGestionStock.setLayout(new FlowLayout(0));
        gestionStock.setText("Gestion stock");
        gestionStock.setPreferredSize(new Dimension(520, 30));
        // This is a ChangeListener, so it also fires on rollover and press. See the note on
        // ordersOnLineCheack.
        gestionStock.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.gestionStockStateChanged(evt);
            }
        });
        jPanelGestionStock.add(gestionStock);
        jPanel1.add(jPanelGestionStock);
        panelHideStock.setPreferredSize(new Dimension(900, 40));
        panelHideStock.setLayout(new FlowLayout(0));
        hide_stock_product.setText("Cacher le stock des produits ");
        hide_stock_product.setPreferredSize(new Dimension(520, 30));
        panelHideStock.add(hide_stock_product);
        jPanel1.add(panelHideStock);
        jPanelKitchen.setPreferredSize(new Dimension(900, 40));
        jPanelKitchen.setLayout(new FlowLayout(0));
        kitchenComposite.setText("Connexion Mysql");
        kitchenComposite.setPreferredSize(new Dimension(520, 30));
        // Item, change and action listeners are all attached. One user click can therefore reach
        // three handlers, in an order decided by Swing, and the change handler may also run
        // several times for rollover and press.
        kitchenComposite.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.kitchenCompositeItemStateChanged(evt);
            }
        });
        kitchenComposite.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.kitchenCompositeStateChanged(evt);
            }
        });
        kitchenComposite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.kitchenCompositeActionPerformed(evt);
            }
        });
        jPanelKitchen.add(kitchenComposite);
        jPanel1.add(jPanelKitchen);
        jPanelKitchenDB.setPreferredSize(new Dimension(900, 40));
        jPanelKitchenDB.setLayout(new FlowLayout(0));
        jLabel4.setText("Adresse IP de serveur MySql");
        jLabel4.setPreferredSize(new Dimension(200, 30));
        jPanelKitchenDB.add(jLabel4);
        hostname.setPreferredSize(new Dimension(200, 30));
        hostname.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.hostnameActionPerformed(evt);
            }
        });
        jPanelKitchenDB.add(hostname);
        jLabel5.setText("Port");
        jLabel5.setPreferredSize(new Dimension(80, 30));
        jPanelKitchenDB.add(jLabel5);
        port_db.setPreferredSize(new Dimension(200, 30));
        jPanelKitchenDB.add(port_db);
        jPanel1.add(jPanelKitchenDB);
        jPanelKitchenDB2.setPreferredSize(new Dimension(900, 40));
        jPanelKitchenDB2.setLayout(new FlowLayout(0));
        jLabel6.setText("Nom de la base des donn\u00e9es");
        jLabel6.setPreferredSize(new Dimension(200, 30));
        jPanelKitchenDB2.add(jLabel6);
        name_db.setPreferredSize(new Dimension(150, 30));
        jPanelKitchenDB2.add(name_db);
        jLabel7.setText("Utilisateur");
        jLabel7.setPreferredSize(new Dimension(80, 30));
        jPanelKitchenDB2.add(jLabel7);
        user_name_db.setPreferredSize(new Dimension(150, 30));
        jPanelKitchenDB2.add(user_name_db);
        jLabel8.setText("Mot de passe");
        jLabel8.setPreferredSize(new Dimension(80, 30));
        jPanelKitchenDB2.add(jLabel8);
        // The database password is the only secret entered in a JPasswordField. The other
        // credential fields below are plain JTextFields and show their text.
        password_db.setPreferredSize(new Dimension(150, 30));
        jPanelKitchenDB2.add(password_db);
        jPanel1.add(jPanelKitchenDB2);
        jPanelMysqlQR.setPreferredSize(new Dimension(900, 40));
        jPanelMysqlQR.setLayout(new FlowLayout(0));
        saveOrderSlave.setText("Enregister/Gerer les commande de la base des donn\u00e9es mysql");
        saveOrderSlave.setPreferredSize(new Dimension(520, 30));
        // Same three-listener pattern as kitchenComposite. A single click runs the item, change
        // and action handlers.
        saveOrderSlave.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.saveOrderSlaveItemStateChanged(evt);
            }
        });
        saveOrderSlave.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.saveOrderSlaveStateChanged(evt);
            }
        });
        saveOrderSlave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.saveOrderSlaveActionPerformed(evt);
            }
        });
        jPanelMysqlQR.add(saveOrderSlave);
        jPanel1.add(jPanelMysqlQR);
        jPanelSaveOrderOntPaid.setPreferredSize(new Dimension(900, 40));
        jPanelSaveOrderOntPaid.setLayout(new FlowLayout(0));
        saveOrderNotPaid.setText("Envoyer les commandes sans paiement a la cuisine");
        saveOrderNotPaid.setPreferredSize(new Dimension(520, 30));
        saveOrderNotPaid.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.saveOrderNotPaidItemStateChanged(evt);
            }
        });
        saveOrderNotPaid.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.saveOrderNotPaidStateChanged(evt);
            }
        });
        saveOrderNotPaid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.saveOrderNotPaidActionPerformed(evt);
            }
        });
        jPanelSaveOrderOntPaid.add(saveOrderNotPaid);
        jPanel1.add(jPanelSaveOrderOntPaid);
        panelSharedOrders.setPreferredSize(new Dimension(900, 40));
        panelSharedOrders.setLayout(new FlowLayout(0));
        saveSharedOrder.setText("Enregister les commandes partag\u00e9s");
        saveSharedOrder.setPreferredSize(new Dimension(520, 30));
        // Item and change listeners only. The change handler also runs on rollover and press.
        saveSharedOrder.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.saveSharedOrderItemStateChanged(evt);
            }
        });
        saveSharedOrder.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.saveSharedOrderStateChanged(evt);
            }
        });
        panelSharedOrders.add(saveSharedOrder);
        jPanel1.add(panelSharedOrders);
        jPanelCleDallas.setPreferredSize(new Dimension(900, 40));
        jPanelCleDallas.setLayout(new FlowLayout(0));
        fingerPrint.setText("Cl\u00e9 d'allas externe ");
        fingerPrint.setPreferredSize(new Dimension(520, 30));
        jPanelCleDallas.add(fingerPrint);
        jPanel1.add(jPanelCleDallas);
        jPanelDallasIntegrated.setPreferredSize(new Dimension(900, 40));
        jPanelDallasIntegrated.setLayout(new FlowLayout(0));
        dallasIntegrated.setText("Cl\u00e9 dallas int\u00e9gr\u00e9");
        dallasIntegrated.setPreferredSize(new Dimension(520, 30));
        jPanelDallasIntegrated.add(dallasIntegrated);
        jPanel1.add(jPanelDallasIntegrated);
        jPaneSendKitchen.setPreferredSize(new Dimension(900, 40));
        jPaneSendKitchen.setLayout(new FlowLayout(0));
        send_kitchen.setText("Envoi d'une partie de la commande en cuisine");
        send_kitchen.setPreferredSize(new Dimension(400, 30));
        send_kitchen.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.send_kitchenStateChanged(evt);
            }
        });
        send_kitchen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.send_kitchenActionPerformed(evt);
            }
        });
        jPaneSendKitchen.add(send_kitchen);
        jPanel1.add(jPaneSendKitchen);
        jPaneCreditEmployee.setPreferredSize(new Dimension(900, 40));
        jPaneCreditEmployee.setLayout(new FlowLayout(0));
        credit_employee.setText("Gestion des repas du personnel");
        credit_employee.setPreferredSize(new Dimension(250, 30));
        credit_employee.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.credit_employeeStateChanged(evt);
            }
        });
        jPaneCreditEmployee.add(credit_employee);
        // Nested 400-wide panel next to the 250-wide check box. 250 + 400 plus FlowLayout gaps
        // fits inside 900, so both stay on one line. The nested panel keeps JPanel's default
        // centred FlowLayout.
        panelDayRecharge.setPreferredSize(new Dimension(400, 35));
        jLabel12.setText("Jour de Rechage Cr\u00e9dit");
        jLabel12.setPreferredSize(new Dimension(200, 30));
        panelDayRecharge.add(jLabel12);
        // Initial 1, minimum 1, maximum 31, step 1: a whole number from 1 to 31. Values outside
        // that range are rejected by the model.
        day_recharge.setModel(new SpinnerNumberModel(1, 1, 31, 1));
        day_recharge.setPreferredSize(new Dimension(150, 30));
        panelDayRecharge.add(day_recharge);
        jPaneCreditEmployee.add(panelDayRecharge);
        jPanel1.add(jPaneCreditEmployee);
        jPaneLoyaltyCard.setPreferredSize(new Dimension(900, 40));
        jPaneLoyaltyCard.setLayout(new FlowLayout(0));
        loyalty_card.setText("Carte de fid\u00e9lit\u00e9");
        loyalty_card.setPreferredSize(new Dimension(250, 30));
        loyalty_card.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.loyalty_cardStateChanged(evt);
            }
        });
        jPaneLoyaltyCard.add(loyalty_card);
        jPanel1.add(jPaneLoyaltyCard);
        panelMinSoldeLoyaltyCard.setPreferredSize(new Dimension(850, 40));
        panelMinSoldeLoyaltyCard.setLayout(new FlowLayout(0));
        jLabel13.setText("Minimum solde de carte \u00e0 utiliser");
        jLabel13.setPreferredSize(new Dimension(200, 30));
        panelMinSoldeLoyaltyCard.add(jLabel13);
        min_solde_loyalty_card.setPreferredSize(new Dimension(300, 30));
        panelMinSoldeLoyaltyCard.add(min_solde_loyalty_card);
        jPanel1.add(panelMinSoldeLoyaltyCard);
        panelNumberUserLoyaltyCard.setPreferredSize(new Dimension(850, 40));
        panelNumberUserLoyaltyCard.setLayout(new FlowLayout(0));
        check_number_useCard.setText("V\u00e9rifier nombre d'utilisation par jour");
        check_number_useCard.setPreferredSize(new Dimension(300, 30));
        check_number_useCard.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JPanelConfigModules.this.check_number_useCardStateChanged(evt);
            }
        });
        panelNumberUserLoyaltyCard.add(check_number_useCard);
        // Initial 1, minimum 1, no maximum because the maximum is null, step 1. Any count from 1
        // upward is accepted, so there is no upper limit on uses.
        number_use_loyylty_card.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null,
                Integer.valueOf(1)));
        number_use_loyylty_card.setPreferredSize(new Dimension(150, 30));
        panelNumberUserLoyaltyCard.add(number_use_loyylty_card);
        label_check_useCard.setText("par jour");
        label_check_useCard.setPreferredSize(new Dimension(200, 30));
        panelNumberUserLoyaltyCard.add(label_check_useCard);
        jPanel1.add(panelNumberUserLoyaltyCard);
        jPaneBornes.setPreferredSize(new Dimension(900, 40));
        jPaneBornes.setLayout(new FlowLayout(0));
        bornes.setText("Gestion des \u00c9quipements");
        bornes.setPreferredSize(new Dimension(520, 30));
        jPaneBornes.add(bornes);
        jPanel1.add(jPaneBornes);
        jPaneTabletto.setPreferredSize(new Dimension(900, 40));
        jPaneTabletto.setLayout(new FlowLayout(0));
        tabletto.setText("Gestion des tabletto");
        tabletto.setPreferredSize(new Dimension(520, 30));
        jPaneTabletto.add(tabletto);
        jPanel1.add(jPaneTabletto);
        jPanelDownloadParams.setPreferredSize(new Dimension(900, 40));
        jPanelDownloadParams.setLayout(new FlowLayout(0));
        jButtonDownloadParams.setText("Forcer t\u00e9lechargement des parametres");
        jButtonDownloadParams.setPreferredSize(new Dimension(300, 30));
        jButtonDownloadParams.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonDownloadParamsActionPerformed(evt);
            }
        });
        jPanelDownloadParams.add(jButtonDownloadParams);
        jPanel1.add(jPanelDownloadParams);
        jPaneOpeningMode.setPreferredSize(new Dimension(900, 40));
        jPaneOpeningMode.setLayout(new FlowLayout(0));
        opening_mode.setText("Mode ouverture");
        opening_mode.setPreferredSize(new Dimension(520, 30));
        opening_mode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.opening_modeItemStateChanged(evt);
            }
        });
        jPaneOpeningMode.add(opening_mode);
        jPanel1.add(jPaneOpeningMode);
        jPaneAddTariff.setPreferredSize(new Dimension(900, 40));
        jPaneAddTariff.setLayout(new FlowLayout(0));
        add_tariffs.setText("Gestion Tarifs");
        add_tariffs.setPreferredSize(new Dimension(520, 30));
        add_tariffs.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.add_tariffsItemStateChanged(evt);
            }
        });
        jPaneAddTariff.add(add_tariffs);
        jPanel1.add(jPaneAddTariff);
        jPanelTariff.setPreferredSize(new Dimension(900, 40));
        jPanelTariff.setLayout(new FlowLayout(0));
        labelTariff.setText("Tarif");
        labelTariff.setPreferredSize(new Dimension(350, 30));
        jPanelTariff.add(labelTariff);
        // The choices are fixed to three entries. A stored value is matched against these exact
        // strings, so renaming one means saved selections no longer match.
        jComboTariffs.setModel(new DefaultComboBoxModel<>(new String[]{"Tarif 1", "Tarif 2", "Tarif 3"}));
        jComboTariffs.setPreferredSize(new Dimension(250, 30));
        jPanelTariff.add(jComboTariffs);
        jPanel1.add(jPanelTariff);
        jPaneTypeOrdersEnabled.setPreferredSize(new Dimension(900, 40));
        jPaneTypeOrdersEnabled.setLayout(new FlowLayout(0));
        jLabel19.setText("Les types des commandes actives");
        jLabel19.setPreferredSize(new Dimension(350, 30));
        jPaneTypeOrdersEnabled.add(jLabel19);
        jPanel1.add(jPaneTypeOrdersEnabled);
        jPaneAtSpotOrders.setPreferredSize(new Dimension(900, 40));
        jPaneAtSpotOrders.setLayout(new FlowLayout(0));
        atSpotOrders.setText("Sur Place");
        atSpotOrders.setPreferredSize(new Dimension(520, 30));
        jPaneAtSpotOrders.add(atSpotOrders);
        jPanel1.add(jPaneAtSpotOrders);
        jPaneTakeAwayOrders.setPreferredSize(new Dimension(900, 40));
        jPaneTakeAwayOrders.setLayout(new FlowLayout(0));
        takeAwayOrders.setText("A Emporter");
        takeAwayOrders.setPreferredSize(new Dimension(520, 30));
        jPaneTakeAwayOrders.add(takeAwayOrders);
        jPanel1.add(jPaneTakeAwayOrders);
        jPaneDeliveryOrders.setPreferredSize(new Dimension(900, 40));
        jPaneDeliveryOrders.setLayout(new FlowLayout(0));
        deliveryOrders.setText("Livraison");
        deliveryOrders.setPreferredSize(new Dimension(520, 30));
        jPaneDeliveryOrders.add(deliveryOrders);
        jPanel1.add(jPaneDeliveryOrders);
        jPaneDriveOrders.setPreferredSize(new Dimension(900, 40));
        jPaneDriveOrders.setLayout(new FlowLayout(0));
        driveOrders.setText("Drive");
        driveOrders.setPreferredSize(new Dimension(520, 30));
        jPaneDriveOrders.add(driveOrders);
        jPanel1.add(jPaneDriveOrders);
        jPaneBornesOrders.setPreferredSize(new Dimension(900, 40));
        jPaneBornesOrders.setLayout(new FlowLayout(0));
        borneOrders.setText("Borne");
        // Setting an empty tooltip turns the tooltip off. An empty string behaves like null here.
        borneOrders.setToolTipText("");
        borneOrders.setPreferredSize(new Dimension(520, 30));
        borneOrders.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.borneOrdersActionPerformed(evt);
            }
        });
        jPaneBornesOrders.add(borneOrders);
        jPanel1.add(jPaneBornesOrders);
        jPaneTablettoOrders.setPreferredSize(new Dimension(900, 40));
        jPaneTablettoOrders.setLayout(new FlowLayout(0));
        tablettoOrders.setText("Tabletto");
        tablettoOrders.setPreferredSize(new Dimension(520, 30));
        jPaneTablettoOrders.add(tablettoOrders);
        jPanel1.add(jPaneTablettoOrders);
        jPanelLanguage.setPreferredSize(new Dimension(900, 40));
        jPanelLanguage.setLayout(new FlowLayout(0));
        jLabelLanguage.setFont(new Font("Tahoma", 0, 12));
        jLabelLanguage.setText("Langue");
        jLabelLanguage.setPreferredSize(new Dimension(200, 23));
        jPanelLanguage.add(jLabelLanguage);
        // Created with an empty model. Its LanguageInfo entries must be filled in elsewhere before
        // a selection exists, and until then getSelectedItem is null. comboValue handles that
        // case.
        jListLanguage.setPreferredSize(new Dimension(200, 30));
        jPanelLanguage.add(jListLanguage);
        jPanel1.add(jPanelLanguage);
        // This row is added empty, so it holds 40 px of blank space until components are put into
        // it at run time.
        jPanelLanguageToChoose.setPreferredSize(new Dimension(900, 40));
        jPanelLanguageToChoose.setLayout(new FlowLayout(0));
        jPanel1.add(jPanelLanguageToChoose);
        jPanelCourse.setPreferredSize(new Dimension(900, 40));
        jPanelCourse.setLayout(new FlowLayout(0));
        courses.setText("Courses");
        courses.setPreferredSize(new Dimension(520, 30));
        jPanelCourse.add(courses);
        jPanel1.add(jPanelCourse);
        jPanelQoodos.setPreferredSize(new Dimension(900, 40));
        jPanelQoodos.setLayout(new FlowLayout(0));
        qoodos.setText("Qoodos");
        qoodos.setPreferredSize(new Dimension(520, 30));
        qoodos.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.qoodosItemStateChanged(evt);
            }
        });
        jPanelQoodos.add(qoodos);
        jPanel1.add(jPanelQoodos);
        // This container is 150 high and holds three 850×40 sub-rows. 3 × 40 plus FlowLayout's
        // vertical gaps fits within 150, and a fourth sub-row would be clipped.
        jPanelInfoQoodos.setPreferredSize(new Dimension(900, 150));
        jPanelInfoQoodos.setLayout(new FlowLayout(0));
        panelIdClient.setPreferredSize(new Dimension(850, 40));
        panelIdClient.setLayout(new FlowLayout(0));
        jLabel1.setText("Email");
        jLabel1.setPreferredSize(new Dimension(200, 30));
        panelIdClient.add(jLabel1);
        username.setPreferredSize(new Dimension(300, 30));
        panelIdClient.add(username);
        jPanelInfoQoodos.add(panelIdClient);
        panelSecretClient.setPreferredSize(new Dimension(850, 40));
        panelSecretClient.setLayout(new FlowLayout(0));
        jLabel2.setText("Mot de passe");
        jLabel2.setPreferredSize(new Dimension(200, 30));
        panelSecretClient.add(jLabel2);
        password.setPreferredSize(new Dimension(300, 30));
        panelSecretClient.add(password);
        jPanelInfoQoodos.add(panelSecretClient);
        panelIdDevice.setPreferredSize(new Dimension(850, 40));
        panelIdDevice.setLayout(new FlowLayout(0));
        jLabel3.setText("ID Materiel");
        jLabel3.setPreferredSize(new Dimension(200, 30));
        panelIdDevice.add(jLabel3);
        device_id.setPreferredSize(new Dimension(300, 30));
        panelIdDevice.add(device_id);
        jPanelInfoQoodos.add(panelIdDevice);
        jPanel1.add(jPanelInfoQoodos);
        gloryPanel.setPreferredSize(new Dimension(900, 40));
        gloryPanel.setLayout(new FlowLayout(0));
        gloryCheack.setText("Glory (TP)");
        gloryCheack.setPreferredSize(new Dimension(520, 30));
        gloryCheack.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.gloryCheackItemStateChanged(evt);
            }
        });
        gloryCheack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.gloryCheackActionPerformed(evt);
            }
        });
        gloryPanel.add(gloryCheack);
        jPanel1.add(gloryPanel);
        // Same 150-high, three-sub-row layout as the Qoodos block.
        gloryInfoPanel.setPreferredSize(new Dimension(900, 150));
        gloryInfoPanel.setLayout(new FlowLayout(0));
        ipAdresse.setPreferredSize(new Dimension(850, 40));
        ipAdresse.setLayout(new FlowLayout(0));
        jLabel9.setText("Adresse IP de serveur");
        jLabel9.setPreferredSize(new Dimension(200, 30));
        ipAdresse.add(jLabel9);
        ipGloryText.setPreferredSize(new Dimension(300, 30));
        ipAdresse.add(ipGloryText);
        gloryInfoPanel.add(ipAdresse);
        loginPanel.setPreferredSize(new Dimension(850, 40));
        loginPanel.setLayout(new FlowLayout(0));
        jLabel10.setText("Login");
        jLabel10.setPreferredSize(new Dimension(200, 30));
        loginPanel.add(jLabel10);
        loginGloryText.setPreferredSize(new Dimension(300, 30));
        loginPanel.add(loginGloryText);
        gloryInfoPanel.add(loginPanel);
        passwordPanel.setPreferredSize(new Dimension(850, 40));
        passwordPanel.setLayout(new FlowLayout(0));
        jLabel11.setText("Mot de passe");
        jLabel11.setPreferredSize(new Dimension(200, 30));
        passwordPanel.add(jLabel11);
        passwordTextGlory.setPreferredSize(new Dimension(300, 30));
        passwordPanel.add(passwordTextGlory);
        gloryInfoPanel.add(passwordPanel);
        jPanel1.add(gloryInfoPanel);
        // This row keeps JPanel's default centred FlowLayout, unlike the left-aligned rows around
        // it.
        jPaneliconeSynchro.setPreferredSize(new Dimension(900, 70));
        jLabeiconeSynchro.setText("Location ID");
        jLabeiconeSynchro.setPreferredSize(new Dimension(800, 60));
        jPaneliconeSynchro.add(jLabeiconeSynchro);
        // The accessible name is cleared, so screen readers do not announce the placeholder text
        // set above.
        jLabeiconeSynchro.getAccessibleContext().setAccessibleName("");
        jPanel1.add(jPaneliconeSynchro);
        jPaneCustomerLoyalty.setPreferredSize(new Dimension(900, 40));
        jPaneCustomerLoyalty.setLayout(new FlowLayout(0));
        customer_loyalty.setText("Activer client fid\u00e9lit\u00e9");
        customer_loyalty.setPreferredSize(new Dimension(520, 30));
        customer_loyalty.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.customer_loyaltyItemStateChanged(evt);
            }
        });
        jPaneCustomerLoyalty.add(customer_loyalty);
        jPanel1.add(jPaneCustomerLoyalty);
        jPanelLoyaltyID.setPreferredSize(new Dimension(900, 40));
        jPanelLoyaltyID.setLayout(new FlowLayout(0));
        labelLoyaltyID.setText("ID de client fid\u00e9lit\u00e9");
        labelLoyaltyID.setPreferredSize(new Dimension(350, 30));
        jPanelLoyaltyID.add(labelLoyaltyID);
        loyalty_id.setPreferredSize(new Dimension(250, 30));
        jPanelLoyaltyID.add(loyalty_id);
        jPanel1.add(jPanelLoyaltyID);
        jPaneSendSMS.setPreferredSize(new Dimension(900, 40));
        jPaneSendSMS.setLayout(new FlowLayout(0));
        send_sms.setText("Envoi des SMS");
        send_sms.setPreferredSize(new Dimension(350, 30));
        send_sms.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.send_smsItemStateChanged(evt);
            }
        });
        jPaneSendSMS.add(send_sms);
        // The provider choices are fixed strings. The selected string is what comboValue returns,
        // so saved values must match these spellings exactly.
        jModelSMS.setModel(new DefaultComboBoxModel<>(new String[]{"NEXMO", "SMSMODE"}));
        jModelSMS.setPreferredSize(new Dimension(250, 30));
        jModelSMS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jModelSMSActionPerformed(evt);
            }
        });
        jPaneSendSMS.add(jModelSMS);
        jPanel1.add(jPaneSendSMS);
        jPanelSmsAPIKey.setPreferredSize(new Dimension(900, 40));
        jPanelSmsAPIKey.setLayout(new FlowLayout(0));
        labelSmsAPIKey.setText("Cl\u00e9 API");
        labelSmsAPIKey.setPreferredSize(new Dimension(350, 30));
        jPanelSmsAPIKey.add(labelSmsAPIKey);
        sms_api_key.setPreferredSize(new Dimension(250, 30));
        sms_api_key.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.sms_api_keyActionPerformed(evt);
            }
        });
        jPanelSmsAPIKey.add(sms_api_key);
        jPanel1.add(jPanelSmsAPIKey);
        jPanelSmsSecretKey.setPreferredSize(new Dimension(900, 40));
        jPanelSmsSecretKey.setLayout(new FlowLayout(0));
        labelSmsSecretKey.setText("API  Secret");
        labelSmsSecretKey.setPreferredSize(new Dimension(350, 30));
        jPanelSmsSecretKey.add(labelSmsSecretKey);
        sms_api_secret.setPreferredSize(new Dimension(250, 30));
        jPanelSmsSecretKey.add(sms_api_secret);
        jPanel1.add(jPanelSmsSecretKey);
        jPanelRestaurantName.setPreferredSize(new Dimension(900, 40));
        jPanelRestaurantName.setLayout(new FlowLayout(0));
        labelRestaurantName.setText("Nom de restaurant");
        labelRestaurantName.setPreferredSize(new Dimension(350, 30));
        jPanelRestaurantName.add(labelRestaurantName);
        restaurant_name.setPreferredSize(new Dimension(250, 30));
        jPanelRestaurantName.add(restaurant_name);
        jPanel1.add(jPanelRestaurantName);
        jPanelSmsPREFIX.setPreferredSize(new Dimension(900, 40));
        jPanelSmsPREFIX.setLayout(new FlowLayout(0));
        Labelsms_prefix.setText("Prefix");
        Labelsms_prefix.setPreferredSize(new Dimension(350, 30));
        jPanelSmsPREFIX.add(Labelsms_prefix);
        sms_prefix_Field.setPreferredSize(new Dimension(250, 30));
        sms_prefix_Field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.sms_prefix_FieldActionPerformed(evt);
            }
        });
        jPanelSmsPREFIX.add(sms_prefix_Field);
        jPanel1.add(jPanelSmsPREFIX);
        jPaneModeFranchise.setPreferredSize(new Dimension(900, 40));
        jPaneModeFranchise.setLayout(new FlowLayout(0));
        mode_franchise.setText("Mode franchise");
        mode_franchise.setPreferredSize(new Dimension(520, 30));
        mode_franchise.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.mode_franchiseItemStateChanged(evt);
            }
        });
        jPaneModeFranchise.add(mode_franchise);
        jPanel1.add(jPaneModeFranchise);
        jPanelFranchiseID.setPreferredSize(new Dimension(900, 40));
        jPanelFranchiseID.setLayout(new FlowLayout(0));
        labelFranchiseID.setText("ID de franchise");
        labelFranchiseID.setPreferredSize(new Dimension(350, 30));
        jPanelFranchiseID.add(labelFranchiseID);
        franchise_id.setPreferredSize(new Dimension(250, 30));
        jPanelFranchiseID.add(franchise_id);
        jPanel1.add(jPanelFranchiseID);
        jPanelModuleMultiTVA.setPreferredSize(new Dimension(900, 40));
        jPanelModuleMultiTVA.setLayout(new FlowLayout(0));
        multi_tva.setText("Multi TVA");
        multi_tva.setPreferredSize(new Dimension(500, 30));
        multi_tva.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.multi_tvaItemStateChanged(evt);
            }
        });
        multi_tva.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.multi_tvaActionPerformed(evt);
            }
        });
        jPanelModuleMultiTVA.add(multi_tva);
        jPanel1.add(jPanelModuleMultiTVA);
        jPanelTVAGlobal.setPreferredSize(new Dimension(900, 40));
        // A KeyListener receives events only while this panel has keyboard focus. A plain JPanel
        // is not focusable by default, so these key handlers run only if focus is given to the
        // panel.
        jPanelTVAGlobal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelTVAGlobalKeyPressed(evt);
            }
        });
        jPanelTVAGlobal.setLayout(new FlowLayout(0));
        tva_global.setText("TVA Global");
        tva_global.setPreferredSize(new Dimension(520, 30));
        tva_global.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.tva_globalItemStateChanged(evt);
            }
        });
        tva_global.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.tva_globalActionPerformed(evt);
            }
        });
        jPanelTVAGlobal.add(tva_global);
        jPanel1.add(jPanelTVAGlobal);
        jPanelVersionCanada.setPreferredSize(new Dimension(900, 40));
        jPanelVersionCanada.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelVersionCanadaKeyPressed(evt);
            }
        });
        jPanelVersionCanada.setLayout(new FlowLayout(0));
        version_canada.setText("Version Canada");
        version_canada.setPreferredSize(new Dimension(520, 30));
        version_canada.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.version_canadaItemStateChanged(evt);
            }
        });
        version_canada.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.version_canadaActionPerformed(evt);
            }
        });
        jPanelVersionCanada.add(version_canada);
        jPanel1.add(jPanelVersionCanada);
        jPanelMev.setPreferredSize(new Dimension(900, 40));
        jPanelMev.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelMevKeyPressed(evt);
            }
        });
        jPanelMev.setLayout(new FlowLayout(0));
        module_mev.setText("MEV");
        module_mev.setPreferredSize(new Dimension(520, 30));
        module_mev.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.module_mevItemStateChanged(evt);
            }
        });
        module_mev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.module_mevActionPerformed(evt);
            }
        });
        jPanelMev.add(module_mev);
        jPanel1.add(jPanelMev);
        jPanelDelegatePrint.setPreferredSize(new Dimension(900, 40));
        jPanelDelegatePrint.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelDelegatePrintKeyPressed(evt);
            }
        });
        jPanelDelegatePrint.setLayout(new FlowLayout(0));
        delegate_print.setText("D\u00e9l\u00e9guer l'impression \u00e0 un \u00e9quipement ext\u00e9rieur");
        delegate_print.setPreferredSize(new Dimension(520, 30));
        delegate_print.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.delegate_printItemStateChanged(evt);
            }
        });
        delegate_print.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.delegate_printActionPerformed(evt);
            }
        });
        jPanelDelegatePrint.add(delegate_print);
        jPanel1.add(jPanelDelegatePrint);
        jPanelConnectionMEV.setPreferredSize(new Dimension(900, 40));
        jPanelConnectionMEV.setLayout(new FlowLayout(0));
        jLabelConnectionMEV.setFont(new Font("Tahoma", 0, 12));
        jLabelConnectionMEV.setText("Connexion MEV");
        jLabelConnectionMEV.setPreferredSize(new Dimension(200, 23));
        jPanelConnectionMEV.add(jLabelConnectionMEV);
        jListConnectionMEV.setPreferredSize(new Dimension(200, 30));
        // Created with an empty model, like jListLanguage. An ItemListener on a combo box fires
        // twice per change, once for DESELECTED and once for SELECTED, so the handler must check
        // the event's state change.
        jListConnectionMEV.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.jListConnectionMEVItemStateChanged(evt);
            }
        });
        jPanelConnectionMEV.add(jListConnectionMEV);
        jPanel1.add(jPanelConnectionMEV);
        jPanelPortMev.setPreferredSize(new Dimension(900, 40));
        jPanelPortMev.setLayout(new FlowLayout(0));
        jLabelPortMEV.setFont(new Font("Tahoma", 0, 12));
        jLabelPortMEV.setText("Port MEV");
        jLabelPortMEV.setPreferredSize(new Dimension(200, 23));
        jPanelPortMev.add(jLabelPortMEV);
        // Port names are limited to COM1 to COM8. A stored port outside this list cannot be
        // selected by its text.
        jListPortMEV.setModel(new DefaultComboBoxModel<>(new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6",
                "COM7", "COM8"}));
        jListPortMEV.setPreferredSize(new Dimension(200, 30));
        jPanelPortMev.add(jListPortMEV);
        jPanel1.add(jPanelPortMev);
        jPanelMevAddress.setPreferredSize(new Dimension(850, 40));
        jPanelMevAddress.setLayout(new FlowLayout(0));
        jLabelAddressMev.setText("Adresse IP de MEV");
        jLabelAddressMev.setPreferredSize(new Dimension(200, 30));
        jPanelMevAddress.add(jLabelAddressMev);
        addressMEV.setPreferredSize(new Dimension(300, 30));
        jPanelMevAddress.add(addressMEV);
        jPanel1.add(jPanelMevAddress);
        jPanelMevModeContinuity.setPreferredSize(new Dimension(900, 40));
        jPanelMevModeContinuity.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelMevModeContinuityKeyPressed(evt);
            }
        });
        jPanelMevModeContinuity.setLayout(new FlowLayout(0));
        mode_continuity_mev.setText("Mode continuit\u00e9");
        mode_continuity_mev.setPreferredSize(new Dimension(520, 30));
        mode_continuity_mev.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.mode_continuity_mevItemStateChanged(evt);
            }
        });
        mode_continuity_mev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.mode_continuity_mevActionPerformed(evt);
            }
        });
        jPanelMevModeContinuity.add(mode_continuity_mev);
        jPanel1.add(jPanelMevModeContinuity);
        jPanelOpenDrawer.setPreferredSize(new Dimension(900, 40));
        jPanelOpenDrawer.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelOpenDrawerKeyPressed(evt);
            }
        });
        jPanelOpenDrawer.setLayout(new FlowLayout(0));
        connect_cash_drawer.setText("Connecter le tiroir caisse directement \u00e0 la caisse");
        connect_cash_drawer.setPreferredSize(new Dimension(520, 30));
        connect_cash_drawer.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.connect_cash_drawerItemStateChanged(evt);
            }
        });
        connect_cash_drawer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.connect_cash_drawerActionPerformed(evt);
            }
        });
        jPanelOpenDrawer.add(connect_cash_drawer);
        jPanel1.add(jPanelOpenDrawer);
        jPanelPortDrawer.setPreferredSize(new Dimension(900, 40));
        jPanelPortDrawer.setLayout(new FlowLayout(0));
        jLabelPortDrawer.setFont(new Font("Tahoma", 0, 12));
        jLabelPortDrawer.setText("Port tiroir caisse");
        jLabelPortDrawer.setPreferredSize(new Dimension(200, 23));
        jPanelPortDrawer.add(jLabelPortDrawer);
        // Same fixed COM1 to COM8 list as the MEV port. The ActionListener fires on every
        // selection change, including changes made in code with setSelectedItem.
        jListPortDrawer.setModel(new DefaultComboBoxModel<>(new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6",
                "COM7", "COM8"}));
        jListPortDrawer.setPreferredSize(new Dimension(200, 30));
        jListPortDrawer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jListPortDrawerActionPerformed(evt);
            }
        });
        jPanelPortDrawer.add(jListPortDrawer);
        jPanel1.add(jPanelPortDrawer);
        jPanelMevTPS.setPreferredSize(new Dimension(850, 40));
        jPanelMevTPS.setLayout(new FlowLayout(0));
        jLabelMevTPS.setText("TPS");
        jLabelMevTPS.setPreferredSize(new Dimension(200, 30));
        jPanelMevTPS.add(jLabelMevTPS);
        tps_value.setPreferredSize(new Dimension(300, 30));
        jPanelMevTPS.add(tps_value);
        jPanel1.add(jPanelMevTPS);
        jPanelMevTVQ.setPreferredSize(new Dimension(850, 40));
        jPanelMevTVQ.setLayout(new FlowLayout(0));
        jLabelMevTVQ.setText("TVQ");
        jLabelMevTVQ.setPreferredSize(new Dimension(200, 30));
        jPanelMevTVQ.add(jLabelMevTVQ);
        tvq_value.setPreferredSize(new Dimension(300, 30));
        jPanelMevTVQ.add(tvq_value);
        jPanel1.add(jPanelMevTVQ);
        jPanelMEVTrustCertificat.setPreferredSize(new Dimension(900, 40));
        jPanelMEVTrustCertificat.setLayout(new FlowLayout(0));
        jLabelMevTrustCertificat.setText("MEV Certificat");
        jLabelMevTrustCertificat.setPreferredSize(new Dimension(200, 30));
        jPanelMEVTrustCertificat.add(jLabelMevTrustCertificat);
        jButtonMEVTrustCertificat.setBackground(new Color(153, 204, 255));
        jButtonMEVTrustCertificat.setText("Importer certificat");
        jButtonMEVTrustCertificat.setMinimumSize(new Dimension(300, 30));
        jButtonMEVTrustCertificat.setPreferredSize(new Dimension(300, 30));
        jButtonMEVTrustCertificat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonMEVTrustCertificatActionPerformed(evt);
            }
        });
        jPanelMEVTrustCertificat.add(jButtonMEVTrustCertificat);
        jPanel1.add(jPanelMEVTrustCertificat);
        jPanelClover.setPreferredSize(new Dimension(900, 40));
        jPanelClover.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelCloverKeyPressed(evt);
            }
        });
        jPanelClover.setLayout(new FlowLayout(0));
        module_clover.setText("Clover");
        module_clover.setPreferredSize(new Dimension(520, 30));
        module_clover.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.module_cloverItemStateChanged(evt);
            }
        });
        module_clover.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.module_cloverActionPerformed(evt);
            }
        });
        jPanelClover.add(module_clover);
        jPanel1.add(jPanelClover);
        jPanelCloverId.setPreferredSize(new Dimension(850, 40));
        jPanelCloverId.setLayout(new FlowLayout(0));
        jLabelCloverId.setText("Clover ID");
        jLabelCloverId.setPreferredSize(new Dimension(200, 30));
        jPanelCloverId.add(jLabelCloverId);
        cloverId.setPreferredSize(new Dimension(300, 30));
        jPanelCloverId.add(cloverId);
        jPanel1.add(jPanelCloverId);
        jPanelCloverMerchant.setPreferredSize(new Dimension(850, 40));
        jPanelCloverMerchant.setLayout(new FlowLayout(0));
        jLabelCloverMerchant.setText("Id de marchand");
        jLabelCloverMerchant.setPreferredSize(new Dimension(200, 30));
        jPanelCloverMerchant.add(jLabelCloverMerchant);
        idMerchantClover.setPreferredSize(new Dimension(300, 30));
        jPanelCloverMerchant.add(idMerchantClover);
        jPanel1.add(jPanelCloverMerchant);
        jPanelCloverAddress.setPreferredSize(new Dimension(850, 40));
        jPanelCloverAddress.setLayout(new FlowLayout(0));
        jLabelCloverAddress.setText("Adresse IP de Clover");
        jLabelCloverAddress.setPreferredSize(new Dimension(200, 30));
        jPanelCloverAddress.add(jLabelCloverAddress);
        cloverAddress.setPreferredSize(new Dimension(300, 30));
        jPanelCloverAddress.add(cloverAddress);
        jPanel1.add(jPanelCloverAddress);
        jPanelCloverTrustCertificat.setPreferredSize(new Dimension(900, 40));
        jPanelCloverTrustCertificat.setLayout(new FlowLayout(0));
        jLabelCloverTrustCertificat.setText("Clover Certificat");
        jLabelCloverTrustCertificat.setPreferredSize(new Dimension(200, 30));
        jPanelCloverTrustCertificat.add(jLabelCloverTrustCertificat);
        jButtonCloverTrustCertificat.setBackground(new Color(153, 204, 255));
        jButtonCloverTrustCertificat.setText("Importer certificat");
        jButtonCloverTrustCertificat.setMinimumSize(new Dimension(300, 30));
        jButtonCloverTrustCertificat.setPreferredSize(new Dimension(300, 30));
        jButtonCloverTrustCertificat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonCloverTrustCertificatActionPerformed(evt);
            }
        });
        jPanelCloverTrustCertificat.add(jButtonCloverTrustCertificat);
        jPanel1.add(jPanelCloverTrustCertificat);
        jPanelCloverDevMode.setPreferredSize(new Dimension(900, 40));
        jPanelCloverDevMode.setLayout(new FlowLayout(0));
        cloverDevMode.setText("Mode Clover d\u00e9veloppeur");
        cloverDevMode.setPreferredSize(new Dimension(200, 30));
        cloverDevMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.cloverDevModeItemStateChanged(evt);
            }
        });
        cloverDevMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.cloverDevModeActionPerformed(evt);
            }
        });
        jPanelCloverDevMode.add(cloverDevMode);
        jPanel1.add(jPanelCloverDevMode);
        jPanelCloverDisplayMessage.setPreferredSize(new Dimension(850, 40));
        jPanelCloverDisplayMessage.setLayout(new FlowLayout(0));
        jButtonCloverDisplayMessage.setText("message clover");
        jButtonCloverDisplayMessage.setPreferredSize(new Dimension(200, 30));
        jButtonCloverDisplayMessage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonCloverDisplayMessageActionPerformed(evt);
            }
        });
        jPanelCloverDisplayMessage.add(jButtonCloverDisplayMessage);
        jButtonCloverping.setText("ping  clover");
        jButtonCloverping.setPreferredSize(new Dimension(200, 30));
        jButtonCloverping.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.jButtonCloverpingActionPerformed(evt);
            }
        });
        jPanelCloverDisplayMessage.add(jButtonCloverping);
        jPanel1.add(jPanelCloverDisplayMessage);
        cashLogyPanel1.setPreferredSize(new Dimension(900, 40));
        cashLogyPanel1.setLayout(new FlowLayout(0));
        cashLogyCheack1.setText("CashLogy (TP)");
        cashLogyCheack1.setPreferredSize(new Dimension(520, 30));
        cashLogyCheack1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.cashLogyCheack1ItemStateChanged(evt);
            }
        });
        cashLogyCheack1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.cashLogyCheack1ActionPerformed(evt);
            }
        });
        cashLogyPanel1.add(cashLogyCheack1);
        jPanel1.add(cashLogyPanel1);
        // Same 150-high, three-sub-row layout as the Glory block.
        cashLogyInfoPanel1.setPreferredSize(new Dimension(900, 150));
        cashLogyInfoPanel1.setLayout(new FlowLayout(0));
        ipAdressecashLogy.setPreferredSize(new Dimension(850, 40));
        ipAdressecashLogy.setLayout(new FlowLayout(0));
        jLabel21.setText("Adresse IP de serveur");
        jLabel21.setPreferredSize(new Dimension(200, 30));
        ipAdressecashLogy.add(jLabel21);
        ipcashlogyText.setPreferredSize(new Dimension(300, 30));
        ipAdressecashLogy.add(ipcashlogyText);
        cashLogyInfoPanel1.add(ipAdressecashLogy);
        loginPanelcashLogy.setPreferredSize(new Dimension(850, 40));
        loginPanelcashLogy.setLayout(new FlowLayout(0));
        jLabel22.setText("Login");
        jLabel22.setPreferredSize(new Dimension(200, 30));
        loginPanelcashLogy.add(jLabel22);
        logincashLogyText1.setPreferredSize(new Dimension(300, 30));
        loginPanelcashLogy.add(logincashLogyText1);
        cashLogyInfoPanel1.add(loginPanelcashLogy);
        passwordPanel1.setPreferredSize(new Dimension(850, 40));
        passwordPanel1.setLayout(new FlowLayout(0));
        jLabel23.setText("Mot de passe");
        jLabel23.setPreferredSize(new Dimension(200, 30));
        passwordPanel1.add(jLabel23);
        passwordTextcashLogy1.setPreferredSize(new Dimension(300, 30));
        passwordPanel1.add(passwordTextcashLogy1);
        cashLogyInfoPanel1.add(passwordPanel1);
        jPanel1.add(cashLogyInfoPanel1);
        // This check box goes straight into jPanel1 with no row panel. Its 800 px width is less
        // than 900, but the next row is 900 wide, so it still takes a line of its own.
        limitTagsToShow.setText("Limiter l'affichage des tags sur la caisse");
        limitTagsToShow.setPreferredSize(new Dimension(800, 30));
        limitTagsToShow.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.limitTagsToShowItemStateChanged(evt);
            }
        });
        limitTagsToShow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.limitTagsToShowActionPerformed(evt);
            }
        });
        jPanel1.add(limitTagsToShow);
        // The 150-high row holds an 800×100 tag area. The 850-wide label inside is wider than that
        // 800 area, so FlowLayout gives it a line to itself. Tag components added later wrap
        // within the remaining 70 px or so of height.
        jPanelChooseTags.setPreferredSize(new Dimension(900, 150));
        jPanelChooseTags.setLayout(new FlowLayout(0));
        jPanelTags.setPreferredSize(new Dimension(800, 100));
        jPanelTags.setLayout(new FlowLayout(0));
        jLabelChooseTags.setText("Les tags \u00e0 choisir");
        jLabelChooseTags.setPreferredSize(new Dimension(850, 30));
        jPanelTags.add(jLabelChooseTags);
        jPanelChooseTags.add(jPanelTags);
        jPanel1.add(jPanelChooseTags);
        jPanelAvomark.setPreferredSize(new Dimension(900, 40));
        jPanelAvomark.setLayout(new FlowLayout(0));
        avomark.setText("Avomark");
        avomark.setPreferredSize(new Dimension(520, 30));
        avomark.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.avomarkItemStateChanged(evt);
            }
        });
        jPanelAvomark.add(avomark);
        jPanel1.add(jPanelAvomark);
        // Same 150-high, three-sub-row layout as the Qoodos block.
        jPanelInfoAvomark.setPreferredSize(new Dimension(900, 150));
        jPanelInfoAvomark.setLayout(new FlowLayout(0));
        panelIdClientAvomark.setPreferredSize(new Dimension(850, 40));
        panelIdClientAvomark.setLayout(new FlowLayout(0));
        jLabel24.setText("Username");
        jLabel24.setPreferredSize(new Dimension(200, 30));
        panelIdClientAvomark.add(jLabel24);
        usernameAvomark.setPreferredSize(new Dimension(300, 30));
        panelIdClientAvomark.add(usernameAvomark);
        jPanelInfoAvomark.add(panelIdClientAvomark);
        panelSecretClientAvomark.setPreferredSize(new Dimension(850, 40));
        panelSecretClientAvomark.setLayout(new FlowLayout(0));
        jLabel25.setText("Mot de passe");
        jLabel25.setPreferredSize(new Dimension(200, 30));
        panelSecretClientAvomark.add(jLabel25);
        passwordAvomark.setPreferredSize(new Dimension(300, 30));
        panelSecretClientAvomark.add(passwordAvomark);
        jPanelInfoAvomark.add(panelSecretClientAvomark);
        panelIdDevice1.setPreferredSize(new Dimension(850, 40));
        panelIdDevice1.setLayout(new FlowLayout(0));
        jLabel26.setText("ID Materiel");
        jLabel26.setPreferredSize(new Dimension(200, 30));
        panelIdDevice1.add(jLabel26);
        terminalIdAvomark.setPreferredSize(new Dimension(300, 30));
        panelIdDevice1.add(terminalIdAvomark);
        jPanelInfoAvomark.add(panelIdDevice1);
        jPanel1.add(jPanelInfoAvomark);
        jPanelNightTariff.setPreferredSize(new Dimension(900, 40));
        jPanelNightTariff.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelNightTariffKeyPressed(evt);
            }
        });
        jPanelNightTariff.setLayout(new FlowLayout(0));
        module_night_tariff.setText("Tarif de nuit");
        module_night_tariff.setPreferredSize(new Dimension(520, 30));
        module_night_tariff.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                JPanelConfigModules.this.module_night_tariffItemStateChanged(evt);
            }
        });
        module_night_tariff.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JPanelConfigModules.this.module_night_tariffActionPerformed(evt);
            }
        });
        jPanelNightTariff.add(module_night_tariff);
        jPanel1.add(jPanelNightTariff);
        // Start and end hours are free-text fields with no format check in the form. Whatever is
        // typed is what gets read back.
        jPanelScheduleNightTariff.setPreferredSize(new Dimension(900, 40));
        jPanelScheduleNightTariff.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelScheduleNightTariffKeyPressed(evt);
            }
        });
        jPanelScheduleNightTariff.setLayout(new FlowLayout(0));
        jLabelHourStartNightTariff.setText("Heure de d\u00e9but");
        jLabelHourStartNightTariff.setPreferredSize(new Dimension(200, 30));
        jPanelScheduleNightTariff.add(jLabelHourStartNightTariff);
        hourStartNightTariff.setPreferredSize(new Dimension(150, 30));
        jPanelScheduleNightTariff.add(hourStartNightTariff);
        jLabelHourEndNightTariff.setText("Heure fin");
        jLabelHourEndNightTariff.setPreferredSize(new Dimension(200, 30));
        jPanelScheduleNightTariff.add(jLabelHourEndNightTariff);
        hourEndNightTariff.setPreferredSize(new Dimension(150, 30));
        jPanelScheduleNightTariff.add(hourEndNightTariff);
        jPanel1.add(jPanelScheduleNightTariff);
        jPanelScheduleNightTariff1.setPreferredSize(new Dimension(900, 40));
        jPanelScheduleNightTariff1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                JPanelConfigModules.this.jPanelScheduleNightTariff1KeyPressed(evt);
            }
        });
        jPanelScheduleNightTariff1.setLayout(new FlowLayout(0));
        // Free-text percentage field. Nothing in the form limits it to numbers.
        jLabelHourStartNightTariff1.setText("Pourcentage \u00e0 ajouter");
        jLabelHourStartNightTariff1.setPreferredSize(new Dimension(200, 30));
        jPanelScheduleNightTariff1.add(jLabelHourStartNightTariff1);
        percentage_night_tariff.setPreferredSize(new Dimension(150, 30));
        jPanelScheduleNightTariff1.add(percentage_night_tariff);
        jPanel1.add(jPanelScheduleNightTariff1);
        // The column becomes the viewport's view, and the scroll pane fills the centre of this
        // panel's BorderLayout. The 600×450 preferred size set above is the visible window onto
        // the 3900 px column.
        jScrollPane1.setViewportView(jPanel1);
        add(jScrollPane1, "Center");
    }
}
