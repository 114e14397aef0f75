/*
 * Runs the kitchen data layer against a test database that is set up once before any test. Orders
 * are saved, marked paid by ticket and read back. The screen service is checked for how it filters
 * and sorts screens. The kitchen order counter is read, incremented and reset, and tags are added,
 * found by number and renamed. All tests share that one database.
 */
package fr.brivevio.kitchen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorreria.db.connection.hibernate.HibernateTools;

import fr.brivevio.dorreria.TestDatabase;
import fr.brivevio.kitchen.dao.entities.OrderNum;
import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.dao.entities.ScreenNew;
import fr.brivevio.kitchen.dao.entities.TagKitchenInfo;
import fr.brivevio.kitchen.dao.impl.OrderDao;
import fr.brivevio.kitchen.dao.impl.OrderNumDao;
import fr.brivevio.kitchen.services.ScreenNewService;
import fr.brivevio.kitchen.services.TagKitchenService;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Round trips through the kitchen DAOs and services (schema KITCHEN of the program's database).
 */
class KitchenDaoTest {

    /**
     * Runs once for the whole class, so every test sees the same database, set up before it.
     */
    @BeforeAll
    static void database() throws Exception {
        TestDatabase.init();
    }

    @Test
    void orderIsStoredThenPaidAndFoundByItsTicket() {
        OrderDao dao = new OrderDao();
        Orders order = new Orders();
        order.setIdTicket("ticket-1");
        order.setType("sur_place");
        order.setCreated(new Date());
        order.setNumOrderKitchen(12);
        dao.save(order);
        // The id is checked right after save, so saving must have assigned it.
        assertNotNull(order.getId());

        dao.paidOrderByTicket("ticket-1");
        // Reads use a session opened after the payment, and the id -1 is expected to match no
        // order.
        try (Session session = HibernateTools.getSession()) {
            List<Orders> orders = dao.getOrders("ticket-1", session);
            assertEquals(1, orders.size());
            assertTrue(orders.get(0).isPaid());
            assertNull(dao.getOrderById(-1, session));
        }
    }

    @Test
    void screensOfTheKitchenLeaveOutDeletedOnes() {
        try (Session session = HibernateTools.getSession()) {
            Transaction tx = session.beginTransaction();
            // Screens are saved in the order 3, 2, 1 and screen 2 is marked deleted, so the checks
            // for 1 then 3 show the service sorts by number rather than by insertion order.
            for (int number = 3; number >= 1; number--) {
                ScreenNew screen = new ScreenNew();
                screen.setName("Ecran " + number);
                screen.setNumber(number);
                screen.setDeleted(number == 2);
                session.save(screen);
            }
            tx.commit();
        }
        List<ScreenNew> screens = ScreenNewService.getInstance().getScreens();
        assertEquals(2, screens.size());
        assertEquals(1, screens.get(0).getNumber());
        assertEquals(3, screens.get(1).getNumber());
    }

    @Test
    void orderNumbersCountFromOneAndStartAgain() {
        OrderNumDao dao = new OrderNumDao();
        // All counter checks run inside one transaction on the DAO's current session.
        Transaction tx = dao.getCurrentSession().beginTransaction();
        OrderNum first = dao.getNumerOrderKitchen();
        assertEquals(1, first.getNumOrder());
        dao.incrementNumOrder();
        // refresh reloads first from the database, so the assertion sees the value that
        // incrementNumOrder wrote, not the one already loaded: 1 becomes 2, then
        // initializeNumberOrder brings it back to 1.
        dao.getCurrentSession().refresh(first);
        assertEquals(2, first.getNumOrder());
        dao.initializeNumberOrder();
        dao.getCurrentSession().refresh(first);
        assertEquals(1, first.getNumOrder());
        tx.commit();
    }

    @Test
    void kitchenTagIsAddedFoundByNumberAndRenamed() {
        TagKitchenService service = TagKitchenService.getInstance();
        TagKitchenInfo tag = new TagKitchenInfo();
        tag.setName("Grill");
        tag.setNumber(7);
        service.addTagKitchen(tag);

        // Number 7 finds the stored tag, while number 8 was never added and gives null.
        TagKitchenInfo stored = service.findByNumber(7);
        stored.setName("Plancha");
        service.updateTag(stored);
        assertEquals("Plancha", service.findByNumber(7).getName());
        assertNull(service.findByNumber(8));
    }
}
