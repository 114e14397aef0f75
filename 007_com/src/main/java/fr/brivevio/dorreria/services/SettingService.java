/*
 * Synchronises display settings, colours, images and home-screen media from remote JSON documents
 * into a local database and an application configuration. setSettingBorne(boolean) and
 * setSettings(boolean) each load appConfig, run their download methods, then save the
 * configuration and call initInfoSettingBorne. Each download method reads one JSON document: four
 * come from the Firebase service and one comes over HTTP, keyed by a SIRET. Known keys become
 * SettingBorne or SettingInfo rows, and a row is written only when it is not stored yet, is
 * strictly newer, or the sync is forced. Each written row also sets an appConfig property, and
 * media rows download a file under the user's home directory.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.dorreria.dao.entities.SettingBorne;
import fr.brivevio.dorreria.dao.entities.SettingInfo;
import fr.brivevio.dorreria.dao.impl.SettingBorneDao;
import fr.brivevio.dorreria.dao.impl.SettingInfoDao;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that holds the lookup tables tying remote JSON keys to local setting names, plus the
 * appConfig that every save path writes into. The instance and its tables are shared by all
 * callers of getInstance.
 */
public class SettingService {
    
    // Instance ====================================================================================
    private static SettingService m_instance;
    
    /**
     * DAO for SettingBorne rows. Settings, colours and media read from Firebase are looked up here
     * by name. The stored last_update decides whether an incoming value is newer.
     */
    private SettingBorneDao mSettingBorneDao;
    
    /**
     * DAO for SettingInfo rows. Only the HTTP path uses it: downloadSettings and the SettingInfo
     * overloads of saveSetting.
     */
    private SettingInfoDao mSettingInfoDao;

    /**
     * Copied from AppLocal.FRANCHISE_ID once, in the constructor. setSettingBorne(boolean) reads
     * AppLocal.FRANCHISE_ID directly for its guard, so a later change there is seen by that check
     * but not by this field.
     */
    private final String franchise_id;
    
    // Constantes ==================================================================================
    private final String URL_SETTINGS = "https://api-backoffice.pos-vendor.example/api/restos/findonecaisse/";
    /**
     * Keys of the borneparam object inside the parametre_borne document. The same strings become
     * SettingBorne names and select the appConfig property in saveSetting(SettingBorne, boolean).
     * Only keys also added to settingBorneMap are read.
     */
    private final String HIDE_NAME_CAT_BORNE = "cacher_noms_categories_borne";
    private final String NAME_FRANCHISE = "franchise_name";
    private final String HIDE_NAME_SUB_CAT_BORNE = "cacher_noms_sous_categories_borne";
    private final String HIDE_NAME_PRODUCT_BORNE = "cacher_noms_produits_borne";
    private final String HIDE_TYPE_COMMANDE = "cacher_type_commande";
    private final String HIDE_FOND_BLOC_PRICE = "cacher_fond_bloc_prix";
    private final String ING_BEFOR_OPTION = "mettre_ingredients_avant_options";
    private final String HIDE_BUTTON_PAGE_BORNE = "cacher_bouton_page_de_page_borne";
    private final String BARRE_LITTERAL = "barre_laterale";
    /**
     * The value is a position label such as Gauche. It is turned into a number through
     * mapPositions before it reaches the position.price property.
     */
    private final String PRICE_POSITION = "position_prix";
    /**
     * Stored in type.borne after lower-casing, so ABC and abc give the same property value.
     */
    private final String TYPE_BORNE = "type_borne";
    /**
     * Read from param_homeborne in both the parametre_borne and home_borne documents and stored
     * under the setting name type. An image value in any letter case is normalised to Image before
     * it reaches type.media.home.
     */
    private final String TYPE_MEDIA_HOME = "type";
    private final String FRANCHISE_NAME = "franchise_name";
    private final String RESIZE_IMG_WITH_FIXER = "resize_img_par_fixer";
    private final String IMP_COMMANDE_WITH = "imprimer_commande_avec";
    private final String IMP_DESCRIPTION_PRODUCT = "imprimer_description_produits";
    private final String PRINT_DESCRIPTION_PRODUCT_BORNE = "afficher_description_produits_borne";

    /**
     * More borneparam keys, each mapped to a hide or ingredient property in
     * saveSetting(SettingBorne, boolean) when listed in settingBorneMap.
     */
    private final String HIDE_INGREDIENT = "cacher_ingredients";
    private final String HIDE_INGREDIENT_SUB_PRODUCT = "cacher_ingredients_sous_produits";
    /**
     * Local setting names for downloaded media. Each name is also the base of the downloaded file
     * name. For example, logo_borne with a .png URL becomes ~/images/logos/logo_borne.png.
     * Language variants such as image_at_spot_fr are built on the same base.
     */
    private final String BACKGROUND_SUMMARY_ORDER = "background_summary_order";
    private final String BACKGROUND_CATALOG = "background_catalog";
    private final String VIDEO = "video";
    private final String BACKGROUND_TYPE = "background_type";
    private final String IMAGE_AT_SPOT = "image_at_spot";
    private final String IMAGE_TAKE_AWAY = "image_take_away";
    private final String LOGO_BORNE = "logo_borne";
    /**
     * Colour keys of the colors_borne document. They are listed in colorMap, decoded with
     * Color.decode in saveColor and, for most of them, written to a colour property.
     */
    private final String CATALOG_BACKGOUND_COLOR = "catalog_background_color";
    private final String BASKET_TEXT_COLOR = "basket_text_color";
    private final String PRICE_TEXT_COLOR = "price_text_color";
    private final String BORNE_COLOR2 = "borne_color2";
    private final String CATEGORY_TEXT_COLOR = "category_text_color";
    private final String ORDER_TYPE_TEXT_COLOR = "order_type_text_color";
    private final String CATALOG_TEXT_COLOR = "catalog_text_color";
    private final String BORNE_TEXT_COLOR = "borne_text_color";
    private final String BORNE_COLOR1 = "borne_color1";
    private final String ITEMS_TEXT_COLOR = "items_text_color";
    private final String ITEMS_BACKGOUND_COLOR = "items_background_color";
    private final String BACKGROUND_SUMMARY_ORDER_PROMO = "background_summary_order_promo";
    private final String BACKGROUND_VALID_ORDER = "background_valid_order";
    
    /**
     * Keys of the design_borne document. mediaMap turns each one into a local setting name:
     * imageAtspot becomes image_at_spot and Logo becomes logo_borne. These keys are
     * case-sensitive, so Logo must keep its capital letter.
     */
    private final String STR_WS_IMAGE_AT_SPOT = "imageAtspot";
    private final String STR_WS_BACKGROUND_CATALOG = "imageCatalog";
    private final String STR_WS_BACKGROUND_SUMMARY_ORDER = "imageSumorder";
    private final String STR_WS_BACKGROUND_TYPE = "imageType";
    private final String STR_WS_IMAGE_TAKE_AWAY = "imageTakeaway";
    private final String STR_WS_BACKGROUND_SUMMARY_ORDER_PROMO = "imageSumorderpromo";
    private final String STR_WS_BACKGROUND_VALID_ORDER = "imageValidorder";
    private final String STR_WS_LOGO_BORNE = "Logo";
    private final String STR_WS_VIDEO = "Video";
    /**
     * Field names inside each media object; image_url carries the file URL. Media objects in
     * design_borne are dated by a literal updated_at field. updatedAt is the field read from
     * param_homeborne, borneparam, the colors_borne root and the HTTP response.
     */
    private final String IMAGE_URL = "image_url";
    private final String NAME_IMAGE = "name";
    private final String UPDATEDAT = "updatedAt";

    /**
     * Maps each web-service key to its local setting name. A LinkedHashMap keeps insertion order,
     * so design_borne media are examined, queued and downloaded in the order the constructor puts
     * them.
     */
    private LinkedHashMap<String, String> mediaMap;
    
    private ArrayList<PhotoDispaly> HomemediaMapImage;

    /**
     * Keys of the home_borne and parametre_borne documents. param_homeborne carries updatedAt and
     * the home media type, and images_homeborne is an array of image objects. video_homeborne is
     * an array whose last element supplies video_url. borneparam holds the main settings.
     */
    private final String VIDEO_URL = "video_url";
    private final String VIDEO_NAME = "video_name";
    private final String BORNE_PARAM = "borneparam";
    private final String PARAM_HOMEBORNE = "param_homeborne";
    private final String IMAGES_HOMEBORNE = "images_homeborne";
    private final String VIDEO_HOMEBORNE = "video_homeborne";

    
    /**
     * Colour keys looked up at the root of colors_borne, examined in list order by
     * downloadColorsBorne.
     */
    private List<String> colorMap;
    
    /**
     * Keys looked up in the borneparam object. A key missing from this list is ignored even if
     * saveSetting(SettingBorne, boolean) has a case for it.
     */
    private List<String> settingBorneMap;
    
    /**
     * Keys looked up at the top level of the HTTP settings response. It holds only type_tarif.
     */
    private List<String> settingMap;

    /**
     * Configuration that every save path writes into. Only setSettings and
     * setSettingBorne(boolean) assign it, so the download and save methods expect one of them to
     * have run first. The written properties become persistent when those methods call save().
     */
    private AppConfig appConfig;
    
    /**
     * Price position labels mapped to numeric codes. The constructor fills it and
     * saveSetting(SettingBorne, boolean) reads it.
     */
    private LinkedHashMap<String, Integer> mapPositions;

    /**
     * The only key in settingMap. Its value is written to the tariff property.
     */
    private final String TYPE_TARIF = "type_tarif";

    /**
     * Stays null when FirebaseService.getInstance throws in the constructor. Each Firebase-based
     * download method would then throw on its first call through it. That exception is caught
     * inside the method, so the document is skipped and the error is logged.
     */
    private FirebaseService mFirebaseService = null;
    
    /**
     * borneparam key, stored in the images.type.order.transparent property.
     */
    private final String ARRIERE_PLAN_IMAGES_TYPE_COMMANDE_TRANSPARENTE = "arriere_plan_images_type_commande_transparente";
    
    /**
     * Names that downloadMediaBorne builds by adding an underscore and a language code to a media
     * name. Only these spellings have a case in downloadMedia. A variant with any other code is
     * still downloaded and stored, but sets no property.
     */
    private final String IMAGE_AT_SPOT_FR = "image_at_spot_fr";
    private final String IMAGE_AT_SPOT_AR = "image_at_spot_ar";
    private final String IMAGE_AT_SPOT_EN = "image_at_spot_en";
    private final String IMAGE_AT_SPOT_ES = "image_at_spot_es";
    private final String IMAGE_TAKE_AWAY_FR = "image_take_away_fr";
    private final String IMAGE_TAKE_AWAY_AR = "image_take_away_ar";
    private final String IMAGE_TAKE_AWAY_EN = "image_take_away_en";
    private final String IMAGE_TAKE_AWAY_ES = "image_take_away_es";
    
    /**
     * Colour keys added to colorMap. For the five keys handled by getNameSetting, an object value
     * may also carry isTransparent, which then becomes a hide_background_* setting.
     */
    private final String BG_COLOR_PRICE = "bg_color_price";
    private final String COLOR_SELECTED_CATEGORY = "color_selected_category";
    private final String BG_COLOR_TEXT_SUB_CATEGORIES = "bg_color_text_sub_categories";
    private final String BG_COLOR_IMAGE_SUB_CATEGORIES = "bg_color_image_sub_categories";
    private final String TEXT_COLOR_SUB_CATEGORIES = "text_color_sub_categories";
    private final String BG_COLOR_IMAGE_PRODUCT = "bg_color_image_product";
    private final String TEXT_COLOR_TOTAL_ORDER = "text_color_total_order";
    private final String BG_COLOR_CODE_PROMO = "bg_color_code_promo";
    private final String BG_COLOR_BUTTON_VALIDATION = "bg_color_button_validation";
    private final String BG_COLOR_TYPE_PAYMENT = "bg_color_type_payment";
    /**
     * Local names for the CB and counter icons. iconCB and iconCounter are their keys in
     * design_borne, linked through mediaMap.
     */
    private final String ICON_CB = "icon_cb";
    private final String ICON_COUNTER = "icon_counter";
    private final String STR_WS_ICON_CB = "iconCB";
    private final String STR_WS_ICON_COUNTER = "iconCounter";
    
    /**
     * Cancel-button colour keys and the next/previous icon names. The icons go through mediaMap
     * and downloadMedia like every other media.
     */
    private final String BG_COLOR_BUTTON_CANCEL = "bg_color_button_cancel";
    private final String TEXT_COLOR_BUTTON_CANCEL = "text_color_button_cancel";
    private final String STR_WS_ICON_NEXT = "iconNext";
    private final String STR_WS_ICON_PREVIOUS = "iconPrevious";
    private final String ICON_NEXT = "icon_next";
    private final String ICON_PREVIOUS = "icon_previous";   
    /**
     * Fields of a colour given as an object, for example {"color":"#112233","isTransparent":true}.
     * A colour may instead be a bare string, which carries no transparency flag.
     */
    private final String STR_COLOR = "color";
    private final String STR_IS_TRANSPARENT = "isTransparent";     
    /**
     * Settings created from isTransparent in colors_borne, not read from borneparam.
     * saveSetting(SettingBorne, boolean) maps each one to a hide.background property.
     * hide_background_price shares the hide.bg.price property with cacher_fond_bloc_prix.
     */
    private final String HIDE_BACKGROUND_IMAGE_PRODUCT = "hide_background_image_product"; 
    private final String HIDE_BACKGROUND_NAME_PRODUCT = "hide_background_name_product"; 
    private final String HIDE_BACKGROUND_IMAGE_SUB_CATEGORY = "hide_background_image_sub_category"; 
    private final String HIDE_BACKGROUND_NAME_SUB_CATEGORY = "hide_background_name_sub_category"; 
    private final String HIDE_BACKGROUND_PRICE = "hide_background_price"; 
    /**
     * design_borne keys whose local names are identical. Their language variants follow the same
     * name_code pattern as the other media.
     */
    private final String STR_WS_IMAGE_PRODUCT_MOMENT = "product_moment"; 
    private final String IMAGE_PRODUCT_MOMENT = "product_moment"; 
    private final String IMAGE_PRODUCT_MOMENT_FR = "product_moment_fr"; 
    private final String IMAGE_PRODUCT_MOMENT_AR = "product_moment_ar"; 
    private final String IMAGE_PRODUCT_MOMENT_EN = "product_moment_en"; 
    private final String IMAGE_PRODUCT_MOMENT_ES = "product_moment_es"; 
    /**
     * borneparam key, stored in the product.moment.advanced property.
     */
    private final String PRODUCT_MOMENT_ADVANCED = "product_moment_advanced";
    private final String STR_WS_BACKGROUND_TYPE_PAYMENT = "bg_type_payment";
    private final String BACKGROUND_TYPE_PAYMENT = "bg_type_payment";
    private final String BACKGROUND_TYPE_PAYMENT_FR = "bg_type_payment_fr";
    private final String BACKGROUND_TYPE_PAYMENT_AR = "bg_type_payment_ar";
    private final String BACKGROUND_TYPE_PAYMENT_EN = "bg_type_payment_en";
    private final String BACKGROUND_TYPE_PAYMENT_ES = "bg_type_payment_es";
    
    private final String BACKGROUND_CATALOG_FR = "background_catalog_fr";
    private final String BACKGROUND_CATALOG_AR = "background_catalog_ar";
    private final String BACKGROUND_CATALOG_EN = "background_catalog_en";
    private final String BACKGROUND_CATALOG_ES = "background_catalog_es";
    
    private final String STR_WS_IMAGE_INSERT_CARD = "image_insert_card";
    private final String IMAGE_INSERT_CARD = "image_insert_card";
    private final String IMAGE_INSERT_CARD_FR = "image_insert_card_fr";
    private final String IMAGE_INSERT_CARD_AR = "image_insert_card_ar";
    private final String IMAGE_INSERT_CARD_EN = "image_insert_card_en";
    private final String IMAGE_INSERT_CARD_ES = "image_insert_card_es";
    
    private final String STR_WS_IMAGE_VALID_ORDER_COUNTER = "image_valid_order_counter";
    private final String IMAGE_VALID_ORDER_COUNTER = "image_valid_order_counter";
    private final String IMAGE_VALID_ORDER_COUNTER_FR = "image_valid_order_counter_fr";
    private final String IMAGE_VALID_ORDER_COUNTER_AR = "image_valid_order_counter_ar";
    private final String IMAGE_VALID_ORDER_COUNTER_EN = "image_valid_order_counter_en";
    private final String IMAGE_VALID_ORDER_COUNTER_ES = "image_valid_order_counter_es";
    
    private final String STR_WS_IMAGE_VALID_ORDER_CB = "image_valid_order_cb";
    private final String IMAGE_VALID_ORDER_CB = "image_valid_order_cb";
    private final String IMAGE_VALID_ORDER_CB_FR = "image_valid_order_cb_fr";
    private final String IMAGE_VALID_ORDER_CB_AR = "image_valid_order_cb_ar";
    private final String IMAGE_VALID_ORDER_CB_EN = "image_valid_order_cb_en";
    private final String IMAGE_VALID_ORDER_CB_ES = "image_valid_order_cb_es";
    
    /**
     * The size comes from borneparam as an ordinary setting. The colour is a colorMap key, decoded
     * and converted in saveColor.
     */
    private final String SIZE_TEXT_NUMBER_ORDER_CB = "size_text_number_order_cb";
    private final String COLOR_TEXT_NUMBER_ORDER_CB = "color_text_number_order_cb";
    
    /**
     * Media stored in the background.items.later property, read from the imageItemsLater key of
     * design_borne.
     */
    private final String BACKGROUND_ITEMS_LATER = "background_items_later";
    private final String STR_WS_BACKGROUND_ITEMS_LATER = "imageItemsLater";
    
    // Constructeur ================================================================================
    private SettingService() {
        // Builds every key table used by the download methods. No code in the class modifies them
        // afterwards.
        mapPositions = new LinkedHashMap<>();
        mSettingBorneDao = new SettingBorneDao();
        mSettingInfoDao = new SettingInfoDao();
        HomemediaMapImage = new ArrayList<>();
        
        
        // The order of these puts decides the order in which design_borne media are queued and
        // downloaded. It matters where two media write the same property.
        mediaMap = new LinkedHashMap<>();
        mediaMap.put(STR_WS_IMAGE_AT_SPOT, IMAGE_AT_SPOT);
        mediaMap.put(STR_WS_BACKGROUND_CATALOG, BACKGROUND_CATALOG);
        mediaMap.put(STR_WS_BACKGROUND_SUMMARY_ORDER, BACKGROUND_SUMMARY_ORDER);
        mediaMap.put(STR_WS_BACKGROUND_TYPE, BACKGROUND_TYPE);
        mediaMap.put(STR_WS_IMAGE_TAKE_AWAY, IMAGE_TAKE_AWAY);
        mediaMap.put(STR_WS_BACKGROUND_SUMMARY_ORDER_PROMO, BACKGROUND_SUMMARY_ORDER_PROMO);
        mediaMap.put(STR_WS_BACKGROUND_VALID_ORDER, BACKGROUND_VALID_ORDER);
        mediaMap.put(STR_WS_LOGO_BORNE, LOGO_BORNE);
        mediaMap.put(STR_WS_ICON_CB, ICON_CB);
        mediaMap.put(STR_WS_ICON_COUNTER, ICON_COUNTER);
        mediaMap.put(STR_WS_ICON_NEXT, ICON_NEXT);
        mediaMap.put(STR_WS_ICON_PREVIOUS, ICON_PREVIOUS);
        mediaMap.put(STR_WS_IMAGE_PRODUCT_MOMENT, IMAGE_PRODUCT_MOMENT);
        mediaMap.put(STR_WS_BACKGROUND_TYPE_PAYMENT, BACKGROUND_TYPE_PAYMENT);
        mediaMap.put(STR_WS_IMAGE_INSERT_CARD, IMAGE_INSERT_CARD);
        mediaMap.put(STR_WS_IMAGE_VALID_ORDER_COUNTER, IMAGE_VALID_ORDER_COUNTER);
        mediaMap.put(STR_WS_IMAGE_VALID_ORDER_CB, IMAGE_VALID_ORDER_CB);
        mediaMap.put(STR_WS_BACKGROUND_ITEMS_LATER, BACKGROUND_ITEMS_LATER);
        
        // Colours are saved in this order. saveColorBorne handles them one at a time, so a value
        // that Color.decode rejects stops the colours listed after it.
        colorMap = new ArrayList<>();
        
        colorMap.add(CATALOG_BACKGOUND_COLOR);
        colorMap.add(BASKET_TEXT_COLOR);
        colorMap.add(PRICE_TEXT_COLOR);
        colorMap.add(BORNE_COLOR2);
        colorMap.add(CATEGORY_TEXT_COLOR);
        colorMap.add(ORDER_TYPE_TEXT_COLOR);
        colorMap.add(CATALOG_TEXT_COLOR);
        colorMap.add(BORNE_TEXT_COLOR);
        colorMap.add(BORNE_COLOR1);
        colorMap.add(ITEMS_TEXT_COLOR);
        colorMap.add(ITEMS_BACKGOUND_COLOR);
        colorMap.add(BG_COLOR_PRICE);
        colorMap.add(COLOR_SELECTED_CATEGORY);
        colorMap.add(BG_COLOR_TEXT_SUB_CATEGORIES);
        colorMap.add(BG_COLOR_TEXT_SUB_CATEGORIES);
        colorMap.add(BG_COLOR_IMAGE_SUB_CATEGORIES);
        colorMap.add(BG_COLOR_IMAGE_PRODUCT);
        colorMap.add(TEXT_COLOR_TOTAL_ORDER);
        colorMap.add(BG_COLOR_CODE_PROMO);
        colorMap.add(BG_COLOR_BUTTON_VALIDATION);
        colorMap.add(BG_COLOR_TYPE_PAYMENT);
        colorMap.add(BG_COLOR_BUTTON_CANCEL);
        colorMap.add(TEXT_COLOR_BUTTON_CANCEL);
        colorMap.add(TEXT_COLOR_SUB_CATEGORIES);
        colorMap.add(COLOR_TEXT_NUMBER_ORDER_CB);

        
        // Keys read from borneparam. Adding a key here and a case in saveSetting(SettingBorne,
        // boolean) is enough to sync a new setting.
        settingBorneMap = new ArrayList<>();
        
        settingBorneMap.add(HIDE_NAME_CAT_BORNE);
        settingBorneMap.add(TYPE_BORNE);
        settingBorneMap.add(HIDE_NAME_SUB_CAT_BORNE);
        settingBorneMap.add(HIDE_NAME_PRODUCT_BORNE);
        settingBorneMap.add(HIDE_TYPE_COMMANDE);
        settingBorneMap.add(HIDE_FOND_BLOC_PRICE);
        settingBorneMap.add(ING_BEFOR_OPTION);
        settingBorneMap.add(HIDE_BUTTON_PAGE_BORNE);
        settingBorneMap.add(BARRE_LITTERAL);
        settingBorneMap.add(PRICE_POSITION);
        settingBorneMap.add(RESIZE_IMG_WITH_FIXER);
        settingBorneMap.add(IMP_COMMANDE_WITH);
        settingBorneMap.add(IMP_DESCRIPTION_PRODUCT);
        settingBorneMap.add(PRINT_DESCRIPTION_PRODUCT_BORNE);
        settingBorneMap.add(HIDE_INGREDIENT);
        settingBorneMap.add(HIDE_INGREDIENT_SUB_PRODUCT);
        settingBorneMap.add(ARRIERE_PLAN_IMAGES_TYPE_COMMANDE_TRANSPARENTE);
        settingBorneMap.add(PRODUCT_MOMENT_ADVANCED);
        settingBorneMap.add(SIZE_TEXT_NUMBER_ORDER_CB);
        franchise_id = AppLocal.FRANCHISE_ID;
        // Labels from the remote price position. Droit and Droite both give 2. Lookup is
        // case-sensitive, so centre in lower case misses and falls back to the default 1 in
        // saveSetting.
        mapPositions.put("Gauche", 0);
        mapPositions.put("Centre", 1);
        mapPositions.put("Droit", 2);
        mapPositions.put("Droite", 2);
        
        settingMap = new ArrayList<>();
        
        settingMap.add(TYPE_TARIF);
        
        // A failure here is only logged. The object is still built, with a null service.
        try{
                mFirebaseService = FirebaseService.getInstance();
        }catch(Exception ex){
                Logger.getLogger(SettingService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    // Set/Get =====================================================================================
    public static SettingService getInstance() {
        // The first call builds the instance and every later call returns that same object.
        if (m_instance == null) {
            m_instance = new SettingService();
        }
        return m_instance;
    }
    
    // Méthodes ====================================================================================
    public SettingBorne save(SettingBorne mSettingBorne) {
        // Inserts a new SettingBorne row in its own transaction on the DAO's current session. With
        // no session factory nothing is written and the argument is returned unchanged. The return
        // value therefore does not show whether the row was stored.
        if (mSettingBorneDao.getSessionFactory() != null) {
            Session session = mSettingBorneDao.getSessionFactory().getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(mSettingBorne);
            tx.commit();
        }
        return mSettingBorne;
    }
    
    /**
     * Looks up the stored row by setting name. Callers treat null as "never stored"; otherwise
     * they compare last_update with the returned row.
     */
    public SettingBorne findByName(String media_name) {
        return mSettingBorneDao.findByName(media_name);
    }
    
    /**
     * Returns all stored SettingBorne rows through the DAO.
     */
    public List<SettingBorne> listMedia() {
        return mSettingBorneDao.list();
    }
    
    /**
     * Updates an existing row through the DAO. Callers first copy the stored row's id onto the
     * argument so that the update targets that row.
     */
    public void setLastUpdate(SettingBorne mSettingBorne) {
        mSettingBorneDao.setLastUpdate(mSettingBorne);
    }
    
    /**
     * Overload that syncs without forcing, so only new or strictly newer remote values are
     * applied.
     */
    public void setSettingBorne(){
        setSettingBorne(false);
    }
    
    /**
     * Syncs only the HTTP settings. appConfig is reloaded from the properties file first because
     * saveSetting(SettingInfo, boolean) writes into it. save() then persists the properties, and
     * initInfoSettingBorne is called last.
     */
    public void setSettings(boolean force_download) {
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        
        downloadSettings(force_download);
        
        appConfig.save();
        appConfig.initInfoSettingBorne();
        
    }
   
    /**
     * recuperate parramettre from firebase 
*/
public void downloadSettingsBorne(boolean force_download) {
        // Reads the parametre_borne document: settings come from borneparam and the home media
        // type from param_homeborne. Nothing happens when the document is null. Each part is
        // skipped when its updatedAt is missing or unparsable, because every row needs that
        // timestamp to compare with the stored one.
        try {
            // ******************************* Recuperate
            // param_borne ********************************
            JSONObject jsonParams = mFirebaseService.getJsonBySettingType("parametre_borne");
            System.out.println("jsonParams : " + jsonParams);
            if (jsonParams != null) {
                
                List<SettingBorne> settingsBorne = new ArrayList<>();
                
                // get borne param
                if (!jsonParams.isNull(BORNE_PARAM)) {
                    JSONObject jsonBorneParam = jsonParams.getJSONObject(BORNE_PARAM);
                    
                    // parseDate returns null for a bad date. That skips the whole borneparam block
                    // rather than saving rows without a timestamp.
                    Date last_update = jsonBorneParam.isNull(UPDATEDAT) ? null
                            : parseDate(jsonBorneParam.getString(UPDATEDAT));
                    
                    if (last_update != null) {
                        // Only keys in settingBorneMap are read. Absent or null keys are skipped,
                        // so a missing value leaves the stored one as it is.
                        for (String setting_name : settingBorneMap) {
                            if (!jsonBorneParam.isNull(setting_name)) {
                                String setting_value = null;
                                
                                // Obtenir l'objet sous forme générique (Object) pour vérifier son type
                                Object object_setting_value = jsonBorneParam.get(setting_name);
                                
                                // Values become text. A string stays as it is, a number goes
                                // through String.valueOf (3 becomes "3", 1.5 becomes "1.5"), and
                                // anything else goes through getBooleanValue (true gives yes,
                                // false gives no).
                                if (object_setting_value instanceof String) {
                                    setting_value = (String) object_setting_value;
                                } else if (object_setting_value instanceof Number) {
                                    setting_value = String.valueOf(object_setting_value);
                                } else {
                                    setting_value = getBooleanValue(object_setting_value);
                                }
                                
                                // An empty string is dropped, so sending "" cannot blank out a
                                // stored setting.
                                if (setting_value != null && !setting_value.isEmpty()) {
                                    SettingBorne msettingBorne = new SettingBorne();
                                    msettingBorne.setSetting_name(setting_name);
                                    msettingBorne.setSetting_value(setting_value);
                                    // Every row gets the block's single timestamp. When updatedAt
                                    // advances past a row's stored value, that row is rewritten
                                    // even if its own value did not change.
                                    msettingBorne.setLast_update(last_update.getTime());
                                    
                                    settingsBorne.add(msettingBorne);
                                }
                                
                            }
                            
                        }
                        
                    }
                    
                }
                
                // Home media type: the same rules as borneparam, except that the timestamp and
                // type both come from param_homeborne.
                if (!jsonParams.isNull(PARAM_HOMEBORNE)) {
                    System.out.println("param borne ****************");
                    JSONObject jsonBorneParamHome = jsonParams.getJSONObject(PARAM_HOMEBORNE);
                    
                    Date last_update = jsonBorneParamHome.isNull(UPDATEDAT) ? null
                            : parseDate(jsonBorneParamHome.getString(UPDATEDAT));
                    
                    if (last_update != null && !jsonBorneParamHome.isNull(TYPE_MEDIA_HOME)) {
                        
                        String setting_value_typeBorne = jsonBorneParamHome.getString(TYPE_MEDIA_HOME);
                        if (setting_value_typeBorne != null && !setting_value_typeBorne.isEmpty()) {
                            SettingBorne msettingTypeBorne = new SettingBorne();
                            msettingTypeBorne.setSetting_name(TYPE_MEDIA_HOME);
                            msettingTypeBorne.setSetting_value(setting_value_typeBorne);
                            msettingTypeBorne.setLast_update(last_update.getTime());
                            // Applied at once, with force_save taken from
                            // AppLocal.FORCE_DOWNLOAD_MEDIA_BORNE, so that flag rewrites the row
                            // even when it is not newer. The row is also added to the list saved
                            // below.
                            setSettingBorne(msettingTypeBorne, AppLocal.FORCE_DOWNLOAD_MEDIA_BORNE, false);
                            settingsBorne.add(msettingTypeBorne);
                        }
                    }
                    
                }
                // Saves the collected rows. Each one is inserted or updated by setSettingBorne's
                // rule, with force_download passed through.
                saveSettingBorne(settingsBorne, force_download);
                
            }
            
        } catch (Exception ex) {
            // Any exception ends the method after logging, for example borneparam not being a JSON
            // object. Rows from this run are not saved because saving happens only at the end,
            // except for the home type row applied earlier.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        
    }
    /**
     * Applies each row with force_save off. force_download can still force an update of rows that
     * already exist.
     */
    private void saveSettingBorne(List<SettingBorne> settingsBorne, boolean force_download) {
        if (settingsBorne != null && !settingsBorne.isEmpty()) {
            for (SettingBorne settingBorne : settingsBorne) {
                setSettingBorne(settingBorne, false, force_download);
            }
        }
    }
    
    /**
     * Insert-or-update rule for SettingBorne settings. A row not yet stored is always inserted. A
     * stored row is replaced only when forced or when the remote last_update is strictly larger:
     * stored 1000 with remote 1000 is skipped, while remote 1001 is updated. The stored id is
     * copied first so the update hits the existing row.
     */
    private void setSettingBorne(SettingBorne settingBorne, boolean force_save, boolean force_download) {
        SettingBorne localSetting = findByName(settingBorne.getSetting_name());
        
        if (localSetting == null) {
            saveSetting(settingBorne, false);
        } else {
            if (force_save || force_download || settingBorne.getLast_update() > localSetting.getLast_update()) {
                settingBorne.setId(localSetting.getId());
                saveSetting(settingBorne, true);
            }
        }
    }
    
    /**
     * Persists the row, then copies its value into the matching appConfig property. Only rows
     * actually written reach this point, so an unchanged setting keeps the property value saved in
     * an earlier run.
     */
    private void saveSetting(SettingBorne settingBorne, boolean exist_setting) {
        if (exist_setting) {
            setLastUpdate(settingBorne);
        } else {
            save(settingBorne);
        }
        
        String value = settingBorne.getSetting_value();
        System.out.println("value : " + value);
        System.out.println("settingBorne.getSetting_name() : " + settingBorne.getSetting_name());
        // A name with no case below is stored in the database but sets no property.
        if (value != null) {
            switch (settingBorne.getSetting_name()) {
                case HIDE_NAME_CAT_BORNE:
                appConfig.setProperty("hide.name.categories", value);
                break;
                case HIDE_NAME_SUB_CAT_BORNE:
                appConfig.setProperty("hide.name.sub.categories", value);
                break;
                case HIDE_NAME_PRODUCT_BORNE:
                appConfig.setProperty("hide.name.products", value);
                break;
                case HIDE_TYPE_COMMANDE:
                appConfig.setProperty("hide.message.type.order", value);
                break;
                case HIDE_FOND_BLOC_PRICE:
                appConfig.setProperty("hide.bg.price", value);
                break;
                case ING_BEFOR_OPTION:
                appConfig.setProperty("first.ingredient", value);
                break;
                case HIDE_BUTTON_PAGE_BORNE:
                appConfig.setProperty("hide.footer.home", value);
                break;
                case BARRE_LITTERAL:
                System.out.println("value :BARRE_LITTERAL  " + value);

                appConfig.setProperty("lateral.bar", value);
                break;
                case PRICE_POSITION:
                // Maps the label through mapPositions: Gauche gives 0, Centre gives 1, Droit or
                // Droite gives 2. Any other value, including a different letter case, becomes 1.
                String position_price = mapPositions.get(value) != null ? String.valueOf(mapPositions.get(value)) : "1";
                appConfig.setProperty("position.price", position_price);
                break;
                case TYPE_BORNE:
                appConfig.setProperty("type.borne", value.toLowerCase());
                break;
                case RESIZE_IMG_WITH_FIXER:
                appConfig.setProperty("dimension.fixed", value);
                break;
                case IMP_COMMANDE_WITH:
                appConfig.setProperty("printed.code", value);
                break;
                case IMP_DESCRIPTION_PRODUCT:
                appConfig.setProperty("print.description", value);
                break;
                case PRINT_DESCRIPTION_PRODUCT_BORNE:
                appConfig.setProperty("show.description", value);
                break;
                case HIDE_INGREDIENT:
                appConfig.setProperty("hide.ingredients.borne", value);
                break;
                case HIDE_INGREDIENT_SUB_PRODUCT:
                appConfig.setProperty("hide.sub.product.ingredients.borne", value);
                break;
                case TYPE_MEDIA_HOME:

                // "image" in any letter case becomes Image. Other values, such as video, pass
                // through unchanged.
                value = value.equalsIgnoreCase("image") ? "Image" : value;

                appConfig.setProperty("type.media.home", value);
                break;
                case ARRIERE_PLAN_IMAGES_TYPE_COMMANDE_TRANSPARENTE:
                appConfig.setProperty("images.type.order.transparent", value);
                break;
                case HIDE_BACKGROUND_NAME_PRODUCT:
                appConfig.setProperty("hide.background.name.products", value);
                break;
                case HIDE_BACKGROUND_IMAGE_PRODUCT:
                appConfig.setProperty("hide.background.products", value);
                break;
                case HIDE_BACKGROUND_NAME_SUB_CATEGORY:
                appConfig.setProperty("hide.background.name.sub.categories", value);
                break;
                case HIDE_BACKGROUND_IMAGE_SUB_CATEGORY:
                appConfig.setProperty("hide.background.image.sub.categories", value);
                break;
                // Writes the same property as cacher_fond_bloc_prix. setSettingBorne(boolean)
                // processes colours before parametre_borne, so when both are written in one run
                // the parametre_borne value is the one left.
                case HIDE_BACKGROUND_PRICE:
                appConfig.setProperty("hide.bg.price", value);
                break;
                case PRODUCT_MOMENT_ADVANCED:
                appConfig.setProperty("product.moment.advanced", value);
                break;
                case SIZE_TEXT_NUMBER_ORDER_CB:
                appConfig.setProperty("size.text.number.order.cb", value);
                break;
            }
        }
    }
    
    /**
     * Reads colors_borne and builds two lists: colour rows named after each colour key, and
     * hide_background_* rows derived from isTransparent. Both lists need the document's updatedAt;
     * without it they stay empty and nothing is saved. Colours are saved before the derived
     * settings.
     */
    public void downloadColorsBorne(boolean force_download) {
        try {
            JSONObject jsonColors = mFirebaseService.getJsonBySettingType("colors_borne");
            // get color param
            
            if (jsonColors != null && !jsonColors.toString().trim().isEmpty()) {
                // The document is parsed again from its own text, giving a separate JSONObject to
                // read from.
                JSONObject jsonResponse = new JSONObject(jsonColors.toString());
                List<SettingBorne> colorsBorne = new ArrayList<>();
                List<SettingBorne> settingsBorne = new ArrayList<>();
                
                Date last_update = jsonResponse.isNull(UPDATEDAT) ? null
                        : parseDate(jsonResponse.getString(UPDATEDAT));
                
                if (last_update != null) {
                    for (String color_name : colorMap) {
                        if (!jsonResponse.isNull(color_name)) {
                            Object objectColor = jsonResponse.get(color_name);
                            String color_value = null;
                            
                            // Vérifier si c'est un String (TEXT_COLOR) ou un objet JSON (autres couleurs)
                            
                            if (objectColor instanceof java.lang.String) {
                                color_value = jsonResponse.getString(color_name);
                            } else {
                                JSONObject colorJson = jsonResponse.getJSONObject(color_name);
                                if (!colorJson.isNull(STR_COLOR)) {
                                    color_value = colorJson.getString(STR_COLOR);
                                }
                                if (!colorJson.isNull(STR_IS_TRANSPARENT)) {
                                    boolean isTransparent = colorJson.getBoolean(STR_IS_TRANSPARENT);
                                    // For example, bg_color_price
                                    // {"color":"#FF0000","isTransparent":true} yields the colour
                                    // row bg_color_price=#FF0000 and the setting
                                    // hide_background_price=yes.
                                    String setting_value = getBooleanValue(isTransparent);
                                    String nameSetting = getNameSetting(color_name);
                                    // Colour keys outside getNameSetting's five cases give null
                                    // here, so their isTransparent flag is ignored.
                                    if (nameSetting != null && !nameSetting.isEmpty()) {
                                        SettingBorne mcolorBorne = new SettingBorne();
                                        mcolorBorne.setSetting_name(nameSetting);
                                        mcolorBorne.setSetting_value(setting_value);
                                        mcolorBorne.setLast_update(last_update.getTime());
                                        
                                        settingsBorne.add(mcolorBorne);
                                        
                                    }
                                    
                                }
                                
                            }
                            // An object with no color field, or an empty string, produces no
                            // colour row. Its transparency row may still be saved.
                            if (color_value != null && !color_value.isEmpty()) {
                                SettingBorne mcolorBorne = new SettingBorne();
                                mcolorBorne.setSetting_name(color_name);
                                mcolorBorne.setSetting_value(color_value);
                                mcolorBorne.setLast_update(last_update.getTime());
                                
                                colorsBorne.add(mcolorBorne);
                            }
                            
                        }
                        
                    }
                    
                }
                
                // Colours are saved first, then transparency settings. An exception from one
                // colour, such as a value Color.decode rejects, reaches the catch below, so the
                // remaining colours and all the transparency rows are skipped.
                saveColorBorne(colorsBorne, force_download);
                saveSettingBorne(settingsBorne, force_download);
            }
            
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Maps the five colour keys that support transparency to their hide setting name. It returns
     * null for null or for any other key, and callers skip a null name.
     */
    private String getNameSetting(String color_name) {
        String nameSetting = null;
        if (color_name != null) {
            switch (color_name) {
                case BG_COLOR_TEXT_SUB_CATEGORIES:
                nameSetting = HIDE_BACKGROUND_NAME_SUB_CATEGORY;
                break;
                case BG_COLOR_IMAGE_SUB_CATEGORIES:

                nameSetting = HIDE_BACKGROUND_IMAGE_SUB_CATEGORY;
                break;
                
                case BG_COLOR_IMAGE_PRODUCT:
                nameSetting = HIDE_BACKGROUND_IMAGE_PRODUCT;
                break;
                case ITEMS_BACKGOUND_COLOR:
                nameSetting = HIDE_BACKGROUND_NAME_PRODUCT;
                break;
                case BG_COLOR_PRICE:
                nameSetting = HIDE_BACKGROUND_PRICE;
                break;
            }
        }
        return nameSetting;
    }
    
    /**
     * Same insert-or-update rule as setSettingBorne, but without a force_save flag. New rows are
     * inserted. Stored rows are replaced only when force_download is set or the remote last_update
     * is strictly larger, after copying the stored id.
     */
    private void saveColorBorne(List<SettingBorne> colorsBorne, boolean force_download) {
        if (colorsBorne != null && !colorsBorne.isEmpty()) {
            for (SettingBorne colorBorne : colorsBorne) {
                SettingBorne localSColor = findByName(colorBorne.getSetting_name());
                if (localSColor == null) {
                    saveColor(colorBorne, false);
                } else if (force_download || colorBorne.getLast_update() > localSColor.getLast_update()) {
                    colorBorne.setId(localSColor.getId());
                    saveColor(colorBorne, true);
                }
            }
        }
    }
    
    /**
     * Persists the colour row, then decodes its text with Color.decode. That accepts forms such as
     * #RRGGBB, 0xRRGGBB or a plain decimal number; other text throws NumberFormatException, which
     * propagates to downloadColorsBorne.
     */
    private void saveColor(SettingBorne settingColor, boolean exist_color) {
        if (exist_color) {
            setLastUpdate(settingColor);
        } else {
            save(settingColor);
        }
        
        Color color = Color.decode(settingColor.getSetting_value());
        if (color != null) {
            // The property receives the text ColorUtils produces from the decoded Color, not the
            // raw value received.
            String color_text = ColorUtils.getColorText(color);
            // catalog_background_color has no case, so it is stored in the database but sets no
            // property.
            switch (settingColor.getSetting_name()) {
                case BASKET_TEXT_COLOR:
                
                appConfig.setProperty("text.color.basket", color_text);
                break;
                case PRICE_TEXT_COLOR:
                appConfig.setProperty("text.color.price", color_text);
                break;
                case BORNE_COLOR2:
                appConfig.setProperty("color_light.borne", color_text);
                break;
                case CATEGORY_TEXT_COLOR:
                appConfig.setProperty("text.color.categories", color_text);
                break;
                case ORDER_TYPE_TEXT_COLOR:
                appConfig.setProperty("color.type.order", color_text);
                break;
                case BORNE_TEXT_COLOR:
                appConfig.setProperty("fond.color.borne", color_text);
                break;
                
                case BORNE_COLOR1:
                appConfig.setProperty("color.borne", color_text);
                break;
                
                case ITEMS_TEXT_COLOR:
                appConfig.setProperty("text.color.items", color_text);
                break;
                case ITEMS_BACKGOUND_COLOR:
                appConfig.setProperty("bg.color.items", color_text);
                break;
                case BG_COLOR_PRICE:
                appConfig.setProperty("bg.color.price", color_text);
                break;
                case COLOR_SELECTED_CATEGORY:
                appConfig.setProperty("color.selected.category", color_text);
                break;
                case BG_COLOR_TEXT_SUB_CATEGORIES:
                appConfig.setProperty("bg.color.text.sub.categories", color_text);
                break;
                case BG_COLOR_IMAGE_SUB_CATEGORIES:
                appConfig.setProperty("bg.color.image.sub.categories", color_text);
                break;
                case TEXT_COLOR_SUB_CATEGORIES:
                appConfig.setProperty("text.color.sub.categories", color_text);
                break;
                case BG_COLOR_IMAGE_PRODUCT:
                appConfig.setProperty("bg.color.image.product", color_text);
                break;
                case TEXT_COLOR_TOTAL_ORDER:
                appConfig.setProperty("text.color.total.order", color_text);
                break;
                case BG_COLOR_CODE_PROMO:
                appConfig.setProperty("bg.color.code.promo", color_text);
                break;
                case BG_COLOR_BUTTON_VALIDATION:
                appConfig.setProperty("bg.color.button.validation", color_text);
                break;
                case BG_COLOR_TYPE_PAYMENT:
                appConfig.setProperty("bg.color.type.payment", color_text);
                break;
                case BG_COLOR_BUTTON_CANCEL:
                appConfig.setProperty("bg.color.button.cancel", color_text);
                break;
                case TEXT_COLOR_BUTTON_CANCEL:
                appConfig.setProperty("text.color.button.cancel", color_text);
                break;
                case COLOR_TEXT_NUMBER_ORDER_CB:
                appConfig.setProperty("color.text.number.order.cb", color_text);
                break;
            }
        }
    }
    
    /**
     * Reads design_borne and queues one row for each media key present with an image_url, plus one
     * for each language sub-object that has its own image_url. The rows are then passed to
     * downloadMedias. A missing or null key instead removes the local media when
     * AppLocal.SYNCHRO_PARAM_FIREBASE is set. Each media item carries its own updated_at, unlike
     * the other documents.
     */
    public void downloadMediaBorne(boolean force_download) {
        System.out.println("download media borne *******************");

        try {
            
            // ******************************* Recuperate design_borne
            // ********************************
            JSONObject jsonHomeBorne = mFirebaseService.getJsonBySettingType("design_borne");
            
            List<String> existedDesign = new ArrayList<>();
            
            if (jsonHomeBorne != null) {
                String design_borne = jsonHomeBorne.toString();
                if (design_borne != null && !design_borne.trim().isEmpty()) {
                    List<SettingBorne> mediasBorne = new ArrayList<>();
                    
                    // Keys are visited in mediaMap order. design_borne keys that are not in
                    // mediaMap are never read.
                    for (String name_media : mediaMap.keySet()) {
                        if (!jsonHomeBorne.isNull(name_media)) {
                            SettingBorne mSettingBorne = new SettingBorne();
                            if (mediaMap.get(
                                name_media) != null) {
                                    mSettingBorne.setSetting_name(
                                        mediaMap.get(
                                        name_media));
                                    }
                                    
                                    // A present key must hold a JSON object. Any other type throws
                                    // and ends the method before downloadMedias runs, so no media
                                    // from this run are downloaded.
                                    JSONObject jsonMedia = jsonHomeBorne.getJSONObject(name_media);
                                    if (!jsonMedia.isNull(IMAGE_URL)) {
                                        mSettingBorne.setSetting_value(jsonMedia.getString(IMAGE_URL));
                                        
                                        Date last_update = jsonMedia.isNull("updated_at") ? null
                                        : parseDate(jsonMedia.getString("updated_at"));
                                        // A missing date gives 0. The row is still inserted when
                                        // new, but a stored row is then replaced only when the
                                        // sync is forced.
                                        mSettingBorne.setLast_update(last_update != null ? last_update.getTime() : 0);
                                        
                                        mediasBorne.add(mSettingBorne);
                                    }
                                    // For each language code c with its own image_url, a row named
                                    // <media name>_c is queued, for example image_at_spot_fr. The
                                    // base image_url check does not gate this loop, so variants
                                    // are queued even when the base object has no image_url.
                                    for (String code_language : AppLocal.CODE_LANGUAGES.values()) {
                                        if (!jsonMedia.isNull(code_language)) {
                                            JSONObject jsonMediaByLanguage = jsonMedia.getJSONObject(code_language);
                                            if (!jsonMediaByLanguage.isNull(IMAGE_URL)) {
                                                SettingBorne mSettingBorneByLanguage = new SettingBorne();
                                                if (mediaMap.get(name_media) != null) {
                                                    mSettingBorneByLanguage.setSetting_name(
                                                        mediaMap.get(
                                                        name_media)
                                                        +
                                                        "_" + code_language);
                                                    }
                                                    mSettingBorneByLanguage.setSetting_value(jsonMediaByLanguage.getString(IMAGE_URL));
                                                    
                                                    Date last_update = jsonMediaByLanguage.isNull("updated_at") ? null
                                                    : parseDate(jsonMediaByLanguage.getString("updated_at"));
                                                    mSettingBorneByLanguage.setLast_update(last_update != null ? last_update.getTime() : 0);
                                                    
                                                    mediasBorne.add(mSettingBorneByLanguage);
                                                }
                                            }
                                        }
                                    } else {
                                        
                                        // The remote no longer provides this media. The code
                                        // deletes local files whose names start with the setting
                                        // name, then the photo record of that name. Matching is by
                                        // prefix, so removing image_at_spot also removes
                                        // image_at_spot_fr files.
                                        if (AppLocal.SYNCHRO_PARAM_FIREBASE) {
                                            existedDesign.add(mediaMap.get(name_media));
                                            // Same folder that downloadMedia writes into.
                                            File directory = new File(new File(
                                                System.getProperty("user.home")), "images/logos/");
                                                DeleteFilesByName(mediaMap.get(
                                                    name_media),
                                                    directory);
                                                    AppLocal.dlSales.deletePhotoByName(mediaMap.get(
                                                        name_media));
                                                    }
                                                    
                                                }
                                                
                                                    }
                                                // Downloads start only after the whole document has
                                                // been scanned and queued.
                                                downloadMedias(mediasBorne, force_download);
                                                
                                            }
                                        }

                                        
                                    } catch (Exception ex) {
                                        Logger.getLogger(SettingService.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                                    }
                
                }
                
                /**
                 * Insert-or-update for each media. A media missing locally is downloaded and
                 * inserted; a stored one is downloaded again only when forced or strictly newer.
                 * Rows are handled in queue order, with each base media ahead of its language
                 * variants.
                 */
                private void downloadMedias(List<SettingBorne> mediasBorne, boolean force_download) {
                    if (mediasBorne != null && !mediasBorne.isEmpty()) {
                        for (SettingBorne mediaBorne : mediasBorne) {
                            SettingBorne localMedia = findByName(mediaBorne.getSetting_name());
                            if (localMedia == null) {
                                downloadMedia(mediaBorne, false, appConfig);
                            } else if (force_download || mediaBorne.getLast_update() > localMedia.getLast_update()) {
                                mediaBorne.setId(localMedia.getId());
                                downloadMedia(mediaBorne, true, appConfig);
                            }
                        }
                    }
                }
                
                /**
                 * Downloads one media into ~/images/logos/<setting name>.<ext> and points the
                 * matching property at that file name. The database row is written only after
                 * copyURLToFile succeeds. A failed download therefore leaves the stored timestamp
                 * unchanged, and the next sync tries again.
                 */
                private void downloadMedia(SettingBorne mediaBorne, boolean exist_media, AppConfig appConfig) {
                    try {
                        System.out.println("++++++++++++++++DownloadMediaCaisse()");

                        // The extension comes from the URL path. For example,
                        // .../logo.png?alt=media gives png.
                        String ext = getExtention(mediaBorne.getSetting_value());
                        System.out.println("++++++++++++++++++ext" + ext);

                        // forceMkdir creates the folder and any missing parents, and does nothing
                        // if it already exists.
                        File directory = new File(new File(
                            System.getProperty("user.home")), "images/logos");
                            
                        // If directory does not exists, create it
                        FileUtils.forceMkdir(
                            directory);
                            String url = directory.getPath();
                            File dest = new File(
                                url + "/" + mediaBorne.getSetting_name() + "." + ext);
                                
                                // Existing files starting with this name are deleted first, so
                                // changing extension (logo_borne.jpg to logo_borne.png) leaves no
                                // stale file. Longer names beginning with it also match, such as
                                // image_at_spot_fr.png when the base name is image_at_spot.
                                DeleteFilesByName(
                                    mediaBorne.getSetting_name(),
                                    directory);
                                    // copyURLToFile creates or overwrites the file itself; this
                                    // only makes an empty file exist beforehand.
                                    if (!dest.exists()) {
                                        dest.createNewFile();
                                    }
                                    // The copy happens before the row is written. If it throws,
                                    // the catch below skips the save and the property update.
                                    FileUtils.copyURLToFile(
                                        new URL(mediaBorne.getSetting_value()),
                                        dest);
                                        if (exist_media) {
                                            setLastUpdate(
                                                mediaBorne);
                                                
                                            } else {
                                                save(
                                                    mediaBorne);
                                                }
                                                
                                                // Several base names write the same property as
                                                // their _fr variant; for example, image_at_spot and
                                                // image_at_spot_fr both set
                                                // background.atspot.order.borne. Whichever is
                                                // processed last wins, and in queue order that is
                                                // the _fr variant when both are downloaded in one
                                                // run.
                                                switch (mediaBorne.getSetting_name()) {
                                                    
                                                    case BACKGROUND_CATALOG:
                                                    appConfig.setProperty(
                                                        "catalog.background",
                                                        dest.getName());
                                                        break;
                                                        
                                                        case BACKGROUND_SUMMARY_ORDER:
                                                        appConfig.setProperty(
                                                            "background.summary.order.borne",
                                                            dest.getName());
                                                        break;
                                                        case BACKGROUND_TYPE:
                                                        appConfig.setProperty(
                                                            "background.type.order.borne",
                                                            dest.getName());
                                                            break;
                                                            case IMAGE_AT_SPOT:
                                                            appConfig.setProperty(
                                                                "background.atspot.order.borne",
                                                                dest.getName());
                                                                break;
                                                            case IMAGE_AT_SPOT_FR:
                                                            
                                                            appConfig.setProperty(
                                                                "background.atspot.order.borne",
                                                                dest.getName());
                                                                
                                                                break;
                                                                case IMAGE_AT_SPOT_AR:
                                                                appConfig.setProperty(
                                                                    "background.atspot.ar.order.borne",
                                                                    dest.getName());
                                                                    break;
                                                                    case IMAGE_AT_SPOT_EN:
                                                                    appConfig.setProperty(
                                                                        "background.atspot.en.order.borne",
                                                                        dest.getName());
                                                                        break;
                                                                        case IMAGE_AT_SPOT_ES:
                                                                        appConfig.setProperty(
                                                                            "background.atspot.es.order.borne",
                                                                            dest.getName());
                                                                            break;
                                                                            case IMAGE_TAKE_AWAY:
                                                                            appConfig.setProperty(
                                                                                "background.takeaway.order.borne",
                                                                                dest.getName());
                                                                                break;
                                                                                case IMAGE_TAKE_AWAY_FR:
                                                                                appConfig.setProperty(
                                                                                    "background.takeaway.order.borne",
                                                                                    dest.getName());
                                                                                    break;
                                                                                    case IMAGE_TAKE_AWAY_AR:
                                                                                    appConfig.setProperty(
                                                                                        "background.takeaway.ar.order.borne",
                                                                                        dest.getName());
                                                                                        break;
                                                                                        case IMAGE_TAKE_AWAY_EN:
                                                                                        appConfig.setProperty(
                                                                                            "background.takeaway.en.order.borne",
                                                                                            dest.getName());
                                                                                            break;
                                                                                            case IMAGE_TAKE_AWAY_ES:
                                                                                            appConfig.setProperty(
                                                                                                "background.takeaway.es.order.borne",
                                                                                                dest.getName());
                                                                                                break;
                                                                                                case LOGO_BORNE:
                                                                                                appConfig.setProperty(
                                                                                                    "logo.borne",
                                                                                                    dest.getName());
                                                                                                    break;
                                                                                                    case BACKGROUND_SUMMARY_ORDER_PROMO:
                                                                                                    appConfig.setProperty(
                                                                                                        "background.summary.order.borne.promo",
                                                                                                        dest.getName());
                                                                                                        break;
                                                                                                        case BACKGROUND_VALID_ORDER:
                                                                                                        appConfig.setProperty(
                                                                                                            "background.valid.borne.order",
                                                                                                            dest.getName());
                                                                                                            break;
                                                                                                            case ICON_CB:
                                                                                                            appConfig.setProperty(
                                                                                                                "icon.cb",
                                                                                                                dest.getName());
                                                                                                                break;
                                                                                                                case ICON_COUNTER:
                                                                                                                appConfig.setProperty(
                                                                                                                    "icon.counter",
                                                                                                                    dest.getName());
                                                                                                                    break;
                                                                                                                    
                                                                                                                    case ICON_NEXT:
                                                                                                                    appConfig.setProperty(
                                                                                                                        "icon.next",
                                                                                                                        dest.getName());
                                                                                                                        break;
                                                                                                                        case ICON_PREVIOUS:
                                                                                                                        appConfig.setProperty(
                                                                                                                            "icon.previous",
                                                                                                                            dest.getName());
                                                                                                                            break;
                                                                                                                            
                                                                                                                            case IMAGE_PRODUCT_MOMENT:
                                                                                                                            appConfig.setProperty(
                                                                                                                                "background.moment.fr.borne",
                                                                                                                                dest.getName());
                                                                                                                                break;
                                                                                                                                case IMAGE_PRODUCT_MOMENT_FR:
                                                                                                                                appConfig.setProperty(
                                                                                                                                    "background.moment.fr.borne",
                                                                                                                                    dest.getName());
                                                                                                                                    break;
                                                                                                                                    case IMAGE_PRODUCT_MOMENT_AR:
                                                                                                                                    appConfig.setProperty(
                                                                                                                                        "background.moment.ar.borne",
                                                                                                                                        dest.getName());
                                                                                                                                        break;
                                                                                                                                        case IMAGE_PRODUCT_MOMENT_EN:
                                                                                                                                        appConfig.setProperty(
                                                                                                                                            "background.moment.en.borne",
                                                                                                                                            dest.getName());
                                                                                                                                            break;
                                                                                                                                            case IMAGE_PRODUCT_MOMENT_ES:
                                                                                                                                            appConfig.setProperty(
                                                                                                                                                "background.moment.es.borne",
                                                                                                                                                dest.getName());
                                                                                                                                                break;
                                                                                                                                                case BACKGROUND_TYPE_PAYMENT:
                                                                                                                                                appConfig.setProperty(
                                                                                                                                                    "background.type.payment.fr",
                                                                                                                                                    dest.getName());
                                                                                                                                                    break;
                                                                                                                                                    
                                                                                                                                                    case BACKGROUND_TYPE_PAYMENT_FR:
                                                                                                                                                    appConfig.setProperty(
                                                                                                                                                        "background.type.payment.fr",
                                                                                                                                                        dest.getName());
                                                                                                                                                        break;
                                                                                                                                                        case BACKGROUND_TYPE_PAYMENT_AR:
                                                                                                                                                        appConfig.setProperty(
                                                                                                                                                            "background.type.payment.ar",
                                                                                                                                                            dest.getName());
                                                                                                                                                            break;
                                                                                                                                                            case BACKGROUND_TYPE_PAYMENT_EN:
                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                "background.type.payment.en",
                                                                                                                                                                dest.getName());
                                                                                                                                                                break;
                                                                                                                                                                case BACKGROUND_TYPE_PAYMENT_ES:
                                                                                                                                                                appConfig.setProperty(
                                                                                                                                                                    "background.type.payment.es",
                                                                                                                                                                    dest.getName());
                                                                                                                                                                    break;
                                                                                                                                                                    case BACKGROUND_CATALOG_FR:
                                                                                                                                                                    appConfig.setProperty(
                                                                                                                                                                        "catalog.background.fr",
                                                                                                                                                                        dest.getName());
                                                                                                                                                                        break;
                                                                                                                                                                        case BACKGROUND_CATALOG_AR:
                                                                                                                                                                        appConfig.setProperty(
                                                                                                                                                                            "catalog.background.ar",
                                                                                                                                                                            dest.getName());
                                                                                                                                                                            break;
                                                                                                                                                                            case BACKGROUND_CATALOG_EN:
                                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                                "catalog.background.en",
                                                                                                                                                                                dest.getName());
                                                                                                                                                                                break;
                                                                                                                                                                                case BACKGROUND_CATALOG_ES:
                                                                                                                                                                                appConfig.setProperty(
                                                                                                                                                                                    "catalog.background.es",
                                                                                                                                                                                    dest.getName());
                                                                                                                                                                                    break;
                                                                                                                                                                                    case IMAGE_INSERT_CARD:
                                                                                                                                                                                    appConfig.setProperty(
                                                                                                                                                                                        "image.insert.card",
                                                                                                                                                                                        dest.getName());
                                                                                                                                                                                        break;
                                                                                                                                                                                        case IMAGE_INSERT_CARD_FR:
                                                                                                                                                                                        appConfig.setProperty(
                                                                                                                                                                                            "image.insert.card.fr",
                                                                                                                                                                                            dest.getName());
                                                                                                                                                                                            break;
                                                                                                                                                                                            case IMAGE_INSERT_CARD_AR:
                                                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                                                "image.insert.card.ar",
                                                                                                                                                                                                dest.getName());
                                                                                                                                                                                                break;
                                                                                                                                                                                                case IMAGE_INSERT_CARD_EN:
                                                                                                                                                                                                appConfig.setProperty(
                                                                                                                                                                                                    "image.insert.card.en",
                                                                                                                                                                                                    dest.getName());
                                                                                                                                                                                                    break;
                                                                                                                                                                                                    case IMAGE_INSERT_CARD_ES:
                                                                                                                                                                                                    appConfig.setProperty(
                                                                                                                                                                                                        "image.insert.card.es",
                                                                                                                                                                                                        dest.getName());
                                                                                                                                                                                                        break;
                                                                                                                                                                                                        // Shares background.valid.borne.order with
                                                                                                                                                                                                        // background_valid_order. In mediaMap order this one
                                                                                                                                                                                                        // comes later, so it wins when both are downloaded
                                                                                                                                                                                                        // in one run.
                                                                                                                                                                                                        case IMAGE_VALID_ORDER_COUNTER:
                                                                                                                                                                                                        appConfig.setProperty(
                                                                                                                                                                                                            "background.valid.borne.order",
                                                                                                                                                                                                            dest.getName());
                                                                                                                                                                                                            break;
                                                                                                                                                                                                            case IMAGE_VALID_ORDER_COUNTER_FR:
                                                                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                                                                "image.valid.order.counter.fr",
                                                                                                                                                                                                                dest.getName());
                                                                                                                                                                                                                break;
                                                                                                                                                                                                                case IMAGE_VALID_ORDER_COUNTER_AR:
                                                                                                                                                                                                                appConfig.setProperty(
                                                                                                                                                                                                                    "image.valid.order.counter.ar",
                                                                                                                                                                                                                    dest.getName());
                                                                                                                                                                                                                    break;
                                                                                                                                                                                                                    case IMAGE_VALID_ORDER_COUNTER_EN:
                                                                                                                                                                                                                    appConfig.setProperty(
                                                                                                                                                                                                                        "image.valid.order.counter.en",
                                                                                                                                                                                                                        dest.getName());
                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                        case IMAGE_VALID_ORDER_COUNTER_ES:
                                                                                                                                                                                                                        appConfig.setProperty(
                                                                                                                                                                                                                            "image.valid.order.counter.es",
                                                                                                                                                                                                                            dest.getName());
                                                                                                                                                                                                                            break;
                                                                                                                                                                                                                            case IMAGE_VALID_ORDER_CB:
                                                                                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                                                                                "image.valid.order.cb",
                                                                                                                                                                                                                                dest.getName());
                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                case IMAGE_VALID_ORDER_CB_FR:
                                                                                                                                                                                                                                appConfig.setProperty(
                                                                                                                                                                                                                                    "image.valid.order.cb.fr",
                                                                                                                                                                                                                                    dest.getName());
                                                                                                                                                                                                                                    break;
                                                                                                                                                                                                                                    
                                                                                                                                                                                                                                    case IMAGE_VALID_ORDER_CB_AR:
                                                                                                                                                                                                                                    appConfig.setProperty(
                                                                                                                                                                                                                                        "image.valid.order.cb.ar",
                                                                                                                                                                                                                                        dest.getName());
                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                        case IMAGE_VALID_ORDER_CB_EN:
                                                                                                                                                                                                                                        appConfig.setProperty(
                                                                                                                                                                                                                                            "image.valid.order.cb.en",
                                                                                                                                                                                                                                            dest.getName());
                                                                                                                                                                                                                                            break;
                                                                                                                                                                                                                                            case IMAGE_VALID_ORDER_CB_ES:
                                                                                                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                                                                                                "image.valid.order.cb.es",
                                                                                                                                                                                                                                                dest.getName());
                                                                                                                                                                                                                                                break;  
                                                                                                                                                                                                                                                case BACKGROUND_ITEMS_LATER:
                                                                                                                                                                                                                                            appConfig.setProperty(
                                                                                                                                                                                                                                                "background.items.later",
                                                                                                                                                                                                                                                dest.getName());
                                                                                                                                                                                                                                                break;                                                                                                                                                                
                                                                                                                                                        }
                                }
                                catch (Exception ex) {
                                    Logger.getLogger(SettingService.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                                }
                    }
                    
                    /**
                     * Reads home_borne. param_homeborne gives the timestamp and the home media
                     * type, images_homeborne is replaced as a whole set, and the last element of
                     * video_homeborne becomes the home video. Images and video are handled only
                     * when param_homeborne has a parsable updatedAt.
                     */
                    public void downloadMediaHomeBorne(boolean force_download) {
                        try {
                            // ******************************* Recuperate home_borne media
                            // ********************************
                            JSONObject jsonMediaHomeBorne = mFirebaseService.getJsonBySettingType("home_borne");
                            
                            if (jsonMediaHomeBorne != null) {
                                String Media = jsonMediaHomeBorne.toString();
                                if (Media != null && !Media.trim().isEmpty()) {
                                    Date last_update = null;
                                    
                                    if (!jsonMediaHomeBorne.isNull(PARAM_HOMEBORNE)) {
                                        
                                        JSONObject param_homeborne = jsonMediaHomeBorne.getJSONObject(PARAM_HOMEBORNE);
                                        if (!param_homeborne.isNull(UPDATEDAT)) {
                                            last_update = param_homeborne.isNull(UPDATEDAT) ? null
                                            : parseDate(param_homeborne.getString(UPDATEDAT));
                                        }
                                        // The type row is saved with force_save equal to
                                        // force_download. Its timestamp comes from updatedAt, so
                                        // this branch expects updatedAt to be present whenever
                                        // type is.
                                        if (!param_homeborne.isNull(TYPE_MEDIA_HOME)) {
                                            String setting_value_typeBorne = param_homeborne.getString(TYPE_MEDIA_HOME);
                                            if (setting_value_typeBorne != null && !setting_value_typeBorne.isEmpty()) {
                                                SettingBorne msettingTypeBorne = new SettingBorne();
                                                msettingTypeBorne.setSetting_name(TYPE_MEDIA_HOME);
                                                msettingTypeBorne.setSetting_value(setting_value_typeBorne);
                                                System.out.println("setting_value_typeBorne ***************** : " + setting_value_typeBorne);
                                                
                                                msettingTypeBorne.setLast_update(last_update.getTime());
                                                setSettingBorne(msettingTypeBorne, force_download, false);
                                            }
                                        }
                                        
                                    }
                                    if (last_update != null) {
                                        if (!jsonMediaHomeBorne.isNull(IMAGES_HOMEBORNE) && jsonMediaHomeBorne.getJSONArray(IMAGES_HOMEBORNE).length() > 0) {
                                            JSONArray images_homeborne = jsonMediaHomeBorne.getJSONArray(IMAGES_HOMEBORNE);
                                            // Photos already stored. Only the first element's date
                                            // is compared, so the stored set is treated as one
                                            // unit dated by that element.
                                            List<PhotoDispaly> images_home_borne = AppLocal.dlSales.getSortHomeBornePhoto();
                                            
                                            // All images are replaced when the flag or the
                                            // argument forces it, when nothing is stored, or when
                                            // the first stored photo has no date or is older than
                                            // updatedAt. Otherwise none are touched, even if the
                                            // array's length changed.
                                            if (AppLocal.FORCE_DOWNLOAD_MEDIA_BORNE || images_home_borne == null || images_home_borne.isEmpty() || images_home_borne.get(0).getLast_update() == null || images_home_borne.get(0).getLast_update().before(last_update) || force_download) {
                                                // Old records and files go first, so that files from
                                                // a longer earlier list do not stay behind next to
                                                // the new ones.
                                                deleteAllPhotoHomeBorne();
                                                
                                                for (int i = 0; i < images_homeborne.length(); i++) {
                                                    JSONObject jsonImageHome = images_homeborne.getJSONObject(i);
                                                    if (!jsonImageHome.isNull(IMAGE_URL)) {
                                                        String image_url = jsonImageHome.getString(IMAGE_URL);
                                                        PhotoDispaly newPhoto = new PhotoDispaly();
                                                        
                                                        String ext = getExtention(image_url);
                                                        File directory = new File(new File(System.getProperty("user.home")), "images/photosBorne");
                                                        FileUtils.forceMkdir(directory);
                                                        String url = directory.getPath();
                                                        // Files are named by array index. Entries without
                                                        // image_url are skipped but keep their index, so
                                                        // [url, none, url] gives image0 and image2.
                                                        File dest = new File(url + "/image" + i + "." + ext);
                                                        if (!dest.exists()) {
                                                            dest.createNewFile();
                                                        }
                                                        FileUtils.copyURLToFile(new URL(image_url), dest);
                                                        // Only the file name is stored as the path.
                                                        // deleteOldHomeBornePhoto later rebuilds the folder
                                                        // from its type argument.
                                                        newPhoto.setPath(
                                                            "image" + i + "." + ext);
                                                            // Every photo gets the document timestamp, which the
                                                            // next sync reads back from the first photo to
                                                            // compare with.
                                                            newPhoto.setLast_update(last_update);
                                                            
                                                            // Photos are added in array order, after the earlier
                                                            // set has been deleted.
                                                            AppLocal.dlSales.addHomeBornePhoto(newPhoto);
                                                            
                                                        }
                                                        
                                                    }
                                                    
                                                }
                                                
                                            }
                                            if (!jsonMediaHomeBorne.isNull(VIDEO_HOMEBORNE) && jsonMediaHomeBorne.getJSONArray(VIDEO_HOMEBORNE).length() > 0) {
                                                JSONArray video_homeborne = jsonMediaHomeBorne.getJSONArray(VIDEO_HOMEBORNE);
                                                
                                                if (video_homeborne != null && video_homeborne.length() > 0) {
                                                    // Only the last element of the array is used;
                                                    // earlier elements are ignored.
                                                    JSONObject jsonVideoHome = video_homeborne.getJSONObject(video_homeborne.length() - 1);
                                                    

                                                    if (!jsonVideoHome.isNull(VIDEO_URL)) {
                                                        SettingBorne mSettingBorne = new SettingBorne();
                                                        mSettingBorne.setSetting_name(VIDEO);
                                                        
                                                        // The VIDEO row is a marker holding only the name
                                                        // and last_update. The downloaded file name is kept
                                                        // in the video.borne property.
                                                        SettingBorne localSettingBorne = findByName(
                                                            VIDEO);
                                                        // Downloads when forced by the flag or the argument,
                                                        // when no marker exists, or when the marker is
                                                        // strictly older than updatedAt.
                                                        if (AppLocal.FORCE_DOWNLOAD_MEDIA_BORNE || localSettingBorne == null || localSettingBorne.getLast_update() < last_update.getTime() || force_download) {
                                                            String video_url = jsonVideoHome.getString(VIDEO_URL);
                                                            String ext = getExtention(video_url);
                                                            File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                                                            FileUtils.forceMkdir(directory);
                                                            String url = directory.getPath();
                                                            // Saved as video.<ext> in the same folder as the
                                                            // other media, for example video.mp4 for an .mp4
                                                            // URL.
                                                            File dest = new File(url + "/video." + ext);
                                                            if (!dest.exists()) {
                                                                dest.createNewFile();
                                                            }
                                                            FileUtils.copyURLToFile(new URL(
                                                                video_url), dest);
                                                                // The property is set before the marker is written,
                                                                // so the configuration points at the new file
                                                                // whether the marker is inserted or updated.
                                                                appConfig.setProperty("video.borne", dest.getName());
                                                                // The marker is written after the copy, so a failed
                                                                // download leaves it untouched and the next run
                                                                // retries.
                                                                if (localSettingBorne == null) {
                                                                    localSettingBorne = new SettingBorne();
                                                                    localSettingBorne.setSetting_name(VIDEO);
                                                                    localSettingBorne.setLast_update(last_update.getTime());
                                                                    save(localSettingBorne);
                                                                } else {
                                                                    localSettingBorne.setLast_update(last_update.getTime());
                                                                    setLastUpdate(localSettingBorne);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // The document has no video. This removes the record
                                                    // named video.mp4 and files starting with video.mp4
                                                    // in ~/images/logos. A video saved with another
                                                    // extension does not match this prefix.
                                                    deleteOldHomeBornePhoto("video.mp4", "video");
                                                }
                                                
                                            }
                                            
                                        }
                                        
                                    }
                                    
                                } catch (Exception ex) {
                                    LogToFile.log("severe", ex.getMessage(), ex);
                                }
                                
                            }
                            
                            /**
                             * Returns yes only when the object equals Boolean.TRUE. False,
                             * numbers, strings and JSON objects all give no. Callers check isNull
                             * first, so a JSON null never reaches this method.
                             */
                            private String getBooleanValue(Object object) {
                if (object.equals(true)) {
                    return "yes";
                }
                return "no";
                }

                /**
                 * Full Firebase sync. It reloads appConfig from the properties file, then runs the
                 * four downloads in the order media, colours, settings, home media when a
                 * franchise id is set. Afterwards it saves appConfig and calls
                 * initInfoSettingBorne, even if nothing was downloaded. The order matters where
                 * two settings share a property, such as hide.bg.price.
                 */
                public void setSettingBorne(boolean force_download) {
                    FilerUtils m_FilerUtils = FilerUtils.getInstance();
                    appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
                    
                    // A null or empty franchise id skips every download but still saves the
                    // freshly loaded configuration.
                    if (AppLocal.FRANCHISE_ID != null && !AppLocal.FRANCHISE_ID.isEmpty()) {
                        downloadMediaBorne(force_download);

                        downloadColorsBorne(force_download);
                        downloadSettingsBorne(force_download);
                        downloadMediaHomeBorne(force_download);
                    }
                    appConfig.save();
                    appConfig.initInfoSettingBorne();
                    
                }
                
                /**
                 * Fetches this register's settings over HTTP, using the SIRET from
                 * MarqueNFC.fetchOrStore. No request is made without a non-empty SIRET. Only a 200
                 * response with a non-blank body is parsed. Any exception, including a network or
                 * parse error, is logged and ends the method.
                 */
                private void downloadSettings(boolean force_download) {
                    System.out.println("download setting ************");

                    try {
                        MarqueNFC marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
                        if (marqueNF != null && marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty()){
                    
                    OkHttpClient client = new OkHttpClient().newBuilder()
                            .build();
                    // The SIRET is appended directly to URL_SETTINGS as the last path segment.
                    Request request = new Request.Builder()
                            .url(URL_SETTINGS + marqueNF.getSiret())
                            .method("GET", null)
                            .build();
                    // execute is synchronous and blocks the calling thread until the response
                    // arrives or the call fails.
                    Response response = client.newCall(request).execute();
                    // The body is read before the status is checked. A non-200 response is then
                    // ignored.
                    String response_items = response.body().string();
                    if (response.code() == 200 && response_items != null && !response_items.trim().isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(response_items);
                        List<SettingInfo> settings = new ArrayList<>();
                        // This path parses updatedAt with its own formatter rather than parseDate.
                        // A value that formatter cannot parse throws ParseException, which the
                        // catch below logs, skipping the whole response.
                        Date last_update = jsonResponse.isNull(UPDATEDAT) ? null
                                : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonResponse.getString(UPDATEDAT));

                        if (last_update != null) {
                            for (String setting_name : settingMap) {
                                if (!jsonResponse.isNull(setting_name)) {
                                    Object object_setting_value = jsonResponse.get(setting_name);
                                    // Non-string values go through getBooleanValue, so only
                                    // Boolean true gives yes and every other type gives no.
                                    String setting_value = object_setting_value instanceof String
                                            ? (String) object_setting_value
                                            : getBooleanValue(object_setting_value);
                                    
                                    if (setting_value != null && !setting_value.isEmpty()) {
                                        SettingInfo mSettingInfo = new SettingInfo();
                                        mSettingInfo.setSetting_name(setting_name);
                                        mSettingInfo.setSetting_value(setting_value);
                                        mSettingInfo.setLast_update(last_update.getTime());
                                        
                                        settings.add(mSettingInfo);
                                    }
                                    
                                }
                            }
                            
                        }
                        
                        // When updatedAt is absent the list is empty and nothing is saved.
                        saveSetting(settings, force_download);
                        
                    }
                }
            } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
                
            }
            
            /**
             * SettingInfo counterpart of setSettingBorne. It inserts when nothing is stored;
             * otherwise it copies the stored id and updates only when forced or strictly newer.
             */
            private void saveSetting(List<SettingInfo> settings, boolean force_download) {
        if (settings != null && !settings.isEmpty()) {
            for (SettingInfo settingInfo : settings) {
                SettingInfo localSetting = findSettingByName(settingInfo.getSetting_name());
                if (localSetting == null) {
                    saveSetting(settingInfo, false);
                } else if (force_download || settingInfo.getLast_update() > localSetting.getLast_update()) {
                    settingInfo.setId(localSetting.getId());
                    saveSetting(settingInfo, true);
                }
            }
        }
    }
    
    /**
     * Persists the row, then applies it. type_tarif is the only name mapped, to the tariff
     * property; other names are stored without a property.
     */
    private void saveSetting(SettingInfo mSettingInfo, boolean exist_setting) {
        if (exist_setting) {
            setLastUpdateSetting(mSettingInfo);
        } else {
            saveSetting(mSettingInfo);
        }
        
        String value = mSettingInfo.getSetting_value();
        if (value != null) {
            switch (mSettingInfo.getSetting_name()) {
                case TYPE_TARIF:
                appConfig.setProperty(
                    "tariff",
                    value);
                    break;
                }
            }
                }
                
                /**
                 * Inserts a SettingInfo in its own transaction on the DAO's current session. With
                 * no session factory nothing is written, and the argument is still returned.
                 */
                public SettingInfo saveSetting(SettingInfo mSettingInfo) {
        if (mSettingInfoDao.getSessionFactory() != null) {
            Session session = mSettingInfoDao.getSessionFactory().getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(mSettingInfo);
            tx.commit();
        }
        return mSettingInfo;
    }
    
    /**
     * Looks up a stored SettingInfo by name. Callers read null as "not stored yet".
     */
    public SettingInfo findSettingByName(String media_name) {
        return mSettingInfoDao.findByName(media_name);
    }
    
    /**
     * Updates an existing SettingInfo. Callers copy the stored id onto it first.
     */
    public void setLastUpdateSetting(SettingInfo mSettingInfo) {
        mSettingInfoDao.setLastUpdate(mSettingInfo);
    }
    
    public String getExtention(String URL) {
        String ext = null;
        int lastSlashIndex = URL.lastIndexOf("/");
        if (lastSlashIndex != -1) {
            ext = URL.substring(lastSlashIndex + 1, URL.indexOf(
                "?"));
            }
            return ext.substring(ext.lastIndexOf(".")
                    + 1);
                    }
                    
                    /**
                     * Deletes each plain file in the directory whose name starts with the given
                     * text; subdirectories are left alone. A missing directory is a no-op.
                     * Failures are printed, not thrown, so callers go on as if deletion succeeded.
                     */
                    public void DeleteFilesByName(String fileNameToMatch, File directory) {
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(fileNameToMatch)) {
                    if (file.delete()) {
                        System.out.println("Deleted file: " + file.getAbsolutePath());
                    } else {
                        System.err.println("Failed to delete file: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }
    
    /**
     * Deletes each direct entry of the directory, without recursion. A non-empty subdirectory
     * makes Files.delete throw DirectoryNotEmptyException, which reaches the caller like any other
     * IO error. A missing path does nothing.
     */
    public static void deleteAllFilesInDirectory(File directoryPath) throws IOException {
        Path dirPath = directoryPath.toPath();
        
        if (Files.exists(dirPath) && Files.isDirectory(dirPath)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(dirPath)) {
                for (Path filePath : stream) {
                    Files.delete(filePath);
                }
            }
        }
    }
    
    /**
     * Removes every stored home photo record and its file through deleteOldHomeBornePhoto. An
     * error is logged and ends the loop, leaving the remaining photos in place.
     */
    public void deleteAllPhotoHomeBorne() {
        try {
            List<PhotoDispaly> allPub = AppLocal.dlSales.getHomeBornePhoto();
            
            for (PhotoDispaly photoDispaly : allPub) {
                deleteOldHomeBornePhoto(photoDispaly.getPath(), "image");
            }
            
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }
    
    /**
     * Deletes the record by name, then files starting with that name in the folder chosen by type:
     * image uses ~/images/photosBorne and video uses ~/images/logos. type must be one of these
     * two, because any other value leaves the directory null.
     */
    public void deleteOldHomeBornePhoto(String name, String type) throws BasicException {
        AppLocal.dlSales.deleteHomeBornePhoto(name);
        File directory = null;
        if (type.equals("image")) {
            directory = new File(new File(System.getProperty("user.home")), "images/photosBorne");
        } else if (type.equals("video")) {
            directory = new File(new File(System.getProperty("user.home")), "images/logos");
        }
        DeleteFilesByName(name, directory);
        
    }
    
    /**
     * Tries FORMATTER_DATE_TIME_T first, then FORMATTER_DATE_TIME. When neither parses, it logs
     * and returns null. Callers treat null as "no timestamp", either skipping the block or using
     * 0.
     */
    public Date parseDate(String text_date) {
        Date date = null;
        try {
            date = DateUtils.FORMATTER_DATE_TIME_T.parse(text_date);
        } catch (ParseException ex) {
            try {
                date = DateUtils.FORMATTER_DATE_TIME.parse(text_date);
            } catch (ParseException ex1) {
                LogToFile.log("severe", null, ex);
            }
            
        }
        return date;
    }
}
