/*
 * Copies the restaurant menu ("carte") between the local database and three outside forms: a zip
 * of CSV files, a JSON file, and a remote store reached through FirebaseService. CSV export writes
 * one file per table into a Carte folder under the system temp directory, adds the images folder,
 * a README and the user's properties file, then zips it. importEntireCarte unzips such an archive
 * and replays the tables in dependency order. Each import returns a map from the id written in the
 * file to the newly inserted object, so later tables can swap their foreign keys for the new
 * database ids. JSON paths build one object from the CarteSyncService lists, or parse one with
 * CarteParser and persist it through AppLocal.dlSync. The siret found in the constructor decides
 * whether an upload also records a new carte version.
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
import com.telvozo.pos.util.CSVUtil;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;
import com.telvozo.pos.util.ZipUtils;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.dorreria.dao.entities.Carteversion;
import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.dao.impl.CarteVrsionDao;
import fr.brivevio.dorreria.services.LocalScreenService;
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
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.MediaType;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CarteService {

    private final DataLogicSales m_dlSales;
    private final AppView app;
    private final DataLogicItems dlItems;
    /**
     * Paths of the CSV files relative to the extraction or export root; callers append them
     * directly to the java.io.tmpdir string, so the same names must be used on export and import
     * for the tables to be found again.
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
     * Local configuration file in the user's home directory; exportCarte copies it into the
     * archive and importDorreriaProperties overwrites it.
     */
    private String DORRERIA_CONFIG = SystemUtils.SYS_USER_HOME + File.separator + "dorreria.properties";
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

/**
 * Obtained lazily in uploadPicture the first time it is needed.
 */
private ItemService mItemService  ;
private FilerUtils mFilerUtils ;
/**
 * Stays null if the constructor's try block throws before reaching getInstance; every remote
 * upload and download goes through it.
 */
private FirebaseService mFirebaseService ;
/**
 * Only assigned inside createJsonCarte when this machine's siret matches the head-office siret.
 */
private OnlineCarteServices mOnlineCarteServices ;
    /**
     * Reads the brand record from the static AppLocal.dlSales rather than from the m_dlSales
     * argument, and copies its siret only when it is non-null and non-empty. If getMarqueNF
     * throws, the exception is logged and the Firebase service is not fetched, because both steps
     * share one try block.
     */
    public CarteService(DataLogicSales m_dlSales, DataLogicItems dlItems, AppView app) {
        this.m_dlSales = m_dlSales;
        this.dlItems = dlItems;
        this.app = app;
        mFilerUtils = FilerUtils.getInstance() ;
         try {
         marqueNF = AppLocal.dlSales.getMarqueNF();
        if (marqueNF != null && marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty()) {
            siret = marqueNF.getSiret();
        }
             mFirebaseService = FirebaseService.getInstance() ;

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

      /**
       * Null unless the constructor found a non-empty siret on the brand record; createJsonCarte
       * compares it with AppLocal.SIEGE_SIRET and downloadFirstCarte uses it as the download key.
       */
      String siret;
    MarqueNFC marqueNF;

    
    
    
    /**
     * Despite its name, sourceFolder is the zip file produced by exportCarte. Tables are imported
     * strictly in order: printers and categories first, then products, then option groups and
     * their items, then cartes, and finally the link tables. Each step needs the id maps returned
     * by the earlier ones. Runs on the calling thread, so the progress dialog only repaints if the
     * caller is off the event thread.
     */
    public void importEntireCarte(File sourceFolder) throws IOException, BasicException, SQLException, ZipException {

        // With MAX at 100, each (n * MAX) / 100 below is simply n percent; for example (18 * 100)
        // / 100 = 18.
        int MAX = 100;

        JDialog frame = new JDialog();
        frame.setLocationRelativeTo(null);
        frame.setUndecorated(true);
        JProgressBar pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(MAX);

        pb.setStringPainted(true);
        pb.setBackground(Color.GREEN);

        frame.setLayout(new FlowLayout());

        frame.setAlwaysOnTop(true);
        frame.getContentPane().add(pb);
        pb.setSize(400, 300);
        frame.pack();
        frame.setVisible(true);
        int currentValue = 0;

        pb.setValue(currentValue);
        // Entries are checked before anything is written, so an archive with even one entry that
        // escapes the temp directory extracts nothing.
        ZipFile zip = new ZipFile(sourceFolder.getAbsolutePath());
        String directory = System.getProperty("java.io.tmpdir");
        checkZipEntries(zip, directory);
        zip.extractAll(directory);

        File printersFile = new File(directory + printerFileName);
        pb.setValue((8 * MAX) / 100);
        pb.setString("l'import des categories");

        // Stays null when the archive has no printers file; importProducts accepts a null printer
        // map and then keeps the product's printer ids unchanged.
        Map<Integer, PrinterInfo> printersMap = null;
        if (printersFile.exists()) {
            printersMap = importPrinters(printersFile);
        }
        pb.setValue((18 * MAX) / 100);

        File categorieFile = new File(directory + categorieFileName);
        Map<Integer, CategoryInfo> categoriesMap = null;
        // First pass over the same file: only top-level categories (parent_id -1) are inserted, so
        // their new ids exist before any child needs them.
        if (categorieFile.exists()) {
            categoriesMap = importCategories(categorieFile, null, true);
        }
        // A copy of the parent map is handed to the second pass, which looks up each child's
        // parent by its imported id.
        Map<Integer, CategoryInfo> categoriesMap_parent = new HashMap<>();
        if (categoriesMap != null) {
            categoriesMap_parent.putAll(categoriesMap);
        }
        Map<Integer, CategoryInfo> categoriesMap_sub = null;
        if (categorieFile.exists()) {
            // Second pass over the same file inserts only child categories, after their parent_id
            // has been rewritten to the parent's new database id.
            categoriesMap_sub = importCategories(categorieFile, categoriesMap_parent, false);
        }

        // Parents and children are merged into one map keyed by imported id, so a product can be
        // placed in a category from either pass.
        if (categoriesMap == null) {
            categoriesMap = new HashMap<>();
        }
        if (categoriesMap_sub != null) {
            categoriesMap.putAll(categoriesMap_sub);
        }

        pb.setValue((28 * MAX) / 100);

        File productFile = new File(directory + productFileName);
        Map<Integer, ProductInfoExt> productsMap = null;
        if (productFile.exists()) {
            // Products whose category is not found in categoriesMap are skipped and left out of
            // productsMap, so every later table that refers to them drops those rows too.
            productsMap = importProducts(productFile, printersMap, categoriesMap);
        }
        pb.setValue((28 * MAX) / 100);

        File ingredientsndSupplementsFile = new File(directory + ingredientsndSupplementsFileName);
        Map<Integer, SupplementInfo> supplementsMap = null;
        if (ingredientsndSupplementsFile.exists()) {
            // Option groups come before option items, because each item is re-linked to its group
            // through this map.
            supplementsMap = importSupplements(ingredientsndSupplementsFile);
        }
        pb.setValue((38 * MAX) / 100);

        File supplementItemsFile = new File(directory + supplementItemsFileName);
        Map<Integer, SupplementItemInfo> supplementItemsMap = null;
        if (supplementItemsFile.exists()) {
            // Option items are keyed by imported id and used later for the product-ingredient
            // links.
            supplementItemsMap = importSupplementItems(supplementItemsFile, supplementsMap);

        }

        pb.setValue((68 * MAX) / 100);
        File carteFile = new File(directory + carteFileName);
        Map<Integer, CarteInfo> carteMap = null;
        if (carteFile.exists()) {
            // The returned map gives each imported carte id its new carte object, which the menu
            // and item link tables use next.
            carteMap = importCartes(carteFile);
        }
        pb.setValue((78 * MAX) / 100);

        File carteMenusFile = new File(directory + carteMenusFileName);

        if (carteMenusFile.exists()) {
            // Menu links keep only the rows whose carte and product were both imported in the
            // steps above.
            importCartMenus(carteMenusFile, carteMap, productsMap);
        }
        pb.setValue((88 * MAX) / 100);

        File cartesItemsFile = new File(directory + cartesItemsFileName);
        if (cartesItemsFile.exists()) {
            importCartItems(cartesItemsFile, carteMap, productsMap);
        }

        File productsIngredientRelationsFile = new File(directory + productsIngredientRelationsFileName);
        if (productsIngredientRelationsFile.exists()) {
            // Ingredient links connect products to individual option items (supplementItemsMap),
            // while the supplement links below connect products to option groups (supplementsMap).
            importItemIngredients(productsIngredientRelationsFile, supplementItemsMap, productsMap);
        }

        File productsSupplementRelationsFile = new File(directory + productsSupplementRelationsFileName);
        if (productsSupplementRelationsFile.exists()) {
            importItemSupplements(productsSupplementRelationsFile, supplementsMap, productsMap);
        }

        // This runs after the data import. The archived properties replace the local file, except
        // for the machine and database keys kept by importDorreriaProperties.
        importDorreriaProperties(new File(directory + "Carte" + File.separator + "dorreria.properties"));

        // Images are copied last, over any existing files in the local images folder with the same
        // names.
        pb.setValue((98 * MAX) / 100);

        FilerUtils filerUtils = FilerUtils.getInstance();
        File imagesDirectory = filerUtils.getFileFullPath("images");
File temporaireDirectoryImages = new File(directory + File.separator + "Carte" + File.separator + "images");
 // The export places the images under Carte/images inside the archive, which is the folder looked
 // for here.
 if (temporaireDirectoryImages.exists()) {
            org.apache.commons.io.FileUtils.copyDirectory(temporaireDirectoryImages, imagesDirectory);
        }
        pb.setValue((100 * MAX) / 100);
        frame.dispose();

        // Logs the import to the journal with event code 140, using an empty user id when nobody
        // is logged in.
        Journal.writeToJET(new Event(140, "Importation de données", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));

    }

    /**
     * Resolves each entry name against the target directory and rejects it unless its canonical
     * path starts with the directory's canonical path plus a separator. For example, with
     * directory /tmp an entry named ../etc/x resolves to /etc/x and throws. The trailing separator
     * stops a sibling such as /tmpx/a from matching /tmp.
     */
    private static void checkZipEntries(ZipFile zip, String directory) throws IOException, ZipException {
        String base = new File(directory).getCanonicalPath() + File.separator;
        for (Object header : zip.getFileHeaders()) {
            String name = ((FileHeader) header).getFileName();
            String target = new File(directory, name).getCanonicalPath();
            if (!target.startsWith(base)) {
                throw new ZipException("Entry outside target directory: " + name);
            }
        }
    }

    ///////////////////////////////////////CSV OPERATION SECTION//////////////////////////////////////////
    ///////////////////////////////////////EXPORT SECTION////////////////////////////////////////////////
    public void exportCarte(File destinationFolder) throws BasicException, IOException, Exception {

        // Unlike the import, the export work is queued with invokeLater. This method returns
        // before any file is written, and errors are only logged, never thrown to the caller.
        int MAX = 100;

        JDialog frame = new JDialog();
        frame.setLocationRelativeTo(null);
        frame.setUndecorated(true);
        JProgressBar pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(MAX);

        pb.setStringPainted(true);
        pb.setBackground(Color.GREEN);

        frame.setLayout(new FlowLayout());

        frame.setAlwaysOnTop(true);
        frame.getContentPane().add(pb);
        pb.setSize(300, 200);
        frame.pack();
        frame.setVisible(true);
        int currentValue = 0;

        // The queued task runs on the Swing event thread, so the progress values set inside it are
        // not painted until the whole task has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pb.setValue(0);
                // Each file goes to the temp directory under the same relative names that
                // importEntireCarte reads back after extraction.
                String directory = System.getProperty("java.io.tmpdir");

                try {
                    exportPrinters(new File(directory + printerFileName));
                    pb.setValue((8 * MAX) / 100);
                    pb.setString("l'export des categories");

                    exportCategories(new File(directory + categorieFileName));
                    pb.setValue((16 * MAX) / 100);
                    pb.setString("l'export des produits");

                    exportProducts(new File(directory + productFileName));
                    pb.setValue((24 * MAX) / 100);
                    pb.setString("l'export des ingredients");

                    exportSupplements(new File(directory + ingredientsndSupplementsFileName));
                    pb.setValue((32 * MAX) / 100);
                    pb.setString("l'export des options");

                    exportSupplementItems(new File(directory + supplementItemsFileName));
                    pb.setValue((40 * MAX) / 100);
                    pb.setString("l'export des familles");

                    exportFamilles(new File(directory + carteFileName));
                    pb.setValue((60 * MAX) / 100);
                    pb.setString("l'export des menus");

                    exportFamillesMenus(new File(directory + carteMenusFileName));
                    pb.setValue((70 * MAX) / 100);

                    exportFamillesItems(new File(directory + cartesItemsFileName));
                    pb.setValue((80 * MAX) / 100);
                    pb.setString("l'export de la structure relationnel");
                    pb.repaint();

                    exportProductsIngredientRelations(new File(directory + productsIngredientRelationsFileName));
                    pb.setValue((86 * MAX) / 100);

                    exportProductsSupplementRelations(new File(directory + productsSupplementRelationsFileName));
                    //write a file of information
                    File infos = new File(directory + "Carte" + File.separator + "README.txt");

                    // The first write replaces any README left by an earlier export; the second
                    // call appends the export date after it.
                    FileUtils.write(infos, "Dorreria Version : 8.0.121\n");
                    FileUtils.write(infos, "Carte exportée le : " + new Date(), true);
                    //write images folder
                    FilerUtils filerUtils = FilerUtils.getInstance();
                    File imagesDirectory = filerUtils.getFileFullPath("images");

                    if (imagesDirectory.exists()) {
                        // copyDirectoryToDirectory nests the folder, producing Carte/images, which
                        // is the path the import copies from.
                        FileUtils.copyDirectoryToDirectory(imagesDirectory, new File(directory + File.separator + "Carte"));
                    }
                    File properties = new File(directory + "Carte" + File.separator + "dorreria.properties");

                    // Copied as is, including machine-specific keys; importDorreriaProperties
                    // restores those keys from the target machine on import.
                    FileUtils.copyFile(new File(DORRERIA_CONFIG), properties);
                    pb.setString("compression des fichies");

                    // Zips the whole temp Carte folder, so any file already there from an earlier
                    // run is included as well.
                    ZipUtils.zipFolder(directory + "Carte", destinationFolder.getAbsolutePath() + File.separator + "Carte.zip");
                    pb.setValue((100 * MAX) / 100);
                    frame.dispose();
                    // Journal code 110 marks an export; it is written only when every step above
                    // succeeded.
                    Journal.writeToJET(new Event(110, "Exportation de données", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));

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

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public Map<Integer, SupplementInfo> importSupplements(File sourceFolder) throws IOException, BasicException, SQLException {

        // Skips the header row and turns each remaining line into an option group that is inserted
        // straight away. It is keyed by its imported id so option items and product links can find
        // it. If two rows share an imported id, both are inserted but only the later one stays in
        // the map.
        Map<Integer, SupplementInfo> supplements = new HashMap<>();
        boolean isFirstRow = true;
        for (String supplementLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                SupplementInfo si = new SupplementInfo(supplementLine);
                m_dlSales.addGroupeOption(si, true);
                supplements.put(si.getImportedID(), si);

            }

        }
        return supplements;
    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public Map<Integer, CarteInfo> importCartes(File sourceFolder) throws IOException, BasicException, SQLException {

        // The cartes list collects addCarte's results but is not returned; callers get the map,
        // whose CarteInfo objects supply getId() as the new id in importCartMenus and
        // importCartItems.
        Map<Integer, CarteInfo> mapCartes = new HashMap<>();
        List<CarteInfo> cartes = new ArrayList<>();
        boolean isFirstRow = true;
        for (String carteLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                CarteInfo ci = new CarteInfo(carteLine);
                cartes.add(dlItems.addCarte(ci));
                mapCartes.put(ci.getImportedId(), ci);

            }

        }

        return mapCartes;
    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public Map<Integer, CategoryInfo> importCategories(File sourceFolder, Map<Integer, CategoryInfo> mapcategories_parent, boolean add_parent) throws IOException, BasicException, SQLException {

        // Called twice with the same file. With add_parent true it inserts and returns only the
        // rows whose parent_id is -1. With false it inserts only the other rows, after swapping
        // parent_id through mapcategories_parent. For example, a parent imported as 5 and inserted
        // with new id 42 turns a child's parent_id 5 into 42.
        Map<Integer, CategoryInfo> mapcategories = new HashMap<>();
        boolean isFirstRow = true;
        for (String categoryLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                CategoryInfo ci = new CategoryInfo(categoryLine);
                if (add_parent) {
                    if (ci.getParent_id() == -1) {
                        dlItems.addCategory(ci, false);

                        mapcategories.put(ci.getImportedID(), ci);
                    }

                } else {
                    if (ci.getParent_id() != -1) {
                        // Only one level of nesting is resolved: the parent must be a top-level
                        // row of the same file, otherwise get returns null and getID throws,
                        // stopping the import.
                        ci.setParent_id((mapcategories_parent.get(ci.getParent_id())).getID());
                        dlItems.addCategory(ci, false);
                        mapcategories.put(ci.getImportedID(), ci);
                    }

                }

            }

        }

        return mapcategories;
    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public Map<Integer, PrinterInfo> importPrinters(File sourceFolder) throws IOException, BasicException, SQLException {
        // Skips the header and the row whose imported id is 1, which matches export, where
        // getPrintersWithoutPrincipal is used.
        Map<Integer, PrinterInfo> printersMap = new HashMap<>();

        boolean isFirstRow = true;
        for (String printerLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                PrinterInfo pi = new PrinterInfo(printerLine);

                // Products that pointed at printer 1 keep that id, because importProducts finds no
                // entry for 1 in this map and leaves the value unchanged.
                if (pi.getImportedId() == 1) {
                    continue;
                }
                m_dlSales.addPrinter(pi);
                printersMap.put(pi.getImportedId(), pi);

            }

        }

        return printersMap;
    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public void importCartMenus(File sourceFolder, Map<Integer, CarteInfo> mapCartes, Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        // Rewrites each menu link's carte and item ids to their new database ids. Rows whose carte
        // or product is not in the maps are dropped. The rest are inserted in one batch, and no
        // insert call is made when nothing survives.
        List<CarteMenu> carteMenus = new ArrayList<>();
        boolean isFirstRow = true;
        for (String carteMenuLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                CarteMenu cMTemporaire = new CarteMenu(carteMenuLine);

                CarteInfo cInfo = mapCartes.get(cMTemporaire.getIdCarte());
                ProductInfoExt pInfo = mapProducts.get(cMTemporaire.getIdItem());
                if (cInfo != null && pInfo != null) {
                    cMTemporaire.setIdCarte(cInfo.getId());
                    cMTemporaire.setIdItem(pInfo.getID());
                    carteMenus.add(cMTemporaire);
                }

            }

        }
        if (carteMenus.size() > 0) {
            dlItems.addCarteMenu(carteMenus);
        }

    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public void importCartItems(File sourceFolder, Map<Integer, CarteInfo> mapCartes, Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        // Same id rewriting as importCartMenus, but each surviving row is inserted on its own as
        // soon as it is read.
        boolean isFirstRow = true;
        for (String carteItemLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {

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

    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public Map<Integer, ProductInfoExt> importProducts(File sourceFolder, Map<Integer, PrinterInfo> mapPrinters, Map<Integer, CategoryInfo> mapcategories) throws IOException, BasicException, SQLException {

        // For each product, the printer and label-printer ids are swapped for new ones only when
        // they are positive, the printer map exists and it contains the id; otherwise the file's
        // value is kept. The category must be found, or the product is neither inserted nor
        // returned.
        Map<Integer, ProductInfoExt> mapProducts = new HashMap<>();
        boolean isFirstRow = true;
        for (String productLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                ProductInfoExt pi = new ProductInfoExt(productLine);
                if (pi.getPrinterID() > 0 && mapPrinters != null) {
                    PrinterInfo printer = mapPrinters.get(pi.getPrinterID());

                    if (printer != null) {
                        pi.setPrinterID(printer.getId());

                    }
                }
                // The label printer is remapped only for products marked as having a label; for
                // other products the stored value is left as read.
                if (pi.isHasLabel() && pi.getPrinterLabel() > 0 && mapPrinters != null) {

                    PrinterInfo printer = mapPrinters.get(pi.getPrinterLabel());

                    if (printer != null) {
                        pi.setPrinterLabel(printer.getId());

                    }
                }
                CategoryInfo categoryInfo = mapcategories.get(pi.getCategoryid());
                if (categoryInfo != null) {
                    pi.setCategoryid(categoryInfo.getID());
                    // Inserted only after every id on the product has been rewritten, so the
                    // database row never points at the archive's ids.
                    m_dlSales.addProductMaxColumns(pi);
                    mapProducts.put(pi.getImportedId(), pi);
                }

            }

        }
        return mapProducts;
    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public Map<Integer, SupplementItemInfo> importSupplementItems(File sourceFolder, Map<Integer, SupplementInfo> supplements) throws IOException, BasicException, SQLException {

        // supplements must not be null, since get is called on it for every row. An option item
        // whose group was not imported is skipped and left out of the returned map.
        Map<Integer, SupplementItemInfo> supplementsItemInfos = new HashMap<>();
        boolean isFirstRow = true;
        for (String supplementItemLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                SupplementItemInfo si = new SupplementItemInfo(supplementItemLine);
                SupplementInfo sCategory = supplements.get(si.getId_supplement());

                if (sCategory != null) {
                    si.setId_supplement(sCategory.getiD());
                    dlItems.addSupplementItem(si);
                    supplementsItemInfos.put(si.getImportedID(), si);
                }

            }

        }

        return supplementsItemInfos;

    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public void importItemIngredients(File sourceFolder, Map<Integer, SupplementItemInfo> mapSupplementItems, Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        // Both sides of each link must have been imported: the product through mapProducts and the
        // option item through mapSupplementItems. Surviving links are inserted in one batch, with
        // no call when the list is empty.
        boolean isFirstRow = true;
        List<ProdustIngredientRelation> ingredientsProducts = new ArrayList<>();
        for (String itemIngredientLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {

                ProdustIngredientRelation pIR = new ProdustIngredientRelation(itemIngredientLine);
                ProductInfoExt pInfo = mapProducts.get(pIR.getProductId());
                SupplementItemInfo sInfo = mapSupplementItems.get(pIR.getSupplementId());

                if (pInfo != null && sInfo != null) {
                    pIR.setProductId(pInfo.getID());
                    pIR.setSupplementId(sInfo.getiD());
                    ingredientsProducts.add(pIR);

                }

            }

        }
        if (ingredientsProducts.size() > 0) {
            dlItems.addItemIngredientRelation(ingredientsProducts);
        }
    }

    ///////////////////////////////////////IMPORT SECTION////////////////////////////////////////////////
    public void importItemSupplements(File sourceFolder, Map<Integer, SupplementInfo> mapSupplement, Map<Integer, ProductInfoExt> mapProducts) throws IOException, BasicException, SQLException {

        // Same pattern as importItemIngredients, except that the second side is an option group
        // looked up in mapSupplement.
        boolean isFirstRow = true;
        List<ProductSupplementsRelation> productSupplementsRelation = new ArrayList<>();
        for (String itemSupplementLine : FileUtils.readLines(sourceFolder, "UTF-8")) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            } else {
                ProductSupplementsRelation pIR = new ProductSupplementsRelation(itemSupplementLine);
                ProductInfoExt pInfo = mapProducts.get(pIR.getProductId());
                SupplementInfo sInfo = mapSupplement.get(pIR.getSupplementId());

                if (pInfo != null && sInfo != null) {
                    pIR.setProductId(pInfo.getID());
                    pIR.setSupplementId(sInfo.getiD());
                    productSupplementsRelation.add(pIR);

                }

            }

        }
        if (productSupplementsRelation.size() > 0) {
            dlItems.addItemSupplements(productSupplementsRelation);
        }
    }
   ///////////////////////////////////////EXPORT SECTION////////////////////////////////////////////////

    public void exportSupplementItems(File sourceFolder) throws BasicException, IOException {
        // Each export method below follows the same rules. The header comes from the first
        // element, then one line per row, and the file is written without append. When the query
        // returns no rows, this call writes nothing.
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

    public void exportPrinters(File sourceFolder) throws BasicException, IOException {
        // The principal printer is excluded here, matching importPrinters, which also skips
        // imported id 1.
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

    public void exportProducts(File sourceFolder) throws BasicException, IOException {

        // Exports every product without the usual query constraints, so the archive also holds
        // products a filtered list would hide.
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

    public void exportFamilles(File sourceFolder) throws BasicException, IOException {

        // Cartes are exported to the cartes.csv name under the method name exportFamilles;
        // importCartes reads the same file.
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
     * Falls back to the server.properties resource next to this class when the file cannot be
     * opened. If neither can be read, the exception is logged and an empty Properties is returned,
     * so callers always get an object, possibly empty.
     */
    public Properties loadParams(File f) {

        Properties props = new Properties();

        InputStream is = null;

        try {
            is = new FileInputStream(f);
        } catch (Exception e) {
            is = null;
            LogToFile.log("severe", e.getMessage(), e);
        }

        try {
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

    public void importDorreriaProperties(File newPropertiesFile) {

        // Starts from the archived settings and puts back seven machine-specific keys from the
        // current local file: database driver, URL and engine, host name, machine token and online
        // stats flag. A key missing from the local file makes setProperty throw a
        // NullPointerException, because Properties rejects null values.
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
     * Replaces the whole local configuration file with props; any failure is only printed, so the
     * caller cannot tell whether the save happened.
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
        * Builds the full carte JSON from the CarteSyncService lists plus local screens and tags,
        * and wraps it under the key orderJson. Returns a map with exactly one entry, keyed by a
        * timestamp in milliseconds, which uploadCarte relies on when it takes the first entry.
        */
       public HashMap<Long, JSONObject> createJsonCarte() throws IOException {
      System.out.println("++++++++++++++++++++createJsonCarte()");
JSONObject jsonRoot = new JSONObject(); 

HashMap<Long, JSONObject> hashCarte = new HashMap<>();

List<CategoryInfo> categories = CarteSyncService.getCategories();
List<ProductInfoExt> items = CarteSyncService.getItems();
List<SupplementInfo> options = CarteSyncService.getSupplements();
List<CarteInfo> cartes = CarteSyncService.getCartes();
List<CarteMenu> cartesMenu = CarteSyncService.getCarteMenu();
List<PrinterInfo> printers = CarteSyncService.getPrinters();
List<GroupSubSupplementInfo> groupsSubSupplements = CarteSyncService.getGroupsSubOptions();
List<PromotionInfo> promotions = CarteSyncService.getPromotionsProduct();
//Get screens and tags 
LocalScreenService mLocalScreenService = LocalScreenService.getInstance() ;
List<LocalScreen>            screens   = mLocalScreenService.getAllScreens() ;
System.out.println("+++++++++ screens : " + screens);
TagsService mTagsService = TagsService.getInstance() ;
List<TagInfo>                  tags      = mTagsService.getAllTags() ;
JSONObject jsonCarte = ResponseObject.getJsonCarteANDParams(printers, categories, items, options, cartes, cartesMenu, groupsSubSupplements, promotions, screens, tags);
System.out.println("+++++++++= Upload date : " + new Date());
CarteVrsionDao versionDao = new CarteVrsionDao();
// A new version number is computed on every call, but it is stored only in the head-office branch
// below.
Carteversion new_version = setNewVersion();
System.out.println("++++++++++++++++++++new_version" + new_version.toString());
jsonRoot.put("orderJson", jsonCarte);
 System.out.println("+++++++ jsonRoot : " + jsonRoot);
        // siret must be non-null here; it is set only when the constructor found a brand siret.
        // When it equals the head-office siret, the version is dated, saved, passed to
        // OnlineCarteServices and sent to the remote carte info, and that same upload date becomes
        // the map key.
        if (siret.equals(AppLocal.SIEGE_SIRET)) {
                   mOnlineCarteServices =  OnlineCarteServices.getInstance() ;
     mOnlineCarteServices.setFirebase_version(new_version.toString()) ;
          new_version.setDate_upload(new Date());
                        versionDao.addCarteVersionInfo(new_version);

                    hashCarte.put((new_version.getDate_upload()).getTime(), jsonRoot);
            // Update Firebase 
            updateInfoCarte(new_version.toString(), (new_version.getDate_upload()).getTime());
        } else {
                // Other sites get the current time as key, and no version is recorded.
                hashCarte.put(new Date().getTime(), jsonRoot);


        }

return hashCarte ;

    
}
       
       
       
       
       /**
        * Deletes images through ItemService before uploading all images, and returns the remote
        * service's result.
        */
       public boolean uploadPicture () throws IOException {
                 System.out.println("+++++++++++++++++++++++ uploadPicture() ");

           if (mItemService == null) {
               mItemService = ItemService.getInstance() ;
           }
   mItemService.deleteImages();
           return mFirebaseService.UploadImages() ;
       }
       
       
       
       
       
       /**
        * Fetches the head-office carte and persists it with persistGlobal. The parser receives the
        * orderJson object, which is the wrapper createJsonCarte adds before upload. When
        * SIEGE_SIRET is empty nothing is fetched, jsonItems stays null, and the
        * NullPointerException that follows is caught and logged, so nothing is persisted.
        */
       public void downloadCarte() {
           try {
               System.out.println("+++++++++++++++++++++++ downloadCarte() ");
           
           org.json.JSONObject jsonItems = null ;
            if (AppLocal.SIEGE_SIRET!=null && !AppLocal.SIEGE_SIRET.isEmpty()) {
            jsonItems = mFirebaseService.DownloadCarte(AppLocal.SIEGE_SIRET); 
            }
              System.out.println("+++++++++++++++++++++++++jsonItems"+jsonItems.toString() ) ;  
        org.json.JSONObject orderJson = jsonItems.getJSONObject("orderJson");
            Object[] result = CarteParser.parseItems(orderJson);
            // The management flag is raised before persisting, as in every other path that calls
            // persistGlobal.
            AppLocal.product_management = true;
            AppLocal.dlSync.persistGlobal(result,true);
           
                         // Size names are updated only when all six keys are present and non-null;
                         // if any one is missing, none of them change.
                         if (!jsonItems.isNull("product_size_1") &&
                                   !jsonItems.isNull("product_size_2") &&
                                   !jsonItems.isNull("product_size_3") &&
                                   !jsonItems.isNull("product_size_4") &&
                                   !jsonItems.isNull("product_size_5") &&
                                        !jsonItems.isNull("product_size_6")) {
                                   synchrParamsSizes(jsonItems.getString("product_size_1"),jsonItems.getString("product_size_2"),jsonItems.getString("product_size_3"),jsonItems.getString("product_size_4"),jsonItems.getString("product_size_5"),jsonItems.getString("product_size_6")) ;
                     }
            
           }
           catch (Exception ex) {
               LogToFile.log("severe", ex.getMessage(), ex) ;
           }
             
       }
       
       /**
        * Runs the bulk image download only when a head-office siret is set; otherwise it does
        * nothing.
        */
       public void downloadPicture() throws IOException {
           
       System.out.println("+++++++++++++++++++++++ downloadPicture() ");
          if (AppLocal.SIEGE_SIRET!=null && !AppLocal.SIEGE_SIRET.isEmpty()) {
              mFirebaseService.bulkImagesDownload();
          }
       }

    /**
     * Sets the two sync flags, maps the six values in order onto the six product size keys (the
     * first three named sizes, then size1 to size3), saves the config, and reloads the product
     * size info so the new names take effect without a restart.
     */
    private void synchrParamsSizes(String product_size_1, String product_size_2, String product_size_3, String product_size_4, String product_size_5, String product_size_6 ) {
      AppLocal.RELOAD_PROPERTIES_AFTER_SYNCH = false ;
                    AppLocal.SYNCHRO_NAME_SIZE = true ;
        FilerUtils m_FilerUtils = FilerUtils.getInstance() ;

                AppConfig appConfig = AppConfig.getInstance(true,m_FilerUtils.getFileProperties());
                appConfig.setProperty("product.size.junior", product_size_1);
                appConfig.setProperty("product.size.senior", product_size_2);
                appConfig.setProperty("product.size.mega", product_size_3);
                appConfig.setProperty("product.size1", product_size_4);
                appConfig.setProperty("product.size2", product_size_5);
                appConfig.setProperty("product.size3", product_size_6);
                appConfig.save();
                
                appConfig.initInfoProductSize();

   }

 
       
       
       
       
 


    ///////////////////////////////////////EXPORT SECTION////////////////////////////////////////////////
    public void exportCarteJSON(File destinationFolder) throws BasicException, IOException, Exception {

        // Builds the same object as createJsonCarte, but without the orderJson wrapper and without
        // any version. importCarteJson reads this unwrapped form directly.
        List<CategoryInfo> categories = CarteSyncService.getCategories();
        List<ProductInfoExt> items = CarteSyncService.getItems();
        List<SupplementInfo> options = CarteSyncService.getSupplements();
        List<CarteInfo> cartes = CarteSyncService.getCartes();
        List<CarteMenu> cartesMenu = CarteSyncService.getCarteMenu();
        List<PrinterInfo> printers = CarteSyncService.getPrinters();
        List<GroupSubSupplementInfo> groupsSubSupplements = CarteSyncService.getGroupsSubOptions();
        List<PromotionInfo> promotions = CarteSyncService.getPromotionsProduct();
        //Get screens and tags 
LocalScreenService mLocalScreenService = LocalScreenService.getInstance() ;
List<LocalScreen>            screens   = mLocalScreenService.getAllScreens() ;

TagsService mTagsService = TagsService.getInstance() ;
List<TagInfo>                  tags      = mTagsService.getAllTags() ;
        JSONObject jsonCarte = ResponseObject.getJsonCarteANDParams(printers, categories, items, options, cartes, cartesMenu, groupsSubSupplements, promotions, screens, tags);
        String path_file = destinationFolder.getAbsolutePath() + File.separator + "carte.json";

        // Overwrites any existing carte.json in the destination folder and writes it as UTF-8.
        FileWriter fileJson = new FileWriter(path_file, Charset.forName("UTF-8"));
        fileJson.write(jsonCarte.toJSONString());
        fileJson.close();
        Journal.writeToJET(new Event(110, "Exportation de données", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));

    }

   
    

    /**
     * sourceFolder is the JSON file itself. It is parsed with json-simple and then re-parsed into
     * an org.json object, because CarteParser takes the latter. The merge flag is handed to
     * persistGlobal, and size names are applied only when all six are present. Runs on the calling
     * thread, like importEntireCarte.
     */
    public void importCarteJson(File sourceFolder, boolean merge) throws IOException, BasicException, SQLException, ZipException, ParseException {

        int MAX = 100;

        JDialog frame = new JDialog();
        frame.setLocationRelativeTo(null);
        frame.setUndecorated(true);
        JProgressBar pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(MAX);

        pb.setStringPainted(true);
        pb.setBackground(Color.GREEN);

        frame.setLayout(new FlowLayout());

        frame.setAlwaysOnTop(true);
        frame.getContentPane().add(pb);
        pb.setSize(400, 300);
        frame.pack();
        frame.setVisible(true);
        int currentValue = 0;

        pb.setValue(currentValue);

        JSONParser jsonParser = new JSONParser();
        System.out.println("sourceFolder.getAbsolutePath() : " + sourceFolder.getAbsolutePath());
        String obj = jsonParser.parse(new FileReader(sourceFolder.getAbsolutePath(), Charset.forName("UTF-8"))).toString();
        org.json.JSONObject jsonItems = new org.json.JSONObject(obj);
        pb.setValue((20 * MAX) / 100);
        pb.setString("lire le fichier");
        Object[] result = CarteParser.parseItems(jsonItems);

        pb.setValue((40 * MAX) / 100);
        pb.setString("analyser les données");

        
        AppLocal.product_management = true;
        AppLocal.dlSync.persistGlobal(result, true,merge);
        pb.setValue((70 * MAX) / 100);
        pb.setString("inserer les données");

        if (!jsonItems.isNull("product_size_1") && !jsonItems.isNull("product_size_2")
                && !jsonItems.isNull("product_size_3") && !jsonItems.isNull("product_size_4")
                && !jsonItems.isNull("product_size_5") && !jsonItems.isNull("product_size_6")) {
            synchrParamsSizes(jsonItems.getString("product_size_1"), jsonItems.getString("product_size_2"), jsonItems.getString("product_size_3"), jsonItems.getString("product_size_4"), jsonItems.getString("product_size_5"), jsonItems.getString("product_size_6"));
        }
        pb.setValue((100 * MAX) / 100);
        frame.dispose();

        Journal.writeToJET(new Event(140, "Importation de données", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));

    }

    /**
     * Bumps the stored version, with each part capped at 99. For example, 1.2.3 becomes 1.2.4, and
     * 1.99.99 becomes 2.0.0. At 99.99.99 a message is printed and the result is 99.0.0. With no
     * stored version the result is 0.0.1. The object read from the DAO is changed in place and
     * returned.
     */
    public Carteversion setNewVersion() {

      
       Carteversion version = new Carteversion() ;
       
       
       // Each call to loadfirstElementcarte creates a new DAO and queries again, so the value
       // tested here and the value used below come from two separate reads.
       if (loadfirstElementcarte()!=null) {
              Carteversion version_old =  loadfirstElementcarte();
              System.out.println("+++++++++++++++++++++++++++version_old" + version_old.toString());

        if (version_old.getPatch() < 99) {
                    version_old.incrementPatch();
                } else {
                    version_old.setPatch(0);

                    if (version_old.getMinor() < 99 && version.getMajor() < 99) {
                        version_old.incrementMinor();
                    } else {
                        version_old.setPatch(0);

                        version_old.setMinor(0);
                        if (version_old.getMajor() < 99) {
                            version_old.incrementMajor();
                        } else {
                            System.out.println("+++++++++++++++++++++++ you are reatched Maximim number of version");
                        }

                    }

                }
              
                version = version_old ;

       }
        else {
                   version.setMajor(0);
                 version.setMinor(0);
                 version.setPatch(1);
        }
        
       return version ;
    }
    
    
    
    /**
     * Forwards the version string and the upload time in milliseconds to the remote carte info
     * record.
     */
    public void updateInfoCarte(String version, Long date_upload) {
      mFirebaseService.updateInfoCard(version, date_upload);
    }

    /**
     * Uploads the single entry built by createJsonCarte together with its timestamp; any failure,
     * including one inside createJsonCarte, is logged and swallowed.
     */
    public void uploadCarte() {
        try {

            Map<Long, JSONObject> mapCarte = createJsonCarte() ;
                   Map.Entry<Long,JSONObject> entry = mapCarte.entrySet()
                   .stream()
                   .findFirst()
                   .get();

           Long date_upload = entry.getKey();
           JSONObject carteJson = entry.getValue() ;
          
           mFirebaseService.uploadCarte(carteJson,date_upload);
 
        }
        catch (Exception ex) {
              LogToFile.log("severe", ex.getMessage(), ex) ;
        }
              
       
    }
    
    
      /**
       * Returns whatever firstElement gives; setNewVersion treats null as "no version yet".
       */
      private Carteversion loadfirstElementcarte() {
     CarteVrsionDao  mCarteInfoDao = new CarteVrsionDao() ;
 
   Carteversion mCarteVrsion =  mCarteInfoDao.firstElement() ;
   return mCarteVrsion ;
 
}
       
    /**
     * Unlike downloadCarte, this uses this site's own siret and DownloadSpecificCarte, and passes
     * the whole downloaded object to the parser without unwrapping orderJson. With no siret,
     * jsonItems stays null and the resulting exception is caught and logged.
     */
    public void downloadFirstCarte() {
     
               try {
      System.out.println("+++++++++++++++++++++++ downloadFirstCarte() ");
            org.json.JSONObject jsonItems = null ;

            if (siret != null && !siret.isEmpty()) {
            jsonItems = mFirebaseService.DownloadSpecificCarte(siret);
                
            }
      
        Object[] result = CarteParser.parseItems(jsonItems);
        AppLocal.product_management = true;
        AppLocal.dlSync.persistGlobal(result,true);
          // Same all-six rule as in downloadCarte: the size names change only when every key is
          // present.
          if (!jsonItems.isNull("product_size_1") &&
                                   !jsonItems.isNull("product_size_2") &&
                                   !jsonItems.isNull("product_size_3") &&
                                   !jsonItems.isNull("product_size_4") &&
                                   !jsonItems.isNull("product_size_5") &&
                                        !jsonItems.isNull("product_size_6")) {
                                   synchrParamsSizes(jsonItems.getString("product_size_1"),jsonItems.getString("product_size_2"),jsonItems.getString("product_size_3"),jsonItems.getString("product_size_4"),jsonItems.getString("product_size_5"),jsonItems.getString("product_size_6")) ;
                     }
           
           }
           catch (Exception ex) {
               LogToFile.log("severe", ex.getMessage(), ex) ;
           }
             
    }
    
    
}
