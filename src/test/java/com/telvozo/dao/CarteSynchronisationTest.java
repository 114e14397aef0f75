/*
 * Integration test on the shared TestDatabase. Setup builds the data access objects, loads
 * carte.json from beside this class, parses it with CarteParser and stores it through
 * DataLogicSynchronisation. The single test then reads the result only through DataLogicItems, the
 * way the register does, so the expected counts and values follow that resource's content.
 */
package com.telvozo.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.parser.CarteParser;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import fr.brivevio.dorreria.TestDatabase;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The catalogue of the back office (a carte: categories, products, option groups) parsed by
 * CarteParser and stored by DataLogicSynchronisation, then read back as the register reads it.
 */
class CarteSynchronisationTest {

    private static Session session;
    private static DataLogicItems dlItems;

    @BeforeAll
    static void openDatabase() throws Exception {
        TestDatabase.init();
        session = new Session(TestDatabase.url(), "", "");
        DataLogicSales dlSales = new DataLogicSales();
        dlSales.init(session);
        // The same instances also go into AppLocal's static fields, where they stay after the
        // class finishes.
        AppLocal.dlSales = dlSales;
        dlItems = new DataLogicItems();
        dlItems.init(session);
        AppLocal.dlItems = dlItems;
        DataLogicSynchronisation dlSync = new DataLogicSynchronisation();
        dlSync.init(session);
        AppLocal.dlSync = dlSync;
        try (InputStream in = CarteSynchronisationTest.class.getResourceAsStream("carte.json")) {
            // The resource is read whole as UTF-8 before parsing. If it is missing, in is null,
            // setup fails with a NullPointerException, and every test fails with it.
            dlSync.persistGlobal(CarteParser.parseItems(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))), true, false);
        }
    }

    @AfterAll
    static void closeDatabase() {
        session.close();
    }

    /** Burger (12.00, 10 %) with its Bacon option (1.50) in Burgers, and Biere (5.00, 20 %) in Boissons. */
    @Test
    void carteReachesTheRegisterCatalogue() throws Exception {
        List<CategoryInfo> categories = dlItems.getCategories(true, true, true);
        // Exactly two categories are expected, so extra categories in the carte or left over in
        // the shared database would break this count.
        assertEquals(2, categories.size());
        // In the carte's order (position 1, then 2).
        assertEquals("Burgers", categories.get(0).getName());
        assertEquals("Boissons", categories.get(1).getName());

        List<ProductInfoExt> burgers = dlItems.getProductsWithoutDetails(categories.get(0).getID(), false, false, true, true);
        assertEquals(1, burgers.size());
        ProductInfoExt burger = burgers.get(0);
        assertEquals("Burger", burger.getName());
        assertEquals("002", burger.getTaxCategoryID());
        // Prices are doubles, compared within 0.0001; only the first returned price is checked.
        assertEquals(12.00, dlItems.getProductPrices(burger.getID(), false).get(0).getPrice(), 0.0001);

        List<SupplementProduct> groups = dlItems.getSupplementsByProduct(burger.getID(), true);
        assertEquals("Supplements", groups.get(0).getName());
        // Only the first option group and its first option are checked, so their order in the
        // carte matters.
        List<SupplementItemInfo> options = dlItems.getSuppelementsItem(groups.get(0).getiD(), true);
        assertEquals("Bacon", options.get(0).getName());
        assertEquals(1.50, options.get(0).getPrice(), 0.0001);

        ProductInfoExt biere = dlItems.getProductsWithoutDetails(categories.get(1).getID(), false, false, true, true).get(0);
        assertEquals("003", biere.getTaxCategoryID());
    }
}
