/*
 * Creates its own embedded Derby database from the creation script in a temporary directory and
 * checks DataLogicItems against it. It covers stored prices per kind of order, sizes per tariff,
 * promotion filtering and the state before any closing. Each test adds its own product through the
 * product helper, and all tests share the one database for the class.
 */
package com.telvozo.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductPriceInfo;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.PromotionInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The catalogue that the register sells from, written and read back by DataLogicItems on a new
 * database made by the program's schema script: the price of a product for the kind of order and
 * size, its promotions, and whether a day is closed.
 */
class DataLogicItemsTest {

    private static Session session;
    private static DataLogicItems dlItems;
    private static String userHome;

    @BeforeAll
    static void createDatabase() throws Exception {
        File dir = Files.createTempDirectory("items-db").toFile();
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", dir.getAbsolutePath());
        session = new Session("jdbc:derby:" + new File(dir, "db").getAbsolutePath() + ";create=true", "", "");
        BatchSentence script = new BatchSentenceResource(session, "/com/telvozo/pos/scripts/Derby-create.sql");
        script.putParameter("APP_ID", "test");
        script.putParameter("APP_NAME", "test");
        script.putParameter("APP_VERSION", "test");
        List<?> errors = script.list();
        // Any error returned by the creation script fails setup.
        assertTrue(errors.isEmpty(), "schema script errors: " + errors);
        dlItems = new DataLogicItems();
        dlItems.init(session);
    }

    @AfterAll
    static void closeDatabase() {
        session.close();
        System.setProperty("user.home", userHome);
    }

    /**
     * Each product is saved with different_price set and many_size as given. The id that
     * addItemProduct returns is what the other calls use to attach prices, sizes and promotions.
     */
    private static int product(String name, boolean many_size) throws Exception {
        ProductInfoExt product = new ProductInfoExt(null, name, 2.0, 10.0, 1, "002", 1, true, true, true, false, false);
        product.setDifferent_price(true);
        product.setMany_size(many_size);
        return dlItems.addItemProduct(product);
    }

    /** The sale price follows the stored price of the kind of order, or of the chosen size. */
    @Test
    void salePriceComesFromTheStoredPricesAndSizes() throws Exception {
        int id = product("Burger", true);
        // The first price has no kind of order. The next two are both take-away, and the later one
        // is expected to replace the earlier, leaving two prices.
        dlItems.addProductPrice(new ProductPriceInfo(10.0, null, id, 1));
        dlItems.addProductPrice(new ProductPriceInfo(9.0, "A Emporter", id, 1));
        dlItems.addProductPrice(new ProductPriceInfo(9.5, "A Emporter", id, 1));
        // The last argument is the tariff: this size is tariff 1 and the next is tariff 2. So the
        // filtered lookup finds one size and the unfiltered lookup finds two.
        dlItems.addProduct_Size(new ProductSizeInfo("senior", "L", 12.0, 12.5, 11.5, 13.0, 0, 0, 0, 0, id, "Grand", 0, true, 1));
        dlItems.addProduct_Size(new ProductSizeInfo("mega", "XL", 15.0, 15.0, 15.0, 15.0, 0, 0, 0, 0, id, "Maxi", 0, true, 2));

        ProductInfoExt stored = dlItems.getProductInfoById(id);
        assertEquals("Burger", stored.getName());
        // The second take-away price replaced the first; the size of tariff 2 is not this tariff's.
        assertEquals(2, dlItems.getProductPrices(id, true).size());
        assertEquals(1, dlItems.getProductSizes(id, true).size());
        assertEquals(2, dlItems.getProductSizes(id, false).size());
        // The sale price is worked out from the lists set on the product, so they must be set
        // before setPriceOrder is called.
        stored.setPrices(dlItems.getProductPrices(id, true));
        stored.setListSizes(dlItems.getProductSizes(id, true));

        stored.setPriceOrder("A Emporter", null, false);
        // Take-away without a size gives the later take-away price, 9.5, not the replaced 9.0.
        assertEquals(9.5, stored.getPriceSell(), 0.0001);
        stored.setPriceOrder("A Emporter", "senior", false);
        // With the size chosen, the price comes from the size's own values: the third of 12.0,
        // 12.5, 11.5 and 13.0, which is 11.5.
        assertEquals(11.5, stored.getPriceSell(), 0.0001);
    }

    /** Only promotions that are not removed apply to a product. */
    @Test
    void removedPromotionsDoNotApply() throws Exception {
        int id = product("Pizza", false);
        PromotionInfo active = new PromotionInfo();
        active.setName_promotion("3 pour 2");
        active.setQuantity(3);
        PromotionInfo removed = new PromotionInfo();
        removed.setName_promotion("ancienne");
        removed.setRemoved(true);
        dlItems.addPromotion(active);
        dlItems.addPromotion(removed);
        // Both promotions are linked to the product, so only the removed flag tells them apart.
        dlItems.addPromotionProduct(id, active);
        dlItems.addPromotionProduct(id, removed);

        List<PromotionInfo> applying = dlItems.getPromotionsByPproduct(id, true);
        assertEquals(1, applying.size());
        assertEquals("3 pour 2", applying.get(0).getName_promotion());
        assertEquals(2, dlItems.getPromotionsByPproduct(id, false).size());
        // The two flag values of getPromotions differ by exactly the one removed promotion, with
        // true giving one more.
        assertEquals(dlItems.getPromotions(true).size() - 1, dlItems.getPromotions(false).size());
    }

    /** No day is closed on a new database. */
    @Test
    void noDayIsClosedBeforeTheFirstClosing() throws Exception {
        // A new database has no grand total of type j, so no day counts as closed and isFirstMonth
        // is true.
        assertNull(dlItems.getLastGrandTotalPeriode("j"));
        assertFalse(dlItems.isClotured("j", new Date()));
        assertTrue(dlItems.isFirstMonth());
    }
}
