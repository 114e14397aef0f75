package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.MarqueNFC;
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
            + "L.OPTION_FREE_SIZE6, L.MIN_OPTIONS_SIZE6, L.MAX_OPTIONS_SIZE6, L.MANY_SIZE "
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

    /** The ingredients of a product. */
    public List<SupplementItemInfo> getItemsIngredients(int id_product) throws BasicException {
        return sales.getIngredientsByProducts(id_product, true, false);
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
    public boolean isFirstDay() throws BasicException {
        Object[] row = (Object[]) new PreparedSentence(s, "SELECT COUNT(ID) FROM CAISSE_Z", null,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find();
        return row == null || row[0] == null || (Integer) row[0] == 0;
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
}
