package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.ProdustIngredientRelation;
import com.telvozo.beans.ProductSupplementsRelation;
import com.telvozo.beans.CarteMenu;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadString;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import fr.brivevio.dorreria.services.NutritionalService;
import fr.brivevio.dorreria.services.MultiLanguageProductService;
import fr.brivevio.dorreria.services.ImageProductService;
import fr.brivevio.dorreria.services.AllergeneService;
import fr.brivevio.dorreria.dao.entities.Allergene;
import com.telvozo.pos.ticket.SupplementPriceInfo;
import com.telvozo.pos.ticket.ShiftProduct;
import com.telvozo.pos.ticket.ShiftCategory;
import com.telvozo.pos.ticket.CategoryDayAvailable;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CarteItemInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ItemIngredientInfo;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductDayOn;
import com.telvozo.pos.ticket.ProductPriceInfo;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.ScreenProduct;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.norm.beans.Line;
import fr.brivevio.norm.beans.LineFacture;
import fr.brivevio.norm.beans.LineNote;
import fr.brivevio.norm.beans.RecapGeneralFacture;
import fr.brivevio.norm.beans.RecapGeneralNote;
import fr.brivevio.norm.beans.RecapTaxFacture;
import fr.brivevio.norm.beans.RecapTaxNote;
import fr.brivevio.norm.beans.TicketPayementNorm;
import fr.brivevio.norm.beans.TotalTax;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.LogPanier;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.Datas;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access of the catalogue as the sale screens read and change it: products, categories,
 * option groups of a product and their items, ingredients, tables, zones, taxes and the
 * sold-out states. It shares the column lists of DataLogicSales, so that every product,
 * category and option is read the same way.
 */
public class DataLogicItems extends BeanFactoryDataSingle {

    protected Session s;
    private DataLogicSales sales;
    /** The fiscal periods (GRAND_TOTAL_PERIODE) are read through DataLogicOrder, made on first use. */
    private DataLogicOrder m_dlOrder;

    public DataLogicItems() {
        sales = new DataLogicSales();
    }

    @Override
    public void init(Session s) {
        this.s = s;
        sales.init(s);
        sales.setDlItems(this);
    }

    // ------------------------------------------------------------------ products and categories

    public ProductInfoExt getProductInfoById(int id) throws BasicException {
        return sales.getProductInfoById(id);
    }

    public CategoryInfo getCategoryInfo(String id) throws BasicException {
        return sales.getCategoryInfo(id);
    }

    /**
     * The categories; not_removed leaves out removed ones, visible_only those hidden on the
     * register, top_only those that have a parent.
     */
    public List<CategoryInfo> getCategories(boolean not_removed, boolean visible_only, boolean top_only) throws BasicException {
        StringBuilder where = new StringBuilder("WHERE 1 = 1 ");
        if (not_removed) {
            where.append("AND C.REMOVED = 0 AND C.REMOVED_BY_ADMIN = 0 ");
        }
        if (visible_only) {
            where.append("AND C.HIDDEN = 0 AND C.HIDDEN_CAISSE = 0 ");
        }
        if (top_only) {
            where.append("AND (C.PARENTID IS NULL OR C.PARENTID = -1 OR C.PARENTID = 0) ");
        }
        return new PreparedSentence(s, sales.requestCategory + where + "ORDER BY C.ORDER_CATEGORY, C.NAME", null,
                CategoryInfo.getSerializerRead()).list();
    }

    /**
     * The products of a category; not_removed, visible_only (not hidden on the register),
     * available_only (not sold out), with_menu (menus too, else single products only).
     */
    public List<ProductInfoExt> getProducts(int id_category, boolean not_removed, boolean visible_only, boolean available_only, boolean with_menu) throws BasicException {
        StringBuilder where = new StringBuilder("WHERE P.CATEGORY = ? ");
        if (not_removed) {
            where.append("AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 ");
        }
        if (visible_only) {
            where.append("AND P.HIDDEN = 0 AND P.HIDDEN_CAISSE = 0 ");
        }
        if (available_only) {
            where.append("AND P.SOLD_OUT = 0 ");
        }
        if (!with_menu) {
            where.append("AND P.MENU = 0 ");
        }
        return new PreparedSentence(s, sales.requestProducts + where + "ORDER BY P.ORDER_ITEM, P.NAME", SerializerWriteInteger.INSTANCE,
                ProductInfoExt.getSerializerRead()).list(id_category);
    }

    /** The sub-products that a product is made of. */
    public List<ProductInfoExt> getSubProducts(int id_product, boolean with_removed) throws BasicException {
        return sales.getSubProducts(id_product, with_removed);
    }

    /** The products that have the given ingredient. */
    public List<ProductInfoExt> getProductsByIngredients(int id_ingredient) throws BasicException {
        return new PreparedSentence(s, sales.requestProducts + "JOIN ITEM_INGREDIENTS I ON I.ID_ITEM = P.ID WHERE I.ID_SUPPLEMENT_ITEM = ? "
                + "AND P.REMOVED = 0 ORDER BY P.NAME", SerializerWriteInteger.INSTANCE, ProductInfoExt.getSerializerRead()).list(id_ingredient);
    }

    /** Marks a product sold out or available again. */
    public void updateStatusSoldOutProduct(final Integer id_product, final boolean sold_out) throws BasicException {
        new PreparedSentence(s, "UPDATE PRODUCTS SET SOLD_OUT = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, sold_out ? 1 : 0);
                setInt(2, id_product);
            }
        });
    }

    public void updateStatusSoldOutProductById(Integer id_product, boolean sold_out) throws BasicException {
        updateStatusSoldOutProduct(id_product, sold_out);
    }

    // ------------------------------------------------------------------ options and ingredients

    private static final String REQUEST_SUPPLEMENT_PRODUCT = "SELECT G.ID, G.NAME, L.HAS_OPTIONS, L.MIN_OPTIONS, L.MAX_OPTIONS, "
            + "G.IS_INGREDIENT, G.ISBOLD, G.COLOR, G.NUMBER_CLICK, G.PATH, G.ORDER_NAME, L.FREE_ABLE, L.SEPARATE, G.MULTIPLE_CATEGORY, "
            + "G.DISPLAY_FREE, G.PRINTER, G.SHIFT_OPTION, G.DISPLAY_SCREEN_SORTI, L.OPTION_FREE, G.NO_PRINTABLE, "
            + "L.OPTION_FREE_SIZE2, L.MIN_OPTIONS_SIZE2, L.MAX_OPTIONS_SIZE2, L.OPTION_FREE_SIZE3, L.MIN_OPTIONS_SIZE3, L.MAX_OPTIONS_SIZE3, "
            + "L.OPTION_FREE_SIZE4, L.MIN_OPTIONS_SIZE4, L.MAX_OPTIONS_SIZE4, L.OPTION_FREE_SIZE5, L.MIN_OPTIONS_SIZE5, L.MAX_OPTIONS_SIZE5, "
            + "L.OPTION_FREE_SIZE6, L.MIN_OPTIONS_SIZE6, L.MAX_OPTIONS_SIZE6, L.MANY_SIZE, G.SUPPLEMENT_UBEREAT "
            + "FROM ITEM_SUPPLEMENTS L JOIN SUPPLEMENT G ON L.ID_SUPPLEMENT = G.ID ";

    /** The option groups of a product, in their order (ITEM_SUPPLEMENTS). */
    public List<SupplementProduct> getSupplementsByProduct(int id_product, boolean with_removed) throws BasicException {
        return getSupplementsByProduct(id_product, with_removed, false);
    }

    /**
     * The option groups of a product, in their order; with_removed keeps the removed groups,
     * ingredients_too keeps the groups that are ingredient lists.
     */
    public List<SupplementProduct> getSupplementsByProduct(int id_product, boolean with_removed, boolean ingredients_too) throws BasicException {
        String filter = (with_removed ? "" : "AND G.REMOVED = 0 AND G.REMOVED_BY_ADMIN = 0 ") + (ingredients_too ? "" : "AND G.IS_INGREDIENT = 0 ");
        return new PreparedSentence(s, REQUEST_SUPPLEMENT_PRODUCT + "WHERE L.ID_ITEM = ? " + filter + "ORDER BY L.ORDER_SUPPLEMENT, G.ORDER_SUPPLEMENT, G.ID",
                SerializerWriteInteger.INSTANCE, SupplementProduct.getSerializerRead()).list(id_product);
    }

    /** The items of an option group in their order; available_only leaves out removed and sold-out ones. */
    public List<SupplementItemInfo> getSuppelementsItem(int id_supplement, boolean available_only) throws BasicException {
        return getSuppelementsItem(id_supplement, available_only, false);
    }

    public List<SupplementItemInfo> getSuppelementsItem(int id_supplement, boolean available_only, boolean hidden_too) throws BasicException {
        String filter = (available_only ? "AND S.REMOVED = 0 AND S.REMOVED_BY_ADMIN = 0 AND S.SOLD_OUT = 0 " : "") + (hidden_too ? "" : "AND S.HIDDEN = 0 ");
        return new PreparedSentence(s, sales.requestSuppItem + "WHERE S.ID_SUPPLEMENT = ? " + filter + "ORDER BY S.ORDER_ITEM, S.NAME",
                SerializerWriteInteger.INSTANCE, SupplementItemInfo.getSerializerRead()).list(id_supplement);
    }

    /** The available items of an option group, by name. */
    public List<SupplementItemInfo> getSuppelementsItemOrderAlpha(int id_supplement) throws BasicException {
        return new PreparedSentence(s, sales.requestSuppItem + "WHERE S.ID_SUPPLEMENT = ? AND S.REMOVED = 0 AND S.REMOVED_BY_ADMIN = 0 "
                + "AND S.SOLD_OUT = 0 AND S.HIDDEN = 0 ORDER BY S.NAME", SerializerWriteInteger.INSTANCE, SupplementItemInfo.getSerializerRead()).list(id_supplement);
    }

    /** The ingredients of a product as ITEM_INGREDIENTS links them. */
    public List<ItemIngredientInfo> getItemsIngredients(int id_product) throws BasicException {
        return sales.getItemsIngredients(id_product);
    }

    /** Every ingredient (the items of the ingredient groups), by name. */
    public List<SupplementItemInfo> getAllIngredients() throws BasicException {
        return new PreparedSentence(s, sales.requestSuppItem + "JOIN SUPPLEMENT G ON S.ID_SUPPLEMENT = G.ID WHERE G.IS_INGREDIENT = 1 "
                + "AND S.REMOVED = 0 ORDER BY S.NAME", null, SupplementItemInfo.getSerializerRead()).list();
    }

    /**
     * Name and group of an option item: keys "name", "category_id" and "category_name" (the name
     * of its group), or null when there is no such item.
     */
    public Map<String, Object> getOptionInfoById(int id_option) throws BasicException {
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT S.NAME, G.ID, G.NAME FROM SUPPLEMENT_ITEM S LEFT OUTER JOIN SUPPLEMENT G "
                + "ON S.ID_SUPPLEMENT = G.ID WHERE S.ID = ?", SerializerWriteInteger.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.INT, Datas.STRING})).find(id_option);
        if (row == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("name", row[0]);
        info.put("category_id", row[1]);
        info.put("category_name", row[2]);
        return info;
    }

    // ------------------------------------------------------------------ tables, zones, taxes, company

    private static final String REQUEST_TABLE = "SELECT ID, NUMBER, TYPE, NUMBER_PERSON, X, Y, AVAILABLE, SALLE FROM TABLES ";

    /** The table of the given number (the number shown on it). */
    public TableInfo getTableByName(int number) throws BasicException {
        return (TableInfo) new PreparedSentence(s, REQUEST_TABLE + "WHERE NUMBER = ?", SerializerWriteInteger.INSTANCE, TableInfo.getSerializerRead()).find(number);
    }

    public TableInfo getTableById(int id) throws BasicException {
        return (TableInfo) new PreparedSentence(s, REQUEST_TABLE + "WHERE ID = ?", SerializerWriteInteger.INSTANCE, TableInfo.getSerializerRead()).find(id);
    }

    public ZoneInfo getZoneInfoById(Integer id) throws BasicException {
        return id == null ? null : sales.getZoneInfoById(id);
    }

    public TaxInfo getTaxById(String id) throws BasicException {
        return sales.getTaxById(id);
    }

    public MarqueNFC getMarqueNF() throws BasicException {
        return sales.getMarqueNF();
    }

    /** True while no register session was ever closed (the first day of use). */
    public boolean isFirstDay() {
        try {
            Object[] row = (Object[]) new PreparedSentence(s, "SELECT COUNT(ID) FROM CAISSE_Z", null,
                    new SerializerReadBasic(new Datas[]{Datas.INT})).find();
            return row == null || row[0] == null || (Integer) row[0] == 0;
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * The id of this store's account at the Keen IO statistics service (SETTINGS row
     * "keenio_user_id"); null when the store has none.
     */
    public String getUserKeenIo() throws BasicException {
        return (String) new PreparedSentence(s,
                "SELECT SETTING_VALUE FROM SETTINGS WHERE SETTING_NAME = ? FETCH FIRST 1 ROWS ONLY",
                SerializerWriteString.INSTANCE, com.telvozo.data.loader.SerializerReadString.INSTANCE)
                .find("keenio_user_id");
    }

    /** Sets the back-office id of a row of the given table (its ID_GLOBAL-like column). */
    public void setIdGlobalItem(int id, String table, String column, String id_global) throws BasicException {
        sales.setIdGlobalItem(id, table, column, id_global);
    }

    // ------------------------------------------------------------------ catalogue of the screens (register, kiosk, platforms)

    /** Products that are neither removed nor hidden. */
    private static final String ACTIVE_PRODUCT = "P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 AND P.HIDDEN = 0 ";
    /** Products shown on the kiosk: active, not hidden on it, not sold out for the day. */
    private static final String BORNE_PRODUCT = ACTIVE_PRODUCT + "AND P.HIDDEN_BORNE = 0 AND P.HIDDEN_BORNE_TEMPORARY = 0 ";

    /**
     * The condition that keeps the products sold for a kind of order ("Sur Place", "A Emporter",
     * "En Livraison"); any other kind (platforms, drive) keeps every product.
     */
    private static String typeOrderFilter(String type) {
        if ("Sur Place".equals(type)) {
            return "AND P.SP = 1 ";
        } else if ("A Emporter".equals(type)) {
            return "AND P.EMP = 1 ";
        } else if ("En Livraison".equals(type)) {
            return "AND P.LV = 1 ";
        }
        return "";
    }

    /** The condition that keeps the products of the categories that carry the tag, when there is one. */
    private static String tagFilter(TagInfo tag) {
        return tag == null || tag.getId() == null ? "" : "AND P.CATEGORY IN (SELECT ID_CATEGORY FROM CATEGORY_TAGS WHERE ID_TAG = ?) ";
    }

    private List<ProductInfoExt> listProducts(String sql, final Object... values) throws BasicException {
        return new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE, ProductInfoExt.getSerializerRead()).list(params(values));
    }

    /** Binds the values in order (Integer, Double, Boolean as 0/1, Date as timestamp, else string). */
    private static DataParams params(final Object... values) {
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                for (int i = 0; i < values.length; i++) {
                    Object v = values[i];
                    if (v instanceof Integer) {
                        setInt(i + 1, (Integer) v);
                    } else if (v instanceof Double) {
                        setDouble(i + 1, (Double) v);
                    } else if (v instanceof Boolean) {
                        setInt(i + 1, ((Boolean) v) ? 1 : 0);
                    } else if (v instanceof Date) {
                        setTimestamp(i + 1, (Date) v);
                    } else {
                        setString(i + 1, v == null ? null : v.toString());
                    }
                }
            }
        };
    }

    private void exec(String sql, Object... values) throws BasicException {
        new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE).exec(params(values));
    }

    /** The kiosk's products of a category for a kind of order, in their order. */
    public List<ProductInfoExt> getProductCatalogBorne(int category, String type) throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.CATEGORY = ? AND " + BORNE_PRODUCT + typeOrderFilter(type)
                + "ORDER BY P.ORDER_ITEM, P.NAME", category);
    }

    /**
     * The products of a category for a kind of order; sub_child also takes those of its
     * sub-categories, product_loyalty only those sold for loyalty points.
     */
    public List<ProductInfoExt> getProductCatalogType(int category, String type, boolean sub_child, boolean product_loyalty) throws BasicException {
        String sql = sales.requestProducts + "WHERE (P.CATEGORY = ? "
                + (sub_child ? "OR P.CATEGORY IN (SELECT C.ID FROM CATEGORIES C WHERE C.PARENTID = ?)" : "") + ") AND " + BORNE_PRODUCT
                + typeOrderFilter(type) + (product_loyalty ? "AND P.PRODUCT_LOYALTY = 1 " : "") + "ORDER BY P.ORDER_ITEM, P.NAME";
        return sub_child ? listProducts(sql, category, category) : listProducts(sql, category);
    }

    /** The products of the moment (put forward on the kiosk home), of the tag's categories when a tag is given. */
    public List<ProductInfoExt> getMomentProducts(TagInfo tag) throws BasicException {
        String sql = sales.requestProducts + "WHERE P.MOMENT_PRODUCT = 1 AND " + BORNE_PRODUCT + tagFilter(tag) + "ORDER BY P.ORDER_ITEM, P.NAME";
        return tag == null || tag.getId() == null ? listProducts(sql) : listProducts(sql, tag.getId());
    }

    /** The products proposed as additional sales for a kind of order, of the tag's categories when a tag is given. */
    public List<ProductInfoExt> getAdditionnalProductsByType(String type_order, TagInfo tag) throws BasicException {
        String sql = sales.requestProducts + "WHERE P.ADDITIONAL_SALE = 1 AND " + BORNE_PRODUCT + additionalTypeFilter(type_order)
                + tagFilter(tag) + "ORDER BY P.ORDER_ITEM, P.NAME";
        return tag == null || tag.getId() == null ? listProducts(sql) : listProducts(sql, tag.getId());
    }

    /** The products proposed as additional sales for a kind of order. */
    public List<ProductInfoExt> getAdditionnalProducts(String type_order) throws BasicException {
        return getAdditionnalProductsByType(type_order, null);
    }

    private static String additionalTypeFilter(String type_order) {
        if ("Sur Place".equals(type_order)) {
            return "AND P.ADDITIONAL_SALE_AT_SPOT = 1 ";
        } else if ("A Emporter".equals(type_order)) {
            return "AND P.ADDITIONAL_SALE_TAKE_AWAY = 1 ";
        }
        return "";
    }

    /** The products proposed with a product (PRODUCT_ADDITIONAL_SALES), in their order; available_only leaves out hidden or sold-out ones. */
    public List<ProductInfoExt> getAdditionalSales(int id_product, boolean available_only) throws BasicException {
        return listProducts(sales.requestProducts + "JOIN PRODUCT_ADDITIONAL_SALES A ON A.ID_ADDITIONAL = P.ID WHERE A.ID_PRODUCT = ? "
                + "AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 " + (available_only ? "AND P.HIDDEN = 0 AND P.SOLD_OUT = 0 " : "")
                + "ORDER BY A.ORDER_ADDITIONAL, P.NAME", id_product);
    }

    /** The products sold for loyalty points for a kind of order, of the tag's categories when a tag is given. */
    public List<ProductInfoExt> getProductsWithPoints(String type, TagInfo tag) throws BasicException {
        String sql = sales.requestProducts + "WHERE P.PRODUCT_LOYALTY = 1 AND P.PRICE_POINT > 0 AND " + BORNE_PRODUCT + typeOrderFilter(type)
                + tagFilter(tag) + "ORDER BY P.ORDER_ITEM, P.NAME";
        return tag == null || tag.getId() == null ? listProducts(sql) : listProducts(sql, tag.getId());
    }

    /** The products that a promotion applies to (PROMOTION_PRODUCTS), for a kind of order. */
    public List<ProductInfoExt> getPromotionProducts(int id_promotion, String type) throws BasicException {
        return listProducts(sales.requestProducts + "JOIN PROMOTION_PRODUCTS R ON R.ID_PRODUCT = P.ID WHERE R.ID_PROMOTION = ? AND "
                + ACTIVE_PRODUCT + typeOrderFilter(type) + "ORDER BY P.ORDER_ITEM, P.NAME", id_promotion);
    }

    /**
     * The products of a category as the platforms list them (without their options and sizes);
     * with_removed and with_hidden keep removed or hidden ones, platform_only keeps those sold on
     * the platforms, available_only those not sold out.
     */
    public List<ProductInfoExt> getProductsWithoutDetails(int id_category, boolean with_removed, boolean with_hidden, boolean platform_only, boolean available_only) throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.CATEGORY = ? "
                + (with_removed ? "" : "AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 ")
                + (with_hidden ? "" : "AND P.HIDDEN = 0 ")
                + (platform_only ? "AND P.HIDDEN_PLATFORM = 0 AND P.HIDDEN_UBEREAT_TEMPORARY = 0 " : "")
                + (available_only ? "AND P.SOLD_OUT = 0 " : "") + "ORDER BY P.ORDER_ITEM, P.NAME", id_category);
    }

    /** The active products (for the lists of the back office and the catalogue sync). */
    public List<ProductInfoExt> getproductsInfo() throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 ORDER BY P.CATEGORY, P.ORDER_ITEM, P.NAME");
    }

    /** Every product; not_removed leaves out removed ones, not_hidden hidden ones. */
    public List<ProductInfoExt> getAllItems(boolean not_removed, boolean not_hidden) throws BasicException {
        return listProducts(sales.requestProducts + "WHERE 1 = 1 " + (not_removed ? "AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 " : "")
                + (not_hidden ? "AND P.HIDDEN = 0 " : "") + "ORDER BY P.CATEGORY, P.ORDER_ITEM, P.NAME");
    }

    /** Every product, removed and hidden ones included. */
    public List<ProductInfoExt> getProductsWithoutFilter() throws BasicException {
        return listProducts(sales.requestProducts + "ORDER BY P.ID");
    }

    public List<ProductInfoExt> getAllProductsWithoutConstraints() throws BasicException {
        return getProductsWithoutFilter();
    }

    /** The products sold in several sizes. */
    public List<ProductInfoExt> getProductsWithSizes() throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.MANY_SIZE = 1 AND P.REMOVED = 0 ORDER BY P.ID");
    }

    /** The products that have a price for each kind of order. */
    public List<ProductInfoExt> getProductsWithDifferentPrice() throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.DIFFERENT_PRICE = 1 AND P.REMOVED = 0 ORDER BY P.ID");
    }

    /** The products whose stock is counted each day. */
    public List<ProductInfoExt> getProductDailyStock() throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.DAILY_STOCK > 0 AND P.REMOVED = 0 ORDER BY P.NAME");
    }

    /** The products whose image file name has a space (to be renamed). */
    public List<ProductInfoExt> getProductsWithSpaceInImage() throws BasicException {
        return listProducts(sales.requestProducts + "WHERE P.PATH LIKE ? ORDER BY P.ID", "% %");
    }

    /** The sold-out products that have the ingredient. */
    public List<ProductInfoExt> getSoldOutProductsByIngredients(int id_ingredient) throws BasicException {
        return listProducts(sales.requestProducts + "JOIN ITEM_INGREDIENTS I ON I.ID_ITEM = P.ID WHERE I.ID_SUPPLEMENT_ITEM = ? "
                + "AND P.SOLD_OUT = 1 AND P.REMOVED = 0 ORDER BY P.NAME", id_ingredient);
    }

    /** The products that contain the product as a sub-product. */
    public List<ProductInfoExt> getSuperProducts(int id_sub_product) throws BasicException {
        return listProducts(sales.requestProducts + "JOIN SUB_PRODUCTS S ON S.ID_PRODUCT = P.ID WHERE S.ID_SUB_PRODUCT = ? "
                + "AND P.REMOVED = 0 ORDER BY P.NAME", id_sub_product);
    }

    /** The sold-out products that contain the product as a sub-product. */
    public List<ProductInfoExt> getSuperProductsSoldOut(int id_sub_product) throws BasicException {
        return listProducts(sales.requestProducts + "JOIN SUB_PRODUCTS S ON S.ID_PRODUCT = P.ID WHERE S.ID_SUB_PRODUCT = ? "
                + "AND P.SOLD_OUT = 1 AND P.REMOVED = 0 ORDER BY P.NAME", id_sub_product);
    }

    /** The product of a back-office reference (its REF_WEB), or null. */
    public ProductInfoExt getProduct(String ref_synchro) throws BasicException {
        return getProductInfo(ref_synchro, true);
    }

    /** The product of a back-office reference (its REF_WEB); without_filter also finds removed ones. */
    public ProductInfoExt getProductInfo(String ref_synchro, boolean without_filter) throws BasicException {
        return (ProductInfoExt) new PreparedSentence(s, sales.requestProducts + "WHERE P.REF_WEB = ? "
                + (without_filter ? "" : "AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 ") + "ORDER BY P.ID",
                SerializerWriteString.INSTANCE, ProductInfoExt.getSerializerRead()).find(ref_synchro);
    }

    /** The product of that name, case ignored; without_filter also finds removed ones. */
    public ProductInfoExt getProductInfoByName(String name, boolean without_filter) throws BasicException {
        return (ProductInfoExt) new PreparedSentence(s, sales.requestProducts + "WHERE UPPER(P.NAME) = UPPER(?) "
                + (without_filter ? "" : "AND P.REMOVED = 0 AND P.REMOVED_BY_ADMIN = 0 ") + "ORDER BY P.ID",
                SerializerWriteString.INSTANCE, ProductInfoExt.getSerializerRead()).find(name);
    }

    /** The week days (1 Sunday .. 7 Saturday) on which a product is sold (PRODUCT_DAYS_ON). */
    public List<ProductDayOn> getProductDaysOn(int id_product) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, ID_PRODUCT, DAY_OF_WEEK FROM PRODUCT_DAYS_ON WHERE ID_PRODUCT = ? ORDER BY DAY_OF_WEEK",
                SerializerWriteInteger.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        ProductDayOn day = new ProductDayOn();
                        day.setId(dr.getInt(1));
                        day.setId_product(dr.getInt(2));
                        day.setDay_of_week(dr.getInt(3));
                        return day;
                    }
                }).list(id_product);
    }

    // ------------------------------------------------------------------ sizes and prices of the products

    private static final String REQUEST_SIZE = "SELECT ID, NAME_SIZE, LABEL_SIZE, PRICE, PRICE_SP, PRICE_EMP, PRICE_LV, PRICE_BAR, "
            + "PRICE_TERASSE, PRICE_HAPPY_HOUR, PRODUCT, PRICE_PLATFORM, PRICE_DRIVE, PRICE_DELIVERO, PRICE_UBER, DESCRIPTION, "
            + "SIZE_ENABLED, TARIFF, ID_GLOBAL, REF_SYNCHRO FROM PRODUCTS_SIZE ";

    private static final SerializerRead SIZE_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            ProductSizeInfo size = (ProductSizeInfo) ProductSizeInfo.getSerializerRead().readValues(dr);
            size.setPrice_platform(value(dr.getDouble(12)));
            size.setPrice_drive(value(dr.getDouble(13)));
            size.setPrice_delivero(value(dr.getDouble(14)));
            size.setPrice_uber(value(dr.getDouble(15)));
            size.setDescription(dr.getString(16));
            size.setSize_enabled(!Boolean.FALSE.equals(dr.getBoolean(17)));
            Integer tariff = dr.getInt(18);
            size.setTariff(tariff == null ? 1 : tariff);
            size.setId_global(dr.getString(19));
            size.setRef_synchro(dr.getString(20));
            return size;
        }
    };

    private static double value(Double d) {
        return d == null ? 0.0 : d;
    }

    /** The sizes of a product in their order; filter_by_tariff keeps those of the current tariff (AppLocal.TARIFF). */
    public List<ProductSizeInfo> getProductSizes(int id_product, boolean filter_by_tariff) throws BasicException {
        String sql = REQUEST_SIZE + "WHERE PRODUCT = ? " + (filter_by_tariff ? "AND TARIFF = ? " : "") + "ORDER BY ORDER_SIZE, ID";
        return new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE, SIZE_READ)
                .list(filter_by_tariff ? params(id_product, AppLocal.TARIFF) : params(id_product));
    }

    /** Saves a size of a product: the size of that name and tariff is replaced. */
    public void addProduct_Size(ProductSizeInfo size) throws BasicException {
        exec("DELETE FROM PRODUCTS_SIZE WHERE PRODUCT = ? AND NAME_SIZE = ? AND TARIFF = ?", size.getIdProduct(), size.getName(), size.getTariff());
        exec("INSERT INTO PRODUCTS_SIZE (NAME_SIZE, LABEL_SIZE, PRICE, PRICE_SP, PRICE_EMP, PRICE_LV, PRICE_BAR, PRICE_TERASSE, "
                + "PRICE_HAPPY_HOUR, PRODUCT, PRICE_PLATFORM, PRICE_DRIVE, PRICE_DELIVERO, PRICE_UBER, DESCRIPTION, SIZE_ENABLED, TARIFF, "
                + "ID_GLOBAL, REF_SYNCHRO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                size.getName(), size.getLabel_size(), size.getPrice(), size.getPrice_sp(), size.getPrice_emp(), size.getPrice_lv(),
                size.getPrice_bar(), size.getPrice_terasse(), size.getPrice_happy_hour(), size.getIdProduct(), size.getPrice_platform(),
                size.getPrice_drive(), size.getPrice_delivero(), size.getPrice_uber(), size.getDescription(), size.isSize_enabled(),
                size.getTariff(), size.getId_global(), size.getRef_synchro());
    }

    /**
     * Puts a size that the product had before its sizes were written again back at its place:
     * sizes are listed by ORDER_SIZE, and the old size keeps its former id as its order.
     */
    public void setOrderSize(ProductSizeInfo size) throws BasicException {
        exec("UPDATE PRODUCTS_SIZE SET ORDER_SIZE = ? WHERE PRODUCT = ? AND NAME_SIZE = ? AND TARIFF = ?",
                size.getID(), size.getIdProduct(), size.getName(), size.getTariff() == 0 ? 1 : size.getTariff());
    }

    private static final String REQUEST_PRICE = "SELECT ID, PRICE, TYPE_ORDER, PRODUCT, TARIFF, ID_GLOBAL_PRODUCT FROM PRODUCTS_PRICES ";

    private static final SerializerRead PRICE_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            ProductPriceInfo price = new ProductPriceInfo(value(dr.getDouble(2)), dr.getString(3), dr.getInt(4), dr.getInt(5));
            price.setId(dr.getInt(1));
            price.setId_global_product(dr.getString(6));
            return price;
        }
    };

    /**
     * The prices of a product by kind of order (a null kind is its default price);
     * filter_by_tariff keeps those of the current tariff (AppLocal.TARIFF).
     */
    public List<ProductPriceInfo> getProductPrices(int id_product, boolean filter_by_tariff) throws BasicException {
        String sql = REQUEST_PRICE + "WHERE PRODUCT = ? " + (filter_by_tariff ? "AND TARIFF = ? " : "") + "ORDER BY TARIFF, ID";
        return new PreparedSentence(s, sql, SerializerWriteParams.INSTANCE, PRICE_READ)
                .list(filter_by_tariff ? params(id_product, AppLocal.TARIFF) : params(id_product));
    }

    /** Saves a price of a product: the price of that kind of order and tariff is replaced. */
    public void addProductPrice(ProductPriceInfo price) throws BasicException {
        if (price.getType_order() == null) {
            exec("DELETE FROM PRODUCTS_PRICES WHERE PRODUCT = ? AND TARIFF = ? AND TYPE_ORDER IS NULL", price.getIdProduct(), price.getTariff());
        } else {
            exec("DELETE FROM PRODUCTS_PRICES WHERE PRODUCT = ? AND TARIFF = ? AND TYPE_ORDER = ?", price.getIdProduct(), price.getTariff(), price.getType_order());
        }
        exec("INSERT INTO PRODUCTS_PRICES (PRICE, TYPE_ORDER, PRODUCT, TARIFF, ID_GLOBAL_PRODUCT) VALUES (?, ?, ?, ?, ?)",
                price.getPrice(), price.getType_order(), price.getIdProduct(), price.getTariff(), price.getId_global_product());
    }

    // ------------------------------------------------------------------ states of the products and options

    public void setSoldOut(int id_product, boolean sold_out) throws BasicException {
        exec("UPDATE PRODUCTS SET SOLD_OUT = ? WHERE ID = ?", sold_out, id_product);
    }

    /** Sold out for the day only (the next opening makes it available again). */
    public void setSoldOutTemporary(int id_product, boolean sold_out, boolean temporary) throws BasicException {
        exec("UPDATE PRODUCTS SET SOLD_OUT = ?, SOLD_OUT_TEMPORARY = ? WHERE ID = ?", sold_out, sold_out && temporary, id_product);
    }

    /** Sold out and hidden everywhere (kiosk, online, platforms), or back again. */
    public void setSoldOutAndHidden(int id_product, boolean sold_out) throws BasicException {
        exec("UPDATE PRODUCTS SET SOLD_OUT = ?, HIDDEN_BORNE = ?, HIDDEN_ONLINE = ?, HIDDEN_PLATFORM = ? WHERE ID = ?",
                sold_out, sold_out, sold_out, sold_out, id_product);
    }

    public void setHiddenBorne(int id_product, boolean hidden) throws BasicException {
        exec("UPDATE PRODUCTS SET HIDDEN_BORNE = ? WHERE ID = ?", hidden, id_product);
    }

    public void setHiddenBorneTemporary(int id_product, boolean hidden) throws BasicException {
        exec("UPDATE PRODUCTS SET HIDDEN_BORNE_TEMPORARY = ? WHERE ID = ?", hidden, id_product);
    }

    public void setHiddenOnline(int id_product, boolean hidden) throws BasicException {
        exec("UPDATE PRODUCTS SET HIDDEN_ONLINE = ? WHERE ID = ?", hidden, id_product);
    }

    public void setHiddenOnlineTemporary(int id_product, boolean hidden) throws BasicException {
        exec("UPDATE PRODUCTS SET HIDDEN_ONLINE_TEMPORARY = ? WHERE ID = ?", hidden, id_product);
    }

    public void setHiddenUberEats(int id_product, boolean hidden) throws BasicException {
        exec("UPDATE PRODUCTS SET HIDDEN_PLATFORM = ? WHERE ID = ?", hidden, id_product);
    }

    public void setHiddenUberEatsTemporary(int id_product, boolean hidden) throws BasicException {
        exec("UPDATE PRODUCTS SET HIDDEN_UBEREAT_TEMPORARY = ? WHERE ID = ?", hidden, id_product);
    }

    /** At the opening: what was sold out or hidden for the previous day only is available again. */
    public void setEnableProducts() throws BasicException {
        exec("UPDATE PRODUCTS SET SOLD_OUT = 0, SOLD_OUT_TEMPORARY = 0 WHERE SOLD_OUT_TEMPORARY = 1");
        exec("UPDATE PRODUCTS SET HIDDEN_BORNE_TEMPORARY = 0, HIDDEN_ONLINE_TEMPORARY = 0, HIDDEN_UBEREAT_TEMPORARY = 0");
    }

    /** Products whose stock is counted (a minimum stock set) are marked storable. */
    public void changeStorableProducts() throws BasicException {
        exec("UPDATE PRODUCTS SET STORABLE = 1 WHERE MIN_STORE > 0 OR DAILY_STOCK > 0");
    }

    /** The state of a product as the back office sends it (found by its id there when it has one). */
    public void updateStatusProduct(int id_product, boolean sold_out, boolean hidden_borne, boolean sold_out_temporary, String id_global) throws BasicException {
        String where = id_global != null && !id_global.isEmpty() ? "ID_GLOBAL = ?" : "ID = ?";
        exec("UPDATE PRODUCTS SET SOLD_OUT = ?, HIDDEN_BORNE = ?, SOLD_OUT_TEMPORARY = ? WHERE " + where,
                sold_out, hidden_borne, sold_out && sold_out_temporary, id_global != null && !id_global.isEmpty() ? id_global : (Object) id_product);
    }

    public void setSoldOutProductVyIdGlobal(int id_product, boolean sold_out, String id_global) throws BasicException {
        String where = id_global != null && !id_global.isEmpty() ? "ID_GLOBAL = ?" : "ID = ?";
        exec("UPDATE PRODUCTS SET SOLD_OUT = ? WHERE " + where, sold_out, id_global != null && !id_global.isEmpty() ? id_global : (Object) id_product);
    }

    public void setSoldOutOption(int id_option, boolean sold_out) throws BasicException {
        exec("UPDATE SUPPLEMENT_ITEM SET SOLD_OUT = ? WHERE ID = ?", sold_out, id_option);
    }

    public void setSoldOutOptionByIdGlobal(int id_option, boolean sold_out, String id_global) throws BasicException {
        String where = id_global != null && !id_global.isEmpty() ? "ID_GLOBAL = ?" : "ID = ?";
        exec("UPDATE SUPPLEMENT_ITEM SET SOLD_OUT = ? WHERE " + where, sold_out, id_global != null && !id_global.isEmpty() ? id_global : (Object) id_option);
    }

    /** An option sold out and hidden on the kiosk, or back again. */
    public void setSoldOutAndHiddenOption(int id_option, boolean sold_out) throws BasicException {
        exec("UPDATE SUPPLEMENT_ITEM SET SOLD_OUT = ?, HIDDEN_BORNE = ? WHERE ID = ?", sold_out, sold_out, id_option);
    }

    public void setSoldOutIngredient(int id_ingredient, boolean sold_out) throws BasicException {
        exec("UPDATE SUPPLEMENT_ITEM SET SOLD_OUT = ? WHERE ID = ?", sold_out, id_ingredient);
    }

    public void updateStatusOption(int id_option, boolean sold_out, boolean hidden_borne, String id_global) throws BasicException {
        String where = id_global != null && !id_global.isEmpty() ? "ID_GLOBAL = ?" : "ID = ?";
        exec("UPDATE SUPPLEMENT_ITEM SET SOLD_OUT = ?, HIDDEN_BORNE = ? WHERE " + where, sold_out, hidden_borne,
                id_global != null && !id_global.isEmpty() ? id_global : (Object) id_option);
    }

    public void updateStatusIngredient(int id_ingredient, boolean sold_out, String id_global) throws BasicException {
        String where = id_global != null && !id_global.isEmpty() ? "ID_GLOBAL = ?" : "ID = ?";
        exec("UPDATE SUPPLEMENT_ITEM SET SOLD_OUT = ? WHERE " + where, sold_out, id_global != null && !id_global.isEmpty() ? id_global : (Object) id_ingredient);
    }

    /** Sets the image file of a row of CATEGORIES, PRODUCTS, SUPPLEMENT or SUPPLEMENT_ITEM. */
    public void updatePathItem(String table, int id, String path) throws BasicException {
        if (!table.matches("CATEGORIES|PRODUCTS|SUPPLEMENT|SUPPLEMENT_ITEM")) {
            throw new BasicException("No image path in table " + table);
        }
        exec("UPDATE " + table + " SET PATH = ? WHERE ID = ?", path, id);
    }

    /** Sets the image that the platforms show for a product. */
    public void updateImageUber(int id_product, String path) throws BasicException {
        exec("UPDATE PRODUCTS SET PATH2 = ? WHERE ID = ?", path, id_product);
    }

    // ------------------------------------------------------------------ kitchen screens of the products

    /** The kitchen screens that show a product (SCREENS_PRODUCT, LOCAL_SCREENS). */
    public List<ScreenProduct> getScreenByProduct(int id_product) throws BasicException {
        return new PreparedSentence(s, "SELECT S.ID, S.ID_PRODUCT, S.ID_SCREEN, L.NAME, L.NUMBER_SCREEN FROM SCREENS_PRODUCT S "
                + "JOIN LOCAL_SCREENS L ON L.ID = S.ID_SCREEN WHERE S.ID_PRODUCT = ? AND (L.DELETED IS NULL OR L.DELETED = FALSE) "
                + "ORDER BY L.NUMBER_SCREEN", SerializerWriteInteger.INSTANCE, ScreenProduct.getSerializerRead()).list(id_product);
    }

    /** How many products a screen shows. */
    public int countScreenProduct(Integer id_screen) throws BasicException {
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT COUNT(*) FROM SCREENS_PRODUCT WHERE ID_SCREEN = ?",
                SerializerWriteInteger.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT})).find(id_screen);
        return row == null || row[0] == null ? 0 : (Integer) row[0];
    }

    /** Moves the products of a screen to the screen's new local id. */
    public void updateIdScreen(Integer id_new, Integer id_old) throws BasicException {
        exec("UPDATE SCREENS_PRODUCT SET ID_SCREEN = ? WHERE ID_SCREEN = ?", id_new, id_old);
    }

    public void deleteProductScreen() throws BasicException {
        exec("DELETE FROM SCREENS_PRODUCT");
    }

    /** The tags of a category (CATEGORY_TAGS). */
    public List<TagInfo> getTagsByCategory(int id_category) throws BasicException {
        return new PreparedSentence(s, "SELECT T.ID, T.NAME, T.NUMBER, T.DELETED, T.LOGO_TAG, T.BACKGROUND_CATALOG FROM TAGS T "
                + "JOIN CATEGORY_TAGS C ON C.ID_TAG = T.ID WHERE C.ID_CATEGORY = ? ORDER BY T.NUMBER",
                SerializerWriteInteger.INSTANCE, TagInfo.getSerializerRead()).list(id_category);
    }

    // ------------------------------------------------------------------ categories, cartes, options

    public List<CategoryInfo> getAllCategories() throws BasicException {
        return getCategories(true, false, false);
    }

    public List<CategoryInfo> getCategoriesWithoutFilter() throws BasicException {
        return getCategories(false, false, false);
    }

    public List<CategoryInfo> getCategoriesWithSpaceInImage() throws BasicException {
        return new PreparedSentence(s, sales.requestCategory + "WHERE C.PATH LIKE ? ORDER BY C.ID", SerializerWriteString.INSTANCE,
                CategoryInfo.getSerializerRead()).list("% %");
    }

    /** The categories sold on the platforms. */
    public List<CategoryInfo> getUberEatCategories() throws BasicException {
        return new PreparedSentence(s, sales.requestCategory + "WHERE C.REMOVED = 0 AND C.REMOVED_BY_ADMIN = 0 AND C.HIDDEN_UBEREAT = 0 "
                + "ORDER BY C.ORDER_CATEGORY, C.NAME", null, CategoryInfo.getSerializerRead()).list();
    }

    /** Adds a category and gives it its new id; with_global also writes its back-office id. */
    public CategoryInfo addCategory(CategoryInfo category, boolean with_global) throws BasicException {
        int id = insert("INSERT INTO CATEGORIES (" + CATEGORY_COLUMNS + ", ID_GLOBAL) VALUES (" + DataLogicSales.marks(CATEGORY_COLUMNS) + ", ?)",
                categoryValues(category, with_global ? category.getId_global() : null));
        category.setID(id);
        return category;
    }

    /** The columns of a category row that addCategory and updateCategory write (all that it is read with). */
    private static final String CATEGORY_COLUMNS = "NAME, PATH, TEXTTIP, CATSHOWNAME, COLOR, ORDER_CATEGORY, REF_WEB, REMOVED, HIDDEN, TAXEMP, TAXLV, "
            + "TAXSP, APPLY_DISCOUNT, HIDDEN_BORNE, HIDDEN_CAISSE, PARENTID, MOMENT_CATEGORY, REMOVED_BY_ADMIN, RAW_MATERIAL, PRINTER_ID, "
            + "PRINTER_LABEL_ID, SOLD_OUT, PRODUCTS_FIRST, NEXT_AVAILABLE, HAS_DISPLAY_TIME, FIRST_PERIOD, END_PERIOD, AVAILABLE_CAISSE, "
            + "HIDDEN_UBEREAT, HIDE_NAME_IN_BORNE, HIDDEN_ONLINE, CATEGORY_UBEREAT, OFFSET_PRINT_KITCHEN, PATH_CATEGORY_MOMENT, "
            + "TYPE_IMAGE_CATEGORY_MOMENT, HAS_TIMETABLE, DATESTARTDISPLAY, DATEENDDISPLAY, IMAGEURL";

    /** The values of CATEGORY_COLUMNS, then the given extra values. */
    private static Object[] categoryValues(CategoryInfo c, Object... extra) {
        Object[] values = {c.getName(), c.getPath(), c.getTextTip(), Boolean.TRUE.equals(c.getCatShowName()), c.getColor(),
            c.getOrdercategory(), c.getRef_web(), c.isRemoved(), c.isHidden(), c.getTaxEMP(), c.getTaxLV(), c.getTaxSP(),
            c.isApply_discount(), c.isHidden_borne(), c.isHidden_caisse(), c.getParent_id(), c.isMoment_category(),
            c.isRemoved_by_admin(), c.isRaw_material(), c.getPrinter_id(), c.getPrinter_label_id(), c.isSold_out(),
            c.isProducts_first(), c.isNext_available(), c.isHas_display_time(), c.getFirst_period(), c.getEnd_period(),
            c.isAvailable_caisse(), c.isHidden_ubereat(), c.isHide_name_in_borne(), c.isHidden_online(), c.isCategory_ubereat(),
            c.getOffset_print_kitchen(), c.getPath_category_moment(), c.getType_image_category_moment(), c.isHas_timetable(),
            c.getDateStartDisplay(), c.getDateEndDisplay(), c.getImageUrl()};
        return DataLogicSales.append(values, extra);
    }

    /** Runs an INSERT with its values bound and returns the generated id (-1 when none). */
    private int insert(String sql, Object... values) throws BasicException {
        try (java.sql.PreparedStatement ps = s.getConnection().prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v instanceof Boolean) {
                    ps.setInt(i + 1, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Date) {
                    ps.setTimestamp(i + 1, new java.sql.Timestamp(((Date) v).getTime()));
                } else {
                    ps.setObject(i + 1, v);
                }
            }
            ps.executeUpdate();
            try (java.sql.ResultSet rs = ps.getGeneratedKeys()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    private static final SerializerRead CARTE_READ = CarteInfo.getSerializerRead();

    /** The cartes (menu groups); not_removed leaves out removed ones. */
    public List<CarteInfo> getAllCartes(boolean not_removed) throws BasicException {
        return new PreparedSentence(s, sales.requestCarte + (not_removed ? "WHERE REMOVED = 0 AND REMOVED_BY_ADMIN = 0 " : "")
                + "ORDER BY ID", null, CARTE_READ).list();
    }

    public List<CarteInfo> getCartesWithoutFilter() throws BasicException {
        return getAllCartes(false);
    }

    /** Adds a carte and gives it its new id. */
    public CarteInfo addCarte(CarteInfo carte) throws BasicException {
        carte.setId(insert("INSERT INTO CARTE (NAME, SIZECARTE, REMOVED, REF_WEB, REMOVED_BY_ADMIN, ID_GLOBAL) VALUES (?, ?, ?, ?, ?, ?)",
                carte.getName(), carte.getSizeCarte(), carte.isRemoved(), carte.getRef_web(), carte.isRemoved_by_admin(), carte.getId_global()));
        return carte;
    }

    /** Puts a product in a carte. */
    public void addCarteItem(CarteItemInfo item) throws BasicException {
        exec("INSERT INTO CARTE_ITEM (ID_CARTE, ID_ITEM, PRICE, ORDER_ITEM) VALUES (?, ?, ?, ?)",
                item.getId_carte(), item.getId_item(), item.getPrice(), item.getOrder_item());
    }

    /** The products of the menus. */
    public List<CarteMenu> getCarteMenus() throws BasicException {
        return sales.getCarteMenus();
    }

    /** Writes which cartes menu products offer. */
    public void addCarteMenu(List<CarteMenu> carteMenus) throws BasicException {
        for (CarteMenu menu : carteMenus) {
            exec("INSERT INTO CARTE_MENU (ID_CARTE, ID_ITEM, CARTEORDER, NUMBER_CARTE) VALUES (?, ?, ?, ?)",
                    menu.getIdCarte(), menu.getIdItem(), menu.getCarteOrder(), menu.getNumberCarte());
        }
    }

    /** Writes which option groups products offer. */
    public void addItemSupplements(List<ProductSupplementsRelation> relations) throws BasicException {
        for (ProductSupplementsRelation relation : relations) {
            exec("INSERT INTO ITEM_SUPPLEMENTS (ID_ITEM, ID_SUPPLEMENT) VALUES (?, ?)", relation.getProductId(), relation.getSupplementId());
        }
    }

    /** Writes which ingredients products have, and how much. */
    public void addItemIngredientRelation(List<ProdustIngredientRelation> relations) throws BasicException {
        for (ProdustIngredientRelation relation : relations) {
            exec("INSERT INTO ITEM_INGREDIENTS (ID_ITEM, ID_SUPPLEMENT_ITEM, QUANTITY) VALUES (?, ?, ?)",
                    relation.getProductId(), relation.getSupplementId(), relation.getQuantity());
        }
    }

    /** The option groups; not_removed leaves out removed ones. */
    public List<SupplementInfo> getAllSupplements(boolean not_removed) throws BasicException {
        return new PreparedSentence(s, sales.requestSupplement + (not_removed ? "WHERE S.REMOVED = 0 AND S.REMOVED_BY_ADMIN = 0 " : "")
                + "ORDER BY S.ORDER_SUPPLEMENT, S.ID", null, SupplementInfo.getSerializerRead()).list();
    }

    public List<SupplementInfo> getSupplementsWithoutFilter() throws BasicException {
        return getAllSupplements(false);
    }

    /** The option groups that are not ingredient lists, not removed. */
    public List<SupplementInfo> getSupplementsInfo() throws BasicException {
        return new PreparedSentence(s, sales.requestSupplement + "WHERE S.REMOVED = 0 AND S.IS_INGREDIENT = 0 ORDER BY S.ORDER_SUPPLEMENT, S.ID",
                null, SupplementInfo.getSerializerRead()).list();
    }

    /** Every option group, ingredient lists included, not removed. */
    public List<SupplementInfo> getAllIngredientsAndSupplements() throws BasicException {
        return getAllSupplements(true);
    }

    /** The option groups sold on the platforms. */
    public List<SupplementInfo> getUberEatSupplements() throws BasicException {
        return new PreparedSentence(s, sales.requestSupplement + "WHERE S.REMOVED = 0 AND S.REMOVED_BY_ADMIN = 0 AND S.IS_INGREDIENT = 0 "
                + "AND S.SUPPLEMENT_UBEREAT = 1 ORDER BY S.ORDER_SUPPLEMENT, S.ID", null, SupplementInfo.getSerializerRead()).list();
    }

    public List<SupplementInfo> getSupplementsWithSpaceInImage() throws BasicException {
        return new PreparedSentence(s, sales.requestSupplement + "WHERE S.PATH LIKE ? ORDER BY S.ID", SerializerWriteString.INSTANCE,
                SupplementInfo.getSerializerRead()).list("% %");
    }

    /** The option group (with its settings for products) of that id. */
    public SupplementProduct getSupplementByID(int id_supplement) throws BasicException {
        return (SupplementProduct) new PreparedSentence(s, REQUEST_SUPPLEMENT_GROUP + "WHERE G.ID = ?", SerializerWriteInteger.INSTANCE,
                SupplementProduct.getSerializerRead()).find(id_supplement);
    }

    /** An option group alone, with the columns of REQUEST_SUPPLEMENT_PRODUCT (the product's settings at their defaults). */
    private static final String REQUEST_SUPPLEMENT_GROUP = "SELECT G.ID, G.NAME, G.HAS_OPTIONS, G.MIN_OPTIONS, G.MAX_OPTIONS, "
            + "G.IS_INGREDIENT, G.ISBOLD, G.COLOR, G.NUMBER_CLICK, G.PATH, G.ORDER_NAME, 0, 0, G.MULTIPLE_CATEGORY, "
            + "G.DISPLAY_FREE, G.PRINTER, G.SHIFT_OPTION, G.DISPLAY_SCREEN_SORTI, 0, G.NO_PRINTABLE, "
            + "0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, G.SUPPLEMENT_UBEREAT FROM SUPPLEMENT G ";

    /** The options (items of the option groups); not removed. */
    public List<SupplementItemInfo> getAllSupplementItems() throws BasicException {
        return new PreparedSentence(s, sales.requestSuppItem + "WHERE S.REMOVED = 0 ORDER BY S.ID_SUPPLEMENT, S.ORDER_ITEM, S.ID", null,
                SupplementItemInfo.getSerializerRead()).list();
    }

    public List<SupplementItemInfo> getSupplementItemsWithoutFilter() throws BasicException {
        return new PreparedSentence(s, sales.requestSuppItem + "ORDER BY S.ID", null, SupplementItemInfo.getSerializerRead()).list();
    }

    public List<SupplementItemInfo> getSuppelementItemsWithSpaceInImage() throws BasicException {
        return new PreparedSentence(s, sales.requestSuppItem + "JOIN SUPPLEMENT G ON S.ID_SUPPLEMENT = G.ID WHERE G.IS_INGREDIENT = 0 "
                + "AND S.PATH LIKE ? ORDER BY S.ID", SerializerWriteString.INSTANCE, SupplementItemInfo.getSerializerRead()).list("% %");
    }

    public List<SupplementItemInfo> getIngredientsWithSpaceInImage() throws BasicException {
        return new PreparedSentence(s, sales.requestSuppItem + "JOIN SUPPLEMENT G ON S.ID_SUPPLEMENT = G.ID WHERE G.IS_INGREDIENT = 1 "
                + "AND S.PATH LIKE ? ORDER BY S.ID", SerializerWriteString.INSTANCE, SupplementItemInfo.getSerializerRead()).list("% %");
    }

    /** The ingredients of a product shown in the option pop-up: not removed, sold out ones included. */
    public List<SupplementItemInfo> getIngredientsByProductsPop(int id_product) throws BasicException {
        return sales.getIngredientsByProducts(id_product, true, false);
    }

    private SupplementItemInfo findOption(String where, Object value) throws BasicException {
        return (SupplementItemInfo) new PreparedSentence(s, sales.requestSuppItem + where + " ORDER BY S.ID",
                SerializerWriteParams.INSTANCE, SupplementItemInfo.getSerializerRead()).find(params(value));
    }

    public SupplementItemInfo getSuppelementById(int id) throws BasicException {
        return sales.getSuppelementById(id);
    }

    /** The option of that name, case ignored, not removed. */
    public SupplementItemInfo getSuppelementByName(String name) throws BasicException {
        return findOption("WHERE UPPER(S.NAME) = UPPER(?) AND S.REMOVED = 0", name);
    }

    /** The option of a back-office reference (its REF_WEB). */
    public SupplementItemInfo getSuppelementByRefSynchro(String ref_synchro) throws BasicException {
        return findOption("WHERE S.REF_WEB = ?", ref_synchro);
    }

    /** The option of a cash-register code (PLU), as the ordering platforms send it. */
    public SupplementItemInfo getSuppelementByPlu(String plu) throws BasicException {
        return findOption("WHERE S.ITEM_PLU = ?", plu);
    }

    /** The option of a back-office id. */
    public SupplementItemInfo getSupplementByIdGlobal(String id_global) throws BasicException {
        return findOption("WHERE S.ID_GLOBAL = ?", id_global);
    }

    /** An option with the settings of its group (bold, printer, shift, screen, colour, printable), as a ticket line needs them. */
    private static final String REQUEST_FULL_OPTION = "SELECT S.ID, S.NAME, S.PRICE, S.PRICE2, S.PRICE3, S.PRICE_JUNIOR, S.PRICE_SENIOR, "
            + "S.PRICE_MEGA, S.ID_SUPPLEMENT, S.MANY_SIZE, S.PATH, S.PRICE_SIZE1, S.PRICE_SIZE2, S.PRICE_SIZE3, S.REF_WEB, S.REMOVED, "
            + "S.ORDER_ITEM, S.HIDDEN_BORNE, S.COLOR, S.ALIAS_KITCHEN, S.SEND_COLOR, S.FLAME_ENABLED, S.NUMBER_FLAME, S.REMOVED_BY_ADMIN, "
            + "S.MANY_TYPE, S.HIDDEN, G.ISBOLD, G.PRINTER, G.SHIFT_OPTION, G.DISPLAY_SCREEN_SORTI, G.COLOR, G.NO_PRINTABLE, "
            + "S.HIDDEN_UBEREAT FROM SUPPLEMENT_ITEM S LEFT OUTER JOIN SUPPLEMENT G ON S.ID_SUPPLEMENT = G.ID ";

    public SupplementItemInfo getFullInfoSupplementById(int id) throws BasicException {
        return (SupplementItemInfo) new PreparedSentence(s, REQUEST_FULL_OPTION + "WHERE S.ID = ?", SerializerWriteInteger.INSTANCE,
                SupplementItemInfo.getFullOptions()).find(id);
    }

    public SupplementItemInfo getFullInfoSupplementByIdGlobal(String id_global) throws BasicException {
        return (SupplementItemInfo) new PreparedSentence(s, REQUEST_FULL_OPTION + "WHERE S.ID_GLOBAL = ?", SerializerWriteString.INSTANCE,
                SupplementItemInfo.getFullOptions()).find(id_global);
    }

    /** Adds an option to its group and gives it its new id. */
    public void addSupplementItem(SupplementItemInfo item) throws BasicException {
        item.setiD(insert("INSERT INTO SUPPLEMENT_ITEM (NAME, PRICE, ID_SUPPLEMENT, PATH, REF_WEB, ORDER_ITEM, COLOR, ALIAS_KITCHEN, REMOVED) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0)", item.getName(), item.getPrice(), item.getId_supplement(), item.getPath(),
                item.getRef_web(), item.getOrderItem(), item.getColor(), item.getAlias_kitchen()));
    }

    /** The groups of sub-options; not_removed leaves out removed ones. */
    public List<GroupSubSupplementInfo> getAllGroupsSubSupplements(boolean not_removed) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, NAME_GROUP, TITLE_GROUP, REMOVED, HAS_LIMIT_OPTIONS, MIN_OPTIONS, MAX_OPTIONS, "
                + "OPTION_FREE, NUMBER_CLICK, ID_GLOBAL FROM GROUPE_SUB_SUPPLEMENTS " + (not_removed ? "WHERE REMOVED = 0 " : "")
                + "ORDER BY ID", null, GroupSubSupplementInfo.getSerializerRead()).list();
    }

    public List<GroupSubSupplementInfo> getAllGroupsSubSupplementsWithoutFilter() throws BasicException {
        return getAllGroupsSubSupplements(false);
    }

    // ------------------------------------------------------------------ promotions

    private static final String REQUEST_PROMOTION = "SELECT ID, NAME_PROMOTION, TYPE_ORDER, SIZE_PRODUCT, QUANTITY, DISCOUNT, REMOVED, "
            + "REMOVED_BY_ADMIN, REF_SYNCHRO, LABEL_SIZE_PRODUCT, LABEL_DISCOUNT, DESCRIPTION, TEXT_PROMO, ID_GLOBAL FROM PROMOTIONS ";

    private static final SerializerRead PROMOTION_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            PromotionInfo promotion = (PromotionInfo) PromotionInfo.getSerializerRead().readValues(dr);
            promotion.setId_global(dr.getString(14));
            return promotion;
        }
    };

    /** The promotions; with_removed keeps the removed ones. */
    public List<PromotionInfo> getPromotions(boolean with_removed) throws BasicException {
        return new PreparedSentence(s, REQUEST_PROMOTION + (with_removed ? "" : "WHERE REMOVED = 0 AND REMOVED_BY_ADMIN = 0 ") + "ORDER BY ID",
                null, PROMOTION_READ).list();
    }

    public List<PromotionInfo> getPromotionsWithoutFilter() throws BasicException {
        return getPromotions(true);
    }

    /** The promotions that apply to a product; active_only leaves out removed ones. */
    public List<PromotionInfo> getPromotionsByPproduct(int id_product, boolean active_only) throws BasicException {
        return new PreparedSentence(s, REQUEST_PROMOTION + "WHERE ID IN (SELECT ID_PROMOTION FROM PROMOTION_PRODUCTS WHERE ID_PRODUCT = ?) "
                + (active_only ? "AND REMOVED = 0 AND REMOVED_BY_ADMIN = 0 " : "") + "ORDER BY ID", SerializerWriteInteger.INSTANCE,
                PROMOTION_READ).list(id_product);
    }

    /** The images of the customer display. */
    public List<PhotoDispaly> getAllPhoto() throws BasicException {
        return sales.getAllPhoto();
    }

    /** The images of the kiosk's home screen. */
    public List<PhotoDispaly> getHomeBornePhoto() throws BasicException {
        return sales.getHomeBornePhoto();
    }

    // ------------------------------------------------------------------ fiscal periods (NF525)

    DataLogicOrder orders() throws BasicException {
        if (m_dlOrder == null) {
            try {
                m_dlOrder = new DataLogicOrder();
            } catch (SQLException ex) {
                throw new BasicException(ex);
            }
            m_dlOrder.init(s);
        }
        return m_dlOrder;
    }

    /** A date after every period (the last day that the database can store). */
    private static final Date LAST_DATE = new java.util.GregorianCalendar(9999, 11, 31).getTime();

    /** Every period of the type ("j" day, "m" month, "a" year) that was closed, in their order. */
    public List<GrandTotalPeriode> loadGrandTotalPeriod(String type_periode) throws BasicException {
        return orders().getGrandTotalPeriodeBetween(type_periode, new Date(0), LAST_DATE);
    }

    /** The last period of the type that was closed, or null. */
    public GrandTotalPeriode getLastGrandTotalPeriode(String type_periode) throws BasicException {
        List<GrandTotalPeriode> periods = loadGrandTotalPeriod(type_periode);
        GrandTotalPeriode last = null;
        for (GrandTotalPeriode period : periods) {
            if (last == null || (period.getTimestampGDH() != null && last.getTimestampGDH() != null
                    && !period.getTimestampGDH().before(last.getTimestampGDH()))) {
                last = period;
            }
        }
        return last;
    }

    /** True when the day, month or year ("j", "m", "a") that contains the date is closed. */
    public boolean isClotured(String type_periode, Date date) {
        Date[] period = DataLogicSales.periodOf(type_periode, date);
        try {
            return !orders().getGrandTotalPeriodeBetween(type_periode, period[0], new Date(period[1].getTime() - 1)).isEmpty();
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    /** The printers connected in that mode (TYPE: "Réseau", "USB", ...). */
    public List<PrinterInfo> getPrinterByMode(String mode) throws BasicException {
        return sales.getPrinterByMode(mode);
    }

    /** True while no day before this year was closed: the program is in its first year of use. */
    public boolean isFirstYear() {
        Date yearStart = DataLogicSales.periodOf("a", new Date())[0];
        try {
            return orders().getGrandTotalPeriodeBetween("j", new Date(0), new Date(yearStart.getTime() - 1)).isEmpty();
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Records how far the statistics server is up to date: the day closings (GRAND_TOTAL_PERIODE
     * "j") made before the payment of the oldest ticket not yet handed to it (all of them when
     * every ticket was handed) are marked ISSYNCHRONIZED.
     */
    public void updateProgress() throws BasicException {
        Object[] oldest = (Object[]) new PreparedSentence(s, "SELECT MIN(DATE_PAID) FROM TICKETS WHERE PAID = 1 AND "
                + DAOConstants.SQLFunction + "(IS_SYNCHRO_POSTGRE, 0) = 0", null,
                new SerializerReadBasic(new Datas[]{Datas.TIMESTAMP})).find();
        final Date limit = oldest == null || oldest[0] == null ? new Date() : (Date) oldest[0];
        new PreparedSentence(s, "UPDATE GRAND_TOTAL_PERIODE SET ISSYNCHRONIZED = ? WHERE TYPE_PERIODE = ? AND TIMESTAMPGDH < ?",
                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setBoolean(1, true);
                        setString(2, "j");
                        setTimestamp(3, limit);
                    }
                });
    }

    /** True while no day before this month was closed: the program is in its first month of use. */
    public boolean isFirstMonth() {
        Date monthStart = DataLogicSales.periodOf("m", new Date())[0];
        try {
            return orders().getGrandTotalPeriodeBetween("j", new Date(0), new Date(monthStart.getTime() - 1)).isEmpty();
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    // ------------------------------------------------------------------ catalogue written by the back-office synchronisation

    /** The columns of PRODUCTS that a product writes, in the order of productValues. */
    private static final String PRODUCT_COLUMNS = "CODE, NAME, PRICEBUY, PRICESELL, CATEGORY, TAXCAT, PATH, ORDER_ITEM, PRICE_TYPE, SP, EMP, LV, PRICE_SP, PRICE_EMP, PRICE_LV, PRICE_JUNIOR, PRICE_SENIOR, PRICE_MEGA, PRICE_SP_JUNIOR, PRICE_SP_SENIOR, PRICE_SP_MEGA, PRICE_EMP_JUNIOR, PRICE_EMP_SENIOR, PRICE_EMP_MEGA, PRICE_LV_JUNIOR, PRICE_LV_SENIOR, PRICE_LV_MEGA, MENU, PREPARED, PRINTER, MANY_SIZE, DIFFERENT_PRICE, COLOR, TAXEMP, TAXLV, HASLABEL, PRINTERLABEL, BAR, TERASSE, HAPPY_HOUR, PRICE_BAR, PRICE_TERASSE, PRICE_HAPPY_HOUR, PRICE_BAR_JUNIOR, PRICE_BAR_SENIOR, PRICE_BAR_MEGA, PRICE_TERASSE_JUNIOR, PRICE_TERASSE_SENIOR, PRICE_TERASSE_MEGA, PRICE_HAPPY_JUNIOR, PRICE_HAPPY_SENIOR, PRICE_HAPPY_MEGA, OPTION_FREE, SPECIAL_OPTION, NUMBER_LINE, NUMBER_COLUMN, MAX_LINE, ADDITIONAL_SALE, MOMENT_PRODUCT, QUANTITY, REF_WEB, REMOVED, HIDDEN, UNIT, WEIGHT, EXTRA_UNIT, DISPLAY_KITCHEN, APPLY_DISCOUNT, PRINTER_KITCHEN, HIDDEN_BORNE, SOLD_OUT, FREE_PRICE, ALIAS_KITCHEN, SEND_COLOR, HAS_DISPLAY_TIME, FIRST_PERIOD, END_PERIOD, DESCRIPTION, REMOVED_BY_ADMIN, STORABLE, MIN_STORE, ADDITIONAL_SALE_AT_SPOT, ADDITIONAL_SALE_TAKE_AWAY, PRICE_UBER, PRICE_DELIVERO, PRICE_UBER_JUNIOR, PRICE_UBER_SENIOR, PRICE_UBER_MEGA, PRICE_DELIVERO_JUNIOR, PRICE_DELIVERO_SENIOR, PRICE_DELIVERO_MEGA, LATER, PRINT_INGREDIENTS, OPTIONS_FREE_GROUPED, PRICE_PLATFORM, PRICE_PLATFORM_JUNIOR, PRICE_PLATFORM_SENIOR, PRICE_PLATFORM_MEGA, AVAILABLE_CAISSE, SIZE_JUNIOR_ENABLED, SIZE_SENIOR_ENABLED, SIZE_MEGA_ENABLED, LABELED, BEST_SALE, PROMO_BASKET, DISPLAY_IMAGE_IN_KITCHEN, DAILY_STOCK, HAS_BAR_CODE, TOP_PRODUCT, HIDDEN_PLATFORM, DESCRIPTION_UBEREAT, HIDE_NAME_IN_BORNE, HIDE_PRICE_IN_BORNE, HAS_TIMETABLE, UNAVAILABLE_ONLINE, HIDDEN_ONLINE, PRODUCT_UBEREAT, MIXED_PRODUCT, PRICE_DRIVE, PRICE_DRIVE_JUNIOR, PRICE_DRIVE_SENIOR, PRICE_DRIVE_MEGA, PRODUCT_LOYALTY, PRICE_POINT, HIDDEN_ONLINE_TEMPORARY, HIDDEN_UBEREAT_TEMPORARY, HIDDEN_BORNE_TEMPORARY, SOLD_OUT_TEMPORARY, ENABLE_IN_OPENING, PRICE_OPENING, HIDDEN_CAISSE, PATH2, VALID_CAISSE, ID_GLOBAL, MARQUE, PATH_PRODUCT_MOMENT, TYPE_IMAGE_PRODUCT_MOMENT, DATESTARTDISPLAY, DATEENDDISPLAY, IDZONE, TVA_GLOBAL_NO_APPLICABLE";

    private static Object[] productValues(ProductInfoExt p) {
        return new Object[]{
                p.getM_sCode(),
                p.getM_sName(),
                p.getM_dPriceBuy(),
                p.getM_dPriceSell(),
                p.getCategoryid(),
                p.getTaxcategoryid(),
                p.getPathTest(),
                p.getOrder_item(),
                p.getPrice_type(),
                p.getSp(),
                p.getEmp(),
                p.getLv(),
                p.getPrice_sp(),
                p.getPrice_emp(),
                p.getPrice_lv(),
                p.getPrice_junior(),
                p.getPrice_senior(),
                p.getPrice_mega(),
                p.getPrice_sp_junior(),
                p.getPrice_sp_senior(),
                p.getPrice_sp_mega(),
                p.getPrice_emp_junior(),
                p.getPrice_emp_senior(),
                p.getPrice_emp_mega(),
                p.getPrice_lv_junior(),
                p.getPrice_lv_senior(),
                p.getPrice_lv_mega(),
                p.isMenu(),
                p.isPrepared(),
                p.getPrinterID(),
                p.isMany_size(),
                p.isDifferent_price(),
                p.getColor(),
                p.getTaxemp(),
                p.getTaxlv(),
                p.isHasLabel(),
                p.getPrinterLabel(),
                p.getBar(),
                p.getTerasse(),
                p.getHappy_hour(),
                p.getPrice_bar(),
                p.getPrice_terasse(),
                p.getPrice_happy_hour(),
                p.getPrice_bar_junior(),
                p.getPrice_bar_senior(),
                p.getPrice_bar_mega(),
                p.getPrice_terasse_junior(),
                p.getPrice_terasse_senior(),
                p.getPrice_terasse_mega(),
                p.getPrice_happy_junior(),
                p.getPrice_happy_senior(),
                p.getPrice_happy_mega(),
                p.getOption_free(),
                p.isSpecial_option(),
                p.getNumber_line(),
                p.getNumber_column(),
                p.getMax_line(),
                p.isAdditional_sale(),
                p.isMoment_product(),
                p.getQuantity(),
                p.getRef_web(),
                p.isRemoved(),
                p.isHidden(),
                p.getUnit(),
                p.getWeight(),
                p.getExtra_unit(),
                p.getDisplayKitchen(),
                p.isApply_discount(),
                p.getPrinter_kitchen(),
                p.isHidden_borne(),
                p.isSold_out(),
                p.isFree_price(),
                p.getAlias_kitchen(),
                p.isSend_color(),
                p.isHas_display_time(),
                p.getFirst_period(),
                p.getEnd_period(),
                p.getDescription(),
                p.isRemoved_by_admin(),
                p.isStorable(),
                p.getMin_store(),
                p.isAdditional_sale_at_spot(),
                p.isAdditional_sale_take_away(),
                p.getPrice_uber(),
                p.getPrice_delivero(),
                p.getPrice_uber_junior(),
                p.getPrice_uber_senior(),
                p.getPrice_uber_mega(),
                p.getPrice_delivero_junior(),
                p.getPrice_delivero_senior(),
                p.getPrice_delivero_mega(),
                p.isLater(),
                p.isPrint_ingredients(),
                p.isOptions_free_grouped(),
                p.getPrice_platform(),
                p.getPrice_platform_junior(),
                p.getPrice_platform_senior(),
                p.getPrice_platform_mega(),
                p.isAvailable_caisse(),
                p.isSize_junior_enabled(),
                p.isSize_senior_enabled(),
                p.isSize_mega_enabled(),
                p.isLabeled(),
                p.isBest_sale(),
                p.isPromo_basket(),
                p.isDisplay_image_in_kitchen(),
                p.getDaily_stock(),
                p.isHas_bar_code(),
                p.isTop_product(),
                p.isHidden_platform(),
                p.getDescription_uberEat(),
                p.isHide_name_in_borne(),
                p.isHide_price_in_borne(),
                p.isHas_timetable(),
                p.isUnavailable_online(),
                p.isHidden_online(),
                p.isProduct_ubereat(),
                p.isMixed_product(),
                p.getPrice_drive(),
                p.getPrice_drive_junior(),
                p.getPrice_drive_senior(),
                p.getPrice_drive_mega(),
                p.isProduct_loyalty(),
                p.getPrice_point(),
                p.isHidden_online_temporary(),
                p.isHidden_ubereat_temporary(),
                p.isHidden_borne_temporary(),
                p.isSold_out_temporary(),
                p.isEnable_in_opening(),
                p.getPrice_opening(),
                p.isHidden_caisse(),
                p.getPath2Test(),
                p.isValid_caisse(),
                p.getId_global(),
                p.getMarque(),
                p.getPath_product_momentTest(),
                p.getType_image_product_momentTest(),
                p.getDateStartDisplay(),
                p.getDateEndDisplay(),
                p.getZoneId(),
                p.isTva_global_no_applicable()
        };
    }

    private static String placeholders(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(i == 0 ? "?" : ", ?");
        }
        return b.toString();
    }

    /** Adds a product (all its columns) and returns its new id. */
    public int addItemProduct(ProductInfoExt product) throws BasicException {
        Object[] values = productValues(product);
        int id = insert("INSERT INTO PRODUCTS (" + PRODUCT_COLUMNS + ") VALUES (" + placeholders(values.length) + ")", values);
        product.setID(id);
        return id;
    }

    /** Writes every column of a product. */
    public void updateItemProduct(ProductInfoExt product) throws BasicException {
        Object[] values = productValues(product);
        Object[] all = java.util.Arrays.copyOf(values, values.length + 1);
        all[values.length] = product.getID();
        exec("UPDATE PRODUCTS SET " + PRODUCT_COLUMNS.replace(", ", " = ?, ") + " = ? WHERE ID = ?", all);
    }

    /** The stored state of a product (by its id), or null. */
    public ProductInfoExt getProduct(ProductInfoExt product) throws BasicException {
        return sales.getProductInfoById(product.getID(), true);
    }

    /** Writes whether a product takes part in the basket promotions. */
    public void updatePromoBasket(ProductInfoExt product) throws BasicException {
        exec("UPDATE PRODUCTS SET PROMO_BASKET = ? WHERE ID = ?", product.isPromo_basket(), product.getID());
    }

    /** Writes the images of a product (IMAGES_PRODUCT). */
    public void updateImagesProduct(ProductInfoExt product) {
        if (product.getImages() != null) {
            ImageProductService.getInstance().setImages(product.getImages(), product.getID());
        }
    }

    /** Writes the texts of a product in other languages. */
    public void updateMultiLanguagesProduct(ProductInfoExt product) {
        if (product.getMultiLanguageTexts() != null) {
            MultiLanguageProductService.getInstance().setMultiLanguagesProduct(product.getMultiLanguageTexts(), product.getID());
        }
    }

    /** Writes the nutrition values of a product: the old ones are replaced. */
    public void updateNutritional(ProductInfoExt product) throws BasicException {
        NutritionalService service = NutritionalService.getInstance();
        service.deleteByProductId(product.getID());
        if (product.getNutriValues() != null) {
            service.add(product.getNutriValues());
        }
    }

    /** Writes the allergens of a product: the old ones are replaced. */
    public void updateAllergenes(ProductInfoExt product) {
        AllergeneService service = AllergeneService.getInstance();
        service.deleteAllAllergenesForProduct(product.getID());
        if (product.getAllergenes() != null) {
            for (Allergene allergene : product.getAllergenes()) {
                service.addToProduct(product.getID(), allergene.getName());
            }
        }
    }

    /** The week days of a product, added to those it has. */
    public void addProductDaysOn(ProductInfoExt product) throws BasicException {
        if (product.getDaysOn() != null) {
            for (ProductDayOn day : product.getDaysOn()) {
                exec("INSERT INTO PRODUCT_DAYS_ON (ID_PRODUCT, DAY_OF_WEEK) VALUES (?, ?)", product.getID(), day.getDay_of_week());
            }
        }
    }

    /** The week days of a product: the old ones are replaced. */
    public void persistProductDaysOn(ProductInfoExt product) throws BasicException {
        exec("DELETE FROM PRODUCT_DAYS_ON WHERE ID_PRODUCT = ?", product.getID());
        addProductDaysOn(product);
    }

    /** The hours at which a product is sold (SHIFTS_PRODUCT): the old ones are replaced. */
    public void persistShiftProducts(ProductInfoExt product) throws BasicException {
        exec("DELETE FROM SHIFTS_PRODUCT WHERE ID_PRODUCT = ?", product.getID());
        if (product.getShiftsCProduct() != null) {
            for (ShiftProduct shift : product.getShiftsCProduct()) {
                exec("INSERT INTO SHIFTS_PRODUCT (ID_PRODUCT, DATE_START, DATE_END) VALUES (?, ?, ?)", product.getID(), shift.getDateStart(), shift.getDateEnd());
            }
        }
    }

    /** The week days of a category (CATEGORY_DAYS_ON): the old ones are replaced. */
    public void persistCategoryDaysOn(CategoryInfo category) throws BasicException {
        exec("DELETE FROM CATEGORY_DAYS_ON WHERE ID_CATEGORY = ?", category.getID());
        if (category.getDaysOn() != null) {
            for (CategoryDayAvailable day : category.getDaysOn()) {
                exec("INSERT INTO CATEGORY_DAYS_ON (ID_CATEGORY, DAY_OF_WEEK) VALUES (?, ?)", category.getID(), day.getDayOfWeek());
            }
        }
    }

    /** The hours at which a category is sold (SHIFTS_CATEGORY): the old ones are replaced. */
    public void persistShiftCategories(CategoryInfo category) throws BasicException {
        exec("DELETE FROM SHIFTS_CATEGORY WHERE ID_CATEGORY = ?", category.getID());
        if (category.getShiftsCategory() != null) {
            for (ShiftCategory shift : category.getShiftsCategory()) {
                exec("INSERT INTO SHIFTS_CATEGORY (ID_CATEGORY, DATE_START, DATE_END) VALUES (?, ?, ?)", category.getID(), shift.getDateStart(), shift.getDateEnd());
            }
        }
    }

    /** Writes a category; with_global also writes its back-office id. */
    public void updateCategory(CategoryInfo category, boolean with_global) throws BasicException {
        exec("UPDATE CATEGORIES SET " + DataLogicSales.assignments(CATEGORY_COLUMNS) + (with_global ? ", ID_GLOBAL = ?" : "") + " WHERE ID = ?",
                with_global ? categoryValues(category, category.getId_global(), category.getID()) : categoryValues(category, category.getID()));
    }

    /** Puts a tag on a category. */
    public void addTagCategory(TagInfo tag, int id_category) throws BasicException {
        exec("INSERT INTO CATEGORY_TAGS (ID_CATEGORY, ID_TAG) VALUES (?, ?)", id_category, tag.getId());
    }

    /** Takes a tag off a category. */
    public void deleteTagCategory(int id_category, Integer id_tag) throws BasicException {
        exec("DELETE FROM CATEGORY_TAGS WHERE ID_CATEGORY = ? AND ID_TAG = ?", id_category, id_tag);
    }

    /** Shows a product on a kitchen screen. */
    public void addScreenProduct(ScreenProduct screen) throws BasicException {
        exec("INSERT INTO SCREENS_PRODUCT (ID_PRODUCT, ID_SCREEN) VALUES (?, ?)", screen.getId_product(), screen.getId_screen());
    }

    /** Takes a product off a kitchen screen. */
    public void deleteScreenProduct(int id_product, int id_screen) throws BasicException {
        exec("DELETE FROM SCREENS_PRODUCT WHERE ID_PRODUCT = ? AND ID_SCREEN = ?", id_product, id_screen);
    }

    /** The products proposed with a product: the old ones are replaced, in their order. */
    public void persistAdditionalSales(ProductInfoExt product) throws BasicException {
        exec("DELETE FROM PRODUCT_ADDITIONAL_SALES WHERE ID_PRODUCT = ?", product.getID());
        if (product.getAdditional_sales() != null) {
            int order = 0;
            for (ProductInfoExt additional : product.getAdditional_sales()) {
                exec("INSERT INTO PRODUCT_ADDITIONAL_SALES (ID_PRODUCT, ID_ADDITIONAL, ORDER_ADDITIONAL) VALUES (?, ?, ?)",
                        product.getID(), additional.getID(), order++);
            }
        }
    }

    /** The products a product is made of: the old ones are replaced, in their order. */
    public void persistSubProducts(ProductInfoExt product) throws BasicException {
        exec("DELETE FROM SUB_PRODUCTS WHERE ID_PRODUCT = ?", product.getID());
        if (product.getSub_products() != null) {
            int order = 0;
            for (ProductInfoExt sub : product.getSub_products()) {
                exec("INSERT INTO SUB_PRODUCTS (ID_PRODUCT, ID_SUB_PRODUCT, NUMBER_EXEMPLARY, ORDER_SUB_PRODUCT) VALUES (?, ?, ?, ?)",
                        product.getID(), sub.getID(), Math.max(1, sub.getNumber_exemplary()), order++);
            }
        }
    }

    /** The sizes of a product: each is written (replacing the one of its name and tariff); remove_others drops the sizes it no longer has. */
    public void persistSizesProduct(ProductInfoExt product, boolean remove_others) throws BasicException {
        if (remove_others) {
            exec("DELETE FROM PRODUCTS_SIZE WHERE PRODUCT = ?", product.getID());
        }
        if (product.getListSizes() != null) {
            for (ProductSizeInfo size : product.getListSizes()) {
                size.setIdProduct(product.getID());
                addProduct_Size(size);
            }
        }
    }

    /** The prices of a product by kind of order: the old ones are replaced. */
    public void persistPricesProduct(ProductInfoExt product) throws BasicException {
        exec("DELETE FROM PRODUCTS_PRICES WHERE PRODUCT = ?", product.getID());
        if (product.getPrices() != null) {
            for (ProductPriceInfo price : product.getPrices()) {
                price.setIdProduct(product.getID());
                addProductPrice(price);
            }
        }
    }

    /** The promotions a product takes part in: the old links are replaced. */
    public void persistPromotionsProduct(ProductInfoExt product) throws BasicException {
        exec("DELETE FROM PROMOTION_PRODUCTS WHERE ID_PRODUCT = ?", product.getID());
        if (product.getPromotions() != null) {
            for (PromotionInfo promotion : product.getPromotions()) {
                addPromotionProduct(product.getID(), promotion);
            }
        }
    }

    /** Makes a promotion apply to a product. */
    public void addPromotionProduct(int id_product, PromotionInfo promotion) throws BasicException {
        exec("DELETE FROM PROMOTION_PRODUCTS WHERE ID_PRODUCT = ? AND ID_PROMOTION = ?", id_product, promotion.getId());
        exec("INSERT INTO PROMOTION_PRODUCTS (ID_PROMOTION, ID_PRODUCT) VALUES (?, ?)", promotion.getId(), id_product);
    }

    private Object[] promotionValues(PromotionInfo p) {
        return new Object[]{p.getName_promotion(), p.getType_order(), p.getSize_product(), p.getQuantity(), p.getDiscount(), p.isRemoved(),
            p.isRemoved_by_admin(), p.getRef_synchro(), p.getLabel_size_product(), p.getLabel_discount(), p.getDescription(), p.getText_promo(),
            p.getId_global()};
    }

    private static final String PROMOTION_COLUMNS = "NAME_PROMOTION, TYPE_ORDER, SIZE_PRODUCT, QUANTITY, DISCOUNT, REMOVED, REMOVED_BY_ADMIN, "
            + "REF_SYNCHRO, LABEL_SIZE_PRODUCT, LABEL_DISCOUNT, DESCRIPTION, TEXT_PROMO, ID_GLOBAL";

    /** Adds a promotion and gives it its new id. */
    public void addPromotion(PromotionInfo promotion) throws BasicException {
        promotion.setId(insert("INSERT INTO PROMOTIONS (" + PROMOTION_COLUMNS + ") VALUES (" + placeholders(13) + ")", promotionValues(promotion)));
    }

    public void updatePromotion(PromotionInfo promotion) throws BasicException {
        Object[] values = java.util.Arrays.copyOf(promotionValues(promotion), 14);
        values[13] = promotion.getId();
        exec("UPDATE PROMOTIONS SET " + PROMOTION_COLUMNS.replace(", ", " = ?, ") + " = ? WHERE ID = ?", values);
    }

    /** The option groups of a product with their settings for it, removed ones and ingredient lists included. */
    public List<SupplementProduct> getAllSupplementsByProduct(int id_product) throws BasicException {
        return getSupplementsByProduct(id_product, true, true);
    }

    /** The cartes (groups of a menu) that a menu product offers, in their order (CARTE_MENU). */
    public List<CarteOrderInfo> getAllCartesByItem(int id_product) throws BasicException {
        return new PreparedSentence(s, "SELECT C.ID, C.NAME, C.SIZECARTE, " + DAOConstants.SQLFunction + "(M.CARTEORDER, '0'), M.NUMBER_CARTE, C.ID_GLOBAL, C.REF_WEB "
                + "FROM CARTE_MENU M JOIN CARTE C ON C.ID = M.ID_CARTE WHERE M.ID_ITEM = ? ORDER BY M.CARTEORDER",
                SerializerWriteInteger.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        int order;
                        try {
                            order = Integer.parseInt(dr.getString(4).trim());
                        } catch (NumberFormatException ex) {
                            order = 0;
                        }
                        Integer number = dr.getInt(5);
                        CarteOrderInfo carte = new CarteOrderInfo(dr.getInt(1), dr.getString(2), dr.getString(3), order, number == null ? 1 : number);
                        carte.setId_global(dr.getString(6));
                        carte.setRef_web(dr.getString(7));
                        return carte;
                    }
                }).list(id_product);
    }

    /** The stored state of an option (by its id), or null. */
    public SupplementItemInfo getOption(SupplementItemInfo option) throws BasicException {
        return sales.getSuppelementById(option.getiD());
    }

    /** Writes an option; with_path also writes its image. */
    public void updateOption(SupplementItemInfo option, boolean with_path) throws BasicException {
        exec("UPDATE SUPPLEMENT_ITEM SET " + DataLogicSales.assignments(DataLogicSales.OPTION_COLUMNS) + (with_path ? ", PATH = ?" : "")
                + " WHERE ID = ?", with_path ? DataLogicSales.optionValues(option, option.getPath(), option.getiD())
                : DataLogicSales.optionValues(option, option.getiD()));
    }

    /** Writes the product that an option stands for (an option that adds a product). */
    public void updateProductSupplement(SupplementItemInfo option) throws BasicException {
        exec("UPDATE SUPPLEMENT_ITEM SET ID_PRODUCT = ? WHERE ID = ?", option.getId_product(), option.getiD());
    }

    /** Writes an option group; with_path also writes its image. */
    public void updateGroupeOption(SupplementInfo groupe, boolean with_path) throws BasicException {
        exec("UPDATE SUPPLEMENT SET NAME = ?, HAS_OPTIONS = ?, MIN_OPTIONS = ?, MAX_OPTIONS = ?, IS_INGREDIENT = ?, ISBOLD = ?, COLOR = ?, "
                + "NUMBER_CLICK = ?, ORDER_NAME = ?, MULTIPLE_CATEGORY = ?, ORDER_SUPPLEMENT = ?, DISPLAY_FREE = ?, PREPARED = ?, PRINTER = ?, "
                + "SHIFT_OPTION = ?, REF_WEB = ?" + (with_path ? ", PATH = ?" : "") + " WHERE ID = ?", groupValues(groupe, with_path));
    }

    private static Object[] groupValues(SupplementInfo g, boolean with_path) {
        List<Object> v = new java.util.ArrayList<>(java.util.Arrays.asList(g.getName(), Boolean.TRUE.equals(g.getHas_options()), g.getMin_options(),
                g.getMax_options(), Boolean.TRUE.equals(g.getIs_ingredient()), Boolean.TRUE.equals(g.getIsBold()), g.getColor(), g.getNumber_click(),
                g.isOrder_name(), g.isMultiple_category(), g.getOrderSupplement(), g.isDisplay_free(), g.isPrepared(), g.getPrinter(),
                g.getShift_option(), g.getRef_web()));
        if (with_path) {
            v.add(g.getPath());
        }
        v.add(g.getiD());
        return v.toArray();
    }

    private static final String REQUEST_OPTION_PRICE = "SELECT ID, TYPE_ORDER, PRICE, PRICE_JUNIOR, PRICE_SENIOR, PRICE_MEGA, PRICE_SIZE1, "
            + "PRICE_SIZE2, PRICE_SIZE3, SUPPLEMENT_ID, REF_SYNCHRO, PRICE_SIZE4, PRICE_SIZE5, PRICE_SIZE6, PRICE_SIZE7, ID_GLOBAL "
            + "FROM SUPPLEMENT_ITEM_PRICES ";

    /** The prices of an option by kind of order. */
    public List<SupplementPriceInfo> getSupplementPrices(int id_option) throws BasicException {
        return new PreparedSentence(s, REQUEST_OPTION_PRICE + "WHERE SUPPLEMENT_ID = ? ORDER BY ID", SerializerWriteInteger.INSTANCE,
                SupplementPriceInfo.getSerializerRead()).list(id_option);
    }

    private static Object[] optionPriceValues(SupplementPriceInfo p) {
        return new Object[]{p.getType_order(), p.getPrice(), p.getPrice_junior(), p.getPrice_senior(), p.getPrice_mega(), p.getPrice_size1(),
            p.getPrice_size2(), p.getPrice_size3(), p.getId_supplement(), p.getRef_synchro(), p.getPrice_size4(), p.getPrice_size5(),
            p.getPrice_size6(), p.getPrice_size7(), p.getId_global()};
    }

    private static final String OPTION_PRICE_COLUMNS = "TYPE_ORDER, PRICE, PRICE_JUNIOR, PRICE_SENIOR, PRICE_MEGA, PRICE_SIZE1, PRICE_SIZE2, "
            + "PRICE_SIZE3, SUPPLEMENT_ID, REF_SYNCHRO, PRICE_SIZE4, PRICE_SIZE5, PRICE_SIZE6, PRICE_SIZE7, ID_GLOBAL";

    public void addSupplementPrices(SupplementPriceInfo price) throws BasicException {
        exec("INSERT INTO SUPPLEMENT_ITEM_PRICES (" + OPTION_PRICE_COLUMNS + ") VALUES (" + placeholders(15) + ")", optionPriceValues(price));
    }

    public void updateSupplementPrices(SupplementPriceInfo price) throws BasicException {
        Object[] values = java.util.Arrays.copyOf(optionPriceValues(price), 16);
        values[15] = price.getId();
        exec("UPDATE SUPPLEMENT_ITEM_PRICES SET " + OPTION_PRICE_COLUMNS.replace(", ", " = ?, ") + " = ? WHERE ID = ?", values);
    }

    public void deleteOptionPrice(int id_price) throws BasicException {
        exec("DELETE FROM SUPPLEMENT_ITEM_PRICES WHERE ID = ?", id_price);
    }

    private static Object[] groupSubValues(GroupSubSupplementInfo g) {
        return new Object[]{g.getName_group(), g.getTitle_group(), g.isRemoved(), g.isHas_limit_options(), g.getMin_options(),
            g.getMax_options(), g.getOption_free(), g.getNumber_click(), g.getId_global()};
    }

    private static final String GROUP_SUB_COLUMNS = "NAME_GROUP, TITLE_GROUP, REMOVED, HAS_LIMIT_OPTIONS, MIN_OPTIONS, MAX_OPTIONS, "
            + "OPTION_FREE, NUMBER_CLICK, ID_GLOBAL";

    /** Adds a group of sub-options and gives it its new id (with_global keeps its back-office id). */
    public void addGroupSubSupplement(GroupSubSupplementInfo group, boolean with_global) throws BasicException {
        Object[] values = groupSubValues(group);
        if (!with_global) {
            values[8] = null;
        }
        group.setId(insert("INSERT INTO GROUPE_SUB_SUPPLEMENTS (" + GROUP_SUB_COLUMNS + ") VALUES (" + placeholders(9) + ")", values));
    }

    public void updateGroupSubSupplement(GroupSubSupplementInfo group, boolean with_global) throws BasicException {
        Object[] values = java.util.Arrays.copyOf(groupSubValues(group), 10);
        if (!with_global) {
            values = new Object[]{values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], group.getId()};
            exec("UPDATE GROUPE_SUB_SUPPLEMENTS SET " + GROUP_SUB_COLUMNS.replace(", ID_GLOBAL", "").replace(", ", " = ?, ") + " = ? WHERE ID = ?", values);
        } else {
            values[9] = group.getId();
            exec("UPDATE GROUPE_SUB_SUPPLEMENTS SET " + GROUP_SUB_COLUMNS.replace(", ", " = ?, ") + " = ? WHERE ID = ?", values);
        }
    }

    /** Gives an option a group of sub-options (SUPPLEMENT_ITEM_GROUPS). */
    public void addSupplementGroup(GroupSubSupplementInfo group, SupplementItemInfo option) throws BasicException {
        exec("DELETE FROM SUPPLEMENT_ITEM_GROUPS WHERE ID_SUPPLEMENT_ITEM = ? AND ID_GROUP = ?", option.getiD(), group.getId());
        exec("INSERT INTO SUPPLEMENT_ITEM_GROUPS (ID_SUPPLEMENT_ITEM, ID_GROUP) VALUES (?, ?)", option.getiD(), group.getId());
    }

    /** The groups of sub-options of an option: the old links are replaced. */
    public void persistSupplementGroup(SupplementItemInfo option) throws BasicException {
        exec("DELETE FROM SUPPLEMENT_ITEM_GROUPS WHERE ID_SUPPLEMENT_ITEM = ?", option.getiD());
        if (option.getGroupsSubSupplement() != null) {
            for (GroupSubSupplementInfo group : option.getGroupsSubSupplement()) {
                exec("INSERT INTO SUPPLEMENT_ITEM_GROUPS (ID_SUPPLEMENT_ITEM, ID_GROUP) VALUES (?, ?)", option.getiD(), group.getId());
            }
        }
    }

    /** The sub-options of a group (GROUP_SUB_SUPPLEMENT_ITEMS): the old ones are replaced, in their order. */
    public void persistSubSupplement(GroupSubSupplementInfo group) throws BasicException {
        exec("DELETE FROM GROUP_SUB_SUPPLEMENT_ITEMS WHERE ID_GROUP = ?", group.getId());
        if (group.getSupplements() != null) {
            int order = 0;
            for (SupplementItemInfo option : group.getSupplements()) {
                exec("INSERT INTO GROUP_SUB_SUPPLEMENT_ITEMS (ID_GROUP, ID_SUPPLEMENT_ITEM, ORDER_ITEM) VALUES (?, ?, ?)", group.getId(), option.getiD(), order++);
            }
        }
    }

    // ------------------------------------------------------------------ statistics sent to the PostgreSQL server

    /** Every day's closing (Z) of the period, in their order. */
    public List<GrandTotalPeriode> loadGrandTotalPeriodBetween(Date dateStart, Date dateEnd) throws BasicException {
        return orders().getGrandTotalPeriodeBetween("j", dateStart, dateEnd);
    }

    /**
     * What the statistics need of a product: its purchase price ("price_buy") and, when it has
     * one, its category ("category_id", "category_name", "category_id_global"); null for an
     * unknown product.
     */
    public Map<String, Object> getItemInfoById(int id_product) throws BasicException {
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT P.PRICEBUY, C.ID, C.NAME, C.ID_GLOBAL FROM PRODUCTS P "
                + "LEFT OUTER JOIN CATEGORIES C ON P.CATEGORY = C.ID WHERE P.ID = ?", SerializerWriteInteger.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE, Datas.INT, Datas.STRING, Datas.STRING})).find(id_product);
        if (row == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("price_buy", row[0] == null ? 0.0 : row[0]);
        if (row[1] != null) {
            info.put("category_id", row[1]);
            info.put("category_name", row[2] == null ? "" : row[2]);
            info.put("category_id_global", row[3]);
        }
        return info;
    }

    /** The ids of at most max tickets not yet handed to the statistics, the oldest first. */
    public List<String> loadPostgreOrderIdsNotSynchronized(int max) throws BasicException {
        List<String> ids = new ArrayList<>();
        for (Object id : new PreparedSentence(s, "SELECT ID FROM TICKETS WHERE IS_SYNCHRO_POSTGRE = 0 ORDER BY CREATED "
                + "FETCH FIRST ? ROWS ONLY", SerializerWriteInteger.INSTANCE, SerializerReadString.INSTANCE).list(max)) {
            ids.add((String) id);
        }
        return ids;
    }

    /**
     * The ticket of that id with its lines and payments; synchronized marks it as handed to the
     * statistics so that it is not taken again.
     */
    public TicketInfo fetchPostgreTicketNotSynchronized(String id_ticket, boolean synchronized_) throws BasicException {
        TicketInfo ticket = sales.getTicketById(id_ticket);
        if (synchronized_) {
            new PreparedSentence(s, "UPDATE TICKETS SET IS_SYNCHRO_POSTGRE = 1 WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id_ticket);
        }
        return ticket;
    }

    /**
     * The products taken off baskets that were not yet handed to the statistics (with who did it
     * and whether the order went on); they are marked as handed.
     */
    public List<LogPanier> loadNotSynchLogPanier() throws BasicException {
        List<LogPanier> logs = new PreparedSentence(s, "SELECT L.ID, L.ID_USER, P.NAME, L.NUMERO_ORDER, L.MULTIPLY, L.PRICE, L.NAME_PRODUCT, "
                + "L.DATE_SUPPRESSION, L.DISCOUNT, L.LABEL_DISCOUNT, L.FROM_BASKET FROM LOG_PANIER L LEFT OUTER JOIN PEOPLE P ON L.ID_USER = P.ID "
                + "WHERE L.IS_SYNCHRO_POSTGRE = 0 ORDER BY L.ID", null, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        LogPanier log = (LogPanier) LogPanier.getSerializerRead().readValues(dr);
                        Integer fromBasket = dr.getInt(11);
                        log.setValidate(fromBasket != null && fromBasket != 0);
                        return log;
                    }
                }).list();
        for (LogPanier log : logs) {
            new PreparedSentence(s, "UPDATE LOG_PANIER SET IS_SYNCHRO_POSTGRE = 1 WHERE ID = ?", SerializerWriteInteger.INSTANCE).exec(log.getId());
        }
        return logs;
    }

    // ------------------------------------------------------------------ fiscal archiving of closed periods (ArchivageService)

    /** Bounds of the period of the type ("j", "m", "a") that contains the date, as parameters 1 and 2. */
    private static DataParams periodParams(String type_periode, Date date) {
        final Date[] p = DataLogicSales.periodOf(type_periode, date);
        return new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, p[0]);
                setTimestamp(2, p[1]);
            }
        };
    }

    /**
     * The closings of every type (days, months, years) written in the period, each type in its
     * order: the archive checks the signature chain of each type.
     */
    public List<GrandTotalPeriode> getGTPByPeriodeArchive(String type_periode, Date date) throws BasicException {
        Date[] p = DataLogicSales.periodOf(type_periode, date);
        Date last = new Date(p[1].getTime() - 1);
        List<GrandTotalPeriode> gtps = new ArrayList<>();
        for (String type : new String[]{"j", "m", "a"}) {
            gtps.addAll(orders().getGrandTotalPeriodeBetween(type, p[0], last));
        }
        return gtps;
    }

    /** Paid tickets of the period, on their payment date. */
    private static final String PAID_IN_PERIOD = "T.PAID = 1 AND T.DATE_PAID >= ? AND T.DATE_PAID < ? ";

    /** The lines of the tickets paid in the period (the takings lines), ticket by ticket. */
    public List<Line> getLinesByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT L.ID, T.TICKETID, " + DAOConstants.SQLFunction + "(L.NUMERO_LINE, 0), L.PRODUCT, L.NAMEPRODUCT, "
                + "L.UNITS, CASE WHEN L.UNITS <> 0 THEN L.HTAMOUNT / L.UNITS ELSE 0 END, L.HTAMOUNT, L.TAXID, TX.RATE, L.PRICE, "
                + "L.HTAMOUNT + L.TAXAMOUNT, L.TICKET, T.DATE_PAID FROM TICKETLINES L JOIN TICKETS T ON L.TICKET = T.ID "
                + "LEFT OUTER JOIN TAXES TX ON L.TAXID = TX.ID WHERE " + PAID_IN_PERIOD + "ORDER BY T.DATE_PAID, T.TICKETID, L.NUMERO_LINE, L.ID",
                SerializerWriteParams.INSTANCE, Line.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The tax totals (TOTAL_TAX) of the tickets paid in the period, one row per ticket and rate. */
    public List<TotalTax> getTotalTaxByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, NUM_DOC, NUM_LINE, TOTAL_HT, CODE_TAX, RATE_TAX, TOTAL_TAX, TOTAL_TTC, TICKET, TIMESTAMPGDH "
                + "FROM TOTAL_TAX WHERE TIMESTAMPGDH >= ? AND TIMESTAMPGDH < ? ORDER BY TIMESTAMPGDH, NUM_DOC, RATE_TAX",
                SerializerWriteParams.INSTANCE, TotalTax.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The payments of the tickets paid in the period. */
    public List<TicketPayementNorm> getTicketPayementsNormByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT P.ID, T.TICKETID, P.PAYMENT, P.TOTAL, P.RECEIPT, T.DATE_PAID FROM PAYMENTS P "
                + "JOIN TICKETS T ON P.RECEIPT = T.ID WHERE " + PAID_IN_PERIOD + "ORDER BY T.DATE_PAID, P.ID",
                SerializerWriteParams.INSTANCE, TicketPayementNorm.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The notes (ENTETE "NOTE") written in the period, joined to the lines of their tickets. */
    private static final String NOTES_LINES = "FROM ENTETE E JOIN TICKETLINES L ON L.TICKET = E.TICKET "
            + "LEFT OUTER JOIN TAXES TX ON L.TAXID = TX.ID "
            + "WHERE E.TYPE_OPERATION = 'NOTE' AND E.TIMESTAMPGDH >= ? AND E.TIMESTAMPGDH < ? ";

    /** The lines of the notes printed in the period, note by note. */
    public List<LineNote> getLinesNoteByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT L.ID, E.NUM_DOC, " + DAOConstants.SQLFunction + "(L.NUMERO_LINE, 0), L.PRODUCT, "
                + "E.NAME_SOFT, L.NAMEPRODUCT, " + DAOConstants.SQLFunction + "(L.PRICE, 0), "
                + DAOConstants.SQLFunction + "(L.HTAMOUNT + L.TAXAMOUNT, 0), E.TYPE_OPERATION, E.CODE_OPERATOR, E.TIMESTAMPGDH, E.CODE_CAISSE, "
                + DAOConstants.SQLFunction + "(L.UNITS, 0), " + DAOConstants.SQLFunction + "(L.PRICE * L.UNITS - L.HTAMOUNT - L.TAXAMOUNT, 0), "
                + DAOConstants.SQLFunction + "(L.DISCOUNT, 0), CAST(E.TIMESTAMPGDH AS VARCHAR(32)), L.TAXID, "
                + DAOConstants.SQLFunction + "(TX.RATE, 0), " + DAOConstants.SQLFunction + "(L.HTAMOUNT, 0) "
                + NOTES_LINES + "ORDER BY E.TIMESTAMPGDH, E.NUM_DOC, L.NUMERO_LINE, L.ID",
                SerializerWriteParams.INSTANCE, LineNote.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The tax recap of each note printed in the period: one row per note and tax of its lines. */
    public List<RecapTaxNote> getRecapTaxNoteByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT MIN(L.ID), " + DAOConstants.SQLFunction + "(SUM(L.HTAMOUNT), 0), L.TAXID, "
                + DAOConstants.SQLFunction + "(MAX(TX.RATE), 0), " + DAOConstants.SQLFunction + "(SUM(L.TAXAMOUNT), 0), "
                + DAOConstants.SQLFunction + "(SUM(L.HTAMOUNT + L.TAXAMOUNT), 0), E.NUM_DOC " + NOTES_LINES
                + "GROUP BY E.ID, E.NUM_DOC, L.TAXID ORDER BY E.NUM_DOC, L.TAXID",
                SerializerWriteParams.INSTANCE, RecapTaxNote.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The totals of each note printed in the period: without and with taxes, and its discount. */
    public List<RecapGeneralNote> getRecapGeneralNoteByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT MIN(L.ID), " + DAOConstants.SQLFunction + "(SUM(L.HTAMOUNT), 0), "
                + DAOConstants.SQLFunction + "(SUM(L.HTAMOUNT + L.TAXAMOUNT), 0), E.NUM_DOC, "
                + DAOConstants.SQLFunction + "(SUM(L.PRICE * L.UNITS - L.HTAMOUNT - L.TAXAMOUNT), 0) " + NOTES_LINES
                + "GROUP BY E.ID, E.NUM_DOC ORDER BY E.NUM_DOC",
                SerializerWriteParams.INSTANCE, RecapGeneralNote.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The invoices made in the period, with the tickets they are made from. */
    private static final String FACTURES_IN_PERIOD = "F.DATE_CREATED >= ? AND F.DATE_CREATED < ? ";

    /** The lines of the invoices made in the period (the lines of their tickets), invoice by invoice. */
    public List<LineFacture> getLinesFactureByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT L.ID, " + DAOConstants.SQLFunction + "(L.NUMERO_LINE, 0), L.PRODUCT, "
                + "F.NAME_SOFT, L.NAMEPRODUCT, " + DAOConstants.SQLFunction + "(L.UNITS, 0), "
                + DAOConstants.SQLFunction + "(CASE WHEN L.UNITS <> 0 THEN L.HTAMOUNT / L.UNITS ELSE 0 END, 0), " + DAOConstants.SQLFunction + "(L.DISCOUNT, 0), "
                + DAOConstants.SQLFunction + "(L.HTAMOUNT, 0), " + DAOConstants.SQLFunction + "(L.HTAMOUNT, 0), L.TAXID, "
                + DAOConstants.SQLFunction + "(TX.RATE, 0), " + DAOConstants.SQLFunction + "(L.PRICE, 0), "
                + DAOConstants.SQLFunction + "(L.TAXAMOUNT, 0), " + DAOConstants.SQLFunction + "(L.HTAMOUNT + L.TAXAMOUNT, 0), "
                + "F.DATE_CREATED, CAST(F.DATE_CREATED AS VARCHAR(32)), CAST(F.ID AS INTEGER) "
                + "FROM FACTURE F JOIN TICKETLINES L ON L.TICKET = F.TICKET LEFT OUTER JOIN TAXES TX ON L.TAXID = TX.ID "
                + "WHERE " + FACTURES_IN_PERIOD + "ORDER BY CAST(F.ID AS INTEGER), L.NUMERO_LINE, L.ID",
                SerializerWriteParams.INSTANCE, LineFacture.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The tax recap of each invoice made in the period: the tax totals (TOTAL_TAX) of its ticket. */
    public List<RecapTaxFacture> getRecapTaxFactureByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT X.ID, " + DAOConstants.SQLFunction + "(X.TOTAL_HT, 0), " + DAOConstants.SQLFunction
                + "(X.TOTAL_TAX, 0), X.CODE_TAX, " + DAOConstants.SQLFunction + "(X.RATE_TAX, 0), " + DAOConstants.SQLFunction
                + "(X.TOTAL_TTC, 0), CAST(F.ID AS INTEGER) FROM FACTURE F JOIN TOTAL_TAX X ON X.TICKET = F.TICKET "
                + "WHERE " + FACTURES_IN_PERIOD + "ORDER BY CAST(F.ID AS INTEGER), X.RATE_TAX",
                SerializerWriteParams.INSTANCE, RecapTaxFacture.getSerializerRead()).list(periodParams(type_periode, date));
    }

    /** The totals of each invoice made in the period: the takings total (TOTAL_ENCAISSEMENT) of its ticket. */
    public List<RecapGeneralFacture> getRecapGeneralFactureByPeriode(String type_periode, Date date) throws BasicException {
        return new PreparedSentence(s, "SELECT X.ID, " + DAOConstants.SQLFunction + "(X.TOTAL_HT, 0), " + DAOConstants.SQLFunction
                + "(X.TOTAL_TTC, 0), " + DAOConstants.SQLFunction + "(X.TOTAL_TAX, 0), " + DAOConstants.SQLFunction
                + "(X.TOTAL_DISCOUNT, 0), CAST(F.ID AS INTEGER) FROM FACTURE F JOIN TOTAL_ENCAISSEMENT X ON X.TICKET = F.TICKET "
                + "WHERE " + FACTURES_IN_PERIOD + "ORDER BY CAST(F.ID AS INTEGER)",
                SerializerWriteParams.INSTANCE, RecapGeneralFacture.getSerializerRead()).list(periodParams(type_periode, date));
    }
}
