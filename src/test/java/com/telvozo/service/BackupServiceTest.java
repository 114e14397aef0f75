/*
 * Checks BackupService.backup on an embedded Derby database: it copies the database into a new
 * folder inside the chosen one, and it rejects with IOException either a missing target folder or
 * a URL that is not Derby.
 */
package com.telvozo.service;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The external backup of the embedded database.
 */
class BackupServiceTest {

    @TempDir
    Path dir;

    @Test
    void copiesTheDatabaseIntoANewFolderOfTheChosenOne() throws Exception {
        // create=true makes the database on first connection, and the table gives it content to
        // copy.
        String url = "jdbc:derby:" + dir.resolve("db").toAbsolutePath() + ";create=true";
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE T (ID INT)");
        }
        File usb = dir.resolve("usb").toFile();
        assertTrue(usb.mkdirs());

        File backup = new BackupService().backup(usb, url, "", "");

        assertTrue(backup.getParentFile().equals(usb));
        // Derby keeps service.properties at the root of each database folder, so finding it shows
        // that the db folder was copied.
        assertTrue(new File(backup, "db/service.properties").isFile());
    }

    @Test
    void refusesAMissingFolderOrAnotherDatabase() {
        BackupService service = new BackupService();
        assertThrows(IOException.class, () -> service.backup(dir.resolve("none").toFile(), "jdbc:derby:x", null, null));
        assertThrows(IOException.class, () -> service.backup(dir.toFile(), "jdbc:mysql://localhost/x", null, null));
    }
}
