/*
 * Serves the point-of-sale catalogue. It reads products, sizes, prices, promotions and images
 * through DataLogicItems and the language, image and nutrition services, applies local size and
 * price rules, and writes sold-out, hidden and global-id states back. Status changes made here
 * fire a "reload" property event to registered listeners. They can also be pushed on background
 * executors to the synchronisation, online-menu, Uber Eats and Deliveroo services. Image upkeep
 * runs as one background chain that copies, renames, prunes and resizes files in the image
 * directories so they match the paths stored for categories, products, options and tags. The
 * size-suffix lists, the listener support and the data-access fields are filled only by the
 * constructor taking an AppView.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.beans.CarteMenu;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductPriceInfo;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.StatusItem;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.kitchen.dao.entities.Screen;
import fr.brivevio.kitchen.dao.entities.TagKitchenInfo;
import fr.brivevio.kitchen.services.ScreenService;
import fr.brivevio.kitchen.services.TagKitchenService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;
import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.AllergeneService;
import fr.brivevio.dorreria.services.ImageProductService;
import fr.brivevio.dorreria.services.LocalScreenService;
import fr.brivevio.dorreria.services.MultiLanguageCarteService;
import fr.brivevio.dorreria.services.MultiLanguageCategoryService;
import fr.brivevio.dorreria.services.MultiLanguageGSSService;
import fr.brivevio.dorreria.services.MultiLanguageProductService;
import fr.brivevio.dorreria.services.MultiLanguagePromotionService;
import fr.brivevio.dorreria.services.MultiLanguageSupplementItemService;
import fr.brivevio.dorreria.services.MultiLanguageSupplementService;
import fr.brivevio.dorreria.services.NutritionalService;
import fr.brivevio.dorreria.services.TagsService;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItemService {

    private DataLogicItems dlItems;
    /**
     * Single shared instance. Whichever getInstance variant runs first decides which constructor
     * built it, and later calls return that same object whatever argument they pass.
     */
    private static ItemService m_instance;
    private TicketSharedService mTicketSharedService;
    /**
     * Set once in the constructor from the till model. When true, checkAndChangeStorableProducts
     * counts orders under the product's web reference instead of its local id.
     */
    private boolean slave;
    /**
     * Names stored on ProductSizeInfo rows. loadSizeProduct keeps a stored size only when its name
     * equals one of these ten keys and the matching AppLocal switch is on. addSizesProduct writes
     * the first three as names of new size rows.
     */
    private String SIZE_JUNIOR = "junior";
    private String SIZE_SENIOR = "senior";
    private String SIZE_MEGA = "mega";
    private String SIZE1 = "size1";
    private String SIZE2 = "size2";
    private String SIZE3 = "size3";
    private String SIZE4 = "size4";
    private String SIZE5 = "size5";
    private String SIZE6 = "size6";
    private String SIZE7 = "size7";
    /**
     * Resolves the image directories and relative image paths to files, and renames or strips
     * accents from image files for the maintenance methods below.
     */
    private FilerUtils mFilerUtils;
    /**
     * Not set by the constructor; uploadItems creates it on the first online upload and reuses it
     * afterwards.
     */
    private CarteService mCarteService;
    /** The Constant SIZE_32px. */
    public static final String SIZE_32px = "_32px";
    
    /** The Constant SIZE_64px. */
    public static final String SIZE_64px = "_64px";
    
    /** The Constant SIZE_128px. */
    public static final String SIZE_128px = "_128px";
    
    /** The Constant SIZE_256px. */
    public static final String SIZE_256px = "_256px";
    
    /** The Constant SIZE_512px. */
    public static final String SIZE_512px = "_512px";
    
    /** The Constant SIZE_134px. */
    public static final String SIZE_134px = "_134px";
    
    /** The Constant SIZE_96px. */
    public static final String SIZE_96px = "_96px";

    /** The image utils. */
    private ImagesUtils imageutils = new ImagesUtils();

    /** The Constant listsizes. */
    public static final List<String> listsizes = new ArrayList<>();

    /** The Constant tagslistsizes. */
    public static final List<String> tagslistsizes = new ArrayList<>();
   
    /**
     * Stays null until the first Deliveroo background task fetches it; the tasks in
     * uploadItemsPlatform and setStatusItemsDeleviroo both check and fill it.
     */
    private DeliveroService mDeliveroService;
    /**
     * Fetched lazily by synchroniseTag on first use rather than in the constructor.
     */
    private TagKitchenService mTagKitchenService;
    private ImageProductService imageProductService;
    private MultiLanguageProductService multiLanguageProductService;
    private NutritionalService mNutritionalService;
    protected AllergeneService allergeneService;
    
    /**
     * Type tags written into StatusItem by getListStatusItems and read back by the switch in
     * changeStatusItems, so both sides must use these same three strings.
     */
    private final String STR_PRODUCT = "product";
    private final String STR_OPTION = "option";
    private final String STR_INGREDIENT = "ingredient";
    
    private MultiLanguageCarteService multiLanguageCarteService;
    private MultiLanguageCategoryService multiLanguageCategoryService;
    private MultiLanguageSupplementService multiLanguageSupplementService;
    private MultiLanguageSupplementItemService multiLanguageSupplementItemService;
    private MultiLanguageGSSService multiLanguageGSSService;
    private MultiLanguagePromotionService multiLanguagePromotionService;
    
    /**
     * Sales data access, used for advertising photos, the online carte service and the company
     * lookup in getIdGlobalPrefix.
     */
    private DataLogicSales dlSales;
    /**
     * Reassigned from SynchroService.getInstance(null) at the start of each synchronisation task
     * before it is used.
     */
    private SynchroService mSynchroService;
    /**
     * Both screen services are fetched only inside updateIDsScreens, on the master or standalone
     * path.
     */
    private LocalScreenService mLocalScreenService;
    private ScreenService mScreenService;
    /**
     * Fetched lazily inside the Uber Eats upload task the first time a menu upload runs.
     */
    private UberService mUberService;
    
    /**
     * Gets the single instance of ItemService.
     *
     * @param m_App the m app
     * @return single instance of ItemService
     */
    public static ItemService getInstance(AppView m_App) {
        // The AppView is only printed by the constructor and never stored, so the argument has no
        // effect once the instance exists.
        if (m_instance == null) {
            m_instance = new ItemService(m_App);
        }
        return m_instance;
    }
    
    /**
     * Gets the single instance of ItemService.
     *
     * @return single instance of ItemService
     */
    public static ItemService getInstance() {
        if (m_instance == null) {
            // Uses the same full constructor as the AppView variant, so an instance made here is
            // set up identically.
            m_instance = new ItemService(null);
        }
        return m_instance;
    }

    /**
     * Gets the single instance of ItemService.
     *
     * @return single instance of ItemService
     */
    static ItemService getInstance_2() {
        if (m_instance == null) {
            // Uses the empty constructor: an instance created here has no data-access objects, no
            // listener support and empty size-suffix lists. It behaves like the others only when a
            // public getInstance ran first.
            m_instance = new ItemService();
        }
        return m_instance;
    }
    
    /**
     * Instantiates a new item service.
     */
    private ItemService() {
    }

    /**
     * Instantiates a new item service.
     *
     * @param m_App the m app
     */
    private ItemService(AppView m_App) {
        // Suffixes are appended each time this constructor runs. The singleton runs it once, so
        // listsizes holds the five product suffixes and tagslistsizes the two tag suffixes, in
        // this order, which is also the order the resize checks follow.
        listsizes.add(SIZE_32px);
        listsizes.add(SIZE_64px);
        listsizes.add(SIZE_128px);
        listsizes.add(SIZE_256px);
        listsizes.add(SIZE_512px);
        tagslistsizes.add(SIZE_96px);
        tagslistsizes.add(SIZE_134px);
        // Data access is taken from the application-wide AppLocal objects, so those must be set
        // before the first getInstance call. Otherwise every catalogue method here fails on a
        // null.
        dlItems = AppLocal.dlItems;
        dlSales = AppLocal.dlSales;
        System.out.println("+++++++++++++++ m_App 1 : " + m_App);
        slave = (AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave")) ? true : false;
        // The shared-ticket service exists only in kitchen-composite mode;
        // checkAndChangeStorableProducts does nothing when it is null.
        if(AppLocal.KITCHEN_COMPOSITE) {
        	mTicketSharedService = TicketSharedService.getInstance();
        }
        mFilerUtils = FilerUtils.getInstance();
        // Listener support is created only here, so the changeStatus methods can fire their
        // "reload" event only on an instance built by this constructor.
        support = new PropertyChangeSupport(this);
        imageProductService = ImageProductService.getInstance();
        multiLanguageProductService = MultiLanguageProductService.getInstance();
        mNutritionalService = NutritionalService.getInstance();
        allergeneService = AllergeneService.getInstance();
        multiLanguageCarteService = MultiLanguageCarteService.getInstance();
        multiLanguageCategoryService = MultiLanguageCategoryService.getInstance();
        multiLanguageSupplementService = MultiLanguageSupplementService.getInstance();
        multiLanguageSupplementItemService = MultiLanguageSupplementItemService.getInstance();
        multiLanguageGSSService = MultiLanguageGSSService.getInstance();
        multiLanguagePromotionService = MultiLanguagePromotionService.getInstance(); 
    }

    /**
     * Change status product.
     *
     * @param product_id the product id
     * @param sold_out the sold out
     * @param hidden_borne the hidden borne
     * @param sold_out_temporary the sold out temporary
     * @param id_global the id global
     * @throws BasicException the basic exception
     */
    public void changeStatusProduct(int product_id, boolean sold_out, boolean hidden_borne,
               boolean sold_out_temporary, String id_global) throws BasicException {
        // Writes the four status values in one call, raises the global product_management flag,
        // then fires "reload" with both values null. PropertyChangeSupport fires an event whose
        // old and new values are both null, so every registered listener receives it.
        dlItems.updateStatusProduct(product_id, sold_out, hidden_borne, sold_out_temporary, id_global);
        AppLocal.product_management = true;
        support.firePropertyChange("reload", null, null);
    }

    /**
     * Gets the gets the product catalog borne.
     *
     * @param category the category
     * @param type the type
     * @return the gets the product catalog borne
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getProductCatalogBorne(int category, String type) throws BasicException {
        // The DAO returns products with their size rows. setSizes then trims each multi-size
        // product to the sizes enabled in settings, and the same trimming is applied to each
        // product's additional sales before its kiosk promotions are attached.
        List<ProductInfoExt> products = dlItems.getProductCatalogBorne(category, type);
        setSizes(products);
        for (ProductInfoExt product : products) {
            if (product.getAdditional_sales() != null && !product.getAdditional_sales().isEmpty()) {
                setSizes(product.getAdditional_sales());
            }
            product.setPromotions(dlItems.getPromotionsByPproduct(product.getID(), true));
        }
        return products;
    }

    /**
     * Gets the moment products.
     *
     * @param mTagInfo the m tag info
     * @return the moment products
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getMomentProducts(TagInfo mTagInfo) throws BasicException {
        List<ProductInfoExt> products = dlItems.getMomentProducts(mTagInfo);
        // Each detail comes from its own query per product: sizes, additional sales and sub
        // products first. Then, for every additional sale, its sizes, sub products, prices,
        // images, texts and nutrition values. Size trimming runs only after the raw size rows are
        // in place.
        for (ProductInfoExt product : products) {
            product.setListSizes(dlItems.getProductSizes(product.getID(), true));
            product.setAdditional_sales(dlItems.getAdditionalSales(product.getID(), true));
            product.setSub_products(dlItems.getSubProducts(product.getID(), true));
            for (ProductInfoExt product_additional : product.getAdditional_sales()) {
            	product_additional.setListSizes(dlItems.getProductSizes(product_additional.getID(), true));
                product_additional.setSub_products(dlItems.getSubProducts(product_additional.getID(), true));
                product_additional.setPrices(dlItems.getProductPrices(product_additional.getID(), true));
                List<ImageProduct> images = imageProductService.getImages(product_additional.getID());
                product_additional.setImages(images);
                List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product_additional.getID());
                product_additional.setMultiLanguageTexts(multiLanguageTexts);
                NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product_additional.getID());
                product_additional.setNutriValues(mNutritionals);
            }
            // Trims additional-sale sizes here because their raw size rows were only loaded by the
            // loop just above.
            if (product.getAdditional_sales() != null && !product.getAdditional_sales().isEmpty()) {
                setSizes(product.getAdditional_sales());
            }
            product.setPrices(dlItems.getProductPrices(product.getID(), true));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
            NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
            product.setNutriValues(mNutritionals);        
        }
        // Final trim of each moment product's own size list to the sizes enabled in settings; the
        // raw rows were loaded at the top of the loop.
        setSizes(products);
        return products;
    }
    
    /**
     * Gets the additionnal products by type.
     *
     * @param type_order the type order
     * @param mTagInfo the m tag info
     * @return the additionnal products by type
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getAdditionnalProductsByType(String type_order, TagInfo mTagInfo) throws BasicException {
        // Enriches each additional product with sizes, sub products, prices, images, texts and
        // nutrition values, one query each, and trims sizes only once all rows are loaded.
        List<ProductInfoExt> products = dlItems.getAdditionnalProductsByType(type_order, mTagInfo);
        for (ProductInfoExt product : products) {
            product.setListSizes(dlItems.getProductSizes(product.getID(), true));
            product.setSub_products(dlItems.getSubProducts(product.getID(), true));
            product.setPrices(dlItems.getProductPrices(product.getID(), true));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
            NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
            product.setNutriValues(mNutritionals);
        }
        setSizes(products);
        return products;
    }

    /**
     * Sets the sizes.
     *
     * @param products the new sizes
     */
    private void setSizes(List<ProductInfoExt> products) {
        for (ProductInfoExt product : products) {
            setSizes(product);
        }
    }

    /**
     * Load size product.
     *
     * @param listSizes the list sizes
     * @param product the product
     */
    public void loadSizeProduct(List<ProductSizeInfo> listSizes, ProductInfoExt product) {
        // Appends to listSizes, in the product's stored order, each size whose name matches a
        // known key, whose global AppLocal switch is on and whose own row is enabled; other rows
        // are dropped. The description is overwritten from settings with a fixed shift: junior,
        // senior and mega take descriptions 1 to 3, and size1 to size7 take descriptions 4 to 10.
        // Example: a row named "size2" with PRODUCT_SIZE2_ENABLED on gets
        // PRODUCT_SIZE5_DESCRIPTION. A row with a null name throws on the first equals.
        for (ProductSizeInfo productSizeItem : product.getListSizes()) {
            if (productSizeItem.getName().equals(SIZE_JUNIOR) && AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE1_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE_SENIOR) && AppLocal.PRODUCT_SIZE_SENIOR_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE2_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE_MEGA) && AppLocal.PRODUCT_SIZE_MEGA_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE3_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE1) && AppLocal.PRODUCT_SIZE1_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE4_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE2) && AppLocal.PRODUCT_SIZE2_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE5_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE3) && AppLocal.PRODUCT_SIZE3_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE6_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE4) && AppLocal.PRODUCT_SIZE4_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE7_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE5) && AppLocal.PRODUCT_SIZE5_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE8_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE6) && AppLocal.PRODUCT_SIZE6_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE9_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
            if (productSizeItem.getName().equals(SIZE7) && AppLocal.PRODUCT_SIZE7_ENABLED
                       && productSizeItem.isSize_enabled()) {
                productSizeItem.setDescription(AppLocal.PRODUCT_SIZE10_DESCRIPTION);
                listSizes.add(productSizeItem);
            }
        }
    }

    /**
     * Sets the price of first size.
     *
     * @param product the product
     * @param typeOrder the type order
     */
    public void setPriceOfFirstSize(ProductInfoExt product, String typeOrder) {
         // Stores as the sell price the value getPriceProduct gives with the opening-mode check
         // on, so an opening price wins here when one applies.
         double price_product = getPriceProduct(product, typeOrder, true);
         product.setPriceSell(price_product);
    }

    /**
     * Gets the price product.
     *
     * @param product the product
     * @param typeOrder the type order
     * @param check_opening_mode the check opening mode
     * @return the price product
     */
    public double getPriceProduct(ProductInfoExt product, String typeOrder, boolean check_opening_mode) {
        // Picks one price by precedence: the opening price first, then the first size of a
        // multi-size product, then the product's own tariff price.
        double price_product = 0.0;
        // The opening price applies only when opening mode is on, the price is non-zero and the
        // caller asked for the check.
        if (AppLocal.OPENING_MODE && product.getPrice_opening() != 0 && check_opening_mode) {
            price_product = product.getPrice_opening();
        } else if (product.isMany_size() && product.getListSizes().size() > 0 && product.getListSizes().get(0) != null) {{
            if (product.isDifferent_price()) {
                // With different prices, only dine-in ("Sur Place") and take-away ("A Emporter")
                // read their own size column; any other type reads the base size price. A null
                // typeOrder leaves the result at 0.0.
                if (typeOrder != null) {
                    switch (typeOrder) {
                        case "Sur Place":
                            price_product = product.getListSizes().get(0).getPrice_sp();
                            break;
                        case "A Emporter":
                            price_product = product.getListSizes().get(0).getPrice_emp();
                            break;
                        default:
                            price_product = product.getListSizes().get(0).getPrice();
                            break;
                    }
                }
            } else {
                price_product = product.getListSizes().get(0).getPrice();
            }
        }
        } else {
            // Single-size products ask the product for the price under the current tariff. With
            // different prices and a null typeOrder the result stays 0.0; without different prices
            // null is passed and the type is ignored.
            if (product.isDifferent_price()) {
                if (typeOrder != null) {
                    price_product = product.getPrice(typeOrder, AppLocal.TARIFF);
                }
            } else {
                price_product = product.getPrice(null, AppLocal.TARIFF);
            }
        }
        return price_product;
    }

    /**
     * Update status sold out product.
     *
     * @param product_id the product id
     * @param sold_out the sold out
     * @throws BasicException the basic exception
     */
    public void updateStatusSoldOutProduct(int product_id, boolean sold_out) throws BasicException {
        dlItems.updateStatusSoldOutProduct(product_id, sold_out);
    }

    /**
     * Update status sold out product by id.
     *
     * @param product_id the product id
     * @param sold_out the sold out
     * @throws BasicException the basic exception
     */
    public void updateStatusSoldOutProductById(int product_id, boolean sold_out) throws BasicException {
        dlItems.updateStatusSoldOutProductById(product_id, sold_out);
    }

    /**
     * Change storable products.
     *
     * @throws BasicException the basic exception
     */
    public void changeStorableProducts() throws BasicException {
         // Delegates the storable-product reset to the DAO; checkAndChangeStorableProducts is the
         // variant that compares stock with today's orders first.
         dlItems.changeStorableProducts();
    }
    
    /**
     * Gets the product daily stock.
     *
     * @return the product daily stock
     * @throws BasicException the basic exception
     */
    private List<ProductInfoExt> getProductDailyStock() throws BasicException {
        return dlItems.getProductDailyStock();
    }
    
    /**
     * Check and change storable products.
     *
     * @throws BasicException the basic exception
     */
    public void checkAndChangeStorableProducts() throws BasicException {
         // Re-enables products whose daily stock is not used up. Orders are counted from today at
         // 06:05:00 local time, so the daily window restarts then, not at midnight.
         List<ProductInfoExt> products = getProductDailyStock();
         List<Integer> products_to_change = new ArrayList<>();
         Date date_start = new Date();
         date_start.setHours(6);
         date_start.setMinutes(5);
         date_start.setSeconds(0);
         System.out.println("+++++++++++ date_start : " + date_start);
         System.out.println("++++++++++++++++ products : " + products);
         // Nothing happens when the DAO returns null or when the shared-ticket service is absent,
         // which is the case outside kitchen-composite mode.
         if (products != null && mTicketSharedService != null) {
            for (ProductInfoExt product : products) {
                // A slave till counts orders under the product's web reference parsed as an int. A
                // null or non-numeric reference throws out of the method before any status has
                // been written.
                int id_product = (slave) ? Integer.parseInt(product.getRef_web()) : product.getID();
                System.out.println("++++++++++++ id_product : " + id_product);
                double productsOrdered = mTicketSharedService.getNumberProductOrderd(id_product, date_start);
                System.out.println("+++++++++++ productsOrdered : " + productsOrdered);
                // Example: daily stock 20 and 12 ordered since 06:05 gives 12 < 20, so the product
                // is queued to be set not sold out. With 20 ordered it is left as it is.
                if (productsOrdered < product.getDaily_stock()) {
                    products_to_change.add(product.getID());
                }
            }
            System.out.println("+++++++++++++++ products_to_change : " + products_to_change);
            // Status writes start only after every product was checked, so a failing count lookup
            // leaves all statuses unchanged. The write uses the local id even on a slave till.
            for (Integer id_product : products_to_change) {
                dlItems.updateStatusSoldOutProductById(id_product, false);
            }
         }
    }
    
    /**
     * Gets the price product by bar code.
     *
     * @param bar_code the bar code
     * @return the price product by bar code
     */
    public double getPriceProductByBarCode(String bar_code) {
        // Reads a price embedded at the end of a weighed-item bar code. Example with
        // NUMBER_DIGIT_OF_PRODUCT_PRICE = 5: "2001234012345" drops its last character to
        // "200123401234", the last five digits "01234" split into "012" and "34", and "012.34"
        // parses to 12.34. A null or empty code gives 0.
        if (bar_code != null && !bar_code.isEmpty()) {
            try {
                int lenght_barCode = bar_code.length();
                String barCode = bar_code.substring(0, lenght_barCode - 1);
                int beginIndex = barCode.length() - AppLocal.NUMBER_DIGIT_OF_PRODUCT_PRICE;

                // A code shorter than the configured price width gives 0 instead of a negative
                // substring index.
                if (beginIndex < 0) {
                    return 0;
                }

                String price_text = barCode.substring(beginIndex);
                String price_text_tmp = price_text;
                // The last two price digits become the decimals. With a width below 2 this index
                // is negative, substring throws and the catch returns 0. With a width of exactly 2
                // the integer part is empty and ".34" parses to 0.34.
                int beginIndexAfterComma = price_text.length() - 2;

                String firstPart = price_text.substring(0, beginIndexAfterComma);
                String secondPart = price_text_tmp.substring(beginIndexAfterComma);

                StringBuilder priceBuilder = new StringBuilder();
                priceBuilder.append(firstPart);
                priceBuilder.append(".");
                priceBuilder.append(secondPart);

                // Non-digit characters in the price part make parseDouble throw; the catch below
                // turns that into 0.
                double price = Double.parseDouble(priceBuilder.toString());
                return price;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
        }
        return 0;
    }
    
    /**
     * Gets the categories.
     *
     * @return the categories
     */
    public List<CategoryInfo> getCategories() {
        // Builds the Uber Eats catalogue as categories holding products. Each product gets prices,
        // tax rate, supplements, images, texts, nutrition values and allergens, each from its own
        // query.
        try {
            List<CategoryInfo> categories = dlItems.getUberEatCategories();
            for (CategoryInfo category : categories) {
                List<ProductInfoExt> products = dlItems.getProductsWithoutDetails(category.getID(), false, false, true, true);
                for (ProductInfoExt product : products) {
                    product.setPrices(dlItems.getProductPrices(product.getID(), true));
                    TaxInfo tax = dlItems.getTaxById(product.getTaxCategoryID());
                    if (tax != null) {
                        // The whole-percent rate truncates: a rate of 0.055 gives 5 here, while
                        // the double field keeps NumericUtils.round of 5.5.
                        product.setTax_rate((int) (tax.getRate() * 100.0));
                        product.setTax_rate_double(NumericUtils.round((tax.getRate() * 100.0)));
                    }
                    product.setSupplements(dlItems.getSupplementsByProduct(product.getID(),true, false));
                    List<ImageProduct> images = imageProductService.getImages(product.getID());
                    product.setImages(images);
                    List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
                    product.setMultiLanguageTexts(multiLanguageTexts);
                    NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
                    product.setNutriValues(mNutritionals);
                    List<Allergene> listAllergenes = allergeneService.getAllergenesForProduct(product.getID());
                    product.setAllergenes(listAllergenes);
                }
                category.setProducts(products);
            }
            return categories;
        } catch (BasicException ex) {
            // A failure anywhere returns null rather than a partial list, so callers must test for
            // null.
            return null;
        }
    }
    
    /**
     * Gets the groups options.
     *
     * @return the groups options
     */
    public List<SupplementInfo> getGroupsOptions() {
        try {
            // Returns null on a DAO failure instead of an empty list.
            List<SupplementInfo> groupsOptions = dlItems.getUberEatSupplements();
            return groupsOptions;
        } catch (BasicException ex) {
            return null;
        }
         
    }
    
    /**
     * Gets the promotion.
     *
     * @param product the product
     * @param size_product the size product
     * @param type_order the type order
     * @param quantity the quantity
     * @return the promotion
     */
    public PromotionInfo getPromotion(ProductInfoExt product, String size_product, String type_order, double quantity) {
        // Returns the first promotion, in list order, that passes all three tests. A null size on
        // the promotion matches any size, while a set size needs an equal, non-null size_product.
        // A null order type matches any type. Example: with [size "mega", qty 2] then [no size,
        // qty 3], a call with size null and quantity 3 skips the first and returns the second.
        if (product.getPromotions() != null && !product.getPromotions().isEmpty()) {
            for (PromotionInfo promotion : product.getPromotions()) {
                if ((promotion.getSize_product() == null || (size_product != null && promotion.getSize_product().equals(size_product)))
                     && (promotion.getType_order() == null || promotion.getType_order().equals(type_order))
                     && quantity >= promotion.getQuantity()) {
                    return promotion;
                }
            }
        }
        return null;
    }
    
    /**
     * Gets the promotions.
     *
     * @return the promotions
     * @throws BasicException the basic exception
     */
    public List<PromotionInfo> getPromotions() throws BasicException {
        List<PromotionInfo> promotions = dlItems.getPromotions(false);
        return promotions;
    }
    
    public List<ProductInfoExt> getProductsManagment(
            int category,
            boolean catalog,
            boolean all,
            boolean sub_child,
            boolean filter_by_tarif) throws BasicException {
        // Passes the four filters straight to the DAO, then trims sizes and loads each product's
        // active days with one query per product.
        List<ProductInfoExt> products = dlItems.getProducts(category, catalog, all, sub_child, filter_by_tarif);
        setSizes(products);
        setTimeTable(products);
        return products;
    }

    /**
     * Sets the sizes.
     *
     * @param product the new sizes
     */
    public void setSizes(ProductInfoExt product) {
        // Only multi-size products are touched. Their list is replaced by a new list of the kept
        // rows, and a second call on the trimmed list keeps the same rows.
        if (product.isMany_size()) {
            List<ProductSizeInfo> listSizes = new ArrayList<>();
            loadSizeProduct(listSizes, product);
            product.setListSizes(listSizes);
        }
    }
    
    
    /**
     * Sets the time table.
     *
     * @param products the new time table
     * @throws BasicException the basic exception
     */
    private void setTimeTable(List<ProductInfoExt> products) throws BasicException {
        for (ProductInfoExt product : products) {
            product.setDaysOn(dlItems.getProductDaysOn(product.getID()));
        }
    }

    /**
     * Gets the info group supplement.
     *
     * @param option the option
     * @return the info group supplement
     */
    public String getInfoGroupSupplement(SupplementProduct option) {
        
        // A null option gives an empty string. A null item list counts as zero items, which drops
        // both bounds to 0 in the clamp unless number_click is at least as large.
        if (option != null) {
            int size_items = option.getItems() != null ? option.getItems().size() : 0;
            return getInfoGroupSupplement(option.getHas_options(), option.getMin_options(), option.getMax_options(), option.getOption_free(), option.getName(), size_items, option.getNumber_click());
        } else {
            return "";
        }
    }
    
    public String getInfoGroupSupplement(GroupSubSupplementInfo groupSubSupplementInfo) {
        
        if (groupSubSupplementInfo != null) {
            // Same text for a sub-supplement group: its limit flag, bounds, free count and click
            // count feed the shared builder below.
            int size_items = groupSubSupplementInfo.getSupplements() != null ? groupSubSupplementInfo.getSupplements().size() : 0;
            return getInfoGroupSupplement(groupSubSupplementInfo.isHas_limit_options(), groupSubSupplementInfo.getMin_options(), groupSubSupplementInfo.getMax_options(), groupSubSupplementInfo.getOption_free(), groupSubSupplementInfo.getDisplayedName(), size_items, groupSubSupplementInfo.getNumber_click());
        } else {
            return "";
        }
    }
    
    /**
     * Gets the info group supplement.
     *
     * @param has_limit_option the has limit option
     * @param min_options the min options
     * @param max_options the max options
     * @param option_free the option free
     * @param name_group the name group
     * @param size_items the size items
     * @param number_click the number click
     * @return the info group supplement
     */
    public String getInfoGroupSupplement(boolean has_limit_option, int min_options, int max_options, int option_free, String name_group, int size_items, int number_click) {
        StringBuilder info_option = new StringBuilder();
        // A bound is lowered to the item count only when it exceeds both that count and
        // number_click. Example: max 8 with 5 items and number_click 2 becomes 5, but with
        // number_click 10 it stays 8.
        min_options = min_options > size_items && min_options > number_click ? size_items : min_options;
        max_options = max_options > size_items && max_options > number_click ? size_items : max_options;
        
        // Brackets are written only when there is something to show; with no limit and no free
        // options the result is an empty string.
        if (has_limit_option || option_free > 0) {
            info_option.append(" (");
        }
        // The free count picks the plural label above 1 and the singular label at exactly 1. The
        // comma follows only when limit text comes next.
        if (option_free > 0) {
            info_option.append(String.valueOf(option_free));
            info_option.append(" ");
            info_option.append(option_free > 1 ? AppLocal.getIntString("Label.offerts") : AppLocal.getIntString("Label.offert"));
            if (has_limit_option) {
                info_option.append(", ");
            }
        }
        // Each bound is shown only when positive, and the comma between them only when both are
        // shown.
        if (has_limit_option) {
            if (min_options > 0) {
                info_option.append(String.valueOf(min_options));
                info_option.append(" ");
                info_option.append(AppLocal.getIntString("Label.min"));
                if (max_options > 0) {
                    info_option.append(", ");
                }
            }
            if (max_options > 0) {
                info_option.append(String.valueOf(max_options));
                info_option.append(" ");
                info_option.append(AppLocal.getIntString("Label.max"));
            }
        }

        if (has_limit_option || option_free > 0) {
            info_option.append(")");
        }
        // Example: limit on, min 1, max 3, two free, five items gives " (2 " + plural label + ", 1
        // " + min label + ", 3 " + max label + ")" in upper case. Note the leading space.
        return info_option.toString().toUpperCase();
    }

    /**
     * Sets the sub products.
     *
     * @param product the new sub products
     */
    public void setSubProducts(ProductInfoExt product) {
        // Expands each sub product into one clone per exemplar. Ingredients are loaded onto the
        // sub product before cloning, so each clone is made from the loaded object. A failed
        // ingredient load is logged and expansion continues.
        if (product.getSub_products() != null && !product.getSub_products().isEmpty()) {
            List<ProductInfoExt> subProducts = new ArrayList<>();
            for (ProductInfoExt sub_product : product.getSub_products()) {
                if (sub_product.getIngredients() == null || sub_product.getIngredients().isEmpty()) {
                    try {
                        List<SupplementItemInfo> ingredients = dlItems.getIngredientsByProductsPop(sub_product.getID());
                        sub_product.setIngredients(ingredients);
                    } catch (BasicException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
                // Example: Number_exemplary 3 yields clones indexed 1, 2 and 3. A count of 0 or
                // less removes the sub product from the list entirely.
                for (int i = 1; i <= sub_product.getNumber_exemplary(); i++) {
                    ProductInfoExt new_sub_product = (ProductInfoExt) sub_product.clone();
                    new_sub_product.setIndex_sub_product(i);
                    subProducts.add(new_sub_product);
                }
            }
            // The expanded list replaces the old one; a null or empty list is left untouched.
            product.setSub_products(subProducts);
        }
    }
    
    /**
     * Delete images.
     */
    public void deleteImages() {
    	// All five item lists are loaded before any file is touched, so a DAO failure aborts the
    	// pruning with nothing deleted. For each existing directory, a file is deleted when its
    	// name, once a size suffix is stripped, matches no stored path ignoring case. Resized
    	// variants therefore survive while their source image is referenced.
    	try {
            List<CategoryInfo> categories = dlItems.getCategories(false, false, true);
            List<ProductInfoExt> products = dlItems.getproductsInfo();
            List<SupplementInfo> groupsOptions = dlItems.getSupplementsInfo();
            List<SupplementItemInfo> supplements = dlItems.getAllSupplementItems();
            List<SupplementItemInfo> ingredients = dlItems.getAllIngredients();
            
            File groupsOptionsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_GOPTIONS);
            File categoriesDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_CATEGORIES);
            File productsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_PRODUCTS);
            File supplementsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_SUPPLEMENTS);
            File ingredientsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_INGREDIENTS);

            if (categoriesDirectory.exists()) {
                    List<String> categoriesPaths = new ArrayList<>();
                    for (CategoryInfo category : categories) {
                            // Category moment images share the category directory, so their paths
                            // must be in the keep list too.
                            categoriesPaths.add(category.getPath());
                            if (category.getPath_category_moment() != null && !category.getPath_category_moment().isEmpty()) {
                                    categoriesPaths.add(category.getPath_category_moment());
                            }
                    }
                    // Matching with rename on also brings a kept source file's letter case in line
                    // with the stored path before the delete test.
                    for (File file : categoriesDirectory.listFiles()) {
                        if (file != null && file.exists() && !existPathItem(categoriesPaths, file, true)) {
                                file.delete();
                        }
                    }

            }

            if (productsDirectory.exists()) {
                    List<String> productsPaths = new ArrayList<>();
                    for (ProductInfoExt product : products) {
                            // A product keeps its main, platform and moment images. A null main
                            // path is added too but never matches, because existPathItem skips
                            // null entries.
                            String image_product_platform = product.getImageProductPlatForm();
                            String image_product = product.getImageProduct();
                            ImageProduct image_product_moment = product.getImageProductMoment();
                            String image_product_moment_path = image_product_moment != null ?  image_product_moment.getPath() : null;
                            productsPaths.add(image_product);
                            if (image_product_platform != null && !image_product_platform.isEmpty()) {
                                    productsPaths.add(image_product_platform);
                            }
                            if (image_product_moment_path != null && !image_product_moment_path.isEmpty()) {
                                    productsPaths.add(image_product_moment_path);
                            }
                    }
                    for (File file : productsDirectory.listFiles()) {
                        if (file != null && file.exists() && !existPathItem(productsPaths, file, true)) {
                                file.delete();
                        }
                    }

            }

            if (groupsOptionsDirectory.exists()) {
                    List<String> groupsOptionsPaths = new ArrayList<>();
                    for (SupplementInfo groupOptions : groupsOptions) {
                        // Group-option images are kept only by their single stored path and its
                        // size variants.
                        groupsOptionsPaths.add(groupOptions.getPath());
                    }
                    for (File file : groupsOptionsDirectory.listFiles()) {
                        if (file != null && file.exists() && !existPathItem(groupsOptionsPaths, file, true)) {
                                file.delete();
                        }
                    }
            }

            if (supplementsDirectory.exists()) {
                    List<String> supplementsPaths = new ArrayList<>();
                    for (SupplementItemInfo supplement : supplements) {
                        // Supplement images are kept by each supplement item's stored path and its
                        // size variants.
                        supplementsPaths.add(supplement.getPath());
                    }
                    for (File file : supplementsDirectory.listFiles()) {
                        if (file != null && file.exists() && !existPathItem(supplementsPaths, file, true)) {
                                file.delete();
                        }
                    }

            }

            if (ingredientsDirectory.exists()) {
                    List<String> ingredientsPaths = new ArrayList<>();
                    for (SupplementItemInfo ingrdient : ingredients) {
                            // Ingredients keep their images by path in their own directory,
                            // separate from the supplements directory.
                            ingredientsPaths.add(ingrdient.getPath());
                    }
                    for (File file : ingredientsDirectory.listFiles()) {
                        if (file != null && file.exists() && !existPathItem(ingredientsPaths, file, true)) {
                                file.delete();
                        }
                    }

            }

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Compares the file's base name, with the size suffix removed by getNameImage, to each stored
     * path ignoring case. Renaming is allowed only for source files: a _64px variant has a base
     * name different from its own name, so rename is switched off. When a source file differs from
     * the stored path only in letter case, it is renamed to the stored spelling, e.g. "Burger.PNG"
     * to "burger.png". A match returns true whatever the rename does.
     */
    private boolean existPathItem(List<String> paths, File file, boolean rename) {
        String fileName = getNameImage(file.getName());
        if (!fileName.equalsIgnoreCase(file.getName())) {
            rename = false;
        }
        for (String path : paths) {
            if (path != null && path.equalsIgnoreCase(fileName)) {
                if (rename && !path.equals(file.getName())) {
                    String newName = file.getAbsolutePath().replace(file.getName(), path);
                    mFilerUtils.renameImage(file, newName);
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gets the products with points.
     *
     * @param type the type
     * @param mTagInfo the m tag info
     * @return the products with points
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getProductsWithPoints(String type, TagInfo mTagInfo) throws BasicException {
        // Every product returned is flagged as payable with points. Sizes are trimmed for the
        // products and for their additional sales.
        List<ProductInfoExt> products = dlItems.getProductsWithPoints(type, mTagInfo);
        setSizes(products);
        for (ProductInfoExt product : products) {
            product.setUse_points(true);
            if (product.getAdditional_sales() != null && !product.getAdditional_sales().isEmpty()) {
                setSizes(product.getAdditional_sales());
            }
            
        }
        return products;
    }
    
    /**
     * Gets the product catalog type.
     *
     * @param category the category
     * @param type the type
     * @param sub_child the sub child
     * @param product_loyalty the product loyalty
     * @return the product catalog type
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getProductCatalogType(int category, String type, boolean sub_child, boolean product_loyalty) throws BasicException {
        // Marks each product with the loyalty flag passed in and loads sizes, additional sales,
        // promotions, sub products, prices, images, texts and nutrition values, one query each. No
        // size trimming is applied here.
        List<ProductInfoExt> products = dlItems.getProductCatalogType(category, type, sub_child, product_loyalty);
        for (ProductInfoExt product : products) {
            product.setUse_points(product_loyalty);
            product.setListSizes(dlItems.getProductSizes(product.getID(), true));
            product.setAdditional_sales(dlItems.getAdditionalSales(product.getID(), false));
            product.setPromotions(dlItems.getPromotionsByPproduct(product.getID(), true));
            product.setSub_products(dlItems.getSubProducts(product.getID(), false));
            product.setPrices(dlItems.getProductPrices(product.getID(), true));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
            NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
            product.setNutriValues(mNutritionals);
        }
        return products;
    }
    
    /**
     * Update images.
     */
    public void updateImages() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Steps run in order on one worker. Ingredient images are copied out of the
                // supplements directory, spaced names are rewritten, and the delete pass then
                // compares files with those names. Resizing and the Uber copies work last, on the
                // pruned directories. An exception escaping a step skips every step after it.
                try {
                    copyImageIngredients();
                    renameImages();
                    deleteImages();
                    addImageResized();
                    addImageProductUber();
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
    
    /**
     * Rename images.
     */
    private void renameImages() {
        try {
            // Loads only items whose stored image path contains a space and writes each path back
            // without spaces, even when no file exists. FilerUtils then renames the file on disk
            // when it exists, is a regular file and its name contains a space. Example: a stored
            // product path "my burger.png" becomes "myburger.png".
            System.out.println("+++++++++++ renameImages start : " + new Date());
            List<ProductInfoExt> products = dlItems.getProductsWithSpaceInImage();
            List<CategoryInfo> categories = dlItems.getCategoriesWithSpaceInImage();
            List<SupplementInfo> groupsOptions = dlItems.getSupplementsWithSpaceInImage();
            List<SupplementItemInfo> options = dlItems.getSuppelementItemsWithSpaceInImage();
            List<SupplementItemInfo> ingredients = dlItems.getIngredientsWithSpaceInImage();
            
            if (categories != null && !categories.isEmpty()) {
                for (CategoryInfo category : categories) {
                    if (category != null && category.getPath() != null && !category.getPath().isEmpty()) {
                        String name_image = category.getPath().replaceAll(" ", "");
                        dlItems.updatePathItem("CATEGORIES", category.getID(), name_image);
                        File image = mFilerUtils.getFileFullPath("images/catagories/" + category.getPath());
                        if (image.exists() && !image.isDirectory() && image.getName().contains(" ")) {
                            mFilerUtils.renameImage(image);
                        }
                    }
                }
            }
            if (products != null && !products.isEmpty()) {
                for (ProductInfoExt product : products) {
                    String image_product = product.getImageProduct();
                    if (product != null && image_product != null && !image_product.isEmpty()) {
                        String name_image = image_product.replaceAll(" ", "");
                        dlItems.updatePathItem("PRODUCTS", product.getID(), name_image);
                        File image = mFilerUtils.getFileFullPath("images/products/" + image_product);
                        System.out.println("++++++++ image.getName() : " + image.getName());
                        if (image.exists() && !image.isDirectory() && image.getName().contains(" ")) {
                            mFilerUtils.renameImage(image);
                        }
                    }
                }
            }
            if (groupsOptions != null && !groupsOptions.isEmpty()) {
                for (SupplementInfo groupoptions : groupsOptions) {
                    if (groupoptions != null && groupoptions.getPath() != null && !groupoptions.getPath().isEmpty()) {
                        String name_image = groupoptions.getPath().replaceAll(" ", "");
                        dlItems.updatePathItem("SUPPLEMENT", groupoptions.getiD(), name_image);
                        File image = mFilerUtils.getFileFullPath("images/options/" + groupoptions.getPath());
                        if (image.exists() && !image.isDirectory() && image.getName().contains(" ")) {
                            mFilerUtils.renameImage(image);
                        }
                    }
                }
            }
            if (options != null && !options.isEmpty()) {
                for (SupplementItemInfo option : options) {
                    if (option != null && option.getPath() != null && !option.getPath().isEmpty()) {
                        String name_image = option.getPath().replaceAll(" ", "");
                        dlItems.updatePathItem("SUPPLEMENT_ITEM", option.getiD(), name_image);
                        File image = mFilerUtils.getFileFullPath("images/supplements/" + option.getPath());
                        if (image.exists() && !image.isDirectory() && image.getName().contains(" ")) {
                            mFilerUtils.renameImage(image);
                        }
                    }
                }
            }
            if (ingredients != null && !ingredients.isEmpty()) {
                for (SupplementItemInfo ingredient : ingredients) {
                    if (ingredient != null && ingredient.getPath() != null && !ingredient.getPath().isEmpty()) {
                        String name_image = ingredient.getPath().replaceAll(" ", "");
                        // Ingredients are rows of the same SUPPLEMENT_ITEM table as options; only
                        // their files live in the ingredients directory.
                        dlItems.updatePathItem("SUPPLEMENT_ITEM", ingredient.getiD(), name_image);
                        File image = mFilerUtils.getFileFullPath("images/ingredients/" + ingredient.getPath());
                        if (image.exists() && !image.isDirectory() && image.getName().contains(" ")) {
                            mFilerUtils.renameImage(image);
                        }
                    }
                }
            }
            System.out.println("+++++++++++ renameImages end : " + new Date());
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
  
    /**
     * Copy image ingredients.
     */
    public void copyImageIngredients() {
        // One-time move of ingredient images. It runs only when the supplements directory exists
        // and the ingredients directory does not, so once the directory is created it never runs
        // again. Rename is off, and because existPathItem strips size suffixes, resized variants
        // of each ingredient image are copied too.
        try {
            System.out.println("+++++++++++++++= create images ingredients");
            List<SupplementItemInfo> ingredients = dlItems.getAllIngredients();
            File supplementsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_SUPPLEMENTS);
            File ingredientsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_INGREDIENTS);
            if (supplementsDirectory.exists() && (!ingredientsDirectory.exists())) {
                FileUtils.forceMkdir(ingredientsDirectory);
                List<String> ingredientsPaths = new ArrayList<>();
                for (SupplementItemInfo ingredient : ingredients) {
                    ingredientsPaths.add(ingredient.getPath());
                }
                for (File file : supplementsDirectory.listFiles()) {
                    if (file != null && file.exists() && existPathItem(ingredientsPaths, file, false)) {
                        File dest = new File(ingredientsDirectory + "/" + file.getName());
                        File src = new File(supplementsDirectory + "/" + file.getName());
                        FileUtils.copyFile(src, dest);
                    }

                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sychronise items.
     */
    public void sychroniseItems() {
        // Sends all items through the synchronisation service, then re-uploads the online carte
        // and the Uber Eats menu with the image check on. An IOException stops the later steps.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSynchroService = SynchroService.getInstance(null);
                    mSynchroService.sendItems();
                    uploadItems(true);
                    uploadItemsUberEats(true);
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
    
    /**
     * Sets the sold out and hidden.
     *
     * @param product_id the product id
     * @param sold_out the sold out
     * @return the list
     */
    public List<ProductInfoExt> setSoldOutAndHidden(int product_id, boolean sold_out) {
        // Writes the product's sold-out-and-hidden state, then cascades to the products that
        // contain it. Marking sold out also marks its parent products sold out, while clearing it
        // restores parents that are currently sold out. Only the parents are returned, and a DAO
        // failure returns whatever was collected, often an empty list.
        List<ProductInfoExt> products = new ArrayList<>();

        try {
            dlItems.setSoldOutAndHidden(product_id, sold_out);
            if (sold_out) {
                List<ProductInfoExt> productToSetSoldOut = setSoldOutProducts(product_id);
                products.addAll(productToSetSoldOut);
            } else {
                List<ProductInfoExt> productToSetVisible = setVisibleProductsBySubProduct(product_id);
                products.addAll(productToSetVisible);
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return products;
    }

    /**
     * Sets the hidden online.
     *
     * @param product_id the product id
     * @param hidden_online the hidden online
     */
    public void setHiddenOnline(int product_id, boolean hidden_online) {
        // Failures are only logged; callers get no signal that the write did not happen.
        try {
            dlItems.setHiddenOnline(product_id, hidden_online);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Sets the hidden borne.
     *
     * @param product_id the product id
     * @param hidden_borne the hidden borne
     */
    public void setHiddenBorne(int product_id, boolean hidden_borne) {
        try {
            dlItems.setHiddenBorne(product_id, hidden_borne);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Sets the hidden platform.
     *
     * @param product_id the product id
     * @param hidden_ubereats the hidden ubereats
     */
    public void setHiddenPlatform(int product_id, boolean hidden_ubereats) {
        try {
            // The platform flag is stored through the DAO's Uber Eats setter.
            dlItems.setHiddenUberEats(product_id, hidden_ubereats);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }
    
    /**
     * Sets the sold out temporary.
     *
     * @param product_id the product id
     * @param sold_out the sold out
     */
    public void setSoldOutTemporary(int product_id, boolean sold_out) {
        try {
            // The temporary sold-out write passes true as the DAO's third argument for every call
            // from here.
            dlItems.setSoldOutTemporary(product_id, sold_out, true);

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sets the hidden online temporary.
     *
     * @param product_id the product id
     * @param hidden_online the hidden online
     */
    public void setHiddenOnlineTemporary(int product_id, boolean hidden_online) {
        try {
            dlItems.setHiddenOnlineTemporary(product_id, hidden_online);

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sets the hidden borne temporary.
     *
     * @param product_id the product id
     * @param hidden_borne the hidden borne
     */
    public void setHiddenBorneTemporary(int product_id, boolean hidden_borne) {
        try {
            dlItems.setHiddenBorneTemporary(product_id, hidden_borne);

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Update i ds screens.
     */
    public void updateIDsScreens() {
    	// Only in kitchen-composite mode. A master or standalone till turns each screen that has
    	// products into a numbered local screen and moves product links to the new id. Any other
    	// till just drops the product-screen links.
    	if(AppLocal.KITCHEN_COMPOSITE) {
            if (AppLocal.MODEL_CAISSE != null && (AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre") || AppLocal.MODEL_CAISSE.equalsIgnoreCase("Standalone"))) {
                // Numbers grow only for screens with products. Example: screens A (3 products), B
                // (none), C (2) become local screens 1 and 2.
                int number_screen = 1;
                mScreenService = ScreenService.getInstance();
                mLocalScreenService = LocalScreenService.getInstance();
                List<Screen> screens = mScreenService.getScreens();
                for (Screen screen : screens) {
                    if (screen != null) {
                        try {
                            int number_products = dlItems.countScreenProduct(screen.getId());
                            if (number_products > 0) {
                                LocalScreen mLocalScreens = mLocalScreenService.addScreen(screen.getName(), number_screen);
                                System.out.println("+++++++++ mLocalScreens.getId() new : " + mLocalScreens.getId());
                                System.out.println("+++++++++++ screen.getId() old : " + screen.getId());
                                dlItems.updateIdScreen(mLocalScreens.getId(), screen.getId());
                                number_screen++;
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }
                // Old screen data is cleared only after every screen has been re-linked.
                mScreenService.deleteOldScreenItem();
                mScreenService.deleteOldScreenSupplement();
                mScreenService.deleteOldScreenLine();
            } else {
                try {
                    dlItems.deleteProductScreen();
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
    	}
    }
  
    /**
     * Sets the hidden UberEats temporary.
     *
     * @param product_id the product id
     * @param hidden_ubereats the hidden ubereats
     */
    public void setHiddenUberEatsTemporary(int product_id, boolean hidden_ubereats) {
        try {
            dlItems.setHiddenUberEatsTemporary(product_id, hidden_ubereats);

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sets the enable products.
     */
    public void setEnableProducts() {
        // Failures are only logged; callers cannot tell whether products were enabled.
        try {
            dlItems.setEnableProducts();
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
      
    /**
     * Sychronise item.
     *
     * @param product the product
     * @param synchronise_local the synchronise local
     * @param upload_online the upload online
     */
    public void sychroniseItem(ProductInfoExt product, boolean synchronise_local, boolean upload_online) {
        // Runs on its own worker. The local sync is optional; then the online carte upload, then
        // the platform update, which passes the product's sold-out state as the hidden flag and
        // marks it as a product, not a modifier.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (synchronise_local) {
                        mSynchroService = SynchroService.getInstance(null);
                        mSynchroService.sendStatuProduct(product);
                    }
                    uploadItems(upload_online);
                    uploadItemsPlatform(product.getID(), product.isSold_out(), false);
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Upload items.
     *
     * @param upload_online the upload online
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void uploadItems(boolean upload_online) throws IOException {
        // Does nothing unless online ordering and its tracking are both enabled and the caller
        // asked for the upload.
        if (AppLocal.ORDER_ONLINE_ENABLED && AppLocal.SUIVI_ONLINE_ORDER) {
            if (upload_online) {
                if (mCarteService == null) {
                    // The AppView is read from BasicStorage under "APP_ROOT_INSTANCE", and the
                    // CarteService built with it is kept for later uploads.
                    AppView m_App = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
                    mCarteService = new CarteService(dlSales, dlItems, m_App);
                }
                mCarteService.uploadCarte();
            }
        }
    }
    
    /**
     * Upload items uber eats.
     *
     * @param checkImage the check image
     */
    public void uploadItemsUberEats(boolean checkImage) {
        // Queued only when the Uber Eats module is on. checkImage is passed to the menu upload,
        // whose result is only printed.
        if (AppLocal.MODULE_UBER_EATS) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mUberService == null) {
                            mUberService = UberService.getInstance();
                        }
                        String result = mUberService.uploadMenu(checkImage);
                        System.out.println("+++++++++++ result upload menu uber : " + result);
                    } catch (IOException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        }
    }

    /**
     * Upload items platform.
     *
     * @param item_id the item id
     * @param hidden_platform the hidden platform
     * @param is_item_modifier the is item modifier
     */
    public void uploadItemsPlatform(int item_id, boolean hidden_platform, boolean is_item_modifier) {
        // The Uber Eats upload is always requested first and checks its own module switch.
        // Deliveroo availability then runs on a separate worker, so neither waits for the other.
        uploadItemsUberEats(false);
        if(AppLocal.MODULE_DELIVERO){
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDeliveroService == null) {
                            mDeliveroService = DeliveroService.getInstance();
                        }
                        // hidden_platform true marks the item unavailable on Deliveroo, false
                        // marks it available; is_item_modifier tells options apart from products.
                        if (hidden_platform) {
                            mDeliveroService.setProductUnAvailable(item_id, is_item_modifier);
                        } else {
                            mDeliveroService.setProductAvailable(item_id, is_item_modifier);
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        }
    }
    
    /** The support. */
    private PropertyChangeSupport support;
    
    /**
     * Adds the property change listener.
     *
     * @param pcl the pcl
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Listeners registered here receive the "reload" events fired by the changeStatus methods
        // and changeStatusItems.
        support.addPropertyChangeListener(pcl);
    }
    
    /**
     * Removes the property change listener.
     *
     * @param pcl the pcl
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        support.removePropertyChangeListener(pcl);
    }
    
    /**
     * Sets the price product.
     *
     * @param product the product
     * @param typeOrder the type order
     */
    public void setPriceProduct(ProductInfoExt product, String typeOrder) {
        // Stores the type-based price from getPriceByType, which honours opening mode, as the
        // product's sell price.
        double price = 0.0;
        price = getPriceByType(product, typeOrder);
        product.setPriceSell(price);
    }

    /**
     * Gets the price by type.
     *
     * @param product the product
     * @param typeOrder the type order
     * @return the price by type
     */
    public double getPriceByType(ProductInfoExt product, String typeOrder) {
        // Starts from the base price under the current tariff. When the product has different
        // prices and a type is given, the type's price replaces it. The five delivery platforms,
        // matched ignoring case, share the "Platform" price key that addPricesProduct writes.
        // Example: "Just Eat" looks up "Platform". An opening price, when set and opening mode is
        // on, wins over both.
        double price = 0.0;
        if (AppLocal.OPENING_MODE && product.getPrice_opening() != 0) {
            price = product.getPrice_opening();
        } else {
            price = product.getPrice(null, AppLocal.TARIFF);
            if (product.isDifferent_price() && typeOrder != null) {
                typeOrder = (typeOrder.equalsIgnoreCase("Uber Eats") || typeOrder.equalsIgnoreCase("Delivero") || 
                        typeOrder.equalsIgnoreCase("Deliveroo")  || typeOrder.equalsIgnoreCase("Just Eat") || typeOrder.equalsIgnoreCase("Smood")) ? "Platform" : typeOrder;
                price = product.getPrice(typeOrder, AppLocal.TARIFF);
            }
        }
        return price;
    }
    
    /**
     * Gets the price borne.
     *
     * @param sizeProduct the size product
     * @param product the product
     * @return the price borne
     */
    public double getPriceBorne(ProductSizeInfo sizeProduct, ProductInfoExt product) {
        // Takes the order type from the current kiosk ticket. With different prices,
        // AppLocal.ticketBorne and its type must be non-null, or the switch throws. Only dine-in
        // and take-away have their own columns; other types use the base size price.
        double price = 0.0;
        if (AppLocal.OPENING_MODE && product.getPrice_opening() != 0) {
            price = product.getPrice_opening();
        } else {
            price = sizeProduct.getPrice();
            if (product.isDifferent_price()) {
                switch (AppLocal.ticketBorne.getType()) {
                    case "Sur Place":
                        price = sizeProduct.getPrice_sp();
                        break;
                    case "A Emporter":
                        price = sizeProduct.getPrice_emp();
                        break;
                    default:
                        price = sizeProduct.getPrice();
                        break;
                }
            }
        }
        return price;
    }
    
    /**
     * Gets the price size.
     *
     * @param sizeProduct the size product
     * @param product the product
     * @param typeOrder the type order
     * @return the price size
     */
    public double getPriceSize(ProductSizeInfo sizeProduct, ProductInfoExt product, String typeOrder) {
        // Reads the size column for the order type whether or not the product has different
        // prices. typeOrder must be non-null unless an opening price applies, or the switch
        // throws. All delivery platforms share the platform column, and unknown types use the base
        // size price.
        double price = 0.0;
        if (AppLocal.OPENING_MODE && product.getPrice_opening() != 0) {
            price = product.getPrice_opening();
        } else {
            switch (typeOrder) {
                case "Sur Place":
                    price = sizeProduct.getPrice_sp();
                    break;
                case "A Emporter":
                    price = sizeProduct.getPrice_emp();
                    break;
                case "En Livraison":
                    price = sizeProduct.getPrice_lv();
                    break;
                case "BAR":
                    price = sizeProduct.getPrice_bar();
                    break;
                case "Terasse":
                    price = sizeProduct.getPrice_terasse();
                    break;
                case "Happy Hour":
                    price = sizeProduct.getPrice_happy_hour();
                    break;
                case "Uber Eats":
                    price = sizeProduct.getPrice_platform();
                    break;
                case "Delivero":
                    price = sizeProduct.getPrice_platform();
                    break;
                case "Just Eat":
                    price = sizeProduct.getPrice_platform();
                    break;
                case "Drive":
                    price = sizeProduct.getPrice_drive();
                    break;
                case "Smood":
                    price = sizeProduct.getPrice_platform();
                    break;
                case "Deliveroo":
                    price = sizeProduct.getPrice_platform();
                    break;
                default:
                    price = sizeProduct.getPrice();
                    break;
            }
        }
        return price;
    }

    /**
     * Sets the sold out and hidden option.
     *
     * @param option_id the option id
     * @param sold_out the sold out
     */
    public void setSoldOutAndHiddenOption(int option_id, boolean sold_out) {
        try {
            dlItems.setSoldOutAndHiddenOption(option_id, sold_out);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sychronise option.
     *
     * @param option the option
     * @param synchronise_local the synchronise local
     * @param upload_online the upload online
     */
    public void sychroniseOption(SupplementItemInfo option, boolean synchronise_local, boolean upload_online) {
        // Runs on its own worker like sychroniseItem, but the platform update is flagged as an
        // item modifier and carries the option's sold-out state.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (synchronise_local) {
                        mSynchroService = SynchroService.getInstance(null);
                        mSynchroService.sendStatuOption(option);
                    }
                    uploadItems(upload_online);
                    uploadItemsPlatform(option.getiD(), option.isSold_out(), true);
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
    
    /**
     * Change status option.
     *
     * @param option_id the option id
     * @param sold_out the sold out
     * @param hidden_borne the hidden borne
     * @param id_global the id global
     * @throws BasicException the basic exception
     */
    public void changeStatusOption(int option_id, boolean sold_out, 
            boolean hidden_borne, String id_global) throws BasicException {
        // Same pattern as changeStatusProduct: DAO write, then the global flag, then a "reload"
        // event to listeners.
        dlItems.updateStatusOption(option_id, sold_out, hidden_borne, id_global);
        AppLocal.product_management = true;
        support.firePropertyChange("reload", null, null);
    }
    

    /**
     * Adds the sizes product.
     *
     * @throws BasicException the basic exception
     * @throws SQLException the SQL exception
     */
    public void addSizesProduct() throws BasicException, SQLException {
        //check if product has many sizes
        List<ProductInfoExt> products = dlItems.getProductsWithSizes();
        // Rebuilds size rows for every product the DAO reports as having sizes; a failure stops
        // the loop part-way.
        for (ProductInfoExt product : products) {
            addSizesProduct(product);
        }
    }
       
    /**
     * Adds the sizes product.
     *
     * @param product the product
     * @throws BasicException the basic exception
     * @throws SQLException the SQL exception
     */
    public void addSizesProduct(ProductInfoExt product) throws BasicException, SQLException {
    	// Creates rows for junior, senior and mega from the product's per-size price fields when
    	// both the global and the product switch are on, always under tariff 1. Existing sizes are
    	// read before the inserts, so the ordering step at the end touches only rows that were
    	// there before this call.
    	int tariff = 1;
        List<ProductSizeInfo> oldSizes = dlItems.getProductSizes(product.getID(), false);
        if (AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && product.isSize_junior_enabled()) {
            ProductSizeInfo sizeJunior = new ProductSizeInfo(
                    SIZE_JUNIOR,
                    AppLocal.PRODUCT_SIZE_JUNIOR,
                    product.getPrice_junior(),
                    product.getPrice_sp_junior(),
                    product.getPrice_emp_junior(),
                    product.getPrice_lv_junior(),
                    product.getPrice_bar_junior(),
                    product.getPrice_terasse_junior(),
                    product.getPrice_happy_junior(),
                    product.getPrice_platform_junior(),
                    product.getID(),
                    AppLocal.PRODUCT_SIZE1_DESCRIPTION,
                    product.getPrice_drive_junior(),
                    product.isSize_junior_enabled(),
                    tariff);
            dlItems.addProduct_Size(sizeJunior);
        }
        if (AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && product.isSize_senior_enabled()) {
            ProductSizeInfo sizeSenior = new ProductSizeInfo(
                    SIZE_SENIOR,
                    AppLocal.PRODUCT_SIZE_SENIOR,
                    product.getPrice_senior(),
                    product.getPrice_sp_senior(),
                    product.getPrice_emp_senior(),
                    product.getPrice_lv_senior(),
                    product.getPrice_bar_senior(),
                    product.getPrice_terasse_senior(),
                    product.getPrice_happy_senior(),
                    product.getPrice_platform_senior(),
                    product.getID(),
                    AppLocal.PRODUCT_SIZE2_DESCRIPTION,
                    product.getPrice_drive_senior(),
                    product.isSize_senior_enabled(),
                    tariff);
            dlItems.addProduct_Size(sizeSenior);
        }
        if (AppLocal.PRODUCT_SIZE_MEGA_ENABLED && product.isSize_mega_enabled()) {
            ProductSizeInfo sizeMega = new ProductSizeInfo(
                    SIZE_MEGA,
                    AppLocal.PRODUCT_SIZE_MEGA,
                    product.getPrice_mega(),
                    product.getPrice_sp_mega(),
                    product.getPrice_emp_mega(),
                    product.getPrice_lv_mega(),
                    product.getPrice_bar_mega(),
                    product.getPrice_terasse_mega(),
                    product.getPrice_happy_mega(),
                    product.getPrice_platform_mega(),
                    product.getID(),
                    AppLocal.PRODUCT_SIZE3_DESCRIPTION,
                    product.getPrice_drive_mega(),
                    product.isSize_mega_enabled(),
                    tariff);
            dlItems.addProduct_Size(sizeMega);
        }
        // setOrderSize is applied only to the size rows read before the inserts, not to the rows
        // just added.
        if (oldSizes != null) {
            for (ProductSizeInfo productSize : oldSizes) {
                dlItems.setOrderSize(productSize);
            }
        }
    }
    
    /**
     * Adds the prices product.
     *
     * @throws BasicException the basic exception
     */
    public void addPricesProduct() throws BasicException {
    	// Writes one price row per order type under tariff 1. Dine-in and take-away rows are
    	// always written, even when zero; every other type only when its price is non-zero.
    	// Platform prices go under the "Platform" key that getPriceByType looks up.
    	int tariff = 1;
        List<ProductInfoExt> products = dlItems.getProductsWithDifferentPrice();
        for (ProductInfoExt product : products) {
            //set price at spot
            ProductPriceInfo price_at_spot = new ProductPriceInfo(product.getPrice_sp(), "Sur Place", product.getID(), tariff);
            dlItems.addProductPrice(price_at_spot);
            //set price take away
            ProductPriceInfo price_take_away = new ProductPriceInfo(product.getPrice_emp(), "A Emporter", product.getID(), tariff);
            dlItems.addProductPrice(price_take_away);
            if (product.getPrice_lv() != 0) {
                ProductPriceInfo price_delivery = new ProductPriceInfo(product.getPrice_lv(), "En Livraison", product.getID(), tariff);
                dlItems.addProductPrice(price_delivery);
            }
            if (product.getPrice_bar() != 0) {
                ProductPriceInfo price_bar = new ProductPriceInfo(product.getPrice_bar(), "BAR", product.getID(), tariff);
                dlItems.addProductPrice(price_bar);
            }
            if (product.getPrice_terasse() != 0) {
                ProductPriceInfo price_terasse = new ProductPriceInfo(product.getPrice_terasse(), "Terasse", product.getID(), tariff);
                dlItems.addProductPrice(price_terasse);
            }
            if (product.getPrice_happy_hour() != 0) {
                ProductPriceInfo price_happyhour = new ProductPriceInfo(product.getPrice_happy_hour(), "Happy Hour", product.getID(), tariff);
                dlItems.addProductPrice(price_happyhour);
            }
            if(product.getPrice_platform() != 0){
                ProductPriceInfo price_platform = new ProductPriceInfo(product.getPrice_platform(), "Platform", product.getID(), tariff);
                dlItems.addProductPrice(price_platform);
            }
            if(product.getPrice_drive() != 0){
                ProductPriceInfo price_drive = new ProductPriceInfo(product.getPrice_drive(), "Drive", product.getID(), tariff);
                dlItems.addProductPrice(price_drive);
            }
        }
    }

     /**
      * Adds the image product uber.
      *
      * @throws BasicException the basic exception
      * @throws IOException Signals that an I/O exception has occurred.
      */
     public void addImageProductUber() throws BasicException, IOException {    
        // A product needs an Uber image when it has a main image and its platform image is absent
        // or not on disk. Its stored platform name is then set to the derived "_Uber" name and the
        // file is created from the main image at 550 by 440.
        File productsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_PRODUCTS);
        List<ProductInfoExt> products = dlItems.getproductsInfo();
        List<String> productsPaths = new ArrayList<>();
        for (ProductInfoExt product : products) {
            String image_product_platform = product.getImageProductPlatForm();
            String image_product = product.getImageProduct();
            if (image_product != null && !image_product.isEmpty()) {
                boolean check = false;
                if (image_product_platform != null && !image_product_platform.isEmpty()) {
                    // Only a non-empty platform name is tested on disk; an empty one counts as
                    // absent.
                    check = new File(productsDirectory, image_product_platform).exists();
                }
                if (!check) {
                    productsPaths.add(image_product);
                    dlItems.updateImageUber(product.getID(), getNamePathUber(image_product));
                }
            }
        }
        File[] productsFile = productsDirectory.listFiles();
        checkAndAddImageUber(productsPaths, productsFile, FilerUtils.IMAGES_PRODUCTS, 550, 440);
        
        List<ImageProduct> imagesPlatform = imageProductService.getImagesPlatform();
        if(imagesPlatform != null){
            for (ImageProduct imagePlatform : imagesPlatform) {
                int id_product = imagePlatform.getProduct().getId();
                String path_platform = imagePlatform.getPath();
                // Platform image paths containing accented letters are stored again without spaces
                // and accents. The file on disk is handed to FilerUtils only when its name has a
                // space or one of a smaller set of accented letters.
                if (Pattern.matches(".*[\u00ea\u00e9\u00e8\u00e0\u00f9\u00f4\u00e7\u00ee\u00ef].*", path_platform)) {
                    String name_image = path_platform.replaceAll(" ", "");
                    String name_image_without_accent = StringUtils.stripAccents(name_image);
                    dlItems.updateImageUber(id_product, name_image_without_accent);
                    File image = mFilerUtils.getFileFullPath("images/products/" + path_platform);
                    if (image.exists() && !image.isDirectory() && (image.getName().contains(" ") || Pattern.matches(".*[\u00e9\u00e8\u00e0\u00f9\u00f4].*", image.getName()))) {
                        mFilerUtils.removeAccent(image);
                    }
                }
            }
        }
    }
     
    /**
     * Gets the name image.
     *
     * @param fileName the file name
     * @return the name image
     */
    public String getNameImage(String fileName) {
        // Strips the first product size suffix found before the extension. Example:
        // "burger_64px.png" has length 15, minus the 8 characters of "_64px" plus "png", minus 1
        // for the dot, leaves "burger", giving "burger.png". Tag suffixes are not in listsizes, so
        // "_96px" names come back unchanged.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        for (String size : listsizes) {
            if (fileName.endsWith(size + "." + ext)) {
                fileName = fileName.substring(0, fileName.length() - (size + ext).length() - 1);
                fileName = fileName + "." + ext;
                break;
            }
        }
        return fileName;
    }
 
    /**
     * Adds the image resized.
     *
     * @throws BasicException the basic exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void addImageResized() throws BasicException, IOException {
        // Creates the absent size variants for every image directory. All database lists are
        // loaded first, so a DAO failure stops before any resizing. Logos come from the files in
        // their directory; every other set comes from the paths stored on its items.
        System.out.println("+++++++++++++++= Ajouter les Images addImageResized()");
        File groupsOptionsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_GOPTIONS);
        File categoriesDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_CATEGORIES);
        File productsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_PRODUCTS);
        File supplementsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_SUPPLEMENTS);
        File ingredientsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_INGREDIENTS);

        File logoDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_LOGOS);
        File imageBorneDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_BORNE);
        File photosDisplayDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_DISPLAY);
        File ImagePubDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_PUB);
        
        File tagsDirectory = mFilerUtils.getFileFullPath(FilerUtils.IMAGES_TAGS);

        List<PhotoDispaly> photohomeBorne = dlItems.getHomeBornePhoto();
        List<PhotoDispaly> photosDisplay = dlItems.getAllPhoto();
        List<PhotoDispaly> photosPub = dlSales.getPubPhoto();
        List<CategoryInfo> categories = dlItems.getCategories(false, false, true);
        List<ProductInfoExt> products = dlItems.getproductsInfo();
        List<SupplementInfo> groupsOptions = dlItems.getSupplementsInfo();
        List<SupplementItemInfo> supplements = dlItems.getAllSupplementItems();
        List<SupplementItemInfo> ingredients = dlItems.getAllIngredients();

        TagsService mTagsService = TagsService.getInstance();
        List<TagInfo> tags = mTagsService.getAllTags();

        // Logo names are taken from the directory itself, skipping 256-pixel variants and mp4
        // files.
        if (logoDirectory.exists()) {
            File[] logosFile = logoDirectory.listFiles();
            List<String> logosPaths = getListPaths(logosFile);
            checkAndAddImageLogo(logosPaths, logosFile, FilerUtils.IMAGES_LOGOS);

        }

        List<String> photohomeBornePaths = new ArrayList<>();
        for (PhotoDispaly photo : photohomeBorne) {
            photohomeBornePaths.add(photo.getPath());
        }

        // No existence check is made before listing. checkAndAddImage reads a listing only after
        // it found a referenced file, so a null listing is reached only if a source file exists
        // outside the listed directory.
        File[] photohomeBorneFile = imageBorneDirectory.listFiles();
        checkAndAddImage(photohomeBornePaths, photohomeBorneFile, FilerUtils.IMAGES_BORNE);

        List<String> photosDisplayPaths = new ArrayList<>();
        for (PhotoDispaly photo : photosDisplay) {
            photosDisplayPaths.add(photo.getPath());
        }

        File[] photosDisplayFile = photosDisplayDirectory.listFiles();
        checkAndAddImage(photosDisplayPaths, photosDisplayFile, FilerUtils.IMAGES_DISPLAY);

        List<String> photosPubPaths = new ArrayList<>();
        for (PhotoDispaly photo : photosPub) {
            photosPubPaths.add(photo.getPath());
        }

        File[] photosPubFile = ImagePubDirectory.listFiles();
        checkAndAddImage(photosPubPaths, photosPubFile, FilerUtils.IMAGES_PUB);

        List<String> categoriesPaths = new ArrayList<>();
        for (CategoryInfo category : categories) {
            categoriesPaths.add(category.getPath());
        }
        File[] categoriesFile = categoriesDirectory.listFiles();
        checkAndAddImage(categoriesPaths, categoriesFile, FilerUtils.IMAGES_CATEGORIES);

        List<String> productsPaths = new ArrayList<>();
        for (ProductInfoExt product : products) {
            String image_product = product.getImageProduct();
            ImageProduct image_product_moment = product.getImageProductMoment();
            String image_product_moment_path = image_product_moment != null ? image_product_moment.getPath()  : null;
            // Moment images are resized along with the main product image; platform images are
            // not.
            productsPaths.add(image_product);
            if(image_product_moment_path != null && ! image_product_moment_path.isEmpty()){
                productsPaths.add(image_product_moment_path);
            }
        }
        File[] productsFile = productsDirectory.listFiles();
        checkAndAddImage(productsPaths, productsFile, FilerUtils.IMAGES_PRODUCTS);

        List<String> groupsOptionsPaths = new ArrayList<>();
        for (SupplementInfo option : groupsOptions) {
            groupsOptionsPaths.add(option.getPath());
        }
        File[] groupsOptionsFile = groupsOptionsDirectory.listFiles();
        checkAndAddImage(groupsOptionsPaths, groupsOptionsFile, FilerUtils.IMAGES_GOPTIONS);

        List<String> supplementsPaths = new ArrayList<>();
        for (SupplementItemInfo suppliment : supplements) {
            supplementsPaths.add(suppliment.getPath());
        }
        File[] supplementsFile = supplementsDirectory.listFiles();
        checkAndAddImage(supplementsPaths, supplementsFile, FilerUtils.IMAGES_SUPPLEMENTS);

        List<String> ingredientsPaths = new ArrayList<>();
        for (SupplementItemInfo ingredient : ingredients) {
            ingredientsPaths.add(ingredient.getPath());
        }
        File[] ingredientsFile = ingredientsDirectory.listFiles();
        checkAndAddImage(ingredientsPaths, ingredientsFile, FilerUtils.IMAGES_INGREDIENTS);

        List<String> tagsPaths = new ArrayList<>();
        for (TagInfo tag : tags) {
            tagsPaths.add(tag.getLogo_tag());
        }
        File[] tagsFile = tagsDirectory.listFiles();
        // Tag logos use the two tag suffixes rather than the five product suffixes.
        checkAndAddImageTags(tagsPaths, tagsFile, FilerUtils.IMAGES_TAGS);

    }
   
    /**
     * Check and add image.
     *
     * @param listPaths the list paths
     * @param listFile the list file
     * @param directory the directory
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void checkAndAddImage(List<String> listPaths, File[] listFile, String directory) throws IOException {
        // For each non-empty stored path whose file exists, checks every product suffix against
        // the directory listing, ignoring case. Only the absent sizes are created, so a partly
        // resized set is completed without redoing the others. The listing is a snapshot taken
        // before resizing starts.
        boolean found;
        for (String path : listPaths) {

            if (path != null && !path.isEmpty()) {
                File file = mFilerUtils.getFileFullPath(directory + File.separator + path);
                if (file.exists()) {
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = FilenameUtils.removeExtension(file.getName());
                    for (String size : listsizes) {
                        String namePathresized = name + size + "." + ext;
                        // check if image resized exist
                        found = false;
                        for (File filelist : listFile) {
                            if (filelist.getName().equalsIgnoreCase(namePathresized)) {
                                found = true;
                                break;
                            }
                        }
                        // The pixel text is the suffix without its leading underscore and trailing
                        // "px": "_128px" gives "128".
                        if (!found) {
                            // get size in pixels
                            String taille = size.substring(1, size.length() - 2);
                            // createting resized images
                            imageutils.resizeImage(file, taille);
                        }
                    }
                }

            }
        }

    }
    
    /**
     * Check and add image tags.
     *
     * @param listPaths the list paths
     * @param listFile the list file
     * @param directory the directory
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void checkAndAddImageTags(List<String> listPaths, File[] listFile, String directory) throws IOException {
        // Same check as checkAndAddImage but with the tag suffixes, so "_96px" gives "96" and
        // "_134px" gives "134".
        boolean found;
        for (String path : listPaths) {

            if (path != null && !path.isEmpty()) {
                File file = mFilerUtils.getFileFullPath(directory + File.separator + path);
                if (file.exists()) {
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = FilenameUtils.removeExtension(file.getName());
                    for (String size : tagslistsizes) {
                        String namePathresized = name + size + "." + ext;
                        // check if image resized exist
                        found = false;
                        for (File filelist : listFile) {
                            if (filelist.getName().equalsIgnoreCase(namePathresized)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // get size in pixels
                            String taille = size.substring(1, size.length() - 2);
                            // createting resized images
                            imageutils.resizeImage(file, taille);
                        }
                    }
                }

            }
        }

    }

    /** The m image utils. */
    private ImagesUtils mImageUtils = new ImagesUtils();
    
    /**
     * Check and add image uber.
     *
     * @param listPaths the list paths
     * @param listFile the list file
     * @param directory the directory
     * @param m_width the m width
     * @param m_height the m height
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void checkAndAddImageUber(List<String> listPaths, File[] listFile, String directory, int m_width, int m_height) throws IOException {
        // Skips a path whose derived Uber file already exists. Otherwise it looks for the
        // accent-stripped name plus "_Uber" in the listing, ignoring case, and resizes the source
        // to the given width and height when it is absent. A source file that does not exist is
        // skipped.
        boolean found;
        for (String path : listPaths) {
            File fileuber = mFilerUtils.getFileFullPath(directory + File.separator + getNamePathUber(path));
            if (!fileuber.exists()) {
                File file = mFilerUtils.getFileFullPath(directory + File.separator + path);
                if (file.exists()) {
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String name = FilenameUtils.removeExtension(file.getName());
                    String name_image_without_accent = StringUtils.stripAccents(name);
                    String namePathresized = name_image_without_accent + "_Uber." + ext;
                    found = false;
                    for (File filelist : listFile) {
                        if (filelist.getName().equalsIgnoreCase(namePathresized)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        mImageUtils.resizeImageUber(file, m_width, m_height);
                    }
                }
            }
        }
    }

    /**
     * Gets the name path uber.
     *
     * @param path the path
     * @return the name path uber
     */
    private String getNamePathUber(String path) {
        // Builds the Uber file name: extension removed, accents stripped, "_Uber" added and the
        // extension put back. Example: "Crêpe.jpg" gives "Crepe_Uber.jpg". Null gives null. A name
        // without a dot reuses the whole name as extension, e.g. "photo" gives "photo_Uber.photo".
        String resizedPath = null;
        if (path != null) {
            String name = path.replaceFirst("[.][^.]+$", "");
            String name_image_without_accent = StringUtils.stripAccents(name);
            String ext = path.substring(path.lastIndexOf(".") + 1);
            resizedPath = name_image_without_accent + "_Uber." + ext;
        }
        return resizedPath;
    }
    
    /**
     * Gets the list paths.
     *
     * @param listFile the list file
     * @return the list paths
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public List<String> getListPaths(File[] listFile) throws IOException {
        // Lists the source logo names in a directory. Example: files "logo.png", "logo_256px.png"
        // and "intro.mp4" give ["logo.png"].
        List<String> Originepaths = new ArrayList<>();
        for (File filelist : listFile) {
            if (filelist.exists()) {
                String ext = filelist.getName().substring(filelist.getName().lastIndexOf(".") + 1);
                String name = FilenameUtils.removeExtension(filelist.getName());
                if (!name.endsWith(SIZE_256px) && !ext.equals("mp4")) {
                    Originepaths.add(name + "." + ext);
                }
            }
        }
        return Originepaths;
    }
  
    /**
     * Check and add image logo.
     *
     * @param listPaths the list paths
     * @param listFile the list file
     * @param directory the directory
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void checkAndAddImageLogo(List<String> listPaths, File[] listFile, String directory) throws IOException {
        // For each logo file that exists, each product suffix is looked up in the listing ignoring
        // case. Whenever one is absent the logo is resized with the fixed size "256".
        boolean found;
        for (String path : listPaths) {
            File file = mFilerUtils.getFileFullPath(directory + File.separator + path);
            if (file.exists()) {
                String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                String name = FilenameUtils.removeExtension(file.getName());
                for (String size : listsizes) {
                    String namePathresized = name + size + "." + ext;
                    // check if image resized exist
                    found = false;
                    for (File filelist : listFile) {
                        if (filelist.getName().equalsIgnoreCase(namePathresized)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        size.substring(1, size.length() - 2);
                        // createting resized images
                        imageutils.resizeImage(file, "256");
                    }
                }
            }
        }

    }

    /**
     * Sychronise items slave.
     */
    public void sychroniseItemsSlave() {
        // Runs a synchronisation on its own worker with the flags true, false, false; any failure
        // is only logged.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSynchroService = SynchroService.getInstance(null);
                    mSynchroService.synchronize(true, false, false);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
    
    /**
     * Gets the price product by type.
     *
     * @param product the product
     * @param typeOrder the type order
     * @param check_opening_mode the check opening mode
     * @return the price product by type
     */
    public double getPriceProductByType(ProductInfoExt product, String typeOrder, boolean check_opening_mode) {
        // Like getPriceProduct but with a size column for more order types. Uber Eats and
        // Deliveroo, under either spelling, read their own size columns; Just Eat, Smood and
        // unknown types read the base size price. Single-size products fall back to
        // getPriceByType, which applies an opening price on its own test even when
        // check_opening_mode is false.
        double price_product = 0.0;
        if (AppLocal.OPENING_MODE && product.getPrice_opening() != 0 && check_opening_mode) {
            System.out.println("+++++++++++++++++++++++ AppLocal.OPENING_MODE" + AppLocal.OPENING_MODE);
            price_product = product.getPrice_opening();
            System.out.println("+++++++++++++++++++++++ price_product+getPrice_opening" + price_product);
        } else if (product.isMany_size() && product.getListSizes().size() > 0 && product.getListSizes().get(0) != null) {
            if (product.isDifferent_price()) {
                if (typeOrder != null) {
                    switch (typeOrder) {
                        case "Sur Place":
                            price_product = product.getListSizes().get(0).getPrice_sp();
                            System.out.println("+++++++++++++++++++++++ price_product + SP" + price_product);
                            break;
                        case "A Emporter":
                            price_product = product.getListSizes().get(0).getPrice_emp();
                            break;
                        case "Drive":
                            price_product = product.getListSizes().get(0).getPrice_drive();
                            break;
                        case "BAR":
                            price_product = product.getListSizes().get(0).getPrice_bar();
                            break;
                        case "Delivero":
                            price_product = product.getListSizes().get(0).getPrice_delivero();
                            break;
                        case "Happy Hour":
                            price_product = product.getListSizes().get(0).getPrice_happy_hour();
                            break;
                        case "Terasse":
                            price_product = product.getListSizes().get(0).getPrice_terasse();
                            break;
                        case "Uber Eats":
                            price_product = product.getListSizes().get(0).getPrice_uber();
                            break;
                        case "Deliveroo":
                            price_product = product.getListSizes().get(0).getPrice_delivero();
                            break;
                        default:
                            price_product = product.getListSizes().get(0).getPrice();
                            break;
                    }
                }
            } else {
                price_product = product.getListSizes().get(0).getPrice();
            }
        } else {
            price_product = getPriceByType(product, typeOrder);
        }
        return price_product;
    }
    
    /**
     * Gets the additionnal products.
     *
     * @param typeOrder the type order
     * @return the additionnal products
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getAdditionnalProducts(String typeOrder) throws BasicException {
        // Loads sizes, prices, images, texts and nutrition values for each additional product, one
        // query each, then trims sizes.
        List<ProductInfoExt> products = dlItems.getAdditionnalProducts(typeOrder);
        for (ProductInfoExt product : products) {
            product.setListSizes(dlItems.getProductSizes(product.getID(), true));
            product.setPrices(dlItems.getProductPrices(product.getID(), true));
            List<ImageProduct> images = imageProductService.getImages(product.getID());
            product.setImages(images);
            List<MultiLanguageProduct> multiLanguageTexts = multiLanguageProductService.getMultiLanguageTexts(product.getID());
            product.setMultiLanguageTexts(multiLanguageTexts);
            NutritionalInfoProduct mNutritionals = mNutritionalService.getNutriByProduct(product.getID());
            product.setNutriValues(mNutritionals);
        }
        setSizes(products);
        return products;
    }
    
    /**
     * Gets the product prices.
     *
     * @param idProduct the id product
     * @param filter_by_tariff the filter by tariff
     * @return the product prices
     * @throws BasicException the basic exception
     */
    public List<ProductPriceInfo> getProductPrices(int idProduct, boolean filter_by_tariff) throws BasicException{
        return dlItems.getProductPrices(idProduct, true);
    }
    
    /**
     * Gets the product sizes.
     *
     * @param idProduct the id product
     * @param filter_by_tariff the filter by tariff
     * @return the product sizes
     * @throws BasicException the basic exception
     */
    public List<ProductSizeInfo> getProductSizes(int idProduct, boolean filter_by_tariff) throws BasicException{
        return dlItems.getProductSizes(idProduct, true);
    }
    
    /**
     * Synchronize tags.
     */
    public void synchronizeTags() {
        // Mirrors every tag from TagsService into the kitchen tag store; a null or empty list does
        // nothing.
        TagsService mTagsService = TagsService.getInstance();
        List<TagInfo> tags = mTagsService.getTags();
        if (tags != null && !tags.isEmpty()) {
            for (TagInfo tag : tags) {
                synchroniseTag(tag);
            }
        }
    }

    /**
     * Synchronise tag.
     *
     * @param tag the tag
     */
    public void synchroniseTag(TagInfo tag) {
        // Kitchen tags are matched by number. A match gets the current name even if the tag is
        // marked deleted. Without a match, a new kitchen tag is created only for tags that are not
        // deleted.
        if(mTagKitchenService == null){
            mTagKitchenService = TagKitchenService.getInstance();
        }
        if(mTagKitchenService != null){
            TagKitchenInfo mTagKitchenInfo = mTagKitchenService.findByNumber(tag.getNumber());
            if (mTagKitchenInfo != null) {
                mTagKitchenInfo.setName(tag.getName());
                mTagKitchenService.updateTag(mTagKitchenInfo);
            } else if (!tag.isDeleted()) {
                TagKitchenInfo newTagKitchenInfo = new TagKitchenInfo();
                newTagKitchenInfo.setName(tag.getName());
                newTagKitchenInfo.setNumber(tag.getNumber());
                mTagKitchenService.addTagKitchen(newTagKitchenInfo);
            }
        }
    }
    
    /**
     * Gets the id global prefix.
     *
     * @return the id global prefix
     */
    public String getIdGlobalPrefix() {
        // The global prefix is reset before the lookup, so a failure or a missing company leaves
        // it empty. Example: a company name "alpha beta gamma" yields the prefix "ABG".
        AppLocal.PREFIX_ID_GLOBAL = "";
        try {
            MarqueNFC marque  = MarqueNFC.fetchOrStore(dlSales);
            if (marque != null && marque.getCompany() != null && !marque.getCompany().isEmpty()) {
                String[] arrayCompany = marque.getCompany().split(" ");
                StringBuilder prefixBuilder = new StringBuilder();
                for (String companyText : arrayCompany) {
                    // consecutive or leading spaces give empty parts
                    if (!companyText.isEmpty()) {
                        prefixBuilder.append(companyText.substring(0, 1));
                    }
                }
                AppLocal.PREFIX_ID_GLOBAL = prefixBuilder.toString().toUpperCase();
            }
         } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return AppLocal.PREFIX_ID_GLOBAL;
    }
    
    /**
     * Gets the promotion products.
     *
     * @param promotion the promotion
     * @param type the type
     * @return the promotion products
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> getPromotionProducts(PromotionInfo promotion, String type) throws BasicException {
        // Sizes are trimmed before the size test, so a promotion tied to a size disabled in
        // settings excludes every product. A promotion without a size keeps all products. Kept
        // products also get their additional sales trimmed.
        List<ProductInfoExt> productsResult = new ArrayList<>();
        List<ProductInfoExt> products = dlItems.getPromotionProducts(promotion.getId(), type);
        setSizes(products);
        for (ProductInfoExt product : products) {
            boolean checkSize = false, sizeExist = false;
            if (promotion.getSize_product() != null && !promotion.getSize_product().isEmpty()) {
                checkSize = true;
                for (ProductSizeInfo size : product.getListSizes()) {
                    if (size.getName().equals(promotion.getSize_product())) {
                        sizeExist = true;
                        break;
                    }
                }
            }
            if (!checkSize || sizeExist) {
                if (product.getAdditional_sales() != null && !product.getAdditional_sales().isEmpty()) {
                    setSizes(product.getAdditional_sales());
                }
                productsResult.add(product);
            }
        }
        return productsResult;
    }

    /**
     * Gets the not removed categories.
     *
     * @return the not removed categories
     */
    public List<CategoryInfo> getNotRemovedCategories() {
        // Returns null on a DAO failure rather than an empty list, so callers must test for null.
        // The same holds for the other getNotRemoved methods and getCarteMenu.
        List<CategoryInfo> categories = new ArrayList<>();
        try {
            categories = AppLocal.dlItems.getCategories(true, true, false);
            return categories;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the not removed products.
     *
     * @return the not removed products
     */
    public static List<ProductInfoExt> getNotRemovedProducts() {
        // Static, so it reads AppLocal.dlItems directly and does not need an ItemService instance.
        List<ProductInfoExt> products = new ArrayList<>();
        try {
            products = AppLocal.dlItems.getAllItems(true, true);
            return products;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the not removed supplements.
     *
     * @return the not removed supplements
     */
    public static List<SupplementInfo> getNotRemovedSupplements() {
        List<SupplementInfo> supplements = new ArrayList<>();
        try {
            supplements = AppLocal.dlItems.getAllSupplements(true);
            return supplements;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the not removed cartes.
     *
     * @return the not removed cartes
     */
    public static List<CarteInfo> getNotRemovedCartes() {
        List<CarteInfo> cartes = new ArrayList<>();
        try {
            cartes = AppLocal.dlItems.getAllCartes(true);
            return cartes;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Gets the carte menu.
     *
     * @return the carte menu
     */
    public static List<CarteMenu> getCarteMenu() {
        try {
            List<CarteMenu> carteMenu = AppLocal.dlItems.getCarteMenus();
            return carteMenu;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Gets the not removed groups sub Supplements.
     *
     * @return the not removed groups sub Supplements
     */
    public static List<GroupSubSupplementInfo> getNotRemovedGroupsSubOptions() {
        List<GroupSubSupplementInfo> groupsSubOptions = new ArrayList<>();
        try {
            groupsSubOptions = AppLocal.dlItems.getAllGroupsSubSupplements(true);
            return groupsSubOptions;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Gets the promotions product.
     *
     * @return the promotions product
     */
    public static List<PromotionInfo> getNotRemovedPromotionsProduct() {
        List<PromotionInfo> promotions = new ArrayList<>();
        try {
            promotions = AppLocal.dlItems.getPromotions(false);
            return promotions;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Sets the id global items.
     */
    public void setIdGlobalItems() {
        // Copies each item's global id into its table. Products and supplement items use their PLU
        // columns; every other table uses ID_GLOBAL. Any exception stops the remaining writes and
        // is only logged.
        try {
            System.out.println("++++++++++++++ setIdGlobalItems start ******************* : " + new Date());
            List<ProductInfoExt> products = dlItems.getProductsWithoutFilter();
            List<CategoryInfo> categories = dlItems.getCategoriesWithoutFilter();
            List<SupplementInfo> supplements = dlItems.getSupplementsWithoutFilter();
            List<SupplementItemInfo> supplementsItems = dlItems.getSupplementItemsWithoutFilter();
            List<CarteInfo> cartes = dlItems.getCartesWithoutFilter();
            List<GroupSubSupplementInfo> groupSubSupplements = dlItems.getAllGroupsSubSupplementsWithoutFilter();
            List<PromotionInfo> promotions = dlItems.getPromotionsWithoutFilter();
            for (CategoryInfo category : categories) {
                dlItems.setIdGlobalItem(category.getID(), "CATEGORIES", "ID_GLOBAL", category.getId_global());
            }
            for (ProductInfoExt product : products) {
                dlItems.setIdGlobalItem(product.getID(), "PRODUCTS", "PRODUCT_PLU", product.getId_global());
            }
            for (SupplementInfo supplement : supplements) {
                dlItems.setIdGlobalItem(supplement.getiD(), "SUPPLEMENT", "ID_GLOBAL", supplement.getId_global());
            }
            for (SupplementItemInfo supplementItem : supplementsItems) {
                dlItems.setIdGlobalItem(supplementItem.getiD(), "SUPPLEMENT_ITEM", "ITEM_PLU", supplementItem.getId_global());
            }
            for (CarteInfo carteInfo : cartes) {
                dlItems.setIdGlobalItem(carteInfo.getId(), "CARTE", "ID_GLOBAL", carteInfo.getId_global());
            }
            for (GroupSubSupplementInfo groupSubSupplement : groupSubSupplements) {
                dlItems.setIdGlobalItem(groupSubSupplement.getId(), "GROUPE_SUB_SUPPLEMENTS", "ID_GLOBAL", groupSubSupplement.getId_global());
            }
            for (PromotionInfo promotion : promotions) {
                dlItems.setIdGlobalItem(promotion.getId(), "PROMOTIONS", "ID_GLOBAL", promotion.getId_global());
            }
            System.out.println("++++++++++++++ setIdGlobalItems end ******************* : " + new Date());
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sychronise items and images.
     */
    public void sychroniseItemsAndImages() {
        // Like sychroniseItems but also sends images. In kitchen-composite mode it finishes by
        // mirroring tags to the kitchen.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSynchroService = SynchroService.getInstance(null);
                    mSynchroService.sendItemsAndImages();
                    uploadItems(true);
                    uploadItemsUberEats(true);
                    if(AppLocal.KITCHEN_COMPOSITE) {
                    	synchronizeTags();
                    }
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
    
    /**
     * Check if later items exist.
     *
     * @param ticket the ticket
     * @return true, if successful
     * @throws BasicException the basic exception
     */
    public boolean checkIfLaterItemsExist(TicketInfo ticket) throws BasicException {
        // Scans every line without stopping early, because each option tied to a later-served sub
        // product is also marked with option_later. A sub-product id of 0 means no sub product and
        // costs no query.
        boolean items_later_exist = false;
        for (TicketLineInfo line : ticket.getLines()) {
            if (line.isProduct_later()) {
                items_later_exist = true;
            }
            for (OptionItemOrder supplement : line.getListSupplements()) {
                if (supplement.getId_sub_product() != 0) {
                    ProductInfoExt subProduct = dlItems.getProductInfoById(supplement.getId_sub_product());
                    if (subProduct != null && subProduct.isLater()) {
                        supplement.setOption_later(true);
                        items_later_exist = true;
                    }
                }
            }
        }
        return items_later_exist;
    }

    /**
     * Sets the sold out ingredient.
     *
     * @param ingredient_id the ingredient id
     * @param sold_out the sold out
     * @return the affected products
     */
    public List<ProductInfoExt> setSoldOutIngredient(int ingredient_id, boolean sold_out) {
        // Marks the ingredient, then cascades to the products using it. Returns those products
        // followed by their parent products; a DAO failure returns what was collected.
        List<ProductInfoExt> products = new ArrayList<>();
        try {
            dlItems.setSoldOutIngredient(ingredient_id, sold_out);
            if (sold_out) {
                //update products which linked to this ingredient
                List<ProductInfoExt> productSoldOut = setSoldOutProductsByIngredient(ingredient_id);
                products.addAll(productSoldOut);
            } else {
                //update products which linked to this ingredient
                List<ProductInfoExt> productsVisible = setVisibleProductsByIngredient(ingredient_id);
                products.addAll(productsVisible);
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return products;
    }
    
    /**
     * Change status ingredient.
     *
     * @param ingredient_id the ingredient id
     * @param hidden the hidden
     * @param id_global the id global
     * @throws BasicException the basic exception
     */
    public void changeStatusIngredient(int ingredient_id, boolean hidden,
            String id_global) throws BasicException {
        // The ingredient's state is stored through the hidden column, then the global flag is
        // raised and "reload" fired.
        dlItems.updateStatusIngredient(ingredient_id, hidden, id_global);
        AppLocal.product_management = true;
        support.firePropertyChange("reload", null, null);
    }
    
    
    /**
     * Sychronise ingredient.
     *
     * @param ingredient the ingredient
     * @param synchronise_local the synchronise local
     * @param upload_online the upload online
     */
    public void sychroniseIngredient(SupplementItemInfo ingredient, boolean synchronise_local, boolean upload_online) {
        // Unlike products and options, an ingredient change triggers no platform update; only the
        // local sync and the online carte upload run.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (synchronise_local){
                        mSynchroService = SynchroService.getInstance(null);
                        mSynchroService.sendStatuIngredient(ingredient);
                    }
                    uploadItems(upload_online);
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
   
    /**
     * Sets the sold out products by ingredient.
     *
     * @param ingredient_id the ingredient id
     * @return the product
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> setSoldOutProductsByIngredient(int ingredient_id) throws BasicException {
        //get products by ingredient
        List<ProductInfoExt> productsByIngredient = dlItems.getProductsByIngredients(ingredient_id);
        List<ProductInfoExt> productsBySubProducts = new ArrayList<>();
        // Each product using the ingredient goes through setSoldOutAndHidden, which also cascades
        // to its parent products. In memory all four flags are set. The returned list holds the
        // direct products then the cascaded ones, so a product reached both ways appears twice.
        for (ProductInfoExt product : productsByIngredient) {
            //update status SoldOut/hidden_borne/hidden_online of product
             List<ProductInfoExt> productsBySubProduct = setSoldOutAndHidden(product.getID(), true);
             productsBySubProducts.addAll(productsBySubProduct);
             product.setSold_out(true);
             product.setHidden_borne(true);
             product.setHidden_online(true);
             product.setHidden_platform(true);
        }
        productsByIngredient.addAll(productsBySubProducts);
        return productsByIngredient;
    }

    /**
     * Sets the visible products by ingredient.
     *
     * @param ingredient_id the ingredient id
     * @return the product
     * @throws BasicException the basic exception
     */
    public List<ProductInfoExt> setVisibleProductsByIngredient(int ingredient_id) throws BasicException {
        //get products by ingredient
        List<ProductInfoExt> productsByIngredient = dlItems.getSoldOutProductsByIngredients(ingredient_id);
        List<ProductInfoExt> productsBySubProducts = new ArrayList<>();
        // Only products currently sold out because of this ingredient are restored, each with the
        // same cascade to parent products as in the sold-out direction.
        for (ProductInfoExt product : productsByIngredient) {
            //update status SoldOut/hidden_borne/hidden_online of product
             List<ProductInfoExt> productsBySubProduct = setSoldOutAndHidden(product.getID(), false);
             productsBySubProducts.addAll(productsBySubProduct);
             product.setSold_out(false);
             product.setHidden_borne(false);
             product.setHidden_online(false);
             product.setHidden_platform(false);
        }
        productsByIngredient.addAll(productsBySubProducts);
        return productsByIngredient;
    }

    /**
     * Sets the sold out products.
     *
     * @param product_id the product id
     * @return the product
     * @throws BasicException the basic exception
     */
    private List<ProductInfoExt> setSoldOutProducts(int product_id) throws BasicException {
        // The database marks each parent sold out and hidden, but in memory only the sold-out flag
        // is set on the returned objects.
        List<ProductInfoExt> products = dlItems.getSuperProducts(product_id);
        for (ProductInfoExt product : products) {
            product.setSold_out(true);
            dlItems.setSoldOutAndHidden(product.getID(), true);
        }
        return products;
    }

    /**
     * Sets the visible products by sub product.
     *
     * @param id_sub_product the id sub product
     * @return the product
     * @throws BasicException the basic exception
     */
    private List<ProductInfoExt> setVisibleProductsBySubProduct(int id_sub_product) throws BasicException {
        // Only parents currently sold out are restored, and all four flags are cleared in memory
        // to match the database write.
        List<ProductInfoExt> products = dlItems.getSuperProductsSoldOut(id_sub_product);
        for (ProductInfoExt product : products) {
            dlItems.setSoldOutAndHidden(product.getID(), false);
            product.setSold_out(false);
            product.setHidden_borne(false);
            product.setHidden_online(false);
            product.setHidden_platform(false);
        }
        return products;
    }
    
    /**
     * Synchronize items.
     *
     * @param products the products
     * @param ingredients the ingredients
     * @param options the options
     */
    public void synchronizeItems(List<ProductInfoExt> products,
            List<SupplementItemInfo> ingredients,
            List<SupplementItemInfo> options){        
        // Runs on a plain new thread. Statuses go to the sync service, then the online carte
        // upload, the Uber Eats upload without the image check, and the Deliveroo availability
        // update. An IOException stops the later steps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mSynchroService = SynchroService.getInstance(null);
                    List<StatusItem> statusItems = getListStatusItems(products, ingredients, options);
                    mSynchroService.sendStatusItems(statusItems);
                    uploadItems(true);
                    uploadItemsUberEats(false);
                    setStatusItemsDeleviroo(products, options);
                } catch (IOException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }).start();
    }
    
    /**
     * Gets the list status items.
     *
     * @param products the products
     * @param ingredients the ingredients
     * @param options the options
     * @return the list status items
     */
    private List<StatusItem> getListStatusItems(List<ProductInfoExt> products,
            List<SupplementItemInfo> ingredients,
            List<SupplementItemInfo> options) {
        // Products come first, then ingredients, then options. Only products carry a real
        // temporary sold-out flag; ingredients and options always send false.
        List<StatusItem> statusItems = new ArrayList<>();
        for (ProductInfoExt product : products) {
            statusItems.add(new StatusItem(product.getID(), STR_PRODUCT, product.isSold_out(), product.isSold_out_temporary(), product.getId_global()));
        }
        for (SupplementItemInfo ingredient : ingredients) {
            statusItems.add(new StatusItem(ingredient.getiD(), STR_INGREDIENT, ingredient.isSold_out(), false, ingredient.getId_global()));
        }
        for (SupplementItemInfo option : options) {
            statusItems.add(new StatusItem(option.getiD(), STR_OPTION, option.isSold_out(), false, option.getId_global()));
        }
        return statusItems;
    }

    /**
     * Gets the json unavailabilities.
     *
     * @param products the products
     * @param options the options
     * @return the json unavailabilities
     */
    private JSONArray getJsonUnavailabilities(List<ProductInfoExt> products,
            List<SupplementItemInfo> options) {
        // Each item id is the new-style prefix plus the global id when one is set, otherwise the
        // old prefix plus the local id. Only ids present in AppLocal.LIST_ITEMS_DELIVEROO are
        // sent, each as available or unavailable from its sold-out flag.
        JSONArray itemUnavailabilities = new JSONArray();
        for (ProductInfoExt product : products) {
            String id_product = product.getId_global() != null && !product.getId_global().isEmpty() ? AppLocal.PREFIX_PRODUCT_NEW + product.getId_global() : AppLocal.PREFIX_PRODUCT  + product.getID();
            if(AppLocal.LIST_ITEMS_DELIVEROO != null && AppLocal.LIST_ITEMS_DELIVEROO.contains(id_product)){
                String status = product.isSold_out() ? "unavailable" : "available";
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("item_id", id_product);
                jsonItem.put("status", status);
                itemUnavailabilities.put(jsonItem);
            }
        }
        for (SupplementItemInfo option : options) {
            String id_option = option.getId_global() != null && !option.getId_global().isEmpty() ? AppLocal.PREFIX_OPTION_NEW + option.getId_global() : AppLocal.PREFIX_OPTION  + option.getiD();
            if(AppLocal.LIST_ITEMS_DELIVEROO != null && AppLocal.LIST_ITEMS_DELIVEROO.contains(id_option)){
                String status = option.isSold_out() ? "unavailable" : "available";
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("item_id", id_option);
                jsonItem.put("status", status);
                itemUnavailabilities.put(jsonItem);
            }
        }
        return itemUnavailabilities;
    }
    
    /**
     * Queued only when the Deliveroo module is on. The menu is fetched before the unavailability
     * list is built and sent, and any failure is only logged.
     */
    public void setStatusItemsDeleviroo(List<ProductInfoExt> products, List<SupplementItemInfo> options) {
        if(AppLocal.MODULE_DELIVERO){
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDeliveroService == null) {
                            mDeliveroService = DeliveroService.getInstance();
                        }   mDeliveroService.getMenu();
                        JSONArray itemUnavailabilities = getJsonUnavailabilities(products, options);
                        mDeliveroService.setItemsUnavailabilities(itemUnavailabilities);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        
        }
    }
  
    /**
     * Change status items.
     *
     * @param statusItems the status items
     * @throws BasicException the basic exception
     */
    public void changeStatusItems(List<StatusItem> statusItems) throws BasicException {
       // Null entries and entries without a type are skipped, and unknown types are ignored. For
       // ingredients the sold-out value goes into the hidden column. One "reload" event fires
       // after the loop, even for an empty list.
       for (StatusItem statusItem : statusItems) {
           System.out.println("statusItem : " + statusItem);
           if (statusItem != null && statusItem.getType_item() != null) {
            switch (statusItem.getType_item()) {
                case STR_PRODUCT:
                    dlItems.setSoldOutProductVyIdGlobal(statusItem.getId_item(), statusItem.isSold_out(), statusItem.getId_global());
                    break;
                case STR_OPTION:
                    dlItems.setSoldOutOptionByIdGlobal(statusItem.getId_item(), statusItem.isSold_out(), statusItem.getId_global());
                    break;
                case STR_INGREDIENT:
                    dlItems.updateStatusIngredient(statusItem.getId_item(), statusItem.isSold_out(), statusItem.getId_global());
                    break;
                default:
                    break;
            }
           }
       }
       AppLocal.product_management = true;
       support.firePropertyChange("reload", null, null);
    }
    
    /**
     * Update product by language.
     *
     * @param product the product
     */
    public void updateProductByLanguage(ProductInfoExt product) {
        // Saves the product's name and both descriptions for the current app language; nothing is
        // saved when no language is set. The other update methods below follow the same rule for
        // their item types.
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguageProductService.setMultiLanguageProduct(product.getName(), product.getDescription(), product.getDescription_uberEat(), product.getID(), AppLocal.APP_LANGUAGE);
        }
    }
    
    /**
     * Update name category by language.
     *
     * @param category the category
     */
    public void updateNameCategoryByLanguage(CategoryInfo category) {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguageCategoryService.setMultiLanguageCategory(category.getName(), category.getID(), AppLocal.APP_LANGUAGE);
        }
    }

    /**
     * Update name supplement by language.
     *
     * @param supplement the supplement
     */
    public void updateNameSupplementByLanguage(SupplementInfo supplement) {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguageSupplementService.setMultiLanguageSupplement(supplement.getName(), supplement.getiD(), AppLocal.APP_LANGUAGE);
        }
    }
    
    /**
     * Update name supplement item by language.
     *
     * @param supplementItem the supplement item
     */
    public void updateNameSupplementItemByLanguage(SupplementItemInfo supplementItem) {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguageSupplementItemService.setMultiLanguageSupplementItem(supplementItem.getName(), supplementItem.getiD(), AppLocal.APP_LANGUAGE);
        }
    }
    
    /**
     * Update promotion by language.
     *
     * @param promotionInfo the promotion info
     */
    public void updatePromotionByLanguage(PromotionInfo promotionInfo) {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguagePromotionService.setMultiLanguagePromotion(promotionInfo.getName_promotion(), promotionInfo.getDescription(), promotionInfo.getText_promo(), promotionInfo.getId(), AppLocal.APP_LANGUAGE);
        }
    }
    
    /**
     * Update carte by language.
     *
     * @param carteInfo the carte info
     */
    public void updateCarteByLanguage(CarteInfo carteInfo) {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguageCarteService.setMultiLanguageCarte(carteInfo.getName(), carteInfo.getId(), AppLocal.APP_LANGUAGE);
        }
    }
    
    /**
     * Update GSS by language.
     *
     * @param groupSubSupplementInfo the group sub supplement info
     */
    public void updateGSSByLanguage(GroupSubSupplementInfo groupSubSupplementInfo) {
        if (AppLocal.APP_LANGUAGE != null && !AppLocal.APP_LANGUAGE.isEmpty()) {
            multiLanguageGSSService.setMultiLanguageGSS(groupSubSupplementInfo.getName_group(), groupSubSupplementInfo.getTitle_group(), groupSubSupplementInfo.getId(), AppLocal.APP_LANGUAGE);
        }
    }
    
    /**
     * Sets the sold out option.
     *
     * @param option_id the option id
     * @param sold_out the sold out
     */
    public void setSoldOutOption(int option_id, boolean sold_out) {
        try {
            dlItems.setSoldOutOption(option_id, sold_out);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    
    /**
     * Sets the sold out.
     *
     * @param product_id the product id
     * @param sold_out the sold out
     * @return the list
     */
    public List<ProductInfoExt> setSoldOut(int product_id, boolean sold_out) {
        // Same cascade as setSoldOutAndHidden, but the product itself is written through the DAO's
        // plain sold-out setter.
        List<ProductInfoExt> products = new ArrayList<>();
        try {
            dlItems.setSoldOut(product_id, sold_out);
            if (sold_out) {
                //update sell products linked to this product
                List<ProductInfoExt> productToSetSoldOut = setSoldOutProducts(product_id);
                products.addAll(productToSetSoldOut);
            } else {
                //update sell products linked to this product
                List<ProductInfoExt> productToSetVisible = setVisibleProductsBySubProduct(product_id);
                products.addAll(productToSetVisible);
            }

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return products;
    }
    
    /**
     * Calculate night tariff price.
     *
     * @param price the price
     * @return the double
     */
    public double calculateNightTariffPrice(double price) {
        // Both night hours must be set; DateUtils decides whether now falls between them. Example:
        // price 10 with 15 percent gives 10 + 1.5 = 11.5. A percentage of 0 returns the price
        // unchanged.
        if (AppLocal.HOUR_START_NIGHT_TARIFF != null && !AppLocal.HOUR_START_NIGHT_TARIFF.isEmpty()
                && AppLocal.HOUR_END_NIGHT_TARIFF != null && !AppLocal.HOUR_END_NIGHT_TARIFF.isEmpty()) {
            if (DateUtils.isCurrentTimeBetween(AppLocal.HOUR_START_NIGHT_TARIFF, AppLocal.HOUR_END_NIGHT_TARIFF)) {
                if (AppLocal.PERCENTAGE_NIGHT_TARIFF != 0) {
                    return price + (((price * AppLocal.PERCENTAGE_NIGHT_TARIFF) / 100.0));
                }
            }
        }
        return price;
    }

}
