/*
 * Takes a cash sale through TicketService.validOrder and sendAndPrintOrder, reads it back from the
 * database and catches its receipt with ReceiptPrinterStandIn, a local network printer that writes
 * what it receives into a temporary folder. A second test takes two sales and checks that the
 * closing report over their time window counts exactly those two. Setup builds the schema, then
 * fills AppLocal and BasicStorage with the data logic objects, the cashier, the main view and the
 * receipt printer, and only then fetches the service. Teardown stops the printer, closes the
 * session and restores user.home.
 */
package com.telvozo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppUserView;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.printer.ReceiptPrinterStandIn;

/**
 * A cash sale taken through TicketService, as the payment pop-up takes it, on a new database made
 * by the program's schema script: stored with its lines, taxes and total, and printed by the
 * receipt printer stand-in; then the day's report (the Z) adds up the day's tickets.
 */
class SaleAndClosingTest {

    /**
     * Shared by both tests and by Register.getSession, so all sales land in one database.
     */
    private static Session session;
    private static DataLogicSales dlSales;
    private static ReceiptPrinterStandIn printer;
    private static Path printed;
    private static TicketService service;
    private static String userHome;

    @BeforeAll
    static void openRegister() throws Exception {
        // Headless, so any AWT code reached through the services runs without a display.
        System.setProperty("java.awt.headless", "true");
        File dir = Files.createTempDirectory("sale-db").toFile();
        userHome = System.getProperty("user.home");
        // Switched before anything reads user.home; closeRegister puts it back.
        System.setProperty("user.home", dir.getAbsolutePath());
        session = new Session("jdbc:derby:" + new File(dir, "db").getAbsolutePath() + ";create=true", "", "");
        BatchSentence script = new BatchSentenceResource(session, "/com/telvozo/pos/scripts/Derby-create.sql");
        script.putParameter("APP_ID", "test");
        script.putParameter("APP_NAME", "test");
        script.putParameter("APP_VERSION", "test");
        // Any statement error fails setup, because the tests need the whole schema.
        List<?> errors = script.list();
        assertTrue(errors.isEmpty(), "schema script errors: " + errors);

        dlSales = new DataLogicSales();
        dlSales.init(session);
        // Each data logic object runs on the same session and is published in AppLocal's static
        // fields before TicketService.getInstance is called.
        AppLocal.dlSales = dlSales;
        AppLocal.dlItems = new DataLogicItems();
        AppLocal.dlItems.init(session);
        AppLocal.dlOrders = new DataLogicOrder();
        AppLocal.dlOrders.init(session);
        AppLocal.dlProduct = new DataLogicProduct();
        AppLocal.dlProduct.init(session);
        AppLocal.dlStats = new DataLogicStats();
        AppLocal.dlStats.init(session);
        AppLocal.user = new AppUser("0", "Administrateur", null, null, "0", null, 0);
        BasicStorage.pushObject("APP_ROOT_INSTANCE", new Register(AppLocal.user));

        // The register's receipt printer: a network printer on this machine (the stand-in).
        printed = Files.createTempDirectory("printed");
        printer = new ReceiptPrinterStandIn(0, printed);
        int port = printer.start();
        PrinterInfo receipt = new PrinterInfo(1, "Caisse", "Réseau", "Caisse", "127.0.0.1", 32, 1, "caisse");
        receipt.setPort(String.valueOf(port));
        AppLocal.printerCaisse = receipt;

        service = TicketService.getInstance();
    }

    @AfterAll
    static void closeRegister() throws Exception {
        printer.stop();
        session.close();
        System.setProperty("user.home", userHome);
    }

    private static TicketLineInfo line(String name, double quantity, double price, TaxInfo tax) {
        return new TicketLineInfo(name, quantity, price, tax, tax.getRate(), true, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1);
    }

    /** Two burgers (12.00 with a 1.50 bacon option, 10 %) and a beer (5.00, 20 %), paid 40 in cash. */
    private static TicketInfo takeSale() throws Exception {
        TicketInfo ticket = new TicketInfo();
        ticket.setType("Sur Place");
        // The taxes are read from the database by id, so the schema script's data must contain
        // "002" and "003".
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
        // 40.00 is tendered against the 29.00 total, so the printing test expects 40.00 − 29.00 =
        // 11.00 of change.
        payments.add(new PaymentInfo("Espece", ticket.getTotal(), 40.00));
        assertTrue(service.validOrder(false, ticket, new HashMap<>(), false, null, new HashMap<>(), false, payments,
                null, null, "paid", false, false, null));
        return ticket;
    }

    @Test
    void cashSaleIsStoredAndPrinted() throws Exception {
        TicketInfo ticket = takeSale();
        // A clone is sent; the checks then read the stored ticket by the original's id and read
        // the change from the original's payment.
        service.sendAndPrintOrder((TicketInfo) ticket.clone(), false, true, false, false, false, null, false, null, null,
                true, null, true, false, false, "print paper", null);

        TicketInfo stored = dlSales.getTicketById(ticket.getId());
        // The expected total is 2 × 12.00 + 5.00 = 29.00, and the tax amounts are the same 2.18
        // and 0.83 split as for 24.00 at 10 % and 5.00 at 20 %.
        assertEquals(29.00, stored.getTotal(), 0.0001);
        assertEquals(2, stored.getLines().size());
        assertEquals("Bacon", stored.getLines().get(0).getListSupplements().get(0).getNameSupplement());
        assertEquals(2.18, stored.getTaxes().get(0).getAmount(), 0.0001);
        assertEquals(0.83, stored.getTaxes().get(1).getAmount(), 0.0001);
        assertEquals(40.00, stored.getPayments().get(0).getTendered(), 0.0001);
        assertEquals(11.00, ticket.getPayments().get(0).getChange(), 0.0001);

        // The file name expected for the first receipt the printer writes.
        String receipt = waitForReceipt(printed.resolve("ticket-0001.txt"));
        assertTrue(receipt.contains("BURGER"), receipt);
        assertTrue(receipt.contains(Formats.CURRENCY.formatValue(29.00)), receipt);
        // The receipt should show the item name in upper case, the total in the program's currency
        // format and the NF525 mark.
        assertTrue(receipt.contains("(NF525)"), receipt);
    }

    @Test
    void dayReportAddsUpTheDaysTickets() throws Exception {
        Date start = new Date();
        // The short sleep puts start strictly before both sales, and the end a minute ahead covers
        // them, so tickets taken earlier stay out of the count.
        Thread.sleep(5);
        takeSale();
        takeSale();
        // The register's closing report, with the 100.00 cash fund it was opened with.
        FinancialReportInfo z = service.getRapportCashFund(start, new Date(System.currentTimeMillis() + 60000), 100.00);

        assertNotNull(z);
        // Cash fund is 158.00 = the 100.00 opening fund + 2 × 29.00 in cash, and turnover is 2 ×
        // 29.00 = 58.00.
        assertEquals(158.00, z.getCashFund(), 0.0001);
        assertEquals(2, z.getNumberOrders());
        assertEquals(58.00, z.getTurnover(), 0.0001);
        double ttc = 0.0;
        for (TaxeLine tax : z.getTaxes()) {
            // Each rate's total must equal before-tax plus tax within about a cent of rounding,
            // and all the rates together must add up to the turnover.
            assertEquals(tax.getTotal(), tax.getHt() + tax.getTax(), 0.011);
            ttc += tax.getTotal();
        }
        assertEquals(58.00, ttc, 0.0001);
        // 2 × (2.18 + 0.83) = 6.02, within a cent.
        assertEquals(2 * (2.18 + 0.83), z.getTaxAmount(), 0.011);
    }

    /** The main window as the services see it: the database and the logged-in cashier. */
    private static class Register implements AppView, AppUserView {

        /**
         * Returned by getUser; apart from this, only getSession, getAppUserView and
         * getInventoryLocation return something other than null, false or an empty Properties.
         */
        private final AppUser cashier;

        Register(AppUser cashier) {
            this.cashier = cashier;
        }

        @Override
        public AppProperties getProperties() {
            return null;
        }

        @Override
        public Session getSession() {
            return session;
        }

        @Override
        public Object getBean(String beanfactory) {
            return null;
        }

        @Override
        public AppUserView getAppUserView() {
            return this;
        }

        @Override
        public String getActiveCashIndex() {
            return null;
        }

        @Override
        public String getInventoryLocation() {
            return "0";
        }

        @Override
        public Properties getAccountsSettings(String dept) {
            return new Properties();
        }

        @Override
        public DeviceTicket getDeviceTicket() {
            return null;
        }

        @Override
        public void showFirstViewAfterDownloadDBItems() {
        }

        @Override
        public boolean isSysOnline() {
            return false;
        }

        @Override
        public void waitCursorBegin() {
        }

        @Override
        public void waitCursorEnd() {
        }

        @Override
        public AppUser getUser() {
            return cashier;
        }

        @Override
        public boolean showTask(String sTaskClass) {
            return false;
        }

        @Override
        public JPanelView getPanelView(String sTaskClass) {
            return null;
        }
    }

    private static String waitForReceipt(Path file) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds; if the file never appears,
        // readAllBytes throws and the test fails.
        for (int i = 0; i < 100 && !Files.exists(file); i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms lets the printer finish writing before the file is read.
        Thread.sleep(200);
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
