/*
 * Builds one throw-away Derby database per class from the program's creation script, with
 * user.home pointed at a temporary folder. The database and one DataLogicSales are shared by both
 * tests through static fields. sale() builds a ticket of two lines and a cash payment; each test
 * saves it with saveTicket and reads the result back through the same DataLogicSales. The database
 * is not reset between tests, so the day's figures may also count the other test's ticket, and the
 * checks allow for that. The old user.home is put back once all tests are done.
 */
package com.telvozo.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A sale saved by DataLogicSales on a new database made by the program's schema script: the
 * ticket, its lines with their option, its payment and its fiscal tax totals come back as they
 * were taken, and the figures of the day's Z add up the day's tickets.
 */
class DataLogicSalesTest {

    /**
     * Opened once in createDatabase and closed in closeDatabase, so every test writes to the same
     * database.
     */
    private static Session session;
    private static DataLogicSales dlSales;
    /**
     * The user.home value found at start, put back by closeDatabase so later test classes see the
     * real one.
     */
    private static String userHome;

    @BeforeAll
    static void createDatabase() throws Exception {
        File dir = Files.createTempDirectory("sales-db").toFile();
        // The settings that the data layer may read are looked for in the temporary folder.
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", dir.getAbsolutePath());
        // Embedded Derby in the folder db under the temporary folder; create=true makes it on
        // first connection, with empty user and password.
        session = new Session("jdbc:derby:" + new File(dir, "db").getAbsolutePath() + ";create=true", "", "");
        BatchSentence script = new BatchSentenceResource(session, "/com/telvozo/pos/scripts/Derby-create.sql");
        // These three parameters are handed to the creation script; their values matter to no
        // check here.
        script.putParameter("APP_ID", "test");
        script.putParameter("APP_NAME", "test");
        script.putParameter("APP_VERSION", "test");
        // list() runs every statement and returns the failures instead of throwing, so only an
        // empty list proves the schema is complete.
        List<?> errors = script.list();
        assertTrue(errors.isEmpty(), "schema script errors: " + errors);
        dlSales = new DataLogicSales();
        // init is called once the schema is in place, before any test uses dlSales.
        dlSales.init(session);
    }

    @AfterAll
    static void closeDatabase() {
        session.close();
        System.setProperty("user.home", userHome);
    }

    /**
     * The line takes its tax rate from the given tax and gets three new empty lists of its own, so
     * no two lines share an option list.
     */
    private static TicketLineInfo line(String name, double quantity, double price, TaxInfo tax) {
        return new TicketLineInfo(name, quantity, price, tax, tax.getRate(), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1);
    }

    /** Two burgers (12.00 with a 1.50 bacon option, 10 %) and a beer (5.00, 20 %), paid 40 in cash. */
    private static TicketInfo sale() throws Exception {
        TicketInfo ticket = new TicketInfo();
        ticket.setUser(new UserInfo("0", "Administrateur"));
        ticket.setType("Sur Place");
        // Tax rows 002 and 003 come from the data the creation script inserted.
        TicketLineInfo burger = line("Burger", 2, 12.00, dlSales.getTaxById("002"));
        OptionItemOrder bacon = new OptionItemOrder();
        bacon.setSupplement(7);
        bacon.setNameSupplement("Bacon");
        bacon.setNumberOption(1);
        bacon.setPrice(1.50, 1);
        burger.getListSupplements().add(bacon);
        ticket.addLine(burger);
        ticket.addLine(line("Biere", 1, 5.00, dlSales.getTaxById("003")));
        List<PaymentInfo> payments = new ArrayList<>();
        // The amount due is the ticket total at this point, 29.00, and 40.00 is what was tendered;
        // both are checked again after reading back.
        payments.add(new PaymentInfo("Espece", ticket.getTotal(), 40.00));
        ticket.setPayments(payments);
        return ticket;
    }

    @Test
    void paidSaleIsStoredWithLinesPaymentsAndTaxes() throws Exception {
        TicketInfo ticket = sale();
        // saveTicket returns true on success; its other arguments are the same in every call of
        // this document.
        assertTrue(dlSales.saveTicket(ticket, null, 0, true, false, null));

        // Read back by the id the saved ticket object carries, so the checks below go through the
        // database and not the object in memory.
        TicketInfo stored = dlSales.getTicketById(ticket.getId());
        // 29.00 = 2 × 12.00 + 5.00, quantities times line prices.
        assertEquals(29.00, stored.getTotal(), 0.0001);
        assertTrue(stored.isPaid());
        assertEquals(ticket.getNumero_order(), stored.getNumero_order());
        assertEquals(2, stored.getLines().size());
        // The option is found under the first line, so lines keep their order and their options
        // across the save.
        assertEquals("Bacon", stored.getLines().get(0).getListSupplements().get(0).getNameSupplement());
        assertEquals(1, stored.getPayments().size());
        assertEquals(29.00, stored.getPayments().get(0).getTotal(), 0.0001);
        assertEquals(40.00, stored.getPayments().get(0).getTendered(), 0.0001);
        assertEquals(ticket.getTaxes().size(), stored.getTaxes().size());
        // Prices include tax: 24.00 − 24.00 / 1.10 = 2.18 for the burgers, and 5.00 − 5.00 / 1.20
        // = 0.83 for the beer.
        assertEquals(2.18, stored.getTaxes().get(0).getAmount(), 0.0001);
        assertEquals(0.83, stored.getTaxes().get(1).getAmount(), 0.0001);
        // A saved ticket leaves a last grand total behind, found here as not null.
        assertTrue(dlSales.getLastGrandTotalTicket() != null);
    }

    @Test
    void dayFiguresAddUpTheDaysTickets() throws Exception {
        // The window runs from one minute before to one minute after the saves, so it covers both
        // with room for the time they take.
        Date start = new Date(System.currentTimeMillis() - 60000);
        TicketInfo first = sale();
        TicketInfo second = sale();
        assertTrue(dlSales.saveTicket(first, null, 0, true, false, null));
        assertTrue(dlSales.saveTicket(second, null, 0, true, false, null));
        // Order numbers grow from one saved ticket to the next.
        assertTrue(second.getNumero_order() > first.getNumero_order());
        Date end = new Date(System.currentTimeMillis() + 60000);

        // At least two, not exactly two: the shared database may already hold the other test's
        // ticket within the window.
        assertTrue(dlSales.getNbOrder(start, end) >= 2);
        // getCA is the turnover of the window; it must equal both the sum of the payments and the
        // sum of the tax lines' totals.
        double turnover = dlSales.getCA(start, end);
        double cash = 0.0;
        for (PaymentLine p : dlSales.loadPayment(start, end)) {
            cash += p.getM_PaymentValue();
        }
        double ttc = 0.0;
        for (TaxeLine tax : dlSales.getTaxesBetwen(start, end)) {
            ttc += tax.getTotal();
            // Each tax line's total is its net plus its tax, give or take a cent of rounding.
            assertEquals(tax.getTotal(), tax.getHt() + tax.getTax(), 0.011);
        }
        assertEquals(turnover, cash, 0.0001);
        assertEquals(turnover, ttc, 0.0001);
    }
}
