/*
 * Holds the point-of-sale terminal's key/value settings in one Properties map, backed by a
 * properties file in the user's home, and pushes them into the static fields of AppLocal.
 * getInstance builds an AppConfig and runs load, which seeds mandatory defaults from AppConstants,
 * lays the file over them, and adds a token, licence type and welcome message when they are
 * missing. initAppLocal then reads almost every key through typed getters whose fallbacks differ.
 * setProperty journals each change, save writes the file and an encrypted copy, and the smaller
 * init methods refresh subsets of AppLocal after edits.
 */
package com.telvozo.pos.forms;

import com.telvozo.AppConstants;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SignatureGenerator;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.pos.util.SystemUtils;
import com.dorreria.db.connection.firebase.FireBaseInstance;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.swing.control.KeyBoardWindowBuilder;
import org.comtel2000.swing.robot.AWTRobotHandler;

/**
 * Implements AppProperties over one Properties object. This class writes AppLocal only from its
 * init and setProperty* methods, so a change made through setProperty alone does not reach
 * AppLocal until one of those methods is called again.
 */
public class AppConfig implements AppProperties {
    
    /**
     * Commons-logging logger used for I/O errors in both load methods. setProperty and save log
     * through LogToFile instead, and save's close failure goes through java.util.logging.
     */
    private static Log logger = LogFactory.getFactory().getInstance(AppConfig.class);
    
    /**
     * Last AppConfig built by getInstance. It is replaced on every forced reload, so references
     * taken earlier keep their own Properties and do not see later loads.
     */
    private static AppConfig instance = null;
    /**
     * Used only as a monitor object in the synchronized block of getInstance; none of its Lock
     * methods are called in this class.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * Replaced wholesale by loadDefaultPropertyValues and setConfigProperties, so never keep this
     * reference elsewhere; every getter reads whichever object is current at call time.
     */
    private Properties configProperties; // Configuration variables
    /**
     * File read by both load methods and rewritten by save; delete removes it. The path is fixed
     * at construction and never changes afterwards.
     */
    private File configfile;
    /**
     * Created lazily by setProperty. Journal descriptions come from the static
     * AppVarUtils.propertiesDescription map, not from this object.
     */
    private AppVarUtils appVars;
    
    /**
     * Set by initFirebase only when the network probe succeeds; it stays null on an instance that
     * never reached the network.
     */
    FireBaseInstance mFireBaseInstance;
    
    /**
     * Always forces a reload from the default file in the user's home, so each call builds a new
     * AppConfig, rereads the file and may save it again (see load). To reuse the current instance,
     * call the two-argument overload with false.
     */
    public static AppConfig getInstance() {
        return getInstance(true, getDefaultConfig());// by default, instance is reloaded
    }

    /**
     * Returns the shared instance, building one when none exists or when forceReload is true. With
     * forceReload false and an instance already present, defaultConfig is ignored:
     * getInstance(false, otherFile) still returns the config built from the first file. The null
     * check is repeated inside the synchronized block so two threads racing on a null instance do
     * not each build one.
     */
    public static AppConfig getInstance(boolean forceReload, File defaultConfig) {
        if (instance == null || forceReload) {
            synchronized (lock) {
                if (instance == null || forceReload) {
                    // Construction leaves the map empty; the load call on the next line is what
                    // fills it with defaults and the file's contents.
                    instance = new AppConfig(defaultConfig, false);
                    instance.load();
                }
            }
        }
        return instance;
    }
    
    /**
     * Stores the file and an empty map without reading anything. A caller that uses this
     * constructor directly must fill the map through load(InputStream) or setConfigProperties;
     * until then getProperty returns empty strings.
     */
    public AppConfig(File configfile, boolean load) {        
        this.configfile = configfile;
        configProperties = new Properties();
    }
    
    /**
     * Resolves to dorreria.properties directly under SystemUtils.SYS_USER_HOME. The file need not
     * exist, because load handles its absence by keeping only defaults.
     */
    private static File getDefaultConfig() {
        File f = new File(new File(SystemUtils.SYS_USER_HOME), "dorreria.properties");
        return f;
    }

    /**
     * Never returns null. An absent key gives the empty string and a present one is trimmed, so '
     * yes ' reads as 'yes'. A key holding only spaces reads as blank, and every typed getter below
     * treats blank as missing.
     */
    @Override
    public String getProperty(String sKey) {
        
        String value = configProperties.getProperty(sKey);
        return (value == null) ? "" : value.trim();
    }

    /**
     * Host name of this terminal, read from machine.hostname; empty when the key is unset.
     */
    @Override
    public String getHost() {
        return getProperty("machine.hostname");
    }

    @Override
    public File getConfigFile() {
        return this.configfile;
    }

    /**
     * Changes or removes one key in memory only. Nothing reaches disk until save runs, and
     * AppLocal is not refreshed. A null value removes the key. Each real change is journalled as
     * event code 300 with the user id, or a single space when no user is logged in, and with the
     * key's description, falling back to the raw key when AppVarUtils has none. Setting a key to
     * its current value records nothing.
     */
    public void setProperty(String sKey, String sValue) {
        if (appVars == null) {
            appVars = new AppVarUtils();
        }
        // record the change in the journal
        String previousValue = configProperties.getProperty(sKey);
        // Removing instead of storing matters here, because Properties, being a Hashtable, rejects
        // null values.
        if (sValue == null) {
            configProperties.remove(sKey);
        } else {
            configProperties.setProperty(sKey, sValue);
        }

        // New key: the detail is just the new value. Commas are replaced with dashes in every
        // detail, so a colour '255, 255, 255' is journalled as '255- 255- 255'.
        if (previousValue == null && sValue != null) {
            try {
                if (AppLocal.user != null) {
                    Journal.writeToJET(new Event(
                            300,
                            Journal.JET_DESC_MODIF_ALL_PARAMS, AppLocal.user.getId(),
                            AppVarUtils.propertiesDescription.get(sKey) != null ? AppVarUtils.propertiesDescription.get(sKey) : sKey,
                            new Date().getTime(), sValue.replace(",", "-")));
                } else {
                    Journal.writeToJET(new Event(
                            300,
                            Journal.JET_DESC_MODIF_ALL_PARAMS, " ",
                            AppVarUtils.propertiesDescription.get(sKey) != null ? AppVarUtils.propertiesDescription.get(sKey) : sKey,
                            new Date().getTime(), sValue.replace(",", "-")));
                }
            } catch (Exception ex) {
                // A journal failure is logged and swallowed; the map change made above stays in
                // effect either way.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else if (sValue != null && !previousValue.equals(sValue)) {
            try {
                if (AppLocal.user != null) {
                    Journal.writeToJET(new Event(
                            300,
                            Journal.JET_DESC_MODIF_ALL_PARAMS, AppLocal.user.getId(),
                            AppVarUtils.propertiesDescription.get(sKey) != null ? AppVarUtils.propertiesDescription.get(sKey) : sKey,
                            new Date().getTime(), (previousValue + "=>" + sValue).replace(",", "-")));
                } else {
                    Journal.writeToJET(new Event(
                            300,
                            Journal.JET_DESC_MODIF_ALL_PARAMS, " ",
                            AppVarUtils.propertiesDescription.get(sKey) != null ? AppVarUtils.propertiesDescription.get(sKey) : sKey,
                            new Date().getTime(), (previousValue + "=>" + sValue).replace(",", "-")));
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        } else if (previousValue != null && sValue == null) {
            try {
                if (AppLocal.user != null) {
                    Journal.writeToJET(new Event(
                            300,
                            Journal.JET_DESC_MODIF_ALL_PARAMS, AppLocal.user.getId(),
                            AppVarUtils.propertiesDescription.get(sKey) != null ? AppVarUtils.propertiesDescription.get(sKey) : sKey,
                            new Date().getTime(), (previousValue + "=>").replace(",", "-")));
                } else {
                    Journal.writeToJET(new Event(
                            300,
                            Journal.JET_DESC_MODIF_ALL_PARAMS, " ",
                            AppVarUtils.propertiesDescription.get(sKey) != null ? AppVarUtils.propertiesDescription.get(sKey) : sKey,
                            new Date().getTime(), (previousValue + "=>").replace(",", "-")));
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Resets the in-memory map to the mandatory defaults before deleting, so the object stays
     * usable with default values after the file is gone. The result is File.delete's: false when
     * the file did not exist or could not be removed. The encrypted copy written by save is not
     * touched here.
     */
    public boolean delete() {
        loadDefaultPropertyValues();
        return configfile.delete();
    }
    
    /**
     * Imports settings from the stream while keeping a fixed list of this terminal's keys from the
     * current file. The stream is loaded over the existing map, so keys it lacks keep their
     * present values. Then each listed key is overwritten with the value the file on disk held
     * before the import. Nothing is saved here; call save to persist the merge.
     */
    public void load(InputStream file) {
        
        try{
        // The file is read before the stream touches the map, so the values restored below are the
        // ones on disk, not the imported ones.
        Properties oldProperties = new Properties();
        if (configfile.exists()){
            InputStream in = new FileInputStream(configfile);
            oldProperties.load(in);
            in.close();
        }
        // Properties.load adds and overwrites entries but never removes any, so keys present only
        // in memory survive the import.
        configProperties.load(file);
        
        // From here on, each key is taken from the file on disk instead of the stream, so an
        // import never changes the database connection, the machine token or any of the keys
        // listed below.
        configProperties.setProperty("db.engine",  oldProperties.getProperty("db.engine"));
        configProperties.setProperty("db.driverlib",  oldProperties.getProperty("db.driverlib"));
        configProperties.setProperty("db.driver",  oldProperties.getProperty("db.driver"));
        configProperties.setProperty("db.URL",  oldProperties.getProperty("db.URL"));
        configProperties.setProperty("machine.token",  oldProperties.getProperty("machine.token"));

        configProperties.setProperty("model.caisse",  oldProperties.getProperty("model.caisse"));
        configProperties.setProperty("ip.master",  oldProperties.getProperty("ip.master"));
        configProperties.setProperty("mode.display",  oldProperties.getProperty("mode.display"));
        configProperties.setProperty("machine.hostname", oldProperties.getProperty("machine.hostname"));
        
           //For WELCOME MESSAGE IN THE HOMEPAGE
            configProperties.setProperty("message.welcome", oldProperties.getProperty("message.welcome"));
        
        configProperties.setProperty("machine.display", oldProperties.getProperty("machine.display"));
        configProperties.setProperty("machine.scale", oldProperties.getProperty("machine.scale"));
        configProperties.setProperty("machine.scanner", oldProperties.getProperty("machine.scanner"));
        configProperties.setProperty("machine.scale", oldProperties.getProperty("machine.scale"));
        //for bornes
        configProperties.setProperty("name.borne", oldProperties.getProperty("name.borne"));
        configProperties.setProperty("bipper.auto.port", oldProperties.getProperty("bipper.auto.port"));
        configProperties.setProperty("units.balance.port", oldProperties.getProperty("units.balance.port"));
        configProperties.setProperty("allo.resto", oldProperties.getProperty("allo.resto"));
        configProperties.setProperty("online.enabled", oldProperties.getProperty("online.enabled"));
        configProperties.setProperty("gestion.stock", oldProperties.getProperty("gestion.stock"));
        configProperties.setProperty("finger.print",  oldProperties.getProperty("finger.print"));
        configProperties.setProperty("dallas.integrated",  oldProperties.getProperty("dallas.integrated"));
        configProperties.setProperty("module.bornes",  oldProperties.getProperty("module.bornes"));
        configProperties.setProperty("module.tabletto",  oldProperties.getProperty("module.tabletto"));
        configProperties.setProperty("module.course",  oldProperties.getProperty("module.course"));
        configProperties.setProperty("module.qoodos",  oldProperties.getProperty("module.qoodos"));
        configProperties.setProperty("module.glory", oldProperties.getProperty("module.glory"));
        configProperties.setProperty("module.glory.ip", oldProperties.getProperty("module.glory.ip"));
        configProperties.setProperty("module.glory.login", oldProperties.getProperty("module.glory.login"));
        configProperties.setProperty("module.glory.password", oldProperties.getProperty("module.glory.password"));
        configProperties.setProperty("credit.employee", oldProperties.getProperty("credit.employee"));
        configProperties.setProperty("day.recharge", oldProperties.getProperty("day.recharge"));
        configProperties.setProperty("send.kitchen", oldProperties.getProperty("send.kitchen"));
        configProperties.setProperty("hide.stock", oldProperties.getProperty("hide.stock"));
        configProperties.setProperty("loyalty.card", oldProperties.getProperty("loyalty.card"));
        configProperties.setProperty("module.platform", oldProperties.getProperty("module.platform"));
        configProperties.setProperty("id.database.download", oldProperties.getProperty("id.database.download"));
        //THESE PROPERTIES CONCERN HIDING NAMES IN THE WEB CATALOG
        configProperties.setProperty("hide.name.categories.web", oldProperties.getProperty("hide.name.categories.web"));
        configProperties.setProperty("hide.name.sub.categories.web", oldProperties.getProperty("hide.name.sub.categories.web"));
        configProperties.setProperty("hide.name.products.web", oldProperties.getProperty("hide.name.products.web"));
        configProperties.setProperty("hide.name.options.web", oldProperties.getProperty("hide.name.options.web"));
        configProperties.setProperty("online.order.host.name", oldProperties.getProperty("online.order.host.name"));
        configProperties.setProperty("payment.cb.tpe", oldProperties.getProperty("payment.cb.tpe"));
        
        //Init protocol TPE
        String tpe_protocol = oldProperties.getProperty("payment.cb.tpe.protocol");
        
        // Only this key and payment.cb.tpe.idMerchant fall back to an empty string when the old
        // file lacks them or holds an empty value; every other listed key takes the old file's
        // value directly.
        configProperties.setProperty("payment.cb.tpe.protocol", (tpe_protocol != null && !tpe_protocol.isEmpty()) ? tpe_protocol : "");
        
        configProperties.setProperty("payment.cb.tpe.port", oldProperties.getProperty("payment.cb.tpe.port"));
        
        String id_marchant = oldProperties.getProperty("payment.cb.tpe.idMerchant");
        
        configProperties.setProperty("payment.cb.tpe.idMerchant", ((id_marchant != null && !id_marchant.isEmpty()) ? id_marchant : ""));
        
        configProperties.setProperty("id.site.orders", oldProperties.getProperty("id.site.orders"));
        configProperties.setProperty("ftp.account.configured", oldProperties.getProperty("ftp.account.configured"));
        
        configProperties.setProperty("module.cashlogy", oldProperties.getProperty("module.cashlogy"));
        configProperties.setProperty("module.cashlogy.ip", oldProperties.getProperty("module.cashlogy.ip"));
        configProperties.setProperty("module.cashlogy.login", oldProperties.getProperty("module.cashlogy.login"));
        configProperties.setProperty("module.cashlogy.password", oldProperties.getProperty("module.cashlogy.password"));
        configProperties.setProperty("cashlogy.print.dual.screen", oldProperties.getProperty("cashlogy.print.dual.screen"));
        configProperties.setProperty("cashlogy.position.x", oldProperties.getProperty("cashlogy.position.x"));
        configProperties.setProperty("cashlogy.position.y", oldProperties.getProperty("cashlogy.position.y"));
        
        configProperties.setProperty("display.accept.icon.cashlogy", oldProperties.getProperty("display.accept.icon.cashlogy"));
        configProperties.setProperty("cashlogy.accept.encaisse.partial", oldProperties.getProperty("cashlogy.accept.encaisse.partial"));
        configProperties.setProperty("cashlogy.screen.infront", oldProperties.getProperty("cashlogy.screen.infront"));
        configProperties.setProperty("cashlogy.display.centimes.windows", oldProperties.getProperty("cashlogy.display.centimes.windows"));
        configProperties.setProperty("cashlogy.display.encaisse.icon", oldProperties.getProperty("cashlogy.display.encaisse.icon"));
        file.close();
        }
        catch(IOException ex){
            // An IOException from either read is logged and not rethrown; entries merged before
            // the failure stay in the map.
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Startup load used by getInstance. Defaults go in first and the file is laid over them, so
     * any key the file sets wins and mandatory keys it lacks keep their defaults. With no file,
     * nothing is written and the map holds only defaults. With a file, three keys are added if
     * absent, and the file is saved only when one was added.
     */
    private void load() {
        loadDefaultPropertyValues();
        
        try {
            boolean isModifed = false;
            
            // Without this file no token is generated and no save happens; the defaults live in
            // memory only.
            if (configfile.exists()) {
                InputStream in = new FileInputStream(configfile);
                configProperties.load(in);
                in.close();
                
                /**
                 * Add THE TOKEN IF IT'S ABSENT
                 */
                if (!configProperties.containsKey("machine.token")) {
                    // Prefers the token already held in AppLocal, and generates a new one through
                    // StringUtils only when that token is null or empty.
                    if (AppLocal.token != null && !AppLocal.token.isEmpty()) {
                        configProperties.setProperty("machine.token", AppLocal.token);
                    } else {
                        configProperties.setProperty("machine.token", StringUtils.getToken());
                    }
                    isModifed = true;
                }
                
                /**
                 * Add THE TYPE LICENCE IF IT'S ABSENT
                 */
                if (!configProperties.containsKey("licence.type")) {
                    // Only key presence is checked, so an existing licence.type is kept even when
                    // its value is empty; a missing one becomes restauration.
                    configProperties.setProperty("licence.type", "restauration");
                    isModifed = true;
                }
                
                // default welcome message
                if (!configProperties.containsKey("message.welcome")) {
                    // Same presence rule: a file line 'message.welcome=' keeps an empty welcome
                    // text instead of the default greeting.
                    configProperties.setProperty("message.welcome", "Bienvenue");
                    isModifed = true;
                }
                
                // One save covers all three additions. An unchanged file is not rewritten, which
                // also leaves the encrypted copy as it was.
                if (isModifed) {
                    save();
                }
                // Reads the raw map, so an absent db.URL is logged as the text 'null' rather than
                // an empty string.
                logger.info("URL Derby après sauvegarde: " + configProperties.getProperty("db.URL"));
            }
        } catch (IOException e) {
            // An I/O error while reading discards whatever was partly loaded. The map is rebuilt
            // from defaults, given a token and saved over the unreadable file, and a journal event
            // records the restore.
            loadDefaultPropertyValues();
            
            try {
                //write token by default to conf
                if (AppLocal.token != null && !AppLocal.token.isEmpty()) {
                    configProperties.setProperty("machine.token", AppLocal.token);
                } else {
                    configProperties.setProperty("machine.token", StringUtils.getToken());
                }
                save();
                // Event code 999 with an empty user field. A failure here, or an exception thrown
                // while building the token, is logged, and the default map stays in memory.
                Journal.writeToJET(new Event(
                        999, Journal.JET_EDITOR_FUNCTION, "",
                        Journal.JET_DESCRIPTION, new Date().getTime(),
                        "Restauration des paramètres par défaut"));
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
        }
    }

    // saves the current configuration to file
    public void save() {
        OutputStream out = null;
        try {
            // Each save rewrites the whole file from the map. Comments and key order in the old
            // file are lost; the file starts with the header passed to store followed by a
            // timestamp line.
            out = new FileOutputStream(configfile);
            configProperties.store(out, "Dorreria. Configuration file.");
            
            //encrypt the saved file
            SignatureGenerator.getGenerator();
            // Encryption reads the plain file just written and produces the copy at
            // AppVarUtils.DORRERIA_PROPERTIES_ENCRYPTED, so both files reflect the same map after
            // every save that gets this far.
            SignatureGenerator.encryptFileWithAES(configfile, new File(AppVarUtils.DORRERIA_PROPERTIES_ENCRYPTED));
            
        } catch (IOException ioe) {
            // An I/O failure is logged and swallowed. Callers such as setPropertyPaymentBorne get
            // no signal that the file was not written.
            LogToFile.log("sever", "Unable to save property file of Dorreria named '<application Property file name>'." + " Raison : " + ioe.getMessage(), ioe);
            
        } finally {
            // The stream is closed in finally whether store or the encryption succeeded or not; a
            // failure while closing is logged separately.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(AppConfig.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Replaces the map with a new Properties holding only the mandatory defaults from
     * AppConstants. Every key set before is dropped, including ones added by setProperty. load
     * relies on this to start clean before laying the file over the defaults, and delete relies on
     * it to stay usable.
     */
    private void loadDefaultPropertyValues() {
        configProperties = new Properties();
        
        //Load the default properties
        Set<AppConstants.OrderProperty> defaultValueForMandatoryProps = AppConstants.getDefaultValueForMandatoryProps();
        for (AppConstants.OrderProperty orderProperty : defaultValueForMandatoryProps) {
            configProperties.put(orderProperty.getKey(), orderProperty.getValue());
        }
        
    }
    
    /**
     * Copies the current map into AppLocal's static fields and applies the default locale.
     * Fallbacks vary by getter: getBooleanProperty treats an absent key as false,
     * getBooleanAndDefaultProperty treats it as true, and the string and number getters use the
     * value passed in. Several fallbacks are other AppLocal fields, so a field used as a fallback
     * must be assigned above the lines that use it.
     */
    public void initAppLocal() {
        
        // Set the default locale
        String slang = getProperty("user.language");
        String scountry = getProperty("user.country");
        String svariant = getProperty("user.variant");
        // getProperty never returns null, so the locale changes only when user.language is
        // non-empty. Country and variant may be empty: language 'fr' alone gives new Locale("fr",
        // "", "").
        if (slang != null && !slang.equals("") && scountry != null && svariant != null) {
            Locale.setDefault(new Locale(slang, scountry, svariant));
        }
        
        //keyboard numpad
        AppLocal.window =  KeyBoardWindowBuilder.create().initLocale(Locale.FRENCH).addIRobot(new AWTRobotHandler()).layer(DefaultLayer.NUMBLOCK).build();
        
        AppLocal.DIMENSION_FIXED = (getStringPropertyWithDefaultValue("dimension.fixed", "largeur"));
        System.out.println("++++++++++++ AppLocal.token 2 ************** : " + (AppLocal.token != null && !AppLocal.token.isEmpty() ? "set" : "empty"));
        AppLocal.lat = (getStringProperty("address.lat")); 
        AppLocal.lon = (getStringProperty("address.lon")); 
        AppLocal.radius = (getStringProperty("address.radius")); 
        AppLocal.addressResto = (getStringProperty("address.resto")); 
        // getBooleanProperty accepts 'yes' in any case; 'true', '1' and 'on' all read as false.
        AppLocal.bloc_bipper = getBooleanProperty("bloc.bip");
        AppLocal.is_call_center = (getStringProperty("call.center")); 
        // Defaults to white when unset. This value is the fallback for several colour keys further
        // down, among them bg.color.items, color.selected.category, bg.color.price and
        // bg.color.type.payment, so it must be assigned before them.
        AppLocal.color_borne = (getStringPropertyWithDefaultValue("color.borne", "255, 255, 255")); 
        AppLocal.bg_options = (getStringPropertyWithDefaultValue("color.options", "black")); 
        AppLocal.db_engine = (getStringProperty("db.engine")); 
        AppLocal.db_url = (getStringProperty("db.URL"));
        AppLocal.DB_CLASSNAME = (getStringProperty("db.driver"));
        AppLocal.modeOrder = (getStringProperty("default.modeOrder")); 
        AppLocal.disting_option = getBooleanProperty("disting.option");
        AppLocal.footer = (getStringProperty("footer.restaurant")); 
        AppLocal.currency = (getStringProperty("format.currency")); 
        AppLocal.gestion_stock = (getStringProperty("gestion.stock")); 
        AppLocal.header = (getStringProperty("header.restaurant")); 
        //HORAIRE
        AppLocal.dateStart = getIntegerPropertyWithDefaultValue("horaire.debut", 0);
        AppLocal.dateEnd = getIntegerPropertyWithDefaultValue("horaire.fin", 0);
        AppLocal.ip_label = (getStringProperty("ip.label")); 
        AppLocal.IP_MASTER = (getStringProperty("ip.master")); 
        AppLocal.hostname_kitchen_db = (getStringProperty("kitchendb.hostname")); 
        // The kitchen database name, password and user have fixed fallbacks; the host and port do
        // not and stay empty when unset.
        AppLocal.name_kitchen_db = (getStringPropertyWithDefaultValue("kitchendb.name", "db_dorreria")); 
        AppLocal.password_kitchen_db = (getStringPropertyWithDefaultValue("kitchendb.password", "<kitchen-db-password>")); 
        AppLocal.port_kitchen_db = (getStringProperty("kitchendb.port")); 
        AppLocal.user_kitchen_db = (getStringPropertyWithDefaultValue("kitchendb.user", "dorreria")); 
        AppLocal.LABEL_AUTOCUTTER = (getBooleanProperty("label.autocutter")); 
        AppLocal.LABEL_PRINTINGREDIENT = (getBooleanProperty("label.printIngredient")); 
        AppLocal.LABEL_PRINTINGREDIENTEXCLUS = (getBooleanProperty("label.printIngredientExclus")); 
        AppLocal.LABEL_PRINTNOTE = (getBooleanProperty("label.printnote")); 
        AppLocal.MACHINE_DISPLAY = (getStringProperty("machine.display")); 
        // source_order and host_name further down both come from machine.hostname, the same key
        // getHost reads.
        AppLocal.source_order = (getStringProperty("machine.hostname"));
        AppLocal.MACHINE_PRINTER = (getStringProperty("machine.printer")); 
        AppLocal.MACHINE_PRINTER_2 = (getStringProperty("machine.printer.2")); 
        AppLocal.MACHINE_PRINTER_3 = (getStringProperty("machine.printer.3")); 
        AppLocal.MACHINE_PRINTER_4 = (getStringProperty("machine.printer.4")); 
        AppLocal.MACHINE_PRINTER_5 = (getStringProperty("machine.printer.5")); 
        AppLocal.MACHINE_PRINTER_6 = (getStringProperty("machine.printer.6")); 
        AppLocal.MACHINE_PRINTERNAME = (getStringProperty("machine.printername")); 
        AppLocal.MACHINE_SCALE = (getStringProperty("machine.scale")); 
        AppLocal.MACHINE_SCANNER = (getStringProperty("machine.scanner")); 
        AppLocal.MACHINE_SCREENMODE = (getStringProperty("machine.screenmode")); 
        AppLocal.MACHINE_TICKETSBAG = (getStringProperty("machine.ticketsbag")); 
        AppLocal.MACHINE_UNIQUEINSTANCE = (getStringProperty("machine.uniqueinstance")); 
        AppLocal.MAIN_PATH = (getStringProperty("main.path")); 
        AppLocal.messageWelcome = (getStringProperty("message.welcome")); 
        AppLocal.MODE_DISPLAY = (getStringProperty("mode.display")); 
        // MODEL_CAISSE falls back to Standalone, but modelCaisse below reads the raw key and stays
        // empty when it is unset, so the two fields can differ.
        AppLocal.MODEL_CAISSE = (getStringPropertyWithDefaultValue("model.caisse", "Standalone")); 
        AppLocal.model_label = (getStringProperty("model.label")); 
        AppLocal.qoodos =  getBooleanProperty("module.qoodos") ;
        AppLocal.name_borne = (getStringProperty("name.borne")); 
        AppLocal.ORDER_TABLE = getBooleanProperty("order.table");
        AppLocal.PAPER_RECEIPT_HEIGHT = (getStringProperty("paper.receipt.height")); 
        AppLocal.PAPER_RECEIPT_MEDIASIZENAME = (getStringProperty("paper.receipt.mediasizename")); 
        AppLocal.PAPER_RECEIPT_WIDTH = (getStringProperty("paper.receipt.width")); 
        AppLocal.PAPER_RECEIPT_X = (getStringProperty("paper.receipt.x")); 
        AppLocal.PAPER_RECEIPT_Y = (getStringProperty("paper.receipt.y")); 
        AppLocal.PAPER_STANDARD_HEIGHT = (getStringProperty("paper.standard.height")); 
        AppLocal.PAPER_STANDARD_MEDIASIZENAME = (getStringProperty("paper.standard.mediasizename")); 
        AppLocal.PAPER_STANDARD_WIDTH = (getStringProperty("paper.standard.width")); 
        AppLocal.PAPER_STANDARD_X = (getStringProperty("paper.standard.x")); 
        AppLocal.PAPER_STANDARD_Y = (getStringProperty("paper.standard.y")); 
        AppLocal.PAYMENT_COMMERCEID = (getStringProperty("payment.commerceid")); 
        AppLocal.PAYMENT_COMMERCE_PASSWORD = (getStringProperty("payment.commercepassword")); 
        AppLocal.PAYMENT_GATEWAY = (getStringProperty("payment.gateway")); 
        AppLocal.PAYMENT_MAGCARD_READER = (getStringProperty("payment.magcardreader")); 
        AppLocal.PAYMENT_TEST_MODE = (getStringProperty("payment.testmode")); 
        AppLocal.phoneRestaurant = (getStringProperty("phone.restaurant")); 
        AppLocal.pic_ticket = (getStringProperty("pic.ticket")); 
        // print.avoir is on unless it is set to something other than yes, because this getter
        // treats an absent or empty key as enabled.
        AppLocal.print_avoir = getBooleanAndDefaultProperty("print.avoir");
        AppLocal.printFreeOption = getBooleanProperty("print.freeOption");
        AppLocal.REMOTE_SYNC = (getStringProperty("remote.sync"));
        AppLocal.SCREEN_RECEIPT_COLUMNS = (getStringProperty("screen.receipt.columns")); 
        AppLocal.shift_option = getBooleanProperty("shift.option");
        AppLocal.size_product = getIntegerPropertyWithDefaultValue("size.product", 1);
        AppLocal.size_supplement = getIntegerPropertyWithDefaultValue("size.supplement", 1);
        AppLocal.SWING_DEFAULTLAF = (getStringProperty("swing.defaultlaf")); 
        AppLocal.text_later = getStringPropertyWithDefaultValue("text.later", "PLUS TARD");
        // time.slide has no fallback beyond 0 for an unset key. Non-numeric text throws
        // NumberFormatException out of initAppLocal, and the assignments after this line do not
        // run.
        AppLocal.timeSlide = getIntegerProperty("time.slide");
        AppLocal.type_borne = (getStringProperty("type.borne")); 
        AppLocal.call_center_type_caisse = (getStringProperty("type.caisse")); 
        AppLocal.USER_COUNTRY = (getStringProperty("user.country")); 
        AppLocal.USER_LANGUAGE = (getStringProperty("user.language")); 
        AppLocal.USER_VARIANT = (getStringProperty("user.variant")); 
        AppLocal.IS_STATS_ONLINE_ENABLED = getBooleanProperty("stats.online");
        // These checks compare with 'yes' case-sensitively, unlike getBooleanProperty:
        // label.autocutter=YES makes LABEL_AUTOCUTTER true but autoCutter false. The null test
        // always passes, because getProperty returns empty strings instead.
        AppLocal.autoCutter = (getProperty("label.autocutter") != null && "yes".equals(getProperty("label.autocutter")));
        AppLocal.displayTable = (getProperty("order.table"));
        AppLocal.logo_main = (getProperty("main.path"));
        AppLocal.master_address = (getProperty("ip.master"));
        AppLocal.modeCaisse = (getProperty("mode.display"));
        AppLocal.modelCaisse = (getProperty("model.caisse"));
        AppLocal.printIngredientAtLabel = (getProperty("label.printIngredient") != null && "yes".equals(getProperty("label.printIngredient")));
        AppLocal.printIngredientExclus = (getProperty("label.printIngredientExclus") != null && "yes".equals(getProperty("label.printIngredientExclus")));
        AppLocal.printNote = (getProperty("label.printnote") != null && "yes".equals(getProperty("label.printnote")));

        // The light colour is derived from color_borne through ColorUtils.ColorLuminance and is
        // used only when color_light.borne is unset. The '0,0,255' fallback never applies here,
        // since color_borne already defaults to white above; it does apply in
        // initInfoSettingBorne.
        Color lightColor = ColorUtils.ColorLuminance(ColorUtils.getColorByString(StringUtils.isEmpty(AppLocal.color_borne) ? "0,0,255" : AppLocal.color_borne));
        AppLocal.color_light_borne = getStringPropertyWithDefaultValue("color_light.borne", ColorUtils.getColorText(lightColor));
        AppLocal.ADD_ID_CAISSE = getBooleanProperty("identifiant.caisse");
        AppLocal.host_name = (getStringProperty("machine.hostname"));
        AppLocal.MANDATORY_COUVERT = getBooleanProperty("mandatory.couvert");
        AppLocal.PRINT_RECAP = getBooleanProperty("print.ticketCuisine");
        AppLocal.INVENTORY_MANAGEMENT = getBooleanProperty("gestion.stock");
        AppLocal.HIDE_STOCK = getBooleanAndDefaultProperty("hide.stock");
        AppLocal.DALLAS_INTEGRATED = (getProperty("dallas.integrated") !=null && getProperty("dallas.integrated").equals("yes"));
        AppLocal.PREPARE_ORDER = getBooleanProperty("master.payment");
        AppLocal.PRODUCT_SIZE1 = (getProperty("product.size1"));
        AppLocal.PRODUCT_SIZE2 = (getProperty("product.size2"));
        AppLocal.PRODUCT_SIZE3 = (getProperty("product.size3"));
        AppLocal.SCAN_QR = getBooleanProperty("scan.qr");
        AppLocal.ORDER_ONLINE_ENABLED = getBooleanProperty("online.enabled");
        AppLocal.ID_ONLINE_SERVER = (getProperty("online.id"));
        AppLocal.DEACTIVE_PLAN = getBooleanAndDefaultProperty("deactive.plan");
        AppLocal.SHOW_IMAGE_CATEGORY = getBooleanProperty("image.category");
        AppLocal.SOURCE_ORDER_TAKE_AWAY = getBooleanProperty("source.order");
        AppLocal.PAYMENT_SEPARE = getBooleanProperty("payment.separe");
        AppLocal.DISPLAY_NUM_ORDER = getBooleanAndDefaultProperty("display.numberOrder");
        AppLocal.DISPLAY_NAME_SERVER = getBooleanProperty("display.nameServeur");
        AppLocal.HIDE_TYPE_ORDER = getBooleanAndDefaultProperty("cache.typeOrder");
        AppLocal.MODULE_COURSE = (getProperty("module.course") != null && "yes".equals(getProperty("module.course")));
        AppLocal.FOND_CAISSE = getBooleanAndDefaultProperty("show.fondCaisse");
        
        AppLocal.SHOW_PLAN_TABLE = getBooleanAndDefaultProperty("plan.table");
        AppLocal.SHOW_SELECT_CUSTOMER = getBooleanAndDefaultProperty("select.customer");
        
        AppLocal.SHOW_FACTURE = getBooleanAndDefaultProperty("button.facture");
        AppLocal.DISPLAY_TIME_ENABLED = getBooleanProperty("display.time");
        AppLocal.GLORY_ENABLED = (getProperty("module.glory") != null && "yes".equals(getProperty("module.glory")));
        AppLocal.CB_DRAWER = getBooleanProperty("cb.drawer");
        AppLocal.PRINT_FOND = getBooleanAndDefaultProperty("print.fondNoir");
        AppLocal.SEPARATE_OPTION = getBooleanAndDefaultProperty("separate.option");
        AppLocal.DEACTIVE_QUANTITY = getBooleanProperty("deactive.quantity");
        AppLocal.BALANCE_CONNECTED = getProperty("units.balance") != null && "yes".equals(getProperty("units.balance"));
        AppLocal.UNIT_BALANCE_PORT = getProperty("units.balance.port");
        AppLocal.BIPPER_CONNECTED = getProperty("bipper.auto") != null && "yes".equals(getProperty("bipper.auto"));
        AppLocal.BIPPER_AUTO_PORT = getProperty("bipper.auto.port");
        AppLocal.KITCHEN_COMPOSITE = getProperty("kitchen.composite") !=null && getProperty("kitchen.composite").equals("yes");
        AppLocal.HOSTNAME_DB =  getProperty("kitchendb.hostname");
        AppLocal.TYPE_DISPLAY = getProperty("machine.display");
        AppLocal.ISRENDMONNAIE = getBooleanAndDefaultProperty("ticket.rendMonnaie");
        AppLocal.OPEN_DRAWER = getBooleanProperty("open.drawer");
        
        AppLocal.MODE_CASH = getBooleanAndDefaultProperty("payment.cash");
        AppLocal.MODE_CB = getBooleanAndDefaultProperty("payment.cb");
        
        // TPE_CONNECTED uses the case-sensitive yes check. PORT_TPE here and
        // PAYMENT_TYPE_CB_TPE_PORT further down both read payment.cb.tpe.port.
        AppLocal.TPE_CONNECTED = getProperty("payment.cb.tpe") != null && "yes".equals(getProperty("payment.cb.tpe"));
        AppLocal.PORT_TPE =  getProperty("payment.cb.tpe.port");
        AppLocal.MODE_TR = getBooleanAndDefaultProperty("payment.ticketResto");
        AppLocal.MODE_CHEQUE = getBooleanProperty("payment.cheque");
        AppLocal.MODE_FREE = getBooleanAndDefaultProperty("payment.free");
        AppLocal.MANDATORY_TABLE = getBooleanProperty("mandatory.table");
        
        AppLocal.BIPPER_AUTO_PREFIX =  getProperty("bipper.auto.prefix");
        
        // Discount values are kept as raw strings, empty when unset; no parsing happens here.
        AppLocal.DISCOUNT_SUR_PLACE = getProperty("discount.sp");
        AppLocal.DISCOUNT_TAKE_AWAY = getProperty("discount.emp");
        AppLocal.DISCOUNT_LIVRAISON = getProperty("discount.lv");
        
        AppLocal.DISCOUNT_BAR = getProperty("discount.bar");
        AppLocal.DISCOUNT_TERRASE = getProperty("discount.terasse");
        AppLocal.DISCOUNT_HAPPY_HOUR = getProperty("discount.happyHour");
        
        AppLocal.ORDER_BAR = getBooleanProperty("order.bar");
        AppLocal.ORDER_TERASSE = getBooleanProperty("order.terasse");
        AppLocal.ORDER_HAPPYHOUR = getBooleanProperty("order.happyHour");
        
        AppLocal.GROUPE_OPTION = getBooleanAndDefaultProperty("option.groupe");
        AppLocal.MODE_DEBIT = getBooleanProperty("payment.debit");
        AppLocal.FILTER_NUMBER =  getProperty("filter.number");
        AppLocal.CLE_DALLAS = getBooleanProperty("finger.print");
        AppLocal.MODE_CASHDRO = getBooleanProperty("payment.cashDro");
        AppLocal.TICKET_CALLBACK_LIMITED = getBooleanProperty("rappelTicket.limited");
        AppLocal.TICKET_CALLBACK_COUNT = getProperty("rappelTicket.limited.count");
        
        AppLocal.POSITION_PRICE = getProperty("position.price");
        AppLocal.LATERAL_BAR = (getBooleanProperty("lateral.bar"));
        AppLocal.HIDE_BACKGROUND_PRICE = (getBooleanProperty("hide.bg.price"));
        AppLocal.FIRST_INGREDIENTS = (getBooleanProperty("first.ingredient"));
        AppLocal.HIDE_NAME_PRODUCTS = (getBooleanProperty("hide.name.products"));
        AppLocal.HIDE_NAME_CATEGORIES = (getBooleanProperty("hide.name.categories"));
        AppLocal.HIDE_FOOTER_BORNE = (getBooleanProperty("hide.footer.home"));
        AppLocal.VIDEO_BORNE = (getProperty("video.borne"));
        AppLocal.TYPE_MEDIA_HOME = (getProperty("type.media.home"));
        AppLocal.LOGO_BORNE = (getProperty("logo.borne"));
        AppLocal.PAYMENT_BORNE = getBooleanAndDefaultProperty("payment.borne");
        
        // Order types default to enabled: absent, empty or 'yes' all give true, and only another
        // value such as 'no' disables them.
        AppLocal.ORDER_SP = getProperty("order.sp") == null || getProperty("order.sp").isEmpty() || "yes".equals(getProperty("order.sp"));
        AppLocal.ORDER_TAKE_AWAY = getProperty("order.emp") == null || getProperty("order.emp").isEmpty() || "yes".equals(getProperty("order.emp"));

        AppLocal.AUTO_CLOSE = getBooleanAndDefaultProperty("auto.close");
        AppLocal.TIMEOUT_INACTIVITY = getStringPropertyWithDefaultValue("timeout.inactivity", "20 min");
        AppLocal.EMAIL_SYNTHESE = getBooleanProperty("email.synthese");
        
        //--------- labels de la configuration -------
        AppLocal.PRINT_AVOIR_UNIT = getStringPropertyWithDefaultValue("print.avoir.unit", "Mois");
        AppLocal.PRINT_AVOIR_DELAY = getIntegerPropertyWithDefaultValue("print.avoir.delai", 1);
        
        AppLocal.TOTAL_RECAP = getBooleanProperty("total.recap");
        
        AppLocal.ADD_CUSTOMER_NAME = getBooleanProperty("add.customer.name");
        AppLocal.WRITE_FOND_CAISSE = getBooleanAndDefaultProperty("write.fondCaisse");
        AppLocal.CALCUL_FOND_CAISSE  = getBooleanProperty("cacul.fondCaisse");
        
        AppLocal.CREDIT_EMPLOYEE = getBooleanProperty("credit.employee");
        // day.recharge falls back to 1 when unset, but non-numeric text throws, because
        // getIntegerProperty does not catch the parse error.
        AppLocal.DAY_RECHARGE = getIntegerProperty("day.recharge",1);
        AppLocal.AUTO_CLOSE_BORNE = getBooleanAndDefaultProperty("auto.close.borne");
        AppLocal.SEND_KITCHEN = getBooleanProperty("send.kitchen"); 
        AppLocal.SAVE_ORDER_SLAVE = getBooleanProperty("save.order.slave");
        AppLocal.SCAN_BARCODE_ORDER = getBooleanProperty("scan.barcode.order");
        AppLocal.PRINTED_CODE = getStringPropertyWithDefaultValue("printed.code", "QRCode");
        AppLocal.LOYALTY_CARD = getBooleanProperty("loyalty.card");
        // Like the integer getter, getDoubleProperty lets NumberFormatException escape for text
        // that is not a number; unset gives 0.0.
        AppLocal.MIN_SOLDE_LOYALTY_CARD = getDoubleProperty("min.solde.loyalty.card", 0.0);
        AppLocal.NUMBER_USER_LOYALTY_CARD = getIntegerProperty("number.use.loyalty.card", 1);
        AppLocal.CHECK_NUMBER_USER_LOYALTY_CARD = getBooleanProperty("check.number.use.loyalty.card"); 
        AppLocal.MODULE_TABLETTO = getBooleanProperty("module.tabletto");
        AppLocal.PRINT_INGREDIENT_KITCHEN = getBooleanProperty("print.ingredient.kitchen");
        
        // TEXT_COLOR_BORNE is read from fond.color.borne, not from a text.color key. It is the
        // fallback for the basket, order type, category name, price and cancel-button colours
        // assigned later.
        AppLocal.TEXT_COLOR_BORNE = getStringPropertyWithDefaultValue("fond.color.borne", "0, 0, 0");
        AppLocal.PRINT_NUM_ORDER = getBooleanProperty("print.num.order");
        AppLocal.MODULE_UBER_EATS = getBooleanProperty("module.uber.eats");
        AppLocal.MODULE_DELIVERO = getBooleanProperty("module.delivero");
        AppLocal.PRINT_LABEL_TAKE_AWAY = getBooleanProperty("print.label.take.away");

        AppLocal.TEXT_COLOR_ITEMS = getStringPropertyWithDefaultValue("text.color.items", "0, 0, 0");
        // bg.color.items falls back to color_borne, which itself defaults to white, so with both
        // unset the result is '255, 255, 255'.
        AppLocal.BG_COLOR_ITEMS =  getStringPropertyWithDefaultValue("bg.color.items", AppLocal.color_borne);
        AppLocal.HIDE_NAME_SUB_CATEGORIES = getBooleanProperty("hide.name.sub.categories");
         
        AppLocal.SUIVI_ONLINE_ORDER = getBooleanProperty("suivi.online.order");
        AppLocal.BACKGROUND_TYPE_ORDER_BORNE = getProperty("background.type.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE = getProperty("background.atspot.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE = getProperty("background.takeaway.order.borne");
        AppLocal.HIDE_SUB_CATEGORIES = getBooleanProperty("hide.sub.categories");
        AppLocal.TEXT_COLOR_BASKET = getStringPropertyWithDefaultValue("text.color.basket", AppLocal.TEXT_COLOR_BORNE);
         
        // COLOR_TYPE_ORDER must stay above TEXT_COLOR_TOTAL_ORDER, which uses it as its fallback
        // further down.
        AppLocal.COLOR_TYPE_ORDER = getStringPropertyWithDefaultValue("color.type.order", AppLocal.TEXT_COLOR_BORNE);
        AppLocal.HIDE_MESSAGE_TYPE_ORDER = getBooleanProperty("hide.message.type.order");
        AppLocal.IMAGE_HEADER_BORNE = getProperty("image.header.borne");
        
        AppLocal.ONLINE_ORDER_HOST_NAME = getProperty("online.order.host.name");
        AppLocal.NUMBER_PRINT_Z = getIntegerProperty("number.print.z", 1);
        AppLocal.TEXT_COLOR_NAME_CATEGORY = getStringPropertyWithDefaultValue("text.color.name.category", AppLocal.TEXT_COLOR_BORNE);
        AppLocal.ID_DATABASE_DOWNLOAD = getProperty("id.database.download");
        AppLocal.IMAGES_TYPE_ORDER_TRANSPARENT = getBooleanProperty("images.type.order.transparent");
        
        AppLocal.MODULE_PLATFORM = getBooleanProperty("module.platform");
        AppLocal.SHOW_INFO_PLATFORM = getBooleanAndDefaultProperty("show.info.platform");
        AppLocal.PRODUCT_SIZE_JUNIOR = getStringPropertyWithDefaultValue("product.size.junior", "junior");
        AppLocal.PRODUCT_SIZE_SENIOR = getStringPropertyWithDefaultValue("product.size.senior", "senior");
        AppLocal.PRODUCT_SIZE_MEGA = getStringPropertyWithDefaultValue("product.size.mega", "mega");
        AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED = getBooleanAndDefaultProperty("product.junior.enabled");
        AppLocal.PRODUCT_SIZE_SENIOR_ENABLED = getBooleanAndDefaultProperty("product.senior.enabled");
        AppLocal.PRODUCT_SIZE_MEGA_ENABLED = getBooleanAndDefaultProperty("product.mega.enabled");
        // Sizes 1 to 3 are enabled by default only when their label, read above from product.size1
        // to 3, is non-empty; an explicit value in the enabled key overrides that.
        // initInfoProductSize uses a different rule and treats an absent enabled key as true.
        AppLocal.PRODUCT_SIZE1_ENABLED = getBooleanProperty("product.size1.enabled", AppLocal.PRODUCT_SIZE1 != null && !AppLocal.PRODUCT_SIZE1.isEmpty());
        AppLocal.PRODUCT_SIZE2_ENABLED = getBooleanProperty("product.size2.enabled", AppLocal.PRODUCT_SIZE2 != null && !AppLocal.PRODUCT_SIZE2.isEmpty());
        AppLocal.PRODUCT_SIZE3_ENABLED = getBooleanProperty("product.size3.enabled", AppLocal.PRODUCT_SIZE3 != null && !AppLocal.PRODUCT_SIZE3.isEmpty());
        
        //NAMES HIDDEN IN THE WEB CATALOG
        AppLocal.HIDE_NAME_CATEGORIES_WEB = getBooleanProperty("hide.name.categories.web");
        AppLocal.HIDE_NAME_SUB_CATEGORIES_WEB = getBooleanProperty("hide.name.sub.categories.web");
        AppLocal.HIDE_NAME_PRODUCTS_WEB = getBooleanProperty("hide.name.products.web");
        AppLocal.HIDE_NAME_OPTIONS_WEB = getBooleanProperty("hide.name.options.web");
        
        //SEND NO PAID ORDER SWITH 
        AppLocal.SEND_NOPAID_ORDER_TOKITCHEN = getBooleanProperty("send.nopaid.order");
        
        AppLocal.HIDE_BUTTON_UPDATED_TICKET = getBooleanProperty("hide.button.updated.tickets");
        AppLocal.SAVE_SHARED_ORDERS = getBooleanProperty("shared.orders");
        
        // The number of decimal places comes from the part of the pattern after its separator.
        // '#0.00' becomes '#0,00', splits into '#0' and '00', and gives 2; '#0.000' gives 3. A
        // pattern with no separator, such as '#0', yields one piece and falls back to 2. A comma
        // separator counts the same, since dots are turned into commas first.
        String format_double = getStringPropertyWithDefaultValue("format.double", "#0.00");
        String formatted [] = format_double.replace(".", ",").split(",");
        AppLocal.FORMAT_DOUBLE_PLACES = formatted.length > 1 ? formatted[1].length() : 2;
        
        AppLocal.FONT_FAMILY_CATEGORIES = getStringPropertyWithDefaultValue("font.family.categories", "Segoe UI Semibold");
        AppLocal.FONT_FAMILY_PRODUCTS =  getStringPropertyWithDefaultValue("font.family.products", "Lucida Sans");
        AppLocal.FONT_FAMILY_OPTIONS =   getStringPropertyWithDefaultValue("font.family.options", "Lucida Sans");

        AppLocal.CATALOG_BACKGROUND = getProperty("catalog.background");
        
        AppLocal.PRODUCT_SIZE1_DESCRIPTION = (getProperty("product.size1.description"));
        AppLocal.PRODUCT_SIZE2_DESCRIPTION = (getProperty("product.size2.description"));
        AppLocal.PRODUCT_SIZE3_DESCRIPTION = (getProperty("product.size3.description"));
        
        AppLocal.PRODUCT_SIZE4_DESCRIPTION = (getProperty("product.size4.description"));
        AppLocal.PRODUCT_SIZE5_DESCRIPTION = (getProperty("product.size5.description"));
        AppLocal.PRODUCT_SIZE6_DESCRIPTION = (getProperty("product.size6.description"));
        
        AppLocal.BACKGROUND_SUMMARY_ORDER = getProperty("background.summary.order.borne");
        AppLocal.PROMO_BASKET = (getBooleanProperty("promo.basket"));
        AppLocal.MIN_PRICE_ORDER_PROMO_BASKET = getDoublePropertyWithDefaultValue("min.price.order.promo.basket", 20.0);
        AppLocal.PRICE_PROMO_BASKET = getDoublePropertyWithDefaultValue("price.promo.basket", 1.0);
        AppLocal.BACKGROUND_SUMMARY_ORDER_PROMO = getProperty("background.summary.order.borne.promo");
        
        // The raw text is kept alongside the parsed number. It stays empty when unset while the
        // number falls back to 20.0.
        AppLocal.MIN_PRICE_ORDER_PROMO_BASKET_TEXT = getProperty("min.price.order.promo.basket");
        AppLocal.HIDE_BACKGROUND_PRODUCTS = getBooleanProperty("hide.background.products");
        AppLocal.SHOW_DESCRIPTION = getBooleanProperty("show.description");
        
        AppLocal.PRINT_DESCRIPTION = getBooleanProperty("print.description");
        AppLocal.SHOW_IMAGE_OPTIONS = getBooleanProperty("show.image.option");
        
        AppLocal.PRINT_TICKET_Z_GLOBAL =  (getBooleanProperty("print.ticket.z.gloabl"));
        AppLocal.SHOW_IMAGE_PRODUCTS =  (getBooleanProperty("show.image.product"));
        // Price digit count falls back to 5 when unset or unparsable.
        AppLocal.NUMBER_DIGIT_OF_PRODUCT_PRICE = getIntegerPropertyWithDefaultValue("number.digit.product.price", 5);
        AppLocal.ADD_HOUR_TO_NUMBER_ORDER = getBooleanProperty("add.hour.to.number.order");
        AppLocal.TEXT_COLOR_PRICE = getStringPropertyWithDefaultValue("text.color.price", AppLocal.TEXT_COLOR_BORNE);
        AppLocal.HIDE_NAME_APP = getBooleanProperty("hide.name.app");
        AppLocal.ONLY_TAKE_AWAY_BORNE = getBooleanProperty("only.take.away.borne");
        //SITE INFO
        AppLocal.ID_SITE_ORDERS = getStringPropertyWithDefaultValue("id.site.orders", AppLocal.ID_DATABASE_DOWNLOAD);
        
        //payment
        AppLocal.PAYMENT_ONLY_BY_CB = (getBooleanProperty("payment.only.by.cb"));
        AppLocal.SOUND_NOTIFICATION = (getBooleanProperty("sound.notification"));
        AppLocal.HIDE_INGREDIENTS_BORNE = (getBooleanProperty("hide.ingredients.borne"));
        AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE = (getBooleanProperty("hide.sub.product.ingredients.borne"));
        AppLocal.VALID_WITHOUT_PRINT = (getBooleanProperty("valid.without.print"));
        AppLocal.PENDING_DELIVERY_ORDERS = (getBooleanProperty("pending.delivery.ordersS"));
        AppLocal.RATE_UBEREAT = getDoublePropertyWithDefaultValue("rate.ubereat", 30.0);
        AppLocal.NUMBER_PRINT_DELIVERY = getIntegerPropertyWithDefaultValue("number.print.delivery", 1);
        AppLocal.SOUND_NOTIFICATION_ONLINE_ORDER = (getBooleanProperty("sound.notification.online.order"));
        AppLocal.PRINT_RECAP_DELIVERY = (getBooleanProperty("print.recapitulatif.delivery"));
        // These fallbacks read AppLocal.PRODUCT_SIZE4 to 7 as they stand before the assignments
        // just below. On this call they therefore reflect an earlier initAppLocal or
        // initInfoProductSize run, or the fields' initial values.
        AppLocal.PRODUCT_SIZE4_ENABLED = getBooleanProperty("product.size4.enabled", ((AppLocal.PRODUCT_SIZE4 != null) && (!AppLocal.PRODUCT_SIZE4.isEmpty())));
        AppLocal.PRODUCT_SIZE5_ENABLED = getBooleanProperty("product.size5.enabled", (AppLocal.PRODUCT_SIZE5 != null && !AppLocal.PRODUCT_SIZE5.isEmpty()));
        AppLocal.PRODUCT_SIZE6_ENABLED = getBooleanProperty("product.size6.enabled", (AppLocal.PRODUCT_SIZE6 != null && !AppLocal.PRODUCT_SIZE6.isEmpty()));
        AppLocal.PRODUCT_SIZE7_ENABLED = getBooleanProperty("product.size7.enabled", (AppLocal.PRODUCT_SIZE7 != null && !AppLocal.PRODUCT_SIZE7.isEmpty()));

        AppLocal.PRODUCT_SIZE4 = (getProperty("product.size4"));
        AppLocal.PRODUCT_SIZE5 = (getProperty("product.size5"));
        AppLocal.PRODUCT_SIZE6 = (getProperty("product.size6"));
        AppLocal.PRODUCT_SIZE7 = (getProperty("product.size7"));

        AppLocal.PRODUCT_SIZE7_DESCRIPTION = (getProperty("product.size7.description"));
        AppLocal.PRODUCT_SIZE8_DESCRIPTION = (getProperty("product.size8.description"));
        AppLocal.PRODUCT_SIZE9_DESCRIPTION = (getProperty("product.size9.description"));
        AppLocal.PRODUCT_SIZE10_DESCRIPTION = (getProperty("product.size10.description"));

        AppLocal.TICKET_SITE1 = getStringProperty("ticket.site1");
        AppLocal.TICKET_SITE2 = getStringProperty("ticket.site2");
        AppLocal.TICKET_SITE3 = getStringProperty("ticket.site3");
        
        AppLocal.DESCRIPTION_TICKET_SITE1 = getStringProperty("description.ticket.site1");
        AppLocal.DESCRIPTION_TICKET_SITE2 = getStringProperty("description.ticket.site2");
        AppLocal.DESCRIPTION_TICKET_SITE3 = getStringProperty("description.ticket.site3");

        AppLocal.SEND_SMS = getBooleanProperty("send.sms");
        AppLocal.SMS_API_KEY = getStringProperty("sms.api.key");
        AppLocal.SMS_API_SECRET = getStringProperty("sms.api.secret");
        AppLocal.RESTAURANT_NAME = getStringProperty("restaurant.name");
        
        AppLocal.TRACKING_DELETED_LINES_ORDER = getBooleanProperty("tracking.deleted.lines.order");
        AppLocal.ADD_DELIVERY_DATE = getBooleanProperty("add.delivery.date");
        AppLocal.TABLETTO_ORDERS_ENABLED = getBooleanAndDefaultProperty("tabletto.orders.enabled");
        AppLocal.BORNE_ORDERS_ENABLED = getBooleanAndDefaultProperty("borne.orders.enabled");
        AppLocal.AT_SPOT_ORDERS_ENABLED = getBooleanAndDefaultProperty("at.spot.orders.enabled");
        AppLocal.TAKE_AWAY_ORDERS_ENABLED = getBooleanAndDefaultProperty("take.away.orders.enabled");
        AppLocal.DELIVERY_ORDERS_ENABLED = getBooleanAndDefaultProperty("delivery.orders.enabled");
        AppLocal.CHECK_INTERNET = getBooleanProperty("check.internet");
        AppLocal.IMAGE_VALID_ORDER_COUNTER = getProperty("background.valid.borne.order");
        AppLocal.COLOR_FLESHE_PRODUCTS = getStringPropertyWithDefaultValue("color.fleche.products", "Noir");
        AppLocal.DRIVE_ORDERS_ENABLED = getBooleanAndDefaultProperty("drive.orders.enabled");
        AppLocal.MODULE_DRIVE = getBooleanProperty("module.drive");
        
        AppLocal.MODE_TWINT = getBooleanAndDefaultProperty("payment.twint");
        // The phone prefix defaults to the string '33'. The SMS prefix further down defaults to
        // the same string but comes from a different key, api.sms.prefix.
        AppLocal.PREFIX_PHONE = getStringPropertyWithDefaultValue("prefix.phone", "33");
        AppLocal.APPLY_UBER_RATE = getBooleanAndDefaultProperty("apply.uber.rate");
        AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET = getBooleanProperty("show.gOption.ticket.kitchen");
        AppLocal.FRANCHISE_ID = getProperty("franchise.id");
        AppLocal.MODE_FRANCHISE = getBooleanProperty("mode.franchise");
        
        
        AppLocal.CUSTOMER_LOYALTY = getBooleanProperty("customer.loyalty");
        AppLocal.IMAGE_LOYALTY = getProperty("image.loyalty");
        AppLocal.AUTO_ACCEPT_ONLINE_ORDER = getBooleanProperty("auto.accept.online.order");
        
        AppLocal.VERSION_CANADA = getBooleanProperty("version.canada");
        
        // app.language is read into APP_LANGUAGE_DEFAULT before loadLanguages runs and read again
        // afterwards. setCodeLanguage then turns a language name into its code in both language
        // fields.
        AppLocal.APP_LANGUAGE_DEFAULT = getStringPropertyWithDefaultValue("app.language", "fr");
        System.out.println("+++++++++++++++++ APP_LANGUAGE appConfig "+AppLocal.APP_LANGUAGE+"        date " +(new Date()));
        AppLocal.loadLanguages();

        AppLocal.KITCHEN_TICKET_BY_PRODUCT = getBooleanProperty("kitchen.ticket.by.product");
        AppLocal.BLACK_BACKGROUND_NUM_ORDER = getBooleanProperty("black.background.num.order");
        AppLocal.UBER_DEV_MODE = getBooleanProperty("uber.dev.mode");
        AppLocal.APP_LANGUAGE = getStringPropertyWithDefaultValue("app.language", "fr");
        AppLocal.APP_LANGUAGE_DEFAULT = getStringPropertyWithDefaultValue("app.language", "fr");
  
       // Runs after both language fields are assigned so it can overwrite them; moving it above
       // the plain reads would let those reads undo the mapping.
       setCodeLanguage();
        
        AppLocal.OPENING_MODE = getBooleanProperty("opening.mode");
        AppLocal.KITCHEN_TICKET_BY_PRODUCT = getBooleanProperty("kitchen.ticket.by.product");
        AppLocal.BLACK_BACKGROUND_NUM_ORDER = getBooleanProperty("black.background.num.order");
        AppLocal.UBER_DEV_MODE = getBooleanProperty("uber.dev.mode");
        AppLocal.MODE_CHEQUE_VACANCES = getBooleanAndDefaultProperty("payment.cheque.vacances");

        // Portable installs archive next to the working directory, others under the user's home.
        // Either way the folder is "dorreria-properties", unless emplacement.archive overrides
        // it.
        String archivDirectoryString = (AppLocal.IS_APP_PORTABLE ? Paths.get(".").toAbsolutePath().normalize().toString() : SystemUtils.SYS_USER_HOME) + File.separator + "dorreria-properties" ; 
        AppLocal.EMPLACEMENT_ARCHIVE = getStringPropertyWithDefaultValue("emplacement.archive", archivDirectoryString);
        
        // The loyalty id defaults to FRANCHISE_ID, assigned a few lines above.
        AppLocal.CUSTOMER_LOYALTY_ID =  getStringPropertyWithDefaultValue("customer.loyalty.id", AppLocal.FRANCHISE_ID);
        AppLocal.PRODUCT_KITCHEN_BOLD =  getBooleanProperty("product.kitchen.bold");
        AppLocal.PROMO_CODE_BORNE = getBooleanAndDefaultProperty("promo.code.borne");
        AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT = getBooleanProperty("print.product.with.excluded.ingredients");
        AppLocal.ADD_TARIFF = getBooleanProperty("add.tarif");
        // 'Tarif 2' maps to 2. Any other text, such as 'tarif 2' in lower case or 'Tarif 4', falls
        // back to 1, as does an unset key. initTariff repeats this lookup.
        String name_tarif = getStringPropertyWithDefaultValue("tariff", "Tarif 1");
        
        HashMap<String, Integer> mapTariff = new HashMap<>();
        mapTariff.put("Tarif 1", 1);
        mapTariff.put("Tarif 2", 2);
        mapTariff.put("Tarif 3", 3);
        AppLocal.TARIFF = mapTariff.get(name_tarif) != null ? mapTariff.get(name_tarif) : 1;
        System.out.println("++++++++  AppLocal.TARIFF : "+AppLocal.TARIFF );
        AppLocal.CLICK_COLLECT_V3 =  getBooleanProperty("click.collect.v3");
        AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET = getBooleanProperty("hide.description.product.in.ticket");
        //MODULE DELIVERY
        AppLocal.MODULE_DELIVERY = getBooleanProperty("module.delivery");
        AppLocal.HIDE_ORDERS = getBooleanAndDefaultProperty("hide.orders");
        AppLocal.HIDE_BACKGROUND_CAGNOTTE = getBooleanProperty("hide.background.cagnotte");
        AppLocal.TEXT_COLOR_CATEGORIES = getStringPropertyWithDefaultValue("text.color.categories", AppLocal.TEXT_COLOR_ITEMS);
        AppLocal.OTTER_DEV_MODE = getBooleanProperty("otter.dev.mode");
        AppLocal.MODULE_OTTER = getBooleanProperty("module.otter");
        AppLocal.MODULE_RUSHOUR = getBooleanProperty("module.rushour");
        AppLocal.BACKGROUND_TAGS_BORNE = getProperty("background.tags.borne");
        AppLocal.SHOW_TAGS_IN_BORNE = getBooleanProperty("show.tags.in.borne");
        //NEPTING
        AppLocal.NEPTING_AUTOMATE =  getBooleanProperty("nepting.automate");
        AppLocal.MODE_DEV_NEPTING =  getBooleanProperty("mode.dev.nepting");
        // The terminal type falls back to 'attended' when unset.
        AppLocal.TERMINAL_TYPE_NEPTING = getStringPropertyWithDefaultValue("terminal.type.nepting", "attended");
        AppLocal.USE_TPE_IN_UPDATE_PAYMENT = getBooleanAndDefaultProperty("use.tpe.in.update.payment");
        //REACTIF
        AppLocal.AUTO_ACCEPT_OTTER_ORDER = getBooleanProperty("auto.accept.otter.order");
        AppLocal.AUTO_ACCEPT_RUSHOUR_ORDER = getBooleanProperty("auto.accept.rushour.order");
        AppLocal.ADD_EASEL_NUMBER = getBooleanProperty("add.easel.number");
        //DELIIVERO
        AppLocal.RESEACH_UBER_PRODUCT_BY_NAME =  getBooleanProperty("research.uber.product.by.name");
        AppLocal.DELIVEROO_DEV_MODE = getBooleanProperty("deliveroo.dev.mode");
        //CALL CENTER
        AppLocal.CALL_CUSTOMER_BY_SMS = getBooleanProperty("call.customer.by.sms");
        //PREFIX
        AppLocal.SMS_PREFIX = getStringPropertyWithDefaultValue("api.sms.prefix", "33");
        //CONFIG MEV
        AppLocal.MODULE_MEV =  getBooleanProperty("module.mev");
        AppLocal.ADDRESS_IP_MEV =  (getStringProperty("address.ip.mev")); 
        AppLocal.CLICK_COLLECT_V5 =  getBooleanProperty("click.collect.v5");
        
        AppLocal.MODULE_DISHOP = getBooleanProperty("module.dishop");
        //CONFIG DISHOP
        AppLocal.AUTO_PRINT_DISHOP = getBooleanProperty("auto.print.dishop");
        // The printer index falls back to 1 when unset or unparsable.
        AppLocal.DISHOP_PRINTER = getIntegerPropertyWithDefaultValue("dishop.printer", 1);
        AppLocal.DISABLE_PENDING_ORDERS = getBooleanProperty("disable.pending.orders");
        //LABEL SIZE
         AppLocal.LABEL_SIZE_FIRST = getBooleanProperty("label.size.first");
         
         // Resolves to the key's value or an empty string. Since getProperty already returns empty
         // for unset keys, the result equals getProperty("siret.siege").
         AppLocal.SIEGE_SIRET = (getProperty("siret.siege") != null && !"".equals(getProperty("siret.siege")) ? getProperty("siret.siege")  : "");
         AppLocal.AUTO_ACCEPT_DELIVEROO_ORDERS = getBooleanProperty("auto.accept.deliveroo.order");
         AppLocal.HIDE_TAGS_IN_CATALOG = getBooleanProperty("hide.tags.in.catolog");
         
         AppLocal.HIDE_TOTAL_BORNE_CB = getBooleanProperty("hide.total.borne.cb");
         AppLocal.ORDER_TAKE_AWAY_PHONE = getBooleanProperty("order.take.away.phone");
         AppLocal.UPPERCASE_KITCHEN_TICKET = getBooleanAndDefaultProperty("upper.case.kitchen.ticket");
         //CASHLOGY
         AppLocal.CASHLOGY_ENABLED  = getProperty("module.cashlogy") != null && "yes".equals(getProperty("module.cashlogy"));
        AppLocal.MODULE_CASHLOGY_LOGIN = getStringPropertyWithDefaultValue("module.cashlogy.login","");
        AppLocal.MODULE_CASHLOGY_PASSWORD = (getStringPropertyWithDefaultValue("module.cashlogy.password" ,""));
        // These settings default to the string '0' rather than a boolean, and the host below
        // defaults to localhost. Several of these keys are among those load(InputStream) restores
        // from the existing file.
        AppLocal.PRINTING_DUAL_SCREEN = getStringPropertyWithDefaultValue("cashlogy.print.dual.screen", "0");
        AppLocal.X_POSITION_DUAL_SCREEN = (getStringPropertyWithDefaultValue("cashlogy.position.x", "0"));
        AppLocal.Y_POSITION_DUAL_SCREEN = (getStringPropertyWithDefaultValue("cashlogy.position.y", "0"));
        AppLocal.DISPLAY_ACCEPT_ICON = (getStringPropertyWithDefaultValue("display.accept.icon.cashlogy", "0"));
        AppLocal.PARTIAL_ENCAISSE_ACCEPTED = (getStringPropertyWithDefaultValue("cashlogy.accept.encaisse.partial", "0"));
        AppLocal.SCREEN_IN_FRONT = (getStringPropertyWithDefaultValue("cashlogy.screen.infront", "0"));
        AppLocal.DISPLAY_CENTIMES_WINDOWS = (getStringPropertyWithDefaultValue("cashlogy.display.centimes.windows" ,"0"));
        AppLocal.DISPLAY_ENCAISSE_BUTTON = (getStringPropertyWithDefaultValue("cashlogy.display.encaisse.icon","0"));
        AppLocal.MODULE_CASHLOGY_IP =  getStringPropertyWithDefaultValue("module.cashlogy.ip", "localhost");

        //Map SIZE
        AppLocal.MAP_SIZE_DESCRIPTIONS = new HashMap<>();
        
        // Description keys are offset: 'junior', 'senior' and 'mega' map to descriptions 1 to 3,
        // and 'sizeN' maps to description N+3, so 'size1' gets PRODUCT_SIZE4_DESCRIPTION and
        // 'size7' gets PRODUCT_SIZE10_DESCRIPTION.
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("junior", AppLocal.PRODUCT_SIZE1_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("senior", AppLocal.PRODUCT_SIZE2_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("mega", AppLocal.PRODUCT_SIZE3_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size1", AppLocal.PRODUCT_SIZE4_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size2", AppLocal.PRODUCT_SIZE5_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size3", AppLocal.PRODUCT_SIZE6_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size4", AppLocal.PRODUCT_SIZE7_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size5", AppLocal.PRODUCT_SIZE8_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size6", AppLocal.PRODUCT_SIZE9_DESCRIPTION);
        AppLocal.MAP_SIZE_DESCRIPTIONS.put("size7", AppLocal.PRODUCT_SIZE10_DESCRIPTION);
        
        AppLocal.MAP_LABEL_SIZE = new HashMap<>();
        
        // Unlike the description and quantity maps, labels for 'size1' to 'size7' come from
        // PRODUCT_SIZE1 to 7 directly, while junior, senior and mega use their own label keys.
        AppLocal.MAP_LABEL_SIZE.put("junior", AppLocal.PRODUCT_SIZE_JUNIOR);
        AppLocal.MAP_LABEL_SIZE.put("senior", AppLocal.PRODUCT_SIZE_SENIOR);
        AppLocal.MAP_LABEL_SIZE.put("mega", AppLocal.PRODUCT_SIZE_MEGA);
        AppLocal.MAP_LABEL_SIZE.put("size1", AppLocal.PRODUCT_SIZE1);
        AppLocal.MAP_LABEL_SIZE.put("size2", AppLocal.PRODUCT_SIZE2);
        AppLocal.MAP_LABEL_SIZE.put("size3", AppLocal.PRODUCT_SIZE3);
        AppLocal.MAP_LABEL_SIZE.put("size4", AppLocal.PRODUCT_SIZE4);
        AppLocal.MAP_LABEL_SIZE.put("size5", AppLocal.PRODUCT_SIZE5);
        AppLocal.MAP_LABEL_SIZE.put("size6", AppLocal.PRODUCT_SIZE6);
        AppLocal.MAP_LABEL_SIZE.put("size7", AppLocal.PRODUCT_SIZE7);

        //GENERATE ID GLOBAL ITEMS
        AppLocal.GENERATE_ID_GLOBAL_ITEMS = getBooleanProperty("generate.id.global.items");  
        
        //DISHOP INTEGRATION
        AppLocal.DISHOP_INTEGRATION = getStringPropertyWithDefaultValue("dishop.integration", "dishop light");

        // Enabled only when the flag is yes and mode.display equals 'Caisse' in any case.
        // modeCaisse comes from getProperty and is never null, so an unset mode.display gives an
        // empty string and keeps the feature off.
        AppLocal.PROMOTION_BY_LINE_ORDER = getBooleanProperty("promotion.by.line.order") && (AppLocal.modeCaisse == null || AppLocal.modeCaisse.equalsIgnoreCase("Caisse"));

        AppLocal.CONTINUITY_MODE_MEV = getBooleanProperty("continuity.mode.mev");
        AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER = getBooleanProperty("add.type.order.to.kitchen.ticket.footer");

        AppLocal.DOWNLOAD_TVA_ITEMS = getBooleanAndDefaultProperty("download.tva.items");

        AppLocal.ADD_NEW_LINE_SCREEN = getBooleanProperty("add.new.line.screen");
        
        //MEV port
        AppLocal.MEV_PORT  = getStringPropertyWithDefaultValue("mev.port", "COM1");
        // The serial port falls back to COM1 and the connection type to tcp_ip_connection.
        AppLocal.MEV_TYPE_CONNECTION =  getStringPropertyWithDefaultValue("mev.type.connection", "tcp_ip_connection");
        
        //Clover
        AppLocal.MODULE_CLOVER =  getBooleanProperty("module.clover");
        AppLocal.CONNECT_CASH_DRAWER =  getBooleanProperty("connect.cash.drawer");
       
        AppLocal.DRAWER_PORT = getStringPropertyWithDefaultValue("drawer.port", "COM1");
        
        AppLocal.CLOVER_DEV_MODE =  getBooleanProperty("clover.dev.mode");

        AppLocal.ID_MERCHANT_CLOVER = getStringProperty("id.merchant.clover");

        AppLocal.MEV_TPS = getStringProperty("mev.tps");
        AppLocal.MEV_TVQ = getStringProperty("mev.tvq");

        AppLocal.DELEGATE_PRINT_TICKET_MEV =  getBooleanProperty("delegate.print.ticket.mev");

        //HOME BORNE
        AppLocal.LOGO_DELIVEROO = getProperty("logo.deliveroo");
        AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE = getProperty("background.atspot.en.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE = getProperty("background.takeaway.en.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE = getProperty("background.atspot.es.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE = getProperty("background.takeaway.es.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_AR_ORDER_BORNE = getProperty("background.atspot.ar.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE = getProperty("background.takeaway.ar.order.borne");
        
        AppLocal.FORMAT_INTEGER = getProperty("format.integer");
        AppLocal.FORMAT_CURRENCY = getProperty("format.currency");
        
        // The SMS model default depends on send.sms, read above: one provider name when SMS
        // sending is on, the other when it is off. An explicit model.sms overrides both.
        String modelSmsByDefault = AppLocal.SEND_SMS ? "NEXMO" : "SMSMODE";
        AppLocal.MODEL_SMS = getStringPropertyWithDefaultValue("model.sms", modelSmsByDefault);
        
        AppLocal.HIDE_BUTTON_CASH_CAISSE = getBooleanProperty("hide.button.cash.caisse");
        AppLocal.HIDE_BUTTON_CB_CAISSE = getBooleanProperty("hide.button.cb.caisse");
        AppLocal.AUTO_ACCEPT_ONLINE_ORDER_NOT_PAID = getBooleanProperty("auto.accept.online.order.not.paid");
        AppLocal.AUTO_ACCEPT_UBEREAT_ORDER = getBooleanProperty("accept.ubereat.order");
        AppLocal.SYNCHRO_PARAM_FIREBASE = getBooleanProperty("synchro.param.firebase");
        AppLocal.IMAGE_LOYALTY = (getProperty("image.loyalty"));
        AppLocal.MODULE_MULTI_TVA = getBooleanProperty("module.multi.tva");
        AppLocal.BACKGROUND_MOMENT_FR = getProperty("background.moment.fr.borne");
        AppLocal.BACKGROUND_MOMENT_AR = getProperty("background.moment.ar.borne");
        AppLocal.BACKGROUND_MOMENT_EN = getProperty("background.moment.en.borne");
        AppLocal.BACKGROUND_MOMENT_ES = getProperty("background.moment.es.borne");
        AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP = getBooleanProperty("add.grouped.product.to.printed.recap");
        // The global VAT flag defaults to whatever module.mev gave, so it must stay below
        // MODULE_MEV.
        AppLocal.MODULE_TVA_GLOBAL = getBooleanProperty("module.tva.global", AppLocal.MODULE_MEV);
        AppLocal.PAYMENT_TYPE_CB_TPE_PORT = (getStringProperty("payment.cb.tpe.port"));
        AppLocal.PRODUCT_MOMENT_ADVANCED = getBooleanProperty("product.moment.advanced");
        AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS = getBooleanProperty("print.text.dishop.in.tickets");
        AppLocal.FTP_CONFIG_VALUE = getBooleanProperty("ftp.account.configured", false);
        
        AppLocal.COLOR_SELECTED_CATEGORY =   getStringPropertyWithDefaultValue("color.selected.category", AppLocal.color_borne);
        
        AppLocal.BG_COLOR_PRICE =  getStringPropertyWithDefaultValue("bg.color.price", AppLocal.color_borne);
        AppLocal.BG_COLOR_IMAGE_PRODUCT =  getStringPropertyWithDefaultValue("bg.color.image.product", "255, 255, 255");
        AppLocal.BG_COLOR_TEXT_SUB_CATEGORIES =  getStringPropertyWithDefaultValue("bg.color.text.sub.categories", AppLocal.BG_COLOR_ITEMS);
        AppLocal.BG_COLOR_IMAGE_SUB_CATEGORIES =  getStringPropertyWithDefaultValue("bg.color.image.sub.categories", AppLocal.BG_COLOR_IMAGE_PRODUCT);
        AppLocal.TEXT_COLOR_SUB_CATEGORIES = getStringPropertyWithDefaultValue("text.color.sub.categories", AppLocal.TEXT_COLOR_ITEMS);
        AppLocal.TEXT_COLOR_TOTAL_ORDER = getStringPropertyWithDefaultValue("text.color.total.order", AppLocal.COLOR_TYPE_ORDER);
        AppLocal.BG_COLOR_CODE_PROMO = getStringPropertyWithDefaultValue("bg.color.code.promo", "116, 185, 255");
        AppLocal.BG_COLOR_BUTTON_VALIDATION = getStringPropertyWithDefaultValue("bg.color.button.validation", "12, 168, 89");
        AppLocal.BG_COLOR_TYPE_PAYMENT = getStringPropertyWithDefaultValue("bg.color.type.payment", AppLocal.color_borne);
        AppLocal.ICON_CB =  getProperty("icon.cb");
        AppLocal.ICON_COUNTER = getProperty("icon.counter");
        AppLocal.BG_COLOR_BUTTON_CANCEL = getStringPropertyWithDefaultValue("bg.color.button.cancel", "255, 255, 255");
        AppLocal.TEXT_COLOR_BUTTON_CANCEL = getStringPropertyWithDefaultValue("text.color.button.cancel", AppLocal.TEXT_COLOR_BORNE);
        AppLocal.ICON_NEXT =  getProperty("icon.next");
        AppLocal.ICON_PREVIOUS =  getProperty("icon.previous");
        AppLocal.DOWNLOAD_ONLINE_JSON_ITEMS = getBooleanProperty("download.online.json.items");
        
        // The three background-hiding flags inherit hide.background.products when their own key is
        // unset, so that one switch covers all of them unless a flag is set individually.
        AppLocal.HIDE_BACKGROUND_NAME_PRODUCTS = getBooleanProperty("hide.background.name.products", AppLocal.HIDE_BACKGROUND_PRODUCTS);
        AppLocal.HIDE_BACKGROUND_IMAGE_SUB_CATEGORIES = getBooleanProperty("hide.background.image.sub.categories", AppLocal.HIDE_BACKGROUND_PRODUCTS);
        AppLocal.HIDE_BACKGROUND_NAME_SUB_CATEGORIES = getBooleanProperty("hide.background.name.sub.categories", AppLocal.HIDE_BACKGROUND_PRODUCTS);
        AppLocal.BACKGROUND_TYPE_PAYMENT_FR =  getProperty("background.type.payment.fr");
        AppLocal.BACKGROUND_TYPE_PAYMENT_AR =  getProperty("background.type.payment.ar");
        AppLocal.BACKGROUND_TYPE_PAYMENT_EN =  getProperty("background.type.payment.en");
        AppLocal.BACKGROUND_TYPE_PAYMENT_ES =  getProperty("background.type.payment.es");
        AppLocal.CATALOG_BACKGROUND_FR =  getProperty("catalog.background.fr");
        AppLocal.CATALOG_BACKGROUND_AR =  getProperty("catalog.background.ar");
        AppLocal.CATALOG_BACKGROUND_EN =  getProperty("catalog.background.en");
        AppLocal.CATALOG_BACKGROUND_ES =  getProperty("catalog.background.es");
        AppLocal.IMAGE_INSERT_CARD =  getProperty("image.insert.card");
        AppLocal.IMAGE_INSERT_CARD_FR =  getProperty("image.insert.card.fr");
        AppLocal.IMAGE_INSERT_CARD_AR =  getProperty("image.insert.card.ar");
        AppLocal.IMAGE_INSERT_CARD_EN =  getProperty("image.insert.card.en");
        AppLocal.IMAGE_INSERT_CARD_ES =  getProperty("image.insert.card.es");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_FR =  getProperty("image.valid.order.counter.fr");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_AR =  getProperty("image.valid.order.counter.ar");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_EN =  getProperty("image.valid.order.counter.en");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_ES =  getProperty("image.valid.order.counter.es");
        AppLocal.IMAGE_VALID_ORDER_CB =  getProperty("image.valid.order.cb");
        AppLocal.IMAGE_VALID_ORDER_CB_FR =  getProperty("image.valid.order.cb.fr");
        AppLocal.IMAGE_VALID_ORDER_CB_AR =  getProperty("image.valid.order.cb.ar");
        AppLocal.IMAGE_VALID_ORDER_CB_EN =  getProperty("image.valid.order.cb.en");
        AppLocal.IMAGE_VALID_ORDER_CB_ES =  getProperty("image.valid.order.cb.es");
        AppLocal.IMAGE_VALID_ORDER_CB_ES =  getProperty("image.valid.order.cb.es");
        // The order-number text size falls back to 80 for unset or unparsable values.
        AppLocal.SIZE_TEXT_NUMBER_ORDER_CB = getIntegerPropertyWithDefaultValue("size.text.number.order.cb", 80);
        AppLocal.COLOR_TEXT_NUMBER_ORDER_CB = getStringPropertyWithDefaultValue("color.text.number.order.cb", "0, 0, 0");
        AppLocal.BACKGROUND_SELF_CHECKOUT =  getProperty("background.self.checkout");
        AppLocal.PRINT_RECAP_TYPE_ITEMS = getStringPropertyWithDefaultValue("print.recap.type.items", "all_products");
        AppLocal.PRINT_RECAP_STANDALONE = getBooleanProperty("print.recap.standalone");
        AppLocal.PRINT_ARABIC = getBooleanProperty("print.arabic");
        // The encoding falls back to fixed text and the code page to 63. The code page uses the
        // tolerant integer getter, so malformed text also gives 63.
        AppLocal.PRINT_ENCODING = getStringPropertyWithDefaultValue("print.encoding", "iso-8859-6");
        AppLocal.PRINT_CODE_PAGE = getIntegerPropertyWithDefaultValue("print.code.page" , 63);
        AppLocal.PRINT_RTL = getBooleanProperty("print.rtl");
        // True only for the exact text 'Cmi'. An unset protocol reads as an empty string, so this
        // comparison never meets null.
        AppLocal.CMI_TPE_PAYMENT = (getProperty("payment.cb.tpe.protocol").equals("Cmi"));
        AppLocal.POS_DEFAULT_PAYMENT = getStringPropertyWithDefaultValue("pos.default.payment", "Espece");
        AppLocal.DEACTIVE_POP_UP_OPTIONS = getBooleanProperty("deactive.pop.up.options");
        AppLocal.ADD_CUSTOMER_INFO_TO_TICKET = getBooleanProperty("add.customer.info.to.ticket");
        AppLocal.PRINT_TICKET_PENDING =  getBooleanProperty("pending.ticket");
        AppLocal.PRINT_CANCELED_ORDERS_ON_Z = getBooleanAndDefaultProperty("print.canceled.orders.on.z");
        AppLocal.PRINT_LOG_PANIER_ON_Z = getBooleanAndDefaultProperty("print.log.panier.on.z");
        
        AppLocal.PRINT_Z_BORNE_ON_TRACKING_ORDERS_POS = getBooleanAndDefaultProperty("print.z.borne.on.tracking.ordetrs.pos");
        
        AppLocal.PRODUCT_SIZE1_QUANTITY = (getProperty("product.size1.quantity"));
        AppLocal.PRODUCT_SIZE2_QUANTITY = (getProperty("product.size2.quantity"));
        AppLocal.PRODUCT_SIZE3_QUANTITY = (getProperty("product.size3.quantity"));
        
        AppLocal.PRODUCT_SIZE4_QUANTITY = (getProperty("product.size4.quantity"));
        AppLocal.PRODUCT_SIZE5_QUANTITY = (getProperty("product.size5.quantity"));
        AppLocal.PRODUCT_SIZE6_QUANTITY = (getProperty("product.size6.quantity"));
        AppLocal.PRODUCT_SIZE7_QUANTITY = (getProperty("product.size7.quantity"));
        AppLocal.PRODUCT_SIZE8_QUANTITY = (getProperty("product.size8.quantity"));
        AppLocal.PRODUCT_SIZE9_QUANTITY = (getProperty("product.size9.quantity"));
        AppLocal.PRODUCT_SIZE10_QUANTITY = (getProperty("product.size10.quantity"));

        AppLocal.MAP_SIZE_QUANTITY = new HashMap<>();
        
        // Same offset as the description map: junior, senior and mega take quantities 1 to 3, and
        // 'sizeN' takes quantity N+3.
        AppLocal.MAP_SIZE_QUANTITY.put("junior", AppLocal.PRODUCT_SIZE1_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("senior", AppLocal.PRODUCT_SIZE2_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("mega", AppLocal.PRODUCT_SIZE3_QUANTITY);
        
        AppLocal.MAP_SIZE_QUANTITY.put("size1", AppLocal.PRODUCT_SIZE4_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("size2", AppLocal.PRODUCT_SIZE5_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("size3", AppLocal.PRODUCT_SIZE6_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("size4", AppLocal.PRODUCT_SIZE7_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("size5", AppLocal.PRODUCT_SIZE8_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("size6", AppLocal.PRODUCT_SIZE9_QUANTITY);
        AppLocal.MAP_SIZE_QUANTITY.put("size7", AppLocal.PRODUCT_SIZE10_QUANTITY);
        
        AppLocal.PRINT_DETAIL_CANCELED_ORDERS_ON_Z = getBooleanAndDefaultProperty("print.detail.canceled.orders.on.z");
        AppLocal.ADD_NAME_CUSTOMER_AFTER_ORDER_BORNE =  getBooleanProperty("add.name.customer.after.order.borne");
        AppLocal.TAG_1 = getBooleanProperty("tag.1");
        AppLocal.TAG_2 = getBooleanProperty("tag.2");
        
        AppLocal.LIMIT_TAGS_TO_SHOW =  getBooleanProperty("limit.tags.to.show");
        String textNumbers =  getProperty("tags.to.show");
        // With limiting on, tags.to.show is parsed as a comma-separated list by StringUtils. With
        // it off, TAGS is null rather than an empty list, so readers must check for null.
        AppLocal.TAGS = AppLocal.LIMIT_TAGS_TO_SHOW ? StringUtils.getListIntegerFromString(textNumbers, ",") : null;
          
        AppLocal.MODE_BANK_TRANSFER = getBooleanProperty("payment.bank.transfer");
        
        AppLocal.MODE_CB_TR = getBooleanProperty("payment.carte.ticket.resto");
        
        AppLocal.CHOOSE_RESTITUTION_TYPE = getBooleanAndDefaultProperty("choose.restitution.type");
        
        AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER = getBooleanProperty("add.infos.order.to.kitchen.ticket.footer");

        AppLocal.SCAN_MORE_THAN_KIOSK_ORDER = getBooleanProperty("scan.more.than.kiosk.order");

        AppLocal.USE_NEW_POP_UP_OPTIONS = getBooleanProperty("use.new.pop.up.options");
        AppLocal.SHOW_POP_UP_CHOOSE_DESIGN_OPTIONS = getBooleanAndDefaultProperty("show.pop.up.choose.design.options");

        AppLocal.BORNE_IN_MAINTENANCE = getBooleanProperty("borne.in.maintenance");  

        AppLocal.MODULE_AVOMARK = getBooleanProperty("module.avomark");
        AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP =  getBooleanProperty("add.grouped.products.by.zone.ticket.recap");
        AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_KITCHEN_TICKET =  getBooleanProperty("add.grouped.products.by.zone.kitchen.ticket");
        AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_LABEL = getBooleanProperty("add.grouped.products.by.zone.to.label");

        AppLocal.show_nutri_values = getBooleanProperty("show.nutri_values");
        AppLocal.show_allergens = getBooleanProperty("show.allergens");
        AppLocal.BACKGROUND_ITEMS_LATER = getProperty("background.items.later");
        
        AppLocal.ALLOW_CASH_ONLY_SELF_CHECKOUT =  getBooleanProperty("allow.cash.only.self.checkout");
        
        AppLocal.SHOW_ONSEAT_BORNE_WITH_CLOSE_OVERLAY =  getBooleanProperty("borne.show.onseat.with.close.label");
        
        AppLocal.SEND_MONTHLY_REPORT =  getBooleanProperty("send.monthly.report");
        
        AppLocal.AUTO_CUTTER_TICKET = getBooleanAndDefaultProperty("auto.cutter.ticket");
        AppLocal.PRINT_TICKET_UBER_EATS = getBooleanAndDefaultProperty("print.ticket.uber.eats");
        AppLocal.PRINT_TICKET_DELIVEROO = getBooleanAndDefaultProperty("print.ticket.deliveroo");

        AppLocal.HIDE_DRIVE_SCREEN_VOICE_MESSAGE_PANE =  getBooleanProperty("hide.drive.screen.voice.message");
        
        // Passing null as the fallback means an unset key leaves this field null, unlike the other
        // string getters, which default to text.
        AppLocal.DRIVE_BASKET_BANNER_IMG = getStringPropertyWithDefaultValue("drive.basket.banner.img", null);

        // Each bip flag uses its own key when set and otherwise mandatory.bip. With bip.onsite
        // unset and mandatory.bip=yes the result is true, while bip.onsite=no gives false whatever
        // mandatory.bip says.
        AppLocal.BIP_ONSITE = getBooleanProperty("bip.onsite", getBooleanProperty("mandatory.bip"));
        AppLocal.BIP_TAKEAWAY = getBooleanProperty("bip.takeaway", getBooleanProperty("mandatory.bip"));

        AppLocal.HIDE_BUTTON_COMPTOIRE =  getBooleanProperty("hide.button.comptoire");
        AppLocal.PRINT_UPDATED_RECAP_TICKET =  getBooleanProperty("print.updated.recap.ticket");
        AppLocal.SHOW_DRIVE_BASKET_ONLY_BY_CLICK =  getBooleanProperty("show.drive.basket.only.by.click");
        AppLocal.BIP_TAKEAWAY_PHONE = getBooleanProperty("bip.takeaway.phone", getBooleanProperty("mandatory.bip"));

        AppLocal.MODULE_NIGHT_TARIFF = getBooleanProperty("module.night.tariff");
        
        AppLocal.HOUR_START_NIGHT_TARIFF = (getProperty("hour.start.night.tariff"));
        AppLocal.HOUR_END_NIGHT_TARIFF = (getProperty("hour.end.night.tariff"));
        
        // No fallback beyond 0 for an unset key; non-numeric text throws from here and stops the
        // method.
        AppLocal.PERCENTAGE_NIGHT_TARIFF = getIntegerProperty("percentage.night.tariff");

        AppLocal.COLOR_BANNER_PROMO = getStringPropertyWithDefaultValue("color.banner.promo", "Vert");
        AppLocal.PRINT_TOTAL_ON_KIOSK_QR_TICKET = getBooleanProperty("print.total.on.kiosk.qr.ticket");
    }

    /**
     * Returns 0 for an unset or blank key. Other text goes to Integer.parseInt, so '12' gives 12
     * while '12.5' or 'abc' throws NumberFormatException to the caller.
     */
    public Integer getIntegerProperty(String key) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }
    /**
     * Same as the one-argument version, with a caller-given fallback for unset keys only;
     * malformed text still throws.
     */
    public Integer getIntegerProperty(String key, int default_value) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? Integer.parseInt(value) : default_value;
    }
    /**
     * Tolerant integer getter: unset, blank and unparsable text all return defaultValue, so 'abc'
     * with a default of 80 gives 80. Prefer it where a bad value must not abort initAppLocal.
     */
    public Integer getIntegerPropertyWithDefaultValue(String key, int defaultValue) {
        String value = getProperty(key);
        if (value != null && !value.isEmpty()) {
            try {
                return Integer.parseInt(value);
            }
            catch (Exception ex) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }
    /**
     * Absent or empty reads as false. Only 'yes' in any case is true, so 'no', 'true' and '1' are
     * all false.
     */
    public Boolean getBooleanProperty(String key) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? ((value.equalsIgnoreCase("yes") ? true : false)) : false;
    }
    
    /**
     * Inverse default: absent or empty reads as true, so a feature governed by this getter stays
     * on until it is set to something other than yes.
     */
    public Boolean getBooleanAndDefaultProperty(String key) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ?  (value.equalsIgnoreCase("yes")  ? true : false): true;
    }

    /**
     * Unset or blank gives the empty string, never null.
     */
    public String getStringProperty(String key) {
        return getStringPropertyWithDefaultValue(key, "");
    }
    /**
     * Returns defaultValue for an unset or blank key, and that default may be null if the caller
     * passes null. A present value comes back already trimmed by getProperty.
     */
    public String getStringPropertyWithDefaultValue(String key, String defaultValue) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? value : defaultValue;
    }

   /**
    * Swaps in the caller's map object directly and discards the current one. Later getters and
    * save work on it, and a later load or delete replaces it again. AppLocal is not refreshed
    * until an init method runs.
    */
   public void setConfigProperties(Properties configProperties){
       this.configProperties = configProperties;
   }

    /**
     * Unset or blank gives default_value. Other text is parsed by Double.parseDouble, which throws
     * on text such as '1,5' written with a comma.
     */
    public Double getDoubleProperty(String key, double default_value) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? Double.parseDouble(value) : default_value;
    }

    /**
     * Boolean getter with a caller-chosen fallback for unset keys; a set key is true only for
     * 'yes' in any case.
     */
    public Boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? ((value.equalsIgnoreCase("yes") ? true : false)) : defaultValue ;
    }

    /**
     * Behaves like getDoubleProperty, including the exception on malformed numbers.
     */
    public Double getDoublePropertyWithDefaultValue(String key, double defaultValue) {
        String value = getProperty(key);
        return value != null && !value.isEmpty() ? Double.parseDouble(value) : defaultValue;
    }

    /**
     * Refreshes the four promo-basket fields from the current map, with the same keys and
     * fallbacks as initAppLocal, so those keys can change without a full reinitialisation.
     */
    public void initInfoPromoBasket() {
     
        AppLocal.PROMO_BASKET = (getBooleanProperty("promo.basket"));
        AppLocal.MIN_PRICE_ORDER_PROMO_BASKET = getDoublePropertyWithDefaultValue("min.price.order.promo.basket", 20.0);
        AppLocal.PRICE_PROMO_BASKET = getDoublePropertyWithDefaultValue("price.promo.basket", 1.0);
        AppLocal.MIN_PRICE_ORDER_PROMO_BASKET_TEXT = getProperty("min.price.order.promo.basket");
        
        
    }

    /**
     * Refreshes size labels, enabled flags and descriptions. Unlike initAppLocal, every enabled
     * flag here uses getBooleanAndDefaultProperty, so an unset product.sizeN.enabled counts as
     * enabled even when that size has no label. MAP_LABEL_SIZE and MAP_SIZE_DESCRIPTIONS are not
     * rebuilt and keep the values from the last initAppLocal.
     */
    public void initInfoProductSize() {
        
        AppLocal.PRODUCT_SIZE_JUNIOR = getStringPropertyWithDefaultValue("product.size.junior", "junior");
        AppLocal.PRODUCT_SIZE_SENIOR = getStringPropertyWithDefaultValue("product.size.senior", "senior");
        AppLocal.PRODUCT_SIZE_MEGA = getStringPropertyWithDefaultValue("product.size.mega", "mega");
        
        AppLocal.PRODUCT_SIZE1 = (getProperty("product.size1"));
        AppLocal.PRODUCT_SIZE2 = (getProperty("product.size2"));
        AppLocal.PRODUCT_SIZE3 = (getProperty("product.size3"));

        AppLocal.PRODUCT_SIZE4 = (getProperty("product.size4"));
        AppLocal.PRODUCT_SIZE5 = (getProperty("product.size5"));
        AppLocal.PRODUCT_SIZE6 = (getProperty("product.size6"));
        AppLocal.PRODUCT_SIZE7 = (getProperty("product.size7"));

        AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED = getBooleanAndDefaultProperty("product.junior.enabled");
        AppLocal.PRODUCT_SIZE_SENIOR_ENABLED = getBooleanAndDefaultProperty("product.senior.enabled");
        AppLocal.PRODUCT_SIZE_MEGA_ENABLED = getBooleanAndDefaultProperty("product.mega.enabled");

        AppLocal.PRODUCT_SIZE1_ENABLED = getBooleanAndDefaultProperty("product.size1.enabled");
        AppLocal.PRODUCT_SIZE2_ENABLED = getBooleanAndDefaultProperty("product.size2.enabled");
        AppLocal.PRODUCT_SIZE3_ENABLED = getBooleanAndDefaultProperty("product.size3.enabled");
    
        AppLocal.PRODUCT_SIZE4_ENABLED = getBooleanAndDefaultProperty("product.size4.enabled");
        AppLocal.PRODUCT_SIZE5_ENABLED = getBooleanAndDefaultProperty("product.size5.enabled");
        AppLocal.PRODUCT_SIZE6_ENABLED = getBooleanAndDefaultProperty("product.size6.enabled");
        AppLocal.PRODUCT_SIZE7_ENABLED = getBooleanAndDefaultProperty("product.size7.enabled");
           
        AppLocal.PRODUCT_SIZE1_DESCRIPTION = (getProperty("product.size1.description"));
        AppLocal.PRODUCT_SIZE2_DESCRIPTION = (getProperty("product.size2.description"));
        AppLocal.PRODUCT_SIZE3_DESCRIPTION = (getProperty("product.size3.description"));
        
        AppLocal.PRODUCT_SIZE4_DESCRIPTION = (getProperty("product.size4.description"));
        AppLocal.PRODUCT_SIZE5_DESCRIPTION = (getProperty("product.size5.description"));
        AppLocal.PRODUCT_SIZE6_DESCRIPTION = (getProperty("product.size6.description"));
        AppLocal.PRODUCT_SIZE7_DESCRIPTION = (getProperty("product.size7.description"));
        AppLocal.PRODUCT_SIZE8_DESCRIPTION = (getProperty("product.size8.description"));
        AppLocal.PRODUCT_SIZE9_DESCRIPTION = (getProperty("product.size9.description"));
        AppLocal.PRODUCT_SIZE10_DESCRIPTION = (getProperty("product.size10.description"));

    }
    /**
     * Writes the flag straight into the map and bypasses setProperty, so no journal event is
     * recorded. AppLocal.PAYMENT_BORNE is refreshed and the file saved at once. Reading back
     * through getBooleanAndDefaultProperty returns the value just written, because the key is now
     * always set.
     */
    public void setPropertyPaymentBorne(boolean payment_enabled) {
        configProperties.setProperty("payment.borne", payment_enabled ? "yes" : "no");
        AppLocal.PAYMENT_BORNE = getBooleanAndDefaultProperty("payment.borne");
        System.out.println("AppLocal.PAYMENT_BORNE : " + AppLocal.PAYMENT_BORNE);
        save();
    }
    
     /**
      * Inverted mapping: enabling on-seat orders stores only.take.away.borne=no, and disabling
      * stores yes. It uses the same direct write and immediate save as setPropertyPaymentBorne.
      */
     public void setPropertyOnseatOrder(boolean enabled) {
        configProperties.setProperty("only.take.away.borne", enabled ? "no" : "yes");
        AppLocal.ONLY_TAKE_AWAY_BORNE = getBooleanAndDefaultProperty("only.take.away.borne");
        System.out.println("AppLocal.ONLY_TAKE_AWAY_BORNE : " + AppLocal.ONLY_TAKE_AWAY_BORNE);
        save();
    }


    /**
     * Stores yes or no, refreshes AppLocal.BORNE_IN_MAINTENANCE and saves at once, again without a
     * journal event.
     */
    public void setPropertyInMaintenance(boolean activated) {
        configProperties.setProperty("borne.in.maintenance", activated ? "yes" : "no");
        AppLocal.BORNE_IN_MAINTENANCE = getBooleanAndDefaultProperty("borne.in.maintenance");
        System.out.println("AppLocal.BORNE_IN_MAINTENANCE : " + AppLocal.BORNE_IN_MAINTENANCE);
        save();
    }

    /**
     * Refreshes the kiosk appearance fields after those keys change. Unlike initAppLocal,
     * color_borne is read with no default, so an unset colour gives an empty string. The light
     * colour then derives from '0,0,255', and fallbacks built on color_borne, such as
     * bg.color.items, become empty instead of white.
     */
    public void initInfoSettingBorne() {
        
        AppLocal.CATALOG_BACKGROUND = getProperty("catalog.background");
        AppLocal.BACKGROUND_SUMMARY_ORDER = getProperty("background.summary.order.borne");
        AppLocal.BACKGROUND_TYPE_ORDER_BORNE = getProperty("background.type.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_ORDER_BORNE = getProperty("background.atspot.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_AR_ORDER_BORNE = getProperty("background.atspot.ar.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_EN_ORDER_BORNE = getProperty("background.atspot.en.order.borne");
        AppLocal.BACKGROUND_AT_SPOT_ES_ORDER_BORNE = getProperty("background.atspot.es.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_ORDER_BORNE = getProperty("background.takeaway.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_AR_ORDER_BORNE = getProperty("background.takeaway.ar.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_EN_ORDER_BORNE = getProperty("background.takeaway.en.order.borne");
        AppLocal.BACKGROUND_TAKE_AWAY_ES_ORDER_BORNE = getProperty("background.takeaway.es.order.borne");
        
        AppLocal.VIDEO_BORNE = getProperty("video.borne");
        AppLocal.TYPE_MEDIA_HOME = (getProperty("type.media.home"));
        AppLocal.LOGO_BORNE = (getProperty("logo.borne"));
        AppLocal.color_borne = (getStringProperty("color.borne"));
        AppLocal.TEXT_COLOR_BORNE = getStringPropertyWithDefaultValue("fond.color.borne", "0, 0, 0");
        AppLocal.TEXT_COLOR_BASKET = getStringPropertyWithDefaultValue("text.color.basket", AppLocal.TEXT_COLOR_BORNE);
        AppLocal.TEXT_COLOR_PRICE  =  getStringPropertyWithDefaultValue("text.color.price", AppLocal.TEXT_COLOR_BORNE);
        Color lightColor = ColorUtils.ColorLuminance(ColorUtils.getColorByString(StringUtils.isEmpty(AppLocal.color_borne) ? "0,0,255" : AppLocal.color_borne));
        AppLocal.color_light_borne = getStringPropertyWithDefaultValue("color_light.borne", ColorUtils.getColorText(lightColor));
        AppLocal.TEXT_COLOR_NAME_CATEGORY = getStringPropertyWithDefaultValue("text.color.name.category", AppLocal.TEXT_COLOR_BORNE);
        
        AppLocal.COLOR_TYPE_ORDER =  getStringPropertyWithDefaultValue("color.type.order", AppLocal.TEXT_COLOR_BORNE);

        AppLocal.TEXT_COLOR_ITEMS = getStringPropertyWithDefaultValue("text.color.items", "0, 0, 0");
        AppLocal.BG_COLOR_ITEMS =  getStringPropertyWithDefaultValue("bg.color.items", AppLocal.color_borne);
        AppLocal.HIDE_NAME_CATEGORIES = (getBooleanProperty("hide.name.categories"));
        AppLocal.POSITION_PRICE = (getProperty("position.price"));
        AppLocal.DIMENSION_FIXED = (getStringPropertyWithDefaultValue("dimension.fixed", "largeur"));
        AppLocal.HIDE_NAME_CATEGORIES = (getBooleanProperty("hide.name.categories"));
        AppLocal.HIDE_NAME_SUB_CATEGORIES = (getBooleanProperty("hide.name.sub.categories"));
        AppLocal.HIDE_NAME_PRODUCTS = (getBooleanProperty("hide.name.products"));
        AppLocal.HIDE_MESSAGE_TYPE_ORDER = (getBooleanProperty("hide.message.type.order"));
        AppLocal.FIRST_INGREDIENTS = (getBooleanProperty("first.ingredient"));
        AppLocal.HIDE_FOOTER_BORNE = (getBooleanProperty("hide.footer.home"));
        AppLocal.LATERAL_BAR = (getBooleanProperty("lateral.bar"));
        AppLocal.type_borne = (getProperty("type.borne"));
        AppLocal.PRINT_DESCRIPTION =  getBooleanProperty("print.description");
        AppLocal.SHOW_DESCRIPTION = (getBooleanProperty("show.description"));
        AppLocal.HIDE_BACKGROUND_PRODUCTS = getBooleanProperty("hide.background.products");
        AppLocal.HIDE_INGREDIENTS_BORNE = (getBooleanProperty("hide.ingredients.borne"));
        AppLocal.HIDE_SUB_PRODUCT_INGREDIENT_BORNE = (getBooleanProperty("hide.sub.product.ingredients.borne"));
        AppLocal.TEXT_COLOR_CATEGORIES = getStringPropertyWithDefaultValue("text.color.categories", AppLocal.TEXT_COLOR_ITEMS);
        AppLocal.IMAGES_TYPE_ORDER_TRANSPARENT = (getBooleanProperty("images.type.order.transparent"));
        AppLocal.COLOR_SELECTED_CATEGORY =  getStringPropertyWithDefaultValue("color.selected.category", AppLocal.color_borne);
        AppLocal.BG_COLOR_PRICE =  getStringPropertyWithDefaultValue("bg.color.price", AppLocal.color_borne);
        AppLocal.BG_COLOR_IMAGE_PRODUCT =  getStringPropertyWithDefaultValue("bg.color.image.product", "255, 255, 255");
        AppLocal.BG_COLOR_TEXT_SUB_CATEGORIES =  getStringPropertyWithDefaultValue("bg.color.text.sub.categories", AppLocal.BG_COLOR_ITEMS);
        AppLocal.BG_COLOR_IMAGE_SUB_CATEGORIES =  getStringPropertyWithDefaultValue("bg.color.image.sub.categories", AppLocal.BG_COLOR_IMAGE_PRODUCT);
        AppLocal.TEXT_COLOR_SUB_CATEGORIES = getStringPropertyWithDefaultValue("text.color.sub.categories", AppLocal.TEXT_COLOR_ITEMS);
        AppLocal.TEXT_COLOR_TOTAL_ORDER = getStringPropertyWithDefaultValue("text.color.total.order", AppLocal.COLOR_TYPE_ORDER);
        AppLocal.BG_COLOR_CODE_PROMO = getStringPropertyWithDefaultValue("bg.color.code.promo", "116, 185, 255");
        AppLocal.BG_COLOR_BUTTON_VALIDATION = getStringPropertyWithDefaultValue("bg.color.button.validation", "12, 168, 89");
        AppLocal.BG_COLOR_TYPE_PAYMENT = getStringPropertyWithDefaultValue("bg.color.type.payment", AppLocal.color_borne);
        AppLocal.ICON_CB =  getProperty("icon.cb");
        AppLocal.ICON_COUNTER =  getProperty("icon.counter");
        AppLocal.BG_COLOR_BUTTON_CANCEL = getStringPropertyWithDefaultValue("bg.color.button.cancel", "255, 255, 255");
        AppLocal.TEXT_COLOR_BUTTON_CANCEL = getStringPropertyWithDefaultValue("text.color.button.cancel", AppLocal.TEXT_COLOR_BORNE);
        AppLocal.ICON_NEXT =  getProperty("icon.next");
        AppLocal.ICON_PREVIOUS =  getProperty("icon.previous");
        
        AppLocal.HIDE_BACKGROUND_NAME_PRODUCTS = getBooleanProperty("hide.background.name.products", AppLocal.HIDE_BACKGROUND_PRODUCTS);
        AppLocal.HIDE_BACKGROUND_IMAGE_SUB_CATEGORIES = getBooleanProperty("hide.background.image.sub.categories", AppLocal.HIDE_BACKGROUND_PRODUCTS);
        AppLocal.HIDE_BACKGROUND_NAME_SUB_CATEGORIES = getBooleanProperty("hide.background.name.sub.categories", AppLocal.HIDE_BACKGROUND_PRODUCTS);
        AppLocal.BACKGROUND_MOMENT_FR =  getProperty("background.moment.fr.borne");
        AppLocal.BACKGROUND_MOMENT_AR =  getProperty("background.moment.ar.borne");
        AppLocal.BACKGROUND_MOMENT_EN =  getProperty("background.moment.en.borne");
        AppLocal.BACKGROUND_MOMENT_ES =  getProperty("background.moment.es.borne");
        AppLocal.PRODUCT_MOMENT_ADVANCED = getBooleanProperty("product.moment.advanced");
        AppLocal.BACKGROUND_TYPE_PAYMENT_FR =  getProperty("background.type.payment.fr");
        AppLocal.BACKGROUND_TYPE_PAYMENT_AR =  getProperty("background.type.payment.ar");
        AppLocal.BACKGROUND_TYPE_PAYMENT_EN =  getProperty("background.type.payment.en");
        AppLocal.BACKGROUND_TYPE_PAYMENT_ES =  getProperty("background.type.payment.es");
        AppLocal.CATALOG_BACKGROUND_FR =  getProperty("catalog.background.fr");
        AppLocal.CATALOG_BACKGROUND_AR =  getProperty("catalog.background.ar");
        AppLocal.CATALOG_BACKGROUND_EN =  getProperty("catalog.background.en");
        AppLocal.CATALOG_BACKGROUND_ES =  getProperty("catalog.background.es");
        AppLocal.IMAGE_INSERT_CARD =  getProperty("image.insert.card");
        AppLocal.IMAGE_INSERT_CARD_FR =  getProperty("image.insert.card.fr");
        AppLocal.IMAGE_INSERT_CARD_AR =  getProperty("image.insert.card.ar");
        AppLocal.IMAGE_INSERT_CARD_EN =  getProperty("image.insert.card.en");
        AppLocal.IMAGE_INSERT_CARD_ES =  getProperty("image.insert.card.es");
        AppLocal.IMAGE_VALID_ORDER_COUNTER =  getProperty("background.valid.borne.order");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_FR =  getProperty("image.valid.order.counter.fr");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_AR =  getProperty("image.valid.order.counter.ar");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_EN =  getProperty("image.valid.order.counter.en");
        AppLocal.IMAGE_VALID_ORDER_COUNTER_ES =  getProperty("image.valid.order.counter.es");
        AppLocal.IMAGE_VALID_ORDER_CB =  getProperty("image.valid.order.cb");
        AppLocal.IMAGE_VALID_ORDER_CB_FR =  getProperty("image.valid.order.cb.fr");
        AppLocal.IMAGE_VALID_ORDER_CB_AR =  getProperty("image.valid.order.cb.ar");
        AppLocal.IMAGE_VALID_ORDER_CB_EN =  getProperty("image.valid.order.cb.en");
        AppLocal.IMAGE_VALID_ORDER_CB_ES =  getProperty("image.valid.order.cb.es");
        AppLocal.SIZE_TEXT_NUMBER_ORDER_CB = getIntegerPropertyWithDefaultValue("size.text.number.order.cb", 80);
        AppLocal.COLOR_TEXT_NUMBER_ORDER_CB = getStringPropertyWithDefaultValue("color.text.number.order.cb", "0, 0, 0");
        AppLocal.BACKGROUND_ITEMS_LATER =  getProperty("background.items.later");
     
    }

    /**
     * Fills the shared Firebase handles in AppLocal only when the reachability probe succeeds.
     * Offline, AppLocal.fireApp and firedb keep whatever values they held before this call.
     */
    public void initFirebase() {
        System.out.println("******************** initFirebase() *****************");
        if (isNetworkConnected()) {
            System.out.println("initFirebase : network");
            mFireBaseInstance = FireBaseInstance.getInstance();
            AppLocal.fireApp = mFireBaseInstance.getFireApp();
            AppLocal.firedb = mFireBaseInstance.getFirestoredb();
        }
    }

    /**
     * Probes a fixed public web host on port 80 with a 5000 ms connect timeout. A network that
     * blocks that host returns false even when other hosts are reachable.
     */
    public boolean isNetworkConnected() {
        return isNetworkConnected("www.google.com", 80, 5000);
    }

    /**
     * Opens a TCP connection and closes it at once through try-with-resources; a successful
     * connect is the only test and no data is sent. Any exception, including an unknown host or a
     * timeout, is logged and gives false.
     */
    public boolean isNetworkConnected(String host, Integer port, Integer timeOutInMilliSec) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeOutInMilliSec);
            return true;
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
        return false;
    }

    /**
     * Refreshes only the kiosk colour and logo. color_borne gets no default here, matching
     * initInfoSettingBorne.
     */
    public void initInfoMediaCaisse() {
        AppLocal.color_borne = (getStringProperty("color.borne"));
        AppLocal.LOGO_BORNE = (getProperty("logo.borne"));
    }

    /**
     * Follows a different convention from the other boolean getters: only '1' is true, while 'yes'
     * or an unset key give false.
     */
    public Boolean getBooleanAndDefault(String key) {
        String value = getProperty(key);
        return value.equalsIgnoreCase("1")  ? true : false;
    }

    /**
     * Maps a language name to its code in both APP_LANGUAGE_DEFAULT and APP_LANGUAGE, so
     * 'french_canada' becomes 'fr-CA' and 'spanish' becomes 'es'. A value already written as a
     * code, such as 'fr', is not a key in the map and stays unchanged. The lookup is
     * case-sensitive, so 'French' also stays as it is.
     */
    private void setCodeLanguage(){
       String language_code = null;

        HashMap<String, String> nameLanguages = new HashMap<>();
        nameLanguages.put("spanish", "es");
        nameLanguages.put("french", "fr");
        nameLanguages.put("english", "en");
        nameLanguages.put("arabic", "ar");
        nameLanguages.put("french_canada", "fr-CA");


        if(nameLanguages.containsKey(AppLocal.APP_LANGUAGE_DEFAULT) == true) {
          language_code = nameLanguages.get(AppLocal.APP_LANGUAGE_DEFAULT);
            AppLocal.APP_LANGUAGE_DEFAULT = language_code;
            AppLocal.APP_LANGUAGE = language_code;
        }
    }

    /**
     * Same tariff lookup as in initAppLocal, available on its own after the tariff key changes;
     * unknown names fall back to tariff 1.
     */
    public void initTariff() {
        String name_tarif = getStringPropertyWithDefaultValue("tariff", "Tarif 1");
        System.out.println("+++++++++ name_tarif ************: "+name_tarif);
        HashMap<String, Integer> mapTariff = new HashMap<>();
        mapTariff.put("Tarif 1", 1);
        mapTariff.put("Tarif 2", 2);
        mapTariff.put("Tarif 3", 3);
        AppLocal.TARIFF = mapTariff.get(name_tarif) != null ? mapTariff.get(name_tarif) : 1;

    }
   
}
