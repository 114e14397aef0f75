package com.telvozo.pos.config;

/**
 * Configuration panel for the kiosk ("borne"). It is built entirely in initComponents() as one
 * long scrolling column of settings rows: flags, colour pickers, font lists, and image slots.
 */
public class JPanelBorne extends javax.swing.JPanel implements PanelConfig {

    private javax.swing.JCheckBox bgImagesTypes;
    private javax.swing.JCheckBox borne_lateral_bar;
    private javax.swing.JButton btnAddImage;
    private javax.swing.JButton btnAddImageHeaderBorne;
    private javax.swing.JButton btnUpdateBackgroundCatalog;
    private javax.swing.JButton btnUpdateBackgroundSelfCheckout;
    private javax.swing.JButton btnUpdateBackgroundSummary;
    private javax.swing.JButton btnUpdateBackgroundSummaryPromo;
    private javax.swing.JButton btnUpdateBackgroundValidOrder;
    private javax.swing.JButton btnUpdateIconCB;
    private javax.swing.JButton btnUpdateIconCounter;
    private javax.swing.JButton btnUpdateIconNext;
    private javax.swing.JButton btnUpdateIconPrevious;
    private javax.swing.JButton btnUpdateImage;
    private javax.swing.JButton btnUpdateImage1;
    private javax.swing.JButton btnUpdateImageLoyalty;
    private javax.swing.JButton btnUpdateImageTags;
    private javax.swing.JButton btnVideo;
    private javax.swing.JComboBox<String> color_banner_promo;
    private javax.swing.JComboBox<String> color_fleche_products;
    private javax.swing.JComboBox<String> dimension_fixed;
    private javax.swing.JCheckBox fondBlocPrice;
    private javax.swing.JCheckBox hideButtonFooter;
    private javax.swing.JCheckBox hideCategories;
    private javax.swing.JCheckBox hideMessageTypeOrder;
    private javax.swing.JCheckBox hideProducts;
    private javax.swing.JCheckBox hideSubCategories;
    private javax.swing.JCheckBox hide_background_cagnotte;
    private javax.swing.JCheckBox hide_backround_products;
    private javax.swing.JCheckBox hide_ingredients;
    private javax.swing.JCheckBox hide_sub_product_ingredients;
    private javax.swing.JCheckBox hide_tags_catalog;
    private javax.swing.JButton jBGColorItems;
    private javax.swing.JButton jColor;
    private javax.swing.JButton jColorFond;
    private javax.swing.JButton jColorLight;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelBackGroundCatalog;
    private javax.swing.JLabel jLabelBackGroundSelfCheckout;
    private javax.swing.JLabel jLabelBackGroundSummary;
    private javax.swing.JLabel jLabelBackGroundSummaryPromo;
    private javax.swing.JLabel jLabelBackGroundTags;
    private javax.swing.JLabel jLabelBackGroundType;
    private javax.swing.JLabel jLabelBackGroundValidOrder;
    private javax.swing.JLabel jLabelBgColorButtonCancel;
    private javax.swing.JLabel jLabelBgColorButtonValidation;
    private javax.swing.JLabel jLabelBgColorCodePromo;
    private javax.swing.JLabel jLabelBgColorImageProducts;
    private javax.swing.JLabel jLabelBgColorImageSubCategories;
    private javax.swing.JLabel jLabelBgColorItems;
    private javax.swing.JLabel jLabelBgColorPrice;
    private javax.swing.JLabel jLabelBgColorTextSubCategories;
    private javax.swing.JLabel jLabelBgColorTypePayment;
    private javax.swing.JLabel jLabelColorBannerPromo;
    private javax.swing.JLabel jLabelColorFlecheProducts;
    private javax.swing.JLabel jLabelColorSelectedCategory;
    private javax.swing.JLabel jLabelColorTextSubCategories;
    private javax.swing.JLabel jLabelColorTotalOrder;
    private javax.swing.JLabel jLabelIconCB;
    private javax.swing.JLabel jLabelIconCounter;
    private javax.swing.JLabel jLabelIconNext;
    private javax.swing.JLabel jLabelIconPrevious;
    private javax.swing.JLabel jLabelImage;
    private javax.swing.JLabel jLabelImageHeaderBorne;
    private javax.swing.JLabel jLabelImageLoyalty;
    private javax.swing.JLabel jLabelTextColorButtonCancel;
    private javax.swing.JLabel jLabelTextColorItems;
    private javax.swing.JLabel jLabeltextTags;
    private javax.swing.JPanel jPaneShowDescription;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelAddImage;
    private javax.swing.JPanel jPanelBackGroundCatalog;
    private javax.swing.JPanel jPanelBackGroundSelfCheckout;
    private javax.swing.JPanel jPanelBackGroundSummaryOrder;
    private javax.swing.JPanel jPanelBackGroundSummaryPromo;
    private javax.swing.JPanel jPanelBackGroundTags;
    private javax.swing.JPanel jPanelBackGroundTypeOrder;
    private javax.swing.JPanel jPanelBackGroundValidOrder;
    private javax.swing.JPanel jPanelBgColorButtonCancel;

    /**
     * Builds the whole component tree. Every field is allocated first and only configured and
     * added afterwards, so no setter, listener or add() call below can meet an unallocated field.
     * In the parent jPanel11, rows appear in the order of the jPanel11.add calls, because a
     * left-aligned FlowLayout places children in insertion order. To move a setting on screen,
     * move its add call.
     */
    @SuppressWarnings({ "unchecked", "unused", "rawtypes" })
	private void initComponents() {

        // Allocation only. Sizes, texts and listeners are set further down, so the order of these
        // lines does not affect layout.
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel11 = new javax.swing.JPanel();
        jPanelNameBorne = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        nameBorne = new javax.swing.JTextField();
        jPanelPaymentBorne = new javax.swing.JPanel();
        noBornePayment = new javax.swing.JCheckBox();
        jPanelPaymentCB = new javax.swing.JPanel();
        paymentOnlyByCB = new javax.swing.JCheckBox();
        paneHideCategories = new javax.swing.JPanel();
        hideCategories = new javax.swing.JCheckBox();
        paneHideSubCategories = new javax.swing.JPanel();
        hideSubCategories = new javax.swing.JCheckBox();
        paneHideProduct = new javax.swing.JPanel();
        hideProducts = new javax.swing.JCheckBox();
        paneHideMessageTypeOrder = new javax.swing.JPanel();
        hideMessageTypeOrder = new javax.swing.JCheckBox();
        paneFondBlocPrice = new javax.swing.JPanel();
        fondBlocPrice = new javax.swing.JCheckBox();
        panePositionprice = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        positionPrice = new javax.swing.JComboBox<>();
        panePositionIngredient = new javax.swing.JPanel();
        positionIngredients = new javax.swing.JCheckBox();
        paneHideBouttonFooter = new javax.swing.JPanel();
        hideButtonFooter = new javax.swing.JCheckBox();
        jPanelSyncBorne = new javax.swing.JPanel();
        remoteSync = new javax.swing.JCheckBox();
        jPanelTypeBorne = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jTypeBorne = new javax.swing.JComboBox<>();
        jPanelBorneLatelBar = new javax.swing.JPanel();
        borne_lateral_bar = new javax.swing.JCheckBox();
        jPanelResizeImage = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        dimension_fixed = new javax.swing.JComboBox<>();
        jPanelPrintedCode = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        type_code_printed = new javax.swing.JComboBox<>();
        jPanelPrintDescription = new javax.swing.JPanel();
        print_description = new javax.swing.JCheckBox();
        jPaneShowDescription = new javax.swing.JPanel();
        show_description = new javax.swing.JCheckBox();
        jPanelHideBackGroundProducts = new javax.swing.JPanel();
        hide_backround_products = new javax.swing.JCheckBox();
        jPanelLockBorne = new javax.swing.JPanel();
        lock_borne = new javax.swing.JCheckBox();
        jPanelHideIngredients = new javax.swing.JPanel();
        hide_ingredients = new javax.swing.JCheckBox();
        jPanelHideSubProductIngredients = new javax.swing.JPanel();
        hide_sub_product_ingredients = new javax.swing.JCheckBox();
        jPanelOnlyTakeAway = new javax.swing.JPanel();
        only_take_away = new javax.swing.JCheckBox();
        jPanelHideBackgroundCagnotte = new javax.swing.JPanel();
        hide_background_cagnotte = new javax.swing.JCheckBox();
        jPanelShowTags = new javax.swing.JPanel();
        showTags = new javax.swing.JCheckBox();
        jPanelShowCloseOverlay = new javax.swing.JPanel();
        showOnseatBorneWithCloseOverlay = new javax.swing.JCheckBox();
        jPanelPromoBasket = new javax.swing.JPanel();
        promo_basket = new javax.swing.JCheckBox();
        jPanelInfoPromoBasket1 = new javax.swing.JPanel();
        labelMinPriceOrder = new javax.swing.JLabel();
        minPriceOrder = new javax.swing.JTextField();
        jPanelInfoPromoBasket2 = new javax.swing.JPanel();
        labelProductPromo = new javax.swing.JLabel();
        listProducts = new javax.swing.JComboBox<>();
        labelPricePromoBasket = new javax.swing.JLabel();
        pricePromoBasket = new javax.swing.JTextField();
        jTextColorItems = new javax.swing.JButton();
        jPanelColorBorneLabel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanelColorBorne = new javax.swing.JPanel();
        jColor = new javax.swing.JButton();
        jColorLight = new javax.swing.JButton();
        jColorFond = new javax.swing.JButton();
        jPanelBgColorItems = new javax.swing.JPanel();
        jLabelBgColorItems = new javax.swing.JLabel();
        jBGColorItems = new javax.swing.JButton();
        jPanelTextColorItems = new javax.swing.JPanel();
        jLabelTextColorItems = new javax.swing.JLabel();
        jPanelBgColorPrice = new javax.swing.JPanel();
        jLabelBgColorPrice = new javax.swing.JLabel();
        jTextBgColorPrice = new javax.swing.JButton();
        jPanelTextColorPrice = new javax.swing.JPanel();
        jLabel26 = new javax.swing.JLabel();
        jTextColorPrice = new javax.swing.JButton();
        jPanelColorTextBasket = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTextColorBasket = new javax.swing.JButton();
        jPanelColorTypeOrder = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jTextColorTypeOrder = new javax.swing.JButton();
        jPanelTextColorCatgory = new javax.swing.JPanel();
        jLabel27 = new javax.swing.JLabel();
        jTextColorTextCategory = new javax.swing.JButton();
        jPanelColorSelectedCatgory = new javax.swing.JPanel();
        jLabelColorSelectedCategory = new javax.swing.JLabel();
        jTextColorSelectedCategory = new javax.swing.JButton();
        jPanelColorNameCatgory = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jTextColorNameCategory = new javax.swing.JButton();
        jPanelBgColorTextSubCategories = new javax.swing.JPanel();
        jLabelBgColorTextSubCategories = new javax.swing.JLabel();
        jTextBgColorTextSubCategories = new javax.swing.JButton();
        jPanelBgColorImageSubCategories = new javax.swing.JPanel();
        jLabelBgColorImageSubCategories = new javax.swing.JLabel();
        jTextBgColorImageSubCategories = new javax.swing.JButton();
        jPanelColorTextSubCatgories = new javax.swing.JPanel();
        jLabelColorTextSubCategories = new javax.swing.JLabel();
        jTextColorTextSubCategories = new javax.swing.JButton();
        jPanelBgColorImageProducts = new javax.swing.JPanel();
        jLabelBgColorImageProducts = new javax.swing.JLabel();
        jTextBgColorImageProducts = new javax.swing.JButton();
        jPanelColorTotalOrder = new javax.swing.JPanel();
        jLabelColorTotalOrder = new javax.swing.JLabel();
        jTextColorTotalOrder = new javax.swing.JButton();
        jPanelBgColorCodePromo = new javax.swing.JPanel();
        jLabelBgColorCodePromo = new javax.swing.JLabel();
        jTextBgColorCodePromo = new javax.swing.JButton();
        jPanelBgColorButtonValidation = new javax.swing.JPanel();
        jLabelBgColorButtonValidation = new javax.swing.JLabel();
        jTextBgColorButtonValidation = new javax.swing.JButton();
        jPanelBgColorTypePayment = new javax.swing.JPanel();
        jLabelBgColorTypePayment = new javax.swing.JLabel();
        jTextBgColorTypePayment = new javax.swing.JButton();
        jPanelBgColorButtonCancel = new javax.swing.JPanel();
        jLabelBgColorButtonCancel = new javax.swing.JLabel();
        jTextBgColorButtonCancel = new javax.swing.JButton();
        jPanelTextColorButtonCancel = new javax.swing.JPanel();
        jLabelTextColorButtonCancel = new javax.swing.JLabel();
        jTextColorTextButtonCancel = new javax.swing.JButton();
        jPanelFontCategories = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        listFontsCategories = new javax.swing.JComboBox<>();
        jPanelFontProducts = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        listFontsProducts = new javax.swing.JComboBox<>();
        jPanelFontOptions = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        listFontsOptions = new javax.swing.JComboBox<>();
        jPanelTypeHome = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        media_home = new javax.swing.JComboBox<>();
        jPanelVideo = new javax.swing.JPanel();
        btnVideo = new javax.swing.JButton();
        jPanelColorFlecheProducts = new javax.swing.JPanel();
        jLabelColorFlecheProducts = new javax.swing.JLabel();
        color_fleche_products = new javax.swing.JComboBox<>();
        jPanelImageHome = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jScrollPhotosBorne = new javax.swing.JScrollPane();
        jPanel12 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jScrollPhotoPub = new javax.swing.JScrollPane();
        jPanel14 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jPanelImage = new javax.swing.JPanel();
        jPanelAddImage = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        btnAddImage = new javax.swing.JButton();
        jPanel16 = new javax.swing.JPanel();
        jPanelExistImage = new javax.swing.JPanel();
        jLabelImage = new javax.swing.JLabel();
        btnUpdateImage = new javax.swing.JButton();
        jPanelHeaderBorne = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        jPanelImageHeaderBorne = new javax.swing.JPanel();
        jLabelImageHeaderBorne = new javax.swing.JLabel();
        btnAddImageHeaderBorne = new javax.swing.JButton();
        jPanelPrintedCode1 = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        type_code_printed1 = new javax.swing.JComboBox<>();
        jPanelBackGroundCatalog = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel23 = new javax.swing.JLabel();
        jPanelImage4 = new javax.swing.JPanel();
        jPanelExistImage2 = new javax.swing.JPanel();
        jLabelBackGroundCatalog = new javax.swing.JLabel();
        btnUpdateBackgroundCatalog = new javax.swing.JButton();
        jPanelBackGroundTypeOrder = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        jPanelImage1 = new javax.swing.JPanel();
        jPanelExistImage1 = new javax.swing.JPanel();
        jLabelBackGroundType = new javax.swing.JLabel();
        btnUpdateImage1 = new javax.swing.JButton();
        panelBGImagesTypes = new javax.swing.JPanel();
        bgImagesTypes = new javax.swing.JCheckBox();
        jPanelBackGroundSummaryOrder = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jLabel24 = new javax.swing.JLabel();
        jPanelImage5 = new javax.swing.JPanel();
        jPanelExistImage3 = new javax.swing.JPanel();
        jLabelBackGroundSummary = new javax.swing.JLabel();
        btnUpdateBackgroundSummary = new javax.swing.JButton();
        jPanelBackGroundSummaryPromo = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel25 = new javax.swing.JLabel();
        jPanelImage6 = new javax.swing.JPanel();
        jPanelExistImage4 = new javax.swing.JPanel();
        jLabelBackGroundSummaryPromo = new javax.swing.JLabel();
        btnUpdateBackgroundSummaryPromo = new javax.swing.JButton();
        jPanelBackGroundValidOrder = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        jPanelImage7 = new javax.swing.JPanel();
        jPanelExistImage5 = new javax.swing.JPanel();
        jLabelBackGroundValidOrder = new javax.swing.JLabel();
        btnUpdateBackgroundValidOrder = new javax.swing.JButton();
        jPanelImageLoyalty = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        labelTextImageLoyalty = new javax.swing.JLabel();
        jPanelImage8 = new javax.swing.JPanel();
        jPanelExistImage6 = new javax.swing.JPanel();
        jLabelImageLoyalty = new javax.swing.JLabel();
        btnUpdateImageLoyalty = new javax.swing.JButton();
        jPanelIconCB = new javax.swing.JPanel();
        jPanelTextIconCB = new javax.swing.JPanel();
        labelTextIconCB = new javax.swing.JLabel();
        jPanelImageCB = new javax.swing.JPanel();
        jPanelExistIconCB = new javax.swing.JPanel();
        jLabelIconCB = new javax.swing.JLabel();
        btnUpdateIconCB = new javax.swing.JButton();
        jPanelIconCounter = new javax.swing.JPanel();
        jPanelTextIconCounter = new javax.swing.JPanel();
        labelTextIconCounter = new javax.swing.JLabel();
        jPanelImageCounter = new javax.swing.JPanel();
        jPanelExistIconCounter = new javax.swing.JPanel();
        jLabelIconCounter = new javax.swing.JLabel();
        btnUpdateIconCounter = new javax.swing.JButton();
        jPanelIconNext = new javax.swing.JPanel();
        jPanelTextIconNext = new javax.swing.JPanel();
        labelTextIconNext = new javax.swing.JLabel();
        jPanelImageNext = new javax.swing.JPanel();
        jPanelExistIconCounter1 = new javax.swing.JPanel();
        jLabelIconNext = new javax.swing.JLabel();
        btnUpdateIconNext = new javax.swing.JButton();
        jPanelIconPrevious = new javax.swing.JPanel();
        jPanelTextIconCounter2 = new javax.swing.JPanel();
        labelTextIconPrevious = new javax.swing.JLabel();
        jPanelImagePrevious = new javax.swing.JPanel();
        jPanelExistIconCounter2 = new javax.swing.JPanel();
        jLabelIconPrevious = new javax.swing.JLabel();
        btnUpdateIconPrevious = new javax.swing.JButton();
        jPanelTags = new javax.swing.JPanel();
        tag1 = new javax.swing.JCheckBox();
        tag2 = new javax.swing.JCheckBox();
        jPanelHideTags = new javax.swing.JPanel();
        hide_tags_catalog = new javax.swing.JCheckBox();
        jPanelBackGroundTags = new javax.swing.JPanel();
        jPanelTextTags = new javax.swing.JPanel();
        jLabeltextTags = new javax.swing.JLabel();
        jPanelImageTags = new javax.swing.JPanel();
        jPanelExistImageTags = new javax.swing.JPanel();
        jLabelBackGroundTags = new javax.swing.JLabel();
        btnUpdateImageTags = new javax.swing.JButton();
        jPanelBackGroundSelfCheckout = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        jLabel29 = new javax.swing.JLabel();
        jPanelImage9 = new javax.swing.JPanel();
        jPanelExistImage7 = new javax.swing.JPanel();
        jLabelBackGroundSelfCheckout = new javax.swing.JLabel();
        btnUpdateBackgroundSelfCheckout = new javax.swing.JButton();
        jPanelShowBanner1 = new javax.swing.JPanel();
        jPanelColorBannerPromo = new javax.swing.JPanel();
        jLabelColorBannerPromo = new javax.swing.JLabel();
        color_banner_promo = new javax.swing.JComboBox<>();

        // Style 0 is Font.PLAIN at size 12. This applies to this panel itself. The child Swing
        // components get their fonts from the look and feel, so they do not pick this font up.
        setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        // Only a hint for the enclosing container. The real content size comes from jPanel11
        // inside the scroll pane.
        setPreferredSize(new java.awt.Dimension(650, 450));
        setLayout(new java.awt.BorderLayout());

        // The vertical bar is always shown, so the viewport width stays constant. The bar does not
        // appear and disappear, which would shift the rows sideways, when the content height
        // changes.
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // This preferred size only matters when a surrounding window is packed. Under the
        // BorderLayout CENTER constraint used at the end, the scroll pane is stretched to whatever
        // space this panel gets.
        jScrollPane2.setPreferredSize(new java.awt.Dimension(919, 5230));

        // The height is fixed by hand. With an explicit preferred size, FlowLayout does not grow
        // jPanel11 as rows are added, and the scroll pane only scrolls up to 5930 px. Rows that
        // flow below that height cannot be reached. Raise this value when adding rows.
        jPanel11.setPreferredSize(new java.awt.Dimension(900, 5930));
        // Each row put into jPanel11 is at least 700 px wide. Two rows side by side would need at
        // least 700 + 700 = 1400 px against 900, so every row wraps onto its own line. Keep new
        // rows wider than half of 900 to preserve the single-column look.
        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The 1000 px width is wider than the 900 px parent. FlowLayout still gives the row its
        // preferred size, so the right edge is simply cut off, and the row always takes a line of
        // its own.
        jPanelNameBorne.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelNameBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel7.setText("Nom Borne");
        // The 200 px label width acts as the left column. Rows that use the same width line their
        // inputs up at the same x position.
        jLabel7.setPreferredSize(new java.awt.Dimension(200, 25));
        jPanelNameBorne.add(jLabel7);

        // Only a preferred size is given, so FlowLayout keeps this field at 200 x 30 however long
        // the name is.
        nameBorne.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelNameBorne.add(nameBorne);

        jPanel11.add(jPanelNameBorne);

        // These two payment rows are 900 wide rather than 1000, exactly the parent width. They
        // still sit one per line, and nothing is clipped.
        jPanelPaymentBorne.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelPaymentBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        noBornePayment.setText("Désactiver le paiment à la borne");
        // The 520 px width leaves room for the longer French captions on one line. A narrower box
        // would truncate the text with an ellipsis.
        noBornePayment.setPreferredSize(new java.awt.Dimension(520, 30));
        jPanelPaymentBorne.add(noBornePayment);

        jPanel11.add(jPanelPaymentBorne);

        jPanelPaymentCB.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelPaymentCB.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        paymentOnlyByCB.setText("Paiment seulement par CB");
        paymentOnlyByCB.setPreferredSize(new java.awt.Dimension(520, 30));
        jPanelPaymentCB.add(paymentOnlyByCB);

        jPanel11.add(jPanelPaymentCB);

        paneHideCategories.setPreferredSize(new java.awt.Dimension(1000, 40));
        paneHideCategories.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hideCategories.setText("Cacher les noms des categories dans la borne");
        hideCategories.setPreferredSize(new java.awt.Dimension(520, 30));
        paneHideCategories.add(hideCategories);

        jPanel11.add(paneHideCategories);

        paneHideSubCategories.setPreferredSize(new java.awt.Dimension(1000, 40));
        paneHideSubCategories.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hideSubCategories.setText("Cacher les noms des sous categories dans la borne");
        hideSubCategories.setPreferredSize(new java.awt.Dimension(520, 30));
        paneHideSubCategories.add(hideSubCategories);

        jPanel11.add(paneHideSubCategories);

        paneHideProduct.setPreferredSize(new java.awt.Dimension(1000, 40));
        paneHideProduct.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hideProducts.setText("Cacher les noms des produits dans la borne");
        hideProducts.setPreferredSize(new java.awt.Dimension(520, 30));
        paneHideProduct.add(hideProducts);

        jPanel11.add(paneHideProduct);

        paneHideMessageTypeOrder.setPreferredSize(new java.awt.Dimension(1000, 40));
        paneHideMessageTypeOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hideMessageTypeOrder.setText("Cacher le message type commande");
        hideMessageTypeOrder.setPreferredSize(new java.awt.Dimension(520, 30));
        paneHideMessageTypeOrder.add(hideMessageTypeOrder);

        jPanel11.add(paneHideMessageTypeOrder);

        paneFondBlocPrice.setPreferredSize(new java.awt.Dimension(1000, 40));
        paneFondBlocPrice.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        fondBlocPrice.setText("Cacher le fond de bloc prix");
        fondBlocPrice.setPreferredSize(new java.awt.Dimension(520, 30));
        // Each listener only forwards to a named handler method. The handler is where the
        // behaviour lives, and these anonymous classes hold no state.
        fondBlocPrice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fondBlocPriceActionPerformed(evt);
            }
        });
        paneFondBlocPrice.add(fondBlocPrice);

        jPanel11.add(paneFondBlocPrice);

        panePositionprice.setPreferredSize(new java.awt.Dimension(1000, 40));
        panePositionprice.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel12.setText("Position prix de produit");
        // The label is 14 px high inside a 40 px row next to a 30 px combo. FlowLayout centres
        // each component vertically on the row, so the label sits mid-height beside the combo.
        jLabel12.setPreferredSize(new java.awt.Dimension(200, 14));
        panePositionprice.add(jLabel12);

        positionPrice.setPreferredSize(new java.awt.Dimension(200, 30));
        // The listener is attached after setModel/setPreferredSize for the other combos. For those
        // combos, the initial model setup does not fire into the handler. This combo has no model
        // set here, so it starts empty.
        positionPrice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                positionPriceActionPerformed(evt);
            }
        });
        panePositionprice.add(positionPrice);

        jPanel11.add(panePositionprice);

        panePositionIngredient.setPreferredSize(new java.awt.Dimension(1000, 40));
        panePositionIngredient.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        positionIngredients.setText("mettre les ingredients avant les options");
        positionIngredients.setPreferredSize(new java.awt.Dimension(520, 30));
        panePositionIngredient.add(positionIngredients);

        jPanel11.add(panePositionIngredient);

        paneHideBouttonFooter.setPreferredSize(new java.awt.Dimension(1000, 40));
        paneHideBouttonFooter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hideButtonFooter.setText("Cacher le boutton en bas de page home");
        hideButtonFooter.setPreferredSize(new java.awt.Dimension(520, 30));
        paneHideBouttonFooter.add(hideButtonFooter);

        jPanel11.add(paneHideBouttonFooter);

        jPanelSyncBorne.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelSyncBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        remoteSync.setText("Synchronisation à distance");
        remoteSync.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelSyncBorne.add(remoteSync);

        jPanel11.add(jPanelSyncBorne);

        jPanelTypeBorne.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelTypeBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel6.setText("Type Borne");
        jLabel6.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelTypeBorne.add(jLabel6);

        // The handler sees whichever of these two strings is selected. Renaming or reordering an
        // entry changes what jTypeBorneActionPerformed receives.
        jTypeBorne.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "vertical", "horizontal" }));
        jTypeBorne.setPreferredSize(new java.awt.Dimension(200, 30));
        jTypeBorne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTypeBorneActionPerformed(evt);
            }
        });
        jPanelTypeBorne.add(jTypeBorne);

        jPanel11.add(jPanelTypeBorne);

        jPanelBorneLatelBar.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelBorneLatelBar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        borne_lateral_bar.setText("Barre latérale ");
        borne_lateral_bar.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelBorneLatelBar.add(borne_lateral_bar);

        jPanel11.add(jPanelBorneLatelBar);

        jPanelResizeImage.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelResizeImage.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel13.setText("Resize image par fixer");
        jLabel13.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelResizeImage.add(jLabel13);

        // Two choices of which dimension is held fixed when resizing images. The strings are
        // passed through as they are, so any code matching on "largeur" or "longueur" must match
        // on the same spelling.
        dimension_fixed.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "largeur", "longueur" }));
        dimension_fixed.setPreferredSize(new java.awt.Dimension(200, 30));
        dimension_fixed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dimension_fixedActionPerformed(evt);
            }
        });
        jPanelResizeImage.add(dimension_fixed);

        jPanel11.add(jPanelResizeImage);

        jPanelPrintedCode.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelPrintedCode.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel14.setText("Imprimer la commande avec ");
        jLabel14.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelPrintedCode.add(jLabel14);

        // The same two-entry model is built again for type_code_printed1 further down. The two
        // combos hold separate model instances, so selecting in one does not change the other.
        type_code_printed.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "QRCode", "Code barre" }));
        type_code_printed.setPreferredSize(new java.awt.Dimension(200, 30));
        type_code_printed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                type_code_printedActionPerformed(evt);
            }
        });
        jPanelPrintedCode.add(type_code_printed);

        jPanel11.add(jPanelPrintedCode);

        jPanelPrintDescription.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelPrintDescription.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        print_description.setText("Imprimer la description des produits");
        print_description.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanelPrintDescription.add(print_description);

        jPanel11.add(jPanelPrintDescription);

        jPaneShowDescription.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPaneShowDescription.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        show_description.setText("Afficher la description des produits dans la borne");
        show_description.setPreferredSize(new java.awt.Dimension(400, 30));
        jPaneShowDescription.add(show_description);

        jPanel11.add(jPaneShowDescription);

        jPanelHideBackGroundProducts.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelHideBackGroundProducts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hide_backround_products.setText("Cacher Fond des produits");
        hide_backround_products.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHideBackGroundProducts.add(hide_backround_products);

        jPanel11.add(jPanelHideBackGroundProducts);

        jPanelLockBorne.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelLockBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lock_borne.setText("Auto fermeture de la borne");
        lock_borne.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelLockBorne.add(lock_borne);

        jPanel11.add(jPanelLockBorne);

        jPanelHideIngredients.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelHideIngredients.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hide_ingredients.setText("Cacher les ingredients");
        hide_ingredients.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelHideIngredients.add(hide_ingredients);

        jPanel11.add(jPanelHideIngredients);

        jPanelHideSubProductIngredients.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelHideSubProductIngredients.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hide_sub_product_ingredients.setText("Cacher les ingredients des sous produits");
        hide_sub_product_ingredients.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanelHideSubProductIngredients.add(hide_sub_product_ingredients);

        jPanel11.add(jPanelHideSubProductIngredients);

        jPanelOnlyTakeAway.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelOnlyTakeAway.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        only_take_away.setText("Vente uniquement À Emporter");
        only_take_away.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelOnlyTakeAway.add(only_take_away);

        jPanel11.add(jPanelOnlyTakeAway);

        jPanelHideBackgroundCagnotte.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelHideBackgroundCagnotte.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // setLabel is the older alias of setText on AbstractButton and sets the same caption.
        hide_background_cagnotte.setLabel("Cacher le fond cagnotte");
        hide_background_cagnotte.setPreferredSize(new java.awt.Dimension(250, 30));
        jPanelHideBackgroundCagnotte.add(hide_background_cagnotte);

        jPanel11.add(jPanelHideBackgroundCagnotte);

        jPanelShowTags.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelShowTags.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        showTags.setText("Afficher les tags sur la borne");
        showTags.setPreferredSize(new java.awt.Dimension(250, 30));
        jPanelShowTags.add(showTags);

        jPanel11.add(jPanelShowTags);

        jPanelShowCloseOverlay.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelShowCloseOverlay.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        showOnseatBorneWithCloseOverlay.setText("Afficher 'Sur Place' avec label 'Fermé'");
        showOnseatBorneWithCloseOverlay.setPreferredSize(new java.awt.Dimension(250, 30));
        showOnseatBorneWithCloseOverlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnseatBorneWithCloseOverlayActionPerformed(evt);
            }
        });
        jPanelShowCloseOverlay.add(showOnseatBorneWithCloseOverlay);

        jPanel11.add(jPanelShowCloseOverlay);

        jPanelPromoBasket.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelPromoBasket.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        promo_basket.setText("Promotion de panier");
        promo_basket.setPreferredSize(new java.awt.Dimension(200, 30));
        promo_basket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                promo_basketActionPerformed(evt);
            }
        });
        jPanelPromoBasket.add(promo_basket);

        // This is a nested sub-row inside the 1000 px promo row, next to the 200 px checkbox. With
        // FlowLayout's default 5 px gaps: 5 + 200 + 5 + 750 + 5 = 965 ≤ 1000, so the checkbox and
        // the price field stay on one line.
        jPanelInfoPromoBasket1.setPreferredSize(new java.awt.Dimension(750, 35));
        jPanelInfoPromoBasket1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // 200 + 150 inside 750 leaves spare width at the right of this sub-row. The sub-row's own
        // FlowLayout keeps the pair left-aligned.
        labelMinPriceOrder.setText("le prix minimum de la commande");
        labelMinPriceOrder.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelInfoPromoBasket1.add(labelMinPriceOrder);

        minPriceOrder.setPreferredSize(new java.awt.Dimension(150, 30));
        jPanelInfoPromoBasket1.add(minPriceOrder);

        jPanelPromoBasket.add(jPanelInfoPromoBasket1);

        jPanel11.add(jPanelPromoBasket);

        // 200 + 150 + 200 + 150 + 200 = 900 px of components, plus six 5 px gaps, gives 930 ≤
        // 1000. All five controls fit on one line. Widening any of them by more than 70 px makes
        // the last one wrap, and because the row height is fixed at 40, the wrapped control is
        // clipped out of view.
        jPanelInfoPromoBasket2.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelInfoPromoBasket2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelProductPromo.setText("le prix minimum de la commande");
        labelProductPromo.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelInfoPromoBasket2.add(labelProductPromo);

        // No model is set here, so the list starts empty. It only shows products once something
        // fills its model.
        listProducts.setPreferredSize(new java.awt.Dimension(150, 30));
        listProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                listProductsActionPerformed(evt);
            }
        });
        jPanelInfoPromoBasket2.add(listProducts);

        labelPricePromoBasket.setText("le prix du promotion");
        labelPricePromoBasket.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelInfoPromoBasket2.add(labelPricePromoBasket);

        pricePromoBasket.setPreferredSize(new java.awt.Dimension(150, 30));
        jPanelInfoPromoBasket2.add(pricePromoBasket);

        // This button has no text. Its caption and colour depend entirely on code outside
        // initComponents.
        jTextColorItems.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorItemsActionPerformed(evt);
            }
        });
        jPanelInfoPromoBasket2.add(jTextColorItems);

        jPanel11.add(jPanelInfoPromoBasket2);

        // The label row and the button row below are separate 35 px rows. The heading sits on its
        // own line above the three borne colour buttons.
        jPanelColorBorneLabel.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorBorneLabel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("Couleur Borne");
        // The 600 px label width only reserves space. The label still reads "Couleur Borne" at its
        // natural text width.
        jLabel2.setPreferredSize(new java.awt.Dimension(600, 30));
        jPanelColorBorneLabel.add(jLabel2);

        jPanel11.add(jPanelColorBorneLabel);

        // 3 × 200 px buttons + 4 × 5 px gaps = 620 ≤ 700, so all three colour buttons fit on one
        // line.
        jPanelColorBorne.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jColor.setText("Color borne");
        jColor.setPreferredSize(new java.awt.Dimension(200, 28));
        jColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jColorActionPerformed(evt);
            }
        });
        jPanelColorBorne.add(jColor);

        jColorLight.setText("Color borne 2");
        jColorLight.setPreferredSize(new java.awt.Dimension(200, 28));
        jColorLight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jColorLightActionPerformed(evt);
            }
        });
        jPanelColorBorne.add(jColorLight);

        jColorFond.setText("Color Text");
        jColorFond.setPreferredSize(new java.awt.Dimension(200, 28));
        jColorFond.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jColorFondActionPerformed(evt);
            }
        });
        jPanelColorBorne.add(jColorFond);

        jPanel11.add(jPanelColorBorne);

        // The colour rows from here on share one pattern: a 700 x 35 row, a 250 px label, and a
        // 200 x 28 button. 5 + 250 + 5 + 200 + 5 = 465 px, well inside 700. The 28 px components
        // are centred in the 35 px row.
        jPanelBgColorItems.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorItems.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorItems.setText("Couleur fond  produits");
        jLabelBgColorItems.setPreferredSize(new java.awt.Dimension(250, 30));
        jPanelBgColorItems.add(jLabelBgColorItems);

        // The colour buttons get no text here. What they show is set elsewhere from the stored
        // colour.
        jBGColorItems.setPreferredSize(new java.awt.Dimension(200, 28));
        jBGColorItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBGColorItemsActionPerformed(evt);
            }
        });
        jPanelBgColorItems.add(jBGColorItems);

        jPanel11.add(jPanelBgColorItems);

        // This row holds only its label. The matching colour button is added inside the promo
        // sub-row above.
        jPanelTextColorItems.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelTextColorItems.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelTextColorItems.setText("Couleur text  produits");
        jLabelTextColorItems.setPreferredSize(new java.awt.Dimension(250, 30));
        jPanelTextColorItems.add(jLabelTextColorItems);

        jPanel11.add(jPanelTextColorItems);

        jPanelBgColorPrice.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorPrice.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorPrice.setText("Couleur fond  prix");
        jLabelBgColorPrice.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorPrice.add(jLabelBgColorPrice);

        jTextBgColorPrice.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorPrice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorPriceActionPerformed(evt);
            }
        });
        jPanelBgColorPrice.add(jTextBgColorPrice);

        jPanel11.add(jPanelBgColorPrice);

        jPanelTextColorPrice.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelTextColorPrice.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel26.setText("Couleur text prix");
        jLabel26.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelTextColorPrice.add(jLabel26);

        jTextColorPrice.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorPrice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorPriceActionPerformed(evt);
            }
        });
        jPanelTextColorPrice.add(jTextColorPrice);

        jPanel11.add(jPanelTextColorPrice);

        jPanelColorTextBasket.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorTextBasket.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText("Couleur text panier");
        jLabel3.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelColorTextBasket.add(jLabel3);

        jTextColorBasket.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorBasket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorBasketActionPerformed(evt);
            }
        });
        jPanelColorTextBasket.add(jTextColorBasket);

        jPanel11.add(jPanelColorTextBasket);

        jPanelColorTypeOrder.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorTypeOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel4.setText("Couleur text type commande");
        jLabel4.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelColorTypeOrder.add(jLabel4);

        jTextColorTypeOrder.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorTypeOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorTypeOrderActionPerformed(evt);
            }
        });
        jPanelColorTypeOrder.add(jTextColorTypeOrder);

        jPanel11.add(jPanelColorTypeOrder);

        jPanelTextColorCatgory.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelTextColorCatgory.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel27.setText("Couleur text  categorie");
        jLabel27.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelTextColorCatgory.add(jLabel27);

        jTextColorTextCategory.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorTextCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorTextCategoryActionPerformed(evt);
            }
        });
        jPanelTextColorCatgory.add(jTextColorTextCategory);

        jPanel11.add(jPanelTextColorCatgory);

        jPanelColorSelectedCatgory.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorSelectedCatgory.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelColorSelectedCategory.setText("Couleur  categorie sélectionnée ");
        jLabelColorSelectedCategory.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelColorSelectedCatgory.add(jLabelColorSelectedCategory);

        jTextColorSelectedCategory.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorSelectedCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorSelectedCategoryActionPerformed(evt);
            }
        });
        jPanelColorSelectedCatgory.add(jTextColorSelectedCategory);

        jPanel11.add(jPanelColorSelectedCatgory);

        jPanelColorNameCatgory.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorNameCatgory.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setText("Couleur  nom categorie(horizontal)");
        jLabel5.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelColorNameCatgory.add(jLabel5);

        jTextColorNameCategory.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorNameCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorNameCategoryActionPerformed(evt);
            }
        });
        jPanelColorNameCatgory.add(jTextColorNameCategory);

        jPanel11.add(jPanelColorNameCatgory);

        jPanelBgColorTextSubCategories.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorTextSubCategories.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorTextSubCategories.setText("Couleur fond  nom sous categorie");
        jLabelBgColorTextSubCategories.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorTextSubCategories.add(jLabelBgColorTextSubCategories);

        jTextBgColorTextSubCategories.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorTextSubCategories.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorTextSubCategoriesActionPerformed(evt);
            }
        });
        jPanelBgColorTextSubCategories.add(jTextBgColorTextSubCategories);

        jPanel11.add(jPanelBgColorTextSubCategories);

        jPanelBgColorImageSubCategories.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorImageSubCategories.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorImageSubCategories.setText("Couleur  fond image sous categorie");
        jLabelBgColorImageSubCategories.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorImageSubCategories.add(jLabelBgColorImageSubCategories);

        jTextBgColorImageSubCategories.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorImageSubCategories.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorImageSubCategoriesActionPerformed(evt);
            }
        });
        jPanelBgColorImageSubCategories.add(jTextBgColorImageSubCategories);

        jPanel11.add(jPanelBgColorImageSubCategories);

        jPanelColorTextSubCatgories.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorTextSubCatgories.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelColorTextSubCategories.setText("Couleur  nom sous categorie");
        jLabelColorTextSubCategories.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelColorTextSubCatgories.add(jLabelColorTextSubCategories);

        jTextColorTextSubCategories.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorTextSubCategories.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorTextSubCategoriesActionPerformed(evt);
            }
        });
        jPanelColorTextSubCatgories.add(jTextColorTextSubCategories);

        jPanel11.add(jPanelColorTextSubCatgories);

        jPanelBgColorImageProducts.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorImageProducts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorImageProducts.setText("Couleur  fond image produit");
        jLabelBgColorImageProducts.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorImageProducts.add(jLabelBgColorImageProducts);

        jTextBgColorImageProducts.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorImageProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorImageProductsActionPerformed(evt);
            }
        });
        jPanelBgColorImageProducts.add(jTextBgColorImageProducts);

        jPanel11.add(jPanelBgColorImageProducts);

        jPanelColorTotalOrder.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorTotalOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelColorTotalOrder.setText("Couleur  total commande");
        jLabelColorTotalOrder.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelColorTotalOrder.add(jLabelColorTotalOrder);

        jTextColorTotalOrder.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorTotalOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorTotalOrderActionPerformed(evt);
            }
        });
        jPanelColorTotalOrder.add(jTextColorTotalOrder);

        jPanel11.add(jPanelColorTotalOrder);

        jPanelBgColorCodePromo.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorCodePromo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorCodePromo.setText("Couleur  fond code promo");
        jLabelBgColorCodePromo.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorCodePromo.add(jLabelBgColorCodePromo);

        jTextBgColorCodePromo.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorCodePromo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorCodePromoActionPerformed(evt);
            }
        });
        jPanelBgColorCodePromo.add(jTextBgColorCodePromo);

        jPanel11.add(jPanelBgColorCodePromo);

        jPanelBgColorButtonValidation.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorButtonValidation.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorButtonValidation.setText("Couleur  fond button validation");
        jLabelBgColorButtonValidation.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorButtonValidation.add(jLabelBgColorButtonValidation);

        jTextBgColorButtonValidation.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorButtonValidation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorButtonValidationActionPerformed(evt);
            }
        });
        jPanelBgColorButtonValidation.add(jTextBgColorButtonValidation);

        jPanel11.add(jPanelBgColorButtonValidation);

        jPanelBgColorTypePayment.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorTypePayment.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorTypePayment.setText("Couleur  fond page type paiement");
        jLabelBgColorTypePayment.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorTypePayment.add(jLabelBgColorTypePayment);

        jTextBgColorTypePayment.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorTypePayment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorTypePaymentActionPerformed(evt);
            }
        });
        jPanelBgColorTypePayment.add(jTextBgColorTypePayment);

        jPanel11.add(jPanelBgColorTypePayment);

        jPanelBgColorButtonCancel.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorButtonCancel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorButtonCancel.setText("Couleur  fond bouton annuler");
        jLabelBgColorButtonCancel.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelBgColorButtonCancel.add(jLabelBgColorButtonCancel);

        jTextBgColorButtonCancel.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextBgColorButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextBgColorButtonCancelActionPerformed(evt);
            }
        });
        jPanelBgColorButtonCancel.add(jTextBgColorButtonCancel);

        jPanel11.add(jPanelBgColorButtonCancel);

        jPanelTextColorButtonCancel.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelTextColorButtonCancel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelTextColorButtonCancel.setText("Couleur  text bouton annuler");
        jLabelTextColorButtonCancel.setPreferredSize(new java.awt.Dimension(250, 28));
        jPanelTextColorButtonCancel.add(jLabelTextColorButtonCancel);

        jTextColorTextButtonCancel.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorTextButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorTextButtonCancelActionPerformed(evt);
            }
        });
        jPanelTextColorButtonCancel.add(jTextColorTextButtonCancel);

        jPanel11.add(jPanelTextColorButtonCancel);

        // The font combos start with no model. Their entries must be filled in after
        // initComponents, or the lists stay empty.
        jPanelFontCategories.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelFontCategories.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel21.setText("Font categories");
        jLabel21.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelFontCategories.add(jLabel21);

        listFontsCategories.setPreferredSize(new java.awt.Dimension(200, 30));
        listFontsCategories.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                listFontsCategoriesActionPerformed(evt);
            }
        });
        jPanelFontCategories.add(listFontsCategories);

        jPanel11.add(jPanelFontCategories);

        jPanelFontProducts.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelFontProducts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel22.setText("Font produits");
        jLabel22.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelFontProducts.add(jLabel22);

        listFontsProducts.setPreferredSize(new java.awt.Dimension(200, 30));
        listFontsProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                listFontsProductsActionPerformed(evt);
            }
        });
        jPanelFontProducts.add(listFontsProducts);

        jPanel11.add(jPanelFontProducts);

        jPanelFontOptions.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelFontOptions.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel20.setText("Font options");
        jLabel20.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelFontOptions.add(jLabel20);

        listFontsOptions.setPreferredSize(new java.awt.Dimension(200, 30));
        listFontsOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                listFontsOptionsActionPerformed(evt);
            }
        });
        jPanelFontOptions.add(listFontsOptions);

        jPanel11.add(jPanelFontOptions);

        jPanelTypeHome.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelTypeHome.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel11.setText("Page home");
        jLabel11.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelTypeHome.add(jLabel11);

        // The selected entry, "Image" or "Video", is passed to media_homeActionPerformed. The
        // video button row below is always added; this method never hides it.
        media_home.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Image", "Video" }));
        media_home.setPreferredSize(new java.awt.Dimension(200, 30));
        media_home.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                media_homeActionPerformed(evt);
            }
        });
        jPanelTypeHome.add(media_home);

        jPanel11.add(jPanelTypeHome);

        // The 150 px button leaves most of the 1000 px row empty.
        jPanelVideo.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelVideo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        btnVideo.setText("Ajouter Video");
        btnVideo.setPreferredSize(new java.awt.Dimension(150, 30));
        btnVideo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVideoActionPerformed(evt);
            }
        });
        jPanelVideo.add(btnVideo);

        jPanel11.add(jPanelVideo);

        jPanelColorFlecheProducts.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelColorFlecheProducts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelColorFlecheProducts.setText("Couleur des fleches produits");
        jLabelColorFlecheProducts.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelColorFlecheProducts.add(jLabelColorFlecheProducts);

        // These entries are colour names, not colour values. The handler receives the selected
        // string.
        color_fleche_products.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Noir", "Blanc" }));
        color_fleche_products.setPreferredSize(new java.awt.Dimension(200, 30));
        color_fleche_products.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                color_fleche_productsActionPerformed(evt);
            }
        });
        jPanelColorFlecheProducts.add(color_fleche_products);

        jPanel11.add(jPanelColorFlecheProducts);

        // 5 + 200 + 5 + 590 + 5 = 805 ≤ 900, so the label and the scroll area share one 100 px
        // line. The 95 px scroll height leaves 5 px inside the row.
        jPanelImageHome.setPreferredSize(new java.awt.Dimension(900, 100));
        jPanelImageHome.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel9.setText("home borne");
        jLabel9.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelImageHome.add(jLabel9);

        // The scroll pane is created with no view. Until a component is set as its viewport view,
        // it shows empty.
        jScrollPhotosBorne.setPreferredSize(new java.awt.Dimension(590, 95));
        jPanelImageHome.add(jScrollPhotosBorne);

        jPanel11.add(jPanelImageHome);

        jPanel12.setPreferredSize(new java.awt.Dimension(900, 100));
        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel8.setText("image de publicité");
        jLabel8.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel12.add(jLabel8);

        jScrollPhotoPub.setPreferredSize(new java.awt.Dimension(590, 95));
        jPanel12.add(jScrollPhotoPub);

        jPanel11.add(jPanel12);

        // The image-slot rows share one pattern: a 900 x 160 row holding a 210 x 160 caption panel
        // and a 400 x 150 image panel. 5 + 210 + 5 + 400 + 5 = 625 ≤ 900, so both sit on one line.
        jPanel14.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // No layout is set, so JPanel's default FlowLayout centres the 200 px label in the 210 px
        // width.
        jPanel3.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel10.setText("Logo borne");
        jLabel10.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel3.add(jLabel10);

        jPanel14.add(jPanel3);

        // BorderLayout lets the child placed in CENTER take the full 400 x 150.
        jPanelImage.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage.setLayout(new java.awt.BorderLayout());

        jPanelAddImage.setLayout(new java.awt.BorderLayout());

        jPanel15.setPreferredSize(new java.awt.Dimension(250, 50));

        // An empty GroupLayout panel used as a spacer. The horizontal gap of 0 can stretch to any
        // width, and the vertical gap prefers 50 px, so the panel pushes the button 50 px down
        // from the top.
        javax.swing.GroupLayout jPanel15Layout = new javax.swing.GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 50, Short.MAX_VALUE)
        );

        // With 50 px spacers at PAGE_START and PAGE_END in a 150 px panel, the CENTER button gets
        // the remaining 150 − 50 − 50 = 50 px of height.
        jPanelAddImage.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        // RGB (82, 179, 217) marks the add button. The update buttons below use (129, 207, 224).
        btnAddImage.setBackground(new java.awt.Color(82, 179, 217));
        btnAddImage.setText("Ajouter Image");
        // With the border and focus ring not painted, the button shows as a flat block of its
        // background colour.
        btnAddImage.setBorderPainted(false);
        btnAddImage.setFocusPainted(false);
        btnAddImage.setPreferredSize(new java.awt.Dimension(250, 40));
        // Clicking the button does not pull keyboard focus away from whatever field had it.
        btnAddImage.setRequestFocusEnabled(false);
        btnAddImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageActionPerformed(evt);
            }
        });
        jPanelAddImage.add(btnAddImage, java.awt.BorderLayout.CENTER);

        jPanel16.setPreferredSize(new java.awt.Dimension(250, 50));

        javax.swing.GroupLayout jPanel16Layout = new javax.swing.GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 50, Short.MAX_VALUE)
        );

        jPanelAddImage.add(jPanel16, java.awt.BorderLayout.PAGE_END);

        jPanelImage.add(jPanelAddImage, java.awt.BorderLayout.CENTER);

        jPanelExistImage.setLayout(new java.awt.BorderLayout());
        // The label fills what is left above the 40 px button at PAGE_END: 150 − 40 = 110 px of
        // height for the preview.
        jPanelExistImage.add(jLabelImage, java.awt.BorderLayout.CENTER);

        btnUpdateImage.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateImage.setText("Modifier Logo");
        btnUpdateImage.setBorderPainted(false);
        btnUpdateImage.setFocusPainted(false);
        // In PAGE_END, BorderLayout stretches the button to the full panel width. Only the 40 px
        // height of this preferred size is used; the 73 px width has no effect.
        btnUpdateImage.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateImage.setRequestFocusEnabled(false);
        btnUpdateImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateImageActionPerformed(evt);
            }
        });
        // The same pattern as in the other image slots: a preview label in CENTER and the action
        // button pinned to PAGE_END.
        jPanelExistImage.add(btnUpdateImage, java.awt.BorderLayout.PAGE_END);

        jPanelImage.add(jPanelExistImage, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanelImage);

        jPanel11.add(jPanel14);

        // The header slot has no intermediate jPanelExistImage. The label and button go straight
        // into the 400 x 150 BorderLayout panel.
        jPanelHeaderBorne.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelHeaderBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel7.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel19.setText("Image Header Borne");
        jLabel19.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel7.add(jLabel19);

        jPanelHeaderBorne.add(jPanel7);

        jPanelImageHeaderBorne.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImageHeaderBorne.setLayout(new java.awt.BorderLayout());
        // The image label gets the panel height minus the 40 px button: 110 px.
        jPanelImageHeaderBorne.add(jLabelImageHeaderBorne, java.awt.BorderLayout.CENTER);

        btnAddImageHeaderBorne.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageHeaderBorne.setText("Choisir une image");
        btnAddImageHeaderBorne.setBorderPainted(false);
        btnAddImageHeaderBorne.setFocusPainted(false);
        btnAddImageHeaderBorne.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageHeaderBorne.setRequestFocusEnabled(false);
        btnAddImageHeaderBorne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageHeaderBorneActionPerformed(evt);
            }
        });
        jPanelImageHeaderBorne.add(btnAddImageHeaderBorne, java.awt.BorderLayout.PAGE_END);

        jPanelHeaderBorne.add(jPanelImageHeaderBorne);

        jPanel11.add(jPanelHeaderBorne);

        jPanelPrintedCode1.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelPrintedCode1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel15.setText("Imprimer la commande avec ");
        jLabel15.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelPrintedCode1.add(jLabel15);

        // This model has the same two strings as type_code_printed, but it is a separate combo
        // with its own handler, type_code_printed1ActionPerformed.
        type_code_printed1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "QRCode", "Code barre" }));
        type_code_printed1.setPreferredSize(new java.awt.Dimension(200, 30));
        type_code_printed1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                type_code_printed1ActionPerformed(evt);
            }
        });
        jPanelPrintedCode1.add(type_code_printed1);

        jPanel11.add(jPanelPrintedCode1);

        jPanelBackGroundCatalog.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundCatalog.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel8.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel23.setText("Arriere plan du catalog");
        jLabel23.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel8.add(jLabel23);

        jPanelBackGroundCatalog.add(jPanel8);

        jPanelImage4.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage4.setLayout(new java.awt.BorderLayout());

        // The caption panel on the left and this BorderLayout holder follow the image-slot pattern
        // described at jPanel14.
        jPanelExistImage2.setLayout(new java.awt.BorderLayout());
        jPanelExistImage2.add(jLabelBackGroundCatalog, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundCatalog.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundCatalog.setText("Choisir une image");
        btnUpdateBackgroundCatalog.setBorderPainted(false);
        btnUpdateBackgroundCatalog.setFocusPainted(false);
        btnUpdateBackgroundCatalog.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundCatalog.setRequestFocusEnabled(false);
        btnUpdateBackgroundCatalog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundCatalogActionPerformed(evt);
            }
        });
        jPanelExistImage2.add(btnUpdateBackgroundCatalog, java.awt.BorderLayout.PAGE_END);

        jPanelImage4.add(jPanelExistImage2, java.awt.BorderLayout.CENTER);

        jPanelBackGroundCatalog.add(jPanelImage4);

        jPanel11.add(jPanelBackGroundCatalog);

        jPanelBackGroundTypeOrder.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundTypeOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel4.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel16.setText("Arriere plan type comande");
        jLabel16.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel4.add(jLabel16);

        jPanelBackGroundTypeOrder.add(jPanel4);

        jPanelImage1.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage1.setLayout(new java.awt.BorderLayout());

        jPanelExistImage1.setLayout(new java.awt.BorderLayout());
        jPanelExistImage1.add(jLabelBackGroundType, java.awt.BorderLayout.CENTER);

        btnUpdateImage1.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateImage1.setText("Choisir une image");
        btnUpdateImage1.setBorderPainted(false);
        btnUpdateImage1.setFocusPainted(false);
        btnUpdateImage1.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateImage1.setRequestFocusEnabled(false);
        btnUpdateImage1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateImage1ActionPerformed(evt);
            }
        });
        jPanelExistImage1.add(btnUpdateImage1, java.awt.BorderLayout.PAGE_END);

        jPanelImage1.add(jPanelExistImage1, java.awt.BorderLayout.CENTER);

        jPanelBackGroundTypeOrder.add(jPanelImage1);

        jPanel11.add(jPanelBackGroundTypeOrder);

        // A full-width flag row placed directly after the order-type background slot it relates to
        // in the caption.
        panelBGImagesTypes.setPreferredSize(new java.awt.Dimension(1000, 40));
        panelBGImagesTypes.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        bgImagesTypes.setText("arriere plan des images types commande transparente");
        bgImagesTypes.setPreferredSize(new java.awt.Dimension(520, 30));
        panelBGImagesTypes.add(bgImagesTypes);

        jPanel11.add(panelBGImagesTypes);

        jPanelBackGroundSummaryOrder.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundSummaryOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel9.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel24.setText("Arriere plan de panier");
        jLabel24.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel9.add(jLabel24);

        jPanelBackGroundSummaryOrder.add(jPanel9);

        jPanelImage5.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage5.setLayout(new java.awt.BorderLayout());

        jPanelExistImage3.setLayout(new java.awt.BorderLayout());
        jPanelExistImage3.add(jLabelBackGroundSummary, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundSummary.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundSummary.setText("Choisir une image");
        btnUpdateBackgroundSummary.setBorderPainted(false);
        btnUpdateBackgroundSummary.setFocusPainted(false);
        btnUpdateBackgroundSummary.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundSummary.setRequestFocusEnabled(false);
        btnUpdateBackgroundSummary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundSummaryActionPerformed(evt);
            }
        });
        jPanelExistImage3.add(btnUpdateBackgroundSummary, java.awt.BorderLayout.PAGE_END);

        jPanelImage5.add(jPanelExistImage3, java.awt.BorderLayout.CENTER);

        jPanelBackGroundSummaryOrder.add(jPanelImage5);

        jPanel11.add(jPanelBackGroundSummaryOrder);

        jPanelBackGroundSummaryPromo.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundSummaryPromo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel10.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel25.setText("Arriere plan de panier promo");
        jLabel25.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel10.add(jLabel25);

        jPanelBackGroundSummaryPromo.add(jPanel10);

        jPanelImage6.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage6.setLayout(new java.awt.BorderLayout());

        jPanelExistImage4.setLayout(new java.awt.BorderLayout());
        jPanelExistImage4.add(jLabelBackGroundSummaryPromo, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundSummaryPromo.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundSummaryPromo.setText("Choisir une image");
        btnUpdateBackgroundSummaryPromo.setBorderPainted(false);
        btnUpdateBackgroundSummaryPromo.setFocusPainted(false);
        btnUpdateBackgroundSummaryPromo.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundSummaryPromo.setRequestFocusEnabled(false);
        btnUpdateBackgroundSummaryPromo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundSummaryPromoActionPerformed(evt);
            }
        });
        jPanelExistImage4.add(btnUpdateBackgroundSummaryPromo, java.awt.BorderLayout.PAGE_END);

        jPanelImage6.add(jPanelExistImage4, java.awt.BorderLayout.CENTER);

        jPanelBackGroundSummaryPromo.add(jPanelImage6);

        jPanel11.add(jPanelBackGroundSummaryPromo);

        jPanelBackGroundValidOrder.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundValidOrder.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel13.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel28.setText("Image de validation commande");
        jLabel28.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel13.add(jLabel28);

        jPanelBackGroundValidOrder.add(jPanel13);

        jPanelImage7.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage7.setLayout(new java.awt.BorderLayout());

        jPanelExistImage5.setLayout(new java.awt.BorderLayout());
        jPanelExistImage5.add(jLabelBackGroundValidOrder, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundValidOrder.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundValidOrder.setText("Choisir une image");
        btnUpdateBackgroundValidOrder.setBorderPainted(false);
        btnUpdateBackgroundValidOrder.setFocusPainted(false);
        btnUpdateBackgroundValidOrder.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundValidOrder.setRequestFocusEnabled(false);
        btnUpdateBackgroundValidOrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundValidOrderActionPerformed(evt);
            }
        });
        jPanelExistImage5.add(btnUpdateBackgroundValidOrder, java.awt.BorderLayout.PAGE_END);

        jPanelImage7.add(jPanelExistImage5, java.awt.BorderLayout.CENTER);

        jPanelBackGroundValidOrder.add(jPanelImage7);

        jPanel11.add(jPanelBackGroundValidOrder);

        jPanelImageLoyalty.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelImageLoyalty.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel17.setPreferredSize(new java.awt.Dimension(210, 160));

        labelTextImageLoyalty.setText("Image de la Carte de fidélité");
        labelTextImageLoyalty.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel17.add(labelTextImageLoyalty);

        jPanelImageLoyalty.add(jPanel17);

        jPanelImage8.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage8.setLayout(new java.awt.BorderLayout());

        jPanelExistImage6.setLayout(new java.awt.BorderLayout());
        jPanelExistImage6.add(jLabelImageLoyalty, java.awt.BorderLayout.CENTER);

        btnUpdateImageLoyalty.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateImageLoyalty.setText("Choisir une image");
        btnUpdateImageLoyalty.setBorderPainted(false);
        btnUpdateImageLoyalty.setFocusPainted(false);
        btnUpdateImageLoyalty.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateImageLoyalty.setRequestFocusEnabled(false);
        btnUpdateImageLoyalty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateImageLoyaltyActionPerformed(evt);
            }
        });
        jPanelExistImage6.add(btnUpdateImageLoyalty, java.awt.BorderLayout.PAGE_END);

        jPanelImage8.add(jPanelExistImage6, java.awt.BorderLayout.CENTER);

        jPanelImageLoyalty.add(jPanelImage8);

        jPanel11.add(jPanelImageLoyalty);

        jPanelIconCB.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelIconCB.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelTextIconCB.setPreferredSize(new java.awt.Dimension(210, 160));

        labelTextIconCB.setText("Icon CB");
        labelTextIconCB.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelTextIconCB.add(labelTextIconCB);

        jPanelIconCB.add(jPanelTextIconCB);

        jPanelImageCB.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImageCB.setLayout(new java.awt.BorderLayout());

        jPanelExistIconCB.setLayout(new java.awt.BorderLayout());
        jPanelExistIconCB.add(jLabelIconCB, java.awt.BorderLayout.CENTER);

        btnUpdateIconCB.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateIconCB.setText("Choisir une image");
        btnUpdateIconCB.setBorderPainted(false);
        btnUpdateIconCB.setFocusPainted(false);
        btnUpdateIconCB.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateIconCB.setRequestFocusEnabled(false);
        btnUpdateIconCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateIconCBActionPerformed(evt);
            }
        });
        jPanelExistIconCB.add(btnUpdateIconCB, java.awt.BorderLayout.PAGE_END);

        jPanelImageCB.add(jPanelExistIconCB, java.awt.BorderLayout.CENTER);

        jPanelIconCB.add(jPanelImageCB);

        jPanel11.add(jPanelIconCB);

        jPanelIconCounter.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelIconCounter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelTextIconCounter.setPreferredSize(new java.awt.Dimension(210, 160));

        labelTextIconCounter.setText("Icon au comptoir");
        labelTextIconCounter.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelTextIconCounter.add(labelTextIconCounter);

        jPanelIconCounter.add(jPanelTextIconCounter);

        jPanelImageCounter.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImageCounter.setLayout(new java.awt.BorderLayout());

        jPanelExistIconCounter.setLayout(new java.awt.BorderLayout());
        jPanelExistIconCounter.add(jLabelIconCounter, java.awt.BorderLayout.CENTER);

        btnUpdateIconCounter.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateIconCounter.setText("Choisir une image");
        btnUpdateIconCounter.setBorderPainted(false);
        btnUpdateIconCounter.setFocusPainted(false);
        btnUpdateIconCounter.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateIconCounter.setRequestFocusEnabled(false);
        btnUpdateIconCounter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateIconCounterActionPerformed(evt);
            }
        });
        jPanelExistIconCounter.add(btnUpdateIconCounter, java.awt.BorderLayout.PAGE_END);

        jPanelImageCounter.add(jPanelExistIconCounter, java.awt.BorderLayout.CENTER);

        jPanelIconCounter.add(jPanelImageCounter);

        jPanel11.add(jPanelIconCounter);

        jPanelIconNext.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelIconNext.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelTextIconNext.setPreferredSize(new java.awt.Dimension(210, 160));

        labelTextIconNext.setText("Icon Suivant");
        labelTextIconNext.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelTextIconNext.add(labelTextIconNext);

        jPanelIconNext.add(jPanelTextIconNext);

        jPanelImageNext.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImageNext.setLayout(new java.awt.BorderLayout());

        jPanelExistIconCounter1.setLayout(new java.awt.BorderLayout());
        jPanelExistIconCounter1.add(jLabelIconNext, java.awt.BorderLayout.CENTER);

        btnUpdateIconNext.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateIconNext.setText("Choisir une image");
        btnUpdateIconNext.setBorderPainted(false);
        btnUpdateIconNext.setFocusPainted(false);
        btnUpdateIconNext.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateIconNext.setRequestFocusEnabled(false);
        btnUpdateIconNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateIconNextActionPerformed(evt);
            }
        });
        jPanelExistIconCounter1.add(btnUpdateIconNext, java.awt.BorderLayout.PAGE_END);

        jPanelImageNext.add(jPanelExistIconCounter1, java.awt.BorderLayout.CENTER);

        jPanelIconNext.add(jPanelImageNext);

        jPanel11.add(jPanelIconNext);

        jPanelIconPrevious.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelIconPrevious.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelTextIconCounter2.setPreferredSize(new java.awt.Dimension(210, 160));

        labelTextIconPrevious.setText("Icon Précédent");
        labelTextIconPrevious.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelTextIconCounter2.add(labelTextIconPrevious);

        jPanelIconPrevious.add(jPanelTextIconCounter2);

        jPanelImagePrevious.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImagePrevious.setLayout(new java.awt.BorderLayout());

        jPanelExistIconCounter2.setLayout(new java.awt.BorderLayout());
        jPanelExistIconCounter2.add(jLabelIconPrevious, java.awt.BorderLayout.CENTER);

        btnUpdateIconPrevious.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateIconPrevious.setText("Choisir une image");
        btnUpdateIconPrevious.setBorderPainted(false);
        btnUpdateIconPrevious.setFocusPainted(false);
        btnUpdateIconPrevious.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateIconPrevious.setRequestFocusEnabled(false);
        btnUpdateIconPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateIconPreviousActionPerformed(evt);
            }
        });
        jPanelExistIconCounter2.add(btnUpdateIconPrevious, java.awt.BorderLayout.PAGE_END);

        jPanelImagePrevious.add(jPanelExistIconCounter2, java.awt.BorderLayout.CENTER);

        jPanelIconPrevious.add(jPanelImagePrevious);

        jPanel11.add(jPanelIconPrevious);

        // The tag row is 60 px high rather than 40. The two 100 px checkboxes take 5 + 100 + 5 +
        // 100 + 5 = 215 px of the 900.
        jPanelTags.setPreferredSize(new java.awt.Dimension(900, 60));
        jPanelTags.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        tag1.setText("Tag 1");
        tag1.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanelTags.add(tag1);

        tag2.setText("Tag 2");
        tag2.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanelTags.add(tag2);

        jPanel11.add(jPanelTags);

        jPanelHideTags.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelHideTags.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hide_tags_catalog.setText("Cacher les Tags Sur Catalogue Produits");
        // FlowLayout sizes children by their preferred size, so this minimum size has no effect
        // inside jPanelHideTags.
        hide_tags_catalog.setMinimumSize(new java.awt.Dimension(400, 20));
        hide_tags_catalog.setPreferredSize(new java.awt.Dimension(400, 30));
        hide_tags_catalog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hide_tags_catalogActionPerformed(evt);
            }
        });
        jPanelHideTags.add(hide_tags_catalog);

        jPanel11.add(jPanelHideTags);

        jPanelBackGroundTags.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundTags.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelTextTags.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabeltextTags.setText("Arriere plan tags");
        jLabeltextTags.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelTextTags.add(jLabeltextTags);

        jPanelBackGroundTags.add(jPanelTextTags);

        jPanelImageTags.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImageTags.setLayout(new java.awt.BorderLayout());

        jPanelExistImageTags.setLayout(new java.awt.BorderLayout());
        jPanelExistImageTags.add(jLabelBackGroundTags, java.awt.BorderLayout.CENTER);

        btnUpdateImageTags.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateImageTags.setText("Choisir une image");
        btnUpdateImageTags.setBorderPainted(false);
        btnUpdateImageTags.setFocusPainted(false);
        btnUpdateImageTags.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateImageTags.setRequestFocusEnabled(false);
        btnUpdateImageTags.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateImageTagsActionPerformed(evt);
            }
        });
        jPanelExistImageTags.add(btnUpdateImageTags, java.awt.BorderLayout.PAGE_END);

        jPanelImageTags.add(jPanelExistImageTags, java.awt.BorderLayout.CENTER);

        jPanelBackGroundTags.add(jPanelImageTags);

        jPanel11.add(jPanelBackGroundTags);

        jPanelBackGroundSelfCheckout.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackGroundSelfCheckout.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel18.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel29.setText("Arriere plan de  SelfCheckout");
        jLabel29.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel18.add(jLabel29);

        jPanelBackGroundSelfCheckout.add(jPanel18);

        jPanelImage9.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage9.setLayout(new java.awt.BorderLayout());

        jPanelExistImage7.setLayout(new java.awt.BorderLayout());
        jPanelExistImage7.add(jLabelBackGroundSelfCheckout, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundSelfCheckout.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundSelfCheckout.setText("Choisir une image");
        btnUpdateBackgroundSelfCheckout.setBorderPainted(false);
        btnUpdateBackgroundSelfCheckout.setFocusPainted(false);
        btnUpdateBackgroundSelfCheckout.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundSelfCheckout.setRequestFocusEnabled(false);
        btnUpdateBackgroundSelfCheckout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundSelfCheckoutActionPerformed(evt);
            }
        });
        jPanelExistImage7.add(btnUpdateBackgroundSelfCheckout, java.awt.BorderLayout.PAGE_END);

        jPanelImage9.add(jPanelExistImage7, java.awt.BorderLayout.CENTER);

        jPanelBackGroundSelfCheckout.add(jPanelImage9);

        jPanel11.add(jPanelBackGroundSelfCheckout);

        // This row has no children, so it only adds 40 px of blank space, plus the FlowLayout gap,
        // between the self-checkout slot and the banner colour row.
        jPanelShowBanner1.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelShowBanner1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel11.add(jPanelShowBanner1);

        jPanelColorBannerPromo.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelColorBannerPromo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelColorBannerPromo.setText("Couleur  promo banniere sur la borne");
        // The label is 15 px high, centred in the 40 px row beside the 30 px combo.
        jLabelColorBannerPromo.setPreferredSize(new java.awt.Dimension(250, 15));
        jPanelColorBannerPromo.add(jLabelColorBannerPromo);

        // The handler receives "Vert" or "Rouge" as written. Renaming an entry changes the string
        // it gets.
        color_banner_promo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Vert", "Rouge" }));
        color_banner_promo.setPreferredSize(new java.awt.Dimension(200, 30));
        color_banner_promo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                color_banner_promoActionPerformed(evt);
            }
        });
        jPanelColorBannerPromo.add(color_banner_promo);

        jPanel11.add(jPanelColorBannerPromo);

        // jPanel11 is the scroll pane's view. Its fixed 5930 px preferred height sets the scroll
        // range, not the rows it contains.
        jScrollPane2.setViewportView(jPanel11);

        // CENTER makes the scroll pane fill this panel. The panel's 650 x 450 preferred size is
        // therefore the default visible window onto the 900 x 5930 content.
        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }

}
