/*
 * Finds products, categories, taxes, options and groups of options by id, first in a
 * SharedMemoryCache and otherwise in the database. Each kind is kept in its own cache region,
 * named by the constants below, so equal ids of different kinds never clash. A value found in the
 * database is put into the cache so that later lookups skip the database. Only the product lookup
 * lets its BasicException reach the caller; the others log the error and return null.
 */
package fr.brivevio.dorreria.cache;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.LogToFile;

/**
 * Lookups by id through the SharedMemoryCache: an object already kept is returned as it is,
 * otherwise it is read from the database and kept. Null when the database has none or cannot be
 * read.
 */
public class CacheFinder {

    /**
     * Region names in the cache; the same id in two regions names two unrelated objects.
     */
    public static final String PRODUCTS = "products";
    public static final String CATEGORIES = "categories";
    public static final String TAXES = "taxes";
    public static final String OPTIONS = "options";
    public static final String SUPPLEMENT_PRODUCTS = "supplementProducts";

    private CacheFinder() {
    }

    /**
     * Unlike the other lookups, a database error is thrown to the caller here and nothing is
     * cached.
     */
    public static ProductInfoExt findProductInfoById(SharedMemoryCache cache, DataLogicSales dlSales, int id) throws BasicException {
        ProductInfoExt product = cache.get(PRODUCTS, id);
        if (product == null) {
            product = dlSales.getProductInfoById(id);
            // The value is put even when the database returned null; a null from the cache always
            // leads to a new database read.
            cache.put(PRODUCTS, id, product);
        }
        return product;
    }

    public static CategoryInfo findCategoryInfoById(SharedMemoryCache cache, DataLogicSales dlSales, int id) {
        CategoryInfo category = cache.get(CATEGORIES, id);
        if (category == null) {
            try {
                // The database lookup takes the id as a string, so for example 12 becomes "12".
                category = dlSales.getCategoryInfo(String.valueOf(id));
                cache.put(CATEGORIES, id, category);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return category;
    }

    public static TaxInfo findTaxInfoById(SharedMemoryCache cache, DataLogicSales dlSales, String id) {
        // Taxes are keyed by a string id, unlike the int ids of the other regions.
        TaxInfo tax = cache.get(TAXES, id);
        if (tax == null) {
            try {
                tax = dlSales.getTaxById(id);
                cache.put(TAXES, id, tax);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return tax;
    }

    /**
     * An option (supplement item) with its full information.
     */
    public static SupplementItemInfo findOptionById(SharedMemoryCache cache, DataLogicItems dlItems, int id) {
        SupplementItemInfo option = cache.get(OPTIONS, id);
        if (option == null) {
            try {
                // Reads the option's full information, so this region holds the full form of
                // options.
                option = dlItems.getFullInfoSupplementById(id);
                cache.put(OPTIONS, id, option);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return option;
    }

    /**
     * A group of options (supplement) of a product.
     */
    public static SupplementProduct findSupplementProductById(SharedMemoryCache cache, DataLogicItems dlItems, int id) {
        SupplementProduct supplement = cache.get(SUPPLEMENT_PRODUCTS, id);
        if (supplement == null) {
            try {
                // On failure nothing is cached and null is returned, so the next call reads the
                // database again.
                supplement = dlItems.getSupplementByID(id);
                cache.put(SUPPLEMENT_PRODUCTS, id, supplement);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return supplement;
    }
}
