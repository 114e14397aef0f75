package com.telvozo.service;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.util.LogToFile;

import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies the program's database to an external folder (a USB key or disk) chosen by the user, in
 * a sub-folder named after the date and time of the backup. The database is the embedded Derby
 * one that the settings name (db.URL, db.user, db.password); Derby copies it while it stays in
 * use.
 */
public class BackupService {

    private static final String DERBY_URL_PREFIX = "jdbc:derby:";

    /**
     * Backs up the database into a new folder under the chosen one and returns that folder.
     * IOException when the folder can not be written or the database can not be backed up.
     */
    public File doBackup(File folder) throws IOException {
        AppConfig config = AppConfig.getInstance();
        return backup(folder, config.getProperty("db.URL"), config.getProperty("db.user"),
                config.getProperty("db.password"));
    }

    /**
     * Backs up the database of this URL into a new folder under the given one.
     */
    File backup(File folder, String url, String user, String password) throws IOException {
        if (folder == null || !folder.isDirectory() || !folder.canWrite()) {
            throw new IOException("Dossier de sauvegarde inaccessible : " + folder);
        }
        if (url == null || !url.startsWith(DERBY_URL_PREFIX)) {
            throw new IOException("Sauvegarde impossible : base de données non prise en charge (" + url + ")");
        }
        File target = new File(folder, "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        if (!target.mkdirs()) {
            throw new IOException("Création du dossier de sauvegarde impossible : " + target);
        }
        if (user != null && user.isEmpty()) {
            user = null;
            password = null;
        }
        try (Connection connection = DriverManager.getConnection(url, user, password);
                CallableStatement backup = connection.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)")) {
            backup.setString(1, target.getAbsolutePath());
            backup.execute();
        } catch (SQLException ex) {
            LogToFile.log(LogToFile.LEVEL_SEVERE, ex.getMessage(), ex);
            throw new IOException("Sauvegarde de la base de données échouée : " + ex.getMessage(), ex);
        }
        return target;
    }
}
