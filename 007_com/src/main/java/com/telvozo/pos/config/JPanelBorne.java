/*
 * Swing settings page that moves dozens of display options between AppConfig keys and its own
 * widgets and fields: loadProperties reads every key into fields and controls, and saveProperties
 * writes them back as plain strings ("yes"/"no", combo text, "r,g,b" colours, bare file names).
 * Colours are edited through JColorChooser handlers that each rewrite one string field and then
 * repaint the matching button. Single images go through addImage, which copies the picked file
 * under a fixed name, resizes it and reloads its preview. The home and advertising galleries are
 * stored through DataLogicSales and rebuilt as thumbnail tiles. The public constructor must run
 * first, since it builds the widgets and loads the galleries, products, fonts and price positions
 * the other methods rely on.
 */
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
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import java.awt.Color;
import javax.swing.JColorChooser;
import com.telvozo.data.loader.LocalRes;
import com.telvozo.pos.util.ColorUtils;
import java.util.Date;
import javafx.application.Platform;
import javafx.stage.FileChooser;
import org.apache.commons.io.FileUtils;

/**
 * Joins a configuration screen through PanelConfig by overriding five of its methods: hasChanged,
 * getConfigComponent, loadProperties, saveProperties and activate. Everything else is private
 * wiring. Settings live in plain fields, colour strings and image file names, which loadProperties
 * fills and saveProperties writes back; the widgets mirror those fields in between.
 */
public class JPanelBorne extends javax.swing.JPanel implements PanelConfig {

    /**
     * Holds the change flag that hasChanged reports. Within this class it is only ever set back to
     * false, inside saveProperties after the first group of keys has been written.
     */
    private final DirtyManager dirty = new DirtyManager();

    /**
     * DataLogicSales supplied by the public constructor. It serves the two photo galleries, the
     * product list and the stored basket-promo product, and it takes the inserts, deletes and
     * promo update made from this page.
     */
    protected DataLogicSales dlSales;
    MarqueNFC entete = null;
    GoogleServices client = new GoogleServices();

    /**
     * Flow container that holds one thumbnail tile per advertising photo plus a trailing add tile.
     * loadPhotoPub empties and refills it, then installs it as the view of jScrollPhotoPub.
     */
    private JFlowPanel jPanelPub;
    /**
     * Rows returned by dlSales.getPubPhoto. Each add or delete reloads this list from the database
     * before the tiles are rebuilt. Its size also supplies the number in the next stored file
     * name.
     */
    private List<PhotoDispaly> photosPub;

    /**
     * Counterpart of jPanelPub for the home gallery. It is shown inside jScrollPhotosBorne and
     * rebuilt by loadPhotoHomeBorne.
     */
    private JFlowPanel jPanelHomeBorne;
    /**
     * Rows from dlSales.getHomeBornePhoto, reloaded after every add or delete. Its size names the
     * next stored file; for example, with two rows a new PNG is stored as image2.png.
     */
    private List<PhotoDispaly> photosHomeBorne;
    private DataLogicSystem dlSystem;

    /**
     * Static, so the folder of the last successfully imported file is shared by every instance and
     * every picker, for images and video alike. It starts null, and
     * FileChooser.setInitialDirectory(null) leaves the dialog on its platform default folder.
     */
    private static File m_fCurrentDirectory = null;

    /**
     * Singleton obtained in the constructor. It turns relative names such as
     * images/photosPub/image0.png into File objects, both for reading thumbnails and for deleting
     * resized copies.
     */
    private FilerUtils m_FilerUtils = null;
    /**
     * Logo file name only, such as logo_borne.png, looked up under images/logos. addImage assigns
     * it, loadImage displays it, and saveProperties writes it to logo.borne, with null stored as
     * an empty string.
     */
    private String logo_borne;
    /**
     * Main colour as an "r,g,b" string, for example "137,196,244". loadProperties also uses it as
     * the default for the selected-category colour, the price background and the payment-page
     * background, so it must be read before those keys.
     */
    private String colorBorne;
    /**
     * Second colour, kept under color_light.borne in the same "r,g,b" form. It is edited by
     * jColorLightActionPerformed and shown on the jColorLight button.
     */
    private String color_lightBorne;
    /**
     * Name of the copied video file, for example video.mp4, set by addVideo. When loadProperties
     * finds it null, btnVideo is labelled for adding instead of for changing.
     */
    private String video_borne;
    /**
     * Stored under fond.color.borne and edited through the jColorFond button. It is also the
     * default for text.color.button.cancel when that key is absent.
     */
    private String text_color_borne;
    /**
     * Maps each price-position label to the number saved in position.price. Insertion order
     * (Gauche, Centre, Droit) is also the order in which the labels are added to positionPrice.
     * Combo indices 0, 1 and 2 therefore equal the stored numbers, in both directions.
     */
    private LinkedHashMap<String, Integer> mapPositions;
    /**
     * Product background colour, written as bg.color.items and shown on jBGColorItems.
     */
    private String bGColorItem;
    /**
     * Product text colour under text.color.items. When text.color.categories is missing,
     * loadProperties falls back to this value.
     */
    private String textColorItems;
    /**
     * Image file name for the order-type background, stored under background.type.order.borne and
     * previewed in jLabelBackGroundType.
     */
    private String background_type;
    private String image_at_spot_name;
    private String image_take_away_name;
    /**
     * Basket text colour under text.color.basket; the button shows black when it is unset.
     */
    private String text_color_basket;
    private String color_type_order;
    /**
     * Header image file name under image.header.borne, previewed in jLabelImageHeaderBorne.
     */
    private String header_borne;
    private String text_color_name_category;
    /**
     * Catalogue background file name under catalog.background, previewed through
     * loadBackGroundCatalog.
     */
    private String background_catalog;
    /**
     * Basket-summary background file name under background.summary.order.borne.
     */
    private String background_summary_order;

    /**
     * Every product returned by dlSales.getProducts in the constructor. loadProducts copies them
     * into listProducts and matches the stored promo product against them.
     */
    private List<ProductInfoExt> products;
    /**
     * Product currently recorded as the basket promotion, read through
     * dlSales.getProductPromoBasket. saveProperties compares its ID with product_chosen to decide
     * whether a database update is needed.
     */
    private ProductInfoExt product_promo;
    /**
     * Last non-null item received from listProducts' listener. While it is null, saveProperties
     * leaves the stored promo product untouched.
     */
    private ProductInfoExt product_chosen;
    /**
     * Promo-basket summary background file name under background.summary.order.borne.promo.
     */
    private String background_summary_order_promo;
    private String text_color_price;
    /**
     * Order-validation image file name under background.valid.borne.order.
     */
    private String background_valid_order;
    /**
     * Taille maximum des images (2Mo) et des videos (30Mo)
     */
    private int MAX_SIZE_FILE = 2097152;
    /**
     * Fifteen times the image limit: 31457280 bytes, which is 30 × 1024 × 1024. Only addVideo
     * checks against it.
     */
    private int MAX_SIZE_VIDEO = MAX_SIZE_FILE * 15;
    /**
     * Loyalty-card image file name under image.loyalty. Unlike most image names, it is written
     * back without replacing null by an empty string.
     */
    private String image_loyalty;

    static public final List<String> listqualites = Arrays.asList("32", "64", "128", "256", "256");
    /**
     * Suffixes placed between a file's base name and its extension to name resized copies; for
     * example, image2.jpg with SIZE_64px gives image2_64px.jpg. SIZE_512px is never added to
     * listFinalSizes.
     */
    public static final String SIZE_32px = "_32px";
    public static final String SIZE_64px = "_64px";
    public static final String SIZE_256px = "_256px";
    public static final String SIZE_512px = "_512px";
    /**
     * Resizer called with "256" after every image import. The preview loaders then look first for
     * the matching name with a _256px suffix.
     */
    private ImagesUtils imageutils = new ImagesUtils();

    /**
     * Suffix list read by deleteResizedImage. It is static and filled by the constructor, which
     * appends five entries per instance: _32px, _64px and three times _256px.
     */
    public static final List<String> listFinalSizes = new ArrayList<>();
    /**
     * Category text colour under text.color.categories; its default at load time is
     * textColorItems.
     */
    private String textColorCategories;
    private final String STR_BACKGROUND_TAGS = "background_tags";
    /**
     * Tags background file name under background.tags.borne, previewed in jLabelBackGroundTags.
     */
    private String background_tags;
    private String background_moment;

    private final String IMAGE_AT_SPOT = "image_at_spot";
    private final String IMAGE_TAKE_AWAY = "image_take_away";

    private final String IMAGE_AT_SPOT_EN = "image_at_spot_EN";
    private final String IMAGE_TAKE_AWAY_EN = "image_take_away_EN";

    private final String IMAGE_AT_SPOT_ES = "image_at_spot_ES";
    private final String IMAGE_TAKE_AWAY_ES = "image_take_away_ES";

    private final String IMAGE_AT_SPOT_AR = "image_at_spot_AR";
    private final String IMAGE_TAKE_AWAY_AR = "image_take_away_AR";
    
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
    /**
     * Selected-category colour under color.selected.category, defaulting to colorBorne at load.
     */
    private String colorSelectedCategory;
    
    /**
     * Price-block background colour under bg.color.price, defaulting to colorBorne at load.
     */
    private String bgColorPrice;

    private String bgColorTextSubCategories;

    private String bgColorImageSubCategories;

    private String textColorSubCategories;

    private String bgColorImageProduct;

    private String textColorTotalOrder;

    private String bgColorCodePromo;

    private String bgColorButtonValidation;

    private String bgColorTypePayment;

    /**
     * Icon file name under icon.cb; addImage stores it with the picked extension, for example
     * image_cb.png.
     */
    private String image_cb;

    private String image_counter;

    private String bgColorButtonCancel;

    private String textColorButtonCancel;

    private String image_next;

    private String image_previous;

    /**
     * Self-checkout background file name under background.self.checkout, previewed in
     * jLabelBackGroundSelfCheckout.
     */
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

    /**
     * Offers "Vert" and "Rouge". The chosen text is saved as color.banner.promo, and
     * loadProperties selects "Vert" when the key is missing.
     */
    private JComboBox<String> color_banner_promo;

    /**
     * Offers "Noir" and "Blanc". The text is saved verbatim, with "Noir" as the load default.
     */
    private JComboBox<String> color_fleche_products;

    /**
     * Offers "largeur" and "longueur". An empty or missing dimension.fixed key selects largeur.
     */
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

    /**
     * Shown inside jPanelImage when no logo can be displayed. It holds the Ajouter Image button
     * between two 50-pixel spacers.
     */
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

    /**
     * Row holding the lateral-bar checkbox. jTypeBorneActionPerformed makes it visible only for
     * the vertical type.
     */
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
    
    /**
     * Logo preview label plus the Modifier Logo button. loadImage and loadPanelAdd swap it with
     * jPanelAddImage inside jPanelImage.
     */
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

    /**
     * Home-gallery row. media_homeActionPerformed shows it for Image and hides it otherwise.
     */
    private JPanel jPanelImageHome;

    private JPanel jPanelImageLoyalty;

    private JPanel jPanelImageNext;

    private JPanel jPanelImagePrevious;

    private JPanel jPanelImageTags;

    /**
     * First promo detail row (minimum order price). Its visibility follows promo_basket.
     */
    private JPanel jPanelInfoPromoBasket1;

    /**
     * Second promo detail row (product, promo price). Its visibility follows promo_basket as well.
     */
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

    /**
     * Row with btnVideo, shown only when media_home is not Image.
     */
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

    /**
     * Items "vertical" and "horizontal". The chosen text is saved as type.borne, and an empty
     * value reloads as vertical.
     */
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

    /**
     * Lists ProductInfoExt objects directly. Its listener copies each non-null pick into
     * product_chosen.
     */
    private JComboBox<ProductInfoExt> listProducts;

    private JCheckBox lock_borne;

    /**
     * Items "Image" and "Video". The chosen text is saved as type.media.home.
     */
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

    /**
     * Starts empty after initComponents; the constructor adds the three labels from mapPositions.
     * The index, not the text, is what gets stored.
     */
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

    /**
     * Items "QRCode" and "Code barre". The chosen text is saved as printed.code, defaulting to
     * QRCode.
     */
    private JComboBox<String> type_code_printed;

    private JComboBox<String> type_code_printed1;

    /**
     * Requires a working DataLogicSales. It builds the widgets first, then loads both galleries,
     * the product list and the fonts, all before loadProperties can be called.
     */
    public JPanelBorne(DataLogicSales s) {

        // Registers the resized-copy suffixes that deleteResizedImage will check. Because the list
        // is static, a second panel appends the same suffixes again; a repeated suffix only
        // repeats an exists() check.
        listFinalSizes.add(SIZE_32px);
        listFinalSizes.add(SIZE_64px);
        listFinalSizes.add(SIZE_256px);
        listFinalSizes.add(SIZE_256px);
        listFinalSizes.add(SIZE_256px);
        // Every widget field is null until this call, so nothing that touches a component may run
        // before it.
        initComponents();
        // Created after the widgets exist but before the loop below that copies its keys into
        // positionPrice.
        mapPositions = new LinkedHashMap<String, Integer>();
        m_FilerUtils = FilerUtils.getInstance();
        dlSales = s;

        // Fresh gallery containers. The scroll views are cleared so that nothing shows until
        // loadPhotoHomeBorne and loadPhotoPub install the rebuilt panels.
        jPanelHomeBorne = new JFlowPanel();
        jScrollPhotosBorne.getViewport().setView(null);
        jPanelPub = new JFlowPanel();
        jScrollPhotoPub.getViewport().setView(null);
        // A single try covers all three loads. An exception from the first fetch therefore also
        // skips the home gallery and the product list, and the failure is only logged.
        try {

            // The list must be fetched before loadPhotoPub, which iterates photosPub.
            photosPub = dlSales.getPubPhoto();
            loadPhotoPub();

            // Same order for the home gallery: fetch the rows, then rebuild the tiles.
            photosHomeBorne = dlSales.getHomeBornePhoto();
            loadPhotoHomeBorne();

            // Products must be fetched before loadProducts, which iterates this list and then
            // queries the stored promo product.
            products = dlSales.getProducts();
            loadProducts();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        // Runs after the try block, so the price positions are available even when loading failed.
        // Keys are added in insertion order, giving combo indices 0, 1 and 2.
        mapPositions.put("Gauche", 0);
        mapPositions.put("Centre", 1);
        mapPositions.put("Droit", 2);
        for (String position : mapPositions.keySet()) {
            positionPrice.addItem(position);
        }
        // Fills the three font combos from the JavaFX family list. loadProperties later selects
        // AppLocal's current families in them.
        loadFonts();
    }

    /**
     * Package-private constructor that builds no widgets and sets no data source. Only the field
     * initialisers run, so the load, save and image methods need the public constructor.
     */
    JPanelBorne() {
    }

    @Override
    public boolean hasChanged() {
        // Reports the DirtyManager flag that saveProperties clears.
        return dirty.isDirty();
    }

    @Override
    public Component getConfigComponent() {
        // Returns the panel itself, so the caller embeds the whole scrollable form built by
        // initComponents.
        return this;
    }

    /**
     * Copies every stored setting into fields and widgets. Colour strings are read into fields and
     * then painted on their buttons. Image names are stored, and when non-empty their previews are
     * loaded, with each IOException logged so the remaining settings still load. Combos fire their
     * action listeners on setSelectedItem, which updates the visibility of dependent rows.
     */
    @Override
    public void loadProperties(AppConfig config) {

        // A missing key gives null, and setText(null) leaves the text field empty.
        nameBorne.setText(config.getProperty("name.borne"));

        // Colour keys are read first because several later defaults fall back to these fields:
        // selected category, price background, payment background and cancel-button text.
        colorBorne = config.getProperty("color.borne");
        color_lightBorne = config.getProperty("color_light.borne");

        text_color_borne = config.getProperty("fond.color.borne");

        bGColorItem = config.getProperty("bg.color.items");
        textColorItems = config.getProperty("text.color.items");

        text_color_basket = config.getProperty("text.color.basket");

        color_type_order = config.getProperty("color.type.order");
        text_color_name_category = config.getProperty("text.color.name.category");
        text_color_price = config.getProperty("text.color.price");
        // Falls back to textColorItems, read just above. A configuration without this key
        // therefore shows the product text colour for categories.
        textColorCategories = config.getStringPropertyWithDefaultValue("text.color.categories",
                textColorItems);

        // Paints each colour button from the strings just read. A null or empty string gives the
        // button its neutral fallback colour instead.
        changeColorBorne();
        changeColorLightBorne();
        changeBGColorItem();
        changeTextColorItem();
        changeFondCOlor();
        changeTextColorBasket();
        changeColorTypeOrder();
        changeColorNameCategory();
        changeTextColorPrice();
        changeColorTextCategory();

        // Only the exact value "no" ticks the box; null, "yes" or any other text leaves payment
        // enabled. saveProperties writes "no" or "yes" back.
        if (config.getProperty("payment.borne") != null && "no".equals(config.getProperty("payment.borne"))) {
            noBornePayment.setSelected(true);

        } else {
            noBornePayment.setSelected(false);
        }

        // AppConfig's boolean getter turns the stored yes/no text into the tick state. The
        // tag-catalogue key passes an explicit false default.
        hideCategories.setSelected(config.getBooleanProperty("hide.name.categories"));
        hideSubCategories.setSelected(config.getBooleanProperty("hide.name.sub.categories"));
        hide_tags_catalog.setSelected(config.getBooleanProperty("hide.tags.in.catolog",false));
        hideProducts.setSelected(config.getBooleanProperty("hide.name.products"));
        positionIngredients.setSelected(config.getBooleanProperty("first.ingredient"));
        remoteSync.setSelected(config.getBooleanProperty("remote.sync"));

        // A null or empty value selects "vertical". setSelectedItem fires
        // jTypeBorneActionPerformed, which shows the lateral-bar row only for vertical.
        if (config.getProperty("type.borne") != null && !config.getProperty("type.borne").isEmpty()) {
            jTypeBorne.setSelectedItem(config.getProperty("type.borne"));
        } else {
            jTypeBorne.setSelectedItem("vertical");
        }
        borne_lateral_bar.setSelected(config.getBooleanProperty("lateral.bar"));

        // The stored text has its first letter upper-cased to match the combo items, so "video"
        // becomes "Video" and "image" becomes "Image". Selecting fires media_homeActionPerformed,
        // which toggles the video row and the home gallery.
        if (config.getProperty("type.media.home") != null && !config.getProperty("type.media.home").isEmpty()) {
            String type_media_home = config.getProperty("type.media.home");

            String type_media_home_updated = type_media_home.substring(0, 1).toUpperCase()
                    + type_media_home.substring(1);
            
            media_home.setSelectedItem(type_media_home_updated);
        } else {
            media_home.setSelectedItem("Image");
        }

        // Read here but used only further down, to pick btnVideo's label.
        video_borne = config.getProperty("video.borne");

        logo_borne = config.getProperty("logo.borne");

        // With no logo name the add panel is shown directly. Otherwise loadImage tries the
        // 256-pixel copy and then the original, and falls back to the add panel itself when no
        // file exists.
        if (logo_borne == null || logo_borne.isEmpty()) {
            loadPanelAdd();
        }else{
            try {
                loadImage();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }
        // A null name labels the button for adding a video; any other value labels it for changing
        // one.
        if (video_borne == null) {

            btnVideo.setText("Ajouter Video");

        } else {
            btnVideo.setText("Modifier Video");

        }

        System.out.println("Value of key " + config.getProperty("position.price"));

        // The stored value is the index written by saveProperties; for example, "2" selects Droit.
        // It must parse as an integer from 0 to 2, otherwise parseInt or setSelectedIndex throws
        // out of loadProperties. A missing key selects Droit.
        if (config.getProperty("position.price") != null && !config.getProperty("position.price").isEmpty()) {

            positionPrice.setSelectedIndex(Integer.parseInt(config.getProperty("position.price")));

        } else {
            positionPrice.setSelectedItem("Droit");
        }

        fondBlocPrice.setSelected(config.getBooleanProperty("hide.bg.price"));

        hideButtonFooter.setSelected(config.getBooleanProperty("hide.footer.home"));

        // A null or empty value selects largeur. Any stored text is passed to setSelectedItem as
        // it is.
        if (config.getProperty("dimension.fixed") == null || config.getProperty("dimension.fixed").isEmpty()) {
            dimension_fixed.setSelectedItem("largeur");
        } else {
            dimension_fixed.setSelectedItem(config.getProperty("dimension.fixed"));
        }

        // Uses the getter that applies AppConfig's own default when the key is absent, unlike the
        // plain boolean getters around it.
        lock_borne.setSelected(config.getBooleanAndDefaultProperty("auto.close.borne"));

        // A missing key selects "QRCode". The stored value is the combo text itself, as
        // saveProperties writes it.
        type_code_printed.setSelectedItem(config.getStringPropertyWithDefaultValue("printed.code", 
            "QRCode"));

        // Each image key below follows the same pattern: keep the name in its field, and only when
        // it is non-empty load the preview. An IOException is logged so that later settings still
        // load.
        background_type = config.getProperty("background.type.order.borne");

        if (background_type != null && !background_type.isEmpty()) {
            try {
                loadBackGroundType();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        hideMessageTypeOrder.setSelected(config.getBooleanProperty("hide.message.type.order"));

        // Header image name; an empty value leaves the header preview label unchanged.
        header_borne = config.getProperty("image.header.borne");

        if (header_borne != null && !header_borne.isEmpty()) {
            try {
                loadHeaderBorne();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        bgImagesTypes.setSelected(config.getBooleanProperty("images.type.order.transparent"));

        // The font combos are set from AppLocal's current families rather than from config.
        // saveProperties writes the chosen families under the font.family keys.
        listFontsCategories.setSelectedItem(com.telvozo.pos.forms.AppLocal.FONT_FAMILY_CATEGORIES);
        listFontsProducts.setSelectedItem(com.telvozo.pos.forms.AppLocal.FONT_FAMILY_PRODUCTS);
        listFontsOptions.setSelectedItem(com.telvozo.pos.forms.AppLocal.FONT_FAMILY_OPTIONS);

        // Catalogue background name, previewed at 200×70 through the shared loader.
        background_catalog = config.getProperty("catalog.background");
        if (background_catalog != null && !background_catalog.isEmpty()) {
            try {
                loadBackGroundCatalog();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        background_summary_order = config.getProperty("background.summary.order.borne");
        if (background_summary_order != null && !background_summary_order.isEmpty()) {
            try {
                loadBackGroundSummaryOrder();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        // The promo checkbox is ticked before the row visibility is set from it below.
        promo_basket.setSelected(config.getBooleanProperty("promo.basket"));
        // Defaults "20" and "1" fill the text fields when the keys are absent. The text is saved
        // back unparsed.
        minPriceOrder.setText(config.getStringPropertyWithDefaultValue("min.price.order.promo.basket", "20"));
        pricePromoBasket.setText(config.getStringPropertyWithDefaultValue("price.promo.basket", "1"));

        // setSelected on a checkbox does not fire its ActionListener, so both promo rows are shown
        // or hidden here explicitly to match the loaded state.
        jPanelInfoPromoBasket1.setVisible(promo_basket.isSelected());
        jPanelInfoPromoBasket2.setVisible(promo_basket.isSelected());

        background_summary_order_promo = config.getProperty("background.summary.order.borne.promo");
        if (background_summary_order_promo != null && !background_summary_order_promo.isEmpty()) {
            try {
                loadBackGroundSummaryOrderPromo();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        // Plain yes/no flags, each read through the boolean getter into its checkbox.
        hide_backround_products.setSelected(config.getBooleanProperty("hide.background.products"));
        show_description.setSelected(config.getBooleanProperty("show.description"));
        print_description.setSelected(config.getBooleanProperty("print.description"));
        only_take_away.setSelected(config.getBooleanProperty("only.take.away.borne"));
        showOnseatBorneWithCloseOverlay.setSelected(config.getBooleanProperty("borne.show.onseat.with.close.label"));
        paymentOnlyByCB.setSelected(config.getBooleanProperty("payment.only.by.cb"));
        hide_ingredients.setSelected(config.getBooleanProperty("hide.ingredients.borne"));
        hide_sub_product_ingredients.setSelected(config.getBooleanProperty("hide.sub.product.ingredients.borne"));

        // Validation image name; only a non-empty value loads a preview.
        background_valid_order = config.getProperty("background.valid.borne.order");
        if (background_valid_order != null && !background_valid_order.isEmpty()) {
            try {
                loadBackGroundValidOrder();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        // The "Noir" default is the first combo item.
        color_fleche_products.setSelectedItem(config.getStringPropertyWithDefaultValue("color.fleche.products",
                "Noir"));

        // Loyalty image name; previewed only when it is present and non-empty.
        image_loyalty = config.getProperty("image.loyalty");
        if (image_loyalty != null && !image_loyalty.isEmpty()) {
            try {
                loadImageLoyalty();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        hide_background_cagnotte.setSelected(config.getBooleanProperty("hide.background.cagnotte"));

        // Two independent tag flags stored as tag.1 and tag.2.
        tag1.setSelected(config.getBooleanProperty("tag.1"));
        tag2.setSelected(config.getBooleanProperty("tag.2"));

        background_tags = config.getProperty("background.tags.borne");

        if (background_tags != null && !background_tags.isEmpty()) {
            try {
                loadBackGroundTags();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }
        showTags.setSelected(config.getBooleanProperty("show.tags.in.borne"));

        // Falls back to colorBorne, read near the top, so the selected-category button starts in
        // the main colour when its own key is absent.
        colorSelectedCategory = config.getStringPropertyWithDefaultValue("color.selected.category", colorBorne);
        changeColorSelectedCategory();

        // The price background also defaults to the main colour.
        bgColorPrice = config.getStringPropertyWithDefaultValue("bg.color.price", colorBorne);
        changeBgColorPrice();

        // Fixed defaults are "r, g, b" strings with spaces. The colour handlers trim each part
        // before parsing, so both spellings work.
        bgColorImageProduct = config.getStringPropertyWithDefaultValue("bg.color.image.product",
                "255, 255, 255");

        // Sub-category and total colours default to AppLocal constants instead of literal values.
        bgColorTextSubCategories = config.getStringPropertyWithDefaultValue("bg.color.text.sub.categories",
                AppLocal.BG_COLOR_ITEMS);

        bgColorImageSubCategories = config.getStringPropertyWithDefaultValue("bg.color.image.sub.categories",
                AppLocal.BG_COLOR_IMAGE_PRODUCT);

        textColorSubCategories = config.getStringPropertyWithDefaultValue("text.color.sub.categories",
                AppLocal.TEXT_COLOR_ITEMS);

        textColorTotalOrder = config.getStringPropertyWithDefaultValue("text.color.total.order",
                AppLocal.COLOR_TYPE_ORDER);

        // The promo-code background and the validation button have literal RGB defaults.
        bgColorCodePromo = config.getStringPropertyWithDefaultValue("bg.color.code.promo",
                "116, 185, 255");
        bgColorButtonValidation = config.getStringPropertyWithDefaultValue("bg.color.button.validation",
                "12, 168, 89");

            // The payment-page background defaults to the main colour, the cancel-button
            // background to white, and the cancel-button text to the fond.color.borne value.
            bgColorTypePayment = config.getStringPropertyWithDefaultValue("bg.color.type.payment",
                colorBorne);

            bgColorButtonCancel = config.getStringPropertyWithDefaultValue("bg.color.button.cancel",
                "255, 255, 255");

            textColorButtonCancel = config.getStringPropertyWithDefaultValue("text.color.button.cancel",
                text_color_borne);

        // All ten buttons are painted only after all ten strings have been read.
        changeBgColorImageProduct();
        changeBgColorTextSubCategories();
        changeBgColorImageSubCategories();
        changeTextColorSubCategories();
        changeTextColorTotalOrder();
        changeBgColorCodePromo();
        changeBgColorButtonValidation();
        changeBgColorTypePayment();
        changeBgColorButtonCancel();
        changeTextColorButtonCancel();

        // Icons follow the same optional-load pattern as the backgrounds. Their names are file
        // names under images/logos.
        image_cb = config.getProperty("icon.cb");

        if (image_cb != null && !image_cb.isEmpty()) {
            try {
                loadImageCB();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        image_counter = config.getProperty("icon.counter");

        if (image_counter != null && !image_counter.isEmpty()) {
            try {
                loadImageCounter();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        image_next = config.getProperty("icon.next");

        if (image_next != null && !image_next.isEmpty()) {
            try {
                loadImageNext();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        image_previous = config.getProperty("icon.previous");

        if (image_previous != null && !image_previous.isEmpty()) {
            try {
                loadImagePrevious();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        // Self-checkout background; the last image key read.
        background_selfcheckout = config.getProperty("background.self.checkout");

        if (background_selfcheckout != null && !background_selfcheckout.isEmpty()) {
            try {
                loadBackGroundSelfCheckout();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        // The "Vert" default is the first combo item.
        color_banner_promo.setSelectedItem(config.getStringPropertyWithDefaultValue("color.banner.promo", "Vert"));
    }

    /**
     * Writes every setting as a string: checkboxes become "yes" or "no", combos their item text,
     * colours their "r,g,b" text, images their file name. Most nullable fields are first replaced
     * by empty strings, which loadProperties treats as unset. A newly picked basket-promo product
     * is stored through DataLogicSales rather than config.
     */
    @Override
    public void saveProperties(AppConfig config) {
        // Unset colours are saved as empty strings. The change methods and loadProperties treat an
        // empty string the same as a missing key.
        if (colorBorne == null) {
            colorBorne = "";
        }
        if (color_lightBorne == null) {
            color_lightBorne = "";
        }
        if (text_color_borne == null) {
            text_color_borne = "";
        }
        if (bGColorItem == null) {
            bGColorItem = "";
        }
        if (textColorItems == null) {
            textColorItems = "";
        }
        if (text_color_basket == null) {
            text_color_basket = "";
        }
        if (color_type_order == null) {
            color_type_order = "";
        }
        if (text_color_name_category == null) {
            text_color_name_category = "";
        }
        if (text_color_price == null) {
            text_color_price = "";
        }
        if (textColorCategories == null) {
            textColorCategories = "";
        }
        if (colorSelectedCategory == null) {
            colorSelectedCategory = "";
        }
        if (bgColorPrice == null) {
            bgColorPrice = "";
        }

        config.setProperty("color.borne", colorBorne);
        config.setProperty("color_light.borne", color_lightBorne);
        config.setProperty("fond.color.borne", text_color_borne);
        config.setProperty("text.color.basket", text_color_basket);
        config.setProperty("color.type.order", color_type_order);
        config.setProperty("text.color.name.category", text_color_name_category);
        config.setProperty("text.color.price", text_color_price);

        // Written as "no" only when payment is disabled, matching the exact "no" test in
        // loadProperties.
        if (noBornePayment.isSelected()) {
            config.setProperty("payment.borne", "no");
        } else {
            config.setProperty("payment.borne", "yes");
        }
        // comboValue turns a missing selection into an empty string; an empty type.borne reloads
        // as vertical.
        config.setProperty("type.borne", comboValue(jTypeBorne.getSelectedItem()));

        // Saved as the item text, "Image" or "Video". loadProperties capitalises the first letter
        // before selecting it again.
        config.setProperty("type.media.home", comboValue(media_home.getSelectedItem()));
        config.setProperty("name.borne", nameBorne.getText());

        // The yes/no flags for sync, lateral bar, hidden names and ingredient order are written
        // with explicit branches; later flags use a ternary with the same result.
        if (remoteSync.isSelected()) {
            config.setProperty("remote.sync", "yes");
        } else {
            config.setProperty("remote.sync", "no");
        }

        if (borne_lateral_bar.isSelected()) {
            config.setProperty("lateral.bar", "yes");
        } else {
            config.setProperty("lateral.bar", "no");
        }

        if (hideCategories.isSelected()) {
            config.setProperty("hide.name.categories", "yes");
        } else {
            config.setProperty("hide.name.categories", "no");
        }

        if (hideProducts.isSelected()) {
            config.setProperty("hide.name.products", "yes");
        } else {
            config.setProperty("hide.name.products", "no");
        }
        if (positionIngredients.isSelected()) {
            config.setProperty("first.ingredient", "yes");
        } else {
            config.setProperty("first.ingredient", "no");
        }

        // Clears the change flag partway through the save. The remaining keys are still written
        // afterwards.
        dirty.setDirty(false);
        if (logo_borne == null) {
            logo_borne = "";
        }
        config.setProperty("logo.borne", logo_borne);
        if (video_borne == null) {
            video_borne = "";
        }
        config.setProperty("video.borne", video_borne);
        // Converts the chosen label into its index; for example, "Centre" gives 1, so
        // position.price holds "1".
        String position = comboValue(positionPrice.getSelectedItem());
        config.setProperty("position.price", String.valueOf(mapPositions.get(position)));
        if (fondBlocPrice.isSelected()) {
            config.setProperty("hide.bg.price", "yes");
        } else {
            config.setProperty("hide.bg.price", "no");
        }
        if (hideButtonFooter.isSelected()) {
            config.setProperty("hide.footer.home", "yes");
        } else {
            config.setProperty("hide.footer.home", "no");
        }
        config.setProperty("dimension.fixed", comboValue(dimension_fixed.getSelectedItem()));
        if (lock_borne.isSelected()) {
            config.setProperty("auto.close.borne", "yes");
        } else {
            config.setProperty("auto.close.borne", "no");
        }

        // Only type_code_printed is saved; the text of its selected item becomes printed.code.
        config.setProperty("printed.code", comboValue(type_code_printed.getSelectedItem()));
        config.setProperty("bg.color.items", bGColorItem);
        config.setProperty("text.color.items", textColorItems);
        // hide name sub Categories
        config.setProperty("hide.name.sub.categories", hideSubCategories.isSelected() ? "yes" : "no");
        config.setProperty("hide.tags.in.catolog", hide_tags_catalog.isSelected() ? "yes" : "no");
        // Image names receive the same null-to-empty step so that the key always carries a string.
        if (background_type == null) {
            background_type = "";
        }
        config.setProperty("background.type.order.borne", background_type);
        // hide message zone text du bas
        config.setProperty("hide.message.type.order", hideMessageTypeOrder.isSelected() ? "yes" : "no");
        // header borne
        if (header_borne == null) {
            header_borne = "";
        }
        config.setProperty("image.header.borne", header_borne);
        config.setProperty("images.type.order.transparent", bgImagesTypes.isSelected() ? "yes" : "no");
        // gallerie font
        config.setProperty("font.family.categories", comboValue(listFontsCategories.getSelectedItem()));
        // Fonts are saved from the combos, whatever family was selected at load.
        config.setProperty("font.family.products", comboValue(listFontsProducts.getSelectedItem()));
        config.setProperty("font.family.options", comboValue(listFontsOptions.getSelectedItem()));
        if (background_catalog == null) {
            background_catalog = "";
        }
        config.setProperty("catalog.background", background_catalog);
        if (background_summary_order == null) {
            background_summary_order = "";
        }
        config.setProperty("background.summary.order.borne", background_summary_order);

        // basket promo
        config.setProperty("promo.basket", promo_basket.isSelected() ? "yes" : "no");
        // Saved exactly as typed, with no numeric check.
        config.setProperty("min.price.order.promo.basket", minPriceOrder.getText());
        config.setProperty("price.promo.basket", pricePromoBasket.getText());

        // The promo product goes to the database, not to config. It is written only when a product
        // was picked and either none is stored yet or the IDs differ. A failed update is logged,
        // and the remaining keys are still saved.
        if (product_chosen != null) {
            if (product_promo == null || (product_promo.getID() != product_chosen.getID())) {
                try {
                    dlSales.updateProductPromo(product_chosen.getID());
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        if (background_summary_order_promo == null) {
            background_summary_order_promo = "";
        }
        config.setProperty("background.summary.order.borne.promo", background_summary_order_promo);
        config.setProperty("hide.background.products", hide_backround_products.isSelected() ? "yes" : "no");
        config.setProperty("show.description", show_description.isSelected() ? "yes" : "no");
        config.setProperty("print.description", print_description.isSelected() ? "yes" : "no");
        config.setProperty("only.take.away.borne", only_take_away.isSelected() ? "yes" : "no");
        config.setProperty("borne.show.onseat.with.close.label", showOnseatBorneWithCloseOverlay.isSelected() ? "yes" : "no");
        config.setProperty("payment.only.by.cb", paymentOnlyByCB.isSelected() ? "yes" : "no");
        config.setProperty("hide.ingredients.borne", hide_ingredients.isSelected() ? "yes" : "no");
        config.setProperty("hide.sub.product.ingredients.borne", hide_sub_product_ingredients.isSelected() ? "yes" : "no");
        if (background_valid_order == null) {
            background_valid_order = "";
        }
        config.setProperty("background.valid.borne.order", background_valid_order);
        config.setProperty("color.fleche.products", comboValue(color_fleche_products.getSelectedItem()));
        // image.loyalty and the icon keys are written as they are, without the null-to-empty step
        // used for the other image names.
        config.setProperty("image.loyalty", image_loyalty);
        config.setProperty("hide.background.cagnotte", hide_background_cagnotte.isSelected() ? "yes" : "no");
        // Category text colour; it was normalised at the top of the method.
        config.setProperty("text.color.categories", textColorCategories);

        config.setProperty("tag.1", tag1.isSelected() ? "yes" : "no");
        config.setProperty("tag.2", tag2.isSelected() ? "yes" : "no");
        if (background_tags == null) {
            background_tags = "";
        }
        config.setProperty("background.tags.borne", background_tags);
        config.setProperty("show.tags.in.borne", showTags.isSelected() ? "yes" : "no");
        // These two were normalised at the top of the method, so they are never null here.
        config.setProperty("color.selected.category", colorSelectedCategory);
        config.setProperty("bg.color.price", bgColorPrice);
        // The sub-category, product-image, total, promo-code, validation, payment and cancel
        // colours get the same null-to-empty step before being written.
        if (bgColorTextSubCategories == null) {
            bgColorTextSubCategories = "";
        }
        if (bgColorImageSubCategories == null) {
            bgColorImageSubCategories = "";
        }
        if (textColorSubCategories == null) {
            textColorSubCategories = "";
        }
        if (bgColorImageProduct == null) {
            bgColorImageProduct = "";
        }
        if (textColorTotalOrder == null) {
            textColorTotalOrder = "";
        }
        if (bgColorCodePromo == null) {
            bgColorCodePromo = "";
        }
        if (bgColorButtonValidation == null) {
            bgColorButtonValidation = "";
        }
        if (bgColorTypePayment == null) {
            bgColorTypePayment = "";
        }
        if (bgColorButtonCancel == null) {
            bgColorButtonCancel = "";
        }
        if (textColorButtonCancel == null) {
            textColorButtonCancel = "";
        }
        config.setProperty("bg.color.text.sub.categories", bgColorTextSubCategories);
        config.setProperty("bg.color.image.sub.categories", bgColorImageSubCategories);
        config.setProperty("text.color.sub.categories", textColorSubCategories);
        config.setProperty("bg.color.image.product", bgColorImageProduct);
        config.setProperty("text.color.total.order", textColorTotalOrder);
        config.setProperty("bg.color.code.promo", bgColorCodePromo);
        config.setProperty("bg.color.button.validation", bgColorButtonValidation);
        config.setProperty("bg.color.type.payment", bgColorTypePayment);
        config.setProperty("bg.color.button.cancel", bgColorButtonCancel);
        config.setProperty("text.color.button.cancel", textColorButtonCancel);
        // Icon names are file names such as image_cb.png, as set by addImage.
        config.setProperty("icon.cb", image_cb);
        config.setProperty("icon.counter", image_counter);
        config.setProperty("icon.next", image_next);
        config.setProperty("icon.previous", image_previous);
        // The self-checkout background gets the null-to-empty step before being written.
        if (background_selfcheckout == null) {
            background_selfcheckout = "";
        }
        config.setProperty("background.self.checkout", background_selfcheckout);
        // Last key saved: the banner colour as combo text, Vert or Rouge.
        config.setProperty("color.banner.promo", comboValue(color_banner_promo.getSelectedItem()));
    }

    
    // Better handle nullable combo values, return "" if not selected.
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Rebuilds the advertising gallery from photosPub. Each readable photo gets a 100×86 tile with
     * a 100×60 thumbnail and a delete button, followed by one final tile with the Choisir Image
     * button. A tile is added only when the file exists and ImageIO decodes it, so a missing or
     * unsupported file stays in the list but shows no tile.
     */
    public void loadPhotoPub() throws IOException {
        // Everything is removed first, so calling this again after an add or delete never
        // duplicates tiles.
        jPanelPub.removeAll();

        for (PhotoDispaly photo : photosPub) {
            JPanel panelPhoto = new JPanel();
            panelPhoto.setLayout(new FlowLayout());
            panelPhoto.setPreferredSize(new Dimension(100, 86));

            // Footer strip below the thumbnail that holds the delete button.
            JPanel panelFoooter = new JPanel();
            panelFoooter.setLayout(new BorderLayout());
            panelFoooter.setPreferredSize(new Dimension(100, 22));

            JButton btnDelete = new JButton();
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/deletePhoto.png")));
            btnDelete.setPreferredSize(new Dimension(31, 31));
            // The listener captures this tile's photo, so each delete button acts on its own row.
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    int dialogButton = JOptionPane.YES_NO_OPTION;
                    // A new JFrame is passed as the parent, which only serves to place the dialog.
                    int dialogResult = JOptionPane.showConfirmDialog(new JFrame(), "vous voulez vraiment supprimer cet image ?", "Warning", dialogButton);
                    // 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog leaves the
                    // photo in place.
                    if (dialogResult == 0) {

                        try {
                            // Order of steps: delete the row, reload the list, remove the resized
                            // copies under images/photosPub, then rebuild the tiles from the
                            // reloaded list.
                            dlSales.deletePubPhoto(photo.getId());// delete image
                            photosPub = dlSales.getPubPhoto();
                            deleteResizedImage(photo.getPath(), "photosPub");
                            loadPhotoPub();// set the panel again

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }

                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "image supprimé.", 1500, NPosition.CENTER);

                    }

                }
            });

            panelFoooter.add(btnDelete, BorderLayout.CENTER);

            try {
                JLabel labelImage = new JLabel();
                File imagePub = null;
                String resized_path = null;
                // Derives the name of the 256-pixel copy by stripping the last extension and
                // inserting the suffix, so image3.jpg becomes image3_256px.jpg.
                if (photo.getPath() != null && !photo.getPath().isEmpty()) {
                    String name = photo.getPath().replaceFirst("[.][^.]+$", "");
                    String ext = photo.getPath().substring(photo.getPath().lastIndexOf(".") + 1);
                    resized_path = name + "_" + 256 + "px" + "." + ext;
                }

                if (resized_path != null) {
                    // The resized copy is tried first. The original name is used only when
                    // FilerUtils returns null for it.
                    imagePub = m_FilerUtils.getFileFullPath("images/photosPub/" + resized_path);
                    System.out.println("Image utilise pour imagePub : SIZE_" + 256 + "px");
                }
                if (imagePub == null && photo.getPath() != null) {
                    imagePub = m_FilerUtils.getFileFullPath("images/photosPub/" + photo.getPath());
                    System.out.println("Image utilise pour imagePub : Normalpx");
                }
                // A file that does not exist leaves this photo without a tile.
                if (imagePub != null && imagePub.exists()) {
                    labelImage.setHorizontalAlignment(SwingConstants.CENTER);
                    labelImage.setPreferredSize(new Dimension(100, 60));
                    Image img;
                    img = ImageIO.read(imagePub);
                    // ImageIO returns null for a format it cannot decode; no tile is added then.
                    if (img != null) {
                        // Scaled to exactly 100×60, without keeping the aspect ratio.
                        Image newImg = img.getScaledInstance(100, 60,
                                java.awt.Image.SCALE_SMOOTH);

                        ImageIcon newImc = new ImageIcon(newImg);
                        labelImage.setIcon(newImc);
                        panelPhoto.add(labelImage);
                        panelPhoto.add(panelFoooter);
                        jPanelPub.add(panelPhoto);
                    }

                }
            } catch (IOException ex) {
                // A read failure for one photo is logged, and the loop moves on to the next photo.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        // Ca contient un bouton pour ajouter une nouvelle image
        JPanel panelAddPhoto = new JPanel();
        panelAddPhoto.setLayout(new FlowLayout());
        panelAddPhoto.setPreferredSize(new Dimension(150, 86));

        JButton btn = new JButton();
        btn.setText("Choisir Image");
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setPreferredSize(new Dimension(140, 50));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the JavaFX picker on the FX thread; the gallery is rebuilt once the import
                // finishes.
                addImagePub();
            }

        });
        // FlowLayout ignores the BorderLayout constraint, so the button simply follows in the
        // flow.
        panelAddPhoto.add(btn, BorderLayout.CENTER);

        jPanelPub.add(panelAddPhoto);
        jPanelPub.revalidate();
        jPanelPub.repaint();
        // Installing the rebuilt panel as the viewport view is what makes it visible; the
        // constructor cleared this view beforehand.
        jScrollPhotoPub.getViewport().setView(jPanelPub);
    }

    /**
     * Same tile building as loadPhotoPub, for the home gallery under images/photosBorne. Here no
     * try surrounds ImageIO.read, so an IOException on one photo ends the rebuild before the add
     * tile is appended and propagates to the caller.
     */
    public void loadPhotoHomeBorne() throws IOException {
        jPanelHomeBorne.removeAll();

        for (PhotoDispaly photo : photosHomeBorne) {
            JPanel panelPhoto = new JPanel();
            panelPhoto.setLayout(new FlowLayout());
            panelPhoto.setPreferredSize(new Dimension(100, 86));

            JPanel panelFoooter = new JPanel();
            panelFoooter.setLayout(new BorderLayout());
            panelFoooter.setPreferredSize(new Dimension(100, 22));

            JButton btnDelete = new JButton();
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/deletePhoto.png")));
            btnDelete.setPreferredSize(new Dimension(31, 31));
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    int dialogButton = JOptionPane.YES_NO_OPTION;
                    int dialogResult = JOptionPane.showConfirmDialog(new JFrame(), "vous voulez vraiment supprimer cet image ?", "Warning", dialogButton);
                    if (dialogResult == 0) {

                        try {
                            // After the row is deleted, the list is reloaded, resized copies are
                            // removed from the photosBorne folder, and the panel is rebuilt.
                            dlSales.deleteHomeBornePhoto(photo.getId());   // delete image
                            photosHomeBorne = dlSales.getHomeBornePhoto();
                            deleteResizedImage(photo.getPath(), "photosBorne");
                            loadPhotoHomeBorne();  // set the panel again
                        } catch (Exception ex) {

                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "image supprimé.", 1500, NPosition.CENTER);
                    }

                }
            });
            panelFoooter.add(btnDelete, BorderLayout.CENTER);

            JLabel labelImage = new JLabel();
            File imageHomeborne = null;
            String resized_path = null;
            // Same 256-pixel naming as the advertising gallery; for example, image0.png gives
            // image0_256px.png.
            if (photo.getPath() != null && !photo.getPath().isEmpty()) {
                String name = photo.getPath().replaceFirst("[.][^.]+$", "");
                String ext = photo.getPath().substring(photo.getPath().lastIndexOf(".") + 1);
                resized_path = name + "_" + 256 + "px" + "." + ext;
            }

            if (resized_path != null) {
                imageHomeborne = m_FilerUtils.getFileFullPath("images/photosBorne/" + resized_path);
                System.out.println("Image utilise pour photosBorne : SIZE_" + 256 + "px");
            }
            // The original name is tried only when FilerUtils returned null for the resized one.
            if (imageHomeborne == null && photo.getPath() != null) {
                imageHomeborne = m_FilerUtils.getFileFullPath("images/photosBorne/" + photo.getPath());
                System.out.println("Image utilise pour photosBorne : Normalpx" + photo.getPath());
            }

            if (imageHomeborne != null && imageHomeborne.exists()) {

                labelImage.setHorizontalAlignment(SwingConstants.CENTER);
                labelImage.setPreferredSize(new Dimension(100, 60));
                System.out.println("++++++++++++ images photosBorne" + imageHomeborne.getAbsolutePath().toString());

                Image img = ImageIO.read(imageHomeborne);
                // An undecodable file adds no tile, and the loop continues.
                if (img != null) {
                    Image newImg = img.getScaledInstance(100, 60,
                            java.awt.Image.SCALE_SMOOTH);

                    ImageIcon newImc = new ImageIcon(newImg);
                    labelImage.setIcon(newImc);
                    panelPhoto.add(labelImage);
                    panelPhoto.add(panelFoooter);
                    jPanelHomeBorne.add(panelPhoto);

                }
            }

        }

        // Ca contient un bouton pour ajouter une nouvelle image
        JPanel panelAddPhoto = new JPanel();
        panelAddPhoto.setLayout(new FlowLayout());
        panelAddPhoto.setPreferredSize(new Dimension(150, 86));

        JButton btn = new JButton();
        btn.setText("Choisir Image");
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setPreferredSize(new Dimension(140, 50));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Home uploads go through addImageHome, which writes to photosBorne and the
                // home-photo table.
                addImageHome();
            }
        });
        panelAddPhoto.add(btn, BorderLayout.CENTER);

        jPanelHomeBorne.add(panelAddPhoto);
        jPanelHomeBorne.revalidate();
        jPanelHomeBorne.repaint();
        // Shows the rebuilt gallery; the constructor left this viewport empty until now.
        jScrollPhotosBorne.getViewport().setView(jPanelHomeBorne);
    }

    /**
     * Builds the form: a vertically scrolling jScrollPane2 around jPanel11, which receives one row
     * panel per setting in display order. Each image setting gets a 210-wide title column and a
     * 400×150 BorderLayout preview, with the image label in the centre and a chooser button at the
     * bottom. Listeners are wired here to the handler methods further down.
     */
    @SuppressWarnings({ "unchecked", "unused", "rawtypes" }
)
	private void initComponents() {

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

        setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        setPreferredSize(new java.awt.Dimension(650, 450));
        setLayout(new java.awt.BorderLayout());

        // The vertical bar is always shown. jPanel11's fixed 5930-pixel preferred height is what
        // gives the scroll pane the full length of the form.
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setPreferredSize(new java.awt.Dimension(919, 5230));

        jPanel11.setPreferredSize(new java.awt.Dimension(900, 5930));
        // Rows are at least 700 pixels wide inside a 900-wide container, so FlowLayout puts one
        // row per line, top to bottom in the order they are added.
        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelNameBorne.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelNameBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel7.setText("Nom Borne");
        jLabel7.setPreferredSize(new java.awt.Dimension(200, 25));
        jPanelNameBorne.add(jLabel7);

        nameBorne.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelNameBorne.add(nameBorne);

        jPanel11.add(jPanelNameBorne);

        jPanelPaymentBorne.setPreferredSize(new java.awt.Dimension(900, 40));
        jPanelPaymentBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        noBornePayment.setText("Désactiver le paiment à la borne");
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
        jLabel12.setPreferredSize(new java.awt.Dimension(200, 14));
        panePositionprice.add(jLabel12);

        positionPrice.setPreferredSize(new java.awt.Dimension(200, 30));
        // positionPrice has no items yet; the constructor adds the three labels after this method
        // returns.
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

        // The item texts "vertical" and "horizontal" are the exact strings saved to type.borne.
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

        // The item texts are stored verbatim under printed.code.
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

        // setLabel sets the same text that setText would.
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
        // The promo checkbox's handler toggles the visibility of both promo rows when it is
        // clicked.
        promo_basket.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                promo_basketActionPerformed(evt);
            }
        });
        jPanelPromoBasket.add(promo_basket);

        // This row sits inside jPanelPromoBasket, so the minimum-price field shares the checkbox's
        // line.
        jPanelInfoPromoBasket1.setPreferredSize(new java.awt.Dimension(750, 35));
        jPanelInfoPromoBasket1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelMinPriceOrder.setText("le prix minimum de la commande");
        labelMinPriceOrder.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelInfoPromoBasket1.add(labelMinPriceOrder);

        minPriceOrder.setPreferredSize(new java.awt.Dimension(150, 30));
        jPanelInfoPromoBasket1.add(minPriceOrder);

        jPanelPromoBasket.add(jPanelInfoPromoBasket1);

        jPanel11.add(jPanelPromoBasket);

        // The second promo row is added to jPanel11 directly, so it takes a line of its own.
        jPanelInfoPromoBasket2.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelInfoPromoBasket2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelProductPromo.setText("le prix minimum de la commande");
        labelProductPromo.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelInfoPromoBasket2.add(labelProductPromo);

        listProducts.setPreferredSize(new java.awt.Dimension(150, 30));
        // Selections in listProducts update product_chosen through this listener.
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

        jTextColorItems.setPreferredSize(new java.awt.Dimension(200, 28));
        jTextColorItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextColorItemsActionPerformed(evt);
            }
        });
        // Placed inside the second promo row, so this colour button is hidden and shown together
        // with that row.
        jPanelInfoPromoBasket2.add(jTextColorItems);

        jPanel11.add(jPanelInfoPromoBasket2);

        jPanelColorBorneLabel.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorBorneLabel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("Couleur Borne");
        jLabel2.setPreferredSize(new java.awt.Dimension(600, 30));
        jPanelColorBorneLabel.add(jLabel2);

        jPanel11.add(jPanelColorBorneLabel);

        jPanelColorBorne.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelColorBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jColor.setText("Color borne");
        jColor.setPreferredSize(new java.awt.Dimension(200, 28));
        // Each colour button opens a JColorChooser through its handler; its background shows the
        // current colour.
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

        jPanelBgColorItems.setPreferredSize(new java.awt.Dimension(700, 35));
        jPanelBgColorItems.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelBgColorItems.setText("Couleur fond  produits");
        jLabelBgColorItems.setPreferredSize(new java.awt.Dimension(250, 30));
        jPanelBgColorItems.add(jLabelBgColorItems);

        jBGColorItems.setPreferredSize(new java.awt.Dimension(200, 28));
        jBGColorItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBGColorItemsActionPerformed(evt);
            }
        });
        jPanelBgColorItems.add(jBGColorItems);

        jPanel11.add(jPanelBgColorItems);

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

        // The item texts "Image" and "Video" are stored in type.media.home.
        media_home.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Image", "Video" }));
        media_home.setPreferredSize(new java.awt.Dimension(200, 30));
        media_home.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                media_homeActionPerformed(evt);
            }
        });
        jPanelTypeHome.add(media_home);

        jPanel11.add(jPanelTypeHome);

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

        color_fleche_products.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Noir", "Blanc" }));
        color_fleche_products.setPreferredSize(new java.awt.Dimension(200, 30));
        color_fleche_products.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                color_fleche_productsActionPerformed(evt);
            }
        });
        jPanelColorFlecheProducts.add(color_fleche_products);

        jPanel11.add(jPanelColorFlecheProducts);

        // Home-gallery row. jScrollPhotosBorne stays empty here and receives jPanelHomeBorne from
        // loadPhotoHomeBorne.
        jPanelImageHome.setPreferredSize(new java.awt.Dimension(900, 100));
        jPanelImageHome.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel9.setText("home borne");
        jLabel9.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelImageHome.add(jLabel9);

        jScrollPhotosBorne.setPreferredSize(new java.awt.Dimension(590, 95));
        jPanelImageHome.add(jScrollPhotosBorne);

        jPanel11.add(jPanelImageHome);

        jPanel12.setPreferredSize(new java.awt.Dimension(900, 100));
        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel8.setText("image de publicité");
        jLabel8.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel12.add(jLabel8);

        // Advertising-gallery scroll area; loadPhotoPub installs jPanelPub as its view.
        jScrollPhotoPub.setPreferredSize(new java.awt.Dimension(590, 95));
        jPanel12.add(jScrollPhotoPub);

        jPanel11.add(jPanel12);

        jPanel14.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel3.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel10.setText("Logo borne");
        jLabel10.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel3.add(jLabel10);

        jPanel14.add(jPanel3);

        jPanelImage.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage.setLayout(new java.awt.BorderLayout());

        // Add-logo panel: an empty 50-pixel spacer above and below the button keeps it vertically
        // centred.
        jPanelAddImage.setLayout(new java.awt.BorderLayout());

        jPanel15.setPreferredSize(new java.awt.Dimension(250, 50));

        // The GroupLayout only defines a flexible gap with a 50-pixel height; the panel has no
        // children.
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

        jPanelAddImage.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        btnAddImage.setBackground(new java.awt.Color(82, 179, 217));
        btnAddImage.setText("Ajouter Image");
        btnAddImage.setBorderPainted(false);
        btnAddImage.setFocusPainted(false);
        btnAddImage.setPreferredSize(new java.awt.Dimension(250, 40));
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

        // Both the add panel and the existing-logo panel are added at CENTER. BorderLayout keeps
        // only the last one there, so jPanelExistImage shows until loadImage or loadPanelAdd
        // rebuilds jPanelImage.
        jPanelImage.add(jPanelAddImage, java.awt.BorderLayout.CENTER);

        jPanelExistImage.setLayout(new java.awt.BorderLayout());
        jPanelExistImage.add(jLabelImage, java.awt.BorderLayout.CENTER);

        btnUpdateImage.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateImage.setText("Modifier Logo");
        btnUpdateImage.setBorderPainted(false);
        btnUpdateImage.setFocusPainted(false);
        btnUpdateImage.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateImage.setRequestFocusEnabled(false);
        btnUpdateImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateImageActionPerformed(evt);
            }
        });
        jPanelExistImage.add(btnUpdateImage, java.awt.BorderLayout.PAGE_END);

        jPanelImage.add(jPanelExistImage, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanelImage);

        jPanel11.add(jPanel14);

        jPanelHeaderBorne.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelHeaderBorne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel7.setPreferredSize(new java.awt.Dimension(210, 160));

        jLabel19.setText("Image Header Borne");
        jLabel19.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanel7.add(jLabel19);

        jPanelHeaderBorne.add(jPanel7);

        jPanelImageHeaderBorne.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImageHeaderBorne.setLayout(new java.awt.BorderLayout());
        // The header preview has no add/existing split: its label and button always stay in place.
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

        // Same preview layout for the catalogue background: label centred, chooser button below.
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

        // Order-type background preview; its button calls addBackGroundType.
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

        // The icon rows reuse the preview layout; only the label and the addImage key differ.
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

        // The two tag checkboxes share one 60-pixel-high row.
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

        // Empty row that only adds 40 pixels of vertical space before the banner colour row.
        jPanelShowBanner1.setPreferredSize(new java.awt.Dimension(1000, 40));
        jPanelShowBanner1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel11.add(jPanelShowBanner1);

        jPanelColorBannerPromo.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelColorBannerPromo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelColorBannerPromo.setText("Couleur  promo banniere sur la borne");
        jLabelColorBannerPromo.setPreferredSize(new java.awt.Dimension(250, 15));
        jPanelColorBannerPromo.add(jLabelColorBannerPromo);

        color_banner_promo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Vert", "Rouge" }));
        color_banner_promo.setPreferredSize(new java.awt.Dimension(200, 30));
        color_banner_promo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                color_banner_promoActionPerformed(evt);
            }
        });
        jPanelColorBannerPromo.add(color_banner_promo);

        jPanel11.add(jPanelColorBannerPromo);

        // The whole form becomes the scroll view, and the scroll pane fills the centre of this
        // panel's BorderLayout.
        jScrollPane2.setViewportView(jPanel11);

        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }


    private void btnAddImageActionPerformed(ActionEvent evt) {
        // The add and modify logo buttons import through the same path, so a new pick overwrites
        // logo_borne with the picked extension.
        addImage("logo_borne");
    }

    private void btnUpdateImageActionPerformed(ActionEvent evt) {
        addImage("logo_borne");
    }

    /**
     * Runs whenever jTypeBorne's selection is set, including from loadProperties. The lateral-bar
     * option is shown only for vertical; horizontal or no selection hides it.
     */
    private void jTypeBorneActionPerformed(ActionEvent evt) {                                               
        String typeBorne =  (String) jTypeBorne.getSelectedItem();
        if(typeBorne != null && typeBorne.equals("vertical") ){
            jPanelBorneLatelBar.setVisible(true);
        } else {
            jPanelBorneLatelBar.setVisible(false);
        }
    }  

    
    
    /**
     * Pattern shared by every colour handler. The current "r,g,b" string is parsed into the
     * dialog's starting Color, or 137,196,244 is used when unset. Cancel returns null and keeps
     * the old string, and the button is repainted either way. A stored string must hold at least
     * three comma-separated integers, otherwise parseInt or the array index throws out of the
     * handler.
     */
    private void jColorActionPerformed(ActionEvent evt){
        Color oldColor;
        if (colorBorne==null || colorBorne.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            // For example, "12, 168, 89" splits into "12", " 168" and " 89"; trim removes the
            // spaces before parsing.
            String[] tabColor = colorBorne.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de la borne", oldColor);
        if (newColor != null) {
            // Stored without spaces; for example, pure red gives "255,0,0".
            colorBorne = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorBorne();
    }

    
    /**
     * Same steps for the second colour; only the field and the button differ.
     */
    private void jColorLightActionPerformed(ActionEvent evt){
        Color oldColor;
        if (color_lightBorne==null || color_lightBorne.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = color_lightBorne.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de la borne", oldColor);
        if (newColor != null) {
            color_lightBorne = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorLightBorne();
    }

    
    /**
     * Image hides the video row and shows the home gallery. Any other selection, including none,
     * shows the video row instead.
     */
    private void media_homeActionPerformed(ActionEvent evt) {                                               
        String typeMedia =  (String) media_home.getSelectedItem();
        if(typeMedia != null && typeMedia.equals("Image") ){
            jPanelVideo.setVisible(false);
            jPanelImageHome.setVisible(true);
        } else {
            jPanelVideo.setVisible(true);
            jPanelImageHome.setVisible(false);
        }
        
    }    

    
    private void btnVideoActionPerformed(ActionEvent evt){                                       
        // Delegates to addVideo, which copies an .mp4 file and relabels this button.
        addVideo();
    } 

      
    
    
    private void positionPriceActionPerformed(ActionEvent evt) {                                              
    }    

    
    private void dimension_fixedActionPerformed(ActionEvent evt) {                                               
    }   

    
    private void type_code_printedActionPerformed(ActionEvent evt) {                                               
    }

      
    /**
     * Edits fond.color.borne. When this value is empty, its button falls back to black instead of
     * grey.
     */
    private void jColorFondActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_borne==null || text_color_borne.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_borne.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la fond couleur de la borne", oldColor);
        if (newColor != null) {
            text_color_borne = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeFondCOlor();
    }  

    /**
     * Edits bg.color.items, the product background; an empty value repaints the button light grey.
     */
    private void jBGColorItemsActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Color oldBGColorItems;
        if (bGColorItem==null || bGColorItem.isEmpty()) {
            oldBGColorItems = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bGColorItem.split(",");
            oldBGColorItems = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de l'arriere plan catalog", oldBGColorItems);
        if (newColor != null) {
            bGColorItem = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBGColorItem();
    } 

    /**
     * Edits text.color.items. loadProperties also reuses this value as the default category text
     * colour.
     */
    private void jTextColorItemsActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Color oldTextColorItems;
        if (textColorItems==null || textColorItems.isEmpty()) {
            oldTextColorItems = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorItems.split(",");
            oldTextColorItems = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur text du catalog", oldTextColorItems);
        if (newColor != null) {
            textColorItems = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorItem();
    }  

    private void type_code_printed1ActionPerformed(java.awt.event.ActionEvent evt) {                                                   
    }                                                  

    
    private void btnUpdateImage1ActionPerformed(ActionEvent evt){  
        // Imports the order-type background under the base name background_type.
        addBackGroundType();
       
    }  

    /**
     * Edits text.color.basket; the button shows black when the value is cleared.
     */
    private void jTextColorBasketActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_basket==null || text_color_basket.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_basket.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text panier", oldColor);
        if (newColor != null) {
            text_color_basket = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorBasket();
    }

    /**
     * Edits color.type.order with the same parse, choose and repaint steps.
     */
    private void jTextColorTypeOrderActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (color_type_order==null || color_type_order.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = color_type_order.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de type commande", oldColor);
        if (newColor != null) {
            color_type_order = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorTypeOrder();
    } 

    
    
    private void btnAddImageHeaderBorneActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        // Imports the header image under the base name header_borne.
        addImage("header_borne");
    }                                                      

    /**
     * Edits text.color.name.category for the horizontal layout's category names.
     */
    private void jTextColorNameCategoryActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_name_category==null || text_color_name_category.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_name_category.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de nom categorie", oldColor);
        if (newColor != null) {
            text_color_name_category = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorNameCategory();
    } 

    
    private void listFontsOptionsActionPerformed(ActionEvent evt) {                                               
    }    

    
    
    private void listFontsCategoriesActionPerformed(ActionEvent evt) {                                               
    }  

    
    
    private void listFontsProductsActionPerformed(ActionEvent evt) {                                               
    }    

    
    
    private void btnUpdateBackgroundCatalogActionPerformed(ActionEvent evt) {                                                                       
        // Imports the catalogue background under the base name background_catalog.
        addBackGroundCatalog();
    }      

    
    
    private void btnUpdateBackgroundSummaryActionPerformed(ActionEvent evt) {                                                                       
        // Imports the basket-summary background under the base name background_summary_order.
        addBackGroundSummaryOrder();
    }  

    /**
     * A null selection is ignored, so clearing the combo keeps the previous pick in
     * product_chosen.
     */
    private void listProductsActionPerformed(ActionEvent evt) {  
        if (listProducts.getSelectedItem() != null) {
            product_chosen = (ProductInfoExt) listProducts.getSelectedItem();   
            
        }      
    } 

    /**
     * Both promo rows follow the checkbox as soon as it is clicked.
     */
    private void promo_basketActionPerformed(ActionEvent evt) {                                               
        jPanelInfoPromoBasket1.setVisible(promo_basket.isSelected());
        jPanelInfoPromoBasket2.setVisible(promo_basket.isSelected());
    }  

    
    
    private void btnUpdateBackgroundSummaryPromoActionPerformed(ActionEvent evt) {                                                                           
        // Imports the promo summary background under the base name background_summary_order_promo.
        addBackGroundSummaryOrderPromo();
    }

    /**
     * Edits text.color.price, the price text shown on the jTextColorPrice button.
     */
    private void jTextColorPriceActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_price==null || text_color_price.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_price.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text panier", oldColor);
        if (newColor != null) {
            text_color_price = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorPrice();
    }

    
    private void btnUpdateBackgroundValidOrderActionPerformed(ActionEvent evt) {                                                                           
        // Imports the validation image under the base name background_valid_order.
        addBackGroundValidOrder();
    }

    
    
    private void color_fleche_productsActionPerformed(ActionEvent evt) {                                               
    }

    
    
    private void btnUpdateImageLoyaltyActionPerformed(ActionEvent evt) {                                                                           
        // Imports the loyalty-card image through addImageLoyalty.
        addImageLoyalty();
    }

    
    
    private void fondBlocPriceActionPerformed(ActionEvent evt) {                                               
        
    }

    /**
     * Edits text.color.categories. Its starting value at load may be the product text colour.
     */
    private void jTextColorTextCategoryActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorCategories==null || textColorCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text categorie", oldColor);
        if (newColor != null) {
            textColorCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorTextCategory();
    }

    
    private  void btnUpdateImageTagsActionPerformed(ActionEvent evt) {                                                                           
        // Imports the tags background under the base name background_tags.
        addBackGroundTags();
    }

    
    
    private void hide_tags_catalogActionPerformed(ActionEvent evt) {                                               
    }   

    /**
     * Edits color.selected.category; when unset it starts the dialog at the shared default colour.
     */
    private void jTextColorSelectedCategoryActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (colorSelectedCategory==null || colorSelectedCategory.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = colorSelectedCategory.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de la categorie sélectionnée", oldColor);
        if (newColor != null) {
            colorSelectedCategory = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorSelectedCategory();
    }

    /**
     * Edits bg.color.price; its load default is the main colour.
     */
    private void jTextBgColorPriceActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorPrice==null || bgColorPrice.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorPrice.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text panier", oldColor);
        if (newColor != null) {
            bgColorPrice = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorPrice();
    }

    /**
     * Edits bg.color.text.sub.categories, the background behind sub-category names.
     */
    private void jTextBgColorTextSubCategoriesActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorTextSubCategories==null || bgColorTextSubCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorTextSubCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond nom categorie", oldColor);
        if (newColor != null) {
            bgColorTextSubCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorTextSubCategories();
    } 

    /**
     * Edits bg.color.image.sub.categories, the background behind sub-category images.
     */
    private void jTextBgColorImageSubCategoriesActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorImageSubCategories==null || bgColorImageSubCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorImageSubCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fon image sous categorie", oldColor);
        if (newColor != null) {
            bgColorImageSubCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorImageSubCategories();
    }    

    /**
     * Edits text.color.sub.categories.
     */
    private void jTextColorTextSubCategoriesActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorSubCategories==null || textColorSubCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorSubCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text sous categorie", oldColor);
        if (newColor != null) {
            textColorSubCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorSubCategories();
    } 

    /**
     * Edits bg.color.image.product, whose load default is white "255, 255, 255".
     */
    private void jTextBgColorImageProductsActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorImageProduct==null || bgColorImageProduct.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorImageProduct.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond image produit", oldColor);
        if (newColor != null) {
            bgColorImageProduct = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorImageProduct();
    } 

    /**
     * Edits text.color.total.order.
     */
    private void jTextColorTotalOrderActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorTotalOrder==null || textColorTotalOrder.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorTotalOrder.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur det total commande ", oldColor);
        if (newColor != null) {
            textColorTotalOrder = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorTotalOrder();
    }

    /**
     * Edits bg.color.code.promo, whose load default is "116, 185, 255".
     */
    private void jTextBgColorCodePromoActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorCodePromo==null || bgColorCodePromo.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorCodePromo.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fonc code promo", oldColor);
        if (newColor != null) {
            bgColorCodePromo = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorCodePromo();
    }

    /**
     * Edits bg.color.button.validation, whose load default is "12, 168, 89".
     */
    private void jTextBgColorButtonValidationActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorButtonValidation==null || bgColorButtonValidation.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorButtonValidation.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond bouton validation", oldColor);
        if (newColor != null) {
            bgColorButtonValidation = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorButtonValidation();
    }   

    /**
     * Edits bg.color.type.payment, whose load default is the main colour.
     */
    private void jTextBgColorTypePaymentActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorTypePayment==null || bgColorTypePayment.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorTypePayment.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond bouton validation", oldColor);
        if (newColor != null) {
            bgColorTypePayment = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorTypePayment();
    } 

    
    private  void btnUpdateIconCBActionPerformed(ActionEvent evt) {                                                                           
        // Imports the card icon under the base name image_cb.
        addImage("image_cb");
    }

    
    private  void btnUpdateIconCounterActionPerformed(ActionEvent evt) {                                                                           
        // Imports the counter icon under the base name image_counter.
        addImage("image_counter");
    }

    /**
     * Edits bg.color.button.cancel, whose load default is white.
     */
    private void jTextBgColorButtonCancelActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorButtonCancel==null || bgColorButtonCancel.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorButtonCancel.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond bouton Annuler", oldColor);
        if (newColor != null) {
            bgColorButtonCancel = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorButtonCancel();
    }

    /**
     * Edits text.color.button.cancel, whose load default is the fond.color.borne value.
     */
    private void jTextColorTextButtonCancelActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorButtonCancel==null || textColorButtonCancel.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorButtonCancel.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text bouton Annuler", oldColor);
        if (newColor != null) {
            textColorButtonCancel = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorButtonCancel();
    } 

    
    private  void btnUpdateIconNextActionPerformed(ActionEvent evt) {                                                                           
        // Imports the next-arrow icon under the base name image_next.
        addImage("image_next");
    }

    private void btnUpdateIconPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        // Imports the previous-arrow icon under the base name image_previous.
        addImage("image_previous");
    }

    private void btnUpdateBackgroundSelfCheckoutActionPerformed(java.awt.event.ActionEvent evt) {
        // Imports the self-checkout background under the base name background_selfcheckout.
        addBackGroundSelfCheckout();
    }

    private void showOnseatBorneWithCloseOverlayActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void color_banner_promoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Shows the logo preview. The resized copy images/logos/<base>_256px.<ext> is tried first, so
     * logo_borne.png looks for logo_borne_256px.png; the original name is used only when
     * FilerUtils returns null. A file that does not exist switches to the add panel, and a file
     * that exists but cannot be decoded changes nothing.
     */
    private void loadImage() throws IOException {

        // prefer the resized "_256px" variant of the logo, fall back to the original
        String resized_path = null;
        if (logo_borne != null) {
            // The regex removes only the final dot and extension, so a.b.png gives a.b.
            String name = logo_borne.replaceFirst("[.][^.]+$", "");
            String ext = logo_borne.substring(logo_borne.lastIndexOf(".") + 1);
            resized_path = name + "_256px" + "." + ext;
        }
        File image = null;
        if (resized_path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        if (image == null && logo_borne != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + logo_borne);
        }

        if (image != null && image.exists()) {

            Image img = ImageIO.read(image);
            if (img != null) {
                // The logo preview is stretched to exactly 400×110 to fill the 400-wide preview
                // area.
                Image newImg = img.getScaledInstance(400, 110, java.awt.Image.SCALE_SMOOTH);
                ImageIcon newImc = new ImageIcon(newImg);
                jLabelImage.setIcon(newImc);
                // jPanelImage is cleared and given only the existing-logo panel, replacing
                // whichever panel was there before.
                jPanelImage.removeAll();
                jPanelImage.add(jPanelExistImage, java.awt.BorderLayout.CENTER);
                jPanelAddImage.setVisible(false);
                jPanelExistImage.setVisible(true);
                jPanelImage.revalidate();
                jPanelImage.repaint();
            }

        } else {
            loadPanelAdd();
        }
    }

    /**
     * Puts the add-logo panel alone into jPanelImage and hides the preview panel. revalidate and
     * repaint are needed because the children changed after layout.
     */
    private void loadPanelAdd() {
        jPanelImage.removeAll();
        jPanelImage.add(jPanelAddImage, java.awt.BorderLayout.CENTER);
        jPanelAddImage.setVisible(true);
        jPanelExistImage.setVisible(false);
        jPanelImage.revalidate();
        jPanelImage.repaint();
    }

    /**
     * Single entry point for every one-file image setting. name_image serves as both the stored
     * base name and the switch key: the picked file is copied to <user
     * home>/images/logos/<name_image>.<ext>, the matching field gets that file name, resizeImage
     * is called with "256", and the matching preview is reloaded. An unknown key still copies the
     * file but updates no field.
     */
    private void addImage(String name_image) {
        // JavaFX's FileChooser must run on the JavaFX application thread, so the dialog and the
        // import are queued there and addImage returns at once. Platform.runLater throws if the
        // JavaFX toolkit has not been started.
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            // Offers only png, gif, jpg, jpeg and bmp names; the filter label comes from LocalRes.
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp");
            fc.getExtensionFilters().add(extFilter);

            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            fc.setInitialDirectory(m_fCurrentDirectory);
            // A null owner gives an unowned dialog. Cancelling returns null, and the lambda ends
            // with nothing changed.
            File file = fc.showOpenDialog(null);
            if (file != null) {

                // Files larger than 2097152 bytes are rejected with an error notification, and
                // nothing is copied.
                if (file.length() <= MAX_SIZE_FILE) {
                    try {
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        // The extension is taken after the last dot and keeps its case, so
                        // Photo.JPG gives JPG and the stored name logo_borne.JPG.
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            System.out.println("+++++++++++ path : " + path);
                            System.out.println("++++++++ name_image : " + name_image);
                            // The destination folder is built from the user.home system property;
                            // forceMkdir creates it and any missing parents.
                            File directory
                                    = new File(
                                            new File(System.getProperty("user.home")),
                                            "images/logos"
                                    );
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            // Each key has a fixed destination, so importing again for the same
                            // key with the same extension overwrites the earlier file.
                            File dest = new File(url + "/" + name_image + "." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            // The next picker opens in this file's folder, but only after a
                            // successful copy.
                            m_fCurrentDirectory = file.getParentFile();
                            // Every case follows the same three steps for its own field. The field
                            // is assigned before its loader runs, because the preview loader reads
                            // the name from that field.
                            switch (name_image) {
                                case "logo_borne":
                                    // The field receives the name alone, for example
                                    // logo_borne.png, which saveProperties writes to config.
                                    logo_borne = "logo_borne." + ext;
                                    imageutils.resizeImage(new File(url + "/" + logo_borne), "256");
                                    loadImage();
                                    break;
                                case "header_borne":
                                    header_borne = "header_borne." + ext;
                                    imageutils.resizeImage(new File(url + "/" + header_borne), "256");
                                    loadHeaderBorne();
                                    break;
                                case "background_type":
                                    background_type = "background_type." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_type), "256");
                                    loadBackGroundType();
                                    break;
                                case "background_catalog":
                                    background_catalog = "background_catalog." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_catalog), "256");
                                    loadBackGroundCatalog();
                                    break;
                                case "background_summary_order":
                                    background_summary_order = "background_summary_order." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_summary_order), "256");
                                    loadBackGroundSummaryOrder();
                                    break;
                                case "background_summary_order_promo":
                                    background_summary_order_promo = "background_summary_order_promo." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_summary_order_promo), "256");
                                    loadBackGroundSummaryOrderPromo();
                                    break;
                                case "background_valid_order":
                                    background_valid_order = "background_valid_order." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_valid_order), "256");
                                    loadBackGroundValidOrder();
                                    break;
                                case "image_loyalty":
                                    image_loyalty = "image_loyalty." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_loyalty), "256");
                                    loadImageLoyalty();
                                    break;
                                case "background_tags":
                                    background_tags = "background_tags." + ext;
                                    imageutils
                                            .resizeImage(new File(url + "/" + background_tags), "256");
                                    loadBackGroundTags();
                                    break;
                                case "image_cb":
                                    image_cb = "image_cb." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_cb), "256");
                                    loadImageCB();
                                    break;
                                case "image_counter":
                                    image_counter = "image_counter." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_counter), "256");
                                    loadImageCounter();
                                    break;
                                case "image_next":
                                    image_next = "image_next." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_next), "256");
                                    loadImageNext();
                                    break;
                                case "image_previous":
                                    image_previous = "image_previous." + ext;
                                    System.out.println("image_previous 0 : " + image_previous);
                                    imageutils.resizeImage(new File(url + "/" + image_previous), "256");
                                    loadImagePrevious();
                                    break;
                                case "background_selfcheckout":
                                    background_selfcheckout = "background_selfcheckout." + ext;
                                    imageutils.resizeImage(
                                            new File(url + "/" + background_selfcheckout), "256");
                                    loadBackGroundSelfCheckout();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (IOException iOException) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Imports one .mp4 file into <user home>/images/logos/video.<ext>, overwriting any earlier
     * one, and records that name in video_borne. Unlike addImage, it calls no resizer and uses its
     * own limit of 31457280 bytes.
     */
    private void addVideo() {
        // Queued on the JavaFX thread for the same reason as addImage, because FileChooser runs
        // there.
        Platform.runLater(() -> {

            FileChooser fc = new FileChooser();
            javafx.stage.FileChooser.ExtensionFilter extFilter = new javafx.stage.FileChooser.ExtensionFilter("Video", "*.mp4");
            fc.getExtensionFilters().add(extFilter);
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {

                if (file.length() <= MAX_SIZE_VIDEO) {

                    try {
                        PhotoDispaly newPhoto = new PhotoDispaly();
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            File dest = new File(url + "/video." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            m_fCurrentDirectory = file.getParentFile();
                            // The stored name is always "video" plus the picked extension. The
                            // filter only offers *.mp4, so it is normally video.mp4.
                            video_borne = "video." + ext;
                            // The button label now reads as changing a video, matching a non-null
                            // video_borne.
                            btnVideo.setText("Modifier Video");
                        }
                    } catch (Exception exception) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 2MO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Paints jColor with the main colour, or light grey 240,240,240 when unset. ColorUtils
     * converts the "r,g,b" text into a Color.
     */
    private void changeColorBorne() {
        if (colorBorne != null && !colorBorne.isEmpty()) {
            jColor.setBackground(ColorUtils.getColorByString(colorBorne));
        } else {
            jColor.setBackground(new java.awt.Color(240, 240, 240));
        }
    }

    /**
     * Same grey fallback for the second colour's button.
     */
    private void changeColorLightBorne() {
        if (color_lightBorne != null && !color_lightBorne.isEmpty()) {
            jColorLight.setBackground(ColorUtils.getColorByString(color_lightBorne));
        } else {
            jColorLight.setBackground(new java.awt.Color(240, 240, 240));
        }
    }

    /**
     * Does nothing on activation; all loading happens in the constructor and loadProperties.
     */
    @Override
    public void activate() {
    }

    /**
     * Unlike the main colours, an unset text colour paints its button black.
     */
    private void changeFondCOlor() {
        if (text_color_borne != null && !text_color_borne.isEmpty()) {
            jColorFond.setBackground(ColorUtils.getColorByString(text_color_borne));
        } else {
            jColorFond.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    /**
     * Product background button, light grey when unset.
     */
    private void changeBGColorItem() {
        if (bGColorItem != null && !bGColorItem.isEmpty()) {
            jBGColorItems.setBackground(ColorUtils.getColorByString(bGColorItem));
        } else {
            jBGColorItems.setBackground(new java.awt.Color(240, 240, 240));

        }
    }

    /**
     * Product text colour button, light grey when unset.
     */
    private void changeTextColorItem() {
        if (textColorItems != null && !textColorItems.isEmpty()) {
            jTextColorItems.setBackground(ColorUtils.getColorByString(textColorItems));
        } else {
            jTextColorItems.setBackground(new java.awt.Color(240, 240, 240));
        }
    }

    /**
     * Previews the order-type background through the shared 200×70 loader.
     */
    private void loadBackGroundType() throws IOException {
        loadImage(jLabelBackGroundType, background_type);
    }

    /**
     * Shared preview loader for every image except the logo. It looks under images/logos for the
     * _256px copy first, so background_catalog.jpg looks for background_catalog_256px.jpg, and
     * falls back to the original only when FilerUtils returns null. The image is stretched to
     * 200×70. A missing or undecodable file leaves the label's previous icon in place.
     */
    private void loadImage(JLabel labelImage, String path) throws IOException {
        String resized_path = null;
        if (path != null) {
            String name = path.replaceFirst("[.][^.]+$", "");
            String ext = path.substring(path.lastIndexOf(".") + 1);
            resized_path = name + "_256px" + "." + ext;
        }
        File image = null;
        if (resized_path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        if (image == null && path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }
        // The icon is replaced only when the file exists and decodes.
        if (image != null && image.exists()) {
            System.out.println("Image cest :" + image.getAbsolutePath());
            Image img = ImageIO.read(image);
            if (img != null) {
                Image newImg = img.getScaledInstance(200, 70, java.awt.Image.SCALE_SMOOTH);
                ImageIcon newImc = new ImageIcon(newImg);
                labelImage.setIcon(newImc);
            }
        }
    }

    /**
     * Routes through addImage with the key whose switch case sets background_type.
     */
    private void addBackGroundType() {
        addImage("background_type");
    }

    /**
     * Basket text colour button, black when unset.
     */
    private void changeTextColorBasket() {
        if (text_color_basket != null && !text_color_basket.isEmpty()) {
            jTextColorBasket.setBackground(ColorUtils.getColorByString(text_color_basket));
        } else {
            jTextColorBasket.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    /**
     * Order-type colour button, black when unset.
     */
    private void changeColorTypeOrder() {
        if (color_type_order != null && !color_type_order.isEmpty()) {
            jTextColorTypeOrder.setBackground(ColorUtils.getColorByString(color_type_order));
        } else {
            jTextColorTypeOrder.setBackground(new java.awt.Color(0, 0, 0));

        }

    }

    /**
     * Previews the header image through the shared loader.
     */
    private void loadHeaderBorne() throws IOException {
        loadImage(jLabelImageHeaderBorne, header_borne);
    }

    /**
     * Category-name colour button, black when unset.
     */
    private void changeColorNameCategory() {
        if (text_color_name_category != null && !text_color_name_category.isEmpty()) {
            jTextColorNameCategory.setBackground(ColorUtils.getColorByString(text_color_name_category));
        } else {
            jTextColorNameCategory.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    /**
     * Fills all three font combos with the same JavaFX family list, in the order JavaFX returns
     * it.
     */
    private void loadFonts() {

        List<String> fonts = javafx.scene.text.Font.getFamilies();

        for (String font : fonts) {
            listFontsCategories.addItem(font);
            listFontsProducts.addItem(font);
            listFontsOptions.addItem(font);
        }

    }

    /**
     * Previews the catalogue background through the shared loader.
     */
    private void loadBackGroundCatalog() throws IOException {
        loadImage(jLabelBackGroundCatalog, background_catalog);
    }

    private void addBackGroundCatalog() {
        addImage("background_catalog");
    }

    /**
     * Routes through addImage with the key for the basket-summary background.
     */
    private void addBackGroundSummaryOrder() {
        addImage("background_summary_order");
    }

    private void loadBackGroundSummaryOrder() throws IOException {
        loadImage(jLabelBackGroundSummary, background_summary_order);
    }

    /**
     * Refills listProducts from products and selects the entry whose ID matches the stored
     * basket-promo product. With no stored promo, or no match, the selection is cleared.
     */
    private void loadProducts() throws BasicException {
        // Clearing first means that a second call does not duplicate entries.
        listProducts.removeAllItems();
        for (ProductInfoExt product : products) {
            listProducts.addItem(product);
        }

        // Queried after the combo is filled, so a match can be selected right away.
        product_promo = dlSales.getProductPromoBasket();
        int foundProduct = -1;
        if (product_promo != null && products != null) {
            for (ProductInfoExt product : products) {
                // The loop does not stop at the first match; it keeps checking every product.
                if (product_promo.getID() == product.getID()) {
                    foundProduct = 1;
                    listProducts.setSelectedItem(product);
                }
            }
        }
        // -1 means no product matched, so setSelectedItem(null) leaves the combo with nothing
        // selected.
        if (foundProduct == -1) {
            listProducts.setSelectedItem(null);
        }
    }

    private void addBackGroundSummaryOrderPromo() {
        addImage("background_summary_order_promo");
    }

    /**
     * Previews the promo summary background through the shared loader.
     */
    private void loadBackGroundSummaryOrderPromo() throws IOException {
        loadImage(jLabelBackGroundSummaryPromo, background_summary_order_promo);
    }

    /**
     * Imports one advertising photo. It copies the file into images/photosPub as image<n>.<ext>,
     * where n is the photo count before the add; with three photos a PNG becomes image3.png. It
     * then records the photo through addPubPhoto, resizes it, reloads photosPub and rebuilds the
     * gallery.
     */
    private void addImagePub() {
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp");
            fc.getExtensionFilters().add(extFilter);

            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {

                // Uses the same 2097152-byte limit as the single images.
                if (file.length() <= MAX_SIZE_FILE) {

                    try {
                        PhotoDispaly newPhoto = new PhotoDispaly();
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            // Unlike addImage, the folder is resolved through FilerUtils, the same
                            // way loadPhotoPub resolves thumbnails when reading them back.
                            File directory = m_FilerUtils.getFileFullPath("images/photosPub");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            File dest = new File(url + "/image" + photosPub.size() + "." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            m_fCurrentDirectory = file.getParentFile();
                            // Only the file name is stored in the row; the gallery implies the
                            // folder.
                            newPhoto.setPath("image" + photosPub.size() + "." + ext);

                            dlSales.addPubPhoto(newPhoto);
                            // Resized after the database insert and before the reload, so the
                            // rebuilt tile can find the _256px copy.
                            imageutils.resizeImage(new File(url + "/" + newPhoto.getPath()), "256");
                            photosPub = dlSales.getPubPhoto();

                            loadPhotoPub();
                        }
                    } catch (Exception exception) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Imports one home-gallery photo under images/photosBorne as image<n>.<ext>, where n is the
     * row count before the add. It stores the row with addHomeBornePhoto, resizes the file,
     * reloads photosHomeBorne and rebuilds the tiles.
     */
    private void addImageHome() {
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp");
            fc.getExtensionFilters().add(extFilter);

            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {

                if (file.length() <= MAX_SIZE_FILE) {

                    try {
                        PhotoDispaly newPhoto = new PhotoDispaly();
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            File directory = m_FilerUtils.getFileFullPath("images/photosBorne");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            File dest = new File(url + "/image" + photosHomeBorne.size() + "." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            m_fCurrentDirectory = file.getParentFile();
                            newPhoto.setPath("image" + photosHomeBorne.size() + "." + ext);
                            // The home photo carries the import time as its last-update date;
                            // advertising photos are given none here.
                            newPhoto.setLast_update(new Date());
                            dlSales.addHomeBornePhoto(newPhoto);
                            imageutils.resizeImage(new File(url + "/" + newPhoto.getPath()), "256");
                            photosHomeBorne = dlSales.getHomeBornePhoto();

                            loadPhotoHomeBorne();
                        }
                    } catch (Exception exception) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Price text colour button, black when unset.
     */
    private void changeTextColorPrice() {
        if (text_color_price != null && !text_color_price.isEmpty()) {
            jTextColorPrice.setBackground(ColorUtils.getColorByString(text_color_price));
        } else {
            jTextColorPrice.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    /**
     * Routes through addImage with the key for the validation image.
     */
    private void addBackGroundValidOrder() {
        addImage("background_valid_order");
    }

    /**
     * Previews the validation image through the shared loader.
     */
    private void loadBackGroundValidOrder() throws IOException {
        loadImage(jLabelBackGroundValidOrder, background_valid_order);
    }

    /**
     * Previews the loyalty-card image through the shared loader.
     */
    private void loadImageLoyalty() throws IOException {
        loadImage(jLabelImageLoyalty, image_loyalty);
    }

    private void addImageLoyalty() {

        addImage("image_loyalty");
    }

    /**
     * Deletes the resized copies of one gallery photo. For path image2.jpg and directory photosPub
     * it checks images/photosPub/image2_32px.jpg, image2_64px.jpg and image2_256px.jpg; the
     * original image2.jpg is not touched here. A repeated suffix finds the file already gone, and
     * exists() filters it out.
     */
    private void deleteResizedImage(String path, String directory) {
        // Splits the base name and extension the same way as the loaders; path must not be null.
        String name = path.replaceFirst("[.][^.]+$", "");
        String ext = path.substring(path.lastIndexOf(".") + 1);

        listFinalSizes.stream().map((textsize) -> m_FilerUtils.getFileFullPath("images/" + directory + "/" + name + textsize + "." + ext)).filter((image) -> (image.exists())).forEachOrdered((image) -> {
            image.delete();
        });
    }

    /**
     * Category text colour button, black when unset.
     */
    private void changeColorTextCategory() {
        if (textColorCategories != null && !textColorCategories.isEmpty()) {
            jTextColorTextCategory.setBackground(ColorUtils.getColorByString(textColorCategories));
        } else {
            jTextColorTextCategory.setBackground(new java.awt.Color(0, 0, 0));

        }

    }

    private void addBackGroundTags() {
        addImage("background_tags");
    }

    /**
     * Previews the tags background through the shared loader.
     */
    private void loadBackGroundTags() throws IOException {
        loadImage(jLabelBackGroundTags, background_tags);
    }

    private void addBackgroundMoment(String type_moment) {
        addImage(type_moment);
    }

    /**
     * Selected-category button; unset gives black.
     */
    private void changeColorSelectedCategory() {
        if (colorSelectedCategory != null && !colorSelectedCategory.isEmpty())
            jTextColorSelectedCategory.setBackground(ColorUtils.getColorByString(colorSelectedCategory));
            else
                jTextColorSelectedCategory.setBackground(new Color(0, 0, 0));
    }

    /**
     * Price background button; unset gives black.
     */
    private void changeBgColorPrice() {
        if (bgColorPrice != null && !bgColorPrice.isEmpty())
            jTextBgColorPrice.setBackground(ColorUtils.getColorByString(bgColorPrice));
        else
            jTextBgColorPrice.setBackground(new Color(0, 0, 0));
    }

    /**
     * Sub-category name background button; unset gives black.
     */
    private void changeBgColorTextSubCategories() {
        if (bgColorTextSubCategories != null && !bgColorTextSubCategories.isEmpty())
            jTextBgColorTextSubCategories.setBackground(ColorUtils.getColorByString(bgColorTextSubCategories));
        else
            jTextBgColorTextSubCategories.setBackground(new Color(0, 0, 0));
    }

    /**
     * Sub-category image background button; unset gives black.
     */
    private void changeBgColorImageSubCategories() {
        if (bgColorImageSubCategories != null && !bgColorImageSubCategories.isEmpty())
            jTextBgColorImageSubCategories.setBackground(ColorUtils.getColorByString(bgColorImageSubCategories));
        else
            jTextBgColorImageSubCategories.setBackground(new Color(0, 0, 0));
    }

    /**
     * Sub-category text colour button; unset gives black.
     */
    private void changeTextColorSubCategories() {
        if (textColorSubCategories != null && !textColorSubCategories.isEmpty())
            jTextColorTextSubCategories.setBackground(ColorUtils.getColorByString(textColorSubCategories));
        else
            jTextColorTextSubCategories.setBackground(new Color(0, 0, 0));

    }

    /**
     * Product image background button; unset gives black.
     */
    private void changeBgColorImageProduct() {
        if (bgColorImageProduct != null && !bgColorImageProduct.isEmpty())
            jTextBgColorImageProducts.setBackground(ColorUtils.getColorByString(bgColorImageProduct));
        else
            jTextBgColorImageProducts.setBackground(new Color(0, 0, 0));
    }

    /**
     * Order total colour button; unset gives black.
     */
    private void changeTextColorTotalOrder() {
        if (textColorTotalOrder != null && !textColorTotalOrder.isEmpty())
            jTextColorTotalOrder.setBackground(ColorUtils.getColorByString(textColorTotalOrder));
        else
            jTextColorTotalOrder.setBackground(new Color(0, 0, 0));
    }

    /**
     * Promo-code background button; unset gives black.
     */
    private void changeBgColorCodePromo() {
        if (bgColorCodePromo != null && !bgColorCodePromo.isEmpty())
            jTextBgColorCodePromo.setBackground(ColorUtils.getColorByString(bgColorCodePromo));
        else
            jTextBgColorCodePromo.setBackground(new Color(0, 0, 0));
    }

    /**
     * Validation button background; unset gives black.
     */
    private void changeBgColorButtonValidation() {
        if (bgColorButtonValidation != null && !bgColorButtonValidation.isEmpty())
            jTextBgColorButtonValidation.setBackground(ColorUtils.getColorByString(bgColorButtonValidation));
        else
            jTextBgColorButtonValidation.setBackground(new Color(0, 0, 0));
    }

    /**
     * Payment-page background button; unset gives black.
     */
    private void changeBgColorTypePayment() {
        if (bgColorTypePayment != null && !bgColorTypePayment.isEmpty())
            jTextBgColorTypePayment.setBackground(ColorUtils.getColorByString(bgColorTypePayment));
        else
            jTextBgColorTypePayment.setBackground(new Color(0, 0, 0));
    }

    /**
     * Previews the card icon through the shared loader.
     */
    private void loadImageCB() throws IOException {
        loadImage(jLabelIconCB, image_cb);
    }

    /**
     * Previews the counter icon through the shared loader.
     */
    private void loadImageCounter() throws IOException {
        loadImage(jLabelIconCounter, image_counter);
    }

    /**
     * Cancel button background; unset gives black.
     */
    private void changeBgColorButtonCancel() {
        if (bgColorButtonCancel != null && !bgColorButtonCancel.isEmpty())
            jTextBgColorButtonCancel.setBackground(ColorUtils.getColorByString(bgColorButtonCancel));
        else
            jTextBgColorButtonCancel.setBackground(new Color(0, 0, 0));
    }

    /**
     * Cancel button text colour; unset gives black.
     */
    private void changeTextColorButtonCancel() {
        if (textColorButtonCancel != null && !textColorButtonCancel.isEmpty())
            jTextColorTextButtonCancel.setBackground(ColorUtils.getColorByString(textColorButtonCancel));
        else
            jTextColorTextButtonCancel.setBackground(new Color(0, 0, 0));
    }

    /**
     * Previews the next-arrow icon through the shared loader.
     */
    private void loadImageNext() throws IOException {
        loadImage(jLabelIconNext, image_next);
    }

    /**
     * Previews the previous-arrow icon through the shared loader.
     */
    private void loadImagePrevious() throws IOException {
        loadImage(jLabelIconPrevious, image_previous);
    }

    /**
     * Previews the self-checkout background through the shared loader.
     */
    private void loadBackGroundSelfCheckout() throws IOException {
        loadImage(jLabelBackGroundSelfCheckout, background_selfcheckout);
    }

    /**
     * Routes through addImage with the key whose case sets background_selfcheckout.
     */
    private void addBackGroundSelfCheckout() {
        addImage("background_selfcheckout");
    }
}
