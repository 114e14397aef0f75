/*
 * Keeps this station in step with a master station and pushes catalogue status to self-service
 * terminals, all over HTTP on port 9097. Pull methods read the master address from
 * AppLocal.master_address, fetch JSON item lists, users, photos and a properties file, persist
 * them through AppLocal.dlSync, download image sets as zip archives and unzip them under the
 * user's images folder, then raise AppLocal flags such as product_management and
 * RECEIVED_TAG_CHANGE_EVENT. Push methods build one JSON payload and post it to every terminal
 * returned by the BorneService that has a non-empty IP address. A lazily created single instance
 * holds the DAO and service references these methods share.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.components.LazyModal;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.pos.admin.User;
import com.telvozo.pos.config.JPanelConfigBack;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.parser.CarteParser;
import com.telvozo.pos.parser.PhotoParser;
import com.telvozo.pos.parser.UserParser;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.StatusItem;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.dao.entities.CarteInfo_DB;
import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.dao.impl.CarteInfo_DB_Dao;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.TagsService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Single-instance service: the constructor is private, so instances come only from the two
 * getInstance methods, and whichever of them runs first fixes the AppView used for the rest of the
 * process.
 */
public class SynchroService {

    /**
     * Resolved from the AppView bean registry in the constructor.
     */
    private DataLogicSystem dlSystem;
    private static SynchroService m_instance;
    private AppView m_App;

    /**
     * Source of the terminal list that every push method iterates; an entry is skipped unless it
     * has a non-empty IP address.
     */
    private fr.brivevio.dorreria.services.BorneService mBorneService;

    /**
     * Handle used by the payment, on-seat and maintenance setters to locate the properties file;
     * synchFile and synchrParams fetch their own local handle from the same getInstance call.
     */
    final FilerUtils m_FilerUtils = FilerUtils.getInstance();

    /**
     * Reads and writes the record whose first-menu flag decides whether the local catalogue is
     * wiped before a pull, and whose last-update date is refreshed after each pull.
     */
    private CarteInfo_DB_Dao mCarteInfoDao;

    /**
     * Created lazily by synchrParams or setLanguageDefault, whichever needs it first.
     */
    private LanguageService languageService;
    private EventHiddenModal mActionEventSelfCheckout = null;
    private LazyModal mLazyModalselfcheckout = null;
    private String selfcheckoutLogin = "/fx/selfcheckout/login.fxml";

    /**
     * Root window, looked up from BasicStorage inside JavaFX callbacks just before use rather than
     * at construction.
     */
    private JRootApp app;
    // Methode to get instance Of SynchroService
    public static SynchroService getInstance() {
        // With no AppView argument the constructor falls back to the object stored under
        // APP_ROOT_INSTANCE, so this form works only after that object has been stored.
        if (m_instance == null) {

            m_instance = new SynchroService(null);
        }
        return m_instance;
    }

    /**
     * If an instance already exists the argument is ignored and the existing instance is returned
     * unchanged.
     */
    public static SynchroService getInstance(AppView m_App) {
        if (m_instance == null) {
            m_instance = new SynchroService(m_App);
        }
        return m_instance;
    }

    private SynchroService(AppView m_App) {
        this.m_App = m_App;
        // Precondition: either a non-null AppView is passed or BasicStorage holds one under
        // APP_ROOT_INSTANCE; otherwise the getBean call below throws NullPointerException.
        if (this.m_App == null) {
            this.m_App = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
        }
        System.out.println("+++++++++++++++ m_App 2 this.m_App : " + this.m_App);
        dlSystem = (DataLogicSystem) this.m_App.getBean("com.telvozo.dao.DataLogicSystem");
        mBorneService = fr.brivevio.dorreria.services.BorneService.getInstance();
        mCarteInfoDao = new CarteInfo_DB_Dao();
    }

    //synchroniser
    // synch_carte pour recupérer les menu

    public void synchronize(boolean synch_carte,
                            boolean synch_users,
                            boolean synch_properties
                           ) throws MalformedURLException, IOException, BasicException, SQLException {

        // Full pull from the master, in this order: catalogue items when synch_carte is set, then
        // users, then the properties file and station photos when synch_properties is set. The
        // users flag is overwritten to true on the next line, so users are fetched on every call
        // whatever the caller passed. Any network, JSON or database failure propagates to the
        // caller and skips all later stages.
        String ip_address = AppLocal.master_address;
        synch_users = true;
        if (synch_carte) {
            String url_base = "http://" + ip_address + ":9097/newItems/list";
            URL url = new URL(url_base);

            // The whole item list is downloaded and parsed before anything local is touched, so a
            // failed request or parse throws here and leaves the current catalogue as it was.
            JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
            JSONObject data = new JSONObject(tokener);

            Object[] result;

            result = CarteParser.parseItems(data);
            System.out.println("+++++++++++++dataSynch" + data);
            CarteInfo_DB last_carte = mCarteInfoDao.getLastCarteInfo();
            // The local catalogue is emptied only on the very first pull (no record yet) or while
            // the stored record says the first menu has not been downloaded; later pulls go
            // straight to persistGlobal on top of existing data.
            if (last_carte == null || last_carte.getFirst_menu_downloaded() == false) {

                System.out.println("vider la carte***************");
                AppLocal.dlSales.resetCarte();
            }
            // si messe en synchro manuelle ne synchronise pas les params sinon synchronise les params.
            if (synch_properties == false) {
                // Exactly one of the two parameter paths runs per call: with synch_properties
                // false the parameters embedded in the item list are applied here; with it true
                // they are skipped here and the full properties file is downloaded at the end
                // instead.
                AppLocal.RELOAD_PROPERTIES_AFTER_SYNCH = false;
                synchrParams(data);

            }

            // Persisted before the carte record is written, so the first-menu flag is stored only
            // after the first persist returns without throwing; the boolean result is discarded
            // here, unlike in synchronizeItems.
            AppLocal.dlSync.persistGlobal(result, false);
            // The first pull creates the record with first_menu_downloaded true, which stops later
            // pulls from wiping the catalogue; later pulls only refresh last_update.
            if (last_carte == null) {
                last_carte = new CarteInfo_DB();
                last_carte.setFirst_menu_downloaded(true);
                last_carte.setLast_update(new Date());
                mCarteInfoDao.addCarte(last_carte);
            } else {
                last_carte.setLast_update(new Date());
                mCarteInfoDao.updateCarteInfo(last_carte);
            }

            // Each set is downloaded only if its exist endpoint answers OK; seven sets are fetched
            // here, one more than synchronizeImages (the nutripitures set).
            addImage(ip_address, "products");
            addImage(ip_address, "catagories");
            addImage(ip_address, "options");
            addImage(ip_address, "supplements");
            addImage(ip_address, "ingredients");
            addImage(ip_address, "tags");
            addImage(ip_address, "nutripitures");

            // Raised only after data and images are in place, so code reacting to these flags sees
            // the finished state.
            AppLocal.product_management = true;
            AppLocal.RECEIVED_TAG_CHANGE_EVENT = true;
        }
        //synchronize users
        if (synch_users == true) {
            synchUsers("http://" + ip_address + ":9097/newItems/users");
        }

        // si messe en synchro manuelle ne synchronise pas les params sinon synchronise les params.
        if (synch_properties == true) {
            // Runs last, after catalogue and users, so photo records and the properties file are
            // the final step of a full pull.
            AppLocal.RELOAD_PROPERTIES_AFTER_SYNCH = false;
            synchProperties(ip_address);
        }

    }

    /**
     * Fetches the user list as JSON, converts it with UserParser and hands the whole list to
     * persistUsers; exceptions from the request, the parse or the database reach the caller.
     */
    private void synchUsers(String url_base) throws MalformedURLException, IOException, BasicException, SQLException {

        URL url = new URL(url_base);
        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
        JSONObject data = new JSONObject(tokener);

        List<User> users;
        users = UserParser.parseUser(data);
        AppLocal.dlSync.persistUsers(users);

    }

    /**
     * Downloads one zip archive with a JAX-RS GET, writes it to user home/images/name_file.zip,
     * extracts it into user home/images and deletes the archive. For example name_file "tags"
     * gives images/tags.zip, whose entries are unpacked beside the other sets.
     */
    private void synchFile(String url, String name_file) throws IOException {

        FilerUtils m_FilerUtils = FilerUtils.getInstance();

        Client client = ClientBuilder.newClient();

        final Response response_product = client.target(url).request().get();
        // create folder images
        File directory = m_FilerUtils.getFileFullPath("images");
        // forceMkdir creates missing parent folders and does nothing if the folder already exists;
        // it throws IOException if a plain file of that name is in the way.
        FileUtils.forceMkdir(directory);

        String old_directory_path = SystemUtils.SYS_USER_HOME + File.separator + "images" + File.separator + name_file;

        File old_directoy = new File(old_directory_path);

        // The existing folder for this set is only logged; nothing here removes it before
        // extraction.
        if (old_directoy.exists()) {

            System.out.println("++++++++++++ old_directoy exist :  " + old_directoy.getAbsolutePath());
        }

        // The entity is cast to InputStream and copied into the zip path below, replacing any
        // earlier file at that path.
        InputStream inputStream = (InputStream) response_product.getEntity();
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "images" + File.separator + name_file + ".zip";
        System.out.println("++++++++++ FILE_PATH : " + FILE_PATH);
        File file = new File(FILE_PATH);

        System.out.println("+++++++++++++++++++ file : " + file);

        System.out.println("++++++++++++++++ copy file");

        FileUtils.copyInputStreamToFile(inputStream, file);

        System.out.println("+++++++++++++++ unzipt file");
        // Extracted into the shared images folder before the archive is deleted; the result of
        // delete is not checked.
        JPanelConfigBack.unZipIt(file.getAbsolutePath(), new File(SystemUtils.SYS_USER_HOME, "images").getAbsolutePath());

        //supprimer file . zip
        file.delete();

    }

    /**
     * Maps a set name to a pair of endpoints: an exist URL that answers JSON with an ERROR field,
     * and a download URL for the zip. Only when ERROR equals "OK" is synchFile called; any other
     * value skips the set silently. Example: "tags" queries existTags and, on OK, downloads from
     * downloadTags into images/tags.zip.
     */
    private void addImage(String ip_adress, String file_name) throws MalformedURLException, IOException {
        URL url_exist = null;
        String url_download = null;

        switch (file_name) {
            case "products":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existProducts");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadProducts";
                break;
            case "catagories":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existCategories");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadCategories";
                break;
            case "options":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existOptions");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadOptions";
                break;
            case "supplements":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existSupplements");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadSupplements";
                break;
            case "photosBorne":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existPhotoBorne");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadPhotoBorne";
                break;
            case "photosPub":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existPhotoPub");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadPhotoPub";
                break;
            case "photosDisplay":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existPhotoDualScreen");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadPhotoDualScreen";
                break;
            case "logos":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existLogos");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadLogos";
                break;
            case "ingredients":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existIngredients");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadIngredients";
                break;
            case "tags":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existTags");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadTags";
                break;
            case "nutripitures":
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existNutris");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadNutri";
                break;

            // Any name not listed above falls back to the products endpoints but keeps the given
            // name for the zip file name.
            default:
                url_exist = new URL("http://" + ip_adress + ":9097/newItems/existProducts");
                url_download = "http://" + ip_adress + ":9097/newItems/downloadProducts";
        }
        JSONTokener tokener_exist_product = new JSONTokener(new InputStreamReader(url_exist.openStream(), "UTF-8"));
        JSONObject data_exist = new JSONObject(tokener_exist_product);

        // getString throws JSONException when the answer has no ERROR key, and that exception
        // propagates out of the calling synchronization.
        String message = data_exist.getString("ERROR");

        if (message.equals("OK")) {
            synchFile(url_download, file_name);
        }

    }

    /**
     * Station-side settings pull: photo metadata is parsed and persisted first, then the
     * properties file is streamed from the master and saved locally, and finally the four display
     * image sets are fetched.
     */
    private void synchProperties(String ip_address) throws IOException, BasicException, SQLException {

        URL url_images = new URL("http://" + ip_address + ":9097/newItems/imagesBorne");
        JSONTokener tokener = new JSONTokener(new InputStreamReader(url_images.openStream(), "UTF-8"));
        JSONObject data = new JSONObject(tokener);

        Object[] result = PhotoParser.parsePhoto(data);

        AppLocal.dlSync.persistPhoto(result);

        Client client = ClientBuilder.newClient();

        String url_properties = "http://" + ip_address + ":9097/newItems/downloadProperties";
        final Response response = client.target(url_properties).request().get();

        InputStream inputStream = (InputStream) response.getEntity();

        File configfile;
        configfile = new File(SystemUtils.SYS_USER_HOME, "/dorreria.properties");

        // A new AppConfig bound to the local file is filled from the downloaded stream and then
        // written with save(), in that order.
        AppConfig appConfig = new AppConfig(configfile, true);

        appConfig.load(inputStream);
        appConfig.save();

        addImage(ip_address, "photosBorne");
        addImage(ip_address, "photosPub");
        addImage(ip_address, "photosDisplay");
        addImage(ip_address, "logos");

    }

    /**
     * Builds one JSON status for the product (sold out, hidden on terminal, temporarily sold out,
     * global id) and posts it to each terminal with a non-empty IP. The private overload catches
     * and logs every failure, so one unreachable terminal does not stop the others and posting
     * errors never reach the caller.
     */
    public void sendStatuProduct(final ProductInfoExt product) throws IOException {
        List<BorneInfo> bornes = mBorneService.getBornes();
        JSONObject jsonProduct = new JSONObject();
        jsonProduct.put("product_id", product.getID());
        jsonProduct.put("sold_out", product.isSold_out());
        jsonProduct.put("hidden_borne", product.isHidden_borne());
        jsonProduct.put("sold_out_temporary", product.isSold_out_temporary());
        jsonProduct.put("id_global", product.getId_global());

        if (bornes != null)
            for (BorneInfo borne : bornes)
                if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty())
                    sendStatuProduct(jsonProduct, borne.getAddress_ip());

    }

    /**
     * Posts the JSON body and expects a JSON reply with an error field, which is only printed; a
     * missing field or a non-JSON reply throws inside the try and is logged like a network
     * failure.
     */
    private void sendStatuProduct(JSONObject jsonProduct, String ip_address) {
        try {
            UploadCommandService uploadCommandService = new UploadCommandService();
            if (ip_address != null) {
                String url = "http://" + ip_address + ":9097/newItems/sendStatusProduct";
                String reponse = uploadCommandService.uploadCommand(url, jsonProduct.toString());
                JSONObject jsonResponse = new JSONObject(reponse);
                System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse.getString("error"));
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Copies optional settings from the item-list JSON into the shared AppConfig: each key is
     * applied only when present and not JSON null, otherwise the current property stays unchanged.
     * After the languages, the config is saved and then the promo-basket and product-size data are
     * re-initialised from it, in that order.
     */
    private void synchrParams(JSONObject data) {
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        AppConfig appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        //code promo paniers
        if (!data.isNull("promo_basket")) {
            // Booleans are stored as yes or no strings, e.g. true becomes promo.basket=yes.
            boolean promo_basket = data.getBoolean("promo_basket");
            if (promo_basket) {
                appConfig.setProperty("promo.basket", "yes");
            } else {
                appConfig.setProperty("promo.basket", "no");
            }
        }
        if (!data.isNull("min_price_order_promo_basket")) {
            // Numbers go through String.valueOf on a double, so a JSON value of 10 is written as
            // 10.0.
            appConfig.setProperty("min.price.order.promo.basket", String.valueOf(data.getDouble("min_price_order_promo_basket")));
        }
        if (!data.isNull("price_promo_basket")) {
            appConfig.setProperty("price.promo.basket", String.valueOf(data.getDouble("price_promo_basket")));
        }
        // code informations produitsize
        if (!data.isNull("product_size_1")) {
            // The first three sizes map to the named properties junior, senior and mega; sizes 4
            // to 10 shift down to product.size1 to product.size7, e.g. product_size_4 becomes
            // product.size1.
            appConfig.setProperty("product.size.junior", data.getString("product_size_1"));
        }
        if (!data.isNull("product_size_2")) {
            appConfig.setProperty("product.size.senior", data.getString("product_size_2"));
        }
        if (!data.isNull("product_size_3")) {
            appConfig.setProperty("product.size.mega", data.getString("product_size_3"));
        }
        if (!data.isNull("product_size_4")) {
            appConfig.setProperty("product.size1", data.getString("product_size_4"));
        }
        if (!data.isNull("product_size_5")) {
            appConfig.setProperty("product.size2", data.getString("product_size_5"));
        }
        if (!data.isNull("product_size_6")) {
            appConfig.setProperty("product.size3", data.getString("product_size_6"));
        }
        if (!data.isNull("product_size_7")) {
            appConfig.setProperty("product.size4", data.getString("product_size_7"));
        }
        if (!data.isNull("product_size_8")) {
            appConfig.setProperty("product.size5", data.getString("product_size_8"));
        }
        if (!data.isNull("product_size_9")) {
            appConfig.setProperty("product.size6", data.getString("product_size_9"));
        }
        if (!data.isNull("product_size_10")) {
            appConfig.setProperty("product.size7", data.getString("product_size_10"));
        }
        // enabled
        if (!data.isNull("product_size_1_enabled")) {
            // Enabled flags follow the same shift as the names: product_size_4_enabled sets
            // product.size1.enabled.
            appConfig.setProperty("product.junior.enabled", data.getString("product_size_1_enabled"));
        }
        if (!data.isNull("product_size_2_enabled")) {
            appConfig.setProperty("product.senior.enabled", data.getString("product_size_2_enabled"));
        }
        if (!data.isNull("product_size_3_enabled")) {
            appConfig.setProperty("product.mega.enabled", data.getString("product_size_3_enabled"));
        }
        if (!data.isNull("product_size_4_enabled")) {
            appConfig.setProperty("product.size1.enabled", data.getString("product_size_4_enabled"));
        }
        if (!data.isNull("product_size_5_enabled")) {
            appConfig.setProperty("product.size2.enabled", data.getString("product_size_5_enabled"));
        }
        if (!data.isNull("product_size_6_enabled")) {
            appConfig.setProperty("product.size3.enabled", data.getString("product_size_6_enabled"));
        }
        if (!data.isNull("product_size_7_enabled")) {
            appConfig.setProperty("product.size4.enabled", data.getString("product_size_7_enabled"));
        }
        if (!data.isNull("product_size_8_enabled")) {
            appConfig.setProperty("product.size5.enabled", data.getString("product_size_8_enabled"));
        }
        if (!data.isNull("product_size_9_enabled")) {
            appConfig.setProperty("product.size6.enabled", data.getString("product_size_9_enabled"));
        }
        if (!data.isNull("product_size_10_enabled")) {
            appConfig.setProperty("product.size7.enabled", data.getString("product_size_10_enabled"));
        }
        // description
        if (!data.isNull("product_size_1_descreption")) {
            // Descriptions do not shift: product_size_4_descreption sets
            // product.size4.description, not product.size1.description, so from size 4 on the name
            // keys and the description keys use different numbering.
            appConfig.setProperty("product.size1.description", data.getString("product_size_1_descreption"));
        }
        if (!data.isNull("product_size_2_descreption")) {
            appConfig.setProperty("product.size2.description", data.getString("product_size_2_descreption"));
        }
        if (!data.isNull("product_size_3_descreption")) {
            appConfig.setProperty("product.size3.description", data.getString("product_size_3_descreption"));
        }
        if (!data.isNull("product_size_4_descreption")) {
            appConfig.setProperty("product.size4.description", data.getString("product_size_4_descreption"));
        }
        if (!data.isNull("product_size_5_descreption")) {
            appConfig.setProperty("product.size5.description", data.getString("product_size_5_descreption"));
        }
        if (!data.isNull("product_size_6_descreption")) {
            appConfig.setProperty("product.size6.description", data.getString("product_size_6_descreption"));

        }
        if (!data.isNull("product_size_7_descreption")) {
            appConfig.setProperty("product.size7.description", data.getString("product_size_7_descreption"));
        }
        if (!data.isNull("product_size_8_descreption")) {
            appConfig.setProperty("product.size8.description", data.getString("product_size_8_descreption"));
        }
        if (!data.isNull("product_size_9_descreption")) {
            appConfig.setProperty("product.size9.description", data.getString("product_size_9_descreption"));
        }
        if (!data.isNull("product_size_10_descreption")) {
            appConfig.setProperty("product.size10.description", data.getString("product_size_10_descreption"));
        }

        // code tariff
        if (!data.isNull("tariff")) {
            // The tariff is copied as a plain string with no check of its content.
            appConfig.setProperty("tariff", data.getString("tariff"));
        }
// synch langue default 
        List<LanguageInfo> languages = CarteParser.parseLanguages(data);
        // A null result leaves both the language list and the default language untouched; a
        // non-null list replaces the service's list before the default is recalculated from it.
        if (languages != null) {
            if (languageService == null)
                languageService = LanguageService.getInstance();
            languageService.setLanguages(languages);
            setLanguageDefault(appConfig);

        }
        // Saving here also persists any app.language change made by setLanguageDefault just above.
        appConfig.save();
        appConfig.initInfoPromoBasket();
        appConfig.initInfoProductSize();

    }

    /**
     * Image-only refresh from the master: six catalogue sets, without the nutripitures set, and no
     * item, user or property data; then the same change flags as a full pull are raised.
     */
    public void synchronizeImages() throws MalformedURLException, IOException, BasicException, SQLException {
        final String ip_address = AppLocal.master_address;
        System.out.println("++++++++++ start synchro");
        addImage(ip_address, "products");
        addImage(ip_address, "catagories");
        addImage(ip_address, "options");
        addImage(ip_address, "supplements");
        addImage(ip_address, "ingredients");
        addImage(ip_address, "tags");

        System.out.println("++++++++++++ end synchro");
        AppLocal.product_management = true;
        AppLocal.RECEIVED_TAG_CHANGE_EVENT = true;

    }

    /**
     * Catalogue-only pull with the same steps as the synch_carte branch of synchronize, except
     * that the embedded parameters are always applied, no images or users are fetched, and the
     * boolean from persistGlobal is returned to the caller.
     */
    public boolean synchronizeItems() throws MalformedURLException, IOException, BasicException, SQLException {
        String ip_address = AppLocal.master_address;
        String url_base = "http://" + ip_address + ":9097/newItems/list";

        URL url = new URL(url_base);

        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
        JSONObject data = new JSONObject(tokener);

        Object[] result;
        result = CarteParser.parseItems(data);
        CarteInfo_DB last_carte = mCarteInfoDao.getLastCarteInfo();
        if (last_carte == null || last_carte.getFirst_menu_downloaded() == false) {
            System.out.println("vider la carte***************");
            AppLocal.dlSales.resetCarte();
        }

        boolean synchro_value = AppLocal.dlSync.persistGlobal(result, false);
        if (last_carte == null) {
            last_carte = new CarteInfo_DB();
            last_carte.setFirst_menu_downloaded(true);
            last_carte.setLast_update(new Date());
            mCarteInfoDao.addCarte(last_carte);
        } else {
            last_carte.setLast_update(new Date());
            mCarteInfoDao.updateCarteInfo(last_carte);
        }

        // Parameters are applied after the carte record is updated, so an exception from
        // synchrParams reaches the caller with the catalogue already stored.
        AppLocal.RELOAD_PROPERTIES_AFTER_SYNCH = false;
        synchrParams(data);
        AppLocal.product_management = true;
        AppLocal.RECEIVED_TAG_CHANGE_EVENT = true;
        return synchro_value;

    }

    /**
     * Sends the product ids as {"products":[...]} to each terminal; ids [3, 7] give the body
     * {"products":[3,7]} and an empty list sends an empty array. Everything, including the
     * per-terminal posts, runs inside one try, so the first terminal whose post or reply fails
     * ends the loop and the remaining terminals are not contacted on this call.
     */
    public void sendStatuDailyStockProduct(List<Integer> product_sold_out) throws IOException {

        try {
            List<BorneInfo> bornes = mBorneService.getBornes();
            JSONObject jsonProduct = new JSONObject();
            JSONArray arrayProducts = new JSONArray();
            for (Integer id_product : product_sold_out)
                arrayProducts.put(id_product);
            jsonProduct.put("products", arrayProducts);

            if (bornes != null)
                for (BorneInfo borne : bornes)
                    if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty())
                        sendStatuDailyStockProduct(jsonProduct, borne.getAddress_ip());
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Lets IOException travel up to the caller's single catch instead of logging it here.
     */
    private void sendStatuDailyStockProduct(JSONObject jsonProduct, String ip_address) throws IOException {

        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097/newItems/sendStatusDailyStockProduct";
            String reponse = uploadCommandService.uploadCommand(url, jsonProduct.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse.getString("error"));
        }
    }

    /**
     * Posts sold-out product ids to the master station rather than to the terminals, using the
     * same products body; failures are logged, and product_management is set to true after the try
     * whether or not the post succeeded.
     */
    public void sendSoldOutToMasterCaisse(List<Integer> product_sold_out) throws IOException {

        try {
            System.out.println("++++++++ send ids sold out to master");
            String ip_address = AppLocal.master_address;

            JSONObject jsonProduct = new JSONObject();
            JSONArray arrayProducts = new JSONArray();
            for (Integer id_product : product_sold_out)
                arrayProducts.put(id_product);
            jsonProduct.put("products", arrayProducts);

            UploadCommandService uploadCommandService = new UploadCommandService();
            String url = "http://" + ip_address + ":9097/newItems/sendSoldOutToMasterCaisse";
            String reponse = uploadCommandService.uploadCommand(url, jsonProduct.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse.getString("error"));
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        AppLocal.product_management = true;
    }

    /**
     * Public entry for the properties pull, using the stored master address.
     */
    public void synchProperties() throws IOException, BasicException, SQLException {
        String ip_address = AppLocal.master_address;
        synchProperties(ip_address);

    }

    // synchronize Payment 
    public void synchronizePaymentBorne(boolean payment_enabled) {
        // Applies the received payment flag locally through AppConfig's dedicated setter; nothing
        // is sent onward.
        AppConfig config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        config.setPropertyPaymentBorne(payment_enabled);

    }

    // synchronize onseat's methods
    public void synchronizeOnseatOrder(boolean enabled) {
        // Applies the received on-seat order flag locally through AppConfig's dedicated setter;
        // nothing is sent onward.
        AppConfig config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        config.setPropertyOnseatOrder(enabled);

    }

    /**
     * Returns early when the requested state already equals AppLocal.BORNE_IN_MAINTENANCE, so
     * repeated identical messages neither rewrite the config nor redraw the screen.
     */
    public void synchronizeMaintenanceStatus(boolean activated) {
        if (activated == AppLocal.BORNE_IN_MAINTENANCE)
            return;
        AppConfig config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        config.setPropertyInMaintenance(activated);
        // Screen work is queued on the JavaFX application thread, as JavaFX requires for scene
        // changes; the root app is looked up when the task runs, not when the request arrives.
        Platform.runLater(() -> {
            app = (JRootApp) BasicStorage.getObject("APP_ROOT_INSTANCE");

            app.showBorne(true);

        });
    }

    // synchronize parameters
    public void synchronizeParams(JSONArray params, JSONObject response) {

        // Fills the caller's response object: for each requested name, "tags" in any letter case
        // adds the full tag list under the lowercase key tags, and any other name adds its boolean
        // property under that same name. Example: ["TAGS","x"] yields the keys tags and x. Each
        // element must be a string, otherwise the cast throws.
        AppConfig config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        for (int i = 0; i < params.length(); i++) {

            // if request for tags
            if (((String) params.get(i)).equalsIgnoreCase("tags")) {
                List<TagInfo> tags = getAvailableTags();
                response.put("tags", tags);
            } else
                response.put(params.getString(i), config.getBooleanProperty(params.getString(i)));

        }

    }

    /**
     * Updates enabled and closed on the tag with this number; if no tag has that number nothing is
     * stored, but the change flag is still raised.
     */
    public void synchronizeTags(int tagNumber, boolean enabled, boolean closed) {
        TagsService ts = TagsService.getInstance();
        TagInfo tag = ts.findByNumber(tagNumber);
        if (tag != null) {
            tag.setEnabled(enabled);
            tag.setClosed(closed);
            ts.updateTag(tag);
        }
        AppLocal.RECEIVED_TAG_CHANGE_EVENT = true;
    }

    /**
     * Returns every tag known to TagsService; synchronizeParams uses it when tags are requested.
     */
    public List<TagInfo> getAvailableTags() {
        TagsService ts = TagsService.getInstance();
        return ts.getAllTags();

    }

    /**
     * Asks each terminal to pull items itself with a GET on remoteSyncItems. Each terminal has its
     * own try, so a failure is logged and the loop moves on; a reply whose ERROR field is not OK
     * shows an error notification, and a reply without that field throws and is only logged.
     */
    public void sendItems() {

        try {
            List<BorneInfo> bornes = mBorneService.getBornes();
            if (bornes != null)
                for (BorneInfo borne : bornes) {
                    if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
                        String url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSyncItems";
                        if (!url_base.isEmpty()) {
                            try {
                                URL url = new URL(url_base);

                                JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                                JSONObject data = new JSONObject(tokener);
                                String message = data.getString("ERROR");
                                if (!message.equals("OK")) {
                                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                                }
                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }

                        }
                    }
                }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Posts option id, sold-out and hidden flags to each terminal. IOException is caught per
     * terminal so the loop continues; other exceptions, such as a malformed reply, reach the outer
     * catch and end the loop.
     */
    public void sendStatuOption(SupplementItemInfo option) throws IOException {
        try {
            List<BorneInfo> bornes = mBorneService.getBornes();
            System.out.println("bornes : " + bornes);
            JSONObject jsonOption = new JSONObject();
            jsonOption.put("option_id", option.getiD());
            jsonOption.put("sold_out", option.isSold_out());
            jsonOption.put("hidden_borne", option.isHidden_borne());
            if (bornes != null) {
                for (BorneInfo borne : bornes) {
                    if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
                        try {
                            sendStatuOption(jsonOption, borne.getAddress_ip());
                        } catch (IOException ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }

                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Same request shape as the other status senders, on the sendStatusOption endpoint;
     * IOException is left to the caller's per-terminal catch.
     */
    private void sendStatuOption(JSONObject jsonOption, String ip_address) throws IOException {

        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097/newItems/sendStatusOption";
            String reponse = uploadCommandService.uploadCommand(url, jsonOption.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse.getString("error"));
        }
    }

    /**
     * Starts a new copy of the application through cmd from a fixed Windows install directory with
     * a 2 GB heap, shows a notification, waits five seconds, then ends this JVM with status 0. If
     * the process cannot be started, the exception is logged, an error notification is shown and
     * the current process keeps running.
     */
    public void relaunchSoftware() {
        try {
            String directoryPath = "C:\\Program Files\\Dorreria";
            String[] command = {"cmd", "/c", "cd \"" + directoryPath + "\" && java -Xms2048M -Xmx2048M -jar dorreria.jar"};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            builder.start();

            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Relaunch Started ", 4000, NPosition.BOTTOM_RIGHT);
            try {
                Thread.sleep(5000); // Wait for 5 seconds
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the method still goes on to System.exit.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }

            System.exit(0);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Error occurred while trying to restart the application.", 4000, NPosition.BOTTOM_RIGHT);
        }

    }

    /**
     * Opens the cash-device login screen only when the enabled flag below is set and the mode is
     * exactly Self-checkout or Borne; in every other case nothing happens. The screen itself is
     * shown on the JavaFX thread, and any exception is logged.
     */
    public void loadBackOfficeSelfCashlogy() {
        System.out.println("******************** LOAD BACKOFFICE CASHLOGY **************");

        try {
            if (AppLocal.CASHLOGY_ENABLED) {

                // Open login form cashlogy
                if (AppLocal.modeCaisse != null && !AppLocal.modeCaisse.isEmpty())
                    if (AppLocal.modeCaisse.equals("Self-checkout") || AppLocal.modeCaisse.equals("Borne")) {

                        Platform.runLater(() -> {
                            app = (JRootApp) BasicStorage.getObject("APP_ROOT_INSTANCE");

                            app.showLoginManagerCashlogy();

                        });
                    }

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Copies a bundled PNG from the classpath into a new temp file in 1 KB chunks, then asks
     * Windows to open it through cmd start with the default viewer. If the resource is absent,
     * getResourceAsStream returns null and the read throws, which is caught and logged; the temp
     * file is not removed here.
     */
    public void openImageMaintenance() {
        try {
            String resourcePath = "/com/telvozo/images/background_promotion_2.png";

            File tempImageFile = File.createTempFile("image", ".png");

            try (InputStream is = getClass().getResourceAsStream(resourcePath);
                    FileOutputStream fos = new FileOutputStream(tempImageFile)) {

                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
            }

            String imagePath = tempImageFile.getAbsolutePath();

            String[] command = {"cmd", "/c", "start", imagePath};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Switches the application language only when the service's default language has a non-empty
     * code different from AppLocal.APP_LANGUAGE_DEFAULT; it then sets both AppLocal fields and
     * app.language and reloads language resources. It does not save appConfig itself; synchrParams
     * saves right after calling it.
     */
    private void setLanguageDefault(AppConfig appConfig) {
        // set default language
        if (languageService == null)
            languageService = LanguageService.getInstance();
        // get default language
        LanguageInfo defaultLanguage = languageService.getDefaultLanguage();
        String newCodeLanguage = defaultLanguage != null ? defaultLanguage.getCode_language() : null;
        if (newCodeLanguage != null && !newCodeLanguage.isEmpty() && !newCodeLanguage.equals(AppLocal.APP_LANGUAGE_DEFAULT)) {
            // set default language
            AppLocal.APP_LANGUAGE_DEFAULT = newCodeLanguage;
            AppLocal.APP_LANGUAGE = newCodeLanguage;
            appConfig.setProperty("app.language", newCodeLanguage);
            AppLocal.loadLanguages();
        }

    }

    /**
     * Same per-terminal loop and error handling as sendItems, but calls the remoteSync endpoint
     * instead of remoteSyncItems.
     */
    public void sendItemsAndImages() {
        try {
            List<BorneInfo> bornes = mBorneService.getBornes();
            if (bornes != null)
                for (BorneInfo borne : bornes) {
                    if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
                        String url_base = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSync";
                        if (!url_base.isEmpty()) {
                            try {
                                URL url = new URL(url_base);

                                JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                                JSONObject data = new JSONObject(tokener);
                                String message = data.getString("ERROR");
                                if (!message.equals("OK")) {
                                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                                }
                            } catch (Exception ex) {
                                LogToFile.log("severe", ex.getMessage(), ex);
                            }

                        }
                    }
                }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Posts ingredient id and hidden flag to each terminal, with the same per-terminal IOException
     * handling as sendStatuOption.
     */
    public void sendStatuIngredient(SupplementItemInfo ingredient) throws IOException {
        try {
            List<BorneInfo> bornes = mBorneService.getBornes();
            JSONObject jsonIngredient = new JSONObject();
            jsonIngredient.put("ingredient_id", ingredient.getiD());
            jsonIngredient.put("hidden", ingredient.isHidden());
            if (bornes != null) {
                for (BorneInfo borne : bornes) {
                    if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
                        try {
                            sendStatuIngredient(jsonIngredient, borne.getAddress_ip());
                        } catch (IOException ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }

                    }
                }

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void sendStatuIngredient(JSONObject jsonIngredient, String ip_address) throws IOException {

        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097/newItems/sendStatusIngredient";
            String reponse = uploadCommandService.uploadCommand(url, jsonIngredient.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse.getString("error"));
        }

    }

    /**
     * Batches item statuses into {"items":[...]}, one object per StatusItem with id, type,
     * sold-out flags and global id, and posts the whole batch to each terminal; an empty list
     * still sends {"items":[]}. There is no try here, so a null list or a getBornes failure
     * reaches the caller, while posting errors are caught per terminal in the overload.
     */
    public void sendStatusItems(List<StatusItem> statusItems) throws IOException {
        List<BorneInfo> bornes = mBorneService.getBornes();
        JSONObject jsonItems = new JSONObject();
        JSONArray arrayItems = new JSONArray();

        for (StatusItem statusItem : statusItems) {
            JSONObject itemObject = new JSONObject();
            itemObject.put("id_item", statusItem.getId_item());
            itemObject.put("type_item", statusItem.getType_item());
            itemObject.put("sold_out", statusItem.isSold_out());
            itemObject.put("sold_out_temporary", statusItem.isSold_out_temporary());
            itemObject.put("id_global", statusItem.getId_global());
            arrayItems.put(itemObject);
        }

        jsonItems.put("items", arrayItems);

        if (bornes != null) {
            for (BorneInfo borne : bornes) {
                if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
                    sendStatusItems(jsonItems, borne.getAddress_ip());
                }
            }
        }
    }

    /**
     * Prints the request body and raw reply before parsing; any failure is logged and the caller
     * moves on to the next terminal.
     */
    private void sendStatusItems(JSONObject jsonProduct, String ip_address) {
        try {
            UploadCommandService uploadCommandService = new UploadCommandService();
            System.out.println("jsonProduct.toString() : " + jsonProduct.toString());
            if (ip_address != null) {
                String url = "http://" + ip_address + ":9097/newItems/sendStatusItem";
                String reponse = uploadCommandService.uploadCommand(url, jsonProduct.toString());
                System.out.println("reponse : " + reponse);
                JSONObject jsonResponse = new JSONObject(reponse);
                System.out.println("jsonResponse.getString(\"error\") : " + jsonResponse.getString("error"));
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

}
