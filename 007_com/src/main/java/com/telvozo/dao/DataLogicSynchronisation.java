/*
 * Imports a complete catalogue snapshot from a remote source into the local point-of-sale
 * database. It covers categories with their products, option groups with their options, cartes,
 * printers, screens, tags, zones, promotions and nutrient data, and separately handles users and
 * display photos. persistGlobal drives one run: it resets the per-run caches, deletes local rows
 * the snapshot no longer lists, assigns local tax ids, and then stores each kind of entity so that
 * rows are written before the rows that link to them. A final pass resolves product-to-product and
 * product-to-option links. Most entities are matched to a local row by their global id when one is
 * sent, and otherwise by their incoming numeric id kept in a REF_WEB or REF_SYNCHRO column. The
 * merge flag turns those lookups into reads of in-memory maps filled during the same run, and
 * init(Session) must run before any query.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.admin.Permission;
import com.telvozo.pos.admin.User;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CarteItemInfo;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ItemIngredientInfo;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductPriceInfo;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.ScreenProduct;
import com.telvozo.pos.ticket.ScreenSupplementInfo;
import com.telvozo.pos.ticket.ScreenSupplementItem;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementPriceInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.data.loader.Session;
import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.StaticSentence;

import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.entities.NutrientData;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.AllergeneSupplementServices;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.LocalScreenService;
import fr.brivevio.dorreria.services.MultiLanguageCarteService;
import fr.brivevio.dorreria.services.MultiLanguageCategoryService;
import fr.brivevio.dorreria.services.MultiLanguageGSSService;
import fr.brivevio.dorreria.services.MultiLanguagePromotionService;
import fr.brivevio.dorreria.services.MultiLanguageSupplementItemService;
import fr.brivevio.dorreria.services.MultiLanguageSupplementService;
import fr.brivevio.dorreria.services.NutrientDataService;
import fr.brivevio.dorreria.services.TagsService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Built by the application's bean factory and given its session through init. The maps and lists
 * below are per-run caches that persistGlobal fills while it walks the snapshot.
 */
public class DataLogicSynchronisation extends BeanFactoryDataSingle {

    /**
     * Session behind every query in this class; it stays null until init is called.
     */
    protected Session s;
    /**
     * Statement kept from the most recent addCarte call, the only method that uses raw JDBC here,
     * so that it can read back the key the database generated for the new CARTE row.
     */
    protected PreparedStatement pstmt;
    /**
     * Fallback rate passed to getTaxByRate in assignTax when a product's own rate matches no local
     * tax.
     */
    private double rate_tax = 0.055;
    FilerUtils m_FilerUtils = FilerUtils.getInstance();
    private DataLogicSales m_dlSales = null;
    private DataLogicItems m_dlItems = null;
    private DataLogicProduct dlProduct = null;
    /**
     * Every category received by persistGlobal, roots and children alike. refreshCategories checks
     * local rows against this list, and persistCategory scans it for the children of each root it
     * stores.
     */
    private List<CategoryInfo> all_categories;
    private List<CategoryInfo> categories_menu;
    private DataLogicAdmin dlUser;
    /**
     * User ids seeded by the constructor. persistUser updates these ids in place instead of
     * matching them by REF_SYNCHRO, and persistUsers never deletes them.
     */
    private List<String> ids_user;
    /**
     * Clones of each product stored in the current run, taken after the local id is set. The final
     * pass of persistGlobal uses them to write additional-sale, sub-product and carte links once
     * every product has a local id.
     */
    private List<ProductInfoExt> products;
    /**
     * Clones of each option inserted or updated in the current run. The last loop of persistGlobal
     * rewrites their product link to a local product id.
     */
    private List<SupplementItemInfo> supplements;
    /**
     * True when the snapshot comes from the remote service. Printers are then matched by
     * NUMBER_PRINTER, local sold-out states are kept, and updatePromoBasket is skipped.
     */
    private boolean remote_synchro;
    /**
     * Maps a product's sync key (its global id, else REF_WEB) to its local id. addProduct and the
     * update path of persistProduct fill it; getProductID reads it in merge mode, and the final
     * pass of persistGlobal always reads it.
     */
    private HashMap<String, Integer> ids_produts;
    /**
     * Set to !merge by persistGlobal. When true, incoming printers are persisted and getPrinter
     * matches REF_WEB rather than NAME.
     */
    private boolean synchronize_printers;
    /**
     * Incoming printers keyed by their remote id. Product and option-group printer fields hold
     * these keys, and getPrinter converts them to local PRINTER ids.
     */
    private HashMap<Integer, PrinterInfo> printers;
    /**
     * True unless the run is remote and sent no screen list. It gates both storing screens and
     * reconciling product screens.
     */
    private boolean synchronize_screens;
    private LocalScreenService mLocalScreenService;
    private List<Integer> tariffs;
    private TagsService mTagsService;
    /**
     * Sync-key to local-id map for option groups, filled by addGroupeOption in merge mode and read
     * by getGOption in merge mode.
     */
    private HashMap<String, Integer> ids_groupeOptions;
    /**
     * Sync-key to local-id map for groups of sub-options, filled by persistGroupSubOption in merge
     * mode and read by getGroupSubOption in merge mode.
     */
    private HashMap<String, Integer> ids_groupeSubOptions;
    /**
     * Sync-key to local-id map for options, filled by addOption outside merge mode and read in
     * merge mode by getOption and getItemIngredient.
     */
    private HashMap<String, Integer> ids_options;
    /**
     * Sync-key to local-id map for promotions, filled by persistPromotion in merge mode and read
     * by getPromotion in merge mode.
     */
    private HashMap<String, Integer> ids_promotions;
    /**
     * Sync-key to local-id map for cartes, filled by addCarte outside merge mode and read by
     * getCarte in merge mode.
     */
    private HashMap<String, Integer> ids_cartes;
    /**
     * When true, the persist methods insert entities without looking for an existing local row,
     * and lookups by sync key read the maps above instead of running SQL.
     */
    private boolean merge;
    private MultiLanguageCarteService multiLanguageCarteService;
    private MultiLanguageCategoryService multiLanguageCategoryService;
    private MultiLanguageSupplementService multiLanguageSupplementService;
    private MultiLanguageSupplementItemService multiLanguageSupplementItemService;
    private MultiLanguageGSSService multiLanguageGSSService;
    private MultiLanguagePromotionService multiLanguagePromotionService;
    private LanguageService languageService;
    private AllergeneSupplementServices mAllergeneSupplementServices;

    /**
     * Constructor de Data Access
     *
     * @throws SQLException
     */
    public DataLogicSynchronisation() throws SQLException {
        //initialize connection
        initializer();
        // The helpers are created here but receive their session only in init, so none of them can
        // query before init runs.
        m_dlSales = new DataLogicSales();
        dlProduct = new DataLogicProduct();
        m_dlItems = new DataLogicItems();      
        all_categories = new ArrayList<>();
        categories_menu = new ArrayList<>();
        products = new ArrayList<>();
        ids_produts = new HashMap<>();
        ids_groupeOptions = new HashMap<>();
        ids_groupeSubOptions = new HashMap<>();
        ids_options = new HashMap<>();
        ids_promotions = new HashMap<>();
        ids_cartes = new HashMap<>();
        dlUser = new DataLogicAdmin();
        ids_user = new ArrayList<>();
        // The three fixed ids that persistUser and persistUsers treat apart from synchronized
        // users.
        ids_user.add("0");
        ids_user.add("1");
        ids_user.add("2");
        supplements = new ArrayList<>();
        mLocalScreenService = LocalScreenService.getInstance();
        mTagsService = TagsService.getInstance();
        tariffs = new ArrayList<>();
        tariffs.add(1);
        tariffs.add(2);
        tariffs.add(3);
    }
    
    /**
     * Leaves every helper, list and map unset. The null checks in init let this instance still
     * accept a session.
     */
    public DataLogicSynchronisation(String db_url, String db_user, String db_password) throws SQLException {
        this.initConnection(db_url, db_user, db_password);
    }

    private void initConnection(String db_url, String db_user, String db_password) throws SQLException {
        // the session is provided later through init(Session)
    }

    private void initializer() throws SQLException {
        String db_url = AppLocal.db_url;
        initConnection(db_url, "APP", "DB_PASSWORD_PLACEHOLDER");
    }

    /**
     * Stores the session and passes it to each helper that exists. The multi-language and allergen
     * services are singletons fetched here, so every persist path depends on init having run.
     */
    @Override
    public void init(Session s) {
        this.s = s;
        if (m_dlSales != null) {      
            m_dlSales.init(s);
        }
        if (dlProduct != null) {      
            dlProduct.init(s);
        }
        if (dlUser != null) {      
            dlUser.init(s);
        }
        if (m_dlItems != null) {      
            m_dlItems.init(s);
        }
        multiLanguageCarteService = MultiLanguageCarteService.getInstance();
        multiLanguageCategoryService = MultiLanguageCategoryService.getInstance();
        multiLanguageSupplementService = MultiLanguageSupplementService.getInstance();
        multiLanguageSupplementItemService = MultiLanguageSupplementItemService.getInstance();
        multiLanguageGSSService = MultiLanguageGSSService.getInstance();
        multiLanguagePromotionService = MultiLanguagePromotionService.getInstance();
        mAllergeneSupplementServices = AllergeneSupplementServices.getInstance();
    }

    /**
     * Finds the local category id by sync key: the global id is matched against ID_GLOBAL,
     * otherwise REF_WEB is used. Unlike the option, carte and promotion lookups, this one queries
     * the database even in merge mode. It returns -1 when no row matches.
     */
    public final int getCategory(CategoryInfo categoryInfo) throws BasicException {
        String idSynchro = getIdSynchCategory(categoryInfo);
        final String DB_COLUMN_TO_CKECK = categoryInfo.getId_global() != null && !categoryInfo.getId_global().isEmpty() ? "ID_GLOBAL" : "REF_WEB";
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM CATEGORIES WHERE " + DB_COLUMN_TO_CKECK + " = ? ", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
        return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Converts an incoming printer into a local PRINTER id. In remote mode the incoming id is
     * matched against NUMBER_PRINTER. Otherwise REF_WEB is matched against ref_synchro when
     * printers are synchronized, or NAME in merge mode. A null argument, which is what
     * printers.get returns for an unknown key, gives -1.
     */
    public final int getPrinter(PrinterInfo printer) throws BasicException {
        if (printer != null) {
            if (remote_synchro) {
                Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM PRINTER WHERE NUMBER_PRINTER = ? ", SerializerWriteInteger.INSTANCE,
                        new SerializerReadBasic(new Datas[]{Datas.INT})).find(printer.getId());
                return iD != null ? (Integer) iD[0] : -1;
            } else {
                String request = synchronize_printers ? "SELECT ID FROM PRINTER WHERE REF_WEB = ? " : "SELECT ID FROM PRINTER WHERE NAME = ? ";
                String param = synchronize_printers ? printer.getRef_synchro() : printer.getName();
                Object[] iD = (Object[]) new StaticSentence(s, request, SerializerWriteString.INSTANCE,
                        new SerializerReadBasic(new Datas[]{Datas.INT})).find(param);
                return iD != null ? (Integer) iD[0] : -1;
            }

        } else {
            return -1;
        }
    }

    /**
     * In merge mode only groups inserted earlier in this run can be found, through
     * ids_groupeOptions; otherwise the database is searched by ID_GLOBAL or REF_WEB. For example,
     * an incoming group with an empty global id and id 42 has REF_WEB "42", and it is found only
     * if a local row carries that value.
     */
    public final int getGOption(SupplementInfo groupOption) throws BasicException {
        String idSynchro = getIdSynchGroupOption(groupOption);
        final String DB_COLUMN_TO_CHECK = groupOption.getId_global() != null && !groupOption.getId_global().isEmpty() ? "ID_GLOBAL" : "REF_WEB";
        if (merge) {
            Integer idGOption = ids_groupeOptions.get(idSynchro);
            return idGOption != null ? idGOption : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM supplement WHERE " + DB_COLUMN_TO_CHECK + " = ? ",
                    SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }

    /**
     * Uses the same scheme as getGOption for single options, except that the global id of an
     * option is stored in the ITEM_PLU column instead of ID_GLOBAL.
     */
    public final int getOption(SupplementItemInfo option) throws BasicException {
        String idSynchro = getIdSynchOption(option);
        final String DB_COLUMN_TO_CHECK = option.getId_global() != null && !option.getId_global().isEmpty() ? "ITEM_PLU" : "REF_WEB";
        if (merge) {
            Integer idOption = ids_options.get(idSynchro);
            return idOption != null ? idOption : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM supplement_item WHERE  " + DB_COLUMN_TO_CHECK + " = ? ",
                    SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }

    /**
     * Uses the same scheme for cartes. In merge mode the answer comes from ids_cartes, otherwise
     * from the CARTE table by ID_GLOBAL or REF_WEB, with -1 when nothing matches.
     */
    public final int getCarte(CarteInfo carteInfo) throws BasicException {
        String idSynchro = getIdSynchCarte(carteInfo);
        final String DB_COLUMN_TO_CHECK = carteInfo.getId_global() != null && !carteInfo.getId_global().isEmpty() ? "ID_GLOBAL" : "REF_WEB";
        if (merge) {
            Integer idCarte = ids_cartes.get(idSynchro);
            return idCarte != null ? idCarte : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM carte WHERE " + DB_COLUMN_TO_CHECK + " = ? ",
                    SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }

    /**
     * Reverse lookup that returns the REF_WEB of a local option group, or null when the id has no
     * row.
     */
    public final String getRefGOption(int idGOption) throws BasicException {
        Object[] ref = (Object[]) new StaticSentence(s, "SELECT REF_WEB  FROM supplement WHERE id = ? ",
                SerializerWriteInteger.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.STRING})).find(idGOption);
        return ref == null ? null : (String) ref[0];
    }

    /**
     * Inserts a new option group together with its screens and items. The printer field holds a
     * key into printers and is converted to a local id. -1 stays -1, and a key that getPrinter
     * cannot resolve also becomes -1.
     */
    public void addGroupeOption(SupplementInfo groupeOption) throws BasicException, SQLException {
        int idPrinter = groupeOption.getPrinter();
        if (idPrinter != -1) {
            idPrinter = getPrinter(printers.get(idPrinter));
        }
        // REF_WEB takes the incoming id before the insert, so a later run can find this row when
        // the group has no global id.
        groupeOption.setRef_web(String.valueOf(groupeOption.getiD()));
        // The returned object carries the new local id, which every following step writes into the
        // child rows.
        groupeOption = m_dlSales.addGroupeOption(groupeOption, false);
        if (merge) {
            // Registered under its sync key so that products and ingredients stored later in the
            // same merge run can resolve this group.
            ids_groupeOptions.put(getIdSynchGroupOption(groupeOption), groupeOption.getiD());
        }
        // Writes removed, REF_WEB and the translated printer id onto the inserted row with a
        // separate UPDATE.
        addGroupeOptionSync(idPrinter, groupeOption);
        if (groupeOption.getScreens() != null && groupeOption.getScreens().size() > 0) {
            for (ScreenSupplementInfo screenOption : groupeOption.getScreens()) {
                screenOption.setId_supplement(groupeOption.getiD());
                addScreenGroupeSupplement(screenOption);
            }
        }
        // Each item is linked to the new local group id and gets REF_WEB from its incoming id;
        // items flagged removed are not inserted.
        for (SupplementItemInfo item : groupeOption.getItems()) {
            item.setId_supplement(groupeOption.getiD());
            item.setRef_web(String.valueOf(item.getiD()));
            if (!item.isRemoved()) {
                addOption(item);
            }
        }
        multiLanguageSupplementService.setMultiLanguagesSupplement(groupeOption.getMultiLanguageTexts(), groupeOption.getiD());
    }

    /**
     * Inserts a category, links the tags that already exist locally, and then stores each product
     * not flagged removed through persistProduct, which picks insert or update. It returns the
     * local id, which persistCategory uses as the parent id of the children.
     */
    public int addCategory(CategoryInfo category) throws BasicException, SQLException {
        if (!merge) {           
            category.setRef_web(String.valueOf(category.getID()));
        }
        category = m_dlItems.addCategory(category, true);
        if (category.getTags() != null && category.getTags().size() > 0) {
            for (TagInfo tag : category.getTags()) {
                // Tags are matched by number against the local tag table that persistTag filled
                // earlier in the run; a tag with no local row is skipped.
                TagInfo tagInfo = mTagsService.findByNumber(tag.getNumber());
                if (tagInfo != null) {
                    tag.setId(tagInfo.getId());
                    tag.setName(tagInfo.getName());
                    m_dlItems.addTagCategory(tag, category.getID());
                }
            }
        }
        // Products need the local category id before they are stored, because their own insert or
        // update writes it.
        for (ProductInfoExt product : category.getProducts()) {
            product.setCategoryid(category.getID());
            if (!product.isRemoved()) {
                persistProduct(product, category);
            }
        }
        m_dlItems.persistCategoryDaysOn(category);
        m_dlItems.persistShiftCategories(category);
        multiLanguageCategoryService.setMultiLanguagesCategory(category.getMultiLanguageTexts(), category.getID());
        return category.getID();
    }

    /**
     * Inserts a new product and then every child row keyed by its local id: sizes, ingredients,
     * option groups, screens, promotions and prices. After those come days, shifts, images,
     * translations, nutrition and allergens.
     */
    public final void addProduct(ProductInfoExt product) throws BasicException, SQLException {
        // In remote mode a newly inserted product always starts as not sold out.
        if (remote_synchro) {
          product.setSold_out(false);
        }
        // The incoming zone id is a remote reference. It is replaced by the local zone id when
        // persistZone has stored that zone, and kept as received otherwise.
        if (product.getZoneId() != null) {
            ZoneInfo mZinfos = m_dlSales.getZoneInfoByref_id(product.getZoneId());
            if (mZinfos != null) {
                product.setZoneId(mZinfos.getId());
            }
        }
        int id_Product = m_dlItems.addItemProduct(product);
        product.setID(id_Product);
        // Registered before any child row is written, so getProductID can find this product in
        // merge mode. The product is also cloned into products for the link pass at the end of
        // persistGlobal.
        ids_produts.put(getIdSynchProduct(product), product.getID());
        products.add((ProductInfoExt) product.clone());
        addProcudtSync(product);
        // -1 means no printer. Any other value is a key into printers that addPrinterProduct
        // translates; a key it cannot resolve leaves the column unset.
        if (product.getPrinterID() != -1) {
            addPrinterProduct(product);
        }
        if (product.getPrinterLabel() != -1) {
            addPrinterLabel(product);
        }
        if (product.getDisplayKitchen() != -1) {
            addDisplayKitchen(product);
        }
        if (product.getListSizes() != null && product.getListSizes().size() > 0) {
            for (ProductSizeInfo productSize : product.getListSizes()) {
                productSize.setIdProduct(id_Product);
                // Outside merge mode a size keeps its incoming id as ref_synchro, so later runs
                // can recognise it.
                if (!merge) {
                    productSize.setRef_synchro(String.valueOf(productSize.getID()));
                }
                m_dlItems.addProduct_Size(productSize);
            }
        }
        if (product.getItemIngredients() != null && product.getItemIngredients().size() > 0) {
            for (ItemIngredientInfo ingredient : product.getItemIngredients()) {
                ingredient.setId_item(id_Product);
                addIngredientProduct(ingredient);
            }
        }
        if (product.getSupplements() != null && product.getSupplements().size() > 0) {
            for (SupplementProduct supplement : product.getSupplements()) {
                addSupplementProduct(supplement, id_Product);
            }
        }
        // Screens are linked only when screen synchronization is on and a local screen with the
        // same number exists. Unknown screen numbers are dropped silently.
        if (synchronize_screens && product.getScreens() != null && product.getScreens().size() > 0) {
            for (ScreenProduct screenProduct : product.getScreens()) {
                screenProduct.setId_product(id_Product);
                LocalScreen localScreen = mLocalScreenService.findByNumber(screenProduct.getNumber_screen());
                if (localScreen != null) {
                    screenProduct.setId_screen(localScreen.getId());
                    screenProduct.setName_screen(localScreen.getName());
                    m_dlItems.addScreenProduct(screenProduct);
                }
            }
        }
        if (product.getPromotions() != null && product.getPromotions().size() > 0) {
            for (PromotionInfo promotion : product.getPromotions()) {
                addPromotionProduct(promotion, id_Product);
            }
        }     
        if (product.getPrices() != null && product.getPrices().size() > 0) {
            for (ProductPriceInfo productPrice : product.getPrices()) {
                productPrice.setIdProduct(id_Product);
                m_dlItems.addProductPrice(productPrice);
            }
        }
        m_dlItems.addProductDaysOn(product);
        m_dlItems.persistShiftProducts(product);
        m_dlItems.updateImagesProduct(product);
        m_dlItems.updateMultiLanguagesProduct(product);
        m_dlItems.updateNutritional(product);
        m_dlItems.updateAllergenes(product);
    }

    /**
     * Resolves the incoming option group to its local id and updates the existing product link. A
     * group that cannot be resolved is skipped without an error.
     */
    private void updateSupplementProduct(SupplementProduct option, int idProduct) throws BasicException {
        int idGOption = getGOption(option);
        if (idGOption != -1) {
            option.setiD(idGOption);
            m_dlSales.updateItemSupplement(option, idProduct);
        }
    }

    /**
     * Same resolution as updateSupplementProduct, but it inserts a new product-to-group link.
     * Option groups must already be stored, which persistGlobal ensures by handling options before
     * categories.
     */
    private void addSupplementProduct(SupplementProduct option, int idProduct) throws BasicException {
        int idGOption = getGOption(option);
        if (idGOption != -1) {
            option.setiD(idGOption);
            m_dlSales.addItemSupplement(option, idProduct);
        }
    }

    /**
     * Links a product to an option used as an ingredient. getItemIngredient maps the ingredient's
     * global id, or else its supplement item id, to a local supplement_item id, and -1 skips the
     * insert.
     */
    private void addIngredientProduct(final ItemIngredientInfo itemIngredient) throws BasicException {
        final int idOption = getItemIngredient(itemIngredient);
        if (idOption != -1) {
            PreparedSentence ps = new PreparedSentence(s, "INSERT INTO ITEM_INGREDIENTS (id_supplement_item, id_item, quantity) VALUES (?, ?, ?)",
                    SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, idOption);
                    setInt(2, itemIngredient.getId_item());
                    setInt(3, itemIngredient.getQuantity());
                }
            });
        }      
    }

    /**
     * Adds a CARTE_MENU link from the local carte id to the product. It is skipped when the carte
     * cannot be resolved.
     */
    private void addCarteMenu(final CarteOrderInfo carte, final int idProduct) throws BasicException {
        final int idCarte = getCarte(carte);
        if (idCarte != -1) {
            carte.setId(idCarte);
            m_dlSales.addCarteMenu(carte, idProduct);
        }
    }

    /**
     * Rewrites the order and number of an existing CARTE_MENU row, identified by the local carte
     * id and the local product id.
     */
    private void updateCarteMenu(final CarteOrderInfo carte, final int idProduct) throws BasicException {
        final int idCarte = getCarte(carte);
        if (idCarte != -1) {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE CARTE_MENU SET carteOrder = ?, number_carte = ? WHERE id_carte = ? AND id_item = ? ",
                    SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, carte.getOrderCarte());
                    setInt(2, carte.getNumber_carte());
                    setInt(3, idCarte);
                    setInt(4, idProduct);
                }
            });
        }
    }

    /**
     * Inserts through plain JDBC so that the generated key can be read back. idCarte stays -1 when
     * no key is returned.
     */
    public final void addCarte(CarteInfo carte) throws BasicException, SQLException {
        String ref_web = String.valueOf(carte.getId());
        final String SQL = "INSERT INTO CARTE (name, sizeCarte, removed, REF_WEB, ID_GLOBAL) VALUES (?,?,?,?,?)";
        pstmt = s.getConnection().prepareStatement(SQL, PreparedStatement.RETURN_GENERATED_KEYS);
        pstmt.setString(1, carte.getName());
        pstmt.setString(2, carte.getSizeCarte());
        pstmt.setBoolean(3, carte.isRemoved());
        pstmt.setString(4, String.valueOf(carte.getId()));
        pstmt.setString(5, carte.getId_global());
        pstmt.executeUpdate();
        ResultSet rs = pstmt.getGeneratedKeys();
        int idCarte = -1;
        if (rs.next()) {
            int last_inserted_id = rs.getInt(1);           
            idCarte = last_inserted_id;           
        }       
        carte.setId(idCarte);
        if (!merge) {
            // Outside merge mode the new id is recorded under the incoming id, which is also what
            // REF_WEB holds.
            ids_cartes.put(ref_web, idCarte);
        }
        m_dlSales.setIdGlobalItem(idCarte, "CARTE", "ID_GLOBAL", carte.getId_global());
        // Each item gets the new local carte id before addCarteItem runs, because that id is
        // written into the CARTE_ITEM row.
        for (CarteItemInfo carteItem : carte.getCarteItems()) {
            carteItem.setId_carte(idCarte);
            addCarteItem(carteItem);
        }
        multiLanguageCarteService.setMultiLanguagesCarte(carte.getMultiLanguageTexts(), carte.getId());
    }

    /**
     * Resolves the item's product through getProductID(CarteItemInfo). Items whose product is
     * unknown locally are dropped, which is why persistGlobal stores cartes only after categories
     * and products.
     */
    private void addCarteItem(final CarteItemInfo item) throws BasicException {
        final int idItem = getProductID(item);
        if (idItem != -1) {
            PreparedSentence ps = new PreparedSentence(s, "INSERT INTO CARTE_ITEM (id_carte, id_item, price, order_item) VALUES (?, ?, ?, ?)",
                    SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, item.getId_carte());
                    setInt(2, idItem);
                    setDouble(3, item.getPrice());
                    setInt(4, item.getOrder_item());
                }
            });
        }
    }

    /**
     * Updates an existing option. The helper's own update runs first, then the flags this sync
     * controls, the global id in ITEM_PLU, and the reconciliation of screens, prices and
     * sub-option groups. All of these use option.getiD(), so the caller must already have set the
     * local id.
     */
    private void updateOption(final SupplementItemInfo option) throws BasicException, SQLException {
        m_dlItems.updateOption(option, true);
        PreparedSentence ps = new PreparedSentence(s, "UPDATE  SUPPLEMENT_ITEM SET removed = ?, order_item = ?, REMOVED_BY_ADMIN = ?, HIDDEN = ? WHERE id = ?",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setBoolean(1, option.isRemoved());
                setInt(2, option.getOrderItem());
                setBoolean(3, option.isRemoved_by_admin());
                setBoolean(4, option.isHidden());
                setInt(5, option.getiD());
            }
        });
        m_dlSales.setIdGlobalItem(option.getiD(), "SUPPLEMENT_ITEM", "ITEM_PLU", option.getId_global());
        changeScreenSupplement(option);
        persistSupplementPrice(option);
        persistSupplementGroup(option);
        multiLanguageSupplementItemService.setMultiLanguagesSupplementItem(option.getMultiLanguageTexts(), option.getiD());
        mAllergeneSupplementServices.setAllergeneSupplements(option.getAllergenes(), option.getiD());
    }

    /**
     * Updates an option group that getGOption has matched. The printer key is translated the same
     * way as in addGroupeOption.
     */
    public final void updateGroupeOption(final SupplementInfo groupeOption) throws BasicException, SQLException {
        final int idPrinter = groupeOption.getPrinter() != -1 ? getPrinter(printers.get(groupeOption.getPrinter())) : groupeOption.getPrinter();
        m_dlItems.updateGroupeOption(groupeOption, false);
        PreparedSentence ps = new PreparedSentence(s, "UPDATE  SUPPLEMENT SET order_supplement = ?, removed = ?, printer = ?, REMOVED_BY_ADMIN = ?, is_ingredient = ? WHERE id = ?",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, groupeOption.getOrderSupplement());
                setBoolean(2, groupeOption.isRemoved());
                setInt(3, idPrinter);
                setBoolean(4, groupeOption.isRemoved_by_admin());
                setBoolean(5, groupeOption.getIs_ingredient());
                setInt(6, groupeOption.getiD());
            }
        });
        m_dlSales.setIdGlobalItem(groupeOption.getiD(), "SUPPLEMENT", "ID_GLOBAL", groupeOption.getId_global());
        // Each item goes through persistOption and is matched and updated or inserted on its own.
        // Local items missing from the list are handled earlier by refreshSupplements, not here.
        for (SupplementItemInfo item : groupeOption.getItems()) {
            item.setId_supplement(groupeOption.getiD());
            persistOption(item);
        }
        changeScreenGSupplement(groupeOption);
        multiLanguageSupplementService.setMultiLanguagesSupplement(groupeOption.getMultiLanguageTexts(), groupeOption.getiD());
    }

    /**
     * Decides between update and insert for one option inside a group.
     */
    private void persistOption(SupplementItemInfo item) throws BasicException, SQLException {
        // When an application language is set and the item has a non-empty translation that
        // differs from its name ignoring case, the translation becomes the stored name. For
        // example, a name "Cheese" with the language text "Fromage" is stored as "Fromage", while
        // the text "cheese" leaves it unchanged.
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = item.getNameByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty() && (item.getName() == null || !nameByLanguage.equalsIgnoreCase(item.getName()))) {
                item.setName(nameByLanguage);
            }
        }
        // The incoming id becomes REF_WEB before the lookup, because getOption falls back to that
        // key when no global id is sent.
        item.setRef_web(String.valueOf(item.getiD()));
        // Fetched so that, in remote mode, the local sold-out state can be carried over onto the
        // incoming option.
        SupplementItemInfo oldOption = m_dlItems.getOption(item);
        int idItem = getOption(item);
        if (idItem != -1) {
            item.setiD(idItem);
            if (remote_synchro && oldOption != null) {
              item.setSold_out(oldOption.isSold_out());
            }
            // The clone is taken after the local id is set, so the final loop of persistGlobal
            // writes the product link onto the right row.
            supplements.add((SupplementItemInfo) item.clone());
            updateOption(item);
        } else if (!item.isRemoved_by_admin()) {
            addOption(item);
        }
    }

    /**
     * Stores one product of a category, either by matching an existing local row or by inserting a
     * new one. The name, description and platform description are first replaced by translations
     * for the application language.
     */
    private void persistProduct(ProductInfoExt product, CategoryInfo category) throws BasicException, SQLException {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = product.getNameByLanguage(AppLocal.APP_LANGUAGE);
            String descriptionByLanguage = product.getDescriptionByLanguage(AppLocal.APP_LANGUAGE);
            String descriptionPlatformByLanguage = product.getDescriptionPlatformByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty() && (product.getName() == null || !nameByLanguage.equalsIgnoreCase(product.getName()))) {
                product.setName(nameByLanguage);
            }
            if (descriptionByLanguage != null && !descriptionByLanguage.isEmpty()
                && (product.getDescription() == null || !descriptionByLanguage.equalsIgnoreCase(product.getDescription()))) {
                product.setDescription(descriptionByLanguage);
            }
            if (descriptionPlatformByLanguage != null && !descriptionPlatformByLanguage.isEmpty()
                && (product.getDescription_uberEat() == null || !descriptionPlatformByLanguage.equalsIgnoreCase(product.getDescription_uberEat()))) {
                product.setDescription_uberEat(descriptionPlatformByLanguage);
            }
        }
        // In merge mode every product not removed by an administrator is inserted, without looking
        // for an existing row.
        if (merge) {
            if (!product.isRemoved_by_admin()) {
                addProduct(product);
            }
        } else {
            // Outside merge mode the helper finds the existing local product; -1 means there is
            // none.
            ProductInfoExt oldProduct = m_dlItems.getProduct(product);
            int idProduct = oldProduct != null ? oldProduct.getID() : -1;         
            if (idProduct != -1) {
                if (remote_synchro) {
                    product.setSold_out(oldProduct.isSold_out());
                }
                // When item taxes are not downloaded, the tax ids that assignTax set are
                // overwritten with the ones already stored locally.
                if (!AppLocal.DOWNLOAD_TVA_ITEMS) {
                    product.setTaxCategoryID(oldProduct.getTaxCategoryID());
                    product.setTaxemp(oldProduct.getTaxemp());
                    product.setTaxlv(oldProduct.getTaxlv());
                }
                product.setID(idProduct);
                // Registered and cloned here just as in addProduct, so the final pass sees updated
                // products as well as inserted ones.
                ids_produts.put(getIdSynchProduct(product), product.getID());
                products.add((ProductInfoExt) product.clone());
                updateProduct(product);
            } else if (!product.isRemoved_by_admin()) {
                addProduct(product);
            }
        }
        // The promotion basket is refreshed for local runs only.
        if (!remote_synchro) {
            updatePromoBasket(product);
        }
    }

    /**
     * Updates an existing product, then reconciles each kind of child row against what is stored
     * for its local id.
     */
    public final void updateProduct(final ProductInfoExt product) throws BasicException, SQLException {
        if (product.getZoneId() != null) {
            ZoneInfo mZinfos = m_dlSales.getZoneInfoByref_id(product.getZoneId());
            if (mZinfos != null) {
                product.setZoneId(mZinfos.getId());
            }
        }
        m_dlItems.updateItemProduct(product);        
        updateProcudtSync(product);
        // A printer value of -1 sets the column to null. Any other key is translated, and a key
        // that cannot be translated leaves the column as it was.
        if (product.getPrinterID() != -1) {
            addPrinterProduct(product);
        } else {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE PRODUCTS SET printer = ? WHERE ID = ? ", SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, null);
                    setInt(2, product.getID());
                }
            });
        }
        // The label printer follows the same rule: -1 clears the column and any other key is
        // translated.
        if (product.getPrinterLabel() != -1) {
            addPrinterLabel(product);
        } else {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE PRODUCTS SET printerLabel = ? WHERE ID = ? ", SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, null);
                    setInt(2, product.getID());
                }
            });
        }
        // The kitchen display follows the same rule as the printer and the label printer.
        if (product.getDisplayKitchen() != -1) {
            addDisplayKitchen(product);
        } else {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE PRODUCTS SET display_kitchen = ? WHERE ID = ? ", SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, null);
                    setInt(2, product.getID());
                }
            });
        }
        // Stores the global id in PRODUCT_PLU, the column that getProductID searches when a global
        // id is present.
        m_dlSales.setIdGlobalItem(product.getID(), "PRODUCTS", "PRODUCT_PLU", product.getId_global());
        changeSizeOfProduct(product);
        changeIngredientOfProduct(product);
        changeOptionsOfProduct(product);
        // Screen links are reconciled only when screens are being synchronized, so a remote run
        // without a screen list keeps the existing links.
        if (synchronize_screens) {
            changeScreenProduct(product);
        }
        persistPromotionsProduct(product);
        m_dlItems.persistProductDaysOn(product);
        m_dlItems.persistShiftProducts(product);
        changePricesOfProduct(product);
        m_dlItems.updateImagesProduct(product);
        m_dlItems.updateMultiLanguagesProduct(product);
        m_dlItems.updateNutritional(product);
        m_dlItems.updateAllergenes(product);
    }

    /**
     * Writes columns set after the insert. REF_WEB is among them, and later runs use it to find
     * this product when it has no global id.
     */
    private void addProcudtSync(final ProductInfoExt product) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s,
                "UPDATE PRODUCTS SET color = ?, hidden = ?, removed = ?, REF_WEB = ?, APPLY_DISCOUNT = ? WHERE ID = ? ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, product.getColor());
                setBoolean(2, product.isHidden());
                setBoolean(3, product.isRemoved());
                setString(4, product.getRef_web());
                setBoolean(5, product.isApply_discount());
                setInt(6, product.getID());
            }
        });
    }
    /**
     * Unlike addProcudtSync it also writes order_item and REMOVED_BY_ADMIN, and it leaves REF_WEB
     * as stored.
     */
    private void updateProcudtSync(final ProductInfoExt product) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s,
                "UPDATE PRODUCTS SET color = ?, hidden = ?, removed = ?, order_item = ?, APPLY_DISCOUNT = ?, REMOVED_BY_ADMIN = ? WHERE ID = ? ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, product.getColor());
                setBoolean(2, product.isHidden());
                setBoolean(3, product.isRemoved());
                setInt(4,product.getOrder_item());
                setBoolean(5, product.isApply_discount());
                setBoolean(6, product.isRemoved_by_admin());
                setInt(7, product.getID());
            }
        });
    }

    /**
     * Reconciles in two passes. First it deletes local links whose group no incoming option
     * resolves to, then it adds or updates each incoming option. Each comparison calls getGOption,
     * which runs a query outside merge mode, so the number of queries is local links times
     * incoming options.
     */
    private void changeOptionsOfProduct(ProductInfoExt product) throws BasicException {
        List<SupplementProduct> itemsOptions = m_dlItems.getAllSupplementsByProduct(product.getID());
        for (SupplementProduct itemOption : itemsOptions) {
            int found = -1;
            for (SupplementProduct option : product.getSupplements()) {
                if (getGOption(option) == itemOption.getiD()) {
                    found = 1;
                }
            }
            if (found == -1) {
                //delete option of product
                deleteOptionOfProduct(itemOption.getiD(), product.getID());
            }
        }

        for (SupplementProduct option : product.getSupplements()) {
            int found = -1;
            for (SupplementProduct itemOption : itemsOptions) {
                if (getGOption(option) == itemOption.getiD()) {
                    found = 1;
                }
            }
            if (found == -1) {
                //add option of product
                addSupplementProduct(option, product.getID());
            } else {
                //update option of product
                updateSupplementProduct(option, product.getID());
            }
        }
    }

    /**
     * Deletes one ITEM_SUPPLEMENTS row, identified by the local group id and the local product id.
     */
    private void deleteOptionOfProduct(final int idGOption, final int idProduct) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "DELETE FROM  ITEM_SUPPLEMENTS WHERE id_supplement = ? AND id_item = ? ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, idGOption);
                setInt(2, idProduct);
            }
        });
    }

    /**
     * Applies the same reconciliation to the cartes a product belongs to, comparing local
     * CARTE_MENU carte ids with the ids resolved from the product's incoming cartes. persistGlobal
     * calls it in its final pass, after every carte has been stored.
     */
    private void changeItemOfProduct(ProductInfoExt product) throws BasicException {
        List<CarteOrderInfo> itemCartes = m_dlItems.getAllCartesByItem(product.getID());
        for (CarteOrderInfo itemCarte : itemCartes) {
            int found = -1;
            for (CarteOrderInfo carte : product.getCartes()) {
               int idCarte = getCarte(carte);
                if (idCarte == itemCarte.getId()) {
                    found = 1;
                }
            }
            if (found == -1) {
                //delete carte of product
                deleteCarteMenu(itemCarte.getId(), product.getID());
            }
        }

        for (CarteOrderInfo carte : product.getCartes()) {
            int found = -1;
            for (CarteOrderInfo itemCarte : itemCartes) {
                int idCarte = getCarte(carte);
                if (idCarte == itemCarte.getId()) {
                    found = 1;
                }
            }
            if (found == -1) {
                //add carte of product
                addCarteMenu(carte, product.getID());
            } else {
                //update carte of product
                updateCarteMenu(carte, product.getID());
            }
        }
    }

    /**
     * Deletes one CARTE_MENU row, identified by the local carte id and the local product id.
     */
    private void deleteCarteMenu(final int idCarte, final int idProduct) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "DELETE FROM  CARTE_MENU WHERE id_carte = ? AND id_item = ? ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, idCarte);
                setInt(2, idProduct);
            }
        });
    }

    /**
     * Updates a matched category, reconciles its tags and translations, and then persists every
     * product. Unlike addCategory, products flagged removed are not filtered out, so their removed
     * flag reaches existing rows.
     */
    public void updateCategory(final CategoryInfo category) throws BasicException, SQLException {
        m_dlItems.updateCategory(category, true);
        PreparedSentence ps = new PreparedSentence(s,
                "UPDATE  CATEGORIES SET  PARENTID = ?, order_category = ?, removed = ?, hidden = ?, APPLY_DISCOUNT = ?,  REMOVED_BY_ADMIN = ? WHERE ID = ? ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // The parent id here is already a local id when the category is a child, because
                // persistCategory replaced it before the recursive call.
                setInt(1, category.getParent_id());
                setInt(2, category.getOrdercategory());
                setBoolean(3, category.isRemoved());
                setBoolean(4, category.isHidden());
                setBoolean(5, category.isApply_discount());
                setBoolean(6, category.isRemoved_by_admin());
                setInt(7, category.getID());
            }
        });
        m_dlSales.setIdGlobalItem(category.getID(), "CATEGORIES", "ID_GLOBAL", category.getId_global());
        persistTagCatgory(category);
        multiLanguageCategoryService.setMultiLanguagesCategory(category.getMultiLanguageTexts(), category.getID());
        for (ProductInfoExt product : category.getProducts()) {
            product.setCategoryid(category.getID());
            persistProduct(product, category);
        }
    }

    /**
     * Rewrites the price and order of an existing CARTE_ITEM row. The price is rounded with
     * NumericUtils.round here, while addCarteItem stores it as received.
     */
    private void updateCarteItem(final CarteItemInfo item) throws BasicException {
        final int idItem = getProductID(item);
        if (idItem != -1) {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE CARTE_ITEM SET price = ?, order_item = ? WHERE id_carte = ? AND id_item = ?",
                    SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setDouble(1, NumericUtils.round(item.getPrice()));
                    setInt(2, item.getOrder_item());
                    setInt(3, item.getId_carte());
                    setInt(4, idItem);
                }
            });
        }      
    }

    /**
     * Deletes one CARTE_ITEM row, identified by the local carte id and the local product id.
     */
    private void deleteCarteItem(final int idCarte, final int idItem) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "DELETE FROM CARTE_ITEM WHERE id_carte = ? AND id_item = ? ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, idCarte);
                setInt(2, idItem);
            }
        });
    }

    /**
     * Updates a matched carte, then reconciles its items. Local items whose product no incoming
     * item resolves to are deleted, and each incoming item is added or updated.
     */
    public final void updateCarte(final CarteInfo carte) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "UPDATE  CARTE SET  name = ?, sizeCarte = ?, removed = ?, REMOVED_BY_ADMIN = ? WHERE id = ?",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, carte.getName());
                setString(2, carte.getSizeCarte());
                setBoolean(3, carte.isRemoved());
                setBoolean(4, carte.isRemoved_by_admin());
                setInt(5, carte.getId());
            }
        });
        m_dlSales.setIdGlobalItem(carte.getId(), "CARTE", "ID_GLOBAL", carte.getId_global());
        for (CarteItemInfo carteItem : carte.getCarteItems()) {
            // Items need the local carte id before addCarteItem or updateCarteItem, which write it
            // into the row or into the WHERE clause.
            carteItem.setId_carte(carte.getId());
        }
        List<CarteItemInfo> carteItems = m_dlSales.getCarteItems(carte.getId(), false);
        for (CarteItemInfo carteItem : carteItems) {
            int found = -1;
            for (CarteItemInfo item : carte.getCarteItems()) {
                int idItem = getProductID(item);
                if (idItem == carteItem.getId_item()) {
                    found = 1;
                }
            }
            if (found == -1) {
                deleteCarteItem(carteItem.getId_carte(), carteItem.getId_item());
            }
        }
        for (CarteItemInfo item : carte.getCarteItems()) {
            int idItem = getProductID(item);
            int found = -1;
            for (CarteItemInfo carteItem : carteItems) {
                if (idItem == carteItem.getId_item()) {
                    found = 1;
                }
            }
            if (found == -1) {
                addCarteItem(item);
            } else {
                updateCarteItem(item);
            }
        }
        multiLanguageCarteService.setMultiLanguagesCarte(carte.getMultiLanguageTexts(), carte.getId());
    }

    /**
     * Stores one option group. In merge mode it always inserts, unless an administrator removed
     * the group. Otherwise it matches by sync key and then updates, or inserts when the group is
     * not removed by an administrator.
     */
    private void persistGOption(SupplementInfo option) throws BasicException, SQLException {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = option.getNameByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty() && (option.getName() == null || !nameByLanguage.equalsIgnoreCase(option.getName()))) {
                option.setName(nameByLanguage);
            }
        }

        if (merge) {
            if (!option.isRemoved_by_admin()) {
                addGroupeOption(option);
            }
        } else {
            // The incoming id is written to REF_WEB before getGOption, so groups without a global
            // id are matched on that value.
            option.setRef_web(String.valueOf(option.getiD()));
            int idGOption = getGOption(option);
            if (idGOption != -1) {
                option.setiD(idGOption);
                updateGroupeOption(option);
            } else if (!option.isRemoved_by_admin()) {
                addGroupeOption(option);
            }
        }
    }

    /**
     * Stores one carte using the same language override and the same merge or
     * match-then-update-or-insert rule as persistGOption.
     */
    private void persistCarte(CarteInfo carte) throws BasicException, SQLException {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = carte.getNameByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty() && (carte.getName() == null || !nameByLanguage.equalsIgnoreCase(carte.getName()))) {
                carte.setName(nameByLanguage);
            }
        }
        if (merge) {
            if (!carte.isRemoved_by_admin()) {
                addCarte(carte);
            }
        } else {
            carte.setRef_web(String.valueOf(carte.getId()));
            int idCarte = getCarte(carte);         
            if (idCarte != -1) {
                carte.setId(idCarte);
                updateCarte(carte);
            } else if (!carte.isRemoved_by_admin()) {
                addCarte(carte);    
            }
        }
    }

    /**
     * Stores a root category and, recursively, its children found in all_categories.
     */
    private void persistCategory(CategoryInfo category) throws BasicException, SQLException {
        // The incoming id is captured before setID replaces it, because children still refer to
        // their parent by that incoming id.
        int old_id = category.getID();
        category.setRef_web(String.valueOf(category.getID()));
        int idCategory = -1;
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = category.getNameByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty() && (category.getName() == null || !nameByLanguage.equalsIgnoreCase(category.getName()))) {
                category.setName(nameByLanguage);
            }
        }
        // In merge mode the category is inserted directly; idCategory stays -1 when an
        // administrator removed it, and its children are then not walked.
        if (merge) {
            if (!category.isRemoved_by_admin()) {
                idCategory = addCategory(category);
            }
        } else {
            idCategory = getCategory(category);
            if (idCategory != -1) {
                category.setID(idCategory);
                updateCategory(category);
            } else if (!category.isRemoved_by_admin()) {
                idCategory = addCategory(category);
            }
        }
        // Only a category whose parent id is -1 walks its children. Each child's parent id is
        // replaced by a local id before the recursive call, so the walk reaches one level below
        // each root.
        if ((idCategory != -1) && category.getParent_id() == -1 ) {
          for (CategoryInfo sub_category : all_categories) {            
            boolean checkSubCategory = false;
            // A child belongs to this category by matching global ids when both sides have one;
            // otherwise it matches when its parent id equals the captured incoming id. For
            // example, a root sent with id 7 and no global id adopts every child whose parent id
            // is 7.
            if (category.getId_global() == null || category.getId_global().isEmpty() || 
                    sub_category.getParent_id_global() == null || sub_category.getParent_id_global().isEmpty()) {                                          
                      checkSubCategory = old_id == sub_category.getParent_id();
            } else {
                checkSubCategory = category.getId_global().equalsIgnoreCase(sub_category.getParent_id_global());
            }
            // The synchronized flag ensures that each child is stored once, even when more than
            // one root would match it.
            if (checkSubCategory && !sub_category.isSynchronized_category()) {
                sub_category.setParent_id(idCategory);
                sub_category.setSynchronized_category(true);
                persistCategory(sub_category);
            }
          }
        }
    }
  
    /**
     * Local categories not removed by either flag; these are the rows refreshCategories may
     * delete.
     */
    private List<CategoryInfo> getOldCategories() throws BasicException {
        return new PreparedSentence(s, m_dlSales.requestCategory + "WHERE C.REMOVED_BY_ADMIN = 0 AND C.removed = 0 ", null, 
                    CategoryInfo.getSerializerRead()).list();
    }
    
    /**
     * Local products of one category not removed by either flag, which are candidates for deletion
     * in refreshCategories.
     */
    private List<ProductInfoExt> getOldProducts(int idCatgory) throws BasicException {
        return new PreparedSentence(s, m_dlSales.requestProducts + "WHERE P.CATEGORY = ? AND P.REMOVED_BY_ADMIN = 0 AND P.removed = 0 ", 
                    SerializerWriteInteger.INSTANCE, 
                    ProductInfoExt.getSerializerRead()).list(idCatgory);
    }
    
    
    /**
     * Runs one complete synchronization. The order of steps below matters because most links are
     * resolved by looking up rows stored earlier in the same run.
     */
    public void persistGlobal(Object[] infos, boolean remote_synchro, boolean merge) throws BasicException, SQLException {
        products.clear();
        ids_produts.clear();
        ids_groupeOptions.clear();
        ids_groupeSubOptions.clear();
        ids_options.clear();
        ids_promotions.clear();
        supplements.clear();
        ids_cartes.clear();
        this.remote_synchro = remote_synchro;
        this.merge = merge;
        // The snapshot array holds, by index: 0 the categories map, 1 the option groups, 2 the
        // cartes, 3 the printers map, 4 the groups of sub-options, 5 the promotions, 6 the
        // screens, 7 the tags, 8 the zones and 9 the nutrient data. Indexes 4 to 9 may be null.
        HashMap<Integer, CategoryInfo> categories = (HashMap<Integer, CategoryInfo>) infos[0];       
        all_categories.addAll(categories.values());
        List<SupplementInfo> options = (List<SupplementInfo>) infos[1];
        List<CarteInfo> cartes = (List<CarteInfo>) infos[2];
        printers = (HashMap<Integer, PrinterInfo>) infos[3];
        List<GroupSubSupplementInfo> groupsSubOptions = infos[4] != null ? (List<GroupSubSupplementInfo>) infos[4] : null;
        List<PromotionInfo> promotions = infos[5] != null ? (List<PromotionInfo>) infos[5] : null;
        // Stale local rows are deleted before anything is stored, so new rows cannot be mistaken
        // for stale ones.
        refreshCategories(); // delete local categories and products no longer received
        refreshSupplements(options); // delete local supplements no longer received
        refreshFamillesProducts(cartes); // delete local product families no longer received
        // Tax ids are assigned before products and options are persisted, because their inserts
        // and updates write those ids.
        assignTaxToProduct(categories);
        assignTaxesToOptions(options);
        m_dlSales.getPrinters();
        List<LocalScreen> screens = infos[6] != null ? (List<LocalScreen>) infos[6] : null;
        List<TagInfo> tags = infos[7] != null ? (List<TagInfo>) infos[7] : null;
        List<ZoneInfo> zones = infos[8] != null ? (List<ZoneInfo>) infos[8] : null;
        List<NutrientData> nutrientDatas = infos[9] != null ? (List<NutrientData>) infos[9] : null;
        synchronize_printers = !merge;
        synchronize_screens = !remote_synchro || screens != null;
        this.remote_synchro = remote_synchro;
        // Screens, tags and zones are stored first, because product screens, category tags and
        // product zones resolve against them.
        if (synchronize_screens && screens != null) {
            for (LocalScreen screen : screens) {
                persistScreen(screen);
            }
        }
        if (tags != null) {
            for (TagInfo tag : tags) {
                persistTag(tag);
            }
        }
        if (zones != null && !zones.isEmpty()) {
            for (ZoneInfo zone : zones) {
                this.persistZone(zone);
            }
        }
        if (nutrientDatas != null && !nutrientDatas.isEmpty()) {
            for (NutrientData mNutrientData : nutrientDatas) {
                this.persistNutri(mNutrientData);
            }
        }
        // Printers come before option groups and products, whose printer keys getPrinter resolves
        // against the stored rows.
        if (synchronize_printers) {
            for (PrinterInfo printer : printers.values()) {
                persistPrinter(printer, remote_synchro);
            }
        }
        // Groups of sub-options are stored before options, because addOption and updateOption link
        // each option to the groups it belongs to.
        if (groupsSubOptions != null) {
            for (GroupSubSupplementInfo groupSubOption : groupsSubOptions) {
                persistGroupSubOption(groupSubOption);
            }
        }
        // Option groups, with their items, come before categories, so products can link to them
        // through getGOption and getItemIngredient.
        for (SupplementInfo option : options) {
             persistGOption(option);   
        }

        // Promotions come before categories, so addPromotionProduct and persistPromotionsProduct
        // can resolve them.
        if (promotions != null) {
            for (PromotionInfo promotion : promotions) {
                persistPromotion(promotion);
            }
        }

        // Only roots start here; persistCategory reaches their children through all_categories.
        for (CategoryInfo category : categories.values()) {
            if (category.getParent_id() == -1) {
              persistCategory(category);
            }
        }


        // Cartes come after every product, because carte items resolve to local product ids.
        for (CarteInfo carte : cartes) {
            persistCarte(carte);
        }
        // Sub-option membership is written once every option exists, since persistSubSupplement
        // drops options that cannot be resolved.
        if (groupsSubOptions != null) {
            for (GroupSubSupplementInfo groupSubOption : groupsSubOptions) {
                if (!groupSubOption.isRemoved()) {
                   persistSubSupplement(groupSubOption);
                }
            }
        }      
        // Links between products are resolved only now, because the product referenced by an
        // additional sale or a sub-product may belong to a category stored later.
        for (ProductInfoExt product : products) {
            for (ProductInfoExt additional_sale :product.getAdditional_sales()) {         
               // An additional sale whose product is not in ids_produts gets id -1 and is left to
               // persistAdditionalSales.
               Integer id_additional_sale = ids_produts.get(getIdSynchProduct(additional_sale));
               additional_sale.setID(id_additional_sale != null ? id_additional_sale : -1);                
            }
            for (ProductInfoExt sub_product :product.getSub_products()) {        
               Integer id_sub_product = ids_produts.get(getIdSynchProduct(sub_product));
               sub_product.setID(id_sub_product != null ? id_sub_product : -1); 
            }     
            m_dlItems.persistAdditionalSales(product);
            m_dlItems.persistSubProducts(product);
            changeItemOfProduct(product);
        } 
        
        // Each option's product link is turned into a local product id. The product global id is
        // used when one is sent, otherwise the numeric product id as text; for example, product id
        // 15 without a global id looks up "15", and a miss stores 0.
        for (SupplementItemInfo supplement : supplements) {
            String idSynchroProduct = (supplement.getId_product_global() != null && !supplement.getId_product_global().isEmpty()) ?
                supplement.getId_product_global() : String.valueOf(supplement.getId_product());
            int id_product = ids_produts.get(idSynchroProduct) != null ? ids_produts.get(idSynchroProduct) : 0;
            supplement.setId_product(id_product);
            m_dlItems.updateProductSupplement(supplement);
        }   
        System.out.println("+++++++++++++++ end synchronisation");
    }
    
    /**
     * Deletes local categories absent from the snapshot, and absent products inside the categories
     * that are kept.
     */
    private void refreshCategories() throws BasicException {
      for (CategoryInfo oldCategory : getOldCategories()) {       
        int found = -1;
        // A local category without a global id is never considered found, so it is deleted on
        // every run.
        if (oldCategory.getId_global() != null && !oldCategory.getId_global().isEmpty()) {
           for (CategoryInfo category : all_categories) {
              if (category.getId_global() != null && String.valueOf(category.getId_global()).equals(oldCategory.getId_global())) {
               found = 1;
              }
           }
        }    
        if (found == -1) {
            m_dlSales.deleteCategory(oldCategory.getID(), true);
        } else {
           // For a kept category, each of its local products without a global id is deleted. A
           // product with a global id is kept only if the incoming category with the same global
           // id lists that product.
           List<ProductInfoExt> old_products =  getOldProducts(oldCategory.getID());
           for (ProductInfoExt oldProduct : old_products) {
              found = -1;
              if (oldProduct.getId_global() != null && !oldProduct.getId_global().isEmpty()) {
                 for (CategoryInfo category : all_categories) {
                    if (oldCategory.getId_global() != null && category.getId_global() != null && category.getId_global().equals(oldCategory.getId_global())) {
                        for (ProductInfoExt product : category.getProducts()) {
                            if (product.getId_global() != null && String.valueOf(product.getId_global()).equals(oldProduct.getId_global())) {
                               found = 1;
                               break;
                            }
                        }
                        if (found == -1) {
                            m_dlSales.deleteProduct(oldProduct.getID(), true);
                        }
                    break;
                  }
                }
              } else {
                  m_dlSales.deleteProduct(oldProduct.getID(), true);
              }
           }
        }
      }
    }

    /**
     * Reconciles ingredient links as changeOptionsOfProduct does: local links missing from the
     * snapshot are deleted, then each incoming ingredient is added or has its quantity updated.
     */
    private void changeIngredientOfProduct(ProductInfoExt product) throws BasicException {
        List<ItemIngredientInfo> itemsIngredients = m_dlSales.getItemsIngredients(product.getID());
        for (ItemIngredientInfo itemIngredient : itemsIngredients) {
            int found = -1;         
            for (ItemIngredientInfo ingredient : product.getItemIngredients()) {
                if (getItemIngredient(ingredient) == itemIngredient.getId_supplement_item()) {
                  found = 1;  
                }
            }
            if (found == -1) { 
                //delete indgredient of product 
                deleteIngredientOfProduct(itemIngredient.getId_supplement_item(), product.getID());
            }
        }

        for (ItemIngredientInfo ingredient : product.getItemIngredients()) { 
            ItemIngredientInfo itemIngredient = null;
            for (ItemIngredientInfo _itemIngredient : itemsIngredients) {
                 if (getItemIngredient(ingredient) == _itemIngredient.getId_supplement_item()) {
                  itemIngredient = _itemIngredient;
                 }
            }
            // The local product id is set before add or update, because both write or filter on
            // id_item.
            ingredient.setId_item(product.getID());
            if (itemIngredient == null) {
                //add indgredient of product 
                addIngredientProduct(ingredient);
            } else {
                //update indgredient of product 
                updateIngredientProduct(ingredient);
            }
        }
    }

    /**
     * Deletes one ITEM_INGREDIENTS row, identified by the local option id and the local product
     * id.
     */
    private void deleteIngredientOfProduct(final int id_supplement_item, final int idProduct) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "DELETE FROM ITEM_INGREDIENTS WHERE id_supplement_item = ? AND id_item = ?  ",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, id_supplement_item);
                setInt(2, idProduct);
            }
        });
    }

    /**
     * Works on a clone so that setId does not change the entry in printers, which getPrinter and
     * the product printer keys still read by remote id.
     */
    private void persistPrinter(PrinterInfo printerJson, boolean remote_synchro) throws BasicException {
        PrinterInfo printer = (PrinterInfo) printerJson.clone();
        // An incoming printer with id 1 is never persisted, and neither is one that resolves to
        // local id 1.
        if (printer.getId() != 1) {
            // In merge mode each printer is inserted without a lookup; getPrinter later matches it
            // by NAME.
            if (merge) {
                addPrinter(printer);
            } else {
                int idPrinter = getPrinter(printer);            
                if (idPrinter != 1) {
                    if (idPrinter != -1) {
                        printer.setId(idPrinter);
                        if (remote_synchro) {
                            updatePrinterOnline(printer);
                        } else {
                            updatePrinterLocal(printer);
                        }
                    } else {
                        if (remote_synchro) {
                            addPrinterOnline(printer);
                        } else {
                            addPrinter(printer);
                        }
                    }
                }
            }
        }
    }

    /**
     * In remote mode only the name of an existing printer is refreshed; its type, address and
     * ticket settings stay local.
     */
    private void updatePrinterOnline(final PrinterInfo printer) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "UPDATE PRINTER SET NAME = ? WHERE ID = ?", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, printer.getName());
                setInt(2, printer.getId());
            }
        });
    }

    /**
     * Inserts a printer with REF_WEB set to its incoming id, the value that getPrinter matches
     * when printers are synchronized.
     */
    private void addPrinter(final PrinterInfo printer) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "INSERT INTO PRINTER(NAME, TYPE, IP, WITH_TICKET, NUMBER_TICKET, typePrinter, MODEL , "
            + " REF_WEB) VALUES(?,?,?,?,?,?,?,?)", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, printer.getName());
                setString(2, printer.getType());
                setString(3, printer.getIp());
                setInt(4, printer.getWith());
                setInt(5, printer.getNumber());
                setString(6, printer.getTypePrinter());
                setString(7, printer.getModel());
                setString(8, String.valueOf(printer.getId()));
            }
        });
    }

    /**
     * Matches each incoming size to a local row by name, tariff and product. The incoming id is
     * kept as ref_synchro, and the local id, or -1 for a new size, replaces it before
     * persistSizesProduct stores the list.
     */
    private void changeSizeOfProduct(ProductInfoExt product) throws BasicException, SQLException { 
        if (product.getListSizes() != null ) {
            for (ProductSizeInfo productSize : product.getListSizes()) {
              String ref_synchro = String.valueOf(productSize.getID());  
              int idProductSize = getProductSizeByName(productSize.getName(), productSize.getTariff(), product.getID()); 
              productSize.setID(idProductSize);             
              productSize.setRef_synchro(ref_synchro);
            }
            m_dlItems.persistSizesProduct(product, true);
        }
    }

    /**
     * Translates the product's printer key and writes the local id. When the key cannot be
     * translated the column is left unchanged.
     */
    private void addPrinterProduct(final ProductInfoExt product) throws BasicException {
        final int idPrinter = getPrinter(printers.get(product.getPrinterID()));
        if (idPrinter != -1) {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE PRODUCTS SET printer = ? WHERE ID = ? ", SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, idPrinter);
                    setInt(2, product.getID());
                }
            });
        }
    }

    /**
     * Same as addPrinterProduct, for the label printer column.
     */
    private void addPrinterLabel(final ProductInfoExt product) throws BasicException {
        final int idPrinter = getPrinter(printers.get(product.getPrinterLabel()));
        if (idPrinter != -1) {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE PRODUCTS SET printerLabel = ? WHERE ID = ? ", SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, idPrinter);
                    setInt(2, product.getID());
                }
            });
        }     
    }

    /**
     * Same as addPrinterProduct, for the kitchen display column.
     */
    private void addDisplayKitchen(final ProductInfoExt product) throws BasicException {
        final int idPrinter = getPrinter(printers.get(product.getDisplayKitchen()));
        if (idPrinter != -1) {
            PreparedSentence ps = new PreparedSentence(s, "UPDATE PRODUCTS SET display_kitchen = ? WHERE ID = ? ", SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, idPrinter);
                    setInt(2, product.getID());
                }
            });
        }    
    }

    private void assignTaxToProduct(HashMap<Integer, CategoryInfo> categories) throws BasicException {
      assignTax(categories);
    }
    
    /**
     * Sets each product's three tax ids from its standard, take-away and delivery rates. Each rate
     * is looked up by value, the fallback rate_tax is tried when no tax matches, and the product
     * field keeps its previous value when even that fails.
     */
    private void assignTax(HashMap<Integer, CategoryInfo> categories) throws BasicException {      
        for (CategoryInfo category : categories.values()) {
            for (ProductInfoExt product : category.getProducts()) {
                TaxInfo tax = m_dlSales.getTaxByRate(product.getRate_tax());
                if (tax  == null) {                      
                    tax = m_dlSales.getTaxByRate(rate_tax);
                }
                if (tax != null) {
                    product.setTaxCategoryID(tax.getId());
                }
                
                TaxInfo tax_emp = m_dlSales.getTaxByRate(product.getRate_tax_emp());
                if (tax_emp  == null) {                      
                    tax_emp = m_dlSales.getTaxByRate(rate_tax);
                }
                if (tax_emp != null) {
                    product.setTaxemp(tax_emp.getId());
                }
                
                
                TaxInfo tax_lv = m_dlSales.getTaxByRate(product.getRate_tax_lv());
                if (tax_lv  == null) {                      
                    tax_lv = m_dlSales.getTaxByRate(rate_tax);
                }
                if (tax_lv != null) {
                    product.setTaxlv(tax_lv.getId());
                }                
            }
        }  
    }
    
    /**
     * Inserts a new option with its screens, typed prices, sub-option group links, translations
     * and allergens, all keyed by the local id the insert returns.
     */
    public final void addOption(SupplementItemInfo option) throws BasicException, SQLException {
      option = m_dlSales.addOption(option, true);
      // Outside merge mode the new id is recorded under the option's sync key.
      if (!merge) {
        ids_options.put(getIdSynchOption(option),option.getiD());
      }
      // Cloned so that persistGlobal's final loop can write the option's product link after every
      // product has a local id.
      supplements.add((SupplementItemInfo)option.clone());
      if (option.getScreen() != null && option.getScreen().size() > 0) {
        for (ScreenSupplementItem screenOption : option.getScreen()) {
           screenOption.setId_supplement(option.getiD());
           addScreenIngredient(screenOption);
        }
      }      
      if (option.getSupplementPrices() != null && option.getSupplementPrices().size() > 0) {
          for (SupplementPriceInfo supplementPrice : option.getSupplementPrices()) {
              supplementPrice.setId_supplement(option.getiD());
              // Each price keeps its incoming id as ref_synchro.
              supplementPrice.setRef_synchro(String.valueOf(supplementPrice.getId()));
              m_dlItems.addSupplementPrices(supplementPrice);
          }
      }
      if (option.getGroupsSubSupplement() != null && !option.getGroupsSubSupplement().isEmpty()) {
          for (GroupSubSupplementInfo groupSubSupplementInfo : option.getGroupsSubSupplement()) {
              addGroupSubOption(groupSubSupplementInfo, option);
          }
      }
      multiLanguageSupplementItemService.setMultiLanguagesSupplementItem(option.getMultiLanguageTexts(), option.getiD());
      mAllergeneSupplementServices.setAllergeneSupplements(option.getAllergenes(), option.getiD());
    }

    /**
     * REF_WEB holds the incoming screen id, which getScreenSupplementItem uses to match this row
     * in later runs.
     */
    private void addScreenIngredient(final ScreenSupplementItem screen) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "INSERT INTO SCREENS_SUPPLEMENT"
            + "(ID_SUPPLEMENT, ID_SCREEN, NAME_SCREEN, REF_WEB) "
            + "VALUES(?,?,?,?)", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, screen.getId_supplement());
                setInt(2, screen.getId_screen());
                setString(3, screen.getName_screen());
                setString(4, String.valueOf(screen.getId()));
            }
        });
    }
    
    /**
     * Stores a screen link for a group, with REF_WEB set to the incoming screen id for
     * getScreenSupplement.
     */
    private void addScreenGroupeSupplement(final ScreenSupplementInfo screen) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "INSERT INTO SCREENS_GROUP_SUPPLEMENT"
            + "(ID_GROUP_SUPPLEMENT, ID_SCREEN, NAME_SCREEN, REF_WEB) "
            + "VALUES(?,?,?,?)", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, screen.getId_supplement());
                setInt(2, screen.getId_screen());
                setString(3, screen.getName_screen());
                setString(4, String.valueOf(screen.getId()));
            }
        });
    }
    
    /**
     * Reconciles a product's screens by screen number. Local links whose number is gone are
     * deleted, and new numbers are added when a local screen with that number exists; links that
     * stay are left as stored.
     */
    private void changeScreenProduct(ProductInfoExt product) throws BasicException {
        List<ScreenProduct> screensProduct = m_dlItems.getScreenByProduct(product.getID());
        for (ScreenProduct oldScreen : screensProduct) {
            int found = -1;
            for (ScreenProduct screen : product.getScreens()) {
                if (screen.getNumber_screen() == oldScreen.getNumber_screen()) {
                   found = 1;
                }
            }
            if (found == -1) {
               m_dlItems.deleteScreenProduct(oldScreen.getId_product(), oldScreen.getId_screen()); 
            }
        }
            
        for (ScreenProduct screen : product.getScreens()) {
           int found = -1;
            for (ScreenProduct oldScreen : screensProduct) {
                if (screen.getNumber_screen() == oldScreen.getNumber_screen()) {
                   found = 1;
                }
            }
           if (found == -1) {
                screen.setId_product(product.getID());
                LocalScreen localScreen = mLocalScreenService.findByNumber(screen.getNumber_screen());
                 if (localScreen != null) {
                    screen.setId_screen(localScreen.getId());
                    screen.setName_screen(localScreen.getName());
                    m_dlItems.addScreenProduct(screen);
                }
           }
        }
    }
    
    /**
     * Reconciles an option's screens. Each incoming screen is resolved to a local
     * SCREENS_SUPPLEMENT id through its REF_WEB, so a screen never stored has id -1 and is counted
     * as new.
     */
    private void changeScreenSupplement(SupplementItemInfo supplement) throws BasicException {
        List<ScreenSupplementItem> screensSupplement = dlProduct.getScreenByIngredient(supplement.getiD());
        for (ScreenSupplementItem oldScreen : screensSupplement) {
            int found = -1;
            for (ScreenSupplementItem screen : supplement.getScreen()) {
                if (getScreenSupplementItem(String.valueOf(screen.getId())) == oldScreen.getId()) {
                   found = 1;
                }
            }
            if (found == -1) {
               dlProduct.deleteIngredientScreen(oldScreen); 
            }
        }
        for (ScreenSupplementItem screen : supplement.getScreen()) {
            int found = -1;
            for (ScreenSupplementItem oldScreen : screensSupplement) {
                if (getScreenSupplementItem(String.valueOf(screen.getId())) == oldScreen.getId()) {
                   found = 1;
                }
            }
           if (found == -1) {
                screen.setId_supplement(supplement.getiD());
                addScreenIngredient(screen);
           }       
        }
    }
    
    /**
     * Reconciles a group's screens the same way, against SCREENS_GROUP_SUPPLEMENT.
     */
    private void changeScreenGSupplement(SupplementInfo supplement) throws BasicException {
        List<ScreenSupplementInfo> screensSupplement = dlProduct.getScreenByGoption(supplement.getiD());
        for (ScreenSupplementInfo oldScreen : screensSupplement) {
            int found = -1;
            for (ScreenSupplementInfo screen : supplement.getScreens()) {
                if (getScreenSupplement(String.valueOf(screen.getId())) == oldScreen.getId()) {
                   found = 1;
                }
            }
            if (found == -1) {
               dlProduct.deleteSupplementScreen(oldScreen); 
            }
        }
        for (ScreenSupplementInfo screen : supplement.getScreens()) {
            int found = -1;
            for (ScreenSupplementInfo oldScreen : screensSupplement) {
                if (getScreenSupplement(String.valueOf(screen.getId())) == oldScreen.getId()) {
                   found = 1;
                }
            }
           if (found == -1) {
                screen.setId_supplement(supplement.getiD());
                addScreenGroupeSupplement(screen);
           }       
        }
    }

    /**
     * Returns the local SCREENS_PRODUCT id stored with this REF_WEB, or -1.
     */
    public final int getScreenProduct(String ref_web) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM SCREENS_PRODUCT WHERE REF_WEB = ? ", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_web);
        return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Returns the local SCREENS_SUPPLEMENT id stored with this REF_WEB, or -1.
     */
    public final int getScreenSupplementItem(String ref_web) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM SCREENS_SUPPLEMENT WHERE REF_WEB = ? ",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_web);
        return iD != null ? (Integer) iD[0] : -1;
    }
    
    /**
     * Returns the local SCREENS_GROUP_SUPPLEMENT id stored with this REF_WEB, or -1.
     */
    public final int getScreenSupplement(String ref_web) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM SCREENS_GROUP_SUPPLEMENT WHERE REF_WEB = ? ",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_web);
        return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Returns the local user id whose REF_SYNCHRO equals the given incoming id. It returns an
     * empty string, not null, when there is none, and persistUser tests for that.
     */
    public final String getUser(String ref_web) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM PEOPLE WHERE REF_SYNCHRO = ? ", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING})).find(ref_web);
        return iD != null ? (String) iD[0] : "";
    }

    /**
     * Reports whether a PEOPLE row exists with exactly this local id.
     */
    private boolean existUser(String idUser) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM PEOPLE WHERE ID = ? ", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING})).find(idUser);
        return iD != null;
    }

    /**
     * Fixed ids are updated only when they already exist locally. Other users are matched through
     * REF_SYNCHRO, then updated, or inserted when they are not flagged removed.
     */
    private void persistUser(User user) throws BasicException {  
        if (!ids_user.contains(user.getId())) {
            String idUser = getUser(user.getId());           
            if (!idUser.isEmpty()) {
                user.setId(idUser);
                updateUser(user);
            } else if (!user.isRemoved()) {
                // The incoming id is kept as REF_SYNCHRO before addUser replaces the id with a new
                // local one.
                user.setRef_synchro(user.getId());
                addUser(user);
            }
        } else {
            System.out.println("exist");  
            if (existUser(user.getId())) {
                updateUser(user);
            }
        }
    }

    private void persistPermission(User user) throws BasicException {
       dlUser.persistPermission(user, user.getPermissions());	 
    }

    /**
     * Overwrites the user's profile fields and then their permissions, using the local id.
     */
    private void updateUser(final User user) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s,
                "UPDATE  PEOPLE SET NAME = ?, APPPASSWORD = ?, ROLE = ?, removed = ?, fingerprint = ?, EMAIL = ? WHERE ID = ?",
                SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, user.getName());
                setString(2, user.getPassword());
                setString(3, user.getRole());
                setBoolean(4, user.isRemoved());
                setString(5, user.getFingerprint());
                setString(6, user.getEmail());
                setString(7, user.getId());
            }
        });
        persistPermission(user);
    }

    /**
     * A synchronized user always gets a fresh random local id. The incoming id survives only in
     * REF_SYNCHRO, which is written after the insert.
     */
    private void addUser(final User user) throws BasicException {
        user.setId(UUID.randomUUID().toString());
        dlUser.addUser(user);
        for (Permission permission : user.getPermissions()) {
            dlUser.addPermissionUser(permission, user);
        }
        PreparedSentence ps = new PreparedSentence(s, "UPDATE PEOPLE SET REF_SYNCHRO = ? WHERE ID = ?", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
        @Override
        public void writeValues() throws BasicException {
            setString(1, user.getRef_synchro());
            setString(2, user.getId());
        }
        });
    }

    /**
     * After storing every incoming user, it deletes local users that are neither fixed ids nor
     * carry a REF_SYNCHRO.
     */
    public void persistUsers(List<User> users) throws BasicException {
        for (User user : users) {
             persistUser(user);
        }
        List<User> oldUsers = dlUser.getUsers();   
        for (User oldUser : oldUsers) {
             if (!ids_user.contains(oldUser.getId()) && (oldUser.getRef_synchro() == null || oldUser.getRef_synchro().isEmpty())) {              
                 dlUser.deleteUser(oldUser.getId());
             }
        }
    }
       
    /**
     * The snapshot array holds three photo lists, by index: 0 advertising photos, 1 home photos
     * and 2 dual-screen photos. Stale rows are deleted before new ones are inserted.
     */
    public void persistPhoto(Object[] infos) throws BasicException, SQLException {      
        List<PhotoDispaly> photosPub = (List<PhotoDispaly>) infos[0];
        List<PhotoDispaly> photosHome = (List<PhotoDispaly>) infos[1];
        List<PhotoDispaly> photosDualScreen = (List<PhotoDispaly>) infos[2];
        deleteOldPhoto(photosHome, photosPub, photosDualScreen);
        for (PhotoDispaly photoPub : photosPub) {
            persistPhoto(photoPub, "PHOTO_PUB_BORNE");
        }
        for (PhotoDispaly photoHome : photosHome) {
             persistPhoto(photoHome, "PHOTO_HOME_BORNE");
        }  
        for (PhotoDispaly photoDualScreen : photosDualScreen) {
             persistPhoto(photoDualScreen, "PHOTO_DISPLAY");
        }  
    }

    /**
     * Finds a photo in the named table by REF_SYNCH; the table name is placed into the SQL text
     * itself.
     */
    private int getPhoto(String ref_web, String table_name) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM " + table_name + " WHERE REF_SYNCH = ? ", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_web);
        return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Inserts only unknown photos. An existing row keeps its stored path even if the incoming path
     * differs.
     */
    private void persistPhoto(PhotoDispaly photoPub, String name_table) throws BasicException {
       int idPhoto = getPhoto(String.valueOf(photoPub.getId()), name_table);           
       if (idPhoto == -1) {
            addPhoto(photoPub, name_table);
       }     
    }
    
    private void addPhoto(final PhotoDispaly photo, final String table_name) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "INSERT INTO " + table_name + "(path, REF_SYNCH) VALUES(?, ?)", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
          @Override
          public void writeValues() throws BasicException {
            setString(1, photo.getPath());
            setString(2, String.valueOf(photo.getId()));
          }
        });
    }

    /**
     * For each of the three tables, deletes rows whose REF_SYNCH matches no incoming photo id.
     */
    private void  deleteOldPhoto(List<PhotoDispaly> photosHome, List<PhotoDispaly> photosPub, List<PhotoDispaly> photosDualScreen) 
            throws BasicException {
        for (PhotoDispaly oldPhoto : getOldPhoto("PHOTO_HOME_BORNE")) {
              int found = -1;
              for (PhotoDispaly photo : photosHome) {
                  if (String.valueOf(photo.getId()).equals(oldPhoto.getRef_synch())) {
                     found = 1;
                  }
              }
              if (found == -1) {      
                 m_dlSales.deleteHomeBornePhoto(oldPhoto.getId());
              }
        }
        
       for (PhotoDispaly oldPhoto : getOldPhoto("PHOTO_PUB_BORNE")) {
           int found = -1;
           for (PhotoDispaly photo : photosPub) {
               if (String.valueOf(photo.getId()).equals(oldPhoto.getRef_synch())) {
                   found = 1;
               }
           }
           if (found == -1) {      
              m_dlSales.deletePubPhoto(oldPhoto.getId());
           }
       }
      
       for (PhotoDispaly oldPhoto : getOldPhoto("PHOTO_DISPLAY")) {
           int found = -1;
           for (PhotoDispaly photo : photosDualScreen) {
               if (String.valueOf(photo.getId()).equals(oldPhoto.getRef_synch())) {
                   found = 1;
               }
           }
           if (found == -1) {      
              m_dlSales.deletePhoto(oldPhoto.getId());
           }
       }
   }
    
   /**
    * Only rows with a REF_SYNCH came from synchronization, so only those are eligible for
    * deletion.
    */
   public final List<PhotoDispaly> getOldPhoto(String table_name) throws BasicException {    
       return new PreparedSentence(s, "SELECT ID, path, REF_SYNCH FROM " + table_name + " WHERE REF_SYNCH IS NOT NULL ", null,
         PhotoDispaly.getSerializerRead()).list();      
   }
    
    /**
     * Returns the local SUPPLEMENT_ITEM_PRICES id stored with this REF_SYNCHRO, or -1.
     */
    public final int getSupplementPrice(String ref_synchro) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM SUPPLEMENT_ITEM_PRICES WHERE REF_SYNCHRO = ? ", SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_synchro);
        return iD != null ? (Integer) iD[0] : -1;
    }
    /**
     * Deletes every price row of the given order type except the one with this REF_SYNCHRO.
     */
    public void deleteOldSupplementPricesT(final String type_order, final String ref_synchro) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "DELETE FROM SUPPLEMENT_ITEM_PRICES  WHERE TYPE_ORDER = ? and REF_SYNCHRO <> ?", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
          @Override
          public void writeValues() throws BasicException {
            setString(1, type_order);
            setString(2, ref_synchro);
          }
        });
    }
    /**
     * Reconciles an option's typed prices by order type. Each incoming price first takes the local
     * id for its type, then local prices with no matching id are deleted, and finally each
     * incoming price is updated or inserted.
     */
    private void persistSupplementPrice(SupplementItemInfo item) throws BasicException, SQLException {
        if (item.getSupplementPrices() != null && item.getSupplementPrices().size() > 0) {
            for (SupplementPriceInfo supplementPrice : item.getSupplementPrices()) {
                int idSupplementPrice = getOptionPriceByTypeOrder(supplementPrice.getType_order(), item.getiD());
                supplementPrice.setId(idSupplementPrice);
            }
            List<SupplementPriceInfo> oldPrices = m_dlItems.getSupplementPrices(item.getiD());
            for (SupplementPriceInfo oldPrice : oldPrices) {
                int found = -1;
                for (SupplementPriceInfo supplementPrice : item.getSupplementPrices()) {
                    if (supplementPrice.getId() == oldPrice.getId()) {
                        found = 1;
                    }
                }
               if (found == -1) {
                   m_dlItems.deleteOptionPrice(oldPrice.getId());
               }
            }
            
            for (SupplementPriceInfo supplementPrice: item.getSupplementPrices()) {
                // An id of -1 (no row) or 0 means the price is new and gets inserted; any other id
                // is an existing row and gets updated.
                if (supplementPrice.getId() != -1 && supplementPrice.getId() != 0) {
                   m_dlItems.updateSupplementPrices(supplementPrice);
                   m_dlSales.setIdGlobalItem(supplementPrice.getId(), "SUPPLEMENT_ITEM_PRICES", "ID_GLOBAL", supplementPrice.getId_global());
                } else {
                   supplementPrice.setId_supplement(item.getiD());
                   m_dlItems.addSupplementPrices(supplementPrice);
                }
            }
        }
    }

    /**
     * Returns -1 at once when the group has neither a global id nor a ref_synchro. Otherwise it
     * uses ids_groupeSubOptions in merge mode and the GROUPE_SUB_SUPPLEMENTS table outside it.
     */
    public final int getGroupSubOption(GroupSubSupplementInfo groupSubOption) throws BasicException {
        String idSynchro = getIdSynchGroupSubOption(groupSubOption);
        if (idSynchro == null) {
            return -1;
        }
        final String DB_COLUMN_TO_CHECK = groupSubOption.getId_global() != null && !groupSubOption.getId_global().isEmpty() ? "ID_GLOBAL" : "REF_SYNCHRO";
        if (merge) {
            Integer idGroupSubOption = ids_groupeSubOptions.get(idSynchro);
            return idGroupSubOption != null ? idGroupSubOption : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM GROUPE_SUB_SUPPLEMENTS WHERE " + DB_COLUMN_TO_CHECK + " = ? ",
                    SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }

    /**
     * Stores one group of sub-options after applying the language override to its name and title.
     */
    private void persistGroupSubOption(GroupSubSupplementInfo groupSubOption) throws BasicException, SQLException {
        // Its incoming id becomes ref_synchro, the fallback key of getGroupSubOption.
        groupSubOption.setRef_synchro(String.valueOf(groupSubOption.getId()));
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = groupSubOption.getNameByLanguage(AppLocal.APP_LANGUAGE);
            String titleByLanguage = groupSubOption.getTitleByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty() && (groupSubOption.getName_group() == null || !nameByLanguage.equalsIgnoreCase(groupSubOption.getName_group()))) {
                groupSubOption.setName_group(nameByLanguage);
            }
            if (titleByLanguage != null && !titleByLanguage.isEmpty() && (groupSubOption.getTitle_group() == null || !titleByLanguage.equalsIgnoreCase(groupSubOption.getTitle_group()))) {
                groupSubOption.setTitle_group(titleByLanguage);
            }
        }
        if (merge) {
            if (!groupSubOption.isRemoved()) {
                m_dlItems.addGroupSubSupplement(groupSubOption, false);
                ids_groupeSubOptions.put(getIdSynchGroupSubOption(groupSubOption), groupSubOption.getId());
            }         
        } else {
            int id = getGroupSubOption(groupSubOption);
            if (id != -1) {
                groupSubOption.setId(id);
                m_dlItems.updateGroupSubSupplement(groupSubOption, false);
                multiLanguageGSSService.setMultiLanguagesGSS(groupSubOption.getMultiLanguageTexts(), groupSubOption.getId());
            } else if (!groupSubOption.isRemoved()) {
                m_dlItems.addGroupSubSupplement(groupSubOption, false);
                multiLanguageGSSService.setMultiLanguagesGSS(groupSubOption.getMultiLanguageTexts(), groupSubOption.getId());
            }
        }
    }

    /**
     * Links a newly inserted option to an existing group of sub-options; groups that cannot be
     * resolved are skipped.
     */
    private void addGroupSubOption(GroupSubSupplementInfo groupSubSupplement, SupplementItemInfo supplement) throws BasicException {
        int idGroupSubOption = getGroupSubOption(groupSubSupplement);
        if (idGroupSubOption != -1) {
            groupSubSupplement.setId(idGroupSubOption);
            m_dlItems.addSupplementGroup(groupSubSupplement, supplement);
        }
    }

    /**
     * Replaces the option's group list with only the groups that resolve to local ids, then lets
     * the helper persist that list. Nothing happens when the list is null.
     */
    private void persistSupplementGroup(SupplementItemInfo option) throws BasicException {
        List<GroupSubSupplementInfo> groupsSubOption = new ArrayList<>();
        if (option.getGroupsSubSupplement() != null) {
            for (GroupSubSupplementInfo groupSubSupplement : option.getGroupsSubSupplement()) {
                int idGroupSubOption = getGroupSubOption(groupSubSupplement);
                if (idGroupSubOption != -1) {
                  groupSubSupplement.setId(idGroupSubOption);
                  groupsSubOption.add(groupSubSupplement);
                }
            }
            option.setGroupsSubSupplement(groupsSubOption);
            m_dlItems.persistSupplementGroup(option);
        }
    }
    
    /**
     * Keeps only the member options that resolve to local ids and persists the group's membership
     * from that filtered list.
     */
    private void persistSubSupplement(GroupSubSupplementInfo groupSubSupplement) throws BasicException {
        List<SupplementItemInfo> sub_supplemets = new ArrayList<>();
        for (SupplementItemInfo supplement : groupSubSupplement.getSupplements()) {
            int idSupplement = getOption(supplement);
            if (idSupplement !=-1) {
                supplement.setiD(idSupplement);
                sub_supplemets.add(supplement);
            }
        }
        groupSubSupplement.setSupplements(sub_supplemets);
        m_dlItems.persistSubSupplement(groupSubSupplement);
    }

    /**
     * Finds a product's local id by its sync key, searching PRODUCT_PLU for a global id and
     * REF_WEB otherwise. In merge mode it reads ids_produts instead.
     */
    public final int getProductID(ProductInfoExt product) throws BasicException {
        String idSynchro = getIdSynchProduct(product);
        final String DB_COLUMN_TO_CHECK = product.getId_global() != null && !product.getId_global().isEmpty() ? "PRODUCT_PLU" : "REF_WEB";
        if (merge) {
            Integer idItem = ids_produts.get(idSynchro);
            return idItem != null ? idItem : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM PRODUCTS WHERE  " + DB_COLUMN_TO_CHECK + " = ? ",
                    SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }

    private void updatePromoBasket(ProductInfoExt product) throws BasicException {
        m_dlItems.updatePromoBasket(product);
    }

    /**
     * Stores one promotion after the language override. The promotional text is replaced by any
     * non-empty translation, without the comparison applied to the name and description.
     */
    private void persistPromotion(PromotionInfo promotion) throws BasicException, SQLException {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            String nameByLanguage = promotion.getNameByLanguage(AppLocal.APP_LANGUAGE);
            String descriptionByLanguage = promotion.getDescriptionByLanguage(AppLocal.APP_LANGUAGE);
            String textPromoByLanguage = promotion.getTextPromoByLanguage(AppLocal.APP_LANGUAGE);
            if (nameByLanguage != null && !nameByLanguage.isEmpty()
                && (promotion.getName_promotion() == null || !nameByLanguage.equalsIgnoreCase(promotion.getName_promotion()))) {
                promotion.setName_promotion(nameByLanguage);
            }
            if (descriptionByLanguage != null && !descriptionByLanguage.isEmpty()
                && (promotion.getDescription() == null || !descriptionByLanguage.equalsIgnoreCase(promotion.getDescription()))) {
                promotion.setDescription(descriptionByLanguage);
            }
            if (textPromoByLanguage != null && !textPromoByLanguage.isEmpty()) {
                promotion.setText_promo(textPromoByLanguage);
            }
        }
        promotion.setRef_synchro(String.valueOf(promotion.getId()));
        // In merge mode a promotion not flagged removed is inserted and registered under its sync
        // key.
        if (merge) {
            if (!promotion.isRemoved()) {
                m_dlItems.addPromotion(promotion);
                ids_promotions.put(getIdSynchPromotion(promotion), promotion.getId());
            }       
        } else {
            int id = getPromotion(promotion);
            if (id != -1) {
                promotion.setId(id);
                m_dlItems.updatePromotion(promotion);
                m_dlSales.setIdGlobalItem(promotion.getId(), "PROMOTIONS", "ID_GLOBAL", promotion.getId_global());
                multiLanguagePromotionService.setMultiLanguagesPromotion(promotion.getMultiLanguageTexts(), promotion.getId());
            } else if (!promotion.isRemoved()) {
                m_dlItems.addPromotion(promotion);
                multiLanguagePromotionService.setMultiLanguagesPromotion(promotion.getMultiLanguageTexts(), promotion.getId());
            }
        }
    }

    /**
     * Resolves a promotion by ID_GLOBAL or REF_SYNCHRO, or through ids_promotions in merge mode,
     * and returns -1 on a miss.
     */
    public final int getPromotion(PromotionInfo promotionInfo) throws BasicException {
        String idSynchro = getIdSynchPromotion(promotionInfo);
        final String BD_COLUMN_TO_CHECK = promotionInfo.getId_global() != null && !promotionInfo.getId_global().isEmpty() ? "ID_GLOBAL" : "REF_SYNCHRO";
        if (merge) {
            Integer idPromotion = ids_promotions.get(idSynchro);
            return idPromotion != null ? idPromotion : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT ID FROM PROMOTIONS WHERE " + BD_COLUMN_TO_CHECK + " = ? ", SerializerWriteString.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }
    
    /**
     * Links a product to a promotion that resolves to a local id; a promotion that cannot be
     * resolved is skipped.
     */
    private void addPromotionProduct(PromotionInfo promotion, int idProduct) throws BasicException {
        int idPromotion = getPromotion(promotion);
        if (idPromotion != -1) {
            promotion.setId(idPromotion);
            m_dlItems.addPromotionProduct(idProduct, promotion);
        }
    }
    
    /**
     * Replaces the product's promotion list with only the resolvable promotions, so the helper's
     * persist step sees local ids only.
     */
    private void persistPromotionsProduct(ProductInfoExt product) throws BasicException {
        List<PromotionInfo> promotions = new ArrayList<>();
        for (PromotionInfo promotion : product.getPromotions()) {
            int idPromotion = getPromotion(promotion);
            if (idPromotion != -1) {
                promotion.setId(idPromotion);
                promotions.add(promotion);
            }
        }
        product.setPromotions(promotions);
        m_dlItems.persistPromotionsProduct(product);
    }

    /**
     * Writes removed, REF_WEB and the translated printer onto a freshly inserted option group.
     */
    private void addGroupeOptionSync(final int idPrinter, final SupplementInfo groupeOption) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s,
            "UPDATE SUPPLEMENT SET removed = ?, REF_WEB = ?,  printer = ? WHERE id = ? ",
            SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setBoolean(1, groupeOption.isRemoved());
                setString(2, groupeOption.getRef_web());
                setInt(3, idPrinter);
                setInt(4, groupeOption.getiD());
            }
        });
    }


    /**
     * Screens are matched by number. A known screen gets its name and deleted flag updated, and an
     * unknown one is added only if it is not deleted.
     */
    private void persistScreen(LocalScreen screen) {
        LocalScreen localScreen = mLocalScreenService.findByNumber(screen.getNumber());
        if (localScreen != null) {
            mLocalScreenService.updateScreen(screen.getName(), screen.isDeleted(), screen.getNumber());
        } else if (!screen.isDeleted()) {
            mLocalScreenService.addScreen(screen.getName(), screen.getNumber());
        }
    }

    /**
     * Looks up a size row by name, tariff and product; -1 means the size is new.
     */
    public final int getProductSizeByName(final String name_size, final int tariff, final int id_product) throws BasicException {
    Object[] iD = (Object[]) new StaticSentence(s,
           "SELECT ID FROM PRODUCTS_SIZE WHERE name_size = ? and TARIFF = ? AND product = ? ",
            SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setString(1, name_size);
                    setInt(2, tariff);
                    setInt(3, id_product);
                }
    });
    return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Finds a price row by product, tariff and order type. A null type adds an IS NULL test with
     * no third parameter. For example, a null type with tariff 2 and product 15 binds only 15 and
     * 2.
     */
    public final int getProductPriceByTypeOrder(final String type_order, final int tariff, final int id_product) throws BasicException {
        String request_type_order = type_order == null ? " TYPE_ORDER is null " : " TYPE_ORDER = ? ";
        Object[] iD = (Object[]) new StaticSentence(s, 
                "SELECT ID FROM PRODUCTS_PRICES WHERE PRODUCT = ? AND TARIFF = ? AND " + request_type_order, 
                SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
              @Override
              public void writeValues() throws BasicException {
                setInt(1, id_product);
                setInt(2, tariff);
                if (type_order != null) {
                    setString(3, type_order);
                }
            }
        });
        return iD != null ? (Integer) iD[0] : -1;
    }
    
    /**
     * Replaces each incoming price id with the local id for its type and tariff, or -1, before the
     * helper persists the list.
     */
    private void changePricesOfProduct(ProductInfoExt product) throws BasicException {
      if (product.getPrices() != null) {
        for (ProductPriceInfo productPrice : product.getPrices()) {
          int idProductPrice = getProductPriceByTypeOrder(productPrice.getType_order(), productPrice.getTariff(), product.getID());
          productPrice.setId(idProductPrice);
        }
        m_dlItems.persistPricesProduct(product);
      }
    }

    /**
     * Tags are matched by number; an existing tag has its display fields updated, and an unknown
     * tag is added unless it is deleted.
     */
    private void persistTag(TagInfo tag) {
        TagInfo mTagInfo = mTagsService.findByNumber(tag.getNumber());
        if (mTagInfo != null) {
            mTagInfo.setDeleted(tag.isDeleted());
            mTagInfo.setBackground_catalog(tag.getBackground_catalog());
            mTagInfo.setLogo_tag(tag.getLogo_tag());
            mTagInfo.setName(tag.getName());
            mTagInfo.setEnabled(tag.isEnabled());
            mTagInfo.setClosed(tag.isClosed());
            mTagsService.updateTag(mTagInfo);
        } else if (!tag.isDeleted()) {
            mTagsService.addTagSynchro(tag);
        }
    }

    /**
     * Reconciles a category's tags by tag number. Missing numbers are unlinked, and new numbers
     * are linked only when the tag exists locally.
     */
    private void persistTagCatgory(CategoryInfo category) throws BasicException {
        List<TagInfo> oldTags = m_dlItems.getTagsByCategory(category.getID());
        for (TagInfo oldTag : oldTags) {
            int found = -1;
            for (TagInfo newTag : category.getTags()) {
                if (newTag.getNumber() == oldTag.getNumber()) {
                    found = 1;
                }
            }
           if (found == -1) {
                m_dlItems.deleteTagCategory(category.getID(), oldTag.getId());
           }
        }
        for (TagInfo newTag : category.getTags()) {
            int found = -1;
            for (TagInfo oldTag : oldTags) {
                if (newTag.getNumber() == oldTag.getNumber()) {
                    found = 1;
                }
            }
           if (found == -1) {
                TagInfo tagInfo = mTagsService.findByNumber(newTag.getNumber());
                if (tagInfo != null) {
                    newTag.setId(tagInfo.getId());
                    newTag.setName(tagInfo.getName());
                    m_dlItems.addTagCategory(newTag, category.getID());
                }
           }      
        }
    }

    /**
     * Entry point guarded by AppLocal.SYNCHRONISATION_IN_PROGRESS. It always runs without merge
     * and clears the flag on success or on a caught exception. It returns true when another run
     * holds the flag, so true does not mean that data was stored.
     */
    public boolean persistGlobal(Object[] infos, boolean remote_synchro) {
        if (!AppLocal.SYNCHRONISATION_IN_PROGRESS) {
            try {
                AppLocal.SYNCHRONISATION_IN_PROGRESS = true;
                persistGlobal(infos, remote_synchro, false);
                AppLocal.SYNCHRONISATION_IN_PROGRESS = false;
            } catch (BasicException | SQLException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                AppLocal.SYNCHRONISATION_IN_PROGRESS = false;
                return false;
            } 
        }
        return true;
    }

    /**
     * Picks the sync key: the global id when non-empty, otherwise ref_synchro. For example, an
     * empty global id with ref_synchro "12" gives "12".
     */
    private String getIdSynchGroupSubOption(GroupSubSupplementInfo groupSubOption) {
        return groupSubOption.getId_global() != null && !groupSubOption.getId_global().isEmpty()?
                groupSubOption.getId_global(): groupSubOption.getRef_synchro();
    }
    
    /**
     * Sync key of an option group: the global id when non-empty, otherwise REF_WEB.
     */
    private String getIdSynchGroupOption(SupplementInfo groupOption) {
        return groupOption.getId_global() != null && !groupOption.getId_global().isEmpty() ?
                groupOption.getId_global(): groupOption.getRef_web();
    }
    
    /**
     * Sync key of an option: the global id when non-empty, otherwise REF_WEB.
     */
    private String getIdSynchOption(SupplementItemInfo option) {
        return option.getId_global() != null && !option.getId_global().isEmpty()
                ? option.getId_global() : option.getRef_web();
    }

    /**
     * Adapts a product-to-group link into a SupplementInfo, so that the link resolves by the same
     * keys as the group itself. An id of 0 gives a null REF_WEB.
     */
    public final int getGOption(SupplementProduct supplementProduct) throws BasicException {
        SupplementInfo groupOption = new SupplementInfo();
        groupOption.setiD(supplementProduct.getiD());
        groupOption.setId_global(supplementProduct.getId_global());
        groupOption.setRef_web(supplementProduct.getiD() != 0 ? String.valueOf(supplementProduct.getiD()) : null);
        return getGOption(groupOption);
    }
    
    /**
     * Sync key of a promotion: the global id when non-empty, otherwise ref_synchro.
     */
    private String getIdSynchPromotion(PromotionInfo promotionInfo) {
        return promotionInfo.getId_global() != null && !promotionInfo.getId_global().isEmpty() ?
                promotionInfo.getId_global(): promotionInfo.getRef_synchro();
    }

    /**
     * Sync key of a category: the global id when non-empty, otherwise REF_WEB.
     */
    private String getIdSynchCategory(CategoryInfo categoryInfo) {
        return categoryInfo.getId_global() != null && !categoryInfo.getId_global().isEmpty() ?
                categoryInfo.getId_global() : categoryInfo.getRef_web();
    }

    /**
     * Sync key of a product, and also the key of ids_produts: the global id when non-empty,
     * otherwise REF_WEB.
     */
    private String getIdSynchProduct(ProductInfoExt product) {
        return product.getId_global() != null && !product.getId_global().isEmpty() ? product.getId_global()
                : product.getRef_web();
    }

    /**
     * Builds a temporary product from a carte item's product reference. An item id of 0 gives a
     * null REF_WEB, so only the global id can match.
     */
    private int getProductID(CarteItemInfo item) throws BasicException {
        ProductInfoExt product = new ProductInfoExt();
        product.setRef_web(item.getId_item() != 0 ? String.valueOf(item.getId_item()) : null);
        product.setId_global(item.getId_global_item());
        return getProductID(product);
    }

    private String getIdSynchCarte(CarteInfo caretInfo) {
        return caretInfo.getId_global() != null && !caretInfo.getId_global().isEmpty()
                ? caretInfo.getId_global() : caretInfo.getRef_web();
    }

    /**
     * Builds a temporary carte from the carte reference of a product, with a null REF_WEB when the
     * id is 0.
     */
    private int getCarte(CarteOrderInfo carteOrderInfo) throws BasicException {
        CarteInfo carteInfo = new CarteInfo();
        carteInfo.setRef_web(carteOrderInfo.getId() != 0 ? String.valueOf(carteOrderInfo.getId() ) : null);
        carteInfo.setId_global(carteOrderInfo.getId_global());
        return getCarte(carteInfo);
    }

    /**
     * Looks up an option by REF_WEB only, without the global-id or merge handling of
     * getOption(SupplementItemInfo).
     */
    public final int getOption(String ref_web) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM supplement_item WHERE  REF_WEB = ? ",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_web);
        return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Looks up a carte by REF_WEB only, without the global-id or merge handling of
     * getCarte(CarteInfo).
     */
    public final int getCarte(String ref_web) throws BasicException {
        Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM carte WHERE REF_WEB = ? ",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(ref_web);
        return iD != null ? (Integer) iD[0] : -1;
    }
    
    /**
     * Sets each option's tax id from its rate. Unlike assignTax there is no fallback rate, so an
     * unmatched rate leaves the tax id as received.
     */
    private void assignTaxesToOptions(List<SupplementInfo> options) throws BasicException {
       for (SupplementInfo option : options) {         
         for (SupplementItemInfo item : option.getItems()) {
           TaxInfo tax = m_dlSales.getTaxByRate(item.getRateTaxe());
           if (tax != null) {
              item.setTaxId(tax.getId());
           }
         }
      }
    }
    
    /**
     * Local option groups not removed by either flag, the candidates refreshSupplements may
     * delete.
     */
    private List<SupplementInfo> getOldSupplements() throws BasicException {  
        return new PreparedSentence(s, m_dlSales.requestSupplement  + "WHERE S.REMOVED_BY_ADMIN = 0 AND S.removed = 0 ", null, 
                    SupplementInfo.getSerializerRead()).list();
    }
    
    /**
     * Deletes option groups absent from the snapshot, and absent items inside the groups that are
     * kept. It follows the same rules as refreshCategories, where rows without a global id are
     * always deleted.
     */
    private void refreshSupplements(List<SupplementInfo> options) throws BasicException {
      for (SupplementInfo oldSupplement : getOldSupplements()) { 
        int found = -1;
        if (oldSupplement.getId_global() != null && !oldSupplement.getId_global().isEmpty()) {
           for (SupplementInfo supplement : options) {
               if (supplement.getId_global() != null && String.valueOf(supplement.getId_global()).equals(oldSupplement.getId_global())) {
                  found = 1;
               }
           }
        }
        if (found == -1) {
          m_dlSales.deleteSupplement(oldSupplement.getiD(), true);
        } else {
          List<SupplementItemInfo> oldSupplementItems = getOldSupplementItems(oldSupplement.getiD());
          for (SupplementItemInfo oldSupplementItem : oldSupplementItems) {
            found = -1;
            if (oldSupplementItem.getId_global() != null && !oldSupplementItem.getId_global().isEmpty()) {
               for (SupplementInfo supplement : options) {
                  if(oldSupplement.getId_global() != null && supplement.getId_global() != null && supplement.getId_global().equals(oldSupplement.getId_global())) {
                    for (SupplementItemInfo supplementItem :supplement.getItems()) {
                       if(supplementItem.getId_global() != null && String.valueOf(supplementItem.getId_global()).equals(oldSupplementItem.getId_global())) {
                           found = 1;
                           break;
                        }
                    }
                    if (found == -1) {
                        m_dlSales.deleteSupplementItem(oldSupplementItem.getiD(), true);
                    }
                    break;
                  }
               }
            } else {
                m_dlSales.deleteSupplementItem(oldSupplementItem.getiD(), true);
            }
          }
        }
      }
    }
    
    /**
     * Refreshes every configurable field of a matched printer in local runs.
     */
    private void updatePrinterLocal(final PrinterInfo printer) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "UPDATE PRINTER SET NAME = ?, TYPE = ?, IP = ?, WITH_TICKET = ?, NUMBER_TICKET = ?, "
            + "typePrinter = ?, MODEL = ? WHERE ID = ?", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, printer.getName());
                setString(2, printer.getType());
                setString(3, printer.getIp());
                setInt(4, printer.getWith());
                setInt(5, printer.getNumber());
                setString(6, printer.getTypePrinter());
                setString(7, printer.getModel());
                setInt(8, printer.getId());
            }
        });
    }
    
    /**
     * Inserts a printer in remote mode with NUMBER_PRINTER set to the incoming id, which
     * getPrinter matches on later remote runs.
     */
    private void addPrinterOnline(final PrinterInfo printer) throws BasicException {
        PreparedSentence ps = new PreparedSentence(s, "INSERT INTO PRINTER(NAME, TYPE, IP, WITH_TICKET, NUMBER_TICKET, typePrinter, MODEL , "
            + " REF_WEB, NUMBER_PRINTER) VALUES(?, ?,?,?,?,?,?,?,?)", SerializerWriteParams.INSTANCE);
        ps.exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, printer.getName());
                setString(2, printer.getType());
                setString(3, printer.getIp());
                setInt(4, printer.getWith());
                setInt(5, printer.getNumber());
                setString(6, printer.getTypePrinter());
                setString(7, printer.getModel());
                setString(8, String.valueOf(printer.getId()));
                setInt(9, printer.getId());
            }
        });
    }
    
   /**
    * Local cartes not removed by either flag, the candidates refreshFamillesProducts may delete.
    */
   private List<CarteInfo> getOldFamilleProdcuts() throws BasicException {
        return new PreparedSentence(s, m_dlSales.requestCarte + "WHERE REMOVED_BY_ADMIN = 0 AND removed = 0 ", null, 
                    CarteInfo.getSerializerRead()).list();
    }
    
    /**
     * Deletes local cartes whose global id is empty or absent from the snapshot. The items of
     * cartes that are kept are reconciled later, by updateCarte.
     */
    private void refreshFamillesProducts(List<CarteInfo> cartes) throws BasicException {
     for (CarteInfo oldCarte : getOldFamilleProdcuts()) {
        int found = -1;
        if (oldCarte.getId_global() != null && !oldCarte.getId_global().isEmpty()) {
           for (CarteInfo carte : cartes) {
              if (carte.getId_global() != null && String.valueOf(carte.getId_global()).equals(oldCarte.getId_global())) {
                  found = 1;
              }
           }
        }
        if (found == -1) {
           m_dlSales.deleteCarte(oldCarte.getId(), true);
        }
      }
    }

    /**
     * Local items of one option group not removed by either flag.
     */
    private List<SupplementItemInfo> getOldSupplementItems(int idSupplement) throws BasicException {
         return new PreparedSentence(s, m_dlSales.requestSuppItem  + 
                 "WHERE S.id_supplement = ? AND S.REMOVED_BY_ADMIN = 0 AND S.removed = 0 ", 
                 SerializerWriteInteger.INSTANCE, 
                 SupplementItemInfo.getSerializerRead()).list(idSupplement);
    }

    /**
     * Finds a typed price of an option; a null type is matched with IS NULL and binds only the
     * option id.
     */
    public final int getOptionPriceByTypeOrder(String type_order, int idOption) throws BasicException {
        String request_type_order = type_order == null ? " TYPE_ORDER is null " : " TYPE_ORDER = ? ";
        Object[] iD = (Object[]) new StaticSentence(s,
                "SELECT ID FROM SUPPLEMENT_ITEM_PRICES WHERE SUPPLEMENT_ID = ? AND " + request_type_order,
                 SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
              @Override
              public void writeValues() throws BasicException {
                setInt(1, idOption);
                if (type_order != null) {
                    setString(2, type_order);
                }
            }
        });
        return iD != null ? (Integer) iD[0] : -1;
    }

    /**
     * Updates the quantity of an existing ingredient link, resolving the ingredient the same way
     * as addIngredientProduct.
     */
    private void updateIngredientProduct(final ItemIngredientInfo itemIngredient) throws BasicException {
        final int idOption = getItemIngredient(itemIngredient);
        if (idOption != -1) {
            PreparedSentence ps = new PreparedSentence(s,  "UPDATE ITEM_INGREDIENTS SET quantity = ? WHERE id_supplement_item = ? AND id_item = ?", 
                SerializerWriteParams.INSTANCE);
            ps.exec(new DataParams() {
                @Override
                public void writeValues() throws BasicException {
                    setInt(1, itemIngredient.getQuantity());
                    setInt(2, idOption);
                    setInt(3, itemIngredient.getId_item());                     
                }
            });
        }
    }
    
    /**
     * An ingredient without a global id is keyed by its supplement item id as text, which matches
     * REF_WEB on local options.
     */
    private String getIdSynchItemIngredient(ItemIngredientInfo ingredient ) {
        return ingredient.getId_global() != null && !ingredient.getId_global().isEmpty() ? 
        ingredient.getId_global() : String.valueOf(ingredient.getId_supplement_item());
    }
    
    /**
     * Resolves an ingredient to a local supplement_item id through ITEM_PLU or REF_WEB, or through
     * ids_options in merge mode.
     */
    public final int getItemIngredient(ItemIngredientInfo ingredient) throws BasicException {
        String idSynchro = getIdSynchItemIngredient(ingredient);
        final String DB_COLUMN_TO_CHECK = ingredient.getId_global() != null && !ingredient.getId_global().isEmpty() ? "ITEM_PLU" : "REF_WEB";
        if (merge) {
            Integer idOption = ids_options.get(idSynchro);
            return idOption != null ? idOption : -1;
        } else {
            Object[] iD = (Object[]) new StaticSentence(s, "SELECT id FROM supplement_item WHERE  " + DB_COLUMN_TO_CHECK + " = ? ",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(idSynchro);
            return iD != null ? (Integer) iD[0] : -1;
        }
    }
    
    /**
     * Upserts a zone keyed by its remote id. A new ZoneInfo is used when none exists, and either
     * way the name, position, color and remote reference are copied from the snapshot.
     */
    private void persistZone(ZoneInfo mZoneInfo) throws BasicException {
        ZoneInfo zone = m_dlSales.getZoneInfoByref_id(mZoneInfo.getId());
        if (zone == null) {
           zone = new ZoneInfo();
        }
        zone.setName(mZoneInfo.getName());
        zone.setPosition(mZoneInfo.getPosition());
        zone.setColor(mZoneInfo.getColor());
        zone.setRef_id(mZoneInfo.getId());
        m_dlSales.upsertZone(zone);     
    }
    
    /**
     * Hands each nutrient record to the singleton service's update.
     */
    private void persistNutri(NutrientData mNutrientData) throws BasicException {
        NutrientDataService mNutrientDataService = NutrientDataService.getInstance();
        mNutrientDataService.update(mNutrientData);
    }
}
