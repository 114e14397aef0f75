/*
 * Moves a restaurant's carte between the local database and outside formats. The carte covers
 * printers, categories, products, option groups and their items, cartes, carte menus and items,
 * product relations, images and the properties file. The CSV path exports each table to a
 * header-plus-rows file under a Carte folder in the system temp directory and zips it. The CSV
 * import unzips such an archive and re-inserts the tables in dependency order, using maps from
 * each row's imported id to the newly inserted object to rewrite foreign keys. The JSON path
 * writes or reads a single carte document, posts it to the online order host, or loads a
 * downloaded copy, and applies size and language settings to AppConfig before persisting.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.CarteMenu;
import com.telvozo.beans.ProductSupplementsRelation;
import com.telvozo.beans.ProdustIngredientRelation;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.parser.CarteParser;
import com.telvozo.pos.parser.ResponseObject;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CarteItemInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.util.CSVUtil;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;
import com.telvozo.pos.util.ZipUtils;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.dorreria.dao.entities.CarteInfo_DB;
import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.entities.NutrientData;
import fr.brivevio.dorreria.dao.entities.SettingInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.dao.impl.CarteInfo_DB_Dao;
import fr.brivevio.dorreria.dao.impl.SettingInfoDao;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.LocalScreenService;
import fr.brivevio.dorreria.services.NutrientDataService;
import fr.brivevio.dorreria.services.TagsService;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONArray;
import org.json.JSONTokener;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Holds the two data-access layers passed in plus helpers created in the constructor or on first
 * use. The CSV file names and DORRERIA_CONFIG are shared by export and import, so both sides agree
 * on the archive layout. The import methods keep no state of their own apart from the maps they
 * return, which importEntireCarte passes from one step to the next.
 */
public class CarteService {

    /**
     * Sales-side data access, used for printers, products, option groups, cartes and relation
     * lookups. It also provides resetCarte, which downloadCarte calls to empty the carte before a
     * first download.
     */
    private final DataLogicSales m_dlSales;
    private final AppView app;
    /**
     * Item-side data access, used for categories, cartes, carte menus and items, option items, and
     * both product relation tables.
     */
    private final DataLogicItems dlItems;

    /**
     * CSV paths relative to the temp directory, each inside the Carte folder. Export writes to and
     * import reads from the same string, so a renamed file must change here only.
     */
    private String printerFileName = "Carte" + File.separator + "printers.csv";
    private String categorieFileName = "Carte" + File.separator + "categories.csv";
    private String productFileName = "Carte" + File.separator + "products.csv";
    private String ingredientsndSupplementsFileName = "Carte" + File.separator + "ingredientsAndSupplements.csv";
    private String supplementItemsFileName = "Carte" + File.separator + "supplementItems.csv";
    private String carteFileName = "Carte" + File.separator + "cartes.csv";
    private String carteMenusFileName = "Carte" + File.separator + "carteMenus.csv";
    private String cartesItemsFileName = "Carte" + File.separator + "cartesItems.csv";
    private String productsIngredientRelationsFileName = "Carte" + File.separator + "productsIngredientRelations.csv";
    private String productsSupplementRelationsFileName = "Carte" + File.separator + "productsSupplementRelations.csv";
    /**
     * Live configuration file in the user's home. exportCarte copies it into the archive, and
     * importDorreriaProperties overwrites it.
     */
    private String DORRERIA_CONFIG = SystemUtils.SYS_USER_HOME + File.separator + "dorreria.properties";

    /**
     * Content type given to the image archive part in uploadPicture.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    private ItemService mItemService;
    private FilerUtils mFilerUtils;
    private FirebaseService mFirebaseService;
    /**
     * Stays null unless the brand record carries a non-empty SIRET. downloadCarte builds the local
     * JSON file name from it.
     */
    private String siret;
    private MarqueNFC marqueNF;

    /**
     * Reads and writes the marker row that tells downloadCarte whether the carte has already been
     * downloaded once.
     */
    private CarteInfo_DB_Dao mCarteInfoDao;
    /**
     * Created on first use by synchroParams, synchroSizes or setLanguageDefault, so it can be null
     * until one of them runs.
     */
    private LanguageService languageService;

    /**
     * TARIFF is the key read from the synced JSON, and TYPE_TARIF is the setting name the value is
     * stored under.
     */
    private final String TARIFF = "tarif";
    private final String TYPE_TARIF = "type_tarif";
    private SettingInfoDao mSettingInfoDao;

    /**
     * Reads the SIRET and creates the Firebase, carte-marker and setting helpers, all inside one
     * try. An exception from getMarqueNF therefore leaves mFirebaseService, mCarteInfoDao and
     * mSettingInfoDao null. It is only logged, and the object is still built.
     */
    public CarteService(DataLogicSales m_dlSales, DataLogicItems dlItems, AppView app) {
        this.m_dlSales = m_dlSales;
        this.dlItems = dlItems;
        this.app = app;
        mFilerUtils = FilerUtils.getInstance();
        try {
            marqueNF = AppLocal.dlSales.getMarqueNF();
            // Each step of the null and empty checks must pass, otherwise siret keeps its null
            // default.
            if (marqueNF != null) {
                if (marqueNF.getSiret() != null) {
                    if (!marqueNF.getSiret().isEmpty()) {
                        siret = marqueNF.getSiret();
                    }
                }
            }
            mFirebaseService = FirebaseService.getInstance();
            mCarteInfoDao = new CarteInfo_DB_Dao();
            mSettingInfoDao = new SettingInfoDao();
        } catch (Exception ex) {

            LogToFile.log("severe", ex.getMessage(), ex);

        }

    }

    /**
     * Restores a carte from a Carte.zip made by exportCarte. It extracts the archive into the temp
     * directory, then imports each table in an order where every lookup map is filled before the
     * step that needs it. A step runs only when its CSV exists, and the export writes no file for
     * an empty table, so empty tables are skipped. Everything runs on the calling thread, with the
     * progress bar moved between steps, and the first failing step throws to the caller.
     */
    public void importEntireCarte(File sourceFolder) throws IOException, BasicException, SQLException, ZipException {
        final int MAX = 100;
        //Create the progress bar dialog
        final JDialog frame = new JDialog();
        frame.setLocationRelativeTo(null);

        frame.setUndecorated(true);
        final JProgressBar pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setStringPainted(true);
        pb.setBackground(Color.GREEN);
        frame.setLayout(new FlowLayout());
        frame.setAlwaysOnTop(true);
        frame.getContentPane().add(pb);
        pb.setSize(400, 300);
        frame.pack();
        frame.setVisible(true);

        int currentValue = 0;

        pb.setValue(0);

        // The File argument is the zip archive itself. Extracting into the temp directory
        // recreates the Carte/... paths that the file name fields point to.
        ZipFile zip = new ZipFile(sourceFolder.getAbsolutePath());
        final String directory = System.getProperty("java.io.tmpdir");
        zip.extractAll(directory);

        File printersFile = new File(directory + printerFileName);
        pb.setValue(8);
        pb.setString("l'import des categories");

        // Printers go first because importProducts rewrites each product's printer and label
        // printer ids through this map. The map stays null when printers.csv is absent, and
        // importProducts accepts a null map.
        Map<Integer, PrinterInfo> printersMap = null;
        if (printersFile.exists()) {
            printersMap = importPrinters(printersFile);
        }
        // Importing categories
        pb.setValue(18);

        // The same file is read twice. The first pass inserts only top-level rows (parent -1). The
        // second inserts only child rows, rewriting each parent id through the first pass's map,
        // so every parent is in the database before its children.
        File categorieFile = new File(directory + categorieFileName);
        Map<Integer, CategoryInfo> categoriesMap = null;
        if (categorieFile.exists()) {
            categoriesMap = importCategories(categorieFile, null, true);
        }
        // The second pass gets a copy of only the top-level map, so a category whose parent is
        // itself a child finds no entry there.
        Map<Integer, CategoryInfo> categoriesMap_parent = new HashMap<Integer, CategoryInfo>();
        if (categoriesMap != null) {
            categoriesMap_parent.putAll(categoriesMap);
        }

        Map<Integer, CategoryInfo> categoriesMap_sub = null;

        if (categorieFile.exists()) {
            categoriesMap_sub = importCategories(categorieFile, categoriesMap_parent, false);
        }

        // Both passes are merged into one map keyed by imported id, and from here on it is never
        // null, because importProducts calls get on it. Example: a top-level row with imported id
        // 5 stored with database id 42, and a child row with parent 5 stored with parent 42.
        // Products pointing at either imported id then resolve.
        if (categoriesMap == null) {
            categoriesMap = new HashMap<>();
        }

        if (categoriesMap_sub != null) {
            categoriesMap.putAll(categoriesMap_sub);
        }
        // Importing products
        pb.setValue(28);

        // Products need both the printer map and the category map. A product whose category was
        // not imported is not inserted and is missing from productsMap. Every later menu, item or
        // relation row that points at it is then dropped too.
        File productFile = new File(directory + productFileName);
        Map<Integer, ProductInfoExt> productsMap = null;
        if (productFile.exists()) {
            productsMap = importProducts(productFile, printersMap, categoriesMap);
        }
        // Importing ingredients and supplements
        pb.setValue(28);

        // Option groups come before their items because importSupplementItems rewrites each item's
        // group id through supplementsMap.
        File ingredientsndSupplementsFile = new File(directory + ingredientsndSupplementsFileName);
        Map<Integer, SupplementInfo> supplementsMap = null;
        if (ingredientsndSupplementsFile.exists()) {
            supplementsMap = importSupplements(ingredientsndSupplementsFile);
        }
        // Importing supplement items
        pb.setValue(38);

        File supplementItemsFile = new File(directory + supplementItemsFileName);
        Map<Integer, SupplementItemInfo> supplementItemsMap = null;
        if (supplementItemsFile.exists()) {
            supplementItemsMap = importSupplementItems(supplementItemsFile, supplementsMap);
        }
        // Importing cartes
        pb.setValue(68);

        // Cartes must be imported before menus and items, which translate carte ids through
        // carteMap and product ids through productsMap. Those steps call get on both maps whenever
        // their CSV exists.
        File carteFile = new File(directory + carteFileName);
        Map<Integer, CarteInfo> carteMap = null;
        if (carteFile.exists()) {
            carteMap = importCartes(carteFile);
        }
        // Importing carte menus
        pb.setValue(78);

        File carteMenusFile = new File(directory + carteMenusFileName);
        if (carteMenusFile.exists()) {
            importCartMenus(carteMenusFile, carteMap, productsMap);
        }
        // Importing carte items
        pb.setValue(88);

        File cartesItemsFile = new File(directory + cartesItemsFileName);
        if (cartesItemsFile.exists()) {
            importCartItems(cartesItemsFile, carteMap, productsMap);
        }

        // Importing products ingredients relations
        File productsIngredientRelationsFile = new File(directory + productsIngredientRelationsFileName);
        if (productsIngredientRelationsFile.exists()) {
            importItemIngredients(productsIngredientRelationsFile, supplementItemsMap, productsMap);
        }

        // Importing products supplements relations
        File productsSupplementRelationsFile = new File(directory + productsSupplementRelationsFileName);
        if (productsSupplementRelationsFile.exists()) {
            importItemSupplements(productsSupplementRelationsFile, supplementsMap, productsMap);
        }

        //INIT IMPORT DORRERIA PROPERTIES :
        importDorreriaProperties(new File(directory + "Carte" + File.separator + "dorreria.properties"));

        pb.setValue(98);
        //Importing images
        FilerUtils filerUtils = FilerUtils.getInstance();
        File imagesDirectory = filerUtils.getFileFullPath("images");
        File temporaireDirectoryImages = new File(directory + File.separator + "Carte" + File.separator + "images");
        if (temporaireDirectoryImages.exists()) {
            org.apache.commons.io.FileUtils.copyDirectory(temporaireDirectoryImages, imagesDirectory);

        }
        pb.setValue(100);

        // The dialog is closed and the import journaled only after every earlier step completed
        // without throwing.
        frame.dispose();
        Journal.writeToJET(new Event(140, "Importation de données",
                AppLocal.user != null ? AppLocal.user.getId() : "", "",
                new Date().getTime(), ""));
    }

    /**
     * Writes every carte table as CSV into Carte in the temp directory, adds a README, the images
     * folder and a copy of the properties file, then zips Carte into Carte.zip in
     * destinationFolder. The work is queued with invokeLater, so this method returns before any
     * file is written. Failures inside the queued work are logged, not passed to the caller.
     */
    public void exportCarte(File destinationFolder) throws BasicException, IOException, Exception {

        final int MAX = 100;

        final JDialog frame = new JDialog();
        frame.setLocationRelativeTo(null);

        frame.setUndecorated(true);
        final JProgressBar pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setStringPainted(true);
        pb.setBackground(Color.GREEN);
        frame.setLayout(new FlowLayout());
        frame.setAlwaysOnTop(true);
        frame.getContentPane().add(pb);
        pb.setSize(300, 200);
        frame.pack();
        frame.setVisible(true);

        int currentValue = 0;

        // Each export step only reads the database, so their order here does not affect the data.
        // The steps follow the same sequence as the import.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                pb.setValue(0);

                final String directory = System.getProperty("java.io.tmpdir");

                try {

                    // Every export method writes nothing for an empty table, so the archive may
                    // lack some CSVs. importEntireCarte checks for each file before importing it.
                    exportPrinters(new File(directory + printerFileName));
                    pb.setValue(8);
                    pb.setString("l'export des categories");

                    exportCategories(new File(directory + categorieFileName));
                    pb.setValue(16);
                    pb.setString("l'export des produits");

                    exportProducts(new File(directory + productFileName));
                    pb.setValue(24);
                    pb.setString("l'export des ingredients");

                    exportSupplements(new File(directory + ingredientsndSupplementsFileName));
                    pb.setValue(32);
                    pb.setString("l'export des options");

                    exportSupplementItems(new File(directory + supplementItemsFileName));
                    pb.setValue(40);
                    pb.setString("l'export des familles");

                    exportFamilles(new File(directory + carteFileName));
                    pb.setValue(60);
                    pb.setString("l'export des menus");

                    exportFamillesMenus(new File(directory + carteMenusFileName));
                    pb.setValue(70);
                    exportFamillesItems(new File(directory + cartesItemsFileName));
                    pb.setValue(80);
                    pb.setString("l'export de la structure relationnel");
                    pb.repaint();
                    exportProductsIngredientRelations(new File(directory + productsIngredientRelationsFileName));
                    pb.setValue(86);

                    exportProductsSupplementRelations(new File(directory + productsSupplementRelationsFileName));

                    // The first write creates or replaces README.txt, and the second appends the
                    // export date, so the file holds these two lines.
                    File infos = new File(directory + "Carte" + File.separator + "README.txt");
                    org.apache.commons.io.FileUtils.write(infos, "Dorreria Version : 10.0.1.27\n");
                    org.apache.commons.io.FileUtils.write(infos, "Carte exportée le : " + new Date(), true);

                    //EXPORT ALL PHOTOS
                    FilerUtils filerUtils = FilerUtils.getInstance();
                    File imagesDirectory = filerUtils.getFileFullPath("images");
                    if (imagesDirectory.exists()) {
                        // copyDirectoryToDirectory nests the folder, producing Carte/images, which
                        // is the path importEntireCarte copies images back from.
                        org.apache.commons.io.FileUtils.copyDirectoryToDirectory(imagesDirectory, new File(directory + File.separator + "Carte"));
                    }

                    //EXPORT DORRERIA PROPERTIES :
                    File properties = new File(directory + "Carte" + File.separator + "dorreria.properties");

                    // The live file is copied as is. On import, importDorreriaProperties puts back
                    // the target machine's own database and machine keys.
                    org.apache.commons.io.FileUtils.copyFile(new File(DORRERIA_CONFIG), properties);
                    pb.setString("compression des fichies");

                    // The dialog is closed and the export journaled only after the archive has
                    // been built.
                    ZipUtils.zipFolder(directory + "Carte", destinationFolder.getAbsolutePath() + File.separator + "Carte.zip");
                    pb.setValue(100);

                    frame.dispose();
                    Journal.writeToJET(new Event(110, "Exportation de données",
                            AppLocal.user != null ? AppLocal.user.getId() : "", "",
                            new Date().getTime(), ""));

                } catch (BasicException ex) {
                    LogToFile.log("severe", null, ex);
                } catch (IOException ex) {
                    LogToFile.log("severe", null, ex);
                } catch (Exception ex) {
                    LogToFile.log("severe", null, ex);
                }
            }
        });
    }

    /**
     * Reads the option-group CSV and inserts each row as soon as it is read. It returns a map from
     * imported id to inserted group, so option items and product relations can find the new ids. A
     * duplicate imported id inserts both rows, but the map keeps the later one.
     */
    public Map<Integer, SupplementInfo> importSupplements(File sourceFolder) throws IOException, BasicException, SQLException {

        Map<Integer, SupplementInfo> supplements = new HashMap<>();

        boolean isFirstRow = true;

        for (String supplementLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            // readLines loads the whole file at once. The first line is the CSV header written by
            // the export side, so it is skipped.
            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            SupplementInfo si = new SupplementInfo(supplementLine);
            m_dlSales.addGroupeOption(si, true);
            supplements.put(si.getImportedID(), si);
        }

        return supplements;
    }

    /**
     * Inserts cartes one at a time and maps each imported id to the same CarteInfo object.
     * importCartMenus and importCartItems later read getId() from that object as the carte's
     * database id.
     */
    public Map<Integer, CarteInfo> importCartes(File sourceFolder) throws IOException, BasicException, SQLException {

        Map<Integer, CarteInfo> mapCartes = new HashMap<>();
        List<CarteInfo> cartes = new ArrayList<>();

        boolean isFirstRow = true;

        for (String carteLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {
                isFirstRow = false;
                continue;
            }

            CarteInfo ci = new CarteInfo(carteLine);
            //We insert Carte one by one because we need the imported ID and real ID for getting menus
            cartes.add(dlItems.addCarte(ci));
            mapCartes.put(ci.getImportedId(), ci);
        }

        return mapCartes;
    }

    /**
     * Makes one pass over categories.csv. With add_parent true, only rows whose parent id is -1
     * are inserted. With it false, only child rows are inserted, each with its parent id first
     * replaced by the database id of the matching category in mapcategories_parent. A row rejected
     * by one pass is taken by the other, so calling both imports each row once. The returned map
     * holds only the rows this pass inserted, keyed by imported id.
     */
    public Map<Integer, CategoryInfo> importCategories(File sourceFolder,
            Map<Integer, CategoryInfo> mapcategories_parent, boolean add_parent) throws IOException, BasicException, SQLException {

        Map<Integer, CategoryInfo> mapcategories = new HashMap<>();

        boolean isFirstRow = true;

        for (String categoryLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            CategoryInfo ci = new CategoryInfo(categoryLine);

            if (add_parent) {

                if (ci.getParent_id() == -1) {
                    dlItems.addCategory(ci, false);
                    mapcategories.put(ci.getImportedID(), ci);
                }
            } else {
                if (ci.getParent_id() != -1) {
                    // The parent must be a top-level category from the first pass, as the lookup
                    // map holds nothing else. Example: parent 5 mapped to a category with database
                    // id 42 turns this row's parent into 42.
                    ci.setParent_id(mapcategories_parent.get(ci.getParent_id()).getID());
                    dlItems.addCategory(ci, false);
                    mapcategories.put(ci.getImportedID(), ci);
                }
            }

        }

        return mapcategories;
    }

    /**
     * Inserts each printer and maps its imported id to it. The row with imported id 1 is neither
     * inserted nor mapped. A product pointing at printer 1 therefore finds no entry in
     * importProducts and keeps id 1 as read.
     */
    public Map<Integer, PrinterInfo> importPrinters(File sourceFolder) throws IOException, BasicException, SQLException {

        Map<Integer, PrinterInfo> printersMap = new HashMap<Integer, PrinterInfo>();

        boolean isFirstRow = true;

        for (String printerLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            PrinterInfo pi = new PrinterInfo(printerLine);
            if (pi.getImportedId() == 1) {
                continue;
            }
            m_dlSales.addPrinter(pi);
            printersMap.put(pi.getImportedId(), pi);

        }

        return printersMap;
    }

    /**
     * Links imported products to imported cartes as menu entries. Both ids on each row are
     * translated from imported to database ids, and rows where either side was not imported are
     * dropped. The remaining rows are sent in one batch, and nothing is written when none remain.
     */
    public void importCartMenus(File sourceFolder,
            Map<Integer, CarteInfo> mapCartes,
            Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        List<CarteMenu> carteMenus = new ArrayList<>();

        boolean isFirstRow = true;
        for (String carteMenuLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            CarteMenu cMTemporaire = new CarteMenu(carteMenuLine);
            CarteInfo cInfo = mapCartes.get(cMTemporaire.getIdCarte());
            ProductInfoExt pInfo = mapProducts.get(cMTemporaire.getIdItem());

            if (cInfo != null && pInfo != null) {
                cMTemporaire.setIdCarte(cInfo.getId());
                cMTemporaire.setIdItem(pInfo.getID());

                carteMenus.add(cMTemporaire);

            }

        }

        if (carteMenus.size() > 0) {
            dlItems.addCarteMenu(carteMenus);
        }

    }

    /**
     * Translates carte and product ids the same way as importCartMenus, but inserts each remaining
     * carte item on its own as soon as it is read, instead of batching.
     */
    public void importCartItems(File sourceFolder,
            Map<Integer, CarteInfo> mapCartes,
            Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        boolean isFirstRow = true;

        for (String carteItemLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            CarteItemInfo ciTemporaire = new CarteItemInfo(carteItemLine);

            CarteInfo cInfo = mapCartes.get(ciTemporaire.getId_carte());
            ProductInfoExt pInfo = mapProducts.get(ciTemporaire.getId_item());
            if (cInfo != null && pInfo != null) {
                ciTemporaire.setId_carte(cInfo.getId());
                ciTemporaire.setId_item(pInfo.getID());
                dlItems.addCarteItem(ciTemporaire);

            }

        }

    }

    /**
     * Rewrites each product's printer, label printer and category from imported to database ids,
     * then inserts it. A printer id of 0 or less, or one with no match in mapPrinters, is kept as
     * read. The label printer is only rewritten when the product has a label. Example: a row with
     * printer 3 and category 7, where printer 3 was stored as id 12 and category 7 as id 40, is
     * inserted with printer 12 and category 40.
     */
    public Map<Integer, ProductInfoExt> importProducts(File sourceFolder,
            Map<Integer, PrinterInfo> mapPrinters,
            Map<Integer, CategoryInfo> mapcategories) throws IOException, BasicException, SQLException {

        Map<Integer, ProductInfoExt> mapProducts = new HashMap<Integer, ProductInfoExt>();

        boolean isFirstRow = true;

        for (String productLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            ProductInfoExt pi = new ProductInfoExt(productLine);
            if (pi.getPrinterID() > 0 && mapPrinters != null) {

                PrinterInfo printer = mapPrinters.get(pi.getPrinterID());
                if (printer != null) {
                    pi.setPrinterID(printer.getId());
                }

            }
            if (pi.isHasLabel() && pi.getPrinterLabel() > 0 && mapPrinters != null) {
                PrinterInfo printer = mapPrinters.get(pi.getPrinterLabel());
                if (printer != null) {
                    pi.setPrinterLabel(printer.getId());
                }
            }

            // The category is required. A product whose category is not in the map is skipped
            // entirely and never enters the returned map.
            CategoryInfo categoryInfo = mapcategories.get(pi.getCategoryid());

            if (categoryInfo != null) {
                pi.setCategoryid(categoryInfo.getID());
                m_dlSales.addProductMaxColumns(pi);
                mapProducts.put(pi.getImportedId(), pi);
            }

        }

        return mapProducts;
    }

    /**
     * Inserts each option item under its imported group, rewriting id_supplement to the group's
     * database id. Items whose group is not in the map are dropped. It returns imported item id to
     * inserted item, which the ingredient relations need.
     */
    public Map<Integer, SupplementItemInfo> importSupplementItems(File sourceFolder,
            Map<Integer, SupplementInfo> supplements) throws IOException, BasicException, SQLException {

        Map<Integer, SupplementItemInfo> supplementsItemInfos = new HashMap<>();

        boolean isFirstRow = true;

        for (String supplementItemLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {
                isFirstRow = false;
                continue;
            }

            SupplementItemInfo si = new SupplementItemInfo(supplementItemLine);

            //addingSubSupplements
            SupplementInfo sCategory = supplements.get(si.getId_supplement());
            if (sCategory != null) {
                si.setId_supplement(sCategory.getiD());
                dlItems.addSupplementItem(si);
                supplementsItemInfos.put(si.getImportedID(), si);
            }

        }

        return supplementsItemInfos;
    }

    /**
     * Builds product-to-option-item ingredient links, translating both ids and dropping rows where
     * either end was not imported. The links are inserted in one batch, and only when at least one
     * remains.
     */
    public void importItemIngredients(File sourceFolder,
            Map<Integer, SupplementItemInfo> mapSupplementItems,
            Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        boolean isFirstRow = true;

        List<ProdustIngredientRelation> ingredientsProducts = new ArrayList<>();

        for (String itemIngredientLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {
                isFirstRow = false;
                continue;
            }

            ProdustIngredientRelation pIR = new ProdustIngredientRelation(itemIngredientLine);

            ProductInfoExt pInfo = mapProducts.get(pIR.getProductId());
            SupplementItemInfo sInfo = mapSupplementItems.get(pIR.getSupplementId());

            if (pInfo != null && sInfo != null) {

                pIR.setProductId(pInfo.getID());
                pIR.setSupplementId(sInfo.getiD());
                // The quantity is set to 1 whatever the CSV row held.
                pIR.setQuantity(1);
                ingredientsProducts.add(pIR);

            }

        }

        if (ingredientsProducts.size() > 0) {
            dlItems.addItemIngredientRelation(ingredientsProducts);
        }

    }

    /**
     * Works like importItemIngredients, but links products to whole option groups from
     * mapSupplement. Only the two ids are rewritten, and the row's other fields stay as read.
     */
    public void importItemSupplements(File sourceFolder,
            Map<Integer, SupplementInfo> mapSupplement,
            Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        boolean isFirstRow = true;

        List<ProductSupplementsRelation> productSupplementsRelation = new ArrayList<>();

        for (String itemSupplementLine : org.apache.commons.io.FileUtils.readLines(sourceFolder, "UTF-8")) {

            if (isFirstRow) {

                isFirstRow = false;
                continue;
            }

            ProductSupplementsRelation pIR = new ProductSupplementsRelation(itemSupplementLine);

            ProductInfoExt pInfo = mapProducts.get(pIR.getProductId());
            SupplementInfo sInfo = mapSupplement.get(pIR.getSupplementId());

            if (pInfo != null && sInfo != null) {

                pIR.setProductId(pInfo.getID());
                pIR.setSupplementId(sInfo.getiD());
                productSupplementsRelation.add(pIR);

            }

        }

        if (productSupplementsRelation.size() > 0) {
            dlItems.addItemSupplements(productSupplementsRelation);
        }

    }

    /**
     * Writes the header taken from the first item, then one line per item. With no items, nothing
     * is written for this table.
     */
    public void exportSupplementItems(File sourceFolder) throws BasicException, IOException {

        List<SupplementItemInfo> supplementItems = m_dlSales.getSupplementItems();
        List<String> supplementItemsString = new ArrayList<>();
        if (supplementItems.size() > 0) {

            supplementItemsString.add(supplementItems.get(0).getEntetOfCSV());
            for (SupplementItemInfo pIR : supplementItems) {

                supplementItemsString.add(pIR.getSupplementItemsAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, supplementItemsString, false);
        }

    }

    /**
     * Exports product-to-option-group links using database ids. On import those ids become the
     * imported ids that the maps translate.
     */
    public void exportProductsSupplementRelations(File sourceFolder) throws BasicException, IOException {

        List<ProductSupplementsRelation> productsSupplementRelations = m_dlSales.getProductsSupplementRelations();

        List<String> productsSupplementRelationsString = new ArrayList<>();
        if (productsSupplementRelations.size() > 0) {

            productsSupplementRelationsString.add(productsSupplementRelations.get(0).getEntetOfCSV());
            for (ProductSupplementsRelation pIR : productsSupplementRelations) {

                productsSupplementRelationsString.add(pIR.getpIRAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, productsSupplementRelationsString, false);
        }

    }

    /**
     * Exports product-to-option-item ingredient links, in the same header-then-rows form. Nothing
     * is written when there are none.
     */
    public void exportProductsIngredientRelations(File sourceFolder) throws BasicException, IOException {

        List<ProdustIngredientRelation> productsIngredientRelations = m_dlSales.getProductsIngredientRelations();

        List<String> productsIngredientRelationsString = new ArrayList<>();
        if (productsIngredientRelations.size() > 0) {
            productsIngredientRelationsString.add(productsIngredientRelations.get(0).getEntetOfCSV());
            for (ProdustIngredientRelation pIR : productsIngredientRelations) {

                productsIngredientRelationsString.add(pIR.getpIRAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, productsIngredientRelationsString, false);
        }

    }

    /**
     * Exports carte menu links. Their carte and product ids are resolved on import through the
     * carte and product maps.
     */
    public void exportFamillesMenus(File sourceFolder) throws BasicException, IOException {

        List<CarteMenu> carteMenus = m_dlSales.getCarteMenus();
        List<String> carteMenusString = new ArrayList<>();
        if (carteMenus.size() > 0) {
            carteMenusString.add(carteMenus.get(0).getEntetOfCSV());
            for (CarteMenu carteMenu : carteMenus) {

                carteMenusString.add(carteMenu.getCartesMenusAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, carteMenusString, false);
        }

    }

    /**
     * Exports carte items. On import they are matched by carte id and product id like the menus.
     */
    public void exportFamillesItems(File sourceFolder) throws BasicException, IOException {

        List<CarteItemInfo> carteItems = m_dlSales.getCarteItems();
        List<String> carteItemsString = new ArrayList<>();
        if (carteItems.size() > 0) {
            carteItemsString.add(carteItems.get(0).getEntetOfCSV());
            for (CarteItemInfo carteItem : carteItems) {

                carteItemsString.add(carteItem.getCartesItemsAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, carteItemsString, false);

        }

    }

    /**
     * Exports the list returned by getPrintersWithoutPrincipal. importPrinters also skips the row
     * with imported id 1 on the way back in.
     */
    public void exportPrinters(File sourceFolder) throws BasicException, IOException {

        List<PrinterInfo> printers = m_dlSales.getPrintersWithoutPrincipal();
        List<String> printersString = new ArrayList<>();

        if (printers.size() > 0) {

            printersString.add(printers.get(0).getEntetOfCSV());
            for (PrinterInfo printer : printers) {

                printersString.add(printer.getPrinterAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, printersString, false);

        }

    }

    /**
     * Writes top-level and child categories into one file. importCategories splits them again by a
     * parent id of -1.
     */
    public void exportCategories(File sourceFolder) throws BasicException, IOException {

        List<CategoryInfo> categories = dlItems.getAllCategories();

        List<String> categoriesString = new ArrayList<>();
        if (categories.size() > 0) {

            categoriesString.add(categories.get(0).getEntetOfCSV());
            for (CategoryInfo cat : categories) {

                categoriesString.add(cat.getCategorieAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, categoriesString, false);
        }

    }

    /**
     * Exports the list from getAllProductsWithoutConstraints. Each row carries the category and
     * printer ids that importProducts translates.
     */
    public void exportProducts(File sourceFolder) throws BasicException, IOException {

        List<ProductInfoExt> products = dlItems.getAllProductsWithoutConstraints();
        List<String> productsString = new ArrayList<>();
        if (products.size() > 0) {
            productsString.add(products.get(0).getEntetOfCSV());
            for (ProductInfoExt product : products) {

                productsString.add(product.getProductAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, productsString, false);
        }

    }

    /**
     * Exports option groups. Their ids are the keys that option items and product-to-group
     * relations refer to on import.
     */
    public void exportSupplements(File sourceFolder) throws BasicException, IOException {

        List<SupplementInfo> supplements = dlItems.getAllIngredientsAndSupplements();
        List<String> supplementsString = new ArrayList<>();
        if (supplements.size() > 0) {

            supplementsString.add(supplements.get(0).getEntetOfCSV());
            for (SupplementInfo supplement : supplements) {

                supplementsString.add(supplement.getSupplementAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, supplementsString, false);
        }

    }

    /**
     * Exports the cartes from getCartesWithoutConstraints. Their ids are the keys that carte menus
     * and carte items refer to.
     */
    public void exportFamilles(File sourceFolder) throws BasicException, IOException {

        List<CarteInfo> cartes = m_dlSales.getCartesWithoutConstraints();
        List<String> cartesString = new ArrayList<>();
        if (cartes.size() > 0) {
            cartesString.add(cartes.get(0).getEntetOfCSV());
            for (CarteInfo carte : cartes) {

                cartesString.add(carte.getCarteAsString());

            }

            CSVUtil.writeStringsToCSVFile(sourceFolder, cartesString, false);
        }

    }

    /**
     * Loads properties from f, falling back to the classpath resource server.properties when f
     * cannot be opened. Failures are logged, never thrown. If neither source opens,
     * Properties.load receives null, throws, and an empty Properties is returned.
     */
    public Properties loadParams(File f) {
        Properties props = new Properties();
        InputStream is = null;

        // try to load file.
        try {
            is = new FileInputStream(f);
        } catch (Exception e) {
            is = null;
            LogToFile.log("severe", e.getMessage(), e);
        }

        // try to load default
        try {
            // getResourceAsStream with a relative name looks in this class's own package.
            if (is == null) {
                // Try loading from classpath
                is = getClass().getResourceAsStream("server.properties");
            }

            // Try loading properties from the file (if found)
            props.load(is);
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
        }
        return props;
    }

    /**
     * Merges a carte's properties file into the live one. Every key comes from the new file except
     * db.driverlib, db.driver, db.URL, machine.hostname, db.engine, machine.token and
     * stats.online, which keep the values this machine already had. The merged set then replaces
     * the live file, so keys present only in the old file are dropped.
     */
    public void importDorreriaProperties(File newPropertiesFile) {
        Properties newProperties = loadParams(newPropertiesFile);
        Properties oldProperties = loadParams(new File(DORRERIA_CONFIG));
        newProperties.setProperty("db.driverlib", oldProperties.getProperty("db.driverlib"));
        newProperties.setProperty("db.driver", oldProperties.getProperty("db.driver"));
        newProperties.setProperty("db.URL", oldProperties.getProperty("db.URL"));
        newProperties.setProperty("machine.hostname", oldProperties.getProperty("machine.hostname"));
        newProperties.setProperty("db.engine", oldProperties.getProperty("db.engine"));
        newProperties.setProperty("machine.token", oldProperties.getProperty("machine.token"));
        newProperties.setProperty("stats.online", oldProperties.getProperty("stats.online"));

        saveParamChanges(newProperties);
    }

    /**
     * Overwrites dorreria.properties in the user home. Failures are only printed, not reported to
     * the caller.
     */
    public void saveParamChanges(Properties props) {
        try {

            File f = new File(DORRERIA_CONFIG);

            try (OutputStream out = new FileOutputStream(f)) {
                props.store(out, "Dorreria. Configuration file.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the whole carte as JSON to the online order host when one is set. It gathers the
     * tables from CarteSyncService and the screen, tag, zone, language and nutrient services.
     * ResponseObject builds the carte with the oldJSonVersion flag set, and the result is wrapped
     * with the licence id and POSTed to the host plus /ordersJson. With no host configured, the
     * method does nothing.
     */
    public void uploadCarte() throws IOException {

        if (AppLocal.ONLINE_ORDER_HOST_NAME != null) {
            if (!AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty()) {

                List<CategoryInfo> categories = CarteSyncService.getCategories();
                List<ProductInfoExt> items = CarteSyncService.getItems();
                List<SupplementInfo> options = CarteSyncService.getSupplements();
                List<CarteInfo> cartes = CarteSyncService.getCartes();
                List<CarteMenu> cartesMenu = CarteSyncService.getCarteMenu();
                List<PrinterInfo> printers = CarteSyncService.getPrinters();
                List<GroupSubSupplementInfo> groupsSubSupplements = CarteSyncService.getGroupsSubOptions();
                List<PromotionInfo> promotions = CarteSyncService.getPromotionsProduct();

                LocalScreenService mLocalScreenService = LocalScreenService.getInstance();
                List<LocalScreen> screens = mLocalScreenService.getAllScreens();

                System.out.println("+++++++++ screens : " + screens);

                TagsService mTagsService = TagsService.getInstance();
                List<TagInfo> tags = mTagsService.getAllTags();

                List<ZoneInfo> zones = AppLocal.dlSales.getAllZones();

                LanguageService languageService = LanguageService.getInstance();
                List<LanguageInfo> languages = languageService.getAllLanguages();

                NutrientDataService mDataService = NutrientDataService.getInstance();

                List<NutrientData> ntriDatas = mDataService.findAll();
                JSONObject jsonCarte = ResponseObject.getJsonCarteANDParams(printers, categories, items, options, cartes,
                        cartesMenu, groupsSubSupplements, promotions, screens, tags, zones, languages, true, ntriDatas);
                JSONObject jsonRoot = new JSONObject();
                long licenceId = AppLocal.getLicenceId();

                System.out.println("+++++++++= licenceId : " + licenceId);
                jsonRoot.put("dorreria_licence_id", licenceId);
                // The orderJson envelope is the shape that downloadCarte and importCarteJson both
                // look for.
                jsonRoot.put("orderJson", jsonCarte);

                OkHttpClient client = new OkHttpClient();
                String resourceUrl = AppLocal.ONLINE_ORDER_HOST_NAME + "/ordersJson";
                System.out.println("++++++++++ resourceUrl : " + resourceUrl);

                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), jsonRoot.toString());

                Request request = new Request.Builder()
                        .url(resourceUrl)
                        .post(requestBody)
                        .build();

                // execute blocks the calling thread until the server answers, and an I/O failure
                // propagates as IOException. The reply body must be read before close.
                Response response = client.newCall(request).execute();
                String response_body = response.body().string();

                System.out.println("response_body : " + response_body);
                response.close();
            }
        }

    }

    /**
     * Uploads this licence's image bundle as a multipart form, with field uploads[] and file name
     * images, after calling ItemService.deleteImages. Write and read timeouts are raised to 10 and
     * 3 minutes because the whole bundle goes in one request. Returns true only on HTTP 200, and
     * false when no online host is set.
     */
    public boolean uploadPicture() throws IOException {
        if (AppLocal.ONLINE_ORDER_HOST_NAME != null) {
            if (!AppLocal.ONLINE_ORDER_HOST_NAME.isEmpty()) {

                long licenceId = AppLocal.getLicenceId();
                System.out.println("+++++++++++ licenceId : " + licenceId);

                if (mItemService == null) {
                    mItemService = ItemService.getInstance();
                }

                mItemService.deleteImages();
                File file = mFilerUtils.getFileImagesToUpload();
                // The target is fixed in code and built only from the licence id.
                // ONLINE_ORDER_HOST_NAME decides whether the upload happens but is not part of
                // this URL.
                String url = "http://203.0.113.10:3005/api/upload/" + licenceId;

                System.out.println("++++++++++++ url : " + url);
                OkHttpClient client = new OkHttpClient.Builder()
                        .writeTimeout(10, TimeUnit.MINUTES) // write timeout
                        .readTimeout(3, TimeUnit.MINUTES) // read timeout
                        .build();

                System.out.println("+++++++++ start : " + (new Date()));
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uploads[]", "images",
                                RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                System.out.println("+++++++++++ response : " + (response) + " date : " + (new Date()));
                // Any final status other than 200 is reported as false.
                return response.code() == 200;
            }

        }
        return false;
    }

    //fichier dans cartes\siret.json
    public boolean downloadCarte() {
        // Returns true only when a carte was parsed and persisted. A missing file, an empty or
        // envelope-less document, a parse failure or any exception all end with false, and only
        // exceptions are logged.
        boolean result_download = false;
        try {
            System.out.println("+++++++++++++++++++++++ downloadCarte() ");
            org.json.JSONObject jsonItems = null;

            // Reads cartes/<siret>.json under the application folder. Without that file the method
            // returns false and leaves the carte untouched.
            File carteFile = mFilerUtils.getFileFullPath("cartes/" + siret + ".json");
            if (carteFile.exists()) {
                System.out.println("file exist");
                FileInputStream fileInputStream = new FileInputStream(carteFile);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);

                JSONTokener tokener = new JSONTokener(inputStreamReader);
                jsonItems = new org.json.JSONObject(tokener);

                System.out.println("+++++++++++++++++++++++++jsonItems" + jsonItems.toString());
                // An empty object, or one without orderJson, is ignored and the method returns
                // false.
                if (!jsonItems.toString().equals("{}")) {
                    System.out.println("not emptys");
                    if (jsonItems.has("orderJson")) {
                        System.out.println("orderJson exist");
                        org.json.JSONObject orderJson = jsonItems.getJSONObject("orderJson");
                        Object[] result = null;
                        try {
                            // A parse failure is logged and shown for 4000 ms. result stays null,
                            // so nothing is reset or persisted.
                            result = CarteParser.parseItems(orderJson);
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    AppLocal.getIntString("Message.error.json.items"), 4000, NPosition.CENTER);
                        }

                        if (result != null) {
                            // The carte is emptied before persisting only on the first download,
                            // when no marker row exists or its first-menu flag is false. Later
                            // downloads persist over the existing carte.
                            CarteInfo_DB last_carte = mCarteInfoDao.getLastCarteInfo();
                            if (last_carte == null || !last_carte.getFirst_menu_downloaded()) {
                                System.out.println("vider la carte***************");
                                m_dlSales.resetCarte();
                            }

                            AppLocal.product_management = true;

                            // Sizes, languages and tariff are applied to the configuration before
                            // the parsed items are persisted.
                            synchroParams(orderJson);
                            AppLocal.dlSync.persistGlobal(result, true);
                            //mark carte as downloaded first time
                            if (last_carte == null) {
                                last_carte = new CarteInfo_DB();
                                last_carte.setFirst_menu_downloaded(true);
                                last_carte.setLast_update(new java.util.Date());
                                mCarteInfoDao.addCarte(last_carte);
                            } else {
                                last_carte.setLast_update(new java.util.Date());
                                mCarteInfoDao.updateCarteInfo(last_carte);
                            }
                            result_download = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return result_download;
    }

    /**
     * Returns FirebaseService.bulkFilesDownload's result. mFirebaseService is assigned in the
     * constructor.
     */
    public boolean downloadPicture() throws IOException {
        System.out.println("+++++++++++++++++++++++ downloadPicture() ");
        return mFirebaseService.bulkFilesDownload();
    }

    /**
     * Writes ten size labels in order. Arguments 1 to 3 go to the junior, senior and mega keys,
     * and arguments 4 to 10 go to product.size1 through product.size7. Example: product_size_4
     * from synchroSizes lands in product.size1.
     */
    private void synchrLabelParamsSizes(AppConfig appConfig, String product_size_1, String product_size_2, String product_size_3, String product_size_4, String product_size_5, String product_size_6, String product_size_7, String product_size_8, String product_size_9, String product_size_10) {
        appConfig.setProperty("product.size.junior", product_size_1);
        appConfig.setProperty("product.size.senior", product_size_2);
        appConfig.setProperty("product.size.mega", product_size_3);
        appConfig.setProperty("product.size1", product_size_4);
        appConfig.setProperty("product.size2", product_size_5);
        appConfig.setProperty("product.size3", product_size_6);
        appConfig.setProperty("product.size4", product_size_7);
        appConfig.setProperty("product.size5", product_size_8);
        appConfig.setProperty("product.size6", product_size_9);
        appConfig.setProperty("product.size7", product_size_10);
    }

    /**
     * Follows the same mapping as the labels. Arguments 1 to 3 set the junior, senior and mega
     * enabled keys, and 4 to 10 set product.size1.enabled through product.size7.enabled, with
     * values stored exactly as passed.
     */
    public void synchroEnabledSizes(AppConfig appConfig, String product_size1_enabled, String product_size2_enabled, String product_size3_enabled, String product_size4_enabled, String product_size5_enabled, String product_size6_enabled, String product_size7_enabled, String product_size8_enabled, String product_size9_enabled, String product_size10_enabled) {
        appConfig.setProperty("product.junior.enabled", product_size1_enabled);
        appConfig.setProperty("product.senior.enabled", product_size2_enabled);
        appConfig.setProperty("product.mega.enabled", product_size3_enabled);
        appConfig.setProperty("product.size1.enabled", product_size4_enabled);
        appConfig.setProperty("product.size2.enabled", product_size5_enabled);
        appConfig.setProperty("product.size3.enabled", product_size6_enabled);
        appConfig.setProperty("product.size4.enabled", product_size7_enabled);
        appConfig.setProperty("product.size5.enabled", product_size8_enabled);
        appConfig.setProperty("product.size6.enabled", product_size9_enabled);
        appConfig.setProperty("product.size7.enabled", product_size10_enabled);
    }

    /**
     * Descriptions are numbered 1 to 10 straight through, unlike labels and enabled keys. Argument
     * 4 writes product.size4.description, the description synchroParams also pairs with the label
     * key product.size1.
     */
    public void synchroDescreptionSizes(AppConfig appConfig, String product_size1_descreption, String product_size2_descreption, String product_size3_descreption, String product_size4_descreption, String product_size5_descreption, String product_size6_descreption, String product_size7_descreption, String product_size8_descreption, String product_size9_descreption, String product_size10_descreption) {
        appConfig.setProperty("product.size1.description", product_size1_descreption);
        appConfig.setProperty("product.size2.description", product_size2_descreption);
        appConfig.setProperty("product.size3.description", product_size3_descreption);
        appConfig.setProperty("product.size4.description", product_size4_descreption);
        appConfig.setProperty("product.size5.description", product_size5_descreption);
        appConfig.setProperty("product.size6.description", product_size6_descreption);
        appConfig.setProperty("product.size7.description", product_size7_descreption);
        appConfig.setProperty("product.size8.description", product_size8_descreption);
        appConfig.setProperty("product.size9.description", product_size9_descreption);
        appConfig.setProperty("product.size10.description", product_size10_descreption);
    }

    /**
     * Writes the same carte document uploadCarte builds, without the licence envelope, to
     * carte.json in destinationFolder as UTF-8. oldJSonVersion is passed to ResponseObject, and
     * the export is journaled afterwards. Unlike exportCarte, it runs on the calling thread and
     * lets failures propagate.
     */
    public void exportCarteJSON(File destinationFolder, boolean oldJSonVersion) throws BasicException, IOException, Exception {
        List<CategoryInfo> categories = CarteSyncService.getCategories();
        List<ProductInfoExt> items = CarteSyncService.getItems();
        List<SupplementInfo> options = CarteSyncService.getSupplements();
        List<CarteInfo> cartes = CarteSyncService.getCartes();
        List<CarteMenu> cartesMenu = CarteSyncService.getCarteMenu();

        List<PrinterInfo> printers = CarteSyncService.getPrinters();
        List<GroupSubSupplementInfo> groupsSubSupplements = CarteSyncService.getGroupsSubOptions();
        List<PromotionInfo> promotions = CarteSyncService.getPromotionsProduct();

        LocalScreenService mLocalScreenService = LocalScreenService.getInstance();
        List<LocalScreen> screens = mLocalScreenService.getAllScreens();

        TagsService mTagsService = TagsService.getInstance();
        List<TagInfo> tags = mTagsService.getAllTags();

        LanguageService languageService = LanguageService.getInstance();
        List<LanguageInfo> languages = languageService.getAllLanguages();

        List<ZoneInfo> zones = AppLocal.dlSales.getAllZones();
        NutrientDataService mDataService = NutrientDataService.getInstance();
        List<NutrientData> ntriDatas = mDataService.findAll();

        JSONObject jsonCarte = ResponseObject.getJsonCarteANDParams(printers, categories, items, options, cartes,
                cartesMenu, groupsSubSupplements, promotions, screens, tags, zones, languages, oldJSonVersion, ntriDatas);
        System.out.println("********jsonCarte :" + jsonCarte.toString());
        String path_file = destinationFolder.getAbsolutePath() + File.separator + "carte.json";
        // Opening the writer this way replaces any existing carte.json in that folder.
        FileWriter fileJson = new FileWriter(path_file, Charset.forName("UTF-8"));
        fileJson.write(jsonCarte.toJSONString());
        fileJson.close();

        Journal.writeToJET(new Event(110, "Exportation de données",
                AppLocal.user != null ? AppLocal.user.getId() : "", "",
                new Date().getTime(), ""));

    }

    /**
     * Imports a carte JSON file with a progress dialog on the calling thread; the File argument is
     * the JSON file itself. The file may be the uploaded envelope with orderJson or the bare carte
     * that exportCarteJSON writes. Items are parsed by CarteParser, flat product_size_* keys and
     * languages go through synchroSizes, and the result is persisted with merge passed to
     * persistGlobal.
     */
    public void importCarteJson(File sourceFolder, boolean merge) throws IOException, BasicException, SQLException, ZipException, ParseException {
        final int MAX = 100;
        //Create the progress bar dialog
        final JDialog frame = new JDialog();
        frame.setLocationRelativeTo(null);
        frame.setUndecorated(true);
        final JProgressBar pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setStringPainted(true);
        pb.setBackground(Color.GREEN);
        frame.setLayout(new FlowLayout());
        frame.setAlwaysOnTop(true);
        frame.getContentPane().add(pb);
        pb.setSize(400, 300);
        frame.pack();
        frame.setVisible(true);
        int currentValue = 0;
        pb.setValue(0);

        JSONParser jsonParser = new JSONParser();
        System.out.println("sourceFolder.getAbsolutePath() : " + sourceFolder.getAbsolutePath());
        // The file is parsed with json-simple, and the resulting text is parsed again into an
        // org.json object, which the rest of the method uses.
        String obj = jsonParser.parse(new FileReader(sourceFolder.getAbsolutePath(), Charset.forName("UTF-8"))).toString();
        org.json.JSONObject jsonImported = new org.json.JSONObject(obj);

        pb.setValue(20);
        pb.setString("lire le fichier");

        org.json.JSONObject jsonItems = null;

        // isNull is true both for a missing key and for a JSON null, so either case treats the
        // whole document as the carte.
        if (!jsonImported.isNull("orderJson")) {
            jsonItems = jsonImported.getJSONObject("orderJson");
        } else {
            jsonItems = jsonImported;
        }

        Object[] result = CarteParser.parseItems(jsonItems);
        pb.setValue(40);
        pb.setString("analyser les données");

        // This import reads sizes through synchroSizes (flat keys, no tariff), while downloadCarte
        // uses synchroParams (the sizes array and tariff).
        synchroSizes(jsonItems);
        pb.setValue(50);
        pb.setString("inserer les données");

        AppLocal.product_management = true;
        AppLocal.dlSync.persistGlobal(result, true, merge);
        pb.setValue(100);
        frame.dispose();
        Journal.writeToJET(new Event(140, "Importation de données",
                AppLocal.user != null ? AppLocal.user.getId() : "", "",
                new Date().getTime(), ""));

    }

    /**
     * Applies carte-level settings from a downloaded carte: each sizes entry, the language list
     * and the tariff. It then saves the config and reinitialises product sizes and tariff. The two
     * AppLocal flags are set before any config change is made.
     */
    public void synchroParams(org.json.JSONObject jsonItems) {
        AppLocal.RELOAD_PROPERTIES_AFTER_SYNCH = false;
        AppLocal.SYNCHRO_NAME_SIZE = true;

        FilerUtils mFilerUtils = FilerUtils.getInstance();
        // The config is bound to the file from FilerUtils.getFileProperties. Nothing reaches that
        // file until save at the end.
        AppConfig appConfig = AppConfig.getInstance(true, mFilerUtils.getFileProperties());

        if (!jsonItems.isNull("sizes")) {
            JSONArray arraySizes = jsonItems.getJSONArray("sizes");

            for (int i = 0; i < arraySizes.length(); i++) {
                org.json.JSONObject objectSize = arraySizes.getJSONObject(i);

                // Entries without name_size are skipped, and names outside the ten cases match no
                // branch, so they change nothing. A missing label or description becomes an empty
                // string, and a missing size_displayed counts as no. Example: {name_size: size2,
                // label_size: L, size_displayed: true} sets product.size2 to L,
                // product.size2.enabled to yes and product.size5.description to an empty string.
                if (!objectSize.isNull("name_size")) {
                    String name_size = objectSize.getString("name_size");
                    String label_size = objectSize.isNull("label_size") ? "" : objectSize.getString("label_size");
                    String description_size = objectSize.isNull("description") ? "" : objectSize.getString("description");
                    boolean enabled = objectSize.isNull("size_displayed") ? false : objectSize.getBoolean("size_displayed");
                    String value_enabled = enabled ? "yes" : "no";
                    switch (name_size) {
                        case "junior":
                            appConfig.setProperty("product.size.junior", label_size);
                            appConfig.setProperty("product.junior.enabled", value_enabled);
                            appConfig.setProperty("product.size1.description", description_size);
                            break;
                        case "senior":
                            appConfig.setProperty("product.size.senior", label_size);
                            appConfig.setProperty("product.senior.enabled", value_enabled);
                            appConfig.setProperty("product.size2.description", description_size);
                            break;
                        case "mega":
                            appConfig.setProperty("product.size.mega", label_size);
                            appConfig.setProperty("product.mega.enabled", value_enabled);
                            appConfig.setProperty("product.size3.description", description_size);
                            break;
                        case "size1":
                            appConfig.setProperty("product.size1", label_size);
                            appConfig.setProperty("product.size1.enabled", value_enabled);
                            appConfig.setProperty("product.size4.description", description_size);
                            break;
                        case "size2":
                            appConfig.setProperty("product.size2", label_size);
                            appConfig.setProperty("product.size2.enabled", value_enabled);
                            appConfig.setProperty("product.size5.description", description_size);
                            break;
                        case "size3":
                            appConfig.setProperty("product.size3", label_size);
                            appConfig.setProperty("product.size3.enabled", value_enabled);
                            appConfig.setProperty("product.size6.description", description_size);
                            break;
                        case "size4":
                            appConfig.setProperty("product.size4", label_size);
                            appConfig.setProperty("product.size4.enabled", value_enabled);
                            appConfig.setProperty("product.size7.description", description_size);
                            break;
                        case "size5":
                            appConfig.setProperty("product.size5", label_size);
                            appConfig.setProperty("product.size5.enabled", value_enabled);
                            appConfig.setProperty("product.size8.description", description_size);
                            break;
                        case "size6":
                            appConfig.setProperty("product.size6", label_size);
                            appConfig.setProperty("product.size6.enabled", value_enabled);
                            appConfig.setProperty("product.size9.description", description_size);
                            break;
                        case "size7":
                            appConfig.setProperty("product.size7", label_size);
                            appConfig.setProperty("product.size7.enabled", value_enabled);
                            appConfig.setProperty("product.size10.description", description_size);
                            break;
                    }
                }

            }

        }
        //synchroArrayLanguages
        List<LanguageInfo> languages = CarteParser.parseLanguages(jsonItems);
        // When parseLanguages gives null, the stored languages and default language are left as
        // they are. Otherwise the list replaces the stored languages and the default language is
        // applied.
        if (languages != null) {
            if (languageService == null) {
                languageService = LanguageService.getInstance();
            }
            languageService.setLanguages(languages);
            setLanguageDefault(appConfig);

        }

        //synchroTariff
        if (!jsonItems.isNull(TARIFF)) {
            // The tariff is stored twice: as the type_tarif setting row and as the tariff config
            // property. The row is inserted when absent and passed to setLastUpdate with the
            // existing id when present.
            String tariff_value = jsonItems.getString(TARIFF);

            SettingInfo settingInfo = new SettingInfo();
            settingInfo.setSetting_name(TYPE_TARIF);
            settingInfo.setSetting_value(tariff_value);
            settingInfo.setLast_update(new Date().getTime());
            SettingInfo localSetting = findSettingByName(settingInfo.getSetting_name());

            if (localSetting == null) {
                saveSetting(settingInfo);
            } else {
                settingInfo.setId(localSetting.getId());
                mSettingInfoDao.setLastUpdate(settingInfo);
            }
            appConfig.setProperty("tariff", tariff_value);
        }

        // Saving comes after setLanguageDefault, so a changed app.language is written together
        // with the sizes and tariff. Both init calls then run after every property above is set.
        appConfig.save();

        appConfig.initInfoProductSize();
        appConfig.initTariff();
    }

    /**
     * Inserts the setting in its own transaction on Hibernate's current session. With no session
     * factory, nothing is saved, but the same object is still returned.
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
     * Returns what the DAO finds for the name. synchroParams treats a null result as no stored row
     * yet.
     */
    public SettingInfo findSettingByName(String media_name) {
        return mSettingInfoDao.findByName(media_name);
    }

    /**
     * Applies the flat size keys of a JSON carte in three groups: labels, enabled flags and
     * descriptions. Each group is written only when all ten of its keys are present and non-null,
     * so one missing key skips that whole group. Languages are handled as in synchroParams. The
     * tariff is not touched, and only initInfoProductSize runs after saving.
     */
    public void synchroSizes(org.json.JSONObject jsonItems) {
        AppLocal.RELOAD_PROPERTIES_AFTER_SYNCH = false;
        AppLocal.SYNCHRO_NAME_SIZE = true;

        FilerUtils mFilerUtils = FilerUtils.getInstance();
        AppConfig appConfig = AppConfig.getInstance(true, mFilerUtils.getFileProperties());

        if (!jsonItems.isNull("product_size_1") && !jsonItems.isNull("product_size_2")
                && !jsonItems.isNull("product_size_3") && !jsonItems.isNull("product_size_4")
                && !jsonItems.isNull("product_size_5") && !jsonItems.isNull("product_size_6")
                && !jsonItems.isNull("product_size_7") && !jsonItems.isNull("product_size_8")
                && !jsonItems.isNull("product_size_9") && !jsonItems.isNull("product_size_10")) {
            // Key n becomes argument n. synchrLabelParamsSizes then maps keys 1 to 3 to junior,
            // senior and mega and keys 4 to 10 to product.size1 through product.size7.
            synchrLabelParamsSizes(appConfig,
                    jsonItems.getString("product_size_1"), jsonItems.getString("product_size_2"),
                    jsonItems.getString("product_size_3"), jsonItems.getString("product_size_4"),
                    jsonItems.getString("product_size_5"), jsonItems.getString("product_size_6"),
                    jsonItems.getString("product_size_7"), jsonItems.getString("product_size_8"),
                    jsonItems.getString("product_size_9"), jsonItems.getString("product_size_10"));
        }

        if (!jsonItems.isNull("product_size_1_enabled") && !jsonItems.isNull("product_size_2_enabled")
                && !jsonItems.isNull("product_size_3_enabled") && !jsonItems.isNull("product_size_4_enabled")
                && !jsonItems.isNull("product_size_5_enabled") && !jsonItems.isNull("product_size_6_enabled")
                && !jsonItems.isNull("product_size_7_enabled") && !jsonItems.isNull("product_size_8_enabled")
                && !jsonItems.isNull("product_size_9_enabled") && !jsonItems.isNull("product_size_10_enabled")) {
            synchroEnabledSizes(appConfig,
                    jsonItems.getString("product_size_1_enabled"), jsonItems.getString("product_size_2_enabled"),
                    jsonItems.getString("product_size_3_enabled"), jsonItems.getString("product_size_4_enabled"),
                    jsonItems.getString("product_size_5_enabled"), jsonItems.getString("product_size_6_enabled"),
                    jsonItems.getString("product_size_7_enabled"), jsonItems.getString("product_size_8_enabled"),
                    jsonItems.getString("product_size_9_enabled"), jsonItems.getString("product_size_10_enabled"));
        }

        if (!jsonItems.isNull("product_size_1_descreption") && !jsonItems.isNull("product_size_2_descreption") && !jsonItems.isNull("product_size_3_descreption")
                && !jsonItems.isNull("product_size_4_descreption") && !jsonItems.isNull("product_size_5_descreption") && !jsonItems.isNull("product_size_6_descreption")
                && !jsonItems.isNull("product_size_7_descreption") && !jsonItems.isNull("product_size_8_descreption") && !jsonItems.isNull("product_size_9_descreption")
                && !jsonItems.isNull("product_size_10_descreption")) {
            synchroDescreptionSizes(appConfig,
                    jsonItems.getString("product_size_1_descreption"), jsonItems.getString("product_size_2_descreption"), jsonItems.getString("product_size_3_descreption"),
                    jsonItems.getString("product_size_4_descreption"), jsonItems.getString("product_size_5_descreption"), jsonItems.getString("product_size_6_descreption"),
                    jsonItems.getString("product_size_7_descreption"), jsonItems.getString("product_size_8_descreption"), jsonItems.getString("product_size_9_descreption"),
                    jsonItems.getString("product_size_10_descreption"));
        }

        //synchroArrayLanguages
        List<LanguageInfo> languages = CarteParser.parseLanguages(jsonItems);
        if (languages != null) {
            if (languageService == null) {
                languageService = LanguageService.getInstance();
            }
            languageService.setLanguages(languages);
            setLanguageDefault(appConfig);

        }

        appConfig.save();

        appConfig.initInfoProductSize();
    }

    /**
     * Switches the app language to the stored default language when it has a non-empty code that
     * differs from AppLocal.APP_LANGUAGE_DEFAULT. Both AppLocal language fields and app.language
     * are updated, and languages are reloaded. The property is written to disk only by the
     * caller's later save. A null default or an unchanged code changes nothing.
     */
    private void setLanguageDefault(AppConfig appConfig) {
        if (languageService == null) {
            languageService = LanguageService.getInstance();
        }

        LanguageInfo defaultLanguage = languageService.getDefaultLanguage();

        String newCodeLanguage = defaultLanguage != null ? defaultLanguage.getCode_language() : null;
        if (newCodeLanguage != null && !newCodeLanguage.isEmpty()) {

            if (!newCodeLanguage.equals(AppLocal.APP_LANGUAGE_DEFAULT)) {
                AppLocal.APP_LANGUAGE_DEFAULT = newCodeLanguage;
                AppLocal.APP_LANGUAGE = newCodeLanguage;
                appConfig.setProperty("app.language", newCodeLanguage);
                AppLocal.loadLanguages();
            }
        }

    }

    /**
     * Queues the work on the event thread and returns at once. The work writes the
     * product-to-option-group relations CSV into the temp Carte folder and copies the images
     * folder into destinationFolder as destinationFolder/images. Failures are logged, not thrown.
     */
    public void exportImageForUpload(File destinationFolder) throws BasicException, IOException, Exception {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                final String directory = System.getProperty("java.io.tmpdir");
                try {
                    exportProductsSupplementRelations(new File(directory + productsSupplementRelationsFileName));
                    //EXPORT ALL PHOTOS
                    FilerUtils filerUtils = FilerUtils.getInstance();
                    File imagesDirectory = filerUtils.getFileFullPath("images");
                    if (imagesDirectory.exists()) {
                        org.apache.commons.io.FileUtils.copyDirectoryToDirectory(imagesDirectory, destinationFolder);
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", null, ex);
                }
            }
        });

    }
}
