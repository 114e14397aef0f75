/*
 * Checks the database against a fixed target version of "4.30" and, when they differ, creates or
 * upgrades the schema. It picks a create or upgrade SQL script from the classpath, asks the user
 * to confirm, and runs the script inside a transaction with the application identity as
 * parameters. If the script is missing, the user declines or the script throws, the session is
 * closed. Warnings returned by the script cause a rollback, and a clean run commits. Every branch
 * leaves the returned flag false.
 */
package com.telvozo.pos.migrate;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.JMessageDialog;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.BatchSentence;
import com.telvozo.data.loader.BatchSentenceResource;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JRootApp;

import java.awt.Component;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

public class AppMigratore {

    /**
     * The view supplies the dialog parent, the session and the DataLogicSystem bean. It must also
     * be an AWT Component, because run casts it to one.
     */
    private AppView app;

    public AppMigratore(AppView app) {
        this.app = app;
    }

    /**
     * A null dbVersion means there is no schema yet. Any other value is taken as the installed
     * version.
     */
    public boolean run(String dbVersion) {
        boolean ret = false;
        if (!"4.30".equals(dbVersion)) {
                // Throws ClassCastException if the AppView is not an AWT Component.
                Component parent = (Component) app;
                app.getProperties();
                Session session = app.getSession();
                DataLogicSystem dataSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");

                String sScript;
                // The script name is the init-script prefix plus a suffix. For a prefix P, null
                // gives "P-create.sql" and "4.20" gives "P-upgrade-4.20.sql".
                if (dbVersion == null) {
                    sScript = dataSystem.getInitScript() + "-create.sql";
                } else {
                    sScript = dataSystem.getInitScript() + "-upgrade-" + dbVersion + ".sql";
                }
                // The script is looked up relative to this class on the classpath. For a fresh
                // database the message says the database is not supported; for an upgrade it says
                // no update script exists.
                if (AppMigratore.class.getResource(sScript) == null) {
                    System.err.println(String.format("DB update script %s not found!", sScript));
                    JMessageDialog.showMessage(parent, new MessageInf(-16777216,
                            dbVersion == null ? AppLocal.getIntString("message.databasenotsupported", session.DB.getName()) : AppLocal.getIntString("message.noupdatescript")));
                    session.close();
                    ret = false;
                } else if (JOptionPane.showConfirmDialog(parent, AppLocal.getIntString(dbVersion == null ? "message.createdatabase" : "message.updatedatabase"),
                        AppLocal.getIntString("message.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    try {
                        // The transaction is opened before the script runs, so the outcome below
                        // can still roll back or commit everything the script did.
                        session.begin();
                        BatchSentence bsentence = new BatchSentenceResource(session, sScript);
                        // quoteReplacement escapes backslashes and dollar signs, so these values
                        // stay literal if they are used as regex replacement text.
                        bsentence.putParameter("APP_ID", Matcher.quoteReplacement("AcmeRegister"));
                        bsentence.putParameter("APP_NAME", Matcher.quoteReplacement("Acme Register"));
                        bsentence.putParameter("APP_VERSION", Matcher.quoteReplacement("4.30"));
                        List l = bsentence.list();

                        // A non-empty list is shown as warnings, with its elements treated as
                        // Throwables, and the whole script is rolled back.
                        if (l.size() > 0) {
                            JMessageDialog.showMessage(parent, new MessageInf(-33554432, AppLocal.getIntString("Database.ScriptWarning"), l.toArray(new Throwable[l.size()])));
                            session.rollback();
                        } else {
                            session.commit();
                            ret = false;
                        }
                    } catch (BasicException | SQLException e) {
                        Logger.getLogger(JRootApp.class.getName()).log(Level.SEVERE, null, e);
                        JMessageDialog.showMessage(parent, new MessageInf(-16777216, AppLocal.getIntString("Database.ScriptError"), e));
                        session.close();
                        ret = false;
                    }
                } else {
                    session.close();
                    ret = false;
                }
        } else {
            ret = false;
        }
        return ret;
    }

    private void run(String periorVersion,DataLogicSystem dataSystem,Session session) {
    }
}
