/*
 * Turns the db.* settings into a database Session through one static method. A missing URL, a
 * driver class that can not be loaded or a SQL error all end in the same localised BasicException.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;

import java.sql.SQLException;

/**
 * Opens the session on the database that the settings name (db.driver, db.URL, db.user,
 * db.password): the embedded Derby database by default.
 */
public class AppViewConnection {

    private AppViewConnection() {
    }

    public static Session createSession(AppProperties props) throws BasicException {
        try {
            String driver = props.getProperty("db.driver");
            // A missing or empty driver name skips the explicit class load.
            if (driver != null && !driver.isEmpty()) {
                Class.forName(driver);
            }
            String url = props.getProperty("db.URL");
            if (url == null || url.isEmpty()) {
                throw new BasicException(AppLocal.getIntString("message.databaseconnectionerror"));
            }
            String user = props.getProperty("db.user");
            String password = props.getProperty("db.password");
            // Only when both are empty are they passed as null. For example, user "" with password
            // "" gives null and null, while user "" with password "x" stays as given.
            if (user != null && user.isEmpty() && password != null && password.isEmpty()) {
                user = null;
                password = null;
            }
            return new Session(url, user, password);
        } catch (ClassNotFoundException | SQLException e) {
            throw new BasicException(AppLocal.getIntString("message.databaseconnectionerror"), e);
        }
    }
}
