/*
 * Creates one Derby database per class from the creation script, with user.home moved to a
 * temporary folder while the class runs, and shares it between a DataLogicItems and a
 * DataLogicSales. Tickets are written straight into TICKETS through JDBC with only an id and a
 * creation time, then listed by DataLogicItems by age and marked one at a time. Basket removals
 * are written by DataLogicSales.addLog and read back by DataLogicItems, and the reading itself
 * marks them handed over.
 */
package com.telvozo.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.LogPanier;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the statistics server gets from the register (PostgreObject): the tickets and the basket
 * removals not yet handed over, each handed over once.
 */
class StatisticsHandOffTest {

    private static Session session;
    /**
     * Reads what is still pending and marks it; dlSales is used only to write basket logs.
     */
    private static DataLogicItems dlItems;
    private static DataLogicSales dlSales;
    private static String userHome;

    @BeforeAll
    static void createDatabase() throws Exception {
        File dir = Files.createTempDirectory("stats-db").toFile();
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", dir.getAbsolutePath());
        session = new Session("jdbc:derby:" + new File(dir, "db").getAbsolutePath() + ";create=true", "", "");
        BatchSentence script = new BatchSentenceResource(session, "/com/telvozo/pos/scripts/Derby-create.sql");
        script.putParameter("APP_ID", "test");
        script.putParameter("APP_NAME", "test");
        script.putParameter("APP_VERSION", "test");
        List<?> errors = script.list();
        assertTrue(errors.isEmpty(), "schema script errors: " + errors);
        dlItems = new DataLogicItems();
        dlItems.init(session);
        dlSales = new DataLogicSales();
        dlSales.init(session);
    }

    @AfterAll
    static void closeDatabase() {
        session.close();
        System.setProperty("user.home", userHome);
    }

    @Test
    void ticketsAreHandedOnceOldestFirstAtMostMax() throws Exception {
        try (PreparedStatement ps = session.getConnection().prepareStatement("INSERT INTO TICKETS (ID, CREATED) VALUES (?, ?)")) {
            String[] ids = {"t-new", "t-old", "t-mid"};
            // Ages in seconds, matched to ids by index: t-new is 1000 s old, t-old 3000 s and
            // t-mid 2000 s, so oldest first the order is t-old, t-mid, t-new.
            long[] ages = {1000, 3000, 2000};
            for (int i = 0; i < ids.length; i++) {
                ps.setString(1, ids[i]);
                // Seconds times 1000 gives milliseconds back from now.
                ps.setTimestamp(2, new Timestamp(System.currentTimeMillis() - ages[i] * 1000));
                ps.executeUpdate();
            }
        }
        // With a maximum of 2 only the two oldest come back, oldest first.
        assertEquals(List.of("t-old", "t-mid"), dlItems.loadPostgreOrderIdsNotSynchronized(2));

        // true marks t-old as handed over; false leaves t-mid pending, so the next list drops only
        // t-old and still holds t-mid and t-new.
        dlItems.fetchPostgreTicketNotSynchronized("t-old", true);
        dlItems.fetchPostgreTicketNotSynchronized("t-mid", false);
        assertEquals(List.of("t-mid", "t-new"), dlItems.loadPostgreOrderIdsNotSynchronized(5));
    }

    @Test
    void basketRemovalsAreHandedOnceWithWhetherTheOrderWentOn() throws Exception {
        // The last argument is what isValidate returns below: true for the first log, false for
        // the second.
        dlSales.addLog(new LogPanier("0", 7, 1.0, 3.5, "Burger", 0.0, "", true));
        dlSales.addLog(new LogPanier("0", 8, 2.0, 1.5, "Soda", 0.0, "", false));

        // Logs come back in the order they were added.
        List<LogPanier> logs = dlItems.loadNotSynchLogPanier();
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).isValidate());
        assertFalse(logs.get(1).isValidate());
        // A second read is empty, so the first read marked both logs as handed over.
        assertTrue(dlItems.loadNotSynchLogPanier().isEmpty());
    }
}
