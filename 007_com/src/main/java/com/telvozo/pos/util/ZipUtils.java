/*
 * Collects every regular file under the source folder, then writes them into a new archive, one
 * entry per file. Listing completes before the archive is opened, so the archive never lists
 * itself.
 */
package com.telvozo.pos.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder: every file under it, with paths relative to the folder.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    public static void zipFolder(String srcFolder, String destZipFile) throws IOException {
        Path source = Paths.get(srcFolder);
        Path target = Paths.get(destZipFile).toAbsolutePath();
        // A target given as a bare root has no parent, so nothing is created then.
        if (target.getParent() != null) {
            Files.createDirectories(target.getParent());
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(source)) {
            // The target is excluded, so zipping a folder into itself does not read the archive
            // being written.
            files = walk.filter(Files::isRegularFile).filter(p -> !p.toAbsolutePath().equals(target)).collect(Collectors.toList());
        }
        try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                // Entry names use '/', so Windows paths stay valid inside the archive.
                String name = source.relativize(file).toString().replace(File.separatorChar, '/');
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }
}
