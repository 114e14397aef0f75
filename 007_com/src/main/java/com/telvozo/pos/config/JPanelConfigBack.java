package com.telvozo.pos.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The back-office page of the settings; it unpacks the archives (images, media) that the back
 * office sends.
 */
public class JPanelConfigBack extends javax.swing.JPanel {

    private static final long serialVersionUID = 5421093786412398745L;

    /**
     * Unpacks the zip file into the folder (created when missing). An entry that would land
     * outside the folder is refused with an IOException.
     */
    public static void unZipIt(String zipFile, String outputFolder) throws IOException {
        File folder = new File(outputFolder).getCanonicalFile();
        Files.createDirectories(folder.toPath());
        try (ZipFile zip = new ZipFile(zipFile)) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(folder.toPath())) {
                    throw new IOException("Entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target.toPath());
                } else {
                    Files.createDirectories(target.getParentFile().toPath());
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                        in.transferTo(out);
                    }
                }
            }
        }
    }
}
