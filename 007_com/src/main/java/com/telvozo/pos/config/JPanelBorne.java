package com.telvozo.pos.config;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import se.telsarex.places.GoogleServices;

/**
 * This is the configuration panel for the kiosk ("borne") settings. It holds the chosen colours,
 * image names, fonts and flags, and exposes itself to the configuration screen through
 * PanelConfig.
 */
public class JPanelBorne extends javax.swing.JPanel implements PanelConfig {

    /**
     * The dirty flag that hasChanged reports. Edits tracked by this DirtyManager are what mark the
     * panel as modified.
     */
    private final DirtyManager dirty = new DirtyManager();

    protected DataLogicSales dlSales;
    MarqueNFC entete = null;
    GoogleServices client = new GoogleServices();

    private JFlowPanel jPanelPub;
    private List<PhotoDispaly> photosPub;

    private JFlowPanel jPanelHomeBorne;
    private List<PhotoDispaly> photosHomeBorne;
    private DataLogicSystem dlSystem;

    /**
     * This is static, so the last directory used is shared by every instance of the panel rather
     * than kept per panel.
     */
    private static File m_fCurrentDirectory = null;

    private FilerUtils m_FilerUtils = null;
    private String logo_borne;
    private String colorBorne;
    private String color_lightBorne;
    private String video_borne;
    private String text_color_borne;
    /**
     * The map from price-position label to numeric position. It is filled in the constructor after
     * the components exist.
     */
    private LinkedHashMap<String, Integer> mapPositions;
    private String bGColorItem;
    private String textColorItems;
    private String background_type;
    private String image_at_spot_name;
    private String image_take_away_name;
    private String text_color_basket;
    private String color_type_order;
    private String header_borne;
    private String text_color_name_category;
    private String background_catalog;
    private String background_summary_order;

    private List<ProductInfoExt> products;
    private ProductInfoExt product_promo;
    private ProductInfoExt product_chosen;
    private String background_summary_order_promo;
    private String text_color_price;
    private String background_valid_order;
    /**
     * Taille maximum des images (2Mo) et des videos (30Mo)
     */
    private int MAX_SIZE_FILE = 2097152;
    /**
     * The video limit is derived from the image limit: 2097152 × 15 = 31457280 bytes, which is 30
     * MiB. Changing MAX_SIZE_FILE moves both limits together.
     */
    private int MAX_SIZE_VIDEO = MAX_SIZE_FILE * 15;
    private String image_loyalty;

    /**
     * The entries of this list line up by index with listFinalSizes. Keep the two lists in step
     * when adding or removing a size.
     */
    static public final List<String> listqualites = Arrays.asList("32", "64", "128", "256", "256");
    public static final String SIZE_32px = "_32px";
    public static final String SIZE_64px = "_64px";
    public static final String SIZE_256px = "_256px";
    public static final String SIZE_512px = "_512px";
    private ImagesUtils imageutils = new ImagesUtils();

    /**
     * This list is filled by the constructor, not at class load time, so it is empty until the
     * first JPanelBorne(DataLogicSales) has run.
     */
    public static final List<String> listFinalSizes = new ArrayList<>();
    private String textColorCategories;
    /**
     * The setting key for the tags background image, kept apart from the background_tags field
     * that holds the chosen value.
     */
    private final String STR_BACKGROUND_TAGS = "background_tags";
    private String background_tags;
    private String background_moment;

    /**
     * These keys name the order-type images per language. The plain keys carry no language suffix,
     * while the others end in _EN, _ES or _AR.
     */
    private final String IMAGE_AT_SPOT = "image_at_spot";
    private final String IMAGE_TAKE_AWAY = "image_take_away";

    private final String IMAGE_AT_SPOT_EN = "image_at_spot_EN";
    private final String IMAGE_TAKE_AWAY_EN = "image_take_away_EN";

    private final String IMAGE_AT_SPOT_ES = "image_at_spot_ES";
    private final String IMAGE_TAKE_AWAY_ES = "image_take_away_ES";

    private final String IMAGE_AT_SPOT_AR = "image_at_spot_AR";
    private final String IMAGE_TAKE_AWAY_AR = "image_take_away_AR";
    
    /**
     * These are the per-language keys for the moment background image, one for each of FR, EN, ES
     * and AR.
     */
    private final String BACKGROUND_MOMENT_AR = "image_background_moment_AR";
    private final String BACKGROUND_MOMENT_FR = "image_background_moment_FR";
    private final String BACKGROUND_MOMENT_EN = "image_background_moment_EN";
    private final String BACKGROUND_MOMENT_ES = "image_background_moment_ES";

    private String image_at_spot_en_name;
    private String image_take_away_en_name;

    private String image_at_spot_es_name;
    private String image_take_away_es_name;

    private String image_at_spot_ar_name;
    private String image_take_away_ar_name;

    private String image_background_moment_ar;
    private String image_background_moment_fr;
    private String image_background_moment_en;
    private String image_background_moment_es;
    private String colorSelectedCategory;
    
    private String bgColorPrice;

    private String bgColorTextSubCategories;

    private String bgColorImageSubCategories;

    private String textColorSubCategories;

    private String bgColorImageProduct;

    private String textColorTotalOrder;

    private String bgColorCodePromo;

    private String bgColorButtonValidation;

    private String bgColorTypePayment;

    private String image_cb;

    private String image_counter;

    private String bgColorButtonCancel;

    private String textColorButtonCancel;

    private String image_next;

    private String image_previous;

    private String background_selfcheckout;

    private JCheckBox bgImagesTypes;

    private JCheckBox borne_lateral_bar;

    private JButton btnAddImage;

    private JButton btnAddImageHeaderBorne;

    private JButton btnUpdateBackgroundCatalog;

    private JButton btnUpdateBackgroundSelfCheckout;

    private JButton btnUpdateBackgroundSummary;

    private JButton btnUpdateBackgroundSummaryPromo;

    private JButton btnUpdateBackgroundValidOrder;

    private JButton btnUpdateIconCB;

    private JButton btnUpdateIconCounter;

    private JButton btnUpdateIconNext;

    private JButton btnUpdateIconPrevious;
    
    private JButton btnUpdateImage;

    private JButton btnUpdateImage1;

    private JButton btnUpdateImageLoyalty;

    private JButton btnUpdateImageTags;

    private JButton btnVideo;

    private JComboBox<String> color_banner_promo;

    private JComboBox<String> color_fleche_products;

    private JComboBox<String> dimension_fixed;

    private JCheckBox fondBlocPrice;

    private JCheckBox hideButtonFooter;

    private JCheckBox hideCategories;

    private JCheckBox hideMessageTypeOrder;

    private JCheckBox hideProducts;

    private JCheckBox hideSubCategories;

    private JCheckBox hide_background_cagnotte;

    private JCheckBox hide_backround_products;

    private JCheckBox hide_ingredients;

    private JCheckBox hide_sub_product_ingredients;

    private JCheckBox hide_tags_catalog;

    private JButton jBGColorItems;

    private JButton jColor;

    private JButton jColorFond;

    private JButton jColorLight;

    private JLabel jLabel10;

    private JLabel jLabel11;

    private JLabel jLabel12;

    private JLabel jLabel13;

    private JLabel jLabel14;

    private JLabel jLabel15;

    private JLabel jLabel16;

    private JLabel jLabel19;

    private JLabel jLabel2;

    private JLabel jLabel20;

    private JLabel jLabel21;

    private JLabel jLabel22;

    private JLabel jLabel23;

    private JLabel jLabel24;

    private JLabel jLabel25;

    private JLabel jLabel26;

    private JLabel jLabel27;

    private JLabel jLabel28;

    private JLabel jLabel29;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JLabel jLabel7;

    private JLabel jLabel8;

    private JLabel jLabel9;

    private JLabel jLabelBackGroundCatalog;

    private JLabel jLabelBackGroundSelfCheckout;

    private JLabel jLabelBackGroundSummary;

    private JLabel jLabelBackGroundSummaryPromo;

    private JLabel jLabelBackGroundTags;

    private JLabel jLabelBackGroundType;

    private JLabel jLabelBackGroundValidOrder;

    private JLabel jLabelBgColorButtonCancel;

    private JLabel jLabelBgColorButtonValidation;

    private JLabel jLabelBgColorCodePromo;

    private JLabel jLabelBgColorImageProducts;

    private JLabel jLabelBgColorImageSubCategories;

    private JLabel jLabelBgColorItems;

    private JLabel jLabelBgColorPrice;

    private JLabel jLabelBgColorTextSubCategories;

    private JLabel jLabelBgColorTypePayment;

    private JLabel jLabelColorBannerPromo;

    private JLabel jLabelColorFlecheProducts;

    private JLabel jLabelColorSelectedCategory;

    private JLabel jLabelColorTextSubCategories;

    private JLabel jLabelColorTotalOrder;

    private JLabel jLabelIconCB;

    private JLabel jLabelIconCounter;

    private JLabel jLabelIconNext;

    private JLabel jLabelIconPrevious;
    
    private JLabel jLabelImage;

    private JLabel jLabelImageHeaderBorne;

    private JLabel jLabelImageLoyalty;

    private JLabel jLabelTextColorButtonCancel;

    private JLabel jLabelTextColorItems;

    private JLabel jLabeltextTags;

    private JPanel jPaneShowDescription;

    private JPanel jPanel10;

    private JPanel jPanel11;

    private JPanel jPanel12;

    private JPanel jPanel13;

    private JPanel jPanel14;

    private JPanel jPanel15;

    private JPanel jPanel16;

    private JPanel jPanel17;

    private JPanel jPanel18;

    private JPanel jPanel3;

    private JPanel jPanel4;

    private JPanel jPanel7;

    private JPanel jPanel8;

    private JPanel jPanel9;

    private JPanel jPanelAddImage;

    private JPanel jPanelBackGroundCatalog;

    private JPanel jPanelBackGroundSelfCheckout;

    private JPanel jPanelBackGroundSummaryOrder;

    private JPanel jPanelBackGroundSummaryPromo;

    private JPanel jPanelBackGroundTags;

    private JPanel jPanelBackGroundTypeOrder;

    private JPanel jPanelBackGroundValidOrder;

    private JPanel jPanelBgColorButtonCancel;

    private JPanel jPanelBgColorButtonValidation;

    private JPanel jPanelBgColorCodePromo;

    private JPanel jPanelBgColorImageProducts;

    private JPanel jPanelBgColorImageSubCategories;

    private JPanel jPanelBgColorItems;

    private JPanel jPanelBgColorPrice;

    private JPanel jPanelBgColorTextSubCategories;

    private JPanel jPanelBgColorTypePayment;

    private JPanel jPanelBorneLatelBar;

    private JPanel jPanelColorBannerPromo;

    private JPanel jPanelColorBorne;

    private JPanel jPanelColorBorneLabel;

    private JPanel jPanelColorFlecheProducts;

    private JPanel jPanelColorNameCatgory;

    private JPanel jPanelColorSelectedCatgory;

    private JPanel jPanelColorTextBasket;

    private JPanel jPanelColorTextSubCatgories;

    private JPanel jPanelColorTotalOrder;

    private JPanel jPanelColorTypeOrder;

    private JPanel jPanelExistIconCB;

    private JPanel jPanelExistIconCounter;

    private JPanel jPanelExistIconCounter1;

    private JPanel jPanelExistIconCounter2;
    
    private JPanel jPanelExistImage;

    private JPanel jPanelExistImage1;

    private JPanel jPanelExistImage2;

    private JPanel jPanelExistImage3;

    private JPanel jPanelExistImage4;

    private JPanel jPanelExistImage5;

    private JPanel jPanelExistImage6;

    private JPanel jPanelExistImage7;

    private JPanel jPanelExistImageTags;

    private JPanel jPanelFontCategories;

    private JPanel jPanelFontOptions;

    private JPanel jPanelFontProducts;

    private JPanel jPanelHeaderBorne;

    private JPanel jPanelHideBackGroundProducts;

    private JPanel jPanelHideBackgroundCagnotte;

    private JPanel jPanelHideIngredients;

    private JPanel jPanelHideSubProductIngredients;

    private JPanel jPanelHideTags;

    private JPanel jPanelIconCB;

    private JPanel jPanelIconCounter;

    private JPanel jPanelIconNext;

    private JPanel jPanelIconPrevious;

    private JPanel jPanelImage;

    private JPanel jPanelImage1;

    private JPanel jPanelImage4;

    private JPanel jPanelImage5;

    private JPanel jPanelImage6;

    private JPanel jPanelImage7;

    private JPanel jPanelImage8;

    private JPanel jPanelImage9;

    private JPanel jPanelImageCB;

    private JPanel jPanelImageCounter;

    private JPanel jPanelImageHeaderBorne;

    private JPanel jPanelImageHome;

    private JPanel jPanelImageLoyalty;

    private JPanel jPanelImageNext;

    private JPanel jPanelImagePrevious;

    private JPanel jPanelImageTags;

    private JPanel jPanelInfoPromoBasket1;

    private JPanel jPanelInfoPromoBasket2;

    private JPanel jPanelLockBorne;

    private JPanel jPanelNameBorne;

    private JPanel jPanelOnlyTakeAway;

    private JPanel jPanelPaymentBorne;

    private JPanel jPanelPaymentCB;

    private JPanel jPanelPrintDescription;

    private JPanel jPanelPrintedCode;

    private JPanel jPanelPrintedCode1;

    private JPanel jPanelPromoBasket;

    private JPanel jPanelResizeImage;

    private JPanel jPanelShowBanner1;

    private JPanel jPanelShowCloseOverlay;

    private JPanel jPanelShowTags;

    private JPanel jPanelSyncBorne;

    private JPanel jPanelTags;

    private JPanel jPanelTextColorButtonCancel;

    private JPanel jPanelTextColorCatgory;

    private JPanel jPanelTextColorItems;

    private JPanel jPanelTextColorPrice;

    private JPanel jPanelTextIconCB;

    private JPanel jPanelTextIconCounter;

    private JPanel jPanelTextIconCounter2;

    private JPanel jPanelTextIconNext;

    private JPanel jPanelTextTags;

    private JPanel jPanelTypeBorne;

    private JPanel jPanelTypeHome;

    private JPanel jPanelVideo;

    private JScrollPane jScrollPane2;

    private JScrollPane jScrollPhotoPub;

    private JScrollPane jScrollPhotosBorne;

    private JButton jTextBgColorButtonCancel;

    private JButton jTextBgColorButtonValidation;

    private JButton jTextBgColorCodePromo;

    private JButton jTextBgColorImageProducts;

    private JButton jTextBgColorImageSubCategories;

    private JButton jTextBgColorPrice;

    private JButton jTextBgColorTextSubCategories;

    private JButton jTextBgColorTypePayment;

    private JButton jTextColorBasket;

    private JButton jTextColorItems;

    private JButton jTextColorNameCategory;

    private JButton jTextColorPrice;

    private JButton jTextColorSelectedCategory;

    private JButton jTextColorTextButtonCancel;

    private JButton jTextColorTextCategory;

    private JButton jTextColorTextSubCategories;

    private JButton jTextColorTotalOrder;

    private JButton jTextColorTypeOrder;

    private JComboBox<String> jTypeBorne;

    private JLabel labelMinPriceOrder;

    private JLabel labelPricePromoBasket;

    private JLabel labelProductPromo;

    private JLabel labelTextIconCB;

    private JLabel labelTextIconCounter;

    private JLabel labelTextIconNext;

    private JLabel labelTextIconPrevious;

    private JLabel labelTextImageLoyalty;

    private JComboBox<String> listFontsCategories;

    private JComboBox<String> listFontsOptions;

    private JComboBox<String> listFontsProducts;

    private JComboBox<ProductInfoExt> listProducts;

    private JCheckBox lock_borne;

    private JComboBox<String> media_home;

    private JTextField minPriceOrder;

    private JTextField nameBorne;

    private JCheckBox noBornePayment;

    private JCheckBox only_take_away;

    private JPanel paneFondBlocPrice;

    private JPanel paneHideBouttonFooter;

    private JPanel paneHideCategories;

    private JPanel paneHideMessageTypeOrder;

    private JPanel paneHideProduct;

    private JPanel paneHideSubCategories;

    private JPanel panePositionIngredient;

    private JPanel panePositionprice;

    private JPanel panelBGImagesTypes;

    private JCheckBox paymentOnlyByCB;

    private JCheckBox positionIngredients;

    private JComboBox<String> positionPrice;

    private JTextField pricePromoBasket;

    private JCheckBox print_description;

    private JCheckBox promo_basket;

    private JCheckBox remoteSync;

    private JCheckBox showOnseatBorneWithCloseOverlay;

    private JCheckBox showTags;

    private JCheckBox show_description;

    private JCheckBox tag1;

    private JCheckBox tag2;

    private JComboBox<String> type_code_printed;

    private JComboBox<String> type_code_printed1;

    public JPanelBorne(DataLogicSales s) {

        // listFinalSizes is static, so every instance of this panel shares it and each constructor
        // call appends to the same list. The entries pair by index with listqualites: "32" goes
        // with "_32px", "64" with "_64px", and the three "256" entries each go with "_256px". Both
        // lists must keep the same length and order, or a quality lookup at a given index returns
        // the suffix for another size.
        listFinalSizes.add(SIZE_32px);
        listFinalSizes.add(SIZE_64px);
        listFinalSizes.add(SIZE_256px);
        listFinalSizes.add(SIZE_256px);
        listFinalSizes.add(SIZE_256px);
        // The components must be built first, because the steps below read jScrollPhotosBorne,
        // jScrollPhotoPub and positionPrice, which exist only after initComponents has run.
        initComponents();
        mapPositions = new LinkedHashMap<String, Integer>();
        m_FilerUtils = FilerUtils.getInstance();
        // dlSales must be set before the try block, since every loader below reads its data
        // through it.
        dlSales = s;

        jPanelHomeBorne = new JFlowPanel();
        // This empties the viewport before the photo panels are filled, so it shows no content
        // until the loaders put a view back.
        jScrollPhotosBorne.getViewport().setView(null);
        jPanelPub = new JFlowPanel();
        jScrollPhotoPub.getViewport().setView(null);
        // All three loads share one try block. If an earlier call throws, the later ones are
        // skipped. For example, a failing getPubPhoto leaves photosHomeBorne and products
        // unloaded. The exception is only logged, so construction still finishes and the price
        // positions and fonts below are still filled in.
        try {

            photosPub = dlSales.getPubPhoto();
            loadPhotoPub();

            photosHomeBorne = dlSales.getHomeBornePhoto();
            loadPhotoHomeBorne();

            products = dlSales.getProducts();
            loadProducts();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        // A LinkedHashMap keeps insertion order, so the combo lists Gauche, Centre, Droit in that
        // order, and each item's index matches its stored value of 0, 1 or 2. A HashMap here would
        // break that match between position in the list and value.
        mapPositions.put("Gauche", 0);
        mapPositions.put("Centre", 1);
        mapPositions.put("Droit", 2);
        // Only the keys are added to the combo. To turn the selected label back into its number,
        // look it up in mapPositions.
        for (String position : mapPositions.keySet()) {
            positionPrice.addItem(position);
        }
        loadFonts();
    }

    /**
     * This constructor runs no setup. It does not build the components, create mapPositions, fetch
     * FilerUtils or load any data. Only the fields with inline initialisers hold values; the rest
     * stay null.
     */
    JPanelBorne() {
    }

    @Override
    public boolean hasChanged() {
        // This reports only what the DirtyManager has recorded, so a change that does not go
        // through it is not seen as a change.
        return dirty.isDirty();
    }

    @Override
    public Component getConfigComponent() {
        // The panel is itself the component shown on the configuration screen.
        return this;
    }
}
