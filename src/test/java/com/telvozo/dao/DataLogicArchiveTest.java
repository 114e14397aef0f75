/*
 * Builds its own embedded Derby database in a temporary directory from the program's creation
 * script and saves one paid ticket in setup. It then checks the period queries that archiving
 * relies on. The three tests share that database and ticket through static fields, and the
 * invoice, note and archive rows they add stay for any test that runs later. The period codes "j",
 * "m" and "a" are passed to the data access methods as they stand.
 */
package com.telvozo.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import fr.brivevio.norm.beans.ArchivPeriode;
import fr.brivevio.norm.beans.Facture;
import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data that the fiscal archiving of a closed period reads (ArchivageService) on a new
 * database made by the program's schema script: a paid sale shows in its day's period and not
 * in the day before, and the archive rows are written, chained by period type and deleted.
 */
class DataLogicArchiveTest {

    /**
     * One day in milliseconds (86,400,000), used to step back from now to the day before.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static Session session;
    private static DataLogicSales dlSales;
    private static DataLogicItems dlItems;
    private static String userHome;
    private static TicketInfo sale;

    @BeforeAll
    static void createDatabaseWithASale() throws Exception {
        File dir = Files.createTempDirectory("archive-db").toFile();
        userHome = System.getProperty("user.home");
        // user.home points at the temporary directory during the tests, so anything written under
        // the home directory lands there; closeDatabase restores the saved value.
        System.setProperty("user.home", dir.getAbsolutePath());
        // create=true makes Derby build a new empty database at that path, so each run starts with
        // no data.
        session = new Session("jdbc:derby:" + new File(dir, "db").getAbsolutePath() + ";create=true", "", "");
        BatchSentence script = new BatchSentenceResource(session, "/com/telvozo/pos/scripts/Derby-create.sql");
        script.putParameter("APP_ID", "test");
        script.putParameter("APP_NAME", "test");
        script.putParameter("APP_VERSION", "test");
        List<?> errors = script.list();
        // list() runs the script and returns the errors it met; any error fails setup and, with
        // it, every test.
        assertTrue(errors.isEmpty(), "schema script errors: " + errors);
        dlSales = new DataLogicSales();
        dlSales.init(session);
        dlItems = new DataLogicItems();
        dlItems.init(session);

        TicketInfo ticket = new TicketInfo();
        ticket.setUser(new UserInfo("0", "Administrateur"));
        ticket.setType("Sur Place");
        TaxInfo tax10 = dlSales.getTaxById("002");
        TaxInfo tax20 = dlSales.getTaxById("003");
        // Two burgers at 12.00 and one beer at 5.00 give 2 × 12.00 + 5.00 = 29.00, the total the
        // invoice test expects.
        ticket.addLine(new TicketLineInfo("Burger", 2, 12.00, tax10, tax10.getRate(), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1));
        ticket.addLine(new TicketLineInfo("Biere", 1, 5.00, tax20, tax20.getRate(), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1));
        List<PaymentInfo> payments = new ArrayList<>();
        // The payment uses ticket.getTotal(), so it follows the lines added above.
        payments.add(new PaymentInfo("Espece", ticket.getTotal(), 40.00));
        ticket.setPayments(payments);
        // saveTicket must report success. The saved ticket is kept because the invoice test needs
        // its id.
        assertTrue(dlSales.saveTicket(ticket, null, 0, true, false, null));
        sale = ticket;
    }

    @AfterAll
    static void closeDatabase() {
        session.close();
        System.setProperty("user.home", userHome);
    }

    @Test
    void paidSaleIsInItsDayPeriodOnly() throws Exception {
        Date today = new Date();
        assertNotNull(dlSales.getFirstTotalTicket());
        assertEquals(1, dlSales.getTicketsByPeriode("j", today).size());
        assertEquals(1, dlSales.getGrandTotalTicketByPeriode("m", today).size());
        assertEquals(1, dlSales.getEnteteBetween("j", today).size());
        assertEquals(1, dlSales.getTotalEncaissementByPeriode("j", today).size());
        assertEquals(2, dlItems.getLinesByPeriode("j", today).size());
        // The two lines carry two different tax rates, so the year's tax total has two rows.
        assertEquals(2, dlItems.getTotalTaxByPeriode("a", today).size());
        assertEquals(1, dlItems.getTicketPayementsNormByPeriode("j", today).size());

        // Stepping back exactly one day puts the queries in the previous day's period, where the
        // sale must not appear.
        Date yesterday = new Date(today.getTime() - DAY);
        assertTrue(dlSales.getTicketsByPeriode("j", yesterday).isEmpty());
        assertTrue(dlItems.getLinesByPeriode("j", yesterday).isEmpty());
        assertTrue(dlSales.getEnteteBetween("j", yesterday).isEmpty());
    }

    @Test
    void invoiceAndNoteOfThePeriodAreRead() throws Exception {
        Date today = new Date();
        Facture facture = new Facture();
        facture.setTicket(sale.getId());
        facture.setCompany("Client SARL");
        facture.setName_contact("Martin");
        facture.setZip_code("75001");
        facture.setNum_tva("FR00123456789");
        // The invoice and the note are tied to the ticket saved in setup, so their totals and
        // lines come from it.
        dlSales.addFacture(facture, "0");
        dlSales.addEnteteNoteAfterPrint(sale);

        List<Facture> factures = dlSales.getFacturesByPeriode("j", today);
        assertEquals(1, factures.size());
        assertEquals(sale.getId(), factures.get(0).getTicket());
        // 29.00 is the ticket total worked out in setup.
        assertEquals(29.00, factures.get(0).getTotal(), 0.0001);
        assertEquals(2, dlItems.getLinesFactureByPeriode("j", today).size());
        assertEquals(2, dlItems.getRecapTaxFactureByPeriode("j", today).size());
        assertEquals(29.00, dlItems.getRecapGeneralFactureByPeriode("j", today).get(0).getTotal_ttc(), 0.0001);
        assertEquals(1, dlSales.getEnteteNoteBetween("j", today).size());
        assertEquals(2, dlItems.getLinesNoteByPeriode("j", today).size());
        assertEquals(2, dlItems.getRecapTaxNoteByPeriode("j", today).size());
        assertEquals(1, dlItems.getRecapGeneralNoteByPeriode("j", today).size());
        // Nothing else was printed: the other document queries run and find none.
        assertTrue(dlSales.getDuplicataByPeriode("j", today, true).isEmpty());
        assertTrue(dlSales.getDuplicataByPeriodeAndTypeDoc("j", today, "Ticket").isEmpty());
        assertTrue(dlSales.getJustificatifPaymentByPeriode("j", today).isEmpty());
        assertTrue(dlSales.getDuplicataJustificatifPaymentByPeriode("j", today).isEmpty());
        assertTrue(dlItems.getGTPByPeriodeArchive("m", today).isEmpty());
        // An id with no grand-total row gives null, not an exception.
        assertNull(dlSales.getGrandTotalPeriodeById("20000101"));
    }

    @Test
    void archivesAreReadByTypeAndDeleted() throws Exception {
        // Before any insert there is no archive of type j. The three inserts then add two rows of
        // type j and one of type m.
        assertNull(dlSales.getLastArchivPeriode("j"));
        dlSales.insertArchivagePeriode(new GrandTotalPeriode("20261210", 100.0, 500.0, 1.0, 2.0, 3.0, "s1", "j", new Date(), 500.0), "sig10", "a/20261210.zip", "0");
        dlSales.insertArchivagePeriode(new GrandTotalPeriode("20261211", 50.0, 550.0, 1.0, 2.0, 3.0, "s2", "j", new Date(), 550.0), "sig11", "a/20261211.zip", "0");
        dlSales.insertArchivagePeriode(new GrandTotalPeriode("202612", 150.0, 550.0, 1.0, 2.0, 3.0, "s3", "m", new Date(), 550.0), "sigm", "a/202612.zip", "0");

        // The last j row is the second one inserted, with its signature and its 550.0 cumul. The m
        // row is looked up separately by its own type.
        ArchivPeriode last = dlSales.getLastArchivPeriode("j");
        assertEquals("20261211", last.getId());
        assertEquals("sig11", last.getSignature());
        assertEquals(550.0, last.getCumulPerpetual(), 0.0001);
        assertEquals("202612", dlSales.getLastArchivPeriode("m").getId());

        // Deleting the last j row makes the earlier j row the last one again.
        dlSales.deleteLigneById("ARCHIV_PERIODE", "20261211");
        assertNull(dlSales.getArchivPeriodeById("20261211"));
        assertEquals("20261210", dlSales.getLastArchivPeriode("j").getId());
        // A table name with another statement appended is refused with BasicException instead of
        // being run.
        assertThrows(BasicException.class, () -> dlSales.deleteLigneById("ARCHIV_PERIODE; DROP TABLE TICKETS", "1"));
    }
}
