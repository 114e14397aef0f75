/*
 * Builds a Swing settings panel where the user picks, for each of four languages (FR, EN, ES, AR),
 * an "at spot" image, a "take away" image and a background image, twelve images in all, and keeps
 * their file names in AppConfig properties. The host reads values in through loadProperties, which
 * fills the name fields and the previews, and writes them back through saveProperties, which turns
 * null names into empty strings. Each "Choisir une image" button passes a key constant to
 * addImage. addImage opens a JavaFX FileChooser, copies the chosen file into images/logos under
 * the user's home directory, named after that key, asks ImagesUtils to resize it, then stores the
 * file name and refreshes that preview. The language buttons swap which language block is shown in
 * each of the two tabs. The constructor must build the components before it selects the first
 * language or sets the flag icons, since both touch those components.
 */
package com.telvozo.pos.config;

import com.telvozo.dao.DataLogicSales;
import com.telvozo.data.loader.LocalRes;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.commons.io.FileUtils;

/**
 * Implements the PanelConfig contract. The host gets the component from getConfigComponent, pushes
 * settings in with loadProperties, pulls them out with saveProperties, asks hasChanged, and calls
 * activate.
 */
public class JPanelMultiLangue extends javax.swing.JPanel implements PanelConfig {

    /**
     * Change tracker whose isDirty result is returned as is by hasChanged.
     */
    private final DirtyManager dirty = new DirtyManager();
    protected DataLogicSales dlSales;
    /**
     * Directory the next FileChooser opens in. It is static, so every instance shares it. It stays
     * null until addImage copies a file, and then holds that file's parent folder.
     */
    private static File m_fCurrentDirectory = null;
    /**
     * Singleton that resolves relative paths such as images/logos/name into Files for loadImage
     * and deleteResizedImage. It is null until the DataLogicSales constructor sets it.
     */
    private FilerUtils m_FilerUtils = null;
    /**
     * FR image names. Each holds a file name with its extension, such as "image_at_spot.png", not
     * a path, and is null until it is loaded from config or chosen.
     */
    private String image_at_spot_name, image_take_away_name;
    //Tailles des logos.
    public static final List<String> listqualites = Arrays.asList("32", "64", "128", "256", "256");
    /**
     * Helper that resizes each copied file, always asked for size "256" by addImage.
     */
    private ImagesUtils imageutils = new ImagesUtils();
    /**
     * Static list of the suffixes deleteResizedImage tries. It is filled by the DataLogicSales
     * constructor, and being static it is shared by every instance.
     */
    public static final List<String> listFinalSizes = new ArrayList<>();
    /**
     * Every key string has three roles: it selects a branch in the addImage and loader switches,
     * it is the base name of the copied file, and it routes to its own name field and preview
     * label. The FR type-order keys carry no language suffix.
     */
    private final String IMAGE_AT_SPOT = "image_at_spot";
    private final String IMAGE_TAKE_AWAY = "image_take_away";
    /**
     * EN, ES and AR type-order keys. The suffix in the key ends up in the file name, e.g.
     * image_at_spot_EN.png.
     */
    private final String IMAGE_AT_SPOT_EN = "image_at_spot_EN";
    private final String IMAGE_TAKE_AWAY_EN = "image_take_away_EN";
    private final String IMAGE_AT_SPOT_ES = "image_at_spot_ES";
    private final String IMAGE_TAKE_AWAY_ES = "image_take_away_ES";
    private final String IMAGE_AT_SPOT_AR = "image_at_spot_AR";
    private final String IMAGE_TAKE_AWAY_AR = "image_take_away_AR";
    /**
     * Background keys. Unlike the type-order keys, the FR one also carries a suffix, so its copied
     * file is e.g. image_background_moment_FR.jpg.
     */
    private final String BACKGROUND_MOMENT_AR = "image_background_moment_AR";
    private final String BACKGROUND_MOMENT_FR = "image_background_moment_FR";
    private final String BACKGROUND_MOMENT_EN = "image_background_moment_EN";
    private final String BACKGROUND_MOMENT_ES = "image_background_moment_ES";
    //Taille max image.
    private int MAX_SIZE_FILE = 2 * 1024 * 1024;
    /**
     * Suffixes placed between the base name and the extension: "image_at_spot.png" with SIZE_256px
     * gives "image_at_spot_256px.png". Of these, loadImage uses only SIZE_256px.
     */
    public static final String SIZE_32px = "_32px";
    public static final String SIZE_64px = "_64px";
    public static final String SIZE_256px = "_256px";
    public static final String SIZE_512px = "_512px";

    /**
     * Per-language type-order names, in the same "key.ext" form as the FR pair. addImage and
     * loadImagesTypeOrder write them, loadImageAtSpot and loadImageTakeAway read them, and
     * setImagesTypeOrder saves them.
     */
    private String image_at_spot_en_name;
    private String image_take_away_en_name;
    private String image_at_spot_es_name;
    private String image_take_away_es_name;
    private String image_at_spot_ar_name;
    private String image_take_away_ar_name;
    /**
     * Background image names, one per language. addImage and loadImagesBackgroundMoment write
     * them, loadImageBackgroundMoment reads them, and setBackgroundImageMoment saves them.
     */
    private String image_background_moment_ar;
    private String image_background_moment_fr;
    private String image_background_moment_en;
    private String image_background_moment_es;
    /**
     * Components created by initComponents. The FR/EN/ES/AR part of a name tells which language
     * block the component belongs to.
     */
    private javax.swing.JButton btnAddImageAtSpotAR;
    private javax.swing.JButton btnAddImageAtSpotEN;
    private javax.swing.JButton btnAddImageAtSpotES;
    private javax.swing.JButton btnAddImageAtSpotFR;
    private javax.swing.JButton btnAddImageTakeAwayAR;
    private javax.swing.JButton btnAddImageTakeAwayEN;
    private javax.swing.JButton btnAddImageTakeAwayES;
    private javax.swing.JButton btnAddImageTakeAwayFR;
    private javax.swing.JButton btnUpdateBackgroundMoment_AR;
    private javax.swing.JButton btnUpdateBackgroundMoment_EN;
    private javax.swing.JButton btnUpdateBackgroundMoment_ES;
    private javax.swing.JButton btnUpdateBackgroundMoment_FR;
    private javax.swing.JButton jBtnAR;
    private javax.swing.JButton jBtnEN;
    private javax.swing.JButton jBtnES;
    private javax.swing.JButton jBtnFR;
    private javax.swing.JLabel jLabelAtSpotAR;
    private javax.swing.JLabel jLabelAtSpotEN;
    private javax.swing.JLabel jLabelAtSpotES;
    private javax.swing.JLabel jLabelAtSpotFR;
    private javax.swing.JLabel jLabelBackgroundMoment_AR;
    private javax.swing.JLabel jLabelBackgroundMoment_EN;
    private javax.swing.JLabel jLabelBackgroundMoment_ES;
    private javax.swing.JLabel jLabelBackgroundMoment_FR;
    private javax.swing.JLabel jLabelImageAtSpotAR;
    private javax.swing.JLabel jLabelImageAtSpotEN;
    private javax.swing.JLabel jLabelImageAtSpotES;
    private javax.swing.JLabel jLabelImageAtSpotFR;
    private javax.swing.JLabel jLabelImageTakeAwayAR;
    private javax.swing.JLabel jLabelImageTakeAwayEN;
    private javax.swing.JLabel jLabelImageTakeAwayES;
    private javax.swing.JLabel jLabelImageTakeAwayFR;
    private javax.swing.JLabel jLabelTakeAwayAR;
    private javax.swing.JLabel jLabelTakeAwayEN;
    private javax.swing.JLabel jLabelTakeAwayES;
    private javax.swing.JLabel jLabelTakeAwayFR;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanelAtSpotES;
    private javax.swing.JPanel jPanelBackgroundMoment;
    private javax.swing.JPanel jPanelBackgroundMomentProduct_AR;
    private javax.swing.JPanel jPanelBackgroundMomentProduct_EN;
    private javax.swing.JPanel jPanelBackgroundMomentProduct_ES;
    private javax.swing.JPanel jPanelBackgroundMomentProduct_FR;
    private javax.swing.JPanel jPanelExistImageMoment2;
    private javax.swing.JPanel jPanelExistImageMoment_AR;
    private javax.swing.JPanel jPanelExistImageMoment_ES;
    private javax.swing.JPanel jPanelExistImageMoment_FR;
    private javax.swing.JPanel jPanelImage10;
    private javax.swing.JPanel jPanelImage11;
    private javax.swing.JPanel jPanelImage12;
    private javax.swing.JPanel jPanelImage9;
    private javax.swing.JPanel jPanelImageAtSpotAR;
    private javax.swing.JPanel jPanelImageAtSpotEN;
    private javax.swing.JPanel jPanelImageAtSpotES;
    private javax.swing.JPanel jPanelImageAtSpotFR;
    private javax.swing.JPanel jPanelImageTakeAwayAR;
    private javax.swing.JPanel jPanelImageTakeAwayEN;
    private javax.swing.JPanel jPanelImageTakeAwayES;
    private javax.swing.JPanel jPanelImageTakeAwayFR;
    private javax.swing.JPanel jPanelImageTypesOrderAR;
    private javax.swing.JPanel jPanelImageTypesOrderEN;
    private javax.swing.JPanel jPanelImageTypesOrderES;
    private javax.swing.JPanel jPanelImageTypesOrderFR;
    private javax.swing.JPanel jPanelLabelAtSpotAR;
    private javax.swing.JPanel jPanelLabelAtSpotEN;
    private javax.swing.JPanel jPanelLabelAtSpotFR;
    private javax.swing.JPanel jPanelLabelTakeAwayEN;
    private javax.swing.JPanel jPanelLabelTakeAwayES;
    private javax.swing.JPanel jPanelLabelTakeAwayFR;
    private javax.swing.JPanel jPanelLabeltakeAwayAR;
    private javax.swing.JPanel jPanelLanguages;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelTypeOrders;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedParamsBorne;
    private javax.swing.JLabel labelTextBackgroundMoment;
    private javax.swing.JLabel labelTextBackgroundMoment2;
    private javax.swing.JLabel labelTextBackgroundMoment3;
    private javax.swing.JLabel labelTextBackgroundMoment_FR;
    // End of variables declaration//GEN-END:variables

    public JPanelMultiLangue(DataLogicSales dlSales) {
        // Appends the size suffixes to the shared static list that deleteResizedImage walks.
        // Because the list is static, each construction appends again to the same list.
        listFinalSizes.add(SIZE_32px);
        listFinalSizes.add(SIZE_64px);
        listFinalSizes.add(SIZE_256px);
        listFinalSizes.add(SIZE_256px);
        listFinalSizes.add(SIZE_256px);
        // Must run before the calls below, since each of them reads components that only
        // initComponents creates.
        initComponents();
        // loadImage needs this helper. loadImage runs from loadProperties and from addImage, both
        // of which come after construction.
        m_FilerUtils = FilerUtils.getInstance();
        this.dlSales = dlSales;
        // initComponents adds all four language blocks at the same bounds in each tab. This call
        // leaves only the FR blocks and marks the FR button as selected.
        selectFirstLanguage();
        // Each flag is read from the classpath and scaled to a 70x40 icon shown beside the
        // button's text.
        resizeFlags(jBtnAR, "/com/telvozo/images/arabic_flag.png");
        resizeFlags(jBtnFR, "/com/telvozo/images/french_flag.png");
        resizeFlags(jBtnEN, "/com/telvozo/images/english_flag.png");
        resizeFlags(jBtnES, "/com/telvozo/images/spanish_flag.png");

    }

    /**
     * Runs no setup. Components, m_FilerUtils and dlSales stay null and the suffix list is not
     * filled, so a usable panel comes only from the DataLogicSales constructor.
     */
    JPanelMultiLangue() {

    }

    @Override
    public boolean hasChanged() {
        // Returns only the DirtyManager flag; no image state is compared here.
        return dirty.isDirty();
    }

    //La fenetre principal executera cette methode
    //afin de recuperer le composant d'affichage
    @Override
    public Component getConfigComponent() {
        // The panel itself is the editing component, so the host embeds this instance as is.
        return this;
    }
    //Cette methode est executee pour donner la configuration a editer.

    @Override
    public void loadProperties(AppConfig config) {
        // Type-order names load first, then backgrounds. Each loader replaces the name fields with
        // config values, so choices not yet saved are overwritten by what the config holds.
        loadImagesTypeOrder(config);
        loadImagesBackgroundMoment(config);

    }

    //Cette methode est executee pour lire la configuration editee
    @Override
    public void saveProperties(AppConfig config) {
        // Writes eight type-order keys, then four background keys. Each null name field is set to
        // "" before it is stored, and keeps that "" afterwards.
        setImagesTypeOrder(config);
        setBackgroundImageMoment(config);
    }

    /**
     * Maps null to "" and any other value to its toString, e.g. an Integer 5 becomes "5".
     */
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Builds the widget tree. The panel uses BorderLayout and holds a scroll pane. Inside it is
     * jPanelMain, with the language column followed by a two-tab pane. Each tab is a null-layout
     * container holding four same-sized language blocks, and only one of them stays visible after
     * selectFirstLanguage.
     */
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jPanelMain = new javax.swing.JPanel();
        jPanelLanguages = new javax.swing.JPanel();
        jBtnFR = new javax.swing.JButton();
        jBtnEN = new javax.swing.JButton();
        jBtnES = new javax.swing.JButton();
        jBtnAR = new javax.swing.JButton();
        jTabbedParamsBorne = new javax.swing.JTabbedPane();
        jPanelBackgroundMoment = new javax.swing.JPanel();
        jPanelBackgroundMomentProduct_ES = new javax.swing.JPanel();
        jPanel21 = new javax.swing.JPanel();
        labelTextBackgroundMoment3 = new javax.swing.JLabel();
        jPanelImage12 = new javax.swing.JPanel();
        jPanelExistImageMoment_ES = new javax.swing.JPanel();
        jLabelBackgroundMoment_ES = new javax.swing.JLabel();
        btnUpdateBackgroundMoment_ES = new javax.swing.JButton();
        jPanelBackgroundMomentProduct_EN = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        labelTextBackgroundMoment2 = new javax.swing.JLabel();
        jPanelImage11 = new javax.swing.JPanel();
        jPanelExistImageMoment2 = new javax.swing.JPanel();
        jLabelBackgroundMoment_EN = new javax.swing.JLabel();
        btnUpdateBackgroundMoment_EN = new javax.swing.JButton();
        jPanelBackgroundMomentProduct_FR = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        labelTextBackgroundMoment_FR = new javax.swing.JLabel();
        jPanelImage10 = new javax.swing.JPanel();
        jPanelExistImageMoment_FR = new javax.swing.JPanel();
        jLabelBackgroundMoment_FR = new javax.swing.JLabel();
        btnUpdateBackgroundMoment_FR = new javax.swing.JButton();
        jPanelBackgroundMomentProduct_AR = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        labelTextBackgroundMoment = new javax.swing.JLabel();
        jPanelImage9 = new javax.swing.JPanel();
        jPanelExistImageMoment_AR = new javax.swing.JPanel();
        jLabelBackgroundMoment_AR = new javax.swing.JLabel();
        btnUpdateBackgroundMoment_AR = new javax.swing.JButton();
        jPanelTypeOrders = new javax.swing.JPanel();
        jPanelImageTypesOrderFR = new javax.swing.JPanel();
        jPanelLabelAtSpotFR = new javax.swing.JPanel();
        jLabelAtSpotFR = new javax.swing.JLabel();
        jPanelImageAtSpotFR = new javax.swing.JPanel();
        jLabelImageAtSpotFR = new javax.swing.JLabel();
        btnAddImageAtSpotFR = new javax.swing.JButton();
        jPanelLabelTakeAwayFR = new javax.swing.JPanel();
        jLabelTakeAwayFR = new javax.swing.JLabel();
        jPanelImageTakeAwayFR = new javax.swing.JPanel();
        jLabelImageTakeAwayFR = new javax.swing.JLabel();
        btnAddImageTakeAwayFR = new javax.swing.JButton();
        jPanelImageTypesOrderEN = new javax.swing.JPanel();
        jPanelLabelAtSpotEN = new javax.swing.JPanel();
        jLabelAtSpotEN = new javax.swing.JLabel();
        jPanelImageAtSpotEN = new javax.swing.JPanel();
        jLabelImageAtSpotEN = new javax.swing.JLabel();
        btnAddImageAtSpotEN = new javax.swing.JButton();
        jPanelLabelTakeAwayEN = new javax.swing.JPanel();
        jLabelTakeAwayEN = new javax.swing.JLabel();
        jPanelImageTakeAwayEN = new javax.swing.JPanel();
        jLabelImageTakeAwayEN = new javax.swing.JLabel();
        btnAddImageTakeAwayEN = new javax.swing.JButton();
        jPanelImageTypesOrderES = new javax.swing.JPanel();
        jPanelAtSpotES = new javax.swing.JPanel();
        jLabelAtSpotES = new javax.swing.JLabel();
        jPanelImageAtSpotES = new javax.swing.JPanel();
        jLabelImageAtSpotES = new javax.swing.JLabel();
        btnAddImageAtSpotES = new javax.swing.JButton();
        jPanelLabelTakeAwayES = new javax.swing.JPanel();
        jLabelTakeAwayES = new javax.swing.JLabel();
        jPanelImageTakeAwayES = new javax.swing.JPanel();
        jLabelImageTakeAwayES = new javax.swing.JLabel();
        btnAddImageTakeAwayES = new javax.swing.JButton();
        jPanelImageTypesOrderAR = new javax.swing.JPanel();
        jPanelLabelAtSpotAR = new javax.swing.JPanel();
        jLabelAtSpotAR = new javax.swing.JLabel();
        jPanelImageAtSpotAR = new javax.swing.JPanel();
        jLabelImageAtSpotAR = new javax.swing.JLabel();
        btnAddImageAtSpotAR = new javax.swing.JButton();
        jPanelLabeltakeAwayAR = new javax.swing.JPanel();
        jLabelTakeAwayAR = new javax.swing.JLabel();
        jPanelImageTakeAwayAR = new javax.swing.JPanel();
        jLabelImageTakeAwayAR = new javax.swing.JLabel();
        btnAddImageTakeAwayAR = new javax.swing.JButton();

        // Font style 0 is plain, at 12 points.
        setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        setPreferredSize(new java.awt.Dimension(650, 450));
        setLayout(new java.awt.BorderLayout());

        // The vertical scrollbar is always shown. The view's preferred height of 5230 inside a
        // 650x450 panel gives a long scroll range.
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setPreferredSize(new java.awt.Dimension(919, 5230));

        jPanelMain.setPreferredSize(new java.awt.Dimension(900, 5230));
        // FlowLayout.LEFT places the 200-wide language column, then the 950-wide tabbed pane.
        // Their row needs 5+200+5+950+5 = 1165 pixels, so at the 900-pixel preferred width
        // FlowLayout moves the tabbed pane to a second row.
        jPanelMain.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelLanguages.setPreferredSize(new java.awt.Dimension(200, 500));
        // AbsoluteLayout places each button by its AbsoluteConstraints (x, y, width, height). The
        // 200x80 given there overrides the 150x40 preferred size set on each button.
        jPanelLanguages.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // (129, 207, 224) is the unselected color. The language handlers and selectFirstLanguage
        // set the active button to (89, 171, 227) and reset the other three to this value.
        jBtnFR.setBackground(new java.awt.Color(129, 207, 224));
        jBtnFR.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        jBtnFR.setText("FR");
        jBtnFR.setToolTipText("");
        jBtnFR.setFocusPainted(false);
        jBtnFR.setPreferredSize(new java.awt.Dimension(150, 40));
        jBtnFR.setRequestFocusEnabled(false);
        // Routes the click to jBtnFRActionPerformed, which swaps both tabs to the FR blocks.
        jBtnFR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnFRActionPerformed(evt);
            }
        });
        // FR sits at y=0 with height 80. The y values 0, 77, 157 and 240 order the buttons top to
        // bottom as FR, ES, AR, EN. ES starts at 77, so it overlaps the bottom 3 pixels of FR.
        jPanelLanguages.add(jBtnFR, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 200, 80));

        jBtnEN.setBackground(new java.awt.Color(129, 207, 224));
        jBtnEN.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        jBtnEN.setText("EN");
        jBtnEN.setFocusPainted(false);
        jBtnEN.setPreferredSize(new java.awt.Dimension(150, 40));
        jBtnEN.setRequestFocusEnabled(false);
        jBtnEN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnENActionPerformed(evt);
            }
        });
        // EN is placed last, at y=240, below AR, which ends at 157+80 = 237.
        jPanelLanguages.add(jBtnEN, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 240, 200, 77));

        jBtnES.setBackground(new java.awt.Color(129, 207, 224));
        jBtnES.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        jBtnES.setText("ES");
        jBtnES.setFocusPainted(false);
        jBtnES.setPreferredSize(new java.awt.Dimension(150, 40));
        jBtnES.setRequestFocusEnabled(false);
        jBtnES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnESActionPerformed(evt);
            }
        });
        // ES is placed second, at y=77, even though it is created third.
        jPanelLanguages.add(jBtnES, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 77, 200, 80));

        jBtnAR.setBackground(new java.awt.Color(129, 207, 224));
        jBtnAR.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        jBtnAR.setText("AR");
        jBtnAR.setFocusPainted(false);
        jBtnAR.setPreferredSize(new java.awt.Dimension(150, 40));
        jBtnAR.setRequestFocusEnabled(false);
        jBtnAR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnARActionPerformed(evt);
            }
        });
        // AR starts at y=157, directly under ES (77+80 = 157).
        jPanelLanguages.add(jBtnAR, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 157, 200, 80));

        jPanelMain.add(jPanelLanguages);

        jTabbedParamsBorne.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        // Preferred 950x500. The size of each language block (900x160) fits inside this pane.
        jTabbedParamsBorne.setPreferredSize(new java.awt.Dimension(950, 500));

        // Null layout: each child needs an explicit setBounds, which the code supplies for every
        // language block. The preferred height of 0 comes from this line, not from the children.
        jPanelBackgroundMoment.setPreferredSize(new java.awt.Dimension(440, 0));
        jPanelBackgroundMoment.setLayout(null);

        // A left-aligned FlowLayout row holding a 300-wide caption panel and a 400-wide image
        // panel: 5+300+5+400+5 = 715 pixels, inside the 900-wide block.
        jPanelBackgroundMomentProduct_ES.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackgroundMomentProduct_ES.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel21.setPreferredSize(new java.awt.Dimension(300, 160));

        labelTextBackgroundMoment3.setText("Arrière-plan des Produits Moments ES");
        labelTextBackgroundMoment3.setMaximumSize(new java.awt.Dimension(300, 16));
        labelTextBackgroundMoment3.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanel21.add(labelTextBackgroundMoment3);

        jPanelBackgroundMomentProduct_ES.add(jPanel21);

        jPanelImage12.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage12.setLayout(new java.awt.BorderLayout());

        // BorderLayout puts the preview label in CENTER, filling the space above the button at
        // PAGE_END, which has a preferred height of 40.
        jPanelExistImageMoment_ES.setLayout(new java.awt.BorderLayout());
        jPanelExistImageMoment_ES.add(jLabelBackgroundMoment_ES, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundMoment_ES.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundMoment_ES.setText("Choisir une image");
        btnUpdateBackgroundMoment_ES.setBorderPainted(false);
        btnUpdateBackgroundMoment_ES.setFocusPainted(false);
        btnUpdateBackgroundMoment_ES.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundMoment_ES.setRequestFocusEnabled(false);
        // The ES background button passes BACKGROUND_MOMENT_ES through its handler to
        // addBackgroundMoment.
        btnUpdateBackgroundMoment_ES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundMoment_ESActionPerformed(evt);
            }
        });
        jPanelExistImageMoment_ES.add(btnUpdateBackgroundMoment_ES, java.awt.BorderLayout.PAGE_END);

        jPanelImage12.add(jPanelExistImageMoment_ES, java.awt.BorderLayout.CENTER);

        jPanelBackgroundMomentProduct_ES.add(jPanelImage12);

        jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_ES);
        // Bounds are set after the add. All four background blocks get (0, 0, 900, 160) and
        // overlap until loadMomentPane keeps just one.
        jPanelBackgroundMomentProduct_ES.setBounds(0, 0, 900, 160);

        jPanelBackgroundMomentProduct_EN.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackgroundMomentProduct_EN.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel20.setPreferredSize(new java.awt.Dimension(300, 160));

        labelTextBackgroundMoment2.setText("Arrière-plan des Produits Moments EN");
        labelTextBackgroundMoment2.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanel20.add(labelTextBackgroundMoment2);

        jPanelBackgroundMomentProduct_EN.add(jPanel20);

        jPanelImage11.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage11.setLayout(new java.awt.BorderLayout());

        jPanelExistImageMoment2.setLayout(new java.awt.BorderLayout());
        // The EN preview label fills the center of its container, with the button below it.
        jPanelExistImageMoment2.add(jLabelBackgroundMoment_EN, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundMoment_EN.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundMoment_EN.setText("Choisir une image");
        btnUpdateBackgroundMoment_EN.setBorderPainted(false);
        btnUpdateBackgroundMoment_EN.setFocusPainted(false);
        btnUpdateBackgroundMoment_EN.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundMoment_EN.setRequestFocusEnabled(false);
        // The EN background button passes BACKGROUND_MOMENT_EN through its handler.
        btnUpdateBackgroundMoment_EN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundMoment_ENActionPerformed(evt);
            }
        });
        jPanelExistImageMoment2.add(btnUpdateBackgroundMoment_EN, java.awt.BorderLayout.PAGE_END);

        jPanelImage11.add(jPanelExistImageMoment2, java.awt.BorderLayout.CENTER);

        jPanelBackgroundMomentProduct_EN.add(jPanelImage11);

        jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_EN);
        // Same bounds as the ES block, so the EN block is stacked in the same spot.
        jPanelBackgroundMomentProduct_EN.setBounds(0, 0, 900, 160);

        jPanelBackgroundMomentProduct_FR.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackgroundMomentProduct_FR.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The minimum height of 26 matters only when the FlowLayout parent shrinks this panel. Its
        // preferred size is still 300x160.
        jPanel19.setMinimumSize(new java.awt.Dimension(300, 26));
        jPanel19.setPreferredSize(new java.awt.Dimension(300, 160));

        labelTextBackgroundMoment_FR.setText("Arrière-plan des Produits Moments FR");
        labelTextBackgroundMoment_FR.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanel19.add(labelTextBackgroundMoment_FR);

        jPanelBackgroundMomentProduct_FR.add(jPanel19);

        jPanelImage10.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage10.setLayout(new java.awt.BorderLayout());

        jPanelExistImageMoment_FR.setLayout(new java.awt.BorderLayout());
        jPanelExistImageMoment_FR.add(jLabelBackgroundMoment_FR, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundMoment_FR.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundMoment_FR.setText("Choisir une image");
        btnUpdateBackgroundMoment_FR.setBorderPainted(false);
        btnUpdateBackgroundMoment_FR.setFocusPainted(false);
        btnUpdateBackgroundMoment_FR.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundMoment_FR.setRequestFocusEnabled(false);
        // The FR background button passes BACKGROUND_MOMENT_FR, whose file name keeps the _FR
        // suffix.
        btnUpdateBackgroundMoment_FR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundMoment_FRActionPerformed(evt);
            }
        });
        jPanelExistImageMoment_FR.add(btnUpdateBackgroundMoment_FR, java.awt.BorderLayout.PAGE_END);

        jPanelImage10.add(jPanelExistImageMoment_FR, java.awt.BorderLayout.CENTER);

        jPanelBackgroundMomentProduct_FR.add(jPanelImage10);

        jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_FR);
        // The FR block is also placed at (0, 0, 900, 160). selectFirstLanguage later makes it the
        // only background block shown.
        jPanelBackgroundMomentProduct_FR.setBounds(0, 0, 900, 160);

        jPanelBackgroundMomentProduct_AR.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelBackgroundMomentProduct_AR.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel18.setPreferredSize(new java.awt.Dimension(300, 160));

        labelTextBackgroundMoment.setText("Arrière-plan des Produits Moments AR");
        labelTextBackgroundMoment.setPreferredSize(new java.awt.Dimension(300, 30));
        jPanel18.add(labelTextBackgroundMoment);

        jPanelBackgroundMomentProduct_AR.add(jPanel18);

        jPanelImage9.setPreferredSize(new java.awt.Dimension(400, 150));
        jPanelImage9.setLayout(new java.awt.BorderLayout());

        jPanelExistImageMoment_AR.setLayout(new java.awt.BorderLayout());
        jPanelExistImageMoment_AR.add(jLabelBackgroundMoment_AR, java.awt.BorderLayout.CENTER);

        btnUpdateBackgroundMoment_AR.setBackground(new java.awt.Color(129, 207, 224));
        btnUpdateBackgroundMoment_AR.setText("Choisir une image");
        btnUpdateBackgroundMoment_AR.setBorderPainted(false);
        btnUpdateBackgroundMoment_AR.setFocusPainted(false);
        btnUpdateBackgroundMoment_AR.setPreferredSize(new java.awt.Dimension(73, 40));
        btnUpdateBackgroundMoment_AR.setRequestFocusEnabled(false);
        // The AR background button passes BACKGROUND_MOMENT_AR through its handler.
        btnUpdateBackgroundMoment_AR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateBackgroundMoment_ARActionPerformed(evt);
            }
        });
        jPanelExistImageMoment_AR.add(btnUpdateBackgroundMoment_AR, java.awt.BorderLayout.PAGE_END);

        jPanelImage9.add(jPanelExistImageMoment_AR, java.awt.BorderLayout.CENTER);

        jPanelBackgroundMomentProduct_AR.add(jPanelImage9);

        jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_AR);
        // The last of the four stacked background blocks, all at identical bounds.
        jPanelBackgroundMomentProduct_AR.setBounds(0, 0, 900, 160);

        // First tab, holding the background blocks.
        jTabbedParamsBorne.addTab("Image Background Moment", jPanelBackgroundMoment);

        jPanelTypeOrders.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jPanelTypeOrders.setPreferredSize(new java.awt.Dimension(440, 0));
        // Null layout again, so the type-order blocks are positioned by their setBounds calls.
        jPanelTypeOrders.setLayout(null);

        // Each type-order row holds four pieces: caption, image, caption, image.
        // 5+150+5+280+5+150+5+280+5 = 885 pixels, inside the 900-wide block.
        jPanelImageTypesOrderFR.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelImageTypesOrderFR.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelLabelAtSpotFR.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelAtSpotFR.setText("Image Sur Place(FR)");
        jLabelAtSpotFR.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabelAtSpotFR.add(jLabelAtSpotFR);

        jPanelImageTypesOrderFR.add(jPanelLabelAtSpotFR);

        // A 280x150 image panel with the preview label in the center and its button at the bottom.
        jPanelImageAtSpotFR.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageAtSpotFR.setLayout(new java.awt.BorderLayout());
        jPanelImageAtSpotFR.add(jLabelImageAtSpotFR, java.awt.BorderLayout.CENTER);

        btnAddImageAtSpotFR.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageAtSpotFR.setText("Choisir une image");
        btnAddImageAtSpotFR.setBorderPainted(false);
        btnAddImageAtSpotFR.setFocusPainted(false);
        btnAddImageAtSpotFR.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageAtSpotFR.setRequestFocusEnabled(false);
        // The FR at-spot button routes to addImageAtSpot with the unsuffixed IMAGE_AT_SPOT key.
        btnAddImageAtSpotFR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageAtSpotFRActionPerformed(evt);
            }
        });
        jPanelImageAtSpotFR.add(btnAddImageAtSpotFR, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderFR.add(jPanelImageAtSpotFR);

        jPanelLabelTakeAwayFR.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelTakeAwayFR.setText("Image Emporter(FR)");
        jLabelTakeAwayFR.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabelTakeAwayFR.add(jLabelTakeAwayFR);

        jPanelImageTypesOrderFR.add(jPanelLabelTakeAwayFR);

        jPanelImageTakeAwayFR.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageTakeAwayFR.setLayout(new java.awt.BorderLayout());
        jPanelImageTakeAwayFR.add(jLabelImageTakeAwayFR, java.awt.BorderLayout.CENTER);

        btnAddImageTakeAwayFR.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageTakeAwayFR.setText("Choisir une image");
        btnAddImageTakeAwayFR.setBorderPainted(false);
        btnAddImageTakeAwayFR.setFocusPainted(false);
        btnAddImageTakeAwayFR.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageTakeAwayFR.setRequestFocusEnabled(false);
        // The FR take-away button routes to addImageTakeAway with the unsuffixed IMAGE_TAKE_AWAY
        // key.
        btnAddImageTakeAwayFR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageTakeAwayFRActionPerformed(evt);
            }
        });
        jPanelImageTakeAwayFR.add(btnAddImageTakeAwayFR, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderFR.add(jPanelImageTakeAwayFR);

        jPanelTypeOrders.add(jPanelImageTypesOrderFR);
        // Each type-order block gets (0, 0, 900, 160), like the background blocks. They overlap
        // until loadPaneTypeOrder keeps one.
        jPanelImageTypesOrderFR.setBounds(0, 0, 900, 160);

        jPanelImageTypesOrderEN.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelImageTypesOrderEN.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelLabelAtSpotEN.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelAtSpotEN.setText("Image Sur Place(EN)");
        jLabelAtSpotEN.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabelAtSpotEN.add(jLabelAtSpotEN);

        jPanelImageTypesOrderEN.add(jPanelLabelAtSpotEN);

        jPanelImageAtSpotEN.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageAtSpotEN.setLayout(new java.awt.BorderLayout());
        jPanelImageAtSpotEN.add(jLabelImageAtSpotEN, java.awt.BorderLayout.CENTER);

        btnAddImageAtSpotEN.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageAtSpotEN.setText("Choisir une image");
        btnAddImageAtSpotEN.setBorderPainted(false);
        btnAddImageAtSpotEN.setFocusPainted(false);
        btnAddImageAtSpotEN.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageAtSpotEN.setRequestFocusEnabled(false);
        // The EN at-spot button passes IMAGE_AT_SPOT_EN.
        btnAddImageAtSpotEN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageAtSpotENActionPerformed(evt);
            }
        });
        jPanelImageAtSpotEN.add(btnAddImageAtSpotEN, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderEN.add(jPanelImageAtSpotEN);

        jPanelLabelTakeAwayEN.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelTakeAwayEN.setText("Image Emporter(EN)");
        jLabelTakeAwayEN.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabelTakeAwayEN.add(jLabelTakeAwayEN);

        jPanelImageTypesOrderEN.add(jPanelLabelTakeAwayEN);

        jPanelImageTakeAwayEN.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageTakeAwayEN.setLayout(new java.awt.BorderLayout());
        jPanelImageTakeAwayEN.add(jLabelImageTakeAwayEN, java.awt.BorderLayout.CENTER);

        btnAddImageTakeAwayEN.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageTakeAwayEN.setText("Choisir une image");
        btnAddImageTakeAwayEN.setBorderPainted(false);
        btnAddImageTakeAwayEN.setFocusPainted(false);
        btnAddImageTakeAwayEN.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageTakeAwayEN.setRequestFocusEnabled(false);
        // The EN take-away button passes IMAGE_TAKE_AWAY_EN.
        btnAddImageTakeAwayEN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageTakeAwayENActionPerformed(evt);
            }
        });
        jPanelImageTakeAwayEN.add(btnAddImageTakeAwayEN, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderEN.add(jPanelImageTakeAwayEN);

        jPanelTypeOrders.add(jPanelImageTypesOrderEN);
        jPanelImageTypesOrderEN.setBounds(0, 0, 900, 160);

        jPanelImageTypesOrderES.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelImageTypesOrderES.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The ES caption container is named jPanelAtSpotES rather than following the jPanelLabel
        // pattern, so code that finds these panels by name must use it as is.
        jPanelAtSpotES.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelAtSpotES.setText("Image Sur Place(ES)");
        jLabelAtSpotES.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelAtSpotES.add(jLabelAtSpotES);

        jPanelImageTypesOrderES.add(jPanelAtSpotES);

        jPanelImageAtSpotES.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageAtSpotES.setLayout(new java.awt.BorderLayout());
        jPanelImageAtSpotES.add(jLabelImageAtSpotES, java.awt.BorderLayout.CENTER);

        btnAddImageAtSpotES.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageAtSpotES.setText("Choisir une image");
        btnAddImageAtSpotES.setBorderPainted(false);
        btnAddImageAtSpotES.setFocusPainted(false);
        btnAddImageAtSpotES.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageAtSpotES.setRequestFocusEnabled(false);
        // The ES at-spot button passes IMAGE_AT_SPOT_ES.
        btnAddImageAtSpotES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageAtSpotESActionPerformed(evt);
            }
        });
        jPanelImageAtSpotES.add(btnAddImageAtSpotES, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderES.add(jPanelImageAtSpotES);

        jPanelLabelTakeAwayES.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelTakeAwayES.setText("Image Emporter(ES)");
        jLabelTakeAwayES.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabelTakeAwayES.add(jLabelTakeAwayES);

        jPanelImageTypesOrderES.add(jPanelLabelTakeAwayES);

        jPanelImageTakeAwayES.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageTakeAwayES.setLayout(new java.awt.BorderLayout());
        jPanelImageTakeAwayES.add(jLabelImageTakeAwayES, java.awt.BorderLayout.CENTER);

        btnAddImageTakeAwayES.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageTakeAwayES.setText("Choisir une image");
        btnAddImageTakeAwayES.setBorderPainted(false);
        btnAddImageTakeAwayES.setFocusPainted(false);
        btnAddImageTakeAwayES.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageTakeAwayES.setRequestFocusEnabled(false);
        // The ES take-away button passes IMAGE_TAKE_AWAY_ES.
        btnAddImageTakeAwayES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageTakeAwayESActionPerformed(evt);
            }
        });
        jPanelImageTakeAwayES.add(btnAddImageTakeAwayES, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderES.add(jPanelImageTakeAwayES);

        jPanelTypeOrders.add(jPanelImageTypesOrderES);
        jPanelImageTypesOrderES.setBounds(0, 0, 900, 160);

        jPanelImageTypesOrderAR.setPreferredSize(new java.awt.Dimension(900, 160));
        jPanelImageTypesOrderAR.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanelLabelAtSpotAR.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelAtSpotAR.setText("Image Sur Place(AR)");
        jLabelAtSpotAR.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabelAtSpotAR.add(jLabelAtSpotAR);

        jPanelImageTypesOrderAR.add(jPanelLabelAtSpotAR);

        jPanelImageAtSpotAR.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageAtSpotAR.setLayout(new java.awt.BorderLayout());
        jPanelImageAtSpotAR.add(jLabelImageAtSpotAR, java.awt.BorderLayout.CENTER);

        btnAddImageAtSpotAR.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageAtSpotAR.setText("Choisir une image");
        btnAddImageAtSpotAR.setBorderPainted(false);
        btnAddImageAtSpotAR.setFocusPainted(false);
        btnAddImageAtSpotAR.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageAtSpotAR.setRequestFocusEnabled(false);
        // The AR at-spot button passes IMAGE_AT_SPOT_AR.
        btnAddImageAtSpotAR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageAtSpotARActionPerformed(evt);
            }
        });
        jPanelImageAtSpotAR.add(btnAddImageAtSpotAR, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderAR.add(jPanelImageAtSpotAR);

        jPanelLabeltakeAwayAR.setPreferredSize(new java.awt.Dimension(150, 160));

        jLabelTakeAwayAR.setText("Image Emporter(AR)");
        jLabelTakeAwayAR.setPreferredSize(new java.awt.Dimension(140, 30));
        jPanelLabeltakeAwayAR.add(jLabelTakeAwayAR);

        jPanelImageTypesOrderAR.add(jPanelLabeltakeAwayAR);

        jPanelImageTakeAwayAR.setPreferredSize(new java.awt.Dimension(280, 150));
        jPanelImageTakeAwayAR.setLayout(new java.awt.BorderLayout());
        jPanelImageTakeAwayAR.add(jLabelImageTakeAwayAR, java.awt.BorderLayout.CENTER);

        btnAddImageTakeAwayAR.setBackground(new java.awt.Color(129, 207, 224));
        btnAddImageTakeAwayAR.setText("Choisir une image");
        btnAddImageTakeAwayAR.setBorderPainted(false);
        btnAddImageTakeAwayAR.setFocusPainted(false);
        btnAddImageTakeAwayAR.setPreferredSize(new java.awt.Dimension(73, 40));
        btnAddImageTakeAwayAR.setRequestFocusEnabled(false);
        // The AR take-away button passes IMAGE_TAKE_AWAY_AR.
        btnAddImageTakeAwayAR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddImageTakeAwayARActionPerformed(evt);
            }
        });
        jPanelImageTakeAwayAR.add(btnAddImageTakeAwayAR, java.awt.BorderLayout.PAGE_END);

        jPanelImageTypesOrderAR.add(jPanelImageTakeAwayAR);

        jPanelTypeOrders.add(jPanelImageTypesOrderAR);
        jPanelImageTypesOrderAR.setBounds(0, 0, 900, 160);

        // Second tab, holding the type-order blocks.
        jTabbedParamsBorne.addTab("Image Type Commande", jPanelTypeOrders);

        jPanelMain.add(jTabbedParamsBorne);

        // jPanelMain becomes the scrolled view, so its 900x5230 preferred size sets the scroll
        // extent.
        jScrollPane2.setViewportView(jPanelMain);

        // CENTER lets the scroll pane take the whole panel.
        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnAddImageTakeAwayFRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageTakeAwayFRActionPerformed
        // The FR take-away button uses the key without a language suffix, so its file is
        // image_take_away.ext.
        addImageTakeAway(IMAGE_TAKE_AWAY);
    }//GEN-LAST:event_btnAddImageTakeAwayFRActionPerformed

    private void btnAddImageAtSpotFRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageAtSpotFRActionPerformed
        // The FR at-spot button uses the unsuffixed key. Its name field is image_at_spot_name.
        addImageAtSpot(IMAGE_AT_SPOT);
    }//GEN-LAST:event_btnAddImageAtSpotFRActionPerformed

    private void btnUpdateBackgroundMoment_ARActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpdateBackgroundMoment_ARActionPerformed
        // The background buttons go through addBackgroundMoment, which passes any key straight on
        // to addImage.
        addBackgroundMoment(BACKGROUND_MOMENT_AR);
    }//GEN-LAST:event_btnUpdateBackgroundMoment_ARActionPerformed

    private void btnAddImageAtSpotENActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageAtSpotENActionPerformed
        // The EN and later type-order handlers pass their language-suffixed key to the filtering
        // helper.
        addImageAtSpot(IMAGE_AT_SPOT_EN);
    }//GEN-LAST:event_btnAddImageAtSpotENActionPerformed

    private void btnAddImageTakeAwayENActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageTakeAwayENActionPerformed
        addImageTakeAway(IMAGE_TAKE_AWAY_EN);
    }//GEN-LAST:event_btnAddImageTakeAwayENActionPerformed

    private void btnAddImageAtSpotESActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageAtSpotESActionPerformed
        addImageAtSpot(IMAGE_AT_SPOT_ES);
    }//GEN-LAST:event_btnAddImageAtSpotESActionPerformed

    private void btnAddImageTakeAwayESActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageTakeAwayESActionPerformed
        addImageTakeAway(IMAGE_TAKE_AWAY_ES);
    }//GEN-LAST:event_btnAddImageTakeAwayESActionPerformed

    private void btnAddImageAtSpotARActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageAtSpotARActionPerformed
        addImageAtSpot(IMAGE_AT_SPOT_AR);
    }//GEN-LAST:event_btnAddImageAtSpotARActionPerformed

    private void btnAddImageTakeAwayARActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddImageTakeAwayARActionPerformed
        addImageTakeAway(IMAGE_TAKE_AWAY_AR);
    }//GEN-LAST:event_btnAddImageTakeAwayARActionPerformed

    private void btnUpdateBackgroundMoment_FRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpdateBackgroundMoment_FRActionPerformed
        // The FR background key keeps its _FR suffix, unlike the FR type-order keys.
        addBackgroundMoment(BACKGROUND_MOMENT_FR);
    }//GEN-LAST:event_btnUpdateBackgroundMoment_FRActionPerformed

    private void btnUpdateBackgroundMoment_ENActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpdateBackgroundMoment_ENActionPerformed
        addBackgroundMoment(BACKGROUND_MOMENT_EN);
    }//GEN-LAST:event_btnUpdateBackgroundMoment_ENActionPerformed

    private void btnUpdateBackgroundMoment_ESActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpdateBackgroundMoment_ESActionPerformed
        addBackgroundMoment(BACKGROUND_MOMENT_ES);
    }//GEN-LAST:event_btnUpdateBackgroundMoment_ESActionPerformed

    private void jBtnFRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnFRActionPerformed
        // Swaps both tabs to the FR blocks first, then marks FR as selected with (89, 171, 227)
        // and resets the others. The name fields and previews are untouched; only what is shown
        // changes.
        loadMomentPane("FR");
        loadPaneTypeOrder("FR");
        jBtnFR.setBackground(new Color(89, 171, 227));
        jBtnES.setBackground(new Color(129, 207, 224));
        jBtnAR.setBackground(new Color(129, 207, 224));
        jBtnEN.setBackground(new Color(129, 207, 224));

    }//GEN-LAST:event_jBtnFRActionPerformed

    private void jBtnENActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnENActionPerformed
        // Same order as the FR handler, with EN as the selected language.
        loadMomentPane("EN");
        loadPaneTypeOrder("EN");
        jBtnEN.setBackground(new Color(89, 171, 227));
        jBtnES.setBackground(new Color(129, 207, 224));
        jBtnAR.setBackground(new Color(129, 207, 224));
        jBtnFR.setBackground(new Color(129, 207, 224));

    }//GEN-LAST:event_jBtnENActionPerformed

    private void jBtnESActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnESActionPerformed
        // Same order as the FR handler, with ES as the selected language.
        loadMomentPane("ES");
        loadPaneTypeOrder("ES");
        jBtnES.setBackground(new Color(89, 171, 227));
        jBtnFR.setBackground(new Color(129, 207, 224));
        jBtnAR.setBackground(new Color(129, 207, 224));
        jBtnEN.setBackground(new Color(129, 207, 224));
    }//GEN-LAST:event_jBtnESActionPerformed

    private void jBtnARActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnARActionPerformed
        // Same order as the FR handler, with AR as the selected language.
        loadMomentPane("AR");
        loadPaneTypeOrder("AR");
        jBtnAR.setBackground(new Color(89, 171, 227));
        jBtnES.setBackground(new Color(129, 207, 224));
        jBtnFR.setBackground(new Color(129, 207, 224));
        jBtnEN.setBackground(new Color(129, 207, 224));
    }//GEN-LAST:event_jBtnARActionPerformed

    /**
     * Queues all of its work with Platform.runLater and returns at once. The chooser, the copy,
     * the resize, the field update and the preview refresh run later on the JavaFX thread.
     * Platform.runLater throws IllegalStateException if the JavaFX toolkit has not been started.
     */
    private void addImage(String name_image) {
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            // The filter label comes from LocalRes under "label.imagefiles". Only png, gif, jpg,
            // jpeg and bmp files are listed.
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"),
                    new String[]{"*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp"});
            fc.getExtensionFilters().add(extFilter);
            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            // A null directory leaves the choice to the chooser's default. After an accepted copy,
            // the parent of that file is reused by every instance.
            fc.setInitialDirectory(m_fCurrentDirectory);
            // Passing a null owner gives the dialog no parent window. It returns null on cancel,
            // and then nothing else happens.
            File file = fc.showOpenDialog(null);
            if (file != null) {
                // Size rule: a 1,500,000-byte file is accepted, while a 3,000,000-byte file goes
                // to the notification branch and nothing is copied.
                if (file.length() <= MAX_SIZE_FILE) {
                    // An IOException from directory creation, copying or resizing ends the step
                    // here. A failure in resizeImage comes after the name field is assigned, so
                    // the field is updated but the preview is not reloaded.
                    try {
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        // Takes everything after the last dot, keeping its case: "Logo.Final.PNG"
                        // gives "PNG". With no dot, lastIndexOf returns -1, so the whole name is
                        // used: "logo" gives a destination of image_at_spot.logo.
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            System.out.println("+++++++++++ path : " + path);
                            System.out.println("++++++++ name_image : " + name_image);
                            // Files go to images/logos under the user.home system property.
                            // commons-io forceMkdir creates any missing parent folders and throws
                            // IOException if it cannot.
                            File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            // The destination name is key plus extension: IMAGE_TAKE_AWAY_EN with
                            // "jpg" gives image_take_away_EN.jpg. Choosing again for the same key
                            // with the same extension overwrites that file.
                            File dest = new File(url + "/" + name_image + "." + ext);
                            if (!dest.exists()) {
                                // An empty file is created first when none exists. copyFile then
                                // writes the chosen file's contents into it.
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            // The folder is remembered only after a successful copy, so a refused
                            // or failed pick keeps the previous start folder.
                            m_fCurrentDirectory = file.getParentFile();
                            // Each branch stores "key.ext" in its name field, asks ImagesUtils to
                            // resize the copied file with "256", and reloads the preview, where
                            // loadImage first looks for the _256px name. A key with no branch,
                            // such as "image_loyalty", still gets its file copied, but no field or
                            // preview changes.
                            switch (name_image) {
                                case IMAGE_AT_SPOT:
                                    image_at_spot_name = IMAGE_AT_SPOT + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_at_spot_name), "256");
                                    loadImageAtSpot(IMAGE_AT_SPOT);
                                    break;
                                case IMAGE_TAKE_AWAY:
                                    image_take_away_name = IMAGE_TAKE_AWAY + "." + ext;
                                    System.out.println("+++++++ image_take_away_name ; " + image_take_away_name);
                                    imageutils.resizeImage(new File(url + "/" + image_take_away_name), "256");
                                    loadImageTakeAway(IMAGE_TAKE_AWAY);
                                    break;


                                case IMAGE_AT_SPOT_EN:
                                    image_at_spot_en_name = IMAGE_AT_SPOT_EN + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_at_spot_en_name), "256");
                                    loadImageAtSpot(IMAGE_AT_SPOT_EN);
                                    break;
                                case IMAGE_TAKE_AWAY_EN:
                                    image_take_away_en_name = IMAGE_TAKE_AWAY_EN + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_take_away_en_name), "256");
                                    loadImageTakeAway(IMAGE_TAKE_AWAY_EN);
                                    break;

                                case IMAGE_AT_SPOT_ES:
                                    image_at_spot_es_name = IMAGE_AT_SPOT_ES + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_at_spot_es_name), "256");
                                    loadImageAtSpot(IMAGE_AT_SPOT_ES);
                                    break;
                                case IMAGE_TAKE_AWAY_ES:
                                    image_take_away_es_name = IMAGE_TAKE_AWAY_ES + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_take_away_es_name), "256");
                                    loadImageTakeAway(IMAGE_TAKE_AWAY_ES);
                                    break;
                                case IMAGE_AT_SPOT_AR:
                                    image_at_spot_ar_name = IMAGE_AT_SPOT_AR + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_at_spot_ar_name), "256");
                                    loadImageAtSpot(IMAGE_AT_SPOT_AR);
                                    break;
                                case IMAGE_TAKE_AWAY_AR:
                                    image_take_away_ar_name = IMAGE_TAKE_AWAY_AR + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_take_away_ar_name), "256");
                                    loadImageTakeAway(IMAGE_TAKE_AWAY_AR);
                                    break;

                                case BACKGROUND_MOMENT_AR:
                                    image_background_moment_ar = BACKGROUND_MOMENT_AR + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_background_moment_ar), "256");
                                    loadImageBackgroundMoment(BACKGROUND_MOMENT_AR);
                                    break;

                                case BACKGROUND_MOMENT_FR:
                                    image_background_moment_fr = BACKGROUND_MOMENT_FR + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_background_moment_fr), "256");
                                    loadImageBackgroundMoment(BACKGROUND_MOMENT_FR);
                                    break;

                                case BACKGROUND_MOMENT_EN:
                                    image_background_moment_en = BACKGROUND_MOMENT_EN + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_background_moment_en), "256");
                                    loadImageBackgroundMoment(BACKGROUND_MOMENT_EN);
                                    break;

                                case BACKGROUND_MOMENT_ES:
                                    image_background_moment_es = BACKGROUND_MOMENT_ES + "." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_background_moment_es), "256");
                                    loadImageBackgroundMoment(BACKGROUND_MOMENT_ES);
                                    break;
                            }
                        }
                    } catch (IOException e) {
                    }
                } else {
                    // Shown instead of copying when the file is over MAX_SIZE_FILE. The fields and
                    // the previous preview stay as they were.
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);
                }
            }
        });
    }

    //Permet de charger et afficher un image dans panel.
    private void loadImage(JLabel labelImage, String path) throws IOException {
        // Derives the resized name first: "image_at_spot.png" gives "image_at_spot_256px.png". A
        // null path skips every step and leaves the label as it was.
        String resized_path = null;
        if (path != null) {
            // The regex strips only the final ".xxx". For a name without a dot it does not match,
            // and ext becomes the whole string, so "logo" gives "logo_256px.logo".
            String name = path.replaceFirst("[.][^.]+$", "");
            String ext = path.substring(path.lastIndexOf(".") + 1);
            resized_path = name + SIZE_256px + "." + ext;
        }
        File image = null;
        if (resized_path != null) {
            // Looked up under images/logos through FilerUtils, relative to whatever base that
            // helper uses.
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        // The unresized name is tried only when getFileFullPath returned null. If it returns a
        // File that does not exist, the exists check below fails and no icon is set.
        if (image == null && path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }

        if (image != null && image.exists()) {
            System.out.println("Image cest :" + image.getAbsolutePath());
            // ImageIO.read returns null when no installed reader accepts the file. Its IOException
            // propagates to the load helpers, which log it.
            Image img = ImageIO.read(image);

            if (img != null) {
                // Scales to a fixed 200x70 without keeping the aspect ratio, so a 512x512 logo is
                // drawn 200 wide and 70 high.
                Image newImg = img.getScaledInstance(200, 70, java.awt.Image.SCALE_SMOOTH);
                ImageIcon newImc = new ImageIcon(newImg);
                // Only this line changes the label. Every other path leaves the previous preview
                // in place.
                labelImage.setIcon(newImc);
            }
        }
    }

    /**
     * Maps an at-spot key to its preview label and name field. A key from another group matches no
     * case and does nothing. Any exception, including IOException from loadImage, is logged at
     * "severe" and not rethrown.
     */
    private void loadImageAtSpot(String image) {
        try {
            switch (image) {
                case IMAGE_AT_SPOT:
                    loadImage(jLabelImageAtSpotFR, image_at_spot_name);
                    break;
                case IMAGE_AT_SPOT_EN:
                    loadImage(jLabelImageAtSpotEN, image_at_spot_en_name);
                    break;
                case IMAGE_AT_SPOT_ES:
                    loadImage(jLabelImageAtSpotES, image_at_spot_es_name);
                    break;
                case IMAGE_AT_SPOT_AR:
                    loadImage(jLabelImageAtSpotAR, image_at_spot_ar_name);
                    break;

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Same mapping for the four take-away keys, with the same logging of failures.
     */
    private void loadImageTakeAway(String image) {
        try {
            switch (image) {
                case IMAGE_TAKE_AWAY:
                    loadImage(jLabelImageTakeAwayFR, image_take_away_name);
                    break;
                case IMAGE_TAKE_AWAY_EN:
                    loadImage(jLabelImageTakeAwayEN, image_take_away_en_name);
                    break;
                case IMAGE_TAKE_AWAY_ES:
                    loadImage(jLabelImageTakeAwayES, image_take_away_es_name);
                    break;
                case IMAGE_TAKE_AWAY_AR:
                    loadImage(jLabelImageTakeAwayAR, image_take_away_ar_name);
                    break;

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Passes on only the four at-spot keys, so any other string given here opens no chooser.
     */
    private void addImageAtSpot(String image) {
        switch (image) {
            case IMAGE_AT_SPOT:
                addImage(IMAGE_AT_SPOT);
                break;
            case IMAGE_AT_SPOT_EN:
                addImage(IMAGE_AT_SPOT_EN);
                break;
            case IMAGE_AT_SPOT_ES:
                addImage(IMAGE_AT_SPOT_ES);
                break;
            case IMAGE_AT_SPOT_AR:
                addImage(IMAGE_AT_SPOT_AR);
                break;
        }
    }

    /**
     * Passes on only the four take-away keys. Other strings are ignored.
     */
    private void addImageTakeAway(String image) {
        switch (image) {
            case IMAGE_TAKE_AWAY:
                addImage(IMAGE_TAKE_AWAY);
                break;
            case IMAGE_TAKE_AWAY_EN:
                addImage(IMAGE_TAKE_AWAY_EN);
                break;
            case IMAGE_TAKE_AWAY_ES:
                addImage(IMAGE_TAKE_AWAY_ES);
                break;
            case IMAGE_TAKE_AWAY_AR:
                addImage(IMAGE_TAKE_AWAY_AR);
                break;
        }
    }

    private void addImageLoyalty() {
        // Copies to images/logos/image_loyalty.ext. addImage has no branch for this key, so no
        // name field or preview is updated.
        addImage("image_loyalty");
    }

    //Permet de supprimer l'ancien image resizé
    private void deleteResizedImage(String path, String directory) {
        // Builds one candidate per suffix in listFinalSizes under images/<directory>/. For
        // "image_at_spot.png" and "logos" the candidates are image_at_spot_32px.png,
        // image_at_spot_64px.png and image_at_spot_256px.png. The filter calls exists on each
        // result, so getFileFullPath must not return null here.
        String name = path.replaceFirst("[.][^.]+$", "");
        String ext = path.substring(path.lastIndexOf(".") + 1);
        // Only existing candidates are deleted. A suffix listed twice gives the same file, which
        // no longer exists after the first delete and is then skipped.
        listFinalSizes.stream().map((textsize) -> m_FilerUtils.getFileFullPath("images/" + directory + "/" + name + textsize + "." + ext)).filter((image) -> (image.exists())).forEachOrdered((image) -> {
            image.delete();
        });
    }

    /**
     * Maps a background key to its preview label and name field. Failures are logged at "severe",
     * like the type-order loaders.
     */
    private void loadImageBackgroundMoment(String image) {
        try {
            switch (image) {
                case BACKGROUND_MOMENT_AR:
                    loadImage(jLabelBackgroundMoment_AR, image_background_moment_ar);
                    break;

                case BACKGROUND_MOMENT_FR:
                    loadImage(jLabelBackgroundMoment_FR, image_background_moment_fr);
                    break;

                case BACKGROUND_MOMENT_EN:
                    loadImage(jLabelBackgroundMoment_EN, image_background_moment_en);
                    break;
                case BACKGROUND_MOMENT_ES:
                    loadImage(jLabelBackgroundMoment_ES, image_background_moment_es);
                    break;

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void addBackgroundMoment(String type_moment) {
        // Unlike addImageAtSpot and addImageTakeAway, this does not filter the key: any string
        // reaches addImage.
        addImage(type_moment);
    }

    /**
     * Stores eight keys of the form background.<atspot|takeaway>[.<lang>].order.borne, with FR
     * using the form without a language part. A null name is saved as "", which
     * loadImagesTypeOrder treats like a missing value.
     */
    private void setImagesTypeOrder(AppConfig config) {
        if (image_at_spot_name == null) {
            image_at_spot_name = "";
        }
        // The FR at-spot name goes under the key without a language part, matching the unsuffixed
        // IMAGE_AT_SPOT file name.
        config.setProperty("background.atspot.order.borne", image_at_spot_name);
        if (image_take_away_name == null) {
            image_take_away_name = "";
        }
        config.setProperty("background.takeaway.order.borne", image_take_away_name);

        
        if (image_at_spot_en_name == null) {
            image_at_spot_en_name = "";
        }
        // The EN pair uses ".en." in the key, while its file name uses "_EN".
        config.setProperty("background.atspot.en.order.borne", image_at_spot_en_name);
        if (image_take_away_en_name == null) {
            image_take_away_en_name = "";
        }
        config.setProperty("background.takeaway.en.order.borne", image_take_away_en_name);
        
        if (image_at_spot_es_name == null) {
            image_at_spot_es_name = "";
        }
        config.setProperty("background.atspot.es.order.borne", image_at_spot_es_name);
        if (image_take_away_es_name == null) {
            image_take_away_es_name = "";
        }
        config.setProperty("background.takeaway.es.order.borne", image_take_away_es_name);
        
        if (image_at_spot_ar_name == null) {
            image_at_spot_ar_name = "";
        }
        config.setProperty("background.atspot.ar.order.borne", image_at_spot_ar_name);
        if (image_take_away_ar_name == null) {
            image_take_away_ar_name = "";
        }
        config.setProperty("background.takeaway.ar.order.borne", image_take_away_ar_name);
        
        
    }

    private void loadImagesTypeOrder(AppConfig config) {
        // Each field takes the config value even when it is null or empty. Only a non-empty value
        // triggers a preview load, so an empty value leaves the label's earlier icon.
        image_at_spot_name = config.getProperty("background.atspot.order.borne");
        if (image_at_spot_name != null && !image_at_spot_name.isEmpty()) {
            loadImageAtSpot(IMAGE_AT_SPOT);
        }
        image_take_away_name = config.getProperty("background.takeaway.order.borne");
        if (image_take_away_name != null && !image_take_away_name.isEmpty()) {
            loadImageTakeAway(IMAGE_TAKE_AWAY);
        }
        
        // EN at-spot and take-away follow the same read-then-maybe-load rule.
        image_at_spot_en_name = config.getProperty("background.atspot.en.order.borne");
        if (image_at_spot_en_name != null && !image_at_spot_en_name.isEmpty()) {
            loadImageAtSpot(IMAGE_AT_SPOT_EN);
        }
        image_take_away_en_name = config.getProperty("background.takeaway.en.order.borne");
        if (image_take_away_en_name != null && !image_take_away_en_name.isEmpty()) {
            loadImageTakeAway(IMAGE_TAKE_AWAY_EN);
        }
        
        // ES pair, same rule.
        image_at_spot_es_name = config.getProperty("background.atspot.es.order.borne");
        if (image_at_spot_es_name != null && !image_at_spot_es_name.isEmpty()) {
            loadImageAtSpot(IMAGE_AT_SPOT_ES);
        }
        image_take_away_es_name = config.getProperty("background.takeaway.es.order.borne");
        if (image_take_away_es_name != null && !image_take_away_es_name.isEmpty()) {
            loadImageTakeAway(IMAGE_TAKE_AWAY_ES);
        }
        
        // AR pair, same rule.
        image_at_spot_ar_name = config.getProperty("background.atspot.ar.order.borne");
        if (image_at_spot_ar_name != null && !image_at_spot_ar_name.isEmpty()) {
            loadImageAtSpot(IMAGE_AT_SPOT_AR);
        }
        image_take_away_ar_name = config.getProperty("background.takeaway.ar.order.borne");
        if (image_take_away_ar_name != null && !image_take_away_ar_name.isEmpty()) {
            loadImageTakeAway(IMAGE_TAKE_AWAY_AR);
        }
        
        
    }

    private void loadImagesBackgroundMoment(AppConfig config) {
        // Reads the four background.moment.<lang>.borne keys. As with the type-order names, only
        // non-empty values load a preview.
        image_background_moment_ar = config.getProperty("background.moment.ar.borne");
        if (image_background_moment_ar != null && !image_background_moment_ar.isEmpty()) {
            loadImageBackgroundMoment(BACKGROUND_MOMENT_AR);
        }

        image_background_moment_fr = config.getProperty("background.moment.fr.borne");
        if (image_background_moment_fr != null && !image_background_moment_fr.isEmpty()) {
            loadImageBackgroundMoment(BACKGROUND_MOMENT_FR);
        }

        image_background_moment_en = config.getProperty("background.moment.en.borne");
        if (image_background_moment_en != null && !image_background_moment_en.isEmpty()) {
            loadImageBackgroundMoment(BACKGROUND_MOMENT_EN);
        }

        image_background_moment_es = config.getProperty("background.moment.es.borne");
        if (image_background_moment_es != null && !image_background_moment_es.isEmpty()) {
            loadImageBackgroundMoment(BACKGROUND_MOMENT_ES);
        }

    }

    private void setBackgroundImageMoment(AppConfig config) {
        // Writes the four background keys, turning null fields into "". The same key names are
        // read back by loadImagesBackgroundMoment.
        if (image_background_moment_ar == null) {
            image_background_moment_ar = "";
        }
        config.setProperty("background.moment.ar.borne", image_background_moment_ar);
        if (image_background_moment_fr == null) {
            image_background_moment_fr = "";
        }
        config.setProperty("background.moment.fr.borne", image_background_moment_fr);
        if (image_background_moment_en == null) {
            image_background_moment_en = "";
        }
        config.setProperty("background.moment.en.borne", image_background_moment_en);
        if (image_background_moment_es == null) {
            image_background_moment_es = "";
        }
        config.setProperty("background.moment.es.borne", image_background_moment_es);
    }

    @Override
    public void activate() {

    }

    /**
     * Marked final because the constructor calls it, so a subclass cannot replace it while
     * construction is still running. It colors FR as selected and shows the FR block in both tabs.
     */
    public final void selectFirstLanguage() {
        jBtnFR.setBackground(new Color(89, 171, 227));
        jBtnES.setBackground(new Color(129, 207, 224));
        jBtnAR.setBackground(new Color(129, 207, 224));
        jBtnEN.setBackground(new Color(129, 207, 224));
        loadMomentPane("FR");
        loadPaneTypeOrder("FR");
    }

    public void loadMomentPane(String language) {
        // Removes every background block, then adds back only the chosen one. Under the null
        // layout it keeps the (0, 0, 900, 160) bounds set in initComponents.
        jPanelBackgroundMoment.removeAll();
        // Matching is exact and case-sensitive. "fr" or any unknown code leaves the tab empty.
        switch (language) {
            case "ES":
                jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_ES);
                break;
            case "FR":
                jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_FR);
                break;
            case "EN":
                jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_EN);
                break;
            case "AR":
                jPanelBackgroundMoment.add(jPanelBackgroundMomentProduct_AR);
                break;
        }
        // repaint clears the area of the removed block and validate lays out the container again.
        // Without them, the old block can stay on screen until something else triggers a redraw.
        jPanelBackgroundMoment.repaint();

        jPanelBackgroundMoment.validate();
    }

    public void loadPaneTypeOrder(String language) {
        // Same swap for the type-order tab: remove all, add the chosen language's block, then
        // redraw.
        jPanelTypeOrders.removeAll();
        // As with backgrounds, an unrecognized code leaves this tab empty.
        switch (language) {
            case "ES":
                jPanelTypeOrders.add(jPanelImageTypesOrderES);
                break;
            case "FR":
                jPanelTypeOrders.add(jPanelImageTypesOrderFR);
                break;
            case "EN":
                jPanelTypeOrders.add(jPanelImageTypesOrderEN);
                break;
            case "AR":
                jPanelTypeOrders.add(jPanelImageTypesOrderAR);
                break;
        }

        jPanelTypeOrders.repaint();

        jPanelTypeOrders.validate();
    }

    /**
     * Final for the same reason as selectFirstLanguage, since the constructor calls it. The path
     * starts with a slash, so getResource resolves it from the classpath root. The icon is scaled
     * to 70x40 and shown next to the button's existing text.
     */
    public final void resizeFlags(javax.swing.JButton jBtn, String iconPath) {
    ImageIcon originalIcon = new ImageIcon(getClass().getResource(iconPath));
    ImageIcon resizedIcon = new ImageIcon(originalIcon.getImage().getScaledInstance(70, 40, java.awt.Image.SCALE_SMOOTH));
    jBtn.setIcon(resizedIcon);
}
}
