package com.telvozo.pos.config;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configuration screen built as one long column of option rows inside a scroll pane. Nearly every
 * row is a 900-wide JPanel with a left-aligned FlowLayout holding one checkbox, or a label plus an
 * input. Handlers are wired in initComponents to methods of this class named after each component.
 */
public class JPanelConfigParams extends JPanel implements PanelConfig {

	private JPanel BalanceConnection;
	private JPanel ChooseRestitutionTypePanel;
	private JPanel HideCashCaissePanel;
	private JPanel PanelDefaultEncaissement;
	private JPanel ScanMoreThanOrderPanel;
	private JPanel SelfCheckoutOnlyCash;
	private JCheckBox addDeliveryDate;
	private JPanel addGroupedProductToRecapPanel;
	private JCheckBox addHourToNumberOrder;
	private JCheckBox addManualCentime;
	private JCheckBox addManualEncaissement;
	private JPanel addNameCustomerAfterOrderBornePanel;
	private JCheckBox add_grouped_product_to_recap;
	private JCheckBox add_new_line_screen;
	private JTextField addressMaster;
	private JTextField adressTPE;
	private JPanel autoBipperPanel;
	private JPanel autoCutterPanel;
	private JCheckBox autoCutterTicket;
	private JPanel autoCutterTicketsPanel;
	private JCheckBox auto_close;
	private JComboBox<String> balancePortCombo;
	private JCheckBox bank_transfer;
	private JCheckBox bipOnsite;
	private JCheckBox bipTakeaway;
	private JCheckBox bipTakeawayPhone;
	private JLabel bipperOrderTypesLabel;
	private JComboBox<String> bipperPortCombo;
	private JCheckBox blackBackgroundNumOrder;
	private JPanel blocBipPanel;
	private JCheckBox calculFondCaisse;
	private JCheckBox call_customer;
	private JCheckBox carte_ticket_resto;
	private JCheckBox cash;
	private JCheckBox cashDro;
	private JCheckBox cashLogy_Accept_Btn;
	private JCheckBox cashlogy_dual_screen;
	private JCheckBox cb;
	private JCheckBox cbDrawer;
	private JPanel cbDrawerPanel;
	private JCheckBox checkAutoCutter;
	private JCheckBox checkAvoir;
	private JCheckBox checkFondNoir;
	private JCheckBox checkGroupeOption;
	private JCheckBox checkInternet;
	private JCheckBox checkPaymentRapid;
	private JCheckBox checkPlan;
	private JCheckBox checkPlusTard;
	private JCheckBox checkPrintCustomerInfo;
	private JCheckBox checkPromoCodeBorne;
	private JCheckBox checkQtt;
	private JCheckBox checkRapelTicket;
	private JCheckBox checkRendMonnaie;
	private JCheckBox checkScreenInFront;
	private JCheckBox checkStatsEmail;
	private JCheckBox checkTicketCuisine;
	private JCheckBox checkaddNameCustomerAfterOrderBorne;
	private JCheckBox checkblocBip;
	private JCheckBox checktable;
	private JCheckBox cheque;
	private JCheckBox cheque_vacances;
	private JCheckBox chooseRestitutionType;
	private JPanel colorOptionsPanel;
	private JPanel columnTablePanel;
	private JSpinner countRapelTicketHour;
	private JPanel customerPanel;
	private JCheckBox customer_name;
	private JPanel deactivePopUpOptionPanel;
	private JCheckBox deactive_pop_up_options;
	private JCheckBox debit;
	private JTextField delaiText;
	private JComboBox<String> delayUnit;
	private JTextField descriptionJunior;
	private JTextField descriptionMega;
	private JTextField descriptionSenior;
	private JTextField descriptionSize10;
	private JTextField descriptionSize4;
	private JTextField descriptionSize5;
	private JTextField descriptionSize6;
	private JTextField descriptionSize7;
	private JTextField descriptionSize8;
	private JTextField descriptionSize9;
	private JCheckBox disable_pending_orders;
	private JCheckBox displayNameServeur;
	private JCheckBox displayNumberOrder;
	private JCheckBox display_time;
	private JCheckBox distingOption;
	private JCheckBox download_tva_items;
	private JCheckBox easleNumber;
	private JPanel enabledQuantityPanel;
	private JPanel encaisseSeparePanel;
	private JPanel encaissementRapidPanel;
	private JPanel expireAvoirPanel;
	private JCheckBox facture;
	private JCheckBox fondCaisse;
	private JCheckBox free;
	private JCheckBox generate_idGlobal_items;
	private JPanel groupOptionsPanel;
	private JPanel hideCbCaissePanel;
	private JCheckBox hideDescriptionInKitchenticket;
	private JCheckBox hideNameApp;
	private JCheckBox hideOrders;
	private JCheckBox hideTypeOrder;
	private JPanel hideTypeOrderPanel;
	private JCheckBox hideUpdatedTickets;
	private JCheckBox hide_btn_comptoire;
	private JPanel hide_btn_comptoire_panel;
	private JCheckBox hide_cash_caisse;
	private JCheckBox hide_cb_caisse;
	private JCheckBox hide_sub_categories;
	private JCheckBox hide_total_borne_cb;
	private JTextField idMerchant;
	private JCheckBox identifiantCaisse;
	private JCheckBox imageCategory;
	private JCheckBox ingredientAtLabel;

	/**
	 * Builds every component and adds it to jPanel1 in display order, so the order of the
	 * jPanel1.add calls is the on-screen order of the rows. Every field must be created in the
	 * first block before it is configured below; a field configured before it is created throws
	 * NullPointerException.
	 */
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		jPanel1 = new JPanel();
		plusTardPanel = new JPanel();
		checkPlusTard = new JCheckBox();
		planCouvert = new JPanel();
		mandatory_couvert = new JCheckBox();
		optionsKitchenPanel = new JPanel();
		distingOption = new JCheckBox();
		BalanceConnection = new JPanel();
		isBalanceConnected = new JCheckBox();
		balancePortCombo = new JComboBox<>();
		jPanelUseTpeInUpdatePayment = new JPanel();
		useTpeInUpdatePayment = new JCheckBox();
		panelDisablePendingOrders = new JPanel();
		disable_pending_orders = new JCheckBox();
		panelLabelSizeFirst = new JPanel();
		label_size_first = new JCheckBox();
		jPanelTypeCaisse = new JPanel();
		jLabel1 = new JLabel();
		jTypeCaisse = new JComboBox<>();
		jPanelInfoKitchen = new JPanel();
		labelIpLabel = new JLabel();
		ipLabel = new JTextField();
		labelModel = new JLabel();
		listModel = new JComboBox<>();
		jPanelModelCaisse = new JPanel();
		jLabel2 = new JLabel();
		jModelCaisse = new JComboBox<>();
		labelIpMaster = new JLabel();
		addressMaster = new JTextField();
		autoBipperPanel = new JPanel();
		isBipperConnected = new JCheckBox();
		bipperPortCombo = new JComboBox<>();
		jLabel12 = new JLabel();
		prefixBipperNumber = new JSpinner();
		jButton1 = new JButton();
		tpeConnectionDivers = new JPanel();
		isTpeConnectedTpe = new JCheckBox();
		protocolCombo = new JComboBox<>();
		jLabel15 = new JLabel();
		adressTPE = new JTextField();
		jButtonPingYavin = new JButton();
		jPanelMerchantInfos = new JPanel();
		jLabel16 = new JLabel();
		idMerchant = new JTextField();
		jPanelNeptingpParams = new JPanel();
		nepting_automate = new JCheckBox();
		mode_dev_nepting = new JCheckBox();
		jLabel18 = new JLabel();
		terminal_type_nepting = new JComboBox<>();
		paneImagesOptions = new JPanel();
		showImageOptions = new JCheckBox();
		panelTicketKitchen = new JPanel();
		kitchen_ticket_footer = new JCheckBox();
		panelFooterTicketKitchen = new JPanel();
		kitchen_ticket_info_footer = new JCheckBox();
		panelDownloadTVA = new JPanel();
		download_tva_items = new JCheckBox();
		panelAddNewLineScreen = new JPanel();
		add_new_line_screen = new JCheckBox();
		panelPromotionByLineOrder = new JPanel();
		promotion_by_line_order = new JCheckBox();
		hideCbCaissePanel = new JPanel();
		hide_cb_caisse = new JCheckBox();
		HideCashCaissePanel = new JPanel();
		hide_cash_caisse = new JCheckBox();
		jPaneliconeSynchro = new JPanel();
		jLabeiconeSynchro = new JLabel();
		tablePAnel = new JPanel();
		checktable = new JCheckBox();
		columnTablePanel = new JPanel();
		orderTable = new JCheckBox();
		blocBipPanel = new JPanel();
		checkblocBip = new JCheckBox();
		planTablePanel = new JPanel();
		checkPlan = new JCheckBox();
		hideTypeOrderPanel = new JPanel();
		hideTypeOrder = new JCheckBox();
		jPanel23 = new JPanel();
		jLabel9 = new JLabel();
		jPanelSizes = new JPanel();
		panelJunior = new JPanel();
		jCheckBoxJunior = new JCheckBox();
		textJunior = new JTextField();
		descriptionJunior = new JTextField();
		quantitySize1 = new JTextField();
		panelSenior = new JPanel();
		jCheckBoxSenior = new JCheckBox();
		textSenior = new JTextField();
		descriptionSenior = new JTextField();
		quantitySize2 = new JTextField();
		panelMega = new JPanel();
		jCheckBoxMega = new JCheckBox();
		textMega = new JTextField();
		descriptionMega = new JTextField();
		quantitySize3 = new JTextField();
		panelSize1 = new JPanel();
		jCheckBoxSize1 = new JCheckBox();
		textSize1 = new JTextField();
		descriptionSize4 = new JTextField();
		quantitySize4 = new JTextField();
		panelSize2 = new JPanel();
		jCheckBoxSize2 = new JCheckBox();
		textSize2 = new JTextField();
		descriptionSize5 = new JTextField();
		quantitySize5 = new JTextField();
		panelSize3 = new JPanel();
		jCheckBoxSize3 = new JCheckBox();
		textSize3 = new JTextField();
		descriptionSize6 = new JTextField();
		quantitySize6 = new JTextField();
		panelSize4 = new JPanel();
		jCheckBoxSize4 = new JCheckBox();
		textSize4 = new JTextField();
		descriptionSize7 = new JTextField();
		quantitySize7 = new JTextField();
		panelSize5 = new JPanel();
		jCheckBoxSize5 = new JCheckBox();
		textSize5 = new JTextField();
		descriptionSize8 = new JTextField();
		quantitySize8 = new JTextField();
		panelSize6 = new JPanel();
		jCheckBoxSize6 = new JCheckBox();
		textSize6 = new JTextField();
		descriptionSize9 = new JTextField();
		quantitySize9 = new JTextField();
		panelSize7 = new JPanel();
		jCheckBoxSize7 = new JCheckBox();
		textSize7 = new JTextField();
		descriptionSize10 = new JTextField();
		quantitySize10 = new JTextField();
		productKitchenPanel = new JPanel();
		checkFondNoir = new JCheckBox();
		kitcheAllProductsPanel = new JPanel();
		checkTicketCuisine = new JCheckBox();
		jListPrinters = new JComboBox<>();
		printRecapStandalonePanel = new JPanel();
		printRecapStandalone = new JCheckBox();
		printTotalRecapPanel = new JPanel();
		printTotalRecap = new JCheckBox();
		shiftOptionPanel = new JPanel();
		shiftOption = new JCheckBox();
		jPanel22 = new JPanel();
		imageCategory = new JCheckBox();
		enabledQuantityPanel = new JPanel();
		checkQtt = new JCheckBox();
		groupOptionsPanel = new JPanel();
		checkGroupeOption = new JCheckBox();
		colorOptionsPanel = new JPanel();
		jLabel13 = new JLabel();
		listColor = new JComboBox<>();
		serparateOptionsPanel = new JPanel();
		separateOption = new JCheckBox();
		ingredientExclusLabelPanel = new JPanel();
		ingredientExclusAtLabel = new JCheckBox();
		ingredientLabelPanel = new JPanel();
		ingredientAtLabel = new JCheckBox();
		printNoteLabel = new JPanel();
		noteAtLabel = new JCheckBox();
		autoCutterPanel = new JPanel();
		checkAutoCutter = new JCheckBox();
		printIngredientKitchenPanel = new JPanel();
		printIngredientKitchen = new JCheckBox();
		labelPayment = new JLabel();
		panelPayment = new JPanel();
		cash = new JCheckBox();
		ticketResto = new JCheckBox();
		cb = new JCheckBox();
		free = new JCheckBox();
		cheque = new JCheckBox();
		cashDro = new JCheckBox();
		debit = new JCheckBox();
		twint = new JCheckBox();
		panelPayment_1 = new JPanel();
		bank_transfer = new JCheckBox();
		carte_ticket_resto = new JCheckBox();
		cheque_vacances = new JCheckBox();
		cbDrawerPanel = new JPanel();
		cbDrawer = new JCheckBox();
		encaissementRapidPanel = new JPanel();
		checkPaymentRapid = new JCheckBox();
		encaisseSeparePanel = new JPanel();
		paymentSepare = new JCheckBox();
		renduPanel = new JPanel();
		checkRendMonnaie = new JCheckBox();
		printAvoirPanel = new JPanel();
		checkAvoir = new JCheckBox();
		expireAvoirPanel = new JPanel();
		jLabel10 = new JLabel();
		delaiText = new JTextField();
		delayUnit = new JComboBox<>();
		jPanel21 = new JPanel();
		scannQR = new JCheckBox();
		jPanel24 = new JPanel();
		scannBarCodeBorne = new JCheckBox();
		jPanel11 = new JPanel();
		openDrawer = new JCheckBox();
		jPanel10 = new JPanel();
		displayNameServeur = new JCheckBox();
		jPanel12 = new JPanel();
		printTicketAttente = new JCheckBox();
		jPanel13 = new JPanel();
		sourceOrder = new JCheckBox();
		jPanel19 = new JPanel();
		fondCaisse = new JCheckBox();
		jPanel15 = new JPanel();
		jLabel4 = new JLabel();
		sizeProduct = new JComboBox<>();
		jPanel14 = new JPanel();
		jLabel5 = new JLabel();
		sizeSupplement = new JComboBox<>();
		jPanel9 = new JPanel();
		displayNumberOrder = new JCheckBox();
		jPanel18 = new JPanel();
		writeFondCaisse = new JCheckBox();
		jPanelCalculFondCaisse = new JPanel();
		calculFondCaisse = new JCheckBox();
		jPanel17 = new JPanel();
		jLabel14 = new JLabel();
		textPlusTrad = new JTextField();
		jPanel20 = new JPanel();
		identifiantCaisse = new JCheckBox();
		panelButtonCaisse = new JPanel();
		labelButtonCaisse = new JLabel();
		select_customer = new JCheckBox();
		facture = new JCheckBox();
		plan_table = new JCheckBox();
		panelDisplayTime = new JPanel();
		display_time = new JCheckBox();
		panelPrepareOrder = new JPanel();
		master_payment = new JCheckBox();
		jPanel8 = new JPanel();
		jLabel8 = new JLabel();
		jModeOrder = new JComboBox<>();
		paneFilter = new JPanel();
		jLabel11 = new JLabel();
		jSpinnerFitlter = new JSpinner();
		panePrefix = new JPanel();
		jLabelPrefix = new JLabel();
		prefix_phone = new JTextField();
		paneLimitRappelTicket = new JPanel();
		checkRapelTicket = new JCheckBox();
		countRapelTicketHour = new JSpinner();
		jLabel3 = new JLabel();
		statsEmailPanel = new JPanel();
		checkStatsEmail = new JCheckBox();
		customerPanel = new JPanel();
		customer_name = new JCheckBox();
		paneTicketNumOrder = new JPanel();
		ticket_num_order = new JCheckBox();
		panePrintEtiquette = new JPanel();
		print_etiquette_take_away = new JCheckBox();
		paneHideSubCategories = new JPanel();
		hide_sub_categories = new JCheckBox();
		paneNumberPrintZ = new JPanel();
		jLabel6 = new JLabel();
		numberPrintZ = new JSpinner();
		paneLockCaisse = new JPanel();
		auto_close = new JCheckBox();
		time_out_inactivity = new JComboBox<>();
		paneImagesProducts = new JPanel();
		showImageProducts = new JCheckBox();
		panePriceProductWithBarCode = new JPanel();
		jLabel17 = new JLabel();
		number_digit_product_price = new JSpinner();
		panePrintZGlobal = new JPanel();
		printZGlobal = new JCheckBox();
		paneHideNameApp = new JPanel();
		hideNameApp = new JCheckBox();
		paneNumberOrder = new JPanel();
		addHourToNumberOrder = new JCheckBox();
		paneValidWithoutPrint = new JPanel();
		validWithoutPrint = new JCheckBox();
		panePendingDeliveryOrders = new JPanel();
		pendingDeliveryOrders = new JCheckBox();
		paneNumberPrintDelivery = new JPanel();
		label_number_print_delivery = new JLabel();
		number_print_delivery = new JSpinner();
		panePrintRecapDelivery = new JPanel();
		printRecapDelivery = new JCheckBox();
		paneUpdatedTicket = new JPanel();
		hideUpdatedTickets = new JCheckBox();
		paneCheckInternet = new JPanel();
		checkInternet = new JCheckBox();
		paneDeliveryDate = new JPanel();
		addDeliveryDate = new JCheckBox();
		paneShowGOptionInKitchen = new JPanel();
		showGOptionInKitchen = new JCheckBox();
		panetrackingDeletedLines = new JPanel();
		trackingDeletedLines = new JCheckBox();
		panelBackgroundNumOrder = new JPanel();
		blackBackgroundNumOrder = new JCheckBox();
		panelKitchenTicketByproduct = new JPanel();
		kitchenTicketByProduct = new JCheckBox();
		panelTicketKitchenBold = new JPanel();
		productKitchenBold = new JCheckBox();
		panePromoCode = new JPanel();
		checkPromoCodeBorne = new JCheckBox();
		panelPrintProductWithExcludedIngredient = new JPanel();
		printProductWithExludedIngedient = new JCheckBox();
		panelHideDescriptionInTicket = new JPanel();
		hideDescriptionInKitchenticket = new JCheckBox();
		panelHideOrders = new JPanel();
		hideOrders = new JCheckBox();
		panelEaselNumber = new JPanel();
		easleNumber = new JCheckBox();
		panelCallCustomer = new JPanel();
		call_customer = new JCheckBox();
		panelHideTotalBorneCB = new JPanel();
		hide_total_borne_cb = new JCheckBox();
		panelUpperCaseKitchen = new JPanel();
		upper_case_kitchen = new JCheckBox();
		addGroupedProductToRecapPanel = new JPanel();
		add_grouped_product_to_recap = new JCheckBox();
		printRecapTypeItemsPanel = new JPanel();
		jLabelPrintRecapTypeItems = new JLabel();
		listPrintRecapTypeProducts = new JComboBox<>();
		panelgenerateIdGlobalItem = new JPanel();
		generate_idGlobal_items = new JCheckBox();
		panelCashlogyDualScreen = new JPanel();
		cashlogy_dual_screen = new JCheckBox();
		panelCashLogypositionX = new JPanel();
		jLabelSizeX = new JLabel();
		size_x_screen = new JTextField();
		panelPositionY = new JPanel();
		jLabelSizeY = new JLabel();
		size_y_screen = new JTextField();
		paneladdButtonAccept = new JPanel();
		cashLogy_Accept_Btn = new JCheckBox();
		panelEncaissemntPariel = new JPanel();
		pay_partiel_cashlogy = new JCheckBox();
		panelCashLogyScreenInFront = new JPanel();
		checkScreenInFront = new JCheckBox();
		panelAddCentimeManuel = new JPanel();
		addManualCentime = new JCheckBox();
		panelEncaissementManuel = new JPanel();
		addManualEncaissement = new JCheckBox();
		SelfCheckoutOnlyCash = new JPanel();
		selfCheckoutOnlyCashCheck = new JCheckBox();
		panelCloseMonayor = new JPanel();
		jCloseCashLogy = new JButton();
		panelProductMomentAdvanced = new JPanel();
		product_moment_advanced = new JCheckBox();
		panelPrintArabic = new JPanel();
		printArabic = new JCheckBox();
		panelPrintEncoding = new JPanel();
		labelPrintEncoding = new JLabel();
		jListPrintEncoding = new JComboBox<>();
		panelPrintCodePage = new JPanel();
		labelPrintCodePage = new JLabel();
		textPrintCodePage = new JFormattedTextField();
		panelPrintRTL = new JPanel();
		printRTL = new JCheckBox();
		PanelDefaultEncaissement = new JPanel();
		jLabelDefaultEncaissement = new JLabel();
		listTypesModeEncaissement = new JComboBox<>();
		deactivePopUpOptionPanel = new JPanel();
		deactive_pop_up_options = new JCheckBox();
		printNameClientPanel = new JPanel();
		checkPrintCustomerInfo = new JCheckBox();
		printCanceledOrdersOnZPanel = new JPanel();
		printCanceledOrdersOnZ = new JCheckBox();
		printDetailCanceledOrdersOnZPanel = new JPanel();
		printDetailCanceledOrdersOnZ = new JCheckBox();
		printLogPanierOnZPanel = new JPanel();
		printLogPanierOnZ = new JCheckBox();
		printZBorneOnTrackingOrdersPOSPanel = new JPanel();
		printZBorneOnTrackingOrdersPOS = new JCheckBox();
		addNameCustomerAfterOrderBornePanel = new JPanel();
		checkaddNameCustomerAfterOrderBorne = new JCheckBox();
		ChooseRestitutionTypePanel = new JPanel();
		chooseRestitutionType = new JCheckBox();
		ScanMoreThanOrderPanel = new JPanel();
		scanMoreThanOrder = new JCheckBox();
		useNewDesignPopUpOptionsPanel = new JPanel();
		useNewDesignPopUpOptions = new JCheckBox();
		zoneRepatitionticketRecapPanel = new JPanel();
		zoneRepartition_ticketRecap = new JCheckBox();
		zoneRepatitiontkitchenPanel = new JPanel();
		zoneRepatitiontkitchen = new JCheckBox();
		zoneRepartitionLabelPanel = new JPanel();
		zoneRepartitionticketLabel = new JCheckBox();
		sendMonthlyReportPanel = new JPanel();
		sendMonthlyReport = new JCheckBox();
		autoCutterTicketsPanel = new JPanel();
		autoCutterTicket = new JCheckBox();
		bipperOrderTypesLabel = new JLabel();
		panelPayment1 = new JPanel();
		bipOnsite = new JCheckBox();
		bipTakeaway = new JCheckBox();
		bipTakeawayPhone = new JCheckBox();
		hide_btn_comptoire_panel = new JPanel();
		hide_btn_comptoire = new JCheckBox();
		panelPrintUpdatedRecapTicket = new JPanel();
		printUpdatedRecapTicket = new JCheckBox();
		panelPrintTotalOnKioskQrTicket = new JPanel();
		printTotalOnKioskQrTicket = new JCheckBox();

		// Font style 0 is Font.PLAIN. Swing look-and-feels install their own font on each child
		// component, so children keep the look-and-feel default or their explicit Tahoma font
		// rather than inheriting this Arial.
		setFont(new java.awt.Font("Arial", 0, 12));
		// The 600x450 preferred size is what the enclosing window sees. The scroll pane below
		// fills it through BorderLayout.CENTER, so the scroll pane's own preferred size does not
		// widen this panel.
		setPreferredSize(new java.awt.Dimension(600, 450));
		setLayout(new java.awt.BorderLayout());

		// The vertical bar is always shown so the viewport width stays the same whether or not the
		// content overflows.
		jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// A width of 919 leaves room beside the 900-wide content for the always-visible vertical
		// scroll bar.
		jScrollPane1.setPreferredSize(new java.awt.Dimension(919, 6500));

		// The scrollable extent is fixed at 900x6500 here rather than computed from the rows. A
		// row added beyond that height is still laid out but sits outside the area the scroll bar
		// can reach, so this height has to grow when rows are added.
		jPanel1.setPreferredSize(new java.awt.Dimension(900, 6500));
		// With a left-aligned FlowLayout, each 900-wide row is as wide as the container, so every
		// row lands on its own line. A FlowLayout line with a single component keeps that
		// component even if it is wider, which is why the 1000-wide rows also stand alone.
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Rows use a height of 30 or 40. This only changes spacing, but together the rows count
		// against the fixed 6500 height above.
		plusTardPanel.setPreferredSize(new Dimension(900, 30));
		plusTardPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPlusTard.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPlusTard.setText("Plus tard");
		// A checkbox fires its ItemListener both on user clicks and on programmatic setSelected
		// calls that change the state. The ActionListener below fires only on user clicks, so code
		// that loads saved values with setSelected reaches only the item handler.
		checkPlusTard.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkPlusTardItemStateChanged(evt);
			}
		});
		checkPlusTard.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPlusTardActionPerformed(evt);
			}
		});
		plusTardPanel.add(checkPlusTard);

		jPanel1.add(plusTardPanel);

		planCouvert.setPreferredSize(new Dimension(900, 30));
		planCouvert.setLayout(new FlowLayout(FlowLayout.LEFT));

		mandatory_couvert.setFont(new java.awt.Font("Tahoma", 0, 12));
		mandatory_couvert.setText("nombre de couvert obligatoire");
		// These listeners omit @Override, unlike their neighbours. The interface method is still
		// implemented, so behaviour is the same.
		mandatory_couvert.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				mandatory_couvertItemStateChanged(evt);
			}
		});
		mandatory_couvert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mandatory_couvertActionPerformed(evt);
			}
		});

		planCouvert.add(mandatory_couvert);

		jPanel1.add(planCouvert);

		optionsKitchenPanel.setPreferredSize(new Dimension(900, 30));
		optionsKitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		distingOption.setFont(new java.awt.Font("Tahoma", 0, 12));
		distingOption.setText("différencier entre les options payants et les options gratuits dans ticket cuisine ");
		distingOption.setPreferredSize(new Dimension(500, 23));
		// This checkbox gets four listener kinds. Item events fire once per state change, change
		// events fire repeatedly on hover, press and arm as well as selection, componentHidden
		// fires only when setVisible(false) is called, and action events fire only on user clicks.
		distingOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				distingOptionItemStateChanged(evt);
			}
		});
		// A ChangeListener on a button fires for every model change, including rollover and press.
		// A handler here must not assume that each call means the selection flipped.
		distingOption.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				distingOptionStateChanged(evt);
			}
		});
		// componentHidden is raised only by setVisible(false) on this checkbox itself, not when
		// the scroll pane scrolls it out of view.
		distingOption.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				distingOptionComponentHidden(evt);
			}
		});
		distingOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				distingOptionActionPerformed(evt);
			}
		});
		optionsKitchenPanel.add(distingOption);

		jPanel1.add(optionsKitchenPanel);

		BalanceConnection.setPreferredSize(new Dimension(900, 40));
		BalanceConnection.setLayout(new FlowLayout(FlowLayout.LEFT));

		isBalanceConnected.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		isBalanceConnected.setText("Connecter la Balance à la caisse");
		isBalanceConnected.setPreferredSize(new Dimension(200, 23));
		isBalanceConnected.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				isBalanceConnectedItemStateChanged(evt);
			}
		});
		isBalanceConnected.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isBalanceConnectedActionPerformed(evt);
			}
		});
		BalanceConnection.add(isBalanceConnected);

		// Because the combo is editable, the list entries are only suggestions. getSelectedItem
		// can return any port name the user typed, including one outside this list or an empty
		// string.
		balancePortCombo.setEditable(true);
		// Windows-style names (COM, LPT) and Unix-style device paths are offered together, so one
		// list serves either platform. Nothing here checks that the chosen port exists.
		balancePortCombo.setModel(new DefaultComboBoxModel<>(new String[] { "COM1", "COM2", "COM3", "COM4", "COM5",
				"COM6", "COM7", "COM8", "LPT1", "LPT2", "LPT3", "LPT4", "/dev/ttys0", "/dev/ttys1", "/dev/ttys2",
				"/dev/ttys3", "/dev/ttys4", "/dev/ttys5" }));
		balancePortCombo.setPreferredSize(new Dimension(100, 30));
		BalanceConnection.add(balancePortCombo);

		jPanel1.add(BalanceConnection);

		// This row is 1000 wide, which is more than the 900-wide container, so its right part can
		// extend past the visible width. It still stands alone on its line.
		jPanelUseTpeInUpdatePayment.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelUseTpeInUpdatePayment.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		useTpeInUpdatePayment.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		useTpeInUpdatePayment.setText("Envoyer le montant au TPE au cas d'une modification de paiement");
		useTpeInUpdatePayment.setPreferredSize(new Dimension(400, 23));
		useTpeInUpdatePayment.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				useTpeInUpdatePaymentItemStateChanged(evt);
			}
		});
		useTpeInUpdatePayment.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useTpeInUpdatePaymentActionPerformed(evt);
			}
		});
		jPanelUseTpeInUpdatePayment.add(useTpeInUpdatePayment);

		jPanel1.add(jPanelUseTpeInUpdatePayment);

		panelDisablePendingOrders.setPreferredSize(new java.awt.Dimension(900, 40));
		panelDisablePendingOrders.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		disable_pending_orders.setText("Désactiver les commandes en attente");
		disable_pending_orders.setPreferredSize(new Dimension(520, 30));
		// This row and several below use a ChangeListener instead of an ItemListener. The handler
		// therefore also runs on hover and press, not only when the checkbox is toggled.
		disable_pending_orders.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				disable_pending_ordersStateChanged(evt);
			}
		});
		disable_pending_orders.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disable_pending_ordersActionPerformed(evt);
			}
		});
		panelDisablePendingOrders.add(disable_pending_orders);

		jPanel1.add(panelDisablePendingOrders);

		panelLabelSizeFirst.setPreferredSize(new java.awt.Dimension(900, 40));
		panelLabelSizeFirst.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		label_size_first.setText("Afficher la taille produit en premier");
		label_size_first.setPreferredSize(new Dimension(520, 30));
		label_size_first.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				label_size_firstStateChanged(evt);
			}
		});
		label_size_first.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				label_size_firstActionPerformed(evt);
			}
		});
		panelLabelSizeFirst.add(label_size_first);

		jPanel1.add(panelLabelSizeFirst);

		// This row holds the Mode caisse label and combo (200 + 200 wide) plus the 500-wide
		// jPanelInfoKitchen nested at the end. That makes 900 plus FlowLayout gaps, which is why
		// the row is 1000 wide.
		jPanelTypeCaisse.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelTypeCaisse.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel1.setText("Mode caisse");
		jLabel1.setPreferredSize(new Dimension(200, 14));
		jPanelTypeCaisse.add(jLabel1);

		// A DefaultComboBoxModel built from an array selects its first element, so "Caisse" is the
		// initial selection until saved settings are applied. Reordering these entries changes
		// that default and any index-based reading of the choice.
		jTypeCaisse.setModel(new DefaultComboBoxModel<>(new String[] { "Caisse", "Borne", "Self-checkout" }));
		jTypeCaisse.setPreferredSize(new Dimension(200, 30));
		// An ActionListener on a JComboBox also fires when the selection is set from code, not
		// only when the user picks an item.
		jTypeCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTypeCaisseActionPerformed(evt);
			}
		});
		jPanelTypeCaisse.add(jTypeCaisse);

		// The label-printer IP and model sit inside the Mode caisse row, so they are shown and
		// hidden together with that row.
		jPanelInfoKitchen.setPreferredSize(new Dimension(500, 35));
		jPanelInfoKitchen.setLayout(new FlowLayout(FlowLayout.LEFT));

		labelIpLabel.setText("ip etiquette ");
		labelIpLabel.setPreferredSize(new Dimension(100, 28));
		jPanelInfoKitchen.add(labelIpLabel);

		ipLabel.setPreferredSize(new Dimension(150, 28));
		jPanelInfoKitchen.add(ipLabel);

		labelModel.setText("Model");
		labelModel.setPreferredSize(new Dimension(80, 14));
		jPanelInfoKitchen.add(labelModel);

		// Only two label-printer models are offered; "SLCS(Bixolon)" is selected by default as the
		// first entry.
		listModel.setModel(new DefaultComboBoxModel<>(new String[] { "SLCS(Bixolon)", "EPL(Zebra)" }));
		jPanelInfoKitchen.add(listModel);

		jPanelTypeCaisse.add(jPanelInfoKitchen);

		jPanel1.add(jPanelTypeCaisse);

		jPanelModelCaisse.setPreferredSize(new java.awt.Dimension(900, 40));
		jPanelModelCaisse.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel2.setText("type caisse");
		jLabel2.setPreferredSize(new Dimension(200, 23));
		jPanelModelCaisse.add(jLabel2);

		// "Maitre" is the initial selection. The master address field beside it is plain text and
		// is not validated here.
		jModelCaisse.setModel(new DefaultComboBoxModel<>(new String[] { "Maitre", "Esclave", "Standalone" }));
		jModelCaisse.setPreferredSize(new Dimension(200, 30));
		jModelCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jModelCaisseActionPerformed(evt);
			}
		});
		jPanelModelCaisse.add(jModelCaisse);

		labelIpMaster.setText("Adresse Ip de Maitre");
		labelIpMaster.setPreferredSize(new Dimension(120, 30));
		jPanelModelCaisse.add(labelIpMaster);

		addressMaster.setPreferredSize(new Dimension(150, 30));
		jPanelModelCaisse.add(addressMaster);

		jPanel1.add(jPanelModelCaisse);

		autoBipperPanel.setPreferredSize(new Dimension(900, 40));
		autoBipperPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		isBipperConnected.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		isBipperConnected.setText("Attribution de Bipper automatique");
		isBipperConnected.setPreferredSize(new Dimension(300, 23));
		isBipperConnected.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				isBipperConnectedItemStateChanged(evt);
			}
		});
		isBipperConnected.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isBipperConnectedActionPerformed(evt);
			}
		});
		autoBipperPanel.add(isBipperConnected);

		// Editable for the same reason as the balance port combo: a typed port name outside the
		// list is accepted as is.
		bipperPortCombo.setEditable(true);
		bipperPortCombo.setModel(new DefaultComboBoxModel<>(new String[] { "COM1", "COM2", "COM3", "COM4", "COM5",
				"COM6", "COM7", "COM8", "LPT1", "LPT2", "LPT3", "LPT4", "/dev/ttys0", "/dev/ttys1", "/dev/ttys2",
				"/dev/ttys3", "/dev/ttys4", "/dev/ttys5" }));
		bipperPortCombo.setPreferredSize(new Dimension(100, 30));
		autoBipperPanel.add(bipperPortCombo);

		jLabel12.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel12.setText("prefixer le N° de Beeper ");
		jLabel12.setPreferredSize(new Dimension(200, 23));
		autoBipperPanel.add(jLabel12);

		// The prefix is a single digit. The spinner starts at 0 and allows 0 to 9 in steps of 1.
		prefixBipperNumber.setModel(new SpinnerNumberModel(0, 0, 9, 1));
		prefixBipperNumber.setPreferredSize(new Dimension(40, 30));
		autoBipperPanel.add(prefixBipperNumber);

		// The Tester button only forwards to jButton1ActionPerformed. The test uses whatever port
		// and prefix are shown at the moment of the click.
		jButton1.setText("Tester");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		autoBipperPanel.add(jButton1);

		jPanel1.add(autoBipperPanel);

		tpeConnectionDivers.setPreferredSize(new Dimension(900, 40));
		tpeConnectionDivers.setLayout(new FlowLayout(FlowLayout.LEFT));

		isTpeConnectedTpe.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		isTpeConnectedTpe.setText("Connecter le TPE à la caisse");
		isTpeConnectedTpe.setPreferredSize(new Dimension(200, 23));
		isTpeConnectedTpe.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				isTpeConnectedTpeItemStateChanged(evt);
			}
		});
		isTpeConnectedTpe.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isTpeConnectedTpeActionPerformed(evt);
			}
		});
		tpeConnectionDivers.add(isTpeConnectedTpe);

		// The protocol combo is editable, so a typed name outside the four entries can reach the
		// handlers.
		protocolCombo.setEditable(true);
		protocolCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Concert", "Nepting", "Cmi", "Yavin" }));
		protocolCombo.setPreferredSize(new Dimension(100, 30));
		// An ItemListener on a JComboBox receives two events per change, a DESELECTED for the old
		// item and a SELECTED for the new one. The handler must check the state change to avoid
		// acting twice.
		protocolCombo.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				protocolComboItemStateChanged(evt);
			}
		});
		protocolCombo.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				protocolComboActionPerformed(evt);
			}
		});
		tpeConnectionDivers.add(protocolCombo);

		// A single text field takes either an IP:port for network terminals or a serial port name.
		// The field itself enforces no format.
		jLabel15.setText("Adresse IP:port /  port serial");
		tpeConnectionDivers.add(jLabel15);

		// A minimum size is set only on this field; FlowLayout uses preferred sizes, so the 150
		// width is what appears.
		adressTPE.setMinimumSize(new Dimension(100, 30));
		adressTPE.setName("");
		adressTPE.setPreferredSize(new Dimension(150, 30));
		tpeConnectionDivers.add(adressTPE);

		// The ping button forwards to jButtonPingYavinActionPerformed and uses whatever is typed
		// in the address field at the time of the click.
		jButtonPingYavin.setText("ping");
		jButtonPingYavin.setPreferredSize(new Dimension(72, 30));
		jButtonPingYavin.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPingYavinActionPerformed(evt);
			}
		});
		tpeConnectionDivers.add(jButtonPingYavin);

		jPanel1.add(tpeConnectionDivers);

		jPanelMerchantInfos.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelMerchantInfos.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel16.setText("Id de Commerçant");
		jLabel16.setPreferredSize(new Dimension(200, 25));
		jPanelMerchantInfos.add(jLabel16);

		idMerchant.setPreferredSize(new Dimension(200, 30));
		jPanelMerchantInfos.add(idMerchant);

		jPanel1.add(jPanelMerchantInfos);

		jPanelNeptingpParams.setPreferredSize(new java.awt.Dimension(1000, 40));
		jPanelNeptingpParams.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		nepting_automate.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		nepting_automate.setText("Nepting Automate");
		nepting_automate.setPreferredSize(new Dimension(200, 23));
		nepting_automate.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				nepting_automateItemStateChanged(evt);
			}
		});
		nepting_automate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nepting_automateActionPerformed(evt);
			}
		});
		jPanelNeptingpParams.add(nepting_automate);

		mode_dev_nepting.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		mode_dev_nepting.setText("Mode Dev");
		mode_dev_nepting.setPreferredSize(new Dimension(200, 23));
		mode_dev_nepting.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				mode_dev_neptingItemStateChanged(evt);
			}
		});
		mode_dev_nepting.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mode_dev_neptingActionPerformed(evt);
			}
		});
		jPanelNeptingpParams.add(mode_dev_nepting);

		jLabel18.setText("Terminal type");
		jLabel18.setPreferredSize(new Dimension(150, 25));
		jPanelNeptingpParams.add(jLabel18);

		// "attended" is the initial selection. The two strings are kept exactly as written, and
		// code that compares against them must use the same spelling.
		terminal_type_nepting.setModel(new DefaultComboBoxModel<>(new String[] { "attended", "unattented" }));
		terminal_type_nepting.setPreferredSize(new Dimension(150, 25));
		jPanelNeptingpParams.add(terminal_type_nepting);

		jPanel1.add(jPanelNeptingpParams);

		paneImagesOptions.setPreferredSize(new Dimension(900, 40));
		paneImagesOptions.setLayout(new FlowLayout(FlowLayout.LEFT));

		showImageOptions.setText("Afficher les images des options");
		showImageOptions.setPreferredSize(new Dimension(520, 30));
		showImageOptions.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				showImageOptionsStateChanged(evt);
			}
		});
		showImageOptions.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showImageOptionsActionPerformed(evt);
			}
		});
		paneImagesOptions.add(showImageOptions);

		jPanel1.add(paneImagesOptions);

		panelTicketKitchen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelTicketKitchen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		kitchen_ticket_footer.setText("ajouter le type commande sur le footer du ticket cuisine");
		kitchen_ticket_footer.setPreferredSize(new Dimension(520, 30));
		kitchen_ticket_footer.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				kitchen_ticket_footerStateChanged(evt);
			}
		});
		kitchen_ticket_footer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kitchen_ticket_footerActionPerformed(evt);
			}
		});
		panelTicketKitchen.add(kitchen_ticket_footer);

		jPanel1.add(panelTicketKitchen);

		panelFooterTicketKitchen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelFooterTicketKitchen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		kitchen_ticket_info_footer
				.setText("Afficher les infos ticket (bip/table/chevalet)  sur le footer du ticket cuisine");
		kitchen_ticket_info_footer.setPreferredSize(new Dimension(520, 30));
		kitchen_ticket_info_footer.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				kitchen_ticket_info_footerStateChanged(evt);
			}
		});
		kitchen_ticket_info_footer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kitchen_ticket_info_footerActionPerformed(evt);
			}
		});
		panelFooterTicketKitchen.add(kitchen_ticket_info_footer);

		jPanel1.add(panelFooterTicketKitchen);

		panelDownloadTVA.setPreferredSize(new Dimension(900, 40));
		panelDownloadTVA.setLayout(new FlowLayout(FlowLayout.LEFT));

		download_tva_items.setText("Synchroniser les tva des produits");
		download_tva_items.setPreferredSize(new Dimension(520, 30));
		download_tva_items.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				download_tva_itemsStateChanged(evt);
			}
		});
		download_tva_items.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				download_tva_itemsActionPerformed(evt);
			}
		});
		panelDownloadTVA.add(download_tva_items);

		jPanel1.add(panelDownloadTVA);

		panelAddNewLineScreen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelAddNewLineScreen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		add_new_line_screen.setText(
				"Ajouter nouvelle ligne commande sur les ecrans  au moment de modification quantité");
		add_new_line_screen.setPreferredSize(new Dimension(520, 30));
		add_new_line_screen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				add_new_line_screenStateChanged(evt);
			}
		});
		add_new_line_screen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				add_new_line_screenActionPerformed(evt);
			}
		});
		panelAddNewLineScreen.add(add_new_line_screen);

		jPanel1.add(panelAddNewLineScreen);

		panelPromotionByLineOrder.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPromotionByLineOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		promotion_by_line_order.setText("promotion produit par ligne commande");
		promotion_by_line_order.setPreferredSize(new Dimension(520, 30));
		promotion_by_line_order.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				promotion_by_line_orderStateChanged(evt);
			}
		});
		promotion_by_line_order.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				promotion_by_line_orderActionPerformed(evt);
			}
		});
		panelPromotionByLineOrder.add(promotion_by_line_order);

		jPanel1.add(panelPromotionByLineOrder);

		hideCbCaissePanel.setPreferredSize(new java.awt.Dimension(900, 30));
		hideCbCaissePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		hide_cb_caisse.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hide_cb_caisse.setText("Cacher le paiement en CB dans la caisse");
		hide_cb_caisse.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hide_cb_caisseItemStateChanged(evt);
			}
		});
		hide_cb_caisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_cb_caisseActionPerformed(evt);
			}
		});
		hideCbCaissePanel.add(hide_cb_caisse);

		jPanel1.add(hideCbCaissePanel);

		HideCashCaissePanel.setPreferredSize(new java.awt.Dimension(900, 30));
		HideCashCaissePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		hide_cash_caisse.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hide_cash_caisse.setText("Cacher le paiement en espèces dans la caisse");
		hide_cash_caisse.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hide_cash_caisseItemStateChanged(evt);
			}
		});
		hide_cash_caisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_cash_caisseActionPerformed(evt);
			}
		});
		HideCashCaissePanel.add(hide_cash_caisse);

		jPanel1.add(HideCashCaissePanel);

		// This panel keeps the default JPanel layout, a centered FlowLayout, unlike the
		// left-aligned rows around it. Its 800x60 label has no text set here, so it shows nothing
		// until text or an icon is assigned elsewhere.
		jPaneliconeSynchro.setPreferredSize(new java.awt.Dimension(900, 70));
		jLabeiconeSynchro.setPreferredSize(new java.awt.Dimension(800, 60));
		jPaneliconeSynchro.add(jLabeiconeSynchro);

		jPanel1.add(jPaneliconeSynchro);

		tablePAnel.setPreferredSize(new Dimension(900, 30));
		tablePAnel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checktable.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checktable.setText("Table obligatoire");
		checktable.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checktableItemStateChanged(evt);
			}
		});
		checktable.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checktableActionPerformed(evt);
			}
		});
		tablePAnel.add(checktable);

		jPanel1.add(tablePAnel);

		columnTablePanel.setPreferredSize(new Dimension(900, 30));
		columnTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		orderTable.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		orderTable.setText("Voulez-vous afficher la colonne Numero table");
		orderTable.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				orderTableItemStateChanged(evt);
			}
		});
		orderTable.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				orderTableActionPerformed(evt);
			}
		});
		columnTablePanel.add(orderTable);

		jPanel1.add(columnTablePanel);

		blocBipPanel.setPreferredSize(new Dimension(900, 30));
		blocBipPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkblocBip.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkblocBip.setText("Afficher bloc bipper dans ticket caisse");
		checkblocBip.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkblocBipItemStateChanged(evt);
			}
		});
		checkblocBip.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkblocBipActionPerformed(evt);
			}
		});
		blocBipPanel.add(checkblocBip);

		jPanel1.add(blocBipPanel);

		planTablePanel.setPreferredSize(new Dimension(900, 30));
		planTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPlan.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPlan.setText("désactiver Plan table");
		checkPlan.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkPlanItemStateChanged(evt);
			}
		});
		checkPlan.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPlanActionPerformed(evt);
			}
		});
		planTablePanel.add(checkPlan);

		jPanel1.add(planTablePanel);

		hideTypeOrderPanel.setPreferredSize(new Dimension(900, 30));
		hideTypeOrderPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideTypeOrder.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hideTypeOrder.setText("Cacher le type de la commande dans pop up Bipper");
		// Only an ItemListener is attached, so every state change runs the handler, whether it
		// comes from the user or from setSelected.
		hideTypeOrder.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hideTypeOrderItemStateChanged(evt);
			}
		});
		hideTypeOrderPanel.add(hideTypeOrder);

		jPanel1.add(hideTypeOrderPanel);

		jPanel23.setPreferredSize(new java.awt.Dimension(900, 40));
		jPanel23.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel9.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel9.setText("Les tailles des produits");
		jLabel9.setPreferredSize(new Dimension(200, 23));
		jPanel23.add(jLabel9);

		jPanel1.add(jPanel23);

		// The block holds ten size rows of 40 in height. With FlowLayout's default vertical gap of
		// 5 there are eleven gaps, so the rows need 10 x 40 + 11 x 5 = 455, which fits in 460. An
		// eleventh row would need 500.
		jPanelSizes.setPreferredSize(new Dimension(900, 460));
		jPanelSizes.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Each size row has four fields in order: enable checkbox, size name (150), description
		// (300) and quantity (80). That is 530 plus gaps inside an 800-wide row.
		panelJunior.setPreferredSize(new Dimension(800, 40));
		panelJunior.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelJunior.add(jCheckBoxJunior);

		// Only the first three size names are pre-filled (Junior, Senior, Mega). The seven generic
		// rows start with empty names.
		textJunior.setText("Junior");
		textJunior.setPreferredSize(new Dimension(150, 30));
		panelJunior.add(textJunior);

		descriptionJunior.setPreferredSize(new Dimension(300, 30));
		panelJunior.add(descriptionJunior);

		// Quantity fields are numbered 1 to 10 across all ten rows, while the Junior, Senior and
		// Mega descriptions have named fields.
		quantitySize1.setPreferredSize(new Dimension(80, 30));
		panelJunior.add(quantitySize1);

		jPanelSizes.add(panelJunior);

		panelSenior.setPreferredSize(new Dimension(800, 40));
		panelSenior.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSenior.add(jCheckBoxSenior);

		textSenior.setText("Senior");
		textSenior.setPreferredSize(new Dimension(150, 30));
		panelSenior.add(textSenior);

		descriptionSenior.setPreferredSize(new Dimension(300, 30));
		panelSenior.add(descriptionSenior);

		quantitySize2.setPreferredSize(new Dimension(80, 30));
		panelSenior.add(quantitySize2);

		jPanelSizes.add(panelSenior);

		panelMega.setPreferredSize(new Dimension(800, 40));
		panelMega.setLayout(new FlowLayout(FlowLayout.LEFT));

		jCheckBoxMega.setToolTipText("");
		panelMega.add(jCheckBoxMega);

		textMega.setText("Mega");
		textMega.setPreferredSize(new Dimension(150, 30));
		// A JTextField fires its ActionListener only when Enter is pressed in it, not on each
		// edit. Edits made without Enter never reach this handler.
		textMega.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				textMegaActionPerformed(evt);
			}
		});
		panelMega.add(textMega);

		descriptionMega.setPreferredSize(new Dimension(300, 30));
		descriptionMega.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				descriptionMegaActionPerformed(evt);
			}
		});
		panelMega.add(descriptionMega);

		quantitySize3.setPreferredSize(new Dimension(80, 30));
		panelMega.add(quantitySize3);

		jPanelSizes.add(panelMega);

		// Numbering shifts by three in the generic rows: panelSize1 holds jCheckBoxSize1 and
		// textSize1, but descriptionSize4 and quantitySize4. panelSize7 likewise pairs textSize7
		// with descriptionSize10 and quantitySize10. Code that reads a row must use this mapping.
		panelSize1.setPreferredSize(new Dimension(800, 40));
		panelSize1.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize1.add(jCheckBoxSize1);

		textSize1.setPreferredSize(new Dimension(150, 30));
		panelSize1.add(textSize1);

		descriptionSize4.setPreferredSize(new Dimension(300, 30));
		panelSize1.add(descriptionSize4);

		quantitySize4.setPreferredSize(new Dimension(80, 30));
		panelSize1.add(quantitySize4);

		jPanelSizes.add(panelSize1);

		panelSize2.setPreferredSize(new Dimension(800, 40));
		panelSize2.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize2.add(jCheckBoxSize2);

		textSize2.setPreferredSize(new Dimension(150, 30));
		panelSize2.add(textSize2);

		descriptionSize5.setPreferredSize(new Dimension(300, 30));
		descriptionSize5.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				descriptionSize5ActionPerformed(evt);
			}
		});
		panelSize2.add(descriptionSize5);

		quantitySize5.setPreferredSize(new Dimension(80, 30));
		panelSize2.add(quantitySize5);

		jPanelSizes.add(panelSize2);

		panelSize3.setPreferredSize(new Dimension(800, 40));
		panelSize3.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize3.add(jCheckBoxSize3);

		textSize3.setPreferredSize(new Dimension(150, 30));
		panelSize3.add(textSize3);

		descriptionSize6.setPreferredSize(new Dimension(300, 30));
		panelSize3.add(descriptionSize6);

		quantitySize6.setPreferredSize(new Dimension(80, 30));
		panelSize3.add(quantitySize6);

		jPanelSizes.add(panelSize3);

		panelSize4.setPreferredSize(new Dimension(800, 40));
		panelSize4.setLayout(new FlowLayout(FlowLayout.LEFT));

		jCheckBoxSize4.setToolTipText("");
		panelSize4.add(jCheckBoxSize4);

		textSize4.setPreferredSize(new Dimension(150, 30));
		textSize4.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				textSize4ActionPerformed(evt);
			}
		});
		panelSize4.add(textSize4);

		descriptionSize7.setPreferredSize(new Dimension(300, 30));
		panelSize4.add(descriptionSize7);

		quantitySize7.setPreferredSize(new Dimension(80, 30));
		panelSize4.add(quantitySize7);

		jPanelSizes.add(panelSize4);

		panelSize5.setPreferredSize(new Dimension(800, 40));
		panelSize5.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize5.add(jCheckBoxSize5);

		textSize5.setPreferredSize(new Dimension(150, 30));
		panelSize5.add(textSize5);

		descriptionSize8.setPreferredSize(new Dimension(300, 30));
		descriptionSize8.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				descriptionSize8ActionPerformed(evt);
			}
		});
		panelSize5.add(descriptionSize8);

		quantitySize8.setPreferredSize(new Dimension(80, 30));
		panelSize5.add(quantitySize8);

		jPanelSizes.add(panelSize5);

		panelSize6.setPreferredSize(new Dimension(800, 40));
		panelSize6.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize6.add(jCheckBoxSize6);

		textSize6.setPreferredSize(new Dimension(150, 30));
		panelSize6.add(textSize6);

		descriptionSize9.setPreferredSize(new Dimension(300, 30));
		panelSize6.add(descriptionSize9);

		quantitySize9.setPreferredSize(new Dimension(80, 30));
		panelSize6.add(quantitySize9);

		jPanelSizes.add(panelSize6);

		panelSize7.setPreferredSize(new Dimension(800, 40));
		panelSize7.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSize7.add(jCheckBoxSize7);

		textSize7.setPreferredSize(new Dimension(150, 30));
		panelSize7.add(textSize7);

		descriptionSize10.setPreferredSize(new Dimension(300, 30));
		panelSize7.add(descriptionSize10);

		quantitySize10.setPreferredSize(new Dimension(80, 30));
		panelSize7.add(quantitySize10);

		jPanelSizes.add(panelSize7);

		jPanel1.add(jPanelSizes);

		productKitchenPanel.setPreferredSize(new Dimension(900, 30));
		productKitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkFondNoir.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkFondNoir.setText("imprimer les produit dans ticket cuisine avec fond noir");
		checkFondNoir.setPreferredSize(new Dimension(400, 23));
		checkFondNoir.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkFondNoirItemStateChanged(evt);
			}
		});
		checkFondNoir.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkFondNoirActionPerformed(evt);
			}
		});
		productKitchenPanel.add(checkFondNoir);

		jPanel1.add(productKitchenPanel);

		kitcheAllProductsPanel.setPreferredSize(new Dimension(900, 30));
		kitcheAllProductsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkTicketCuisine.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkTicketCuisine.setText("imprimer ticket cuisine avec tous les produits(Recap ticket)");
		checkTicketCuisine.setPreferredSize(new Dimension(350, 23));
		checkTicketCuisine.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkTicketCuisineItemStateChanged(evt);
			}
		});
		checkTicketCuisine.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				checkTicketCuisineStateChanged(evt);
			}
		});
		checkTicketCuisine.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				checkTicketCuisineComponentHidden(evt);
			}
		});
		checkTicketCuisine.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkTicketCuisineActionPerformed(evt);
			}
		});
		kitcheAllProductsPanel.add(checkTicketCuisine);

		// The printer combo gets no model here, so it starts empty. Its entries must be filled in
		// elsewhere before a printer can be chosen.
		jListPrinters.setPreferredSize(new Dimension(250, 23));
		kitcheAllProductsPanel.add(jListPrinters);

		jPanel1.add(kitcheAllProductsPanel);

		printRecapStandalonePanel.setPreferredSize(new Dimension(900, 30));
		printRecapStandalonePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		printRecapStandalone.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printRecapStandalone.setText("imprimer Récapitulatif standalone sur les bornes");
		printRecapStandalone.setPreferredSize(new Dimension(350, 23));
		printRecapStandalone.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				printRecapStandaloneItemStateChanged(evt);
			}
		});
		printRecapStandalone.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				printRecapStandaloneStateChanged(evt);
			}
		});
		printRecapStandalone.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				printRecapStandaloneComponentHidden(evt);
			}
		});
		printRecapStandalone.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printRecapStandaloneActionPerformed(evt);
			}
		});
		printRecapStandalonePanel.add(printRecapStandalone);

		jPanel1.add(printRecapStandalonePanel);

		printTotalRecapPanel.setPreferredSize(new Dimension(900, 30));
		printTotalRecapPanel.setLayout(new FlowLayout(java.awt.FlowLayout.LEFT));

		printTotalRecap.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printTotalRecap.setText("imprimer total commande dans ticket récapitulatif");
		printTotalRecap.setPreferredSize(new Dimension(300, 23));
		printTotalRecap.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				printTotalRecapItemStateChanged(evt);
			}
		});
		printTotalRecap.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				printTotalRecapStateChanged(evt);
			}
		});
		printTotalRecap.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				printTotalRecapComponentHidden(evt);
			}
		});
		printTotalRecap.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printTotalRecapActionPerformed(evt);
			}
		});
		printTotalRecapPanel.add(printTotalRecap);

		jPanel1.add(printTotalRecapPanel);

		shiftOptionPanel.setPreferredSize(new Dimension(900, 30));
		shiftOptionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		shiftOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		shiftOption.setText("différencier entre les groupes des options par un décalage ");
		shiftOption.setPreferredSize(new Dimension(500, 23));
		shiftOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				shiftOptionItemStateChanged(evt);
			}
		});
		shiftOption.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				shiftOptionStateChanged(evt);
			}
		});
		shiftOption.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				shiftOptionComponentHidden(evt);
			}
		});
		shiftOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				shiftOptionActionPerformed(evt);
			}
		});
		shiftOptionPanel.add(shiftOption);

		jPanel1.add(shiftOptionPanel);

		jPanel22.setPreferredSize(new Dimension(900, 30));
		jPanel22.setLayout(new FlowLayout(FlowLayout.LEFT));

		imageCategory.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		imageCategory.setText("Afficher les image catégories ");
		imageCategory.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				imageCategoryItemStateChanged(evt);
			}
		});
		imageCategory.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				imageCategoryActionPerformed(evt);
			}
		});
		jPanel22.add(imageCategory);

		jPanel1.add(jPanel22);

		enabledQuantityPanel.setPreferredSize(new Dimension(900, 30));
		enabledQuantityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkQtt.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkQtt.setText("désactiver quantité");
		checkQtt.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkQttItemStateChanged(evt);
			}
		});
		checkQtt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkQttActionPerformed(evt);
			}
		});
		enabledQuantityPanel.add(checkQtt);

		jPanel1.add(enabledQuantityPanel);

		groupOptionsPanel.setPreferredSize(new Dimension(900, 30));
		groupOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkGroupeOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkGroupeOption.setText("groupement option");
		checkGroupeOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkGroupeOptionItemStateChanged(evt);
			}
		});
		checkGroupeOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkGroupeOptionActionPerformed(evt);
			}
		});
		groupOptionsPanel.add(checkGroupeOption);

		jPanel1.add(groupOptionsPanel);

		colorOptionsPanel.setPreferredSize(new Dimension(900, 30));
		colorOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel13.setText("Couleur fond de pop Up options");
		jLabel13.setPreferredSize(new Dimension(200, 23));
		colorOptionsPanel.add(jLabel13);

		listColor.setModel(new DefaultComboBoxModel<>(new String[] { "Noir", "blanc" }));
		listColor.setPreferredSize(new Dimension(100, 23));
		colorOptionsPanel.add(listColor);

		jPanel1.add(colorOptionsPanel);

		serparateOptionsPanel.setPreferredSize(new Dimension(900, 30));
		serparateOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		separateOption.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		separateOption.setText("séparer l'affichage des options par unitée");
		separateOption.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				separateOptionItemStateChanged(evt);
			}
		});
		separateOption.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				separateOptionActionPerformed(evt);
			}
		});
		serparateOptionsPanel.add(separateOption);

		jPanel1.add(serparateOptionsPanel);

		ingredientExclusLabelPanel.setPreferredSize(new Dimension(900, 30));
		ingredientExclusLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		ingredientExclusAtLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		ingredientExclusAtLabel.setText("Imprimer les ingredients Exclus dans l'étiquette (_Sans xxxx)");
		ingredientExclusAtLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				ingredientExclusAtLabelItemStateChanged(evt);
			}
		});
		ingredientExclusAtLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ingredientExclusAtLabelActionPerformed(evt);
			}
		});
		ingredientExclusLabelPanel.add(ingredientExclusAtLabel);

		jPanel1.add(ingredientExclusLabelPanel);

		ingredientLabelPanel.setPreferredSize(new Dimension(900, 30));
		ingredientLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		ingredientAtLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		ingredientAtLabel.setText("Imprimer les ingredients dans l'étiquette");
		ingredientAtLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				ingredientAtLabelItemStateChanged(evt);
			}
		});
		ingredientAtLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ingredientAtLabelActionPerformed(evt);
			}
		});
		ingredientLabelPanel.add(ingredientAtLabel);

		jPanel1.add(ingredientLabelPanel);

		printNoteLabel.setPreferredSize(new Dimension(900, 30));
		printNoteLabel.setLayout(new FlowLayout(FlowLayout.LEFT));

		noteAtLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		noteAtLabel.setText("Imprimer le commentaire dans l'étiquette");
		noteAtLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				noteAtLabelItemStateChanged(evt);
			}
		});
		noteAtLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				noteAtLabelActionPerformed(evt);
			}
		});
		printNoteLabel.add(noteAtLabel);

		jPanel1.add(printNoteLabel);

		autoCutterPanel.setPreferredSize(new Dimension(900, 30));
		autoCutterPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkAutoCutter.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkAutoCutter.setText("Coupure automatique des étiquettes (Auto-cutter)");
		checkAutoCutter.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkAutoCutterItemStateChanged(evt);
			}
		});
		checkAutoCutter.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkAutoCutterActionPerformed(evt);
			}
		});
		autoCutterPanel.add(checkAutoCutter);

		jPanel1.add(autoCutterPanel);

		printIngredientKitchenPanel.setPreferredSize(new Dimension(900, 30));
		printIngredientKitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		printIngredientKitchen.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printIngredientKitchen.setText("Imprimer les ingredients dans Ticket cuisine");
		printIngredientKitchen.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				printIngredientKitchenItemStateChanged(evt);
			}
		});
		printIngredientKitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printIngredientKitchenActionPerformed(evt);
			}
		});
		printIngredientKitchenPanel.add(printIngredientKitchen);

		jPanel1.add(printIngredientKitchenPanel);

		// This label is 900 wide, so it takes a full line of jPanel1 as a section heading above
		// the payment rows.
		labelPayment.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		labelPayment.setText("Les modes de paiements");
		labelPayment.setPreferredSize(new Dimension(900, 20));
		jPanel1.add(labelPayment);

		// Payment checkboxes are split over two rows, because eleven boxes do not fit on one
		// 900-wide line.
		panelPayment.setPreferredSize(new Dimension(900, 30));
		panelPayment.setLayout(new FlowLayout(FlowLayout.LEFT));

		cash.setText("Espece");
		panelPayment.add(cash);

		ticketResto.setText("TR");
		panelPayment.add(ticketResto);

		cb.setText("CB");
		// The CB box has only a ChangeListener, so its handler also runs on hover and press, and
		// runs again when the state is set from code.
		cb.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				cbStateChanged(evt);
			}
		});
		panelPayment.add(cb);

		free.setText("Avoir");
		// Avoir uses only an ActionListener. Its handler runs on user clicks but not when the box
		// is set from saved settings.
		free.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				freeActionPerformed(evt);
			}
		});
		panelPayment.add(free);

		cheque.setText("Cheque");
		panelPayment.add(cheque);

		cashDro.setText("CashDro");
		panelPayment.add(cashDro);

		debit.setText("Debit");
		panelPayment.add(debit);

		twint.setText("Twint");
		panelPayment.add(twint);

		jPanel1.add(panelPayment);

		panelPayment_1.setPreferredSize(new Dimension(900, 30));
		panelPayment_1.setLayout(new FlowLayout(FlowLayout.LEFT));

		bank_transfer.setText("Virement bancaire");
		panelPayment_1.add(bank_transfer);

		carte_ticket_resto.setText("Carte Ticket Resto");
		carte_ticket_resto.setPreferredSize(new Dimension(150, 20));
		panelPayment_1.add(carte_ticket_resto);

		cheque_vacances.setText("Chèque vacances");
		panelPayment_1.add(cheque_vacances);

		jPanel1.add(panelPayment_1);

		cbDrawerPanel.setPreferredSize(new Dimension(900, 40));
		cbDrawerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		cbDrawer.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		cbDrawer.setText("Ouvrir le tiroir au cas de paiement par CB");
		cbDrawer.setPreferredSize(new Dimension(300, 23));
		cbDrawer.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				cbDrawerItemStateChanged(evt);
			}
		});
		cbDrawer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbDrawerActionPerformed(evt);
			}
		});
		cbDrawerPanel.add(cbDrawer);

		jPanel1.add(cbDrawerPanel);

		encaissementRapidPanel.setPreferredSize(new Dimension(900, 30));
		encaissementRapidPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPaymentRapid.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPaymentRapid.setText("encaissement rapide");
		// Encaissement rapide has only an ItemListener, so the handler runs on both user and
		// programmatic toggles.
		checkPaymentRapid.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkPaymentRapidItemStateChanged(evt);
			}
		});
		encaissementRapidPanel.add(checkPaymentRapid);

		jPanel1.add(encaissementRapidPanel);

		encaisseSeparePanel.setPreferredSize(new Dimension(900, 30));
		encaisseSeparePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		paymentSepare.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		paymentSepare.setText("Encaissement séparé");
		paymentSepare.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				paymentSepareItemStateChanged(evt);
			}
		});
		paymentSepare.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				paymentSepareActionPerformed(evt);
			}
		});
		encaisseSeparePanel.add(paymentSepare);

		jPanel1.add(encaisseSeparePanel);

		renduPanel.setPreferredSize(new Dimension(900, 30));
		renduPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkRendMonnaie.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkRendMonnaie.setText("Imprimer le rendu monnaie");
		checkRendMonnaie.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkRendMonnaieItemStateChanged(evt);
			}
		});
		checkRendMonnaie.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkRendMonnaieActionPerformed(evt);
			}
		});
		renduPanel.add(checkRendMonnaie);

		jPanel1.add(renduPanel);

		printAvoirPanel.setPreferredSize(new Dimension(900, 30));
		printAvoirPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkAvoir.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkAvoir.setText("Impression Avoir");
		checkAvoir.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkAvoirItemStateChanged(evt);
			}
		});
		checkAvoir.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkAvoirActionPerformed(evt);
			}
		});
		printAvoirPanel.add(checkAvoir);

		jPanel1.add(printAvoirPanel);

		expireAvoirPanel.setPreferredSize(new Dimension(900, 40));
		expireAvoirPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel10.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel10.setText("Expération de ticket Avoir après");
		jLabel10.setPreferredSize(new Dimension(200, 23));
		expireAvoirPanel.add(jLabel10);

		// The expiry delay is free text 50 wide. Nothing here restricts it to digits, so
		// non-numeric or empty input must be handled by whoever reads it.
		delaiText.setPreferredSize(new Dimension(50, 20));
		expireAvoirPanel.add(delaiText);

		// The delay unit is picked separately. For example, 2 with "Mois" means two months.
		// "Années" is the default as the first entry.
		delayUnit.setModel(new DefaultComboBoxModel<>(new String[] { "Années", "Mois", "Jours" }));
		delayUnit.setPreferredSize(new Dimension(100, 30));
		expireAvoirPanel.add(delayUnit);

		jPanel1.add(expireAvoirPanel);

		jPanel21.setPreferredSize(new Dimension(900, 30));
		jPanel21.setLayout(new FlowLayout(FlowLayout.LEFT));

		// This checkbox and several below (scannBarCodeBorne, printTicketAttente,
		// displayNumberOrder, identifiantCaisse, display_time, master_payment, select_customer,
		// checkRapelTicket) have no listener. Their state is only read when settings are
		// collected.
		scannQR.setText("Scanner le QR code");
		scannQR.setPreferredSize(new Dimension(150, 30));
		jPanel21.add(scannQR);

		jPanel1.add(jPanel21);

		jPanel24.setPreferredSize(new Dimension(900, 30));
		jPanel24.setLayout(new FlowLayout(FlowLayout.LEFT));

		scannBarCodeBorne.setText("Scanner le Code barre de la commande ");
		scannBarCodeBorne.setPreferredSize(new Dimension(300, 30));
		jPanel24.add(scannBarCodeBorne);

		jPanel1.add(jPanel24);

		jPanel11.setPreferredSize(new Dimension(900, 40));
		jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT));

		openDrawer.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		openDrawer.setText("Ouvrir le Tiroir Après l'encaissement");
		openDrawer.setPreferredSize(new Dimension(315, 30));
		openDrawer.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				openDrawerItemStateChanged(evt);
			}
		});
		openDrawer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openDrawerActionPerformed(evt);
			}
		});
		jPanel11.add(openDrawer);

		jPanel1.add(jPanel11);

		jPanel10.setPreferredSize(new Dimension(900, 40));
		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

		displayNameServeur.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		displayNameServeur.setText("Afficher le nom de serveur dans ticket cuisine");
		displayNameServeur.setPreferredSize(new Dimension(315, 30));
		displayNameServeur.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				displayNameServeurItemStateChanged(evt);
			}
		});
		displayNameServeur.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				displayNameServeurActionPerformed(evt);
			}
		});
		jPanel10.add(displayNameServeur);

		jPanel1.add(jPanel10);

		jPanel12.setPreferredSize(new Dimension(900, 40));
		jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));

		printTicketAttente.setText("Imprimer le ticket au passage de commande en attente");
		printTicketAttente.setPreferredSize(new Dimension(520, 30));
		jPanel12.add(printTicketAttente);

		jPanel1.add(jPanel12);

		jPanel13.setPreferredSize(new Dimension(900, 40));
		jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT));

		sourceOrder.setText("module commande en attente avancé");
		sourceOrder.setPreferredSize(new Dimension(520, 30));
		// sourceOrder, fondCaisse, writeFondCaisse and calculFondCaisse only have ActionListeners,
		// so setSelected from code does not run their handlers.
		sourceOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sourceOrderActionPerformed(evt);
			}
		});
		jPanel13.add(sourceOrder);

		jPanel1.add(jPanel13);

		jPanel19.setPreferredSize(new Dimension(900, 40));
		jPanel19.setLayout(new FlowLayout(FlowLayout.LEFT));

		fondCaisse.setText("Afficher Fond de caisse");
		fondCaisse.setPreferredSize(new Dimension(520, 30));
		fondCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fondCaisseActionPerformed(evt);
			}
		});
		jPanel19.add(fondCaisse);

		jPanel1.add(jPanel19);

		jPanel15.setPreferredSize(new Dimension(900, 40));
		jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel4.setText("Taille produit");
		jLabel4.setPreferredSize(new Dimension(200, 20));
		jPanel15.add(jLabel4);

		// Sizes are stored as the strings "1" to "8", so the selected item has to be parsed to get
		// a number. "1" is the default.
		sizeProduct.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" }));
		sizeProduct.setPreferredSize(new Dimension(200, 30));
		jPanel15.add(sizeProduct);

		jPanel1.add(jPanel15);

		jPanel14.setPreferredSize(new Dimension(900, 40));
		jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel5.setText("Taille Supplement");
		jLabel5.setPreferredSize(new Dimension(200, 20));
		jPanel14.add(jLabel5);

		sizeSupplement.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" }));
		sizeSupplement.setPreferredSize(new Dimension(200, 30));
		jPanel14.add(sizeSupplement);

		jPanel1.add(jPanel14);

		jPanel9.setPreferredSize(new Dimension(900, 40));
		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

		displayNumberOrder.setText("Afficher numéro de la commande dans ticket  cuisine");
		displayNumberOrder.setPreferredSize(new Dimension(520, 30));
		jPanel9.add(displayNumberOrder);

		jPanel1.add(jPanel9);

		jPanel18.setPreferredSize(new Dimension(900, 40));
		jPanel18.setLayout(new FlowLayout(FlowLayout.LEFT));

		writeFondCaisse.setText("Spécifier le fond de la caisse au moment de la fermeture");
		writeFondCaisse.setPreferredSize(new Dimension(520, 30));
		writeFondCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				writeFondCaisseActionPerformed(evt);
			}
		});
		jPanel18.add(writeFondCaisse);

		jPanel1.add(jPanel18);

		jPanelCalculFondCaisse.setPreferredSize(new Dimension(900, 40));
		jPanelCalculFondCaisse.setLayout(new FlowLayout(FlowLayout.LEFT));

		calculFondCaisse.setText("Calcul fond de caisse par piece");
		calculFondCaisse.setPreferredSize(new Dimension(520, 30));
		calculFondCaisse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculFondCaisseActionPerformed(evt);
			}
		});
		jPanelCalculFondCaisse.add(calculFondCaisse);

		jPanel1.add(jPanelCalculFondCaisse);

		jPanel17.setPreferredSize(new Dimension(900, 40));
		jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT));

		// This text sits beside the "Plus tard" checkbox at the top of the list, though the two
		// rows are far apart on screen.
		jLabel14.setText("text Plus Tard");
		jLabel14.setPreferredSize(new Dimension(200, 25));
		jPanel17.add(jLabel14);

		textPlusTrad.setPreferredSize(new Dimension(200, 30));
		jPanel17.add(textPlusTrad);

		jPanel1.add(jPanel17);

		jPanel20.setPreferredSize(new Dimension(900, 40));
		jPanel20.setLayout(new FlowLayout(FlowLayout.LEFT));

		identifiantCaisse.setText("Ajouter identifiant caisse au numéro de la commande");
		identifiantCaisse.setPreferredSize(new Dimension(520, 30));
		jPanel20.add(identifiantCaisse);

		jPanel1.add(jPanel20);

		// A 200-wide heading label shares this row with the three button checkboxes, unlike the
		// payment heading, which has a row of its own.
		panelButtonCaisse.setPreferredSize(new Dimension(900, 30));
		panelButtonCaisse.setLayout(new FlowLayout(FlowLayout.LEFT));

		labelButtonCaisse.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		labelButtonCaisse.setText("Les bouttons caisse");
		labelButtonCaisse.setPreferredSize(new Dimension(200, 20));
		panelButtonCaisse.add(labelButtonCaisse);

		select_customer.setText("selectionner client");
		panelButtonCaisse.add(select_customer);

		facture.setText("facture");
		// facture and plan_table react through ChangeListeners, so their handlers also fire on
		// hover and press as well as on toggles.
		facture.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				factureStateChanged(evt);
			}
		});
		panelButtonCaisse.add(facture);

		plan_table.setText("le plan de table");
		plan_table.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				plan_tableStateChanged(evt);
			}
		});
		panelButtonCaisse.add(plan_table);

		jPanel1.add(panelButtonCaisse);

		panelDisplayTime.setPreferredSize(new Dimension(900, 40));
		panelDisplayTime.setLayout(new FlowLayout(FlowLayout.LEFT));

		display_time.setText("Activer les horaire d'affichage pour les produits");
		display_time.setPreferredSize(new Dimension(520, 30));
		panelDisplayTime.add(display_time);

		jPanel1.add(panelDisplayTime);

		panelPrepareOrder.setPreferredSize(new Dimension(900, 40));
		panelPrepareOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		master_payment.setText("activer encaissement au caisse maitre");
		master_payment.setPreferredSize(new Dimension(520, 30));
		panelPrepareOrder.add(master_payment);

		jPanel1.add(panelPrepareOrder);

		jPanel8.setPreferredSize(new Dimension(900, 40));
		jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel8.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel8.setText("Mode commande par défaut");
		jLabel8.setPreferredSize(new Dimension(200, 23));
		jPanel8.add(jLabel8);

		// "Sur Place" is the default order mode as the first entry; the four labels are the values
		// shown to the user.
		jModeOrder.setModel(
				new DefaultComboBoxModel<>(new String[] { "Sur Place", "A Emporter", "En Livraison", "Drive" }));
		jModeOrder.setPreferredSize(new Dimension(200, 30));
		jPanel8.add(jModeOrder);

		jPanel1.add(jPanel8);

		paneFilter.setPreferredSize(new Dimension(900, 40));
		paneFilter.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel11.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabel11.setText("nombre de chiffre pour commencer le filtre des clients a la livraison");
		jLabel11.setPreferredSize(new Dimension(370, 23));
		paneFilter.add(jLabel11);

		// The customer filter starts after 1 to 10 typed digits, 1 by default. The spinner model
		// rejects values outside that range.
		jSpinnerFitlter.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		jSpinnerFitlter.setPreferredSize(new Dimension(40, 30));
		paneFilter.add(jSpinnerFitlter);

		jPanel1.add(paneFilter);

		panePrefix.setPreferredSize(new Dimension(900, 40));
		panePrefix.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabelPrefix.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabelPrefix.setText("préfixe telephone client");
		jLabelPrefix.setPreferredSize(new Dimension(200, 23));
		panePrefix.add(jLabelPrefix);

		// The phone prefix is free text with no format check here.
		prefix_phone.setPreferredSize(new Dimension(150, 30));
		panePrefix.add(prefix_phone);

		jPanel1.add(panePrefix);

		paneLimitRappelTicket.setPreferredSize(new Dimension(900, 40));
		paneLimitRappelTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkRapelTicket.setText("Limiter en heure la période affichée en rappel tickets");
		checkRapelTicket.setPreferredSize(new Dimension(520, 30));
		paneLimitRappelTicket.add(checkRapelTicket);

		// The reminder window is 1 to 10 hours, 1 by default. The spinner is independent of the
		// checkbox beside it and stays editable when the box is unchecked.
		countRapelTicketHour.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		countRapelTicketHour.setPreferredSize(new Dimension(40, 30));
		paneLimitRappelTicket.add(countRapelTicketHour);

		jPanel1.add(paneLimitRappelTicket);
		// jLabel3 is added directly to jPanel1 with no row panel and no text set here, so it takes
		// only its own small preferred size in the flow.
		jPanel1.add(jLabel3);

		statsEmailPanel.setPreferredSize(new Dimension(900, 30));
		statsEmailPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkStatsEmail.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkStatsEmail.setText("Envoyer le journal de synthèse par Mail");
		checkStatsEmail.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				checkStatsEmailItemStateChanged(evt);
			}
		});
		statsEmailPanel.add(checkStatsEmail);

		jPanel1.add(statsEmailPanel);

		customerPanel.setPreferredSize(new Dimension(900, 30));
		customerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		customer_name.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		customer_name.setText("Ajouter le nom client dans la commande");
		customer_name.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				customer_nameItemStateChanged(evt);
			}
		});
		customer_name.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				customer_nameActionPerformed(evt);
			}
		});
		customerPanel.add(customer_name);

		jPanel1.add(customerPanel);

		paneTicketNumOrder.setPreferredSize(new Dimension(900, 40));
		paneTicketNumOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		ticket_num_order.setText("Sortir Ticket N° de commande");
		ticket_num_order.setPreferredSize(new Dimension(520, 30));
		ticket_num_order.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				ticket_num_orderStateChanged(evt);
			}
		});
		ticket_num_order.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ticket_num_orderActionPerformed(evt);
			}
		});
		paneTicketNumOrder.add(ticket_num_order);

		jPanel1.add(paneTicketNumOrder);

		panePrintEtiquette.setPreferredSize(new Dimension(900, 40));
		panePrintEtiquette.setLayout(new FlowLayout(FlowLayout.LEFT));

		print_etiquette_take_away.setText("Imprimer l'etiquette que en commande A emporter");
		print_etiquette_take_away.setPreferredSize(new Dimension(520, 30));
		print_etiquette_take_away.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				print_etiquette_take_awayStateChanged(evt);
			}
		});
		print_etiquette_take_away.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				print_etiquette_take_awayActionPerformed(evt);
			}
		});
		panePrintEtiquette.add(print_etiquette_take_away);

		jPanel1.add(panePrintEtiquette);

		paneHideSubCategories.setPreferredSize(new Dimension(900, 40));
		paneHideSubCategories.setLayout(new FlowLayout(FlowLayout.LEFT));

		hide_sub_categories.setText("Cacher les sous categories");
		hide_sub_categories.setPreferredSize(new Dimension(520, 30));
		hide_sub_categories.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hide_sub_categoriesStateChanged(evt);
			}
		});
		hide_sub_categories.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_sub_categoriesActionPerformed(evt);
			}
		});
		paneHideSubCategories.add(hide_sub_categories);

		jPanel1.add(paneHideSubCategories);

		paneNumberPrintZ.setPreferredSize(new Dimension(900, 40));
		paneNumberPrintZ.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel6.setText("Nombre d'impression de Z jour");
		jLabel6.setPreferredSize(new Dimension(200, 23));
		paneNumberPrintZ.add(jLabel6);

		// Daily Z printing is done 1 to 10 times, once by default.
		numberPrintZ.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		numberPrintZ.setPreferredSize(new Dimension(40, 30));
		paneNumberPrintZ.add(numberPrintZ);

		jPanel1.add(paneNumberPrintZ);

		paneLockCaisse.setPreferredSize(new Dimension(900, 40));
		paneLockCaisse.setLayout(new FlowLayout(FlowLayout.LEFT));

		auto_close.setText("Auto fermeture de la caisse au cas d'incativité");
		auto_close.setPreferredSize(new Dimension(520, 30));
		auto_close.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				auto_closeStateChanged(evt);
			}
		});
		auto_close.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				auto_closeActionPerformed(evt);
			}
		});
		paneLockCaisse.add(auto_close);

		// Timeouts are strings with a " min" suffix. For example, "15 min" has to be parsed to 15
		// minutes. "1 min" is the default.
		time_out_inactivity.setModel(new DefaultComboBoxModel<>(
				new String[] { "1 min", "2 min", "5 min", "10 min", "15 min", "20 min", "30 min" }));
		time_out_inactivity.setPreferredSize(new Dimension(150, 30));
		paneLockCaisse.add(time_out_inactivity);

		jPanel1.add(paneLockCaisse);

		paneImagesProducts.setPreferredSize(new java.awt.Dimension(900, 40));
		paneImagesProducts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		showImageProducts.setText("Afficher les images des produits");
		showImageProducts.setPreferredSize(new Dimension(520, 30));
		showImageProducts.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				showImageProductsStateChanged(evt);
			}
		});
		showImageProducts.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showImageProductsActionPerformed(evt);
			}
		});
		paneImagesProducts.add(showImageProducts);

		jPanel1.add(paneImagesProducts);

		panePriceProductWithBarCode.setPreferredSize(new Dimension(900, 40));
		panePriceProductWithBarCode.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel17.setText("Nombre de chiffre reservé pour le montant des produits avec code barre ");
		jLabel17.setPreferredSize(new Dimension(500, 23));
		panePriceProductWithBarCode.add(jLabel17);

		// The number of barcode digits reserved for the price is 1 to 10, 1 by default.
		number_digit_product_price.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		number_digit_product_price.setPreferredSize(new Dimension(40, 30));
		panePriceProductWithBarCode.add(number_digit_product_price);

		jPanel1.add(panePriceProductWithBarCode);

		panePrintZGlobal.setPreferredSize(new Dimension(900, 40));
		panePrintZGlobal.setLayout(new FlowLayout(FlowLayout.LEFT));

		printZGlobal.setText("Z Global");
		printZGlobal.setPreferredSize(new Dimension(520, 30));
		printZGlobal.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printZGlobalStateChanged(evt);
			}
		});
		printZGlobal.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printZGlobalActionPerformed(evt);
			}
		});
		panePrintZGlobal.add(printZGlobal);

		jPanel1.add(panePrintZGlobal);

		paneHideNameApp.setPreferredSize(new Dimension(900, 40));
		paneHideNameApp.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideNameApp.setText("Cacher le nom de l'application sur double ecran et la borne");
		hideNameApp.setPreferredSize(new Dimension(520, 30));
		hideNameApp.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideNameAppStateChanged(evt);
			}
		});
		hideNameApp.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideNameAppActionPerformed(evt);
			}
		});
		paneHideNameApp.add(hideNameApp);

		jPanel1.add(paneHideNameApp);

		paneNumberOrder.setPreferredSize(new Dimension(900, 40));
		paneNumberOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		addHourToNumberOrder.setText("Ajouter l'heure au numéro de la commande");
		addHourToNumberOrder.setPreferredSize(new Dimension(520, 30));
		addHourToNumberOrder.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addHourToNumberOrderStateChanged(evt);
			}
		});
		addHourToNumberOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addHourToNumberOrderActionPerformed(evt);
			}
		});
		paneNumberOrder.add(addHourToNumberOrder);

		jPanel1.add(paneNumberOrder);

		paneValidWithoutPrint.setPreferredSize(new Dimension(900, 40));
		paneValidWithoutPrint.setLayout(new FlowLayout(FlowLayout.LEFT));

		validWithoutPrint.setText("Valider les commandes sans impression des tickets");
		validWithoutPrint.setPreferredSize(new Dimension(520, 30));
		validWithoutPrint.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				validWithoutPrintStateChanged(evt);
			}
		});
		validWithoutPrint.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				validWithoutPrintActionPerformed(evt);
			}
		});
		paneValidWithoutPrint.add(validWithoutPrint);

		jPanel1.add(paneValidWithoutPrint);

		panePendingDeliveryOrders.setPreferredSize(new Dimension(900, 40));
		panePendingDeliveryOrders.setLayout(new FlowLayout(FlowLayout.LEFT));

		pendingDeliveryOrders.setText("Mettre en attente les commandes en livraison");
		pendingDeliveryOrders.setPreferredSize(new Dimension(520, 30));
		pendingDeliveryOrders.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				pendingDeliveryOrdersStateChanged(evt);
			}
		});
		pendingDeliveryOrders.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pendingDeliveryOrdersActionPerformed(evt);
			}
		});
		panePendingDeliveryOrders.add(pendingDeliveryOrders);

		jPanel1.add(panePendingDeliveryOrders);

		paneNumberPrintDelivery.setPreferredSize(new Dimension(900, 40));
		paneNumberPrintDelivery.setLayout(new FlowLayout(FlowLayout.LEFT));

		label_number_print_delivery.setText("Nombre de ticket livraison à imprimer");
		label_number_print_delivery.setPreferredSize(new Dimension(500, 23));
		paneNumberPrintDelivery.add(label_number_print_delivery);

		// Delivery tickets are printed 1 to 10 times, once by default.
		number_print_delivery.setModel(new SpinnerNumberModel(1, 1, 10, 1));
		number_print_delivery.setPreferredSize(new Dimension(40, 30));
		paneNumberPrintDelivery.add(number_print_delivery);

		jPanel1.add(paneNumberPrintDelivery);

		panePrintRecapDelivery.setPreferredSize(new Dimension(900, 40));
		panePrintRecapDelivery.setLayout(new FlowLayout(FlowLayout.LEFT));

		printRecapDelivery.setText("Imprimer le récapitulatif des commandes en livraison");
		printRecapDelivery.setPreferredSize(new Dimension(520, 30));
		printRecapDelivery.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printRecapDeliveryStateChanged(evt);
			}
		});
		printRecapDelivery.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printRecapDeliveryActionPerformed(evt);
			}
		});
		panePrintRecapDelivery.add(printRecapDelivery);

		jPanel1.add(panePrintRecapDelivery);

		paneUpdatedTicket.setPreferredSize(new Dimension(900, 40));
		paneUpdatedTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideUpdatedTickets.setText("Cacher les bouttons d'impression addition des commandes modifiés");
		hideUpdatedTickets.setPreferredSize(new Dimension(520, 30));
		hideUpdatedTickets.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideUpdatedTicketsStateChanged(evt);
			}
		});
		hideUpdatedTickets.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideUpdatedTicketsActionPerformed(evt);
			}
		});
		paneUpdatedTicket.add(hideUpdatedTickets);

		jPanel1.add(paneUpdatedTicket);

		paneCheckInternet.setPreferredSize(new Dimension(900, 40));
		paneCheckInternet.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkInternet.setText("Vérifier l'acces à l'internet");
		checkInternet.setPreferredSize(new Dimension(520, 30));
		checkInternet.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				checkInternetStateChanged(evt);
			}
		});
		checkInternet.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkInternetActionPerformed(evt);
			}
		});
		paneCheckInternet.add(checkInternet);

		jPanel1.add(paneCheckInternet);

		paneDeliveryDate.setPreferredSize(new Dimension(900, 40));
		paneDeliveryDate.setLayout(new FlowLayout(FlowLayout.LEFT));

		addDeliveryDate.setText("Ajouter date de remise des commandes");
		addDeliveryDate.setPreferredSize(new Dimension(520, 30));
		addDeliveryDate.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addDeliveryDateStateChanged(evt);
			}
		});
		addDeliveryDate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDeliveryDateActionPerformed(evt);
			}
		});
		paneDeliveryDate.add(addDeliveryDate);

		jPanel1.add(paneDeliveryDate);

		paneShowGOptionInKitchen.setPreferredSize(new Dimension(900, 40));
		paneShowGOptionInKitchen.setLayout(new FlowLayout(FlowLayout.LEFT));

		showGOptionInKitchen.setText(
				"Afficher sur le ticket de preparation  le nom de catégories d'option des options sélectionnées");
		// This checkbox is 600 wide, wider than the usual 520, to fit its longer text.
		showGOptionInKitchen.setPreferredSize(new Dimension(600, 30));
		showGOptionInKitchen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				showGOptionInKitchenStateChanged(evt);
			}
		});
		showGOptionInKitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showGOptionInKitchenActionPerformed(evt);
			}
		});
		paneShowGOptionInKitchen.add(showGOptionInKitchen);

		jPanel1.add(paneShowGOptionInKitchen);

		panetrackingDeletedLines.setPreferredSize(new Dimension(900, 40));
		panetrackingDeletedLines.setLayout(new FlowLayout(FlowLayout.LEFT));

		trackingDeletedLines.setText("Suivie les lignes de commandes supprimées");
		trackingDeletedLines.setPreferredSize(new Dimension(520, 30));
		trackingDeletedLines.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				trackingDeletedLinesStateChanged(evt);
			}
		});
		trackingDeletedLines.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				trackingDeletedLinesActionPerformed(evt);
			}
		});
		panetrackingDeletedLines.add(trackingDeletedLines);

		jPanel1.add(panetrackingDeletedLines);

		panelBackgroundNumOrder.setPreferredSize(new Dimension(900, 40));
		panelBackgroundNumOrder.setLayout(new FlowLayout(FlowLayout.LEFT));

		blackBackgroundNumOrder.setText("Imprimer les numeros commandes avec fond noir");
		blackBackgroundNumOrder.setPreferredSize(new Dimension(520, 30));
		blackBackgroundNumOrder.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				blackBackgroundNumOrderStateChanged(evt);
			}
		});
		blackBackgroundNumOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				blackBackgroundNumOrderActionPerformed(evt);
			}
		});
		panelBackgroundNumOrder.add(blackBackgroundNumOrder);

		jPanel1.add(panelBackgroundNumOrder);

		panelKitchenTicketByproduct.setPreferredSize(new Dimension(900, 40));
		panelKitchenTicketByproduct.setLayout(new FlowLayout(FlowLayout.LEFT));

		kitchenTicketByProduct.setText("Imprimer ticket cuisine pour chaque produit");
		kitchenTicketByProduct.setPreferredSize(new Dimension(520, 30));
		kitchenTicketByProduct.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				kitchenTicketByProductStateChanged(evt);
			}
		});
		kitchenTicketByProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kitchenTicketByProductActionPerformed(evt);
			}
		});
		panelKitchenTicketByproduct.add(kitchenTicketByProduct);

		jPanel1.add(panelKitchenTicketByproduct);

		panelTicketKitchenBold.setPreferredSize(new Dimension(900, 40));
		panelTicketKitchenBold.setLayout(new FlowLayout(FlowLayout.LEFT));

		productKitchenBold.setText("Imprimer les produits sur ticket cuisine en gras");
		productKitchenBold.setPreferredSize(new Dimension(520, 30));
		productKitchenBold.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				productKitchenBoldStateChanged(evt);
			}
		});
		productKitchenBold.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				productKitchenBoldActionPerformed(evt);
			}
		});
		panelTicketKitchenBold.add(productKitchenBold);

		jPanel1.add(panelTicketKitchenBold);

		panePromoCode.setPreferredSize(new Dimension(900, 40));
		panePromoCode.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPromoCodeBorne.setText("Afficher Code Promo Sur la borne");
		checkPromoCodeBorne.setPreferredSize(new Dimension(520, 30));
		checkPromoCodeBorne.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				checkPromoCodeBorneStateChanged(evt);
			}
		});
		checkPromoCodeBorne.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPromoCodeBorneActionPerformed(evt);
			}
		});
		panePromoCode.add(checkPromoCodeBorne);

		jPanel1.add(panePromoCode);

		panelPrintProductWithExcludedIngredient.setPreferredSize(new Dimension(900, 40));
		panelPrintProductWithExcludedIngredient.setLayout(new FlowLayout(FlowLayout.LEFT));

		printProductWithExludedIngedient.setText(
				"Imprimer les produits sans ingredient sur une imprimante etiquette");
		printProductWithExludedIngedient.setPreferredSize(new Dimension(520, 30));
		printProductWithExludedIngedient.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printProductWithExludedIngedientStateChanged(evt);
			}
		});
		printProductWithExludedIngedient.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printProductWithExludedIngedientActionPerformed(evt);
			}
		});
		panelPrintProductWithExcludedIngredient.add(printProductWithExludedIngedient);

		jPanel1.add(panelPrintProductWithExcludedIngredient);

		panelHideDescriptionInTicket.setPreferredSize(new Dimension(900, 40));
		panelHideDescriptionInTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideDescriptionInKitchenticket.setText("Cacher la description des produits sur ticket cuisine");
		hideDescriptionInKitchenticket.setPreferredSize(new Dimension(520, 30));
		hideDescriptionInKitchenticket.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideDescriptionInKitchenticketStateChanged(evt);
			}
		});
		hideDescriptionInKitchenticket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideDescriptionInKitchenticketActionPerformed(evt);
			}
		});
		panelHideDescriptionInTicket.add(hideDescriptionInKitchenticket);

		jPanel1.add(panelHideDescriptionInTicket);

		panelHideOrders.setPreferredSize(new Dimension(900, 40));
		panelHideOrders.setLayout(new FlowLayout(FlowLayout.LEFT));

		hideOrders.setText("Cacher les commandes encaissées sur une autre caisse");
		hideOrders.setPreferredSize(new Dimension(520, 30));
		hideOrders.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hideOrdersStateChanged(evt);
			}
		});
		hideOrders.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hideOrdersActionPerformed(evt);
			}
		});
		panelHideOrders.add(hideOrders);

		jPanel1.add(panelHideOrders);

		panelEaselNumber.setPreferredSize(new Dimension(900, 40));
		panelEaselNumber.setLayout(new FlowLayout(FlowLayout.LEFT));

		easleNumber.setText("Afficher pop up chevalet");
		easleNumber.setPreferredSize(new Dimension(520, 30));
		easleNumber.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				easleNumberStateChanged(evt);
			}
		});
		easleNumber.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				easleNumberActionPerformed(evt);
			}
		});
		panelEaselNumber.add(easleNumber);

		jPanel1.add(panelEaselNumber);

		panelCallCustomer.setPreferredSize(new Dimension(900, 40));
		panelCallCustomer.setLayout(new FlowLayout(FlowLayout.LEFT));

		call_customer.setText("Appel client par SMS");
		call_customer.setPreferredSize(new Dimension(520, 30));
		call_customer.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				call_customerStateChanged(evt);
			}
		});
		call_customer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				call_customerActionPerformed(evt);
			}
		});
		panelCallCustomer.add(call_customer);

		jPanel1.add(panelCallCustomer);

		panelHideTotalBorneCB.setPreferredSize(new Dimension(900, 40));
		panelHideTotalBorneCB.setLayout(new FlowLayout(FlowLayout.LEFT));

		hide_total_borne_cb.setText("Cacher total borne CB");
		hide_total_borne_cb.setPreferredSize(new Dimension(520, 30));
		hide_total_borne_cb.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				hide_total_borne_cbStateChanged(evt);
			}
		});
		hide_total_borne_cb.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_total_borne_cbActionPerformed(evt);
			}
		});
		panelHideTotalBorneCB.add(hide_total_borne_cb);

		jPanel1.add(panelHideTotalBorneCB);

		panelUpperCaseKitchen.setPreferredSize(new Dimension(900, 40));
		panelUpperCaseKitchen.setLayout(new FlowLayout(FlowLayout.LEFT));

		upper_case_kitchen.setText("Afficher les produits sur ticket cuisine en majuscule ");
		upper_case_kitchen.setPreferredSize(new Dimension(520, 30));
		upper_case_kitchen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				upper_case_kitchenStateChanged(evt);
			}
		});
		upper_case_kitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				upper_case_kitchenActionPerformed(evt);
			}
		});
		panelUpperCaseKitchen.add(upper_case_kitchen);

		jPanel1.add(panelUpperCaseKitchen);

		addGroupedProductToRecapPanel.setPreferredSize(new Dimension(900, 30));
		addGroupedProductToRecapPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		add_grouped_product_to_recap.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		add_grouped_product_to_recap.setText("Ajouter le groupement des produits sur recap ticket");
		add_grouped_product_to_recap.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				add_grouped_product_to_recapItemStateChanged(evt);
			}
		});
		add_grouped_product_to_recap.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				add_grouped_product_to_recapActionPerformed(evt);
			}
		});
		addGroupedProductToRecapPanel.add(add_grouped_product_to_recap);

		jPanel1.add(addGroupedProductToRecapPanel);

		printRecapTypeItemsPanel.setPreferredSize(new Dimension(900, 30));
		printRecapTypeItemsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabelPrintRecapTypeItems.setText("Les produits à afficher sur Recap");
		jLabelPrintRecapTypeItems.setPreferredSize(new Dimension(250, 23));
		printRecapTypeItemsPanel.add(jLabelPrintRecapTypeItems);

		// Like the printer combo, this list has no model here and starts empty until it is filled
		// elsewhere.
		listPrintRecapTypeProducts.setPreferredSize(new Dimension(200, 23));
		printRecapTypeItemsPanel.add(listPrintRecapTypeProducts);

		jPanel1.add(printRecapTypeItemsPanel);

		panelgenerateIdGlobalItem.setPreferredSize(new java.awt.Dimension(900, 40));
		panelgenerateIdGlobalItem.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		generate_idGlobal_items.setText("generer id global items");
		generate_idGlobal_items.setPreferredSize(new Dimension(520, 30));
		generate_idGlobal_items.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				generate_idGlobal_itemsStateChanged(evt);
			}
		});
		generate_idGlobal_items.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				generate_idGlobal_itemsActionPerformed(evt);
			}
		});
		panelgenerateIdGlobalItem.add(generate_idGlobal_items);

		jPanel1.add(panelgenerateIdGlobalItem);

		panelCashlogyDualScreen.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCashlogyDualScreen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cashlogy_dual_screen.setText("Afficher CashLogy dans le deuxième écran");
		cashlogy_dual_screen.setPreferredSize(new Dimension(520, 30));
		cashlogy_dual_screen.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cashlogy_dual_screenStateChanged(evt);
			}
		});
		cashlogy_dual_screen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cashlogy_dual_screenActionPerformed(evt);
			}
		});
		panelCashlogyDualScreen.add(cashlogy_dual_screen);

		jPanel1.add(panelCashlogyDualScreen);

		panelCashLogypositionX.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCashLogypositionX.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelSizeX.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		// The screen position is entered in twips at 15 twips per pixel. For example, a second
		// screen starting at x = 1920 pixels is entered as 28800.
		jLabelSizeX.setText("Position X du deuxième écran en twips (1 pixel équivaut à 15 twips)");
		jLabelSizeX.setPreferredSize(new Dimension(500, 23));
		panelCashLogypositionX.add(jLabelSizeX);

		// The X and Y fields are plain text, so non-numeric input is not blocked here.
		size_x_screen.setPreferredSize(new Dimension(150, 30));
		panelCashLogypositionX.add(size_x_screen);

		jPanel1.add(panelCashLogypositionX);

		panelPositionY.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPositionY.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelSizeY.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		jLabelSizeY.setText("Position Y du deuxième écran en twips (1 pixel équivaut à 15 twips)");
		jLabelSizeY.setPreferredSize(new Dimension(500, 23));
		panelPositionY.add(jLabelSizeY);

		size_y_screen.setPreferredSize(new Dimension(150, 30));
		panelPositionY.add(size_y_screen);

		jPanel1.add(panelPositionY);

		paneladdButtonAccept.setPreferredSize(new java.awt.Dimension(900, 40));
		paneladdButtonAccept.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cashLogy_Accept_Btn.setText("Afficher  l'icône ACCEPTER Sur CashLogy");
		cashLogy_Accept_Btn.setPreferredSize(new Dimension(520, 30));
		cashLogy_Accept_Btn.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				cashLogy_Accept_BtnStateChanged(evt);
			}
		});
		cashLogy_Accept_Btn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cashLogy_Accept_BtnActionPerformed(evt);
			}
		});
		paneladdButtonAccept.add(cashLogy_Accept_Btn);

		jPanel1.add(paneladdButtonAccept);

		panelEncaissemntPariel.setPreferredSize(new java.awt.Dimension(900, 40));
		panelEncaissemntPariel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		pay_partiel_cashlogy.setText("Accepté l’encaissement partiel  ");
		pay_partiel_cashlogy.setPreferredSize(new Dimension(520, 30));
		pay_partiel_cashlogy.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				pay_partiel_cashlogyStateChanged(evt);
			}
		});
		pay_partiel_cashlogy.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pay_partiel_cashlogyActionPerformed(evt);
			}
		});
		panelEncaissemntPariel.add(pay_partiel_cashlogy);

		jPanel1.add(panelEncaissemntPariel);

		panelCashLogyScreenInFront.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCashLogyScreenInFront.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		checkScreenInFront.setText("Mettre écran CashLogy devant des autres");
		checkScreenInFront.setPreferredSize(new Dimension(520, 30));
		checkScreenInFront.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				checkScreenInFrontStateChanged(evt);
			}
		});
		checkScreenInFront.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkScreenInFrontActionPerformed(evt);
			}
		});
		panelCashLogyScreenInFront.add(checkScreenInFront);

		jPanel1.add(panelCashLogyScreenInFront);

		panelAddCentimeManuel.setPreferredSize(new java.awt.Dimension(900, 40));
		panelAddCentimeManuel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		addManualCentime.setText("afficher la fenêtre pour introduire des centimes manuellement");
		addManualCentime.setPreferredSize(new Dimension(520, 30));
		addManualCentime.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addManualCentimeStateChanged(evt);
			}
		});
		addManualCentime.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addManualCentimeActionPerformed(evt);
			}
		});
		panelAddCentimeManuel.add(addManualCentime);

		jPanel1.add(panelAddCentimeManuel);

		panelEncaissementManuel.setPreferredSize(new java.awt.Dimension(900, 40));
		panelEncaissementManuel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		addManualEncaissement.setText("afficher le bouton d’encaissement manuel");
		addManualEncaissement.setPreferredSize(new Dimension(520, 30));
		addManualEncaissement.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				addManualEncaissementStateChanged(evt);
			}
		});
		addManualEncaissement.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addManualEncaissementActionPerformed(evt);
			}
		});
		panelEncaissementManuel.add(addManualEncaissement);

		jPanel1.add(panelEncaissementManuel);

		SelfCheckoutOnlyCash.setPreferredSize(new Dimension(900, 30));
		SelfCheckoutOnlyCash.setLayout(new FlowLayout(FlowLayout.LEFT));

		selfCheckoutOnlyCashCheck.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		selfCheckoutOnlyCashCheck.setText("Activer le paiement en espèces uniquement sur le Self-Checkout");
		selfCheckoutOnlyCashCheck.setPreferredSize(new Dimension(500, 20));
		selfCheckoutOnlyCashCheck.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				selfCheckoutOnlyCashCheckItemStateChanged(evt);
			}
		});
		selfCheckoutOnlyCashCheck.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selfCheckoutOnlyCashCheckActionPerformed(evt);
			}
		});
		SelfCheckoutOnlyCash.add(selfCheckoutOnlyCashCheck);

		jPanel1.add(SelfCheckoutOnlyCash);

		panelCloseMonayor.setPreferredSize(new java.awt.Dimension(900, 40));
		panelCloseMonayor.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// The close button only forwards to jCloseCashLogyActionPerformed and has no row-specific
		// state.
		jCloseCashLogy.setText("Fermer le CashLogy");
		jCloseCashLogy.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCloseCashLogyActionPerformed(evt);
			}
		});
		panelCloseMonayor.add(jCloseCashLogy);

		jPanel1.add(panelCloseMonayor);

		panelProductMomentAdvanced.setPreferredSize(new Dimension(900, 40));
		panelProductMomentAdvanced.setLayout(new FlowLayout(FlowLayout.LEFT));

		product_moment_advanced.setText("Produit moment avancé");
		product_moment_advanced.setPreferredSize(new Dimension(520, 30));
		product_moment_advanced.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				product_moment_advancedStateChanged(evt);
			}
		});
		product_moment_advanced.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				product_moment_advancedActionPerformed(evt);
			}
		});
		panelProductMomentAdvanced.add(product_moment_advanced);

		jPanel1.add(panelProductMomentAdvanced);

		panelPrintArabic.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPrintArabic.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printArabic.setText("Impression Arabe");
		printArabic.setPreferredSize(new Dimension(520, 30));
		printArabic.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printArabicItemStateChanged(evt);
			}
		});
		printArabic.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printArabicStateChanged(evt);
			}
		});
		// This checkbox also has a mouse-motion listener, which fires only while the mouse is
		// dragged with a button held over the checkbox.
		printArabic.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			@Override
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				printArabicMouseDragged(evt);
			}
		});
		printArabic.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printArabicActionPerformed(evt);
			}
		});
		panelPrintArabic.add(printArabic);

		jPanel1.add(panelPrintArabic);

		panelPrintEncoding.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPrintEncoding.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		labelPrintEncoding.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		labelPrintEncoding.setText("Encodage");
		labelPrintEncoding.setPreferredSize(new Dimension(200, 23));
		panelPrintEncoding.add(labelPrintEncoding);

		// These are Java charset names for Arabic text. "windows-1256" is selected first. Whether
		// the less common ones such as "x-MacArabic" are supported depends on the charsets the
		// running JRE provides.
		jListPrintEncoding.setModel(
				new DefaultComboBoxModel<>(new String[] { "windows-1256", "iso-8859-6", "x-MacArabic" }));
		jListPrintEncoding.setPreferredSize(new Dimension(200, 30));
		panelPrintEncoding.add(jListPrintEncoding);

		jPanel1.add(panelPrintEncoding);

		panelPrintCodePage.setPreferredSize(new java.awt.Dimension(900, 40));
		panelPrintCodePage.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		labelPrintCodePage.setText("Code page");
		labelPrintCodePage.setPreferredSize(new Dimension(200, 25));
		panelPrintCodePage.add(labelPrintCodePage);

		// A JFormattedTextField created without a formatter accepts any text, so the code page is
		// not restricted to numbers here.
		textPrintCodePage.setPreferredSize(new Dimension(200, 30));
		panelPrintCodePage.add(textPrintCodePage);

		jPanel1.add(panelPrintCodePage);

		panelPrintRTL.setPreferredSize(new Dimension(900, 40));
		panelPrintRTL.setLayout(new FlowLayout(FlowLayout.LEFT));

		printRTL.setText("RTL(Droitr à gauche)");
		printRTL.setPreferredSize(new Dimension(520, 30));
		printRTL.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				printRTLStateChanged(evt);
			}
		});
		printRTL.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printRTLActionPerformed(evt);
			}
		});
		panelPrintRTL.add(printRTL);

		jPanel1.add(panelPrintRTL);

		PanelDefaultEncaissement.setPreferredSize(new java.awt.Dimension(900, 30));
		PanelDefaultEncaissement.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelDefaultEncaissement.setText("Définissez le mode d'encaissement par défaut sur la caisse");
		jLabelDefaultEncaissement.setPreferredSize(new Dimension(500, 23));
		PanelDefaultEncaissement.add(jLabelDefaultEncaissement);

		// The default payment mode list is also created empty here and must be populated before it
		// offers a choice.
		listTypesModeEncaissement.setPreferredSize(new Dimension(200, 23));
		PanelDefaultEncaissement.add(listTypesModeEncaissement);

		jPanel1.add(PanelDefaultEncaissement);

		deactivePopUpOptionPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		deactivePopUpOptionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		deactive_pop_up_options.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		deactive_pop_up_options.setText("Désactiver pop up options par défaut et l'afficher uniquement après un double-clic");
		deactive_pop_up_options.setPreferredSize(new Dimension(500, 20));
		deactive_pop_up_options.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				deactive_pop_up_optionsItemStateChanged(evt);
			}
		});
		deactive_pop_up_options.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deactive_pop_up_optionsActionPerformed(evt);
			}
		});
		deactivePopUpOptionPanel.add(deactive_pop_up_options);

		jPanel1.add(deactivePopUpOptionPanel);

		printNameClientPanel.setPreferredSize(new Dimension(900, 30));
		printNameClientPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkPrintCustomerInfo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkPrintCustomerInfo.setText("Afficher les informations clients sur les commandes sur place et emporter de la caisse");
		checkPrintCustomerInfo.setPreferredSize(new Dimension(500, 20));
		checkPrintCustomerInfo.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				checkPrintCustomerInfoItemStateChanged(evt);
			}
		});
		checkPrintCustomerInfo.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkPrintCustomerInfoActionPerformed(evt);
			}
		});
		printNameClientPanel.add(checkPrintCustomerInfo);

		jPanel1.add(printNameClientPanel);

		printCanceledOrdersOnZPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		printCanceledOrdersOnZPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printCanceledOrdersOnZ.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printCanceledOrdersOnZ.setText("Imprimer le total des commandes annulées sur les rapports financiers");
		printCanceledOrdersOnZ.setPreferredSize(new Dimension(500, 20));
		printCanceledOrdersOnZ.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printCanceledOrdersOnZItemStateChanged(evt);
			}
		});
		printCanceledOrdersOnZ.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printCanceledOrdersOnZActionPerformed(evt);
			}
		});
		printCanceledOrdersOnZPanel.add(printCanceledOrdersOnZ);

		jPanel1.add(printCanceledOrdersOnZPanel);

		printDetailCanceledOrdersOnZPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		printDetailCanceledOrdersOnZPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printDetailCanceledOrdersOnZ.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printDetailCanceledOrdersOnZ.setText("Imprimer le détail  des commandes annulées sur les rapports financiers");
		printDetailCanceledOrdersOnZ.setPreferredSize(new Dimension(500, 20));
		printDetailCanceledOrdersOnZ.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printDetailCanceledOrdersOnZItemStateChanged(evt);
			}
		});
		printDetailCanceledOrdersOnZ.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printDetailCanceledOrdersOnZActionPerformed(evt);
			}
		});
		printDetailCanceledOrdersOnZPanel.add(printDetailCanceledOrdersOnZ);

		jPanel1.add(printDetailCanceledOrdersOnZPanel);

		printLogPanierOnZPanel.setPreferredSize(new java.awt.Dimension(900, 30));
		printLogPanierOnZPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		printLogPanierOnZ.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printLogPanierOnZ.setText("Imprimer les Logs panier(porduits annulés) sur les rapports financiers");
		printLogPanierOnZ.setPreferredSize(new Dimension(500, 20));
		printLogPanierOnZ.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printLogPanierOnZItemStateChanged(evt);
			}
		});
		printLogPanierOnZ.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printLogPanierOnZActionPerformed(evt);
			}
		});
		printLogPanierOnZPanel.add(printLogPanierOnZ);

		jPanel1.add(printLogPanierOnZPanel);

		printZBorneOnTrackingOrdersPOSPanel.setPreferredSize(new Dimension(900, 30));
		printZBorneOnTrackingOrdersPOSPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		printZBorneOnTrackingOrdersPOS.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printZBorneOnTrackingOrdersPOS.setText("Afficher button Imprimer Z borne sur suivi commande");
		printZBorneOnTrackingOrdersPOS.setPreferredSize(new Dimension(500, 20));
		printZBorneOnTrackingOrdersPOS.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printZBorneOnTrackingOrdersPOSItemStateChanged(evt);
			}
		});
		printZBorneOnTrackingOrdersPOS.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printZBorneOnTrackingOrdersPOSActionPerformed(evt);
			}
		});
		printZBorneOnTrackingOrdersPOSPanel.add(printZBorneOnTrackingOrdersPOS);

		jPanel1.add(printZBorneOnTrackingOrdersPOSPanel);

		addNameCustomerAfterOrderBornePanel.setPreferredSize(new Dimension(900, 30));
		addNameCustomerAfterOrderBornePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		checkaddNameCustomerAfterOrderBorne.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		checkaddNameCustomerAfterOrderBorne.setText("Afficher une pop-up indiquant le nom du client après la validation de la commande sur la borne.");
		// This checkbox is 900 wide to fit its long text, the full width of its row.
		checkaddNameCustomerAfterOrderBorne.setPreferredSize(new Dimension(900, 20));
		checkaddNameCustomerAfterOrderBorne.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				checkaddNameCustomerAfterOrderBorneItemStateChanged(evt);
			}
		});
		checkaddNameCustomerAfterOrderBorne.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkaddNameCustomerAfterOrderBorneActionPerformed(evt);
			}
		});
		addNameCustomerAfterOrderBornePanel.add(checkaddNameCustomerAfterOrderBorne);

		jPanel1.add(addNameCustomerAfterOrderBornePanel);

		ChooseRestitutionTypePanel.setPreferredSize(new Dimension(900, 30));
		ChooseRestitutionTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		chooseRestitutionType.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		chooseRestitutionType.setText("Pouvoir choisir le type de restitution ticket(imprimé/email)");
		chooseRestitutionType.setPreferredSize(new Dimension(500, 20));
		chooseRestitutionType.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chooseRestitutionTypeItemStateChanged(evt);
			}
		});
		chooseRestitutionType.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chooseRestitutionTypeActionPerformed(evt);
			}
		});
		ChooseRestitutionTypePanel.add(chooseRestitutionType);

		jPanel1.add(ChooseRestitutionTypePanel);

		ScanMoreThanOrderPanel.setPreferredSize(new Dimension(900, 30));
		ScanMoreThanOrderPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		scanMoreThanOrder.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		scanMoreThanOrder.setText("Pouvoir scanner plus d'une commande Borne sur la caisse");
		scanMoreThanOrder.setPreferredSize(new Dimension(500, 20));
		scanMoreThanOrder.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				scanMoreThanOrderItemStateChanged(evt);
			}
		});
		scanMoreThanOrder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				scanMoreThanOrderActionPerformed(evt);
			}
		});
		ScanMoreThanOrderPanel.add(scanMoreThanOrder);

		jPanel1.add(ScanMoreThanOrderPanel);

		useNewDesignPopUpOptionsPanel.setPreferredSize(new Dimension(900, 30));
		useNewDesignPopUpOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		useNewDesignPopUpOptions.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		useNewDesignPopUpOptions.setText("Afficher le nouveau design de pop up options");
		useNewDesignPopUpOptions.setPreferredSize(new Dimension(500, 20));
		useNewDesignPopUpOptions.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				useNewDesignPopUpOptionsItemStateChanged(evt);
			}
		});
		useNewDesignPopUpOptions.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useNewDesignPopUpOptionsActionPerformed(evt);
			}
		});
		useNewDesignPopUpOptionsPanel.add(useNewDesignPopUpOptions);

		jPanel1.add(useNewDesignPopUpOptionsPanel);

		zoneRepatitionticketRecapPanel.setPreferredSize(new Dimension(900, 30));
		zoneRepatitionticketRecapPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		zoneRepartition_ticketRecap.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		zoneRepartition_ticketRecap.setText("Regroupement des Produits par Zone sur le Récapitulatif des Tickets");
		zoneRepartition_ticketRecap.setPreferredSize(new Dimension(500, 20));
		zoneRepartition_ticketRecap.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				zoneRepartition_ticketRecapItemStateChanged(evt);
			}
		});
		zoneRepartition_ticketRecap.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoneRepartition_ticketRecapActionPerformed(evt);
			}
		});
		zoneRepatitionticketRecapPanel.add(zoneRepartition_ticketRecap);

		jPanel1.add(zoneRepatitionticketRecapPanel);

		zoneRepatitiontkitchenPanel.setPreferredSize(new Dimension(900, 30));
		zoneRepatitiontkitchenPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		zoneRepatitiontkitchen.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		zoneRepatitiontkitchen.setText("Regroupement des Produits par Zone sur Ticket Cuisine");
		zoneRepatitiontkitchen.setPreferredSize(new Dimension(500, 20));
		zoneRepatitiontkitchen.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				zoneRepatitiontkitchenItemStateChanged(evt);
			}
		});
		zoneRepatitiontkitchen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoneRepatitiontkitchenActionPerformed(evt);
			}
		});
		zoneRepatitiontkitchenPanel.add(zoneRepatitiontkitchen);

		jPanel1.add(zoneRepatitiontkitchenPanel);

		zoneRepartitionLabelPanel.setPreferredSize(new Dimension(900, 30));
		zoneRepartitionLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		zoneRepartitionticketLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		zoneRepartitionticketLabel.setText("Regroupement des Produits par Zone sur les étiquettes");
		zoneRepartitionticketLabel.setPreferredSize(new Dimension(500, 20));
		zoneRepartitionticketLabel.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				zoneRepartitionticketLabelItemStateChanged(evt);
			}
		});
		zoneRepartitionticketLabel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoneRepartitionticketLabelActionPerformed(evt);
			}
		});
		zoneRepartitionLabelPanel.add(zoneRepartitionticketLabel);

		jPanel1.add(zoneRepartitionLabelPanel);

		sendMonthlyReportPanel.setPreferredSize(new Dimension(900, 30));
		sendMonthlyReportPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		sendMonthlyReport.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		sendMonthlyReport.setText("Envoyer les clotures mensuelles au stats");
		sendMonthlyReport.setPreferredSize(new Dimension(500, 20));
		sendMonthlyReport.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				sendMonthlyReportItemStateChanged(evt);
			}
		});
		sendMonthlyReport.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sendMonthlyReportActionPerformed(evt);
			}
		});
		sendMonthlyReportPanel.add(sendMonthlyReport);

		jPanel1.add(sendMonthlyReportPanel);

		autoCutterTicketsPanel.setPreferredSize(new Dimension(900, 30));
		autoCutterTicketsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		autoCutterTicket.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		autoCutterTicket.setText("Coupure automatique des tickets (Auto-cutter)");
		autoCutterTicket.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				autoCutterTicketItemStateChanged(evt);
			}
		});
		autoCutterTicket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoCutterTicketActionPerformed(evt);
			}
		});
		autoCutterTicketsPanel.add(autoCutterTicket);

		jPanel1.add(autoCutterTicketsPanel);

		bipperOrderTypesLabel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		bipperOrderTypesLabel.setText("Bipper obligatoire pour les commandes");
		// A full-width label marks a heading; the three bipper order types below sit together on
		// the next row.
		bipperOrderTypesLabel.setPreferredSize(new Dimension(900, 20));
		jPanel1.add(bipperOrderTypesLabel);

		panelPayment1.setPreferredSize(new Dimension(900, 30));
		panelPayment1.setLayout(new FlowLayout(FlowLayout.LEFT));

		bipOnsite.setText("Sur Place");
		// Only "Sur Place" has a handler, and it is an ActionListener that runs on user clicks
		// alone. The other two boxes are only read when settings are collected.
		bipOnsite.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bipOnsiteActionPerformed(evt);
			}
		});
		panelPayment1.add(bipOnsite);

		bipTakeaway.setText("Emporté");
		panelPayment1.add(bipTakeaway);

		bipTakeawayPhone.setText("Emporté par téléphone");
		panelPayment1.add(bipTakeawayPhone);

		jPanel1.add(panelPayment1);

		hide_btn_comptoire_panel.setPreferredSize(new Dimension(900, 30));
		hide_btn_comptoire_panel.setLayout(new FlowLayout(FlowLayout.LEFT));

		hide_btn_comptoire.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		hide_btn_comptoire.setText("Cacher le button au comptoire ");
		hide_btn_comptoire.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hide_btn_comptoireItemStateChanged(evt);
			}
		});
		hide_btn_comptoire.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hide_btn_comptoireActionPerformed(evt);
			}
		});
		hide_btn_comptoire_panel.add(hide_btn_comptoire);

		jPanel1.add(hide_btn_comptoire_panel);

		panelPrintUpdatedRecapTicket.setPreferredSize(new Dimension(900, 30));
		panelPrintUpdatedRecapTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		printUpdatedRecapTicket.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printUpdatedRecapTicket.setText("Imprimer ticket recap apres la modification de la commande");
		printUpdatedRecapTicket.setPreferredSize(new Dimension(500, 20));
		printUpdatedRecapTicket.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printUpdatedRecapTicketItemStateChanged(evt);
			}
		});
		printUpdatedRecapTicket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printUpdatedRecapTicketActionPerformed(evt);
			}
		});
		panelPrintUpdatedRecapTicket.add(printUpdatedRecapTicket);

		jPanel1.add(panelPrintUpdatedRecapTicket);

		panelPrintTotalOnKioskQrTicket.setPreferredSize(new Dimension(900, 30));
		panelPrintTotalOnKioskQrTicket.setLayout(new FlowLayout(FlowLayout.LEFT));

		printTotalOnKioskQrTicket.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		printTotalOnKioskQrTicket.setText("Imprimer le total commande sur ticket Qr de la borne");
		printTotalOnKioskQrTicket.setPreferredSize(new Dimension(500, 20));
		printTotalOnKioskQrTicket.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				printTotalOnKioskQrTicketItemStateChanged(evt);
			}
		});
		printTotalOnKioskQrTicket.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printTotalOnKioskQrTicketActionPerformed(evt);
			}
		});
		panelPrintTotalOnKioskQrTicket.add(printTotalOnKioskQrTicket);

		jPanel1.add(panelPrintTotalOnKioskQrTicket);

		// The content panel becomes the scroll pane's view last, after all rows are added. Its
		// fixed 6500 preferred height sets the scroll range.
		jScrollPane1.setViewportView(jPanel1);

		// BorderLayout.CENTER stretches the scroll pane to this panel's whole area.
		add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}

}
