/*
 * Each test gets its own in-memory Derby database, which newDatabase fills by running, inside one
 * transaction, the creation script that DataLogicSystem names. One test reads the version, the
 * single visible user with its permissions and the menu resource straight from the database. The
 * other starts JRootApp on the same URL through Settings and logs in first with a wrong and then
 * with the right password. Settings keeps its properties in memory only.
 */
package com.telvozo.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The program start: a new database gets its schema and first data from the creation script
 * that DataLogicSystem names, and the login opens the main window for the right password only.
 */
class ProgramStartTest {

    private String url;

    @BeforeEach
    void newDatabase() throws Exception {
        // A new name each time so tests never share a database; the URL is kept so the tests can
        // connect to it again.
        url = "jdbc:derby:memory:start" + System.nanoTime() + ";create=true";
        Session s = new Session(url, null, null);
        DataLogicSystem dls = new DataLogicSystem();
        dls.init(s);
        // An empty database has no version yet, which is how a new database is told apart.
        assertNull(dls.findVersion());
        // as AppMigratore runs it on a new database
        s.begin();
        BatchSentence script = new BatchSentenceResource(s, dls.getInitScript() + "-create.sql");
        script.putParameter("APP_ID", "AcmeRegister");
        script.putParameter("APP_NAME", "Acme Register");
        // findVersion later returns this value.
        script.putParameter("APP_VERSION", "4.30");
        List<?> errors = script.list();
        assertTrue(errors.isEmpty(), () -> "script errors: " + errors);
        // Committed before closing so the next session on this URL sees the data.
        s.commit();
        s.close();
    }

    @Test
    void newDatabaseGetsSchemaAdministratorAndMenu() throws Exception {
        Session s = new Session(url, null, null);
        DataLogicSystem dls = new DataLogicSystem();
        dls.init(s);
        assertEquals("4.30", dls.findVersion());

        List<AppUser> people = dls.listPeopleVisible();
        assertEquals(1, people.size());
        AppUser admin = people.get(0);
        assertEquals("0", admin.getRole());
        // Permissions must be filled from the database before hasPermission is asked.
        admin.fillPermissions(dls);
        assertTrue(admin.hasPermission("com.telvozo.pos.sales.JCaissePanel"));

        // The menu is parsed from an XML resource stored in the database; JCaissePanel and exit
        // must both be in it.
        List<JPrincipalApp.MenuEntry> menu = JPrincipalApp.readMenu(dls.getResourceAsXML(JPrincipalApp.MENU_RESOURCE));
        assertTrue(menu.stream().anyMatch(e -> "com.telvozo.pos.sales.JCaissePanel".equals(e.classname)));
        assertTrue(menu.stream().anyMatch(e -> "exit".equals(e.action)));
        s.close();
    }

    @Test
    void loginWithRightPasswordOpensMainWindowAndWrongOneIsRefused() throws Exception {
        JRootApp root = new JRootApp();
        // initApp connects through the db.URL setting and returns true when the start succeeds.
        assertTrue(root.initApp(new Settings(url)));
        assertEquals(List.of("Administrateur"), root.getLoginUserNames());
        AppUser admin = root.getDataLogicSystem().listPeopleVisible().get(0);
        assertNotNull(admin);

        // A wrong password returns false and opens no main window; login with the same wrong
        // password gives null.
        assertFalse(root.logIn(admin, "4321"));
        assertNull(root.getPrincipalApp());
        assertNull(root.login("4321", false));

        // The password the creation script gives the administrator opens the main window, which is
        // also the app user view and holds the same user object.
        assertTrue(root.logIn(admin, "1234"));
        JPrincipalApp principal = root.getPrincipalApp();
        assertNotNull(principal);
        assertSame(principal, root.getAppUserView());
        assertSame(admin, principal.getUser());
        assertTrue(principal.getVisibleEntries().contains("com.telvozo.pos.sales.JCaissePanel"));
        assertEquals("Administrateur", root.login("1234", false).getName());

        // Closing the view succeeds and clears the main window; the session is closed separately.
        assertTrue(root.closeAppView());
        assertNull(root.getPrincipalApp());
        root.getSession().close();
    }

    /** The settings of a run: the test database on this machine. */
    private static final class Settings implements AppProperties {

        /**
         * Properties kept in memory only; nothing is written, since save does nothing.
         */
        private final Properties p = new Properties();

        Settings(String url) {
            p.setProperty("db.URL", url);
            p.setProperty("machine.hostname", "localhost");
        }

        @Override
        public String getProperty(String sKey) {
            // A missing key gives an empty string, not null.
            return p.getProperty(sKey, "");
        }

        @Override
        public String getHost() {
            return getProperty("machine.hostname");
        }

        @Override
        public File getConfigFile() {
            // No file: the settings live only in this object.
            return null;
        }

        @Override
        public void setProperty(String sKey, String sValue) {
            p.setProperty(sKey, sValue);
        }

        @Override
        public void save() {
        }
    }
}
