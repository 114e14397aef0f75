/*
 * Pulls kiosk display settings for the configured franchise from two HTTP endpoints and applies
 * them locally: image and video files go into a folder under the user's home directory, and
 * colours and file names go into application properties. setSettingBorne drives the whole run. It
 * assigns the shared appConfig, downloads media, then colour settings, then saves and reloads the
 * configuration. For each entry, the JSON timestamp is compared with the stored SettingBorne of
 * the same name. The entry is then inserted, replaced, or skipped before the matching property is
 * written.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.FilerUtils;

import fr.brivevio.dorreria.dao.entities.SettingBorne;
import fr.brivevio.dorreria.dao.impl.SettingBorneDao;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;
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
import org.json.JSONObject;

/**
 * Lazily created singleton; the instance keeps the DAO, the name tables and the appConfig used by
 * the last setSettingBorne run.
 */
public class SettingBorneService {
    private static SettingBorneService m_instance;
    private final SettingBorneDao mSettingBorneDao;

    /**
     * Read once when the singleton is built, so a later change to AppLocal.FRANCHISE_ID does not
     * reach the request URLs.
     */
    private final String franchise_id;
    /**
     * Both endpoint constants are bases: the franchise id is appended directly, with no separator
     * added.
     */
    private final String URL_IMAGES = "http://203.0.113.10:8080/api/franchises/wsdesign/";
    private final String URL_SETTING = "http://203.0.113.10:8080/api/bornecouleur/published/";

    /**
     * Local setting names under which downloaded media and colours are stored and looked up
     * through findByName.
     */
    private final String BACKGROUND_SUMMARY_ORDER = "background_summary_order";
    private final String BACKGROUND_CATALOG = "background_catalog";
    private final String VIDEO = "video";
    private final String BACKGROUND_TYPE = "background_type";
    private final String IMAGE_AT_SPOT = "image_at_spot";
    private final String IMAGE_TAKE_AWAY = "image_take_away";
    private final String LOGO_BORNE = "logo_borne";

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
     * Keys of the media response's JSON object; each holds a nested object with image_url and
     * updatedAt.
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

    private final String IMAGE_URL = "image_url";
    private final String UPDATEDAT = "updatedAt";

    // web service media key -> local setting name
    private LinkedHashMap<String, String> mediaMap;
    /**
     * Despite its name this is a plain list: the JSON keys of the colour response are the same
     * strings as the local setting names.
     */
    private List<String> settingMap;

    /**
     * Assigned only in setSettingBorne, so the download methods and saveSetting need that method
     * to have run first or they have no configuration to write to.
     */
    private AppConfig appConfig;

    /**
     * private constructor *
     */
    private SettingBorneService() {
        mSettingBorneDao = new SettingBorneDao();
        mediaMap = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps this insertion order, so media are always processed in this
        // sequence.
        mediaMap.put(STR_WS_IMAGE_AT_SPOT, IMAGE_AT_SPOT);
        mediaMap.put(STR_WS_BACKGROUND_CATALOG, BACKGROUND_CATALOG);
        mediaMap.put(STR_WS_BACKGROUND_SUMMARY_ORDER, BACKGROUND_SUMMARY_ORDER);
        mediaMap.put(STR_WS_BACKGROUND_TYPE, BACKGROUND_TYPE);
        mediaMap.put(STR_WS_IMAGE_TAKE_AWAY, IMAGE_TAKE_AWAY);
        mediaMap.put(STR_WS_BACKGROUND_SUMMARY_ORDER_PROMO, BACKGROUND_SUMMARY_ORDER_PROMO);
        mediaMap.put(STR_WS_BACKGROUND_VALID_ORDER, BACKGROUND_VALID_ORDER);
        mediaMap.put(STR_WS_LOGO_BORNE, LOGO_BORNE);
        mediaMap.put(STR_WS_VIDEO, VIDEO);

        settingMap = new ArrayList<>();
        settingMap.add(CATALOG_BACKGOUND_COLOR);
        settingMap.add(BASKET_TEXT_COLOR);
        settingMap.add(PRICE_TEXT_COLOR);
        settingMap.add(BORNE_COLOR2);
        settingMap.add(CATEGORY_TEXT_COLOR);
        settingMap.add(ORDER_TYPE_TEXT_COLOR);
        settingMap.add(CATALOG_TEXT_COLOR);
        settingMap.add(BORNE_TEXT_COLOR);
        settingMap.add(BORNE_COLOR1);
        settingMap.add(ITEMS_TEXT_COLOR);
        settingMap.add(ITEMS_BACKGOUND_COLOR);

        franchise_id = AppLocal.FRANCHISE_ID;
    }

    /**
     * get the instance *
     */
    public static SettingBorneService getInstance() {
        // No synchronisation; two first calls racing could each build an instance.
        if (m_instance == null) {
            m_instance = new SettingBorneService();
        }
        return m_instance;
    }

    /**
     * Inserts only when the DAO has a session factory; otherwise nothing is written, but the same
     * object is still returned.
     */
    public SettingBorne save(SettingBorne mSettingBorne) {
        if (mSettingBorneDao.getSessionFactory() != null) {
            Session session = mSettingBorneDao.getSessionFactory().getCurrentSession();
            Transaction tx = session.beginTransaction();
            session.save(mSettingBorne);
            tx.commit();
        }

        return mSettingBorne;
    }

    public SettingBorne findByName(String media_name) {
        return mSettingBorneDao.findByName(media_name);
    }

    public List<SettingBorne> listMedia() {
        return mSettingBorneDao.list();
    }

    public void setLastUpdate(SettingBorne mSettingBorne) {
        mSettingBorneDao.setLastUpdate(mSettingBorne);
    }

    /**
     * Order matters: appConfig must exist before the downloads, since they set properties on it.
     * Saving happens before initInfoSettingBorne, so the reload sees the new values.
     */
    public void setSettingBorne() {

        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());

        downloadMediaBorne();

        downloadSettingBorne();

        appConfig.save();

        appConfig.initInfoSettingBorne();
    }

    public void downloadSettingBorne() {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().build();
            Request request = new Request.Builder()
                    .url(URL_SETTING + franchise_id)
                    .method("GET", null)
                    .build();
            Response response = client.newCall(request).execute();

            // Any status other than 200 is ignored without logging, leaving every stored setting
            // unchanged.
            if (response.code() == 200) {
                String response_items = response.body().string();

                JSONObject jsonResponse = new JSONObject(response_items);
                System.out.println("++++++++++++++++ jsonResponse fffffffffffff********************: " + jsonResponse);

                List<SettingBorne> settingsBorne = new ArrayList<>();
                // A single response-wide timestamp stamps every colour setting; if it is null, the
                // list stays empty and nothing is saved.
                Date last_update = jsonResponse.isNull(UPDATEDAT) ? null
                        : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonResponse.getString(UPDATEDAT));
                if (last_update != null) {
                    for (String setting_name : settingMap) {
                        // Keys missing or JSON null are skipped; empty strings are also skipped
                        // below, so only non-empty values reach Color.decode.
                        if (!jsonResponse.isNull(setting_name)) {
                            String setting_value = jsonResponse.getString(setting_name);
                            if (setting_value != null && !setting_value.isEmpty()) {
                                SettingBorne mSettingBorne = new SettingBorne();
                                mSettingBorne.setSetting_name(setting_name);
                                mSettingBorne.setSetting_value(setting_value);
                                mSettingBorne.setLast_update(last_update.getTime());
                                settingsBorne.add(mSettingBorne);
                            }
                        }
                    }
                }

                // Parse, network and colour-decoding exceptions from here on all land in the catch
                // below, which ends the remaining work for this run.
                saveSettingBorne(settingsBorne);
            }
        } catch (Exception ex) {
            Logger.getLogger(SettingBorneService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void saveSettingBorne(List<SettingBorne> settingsBorne) {
        // A setting is written only when it is new or its incoming timestamp is strictly newer.
        // For example, remote 1500 against local 1000 replaces it under the local id, while 1000
        // against 1000 is skipped.
        if (settingsBorne != null && !settingsBorne.isEmpty()) {
            for (SettingBorne settingBorne : settingsBorne) {
                SettingBorne localSetting = findByName(settingBorne.getSetting_name());
                if (localSetting == null) {
                    saveSetting(settingBorne, false);
                } else if (settingBorne.getLast_update() > localSetting.getLast_update()) {
                    settingBorne.setId(localSetting.getId());
                    saveSetting(settingBorne, true);
                }
            }
        }
    }

    /**
     * Persists first, then updates the matching property. A value Color.decode rejects throws
     * NumberFormatException after it has been stored, and that stops the loop in saveSettingBorne.
     */
    private void saveSetting(SettingBorne settingBorne, boolean exist_setting) {

        if (exist_setting) {
            setLastUpdate(settingBorne);
        } else {
            save(settingBorne);
        }

        Color color = Color.decode(settingBorne.getSetting_value());
        if (color != null) {
            // The decoded colour is converted by ColorUtils before storage, so the property holds
            // that form rather than the raw JSON string.
            String color_text = ColorUtils.getColorText(color);
            switch (settingBorne.getSetting_name()) {
                // The catalog background and catalog text colours are stored in the database but
                // set no property.
                case CATALOG_BACKGOUND_COLOR:
                    break;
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
                    appConfig.setProperty("text.color.name.category", color_text);
                    break;
                case ORDER_TYPE_TEXT_COLOR:
                    appConfig.setProperty("color.type.order", color_text);
                    break;
                case CATALOG_TEXT_COLOR:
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

            }
        }

    }

    public void downloadMediaBorne() {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().build();
            Request request = new Request.Builder()
                    .url(URL_IMAGES + franchise_id)
                    .method("GET", null)
                    .build();
            Response response = client.newCall(request).execute();

            // As with the colour endpoint, only a 200 reply is processed; any other code leaves
            // media untouched.
            if (response.code() == 200) {
                String response_items = response.body().string();

                JSONObject jsonResponse = new JSONObject(response_items);
                System.out.println("++++++++++++++++ jsonResponse ********************: " + jsonResponse);
                List<SettingBorne> mediasBorne = new ArrayList<>();

                // Each media object carries its own updatedAt, unlike colour settings, which share
                // one timestamp.
                for (String name_media : mediaMap.keySet()) {

                    if (!jsonResponse.isNull(name_media)) {

                        SettingBorne mSettingBorne = new SettingBorne();
                        if (mediaMap.get(name_media) != null) {
                            mSettingBorne.setSetting_name(mediaMap.get(name_media));
                        }

                        System.out.println("+++++++++++++ name_media : " + name_media);
                        // getJSONObject throws if the key holds something other than an object,
                        // which aborts the rest of the media list.
                        JSONObject jsonMedia = jsonResponse.getJSONObject(name_media);
                        if (!jsonMedia.isNull(IMAGE_URL)) {
                            mSettingBorne.setSetting_value(jsonMedia.getString(IMAGE_URL));
                            Date last_update = jsonMedia.isNull(UPDATEDAT) ? null
                                    : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonMedia.getString(UPDATEDAT));
                            // A missing timestamp becomes 0, so such an entry is downloaded only
                            // when no local record exists yet.
                            mSettingBorne.setLast_update(last_update != null ? last_update.getTime() : 0);
                            mediasBorne.add(mSettingBorne);
                        }
                    }
                }
                // Calls the private overload, which filters entries by timestamp and downloads
                // each one.
                downloadMediaBorne(mediasBorne);

            }
        } catch (Exception ex) {
            Logger.getLogger(SettingBorneService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void downloadMediaBorne(List<SettingBorne> mediasBorne) {
        if (mediasBorne != null && !mediasBorne.isEmpty()) {
            for (SettingBorne mediaBorne : mediasBorne) {
                // Same rule as saveSettingBorne: new names are inserted, and an existing record is
                // replaced only for a strictly newer timestamp. In that case the local id is
                // copied onto the incoming record.
                SettingBorne localMedia = findByName(mediaBorne.getSetting_name());
                if (localMedia == null) {
                    downloadMedia(mediaBorne, false, appConfig);
                } else if (mediaBorne.getLast_update() > localMedia.getLast_update()) {
                    mediaBorne.setId(localMedia.getId());
                    downloadMedia(mediaBorne, true, appConfig);
                }
            }
        }
    }

    private void downloadMedia(SettingBorne mediaBorne, boolean exist_media, AppConfig appConfig) {
        try {
            System.out.println("+++++++++ mediaBorne.getMedia_url() : " + mediaBorne.getSetting_value());
            // Used only to take the last path segment of the URL as a file name, so a value ending
            // in /media/logo.png gives logo.png.
            File file_downloaded = new File(mediaBorne.getSetting_value());

            // All media, videos included, share this one folder, so two entries whose URLs end in
            // the same file name write to the same file.
            File directory = new File(new File(System.getProperty("user.home")), "images/logos");
            FileUtils.forceMkdir(directory);
            String url = directory.getPath();
            File dest = new File(url + "/" + file_downloaded.getName());

            if (!dest.exists()) {
                dest.createNewFile();
            }
            System.out.println("++++++++++ dest : " + dest);
            // The copy runs before the record is persisted. A failed download therefore leaves the
            // stored timestamp as it was, and the entry is retried on the next run.
            FileUtils.copyURLToFile(new URL(mediaBorne.getSetting_value()), dest);

            if (exist_media) {
                setLastUpdate(mediaBorne);
            } else {
                save(mediaBorne);
            }

            // Only the bare file name goes into the properties; readers must resolve it against
            // the folder above.
            switch (mediaBorne.getSetting_name()) {
                case BACKGROUND_CATALOG:
                    appConfig.setProperty("catalog.background", dest.getName());
                    break;
                case BACKGROUND_SUMMARY_ORDER:
                    appConfig.setProperty("background.summary.order.borne", dest.getName());
                    break;
                case BACKGROUND_TYPE:
                    appConfig.setProperty("background.type.order.borne", dest.getName());
                    break;
                case IMAGE_AT_SPOT:
                    appConfig.setProperty("background.atspot.order.borne", dest.getName());
                    break;
                case IMAGE_TAKE_AWAY:
                    appConfig.setProperty("background.takeaway.order.borne", dest.getName());
                    break;
                case LOGO_BORNE:
                    appConfig.setProperty("logo.borne", dest.getName());
                    break;
                case BACKGROUND_SUMMARY_ORDER_PROMO:
                    appConfig.setProperty("background.summary.order.borne.promo", dest.getName());
                    break;
                case BACKGROUND_VALID_ORDER:
                    appConfig.setProperty("background.valid.borne.order", dest.getName());
                    break;
                // A video also sets the home media type to the literal Video key string.
                case VIDEO:
                    appConfig.setProperty("video.borne", dest.getName());
                    appConfig.setProperty("type.media.home", STR_WS_VIDEO);
                    break;
            }

        } catch (IOException ex) {
            // Only IOException is caught here; runtime exceptions propagate to
            // downloadMediaBorne's catch and end the remaining media downloads.
            Logger.getLogger(SettingBorneService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
