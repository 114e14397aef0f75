package fr.brivevio.dorreria;

import com.dorreria.db.connection.hibernate.HibernateTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A new program database for the tests of the Hibernate DAOs: user.home points at a temporary
 * folder, so the settings (AppConfig defaults) name an embedded Derby database there; the
 * program's schema script is run on it and the session factories are built over it.
 */
public final class TestDatabase {

    private static boolean ready;
    private static String url;

    private TestDatabase() {
    }

    public static synchronized void init() throws Exception {
        if (ready) {
            return;
        }
        Path home = Files.createTempDirectory("dorreria-test-home");
        System.setProperty("user.home", home.toString());
        url = "jdbc:derby:" + home.resolve("dorreria-database") + ";create=true";
        try (Connection connection = DriverManager.getConnection(url)) {
            runScript(connection, "/com/telvozo/pos/scripts/Derby-create.sql");
        }
        HibernateTools.init();
        ready = true;
    }

    /** The JDBC address of the shared database (the one the entity layer uses). */
    public static String url() {
        return url;
    }

    /**
     * Runs the statements of the script (each ends with ';' at the end of a line). A statement
     * that fails (data that needs the running program) is skipped; the tests then find out
     * whether their tables are there.
     */
    private static void runScript(Connection connection, String resource) throws Exception {
        try (InputStream in = TestDatabase.class.getResourceAsStream(resource);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                Statement statement = connection.createStatement()) {
            StringBuilder sql = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sql.length() == 0 && line.trim().startsWith("--")) {
                    continue;
                }
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    String text = sql.toString().trim();
                    sql.setLength(0);
                    try {
                        statement.execute(text.substring(0, text.length() - 1).replace("${APP_ID}", "dorreria")
                                .replace("${APP_NAME}", "Dorreria").replace("${APP_VERSION}", "test"));
                    } catch (SQLException ex) {
                        System.err.println("schema script: " + ex.getMessage());
                    }
                }
            }
        }
    }
}
