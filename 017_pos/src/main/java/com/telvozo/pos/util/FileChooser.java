/*
 * Static helpers that show the native AWT file dialog owned by a given window. open returns the
 * full chosen path and stores the chosen directory in a static field shared by all callers. save
 * returns only the bare file name.
 */
package com.telvozo.pos.util;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class FileChooser {

    /**
     * Updated only when open picks a file, and it stays set afterwards. Both helpers read and
     * write it without synchronisation.
     */
    public static File currentDir = null;

    public static String open(Window c, FilenameFilter filter, String dir) {
        FileDialog fileChooser = null;
        // FileDialog needs a Dialog or Frame owner. A Window that is neither throws
        // ClassCastException at the Frame cast.
        if (c instanceof Dialog) {
            fileChooser = new FileDialog((Dialog) c, "Open", FileDialog.LOAD);
        } else {
            fileChooser = new FileDialog((Frame) c, "Open", FileDialog.LOAD);
        }
        if (dir != null) {
            fileChooser.setDirectory(dir);
        }
        fileChooser.setFilenameFilter(filter);
        fileChooser.setLocale(Locale.getDefault());
        fileChooser.setLocationRelativeTo(c);
        
        fileChooser.setVisible(true);
        // On cancel getFile is null, so currentDir keeps its previous value.
        if (fileChooser.getFile() != null) {
            currentDir = new File(fileChooser.getDirectory());
        }
        System.out.println("File: "+fileChooser.getFile());
        // Directory "/home/u" and file "a.csv" give "/home/u/a.csv". Cancelling returns null.
        return currentDir != null && fileChooser.getFile() != null ? new File(currentDir, fileChooser.getFile()).getPath() : null;
    }

    public static String save(Window c, FilenameFilter filter, String dir) {
        FileDialog fileChooser = null;
        if (c instanceof Dialog) {
            fileChooser = new FileDialog((Dialog) c, "Open", FileDialog.LOAD);
        } else {
            fileChooser = new FileDialog((Frame) c, "Open", FileDialog.LOAD);
        }
        if (dir != null) {
            fileChooser.setDirectory(dir);
        }
        fileChooser.setFilenameFilter(filter);
        fileChooser.setLocale(Locale.getDefault());
        fileChooser.setVisible(true);
        // Returns only the file name without its directory, or null on cancel, and leaves
        // currentDir unchanged.
        return fileChooser.getFile();
    }
}
