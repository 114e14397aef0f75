/*
 * Locates and packages the point-of-sale image and settings files on disk. Paths are resolved
 * against the working directory when AppLocal.IS_APP_PORTABLE is set, and against SYS_USER_HOME
 * otherwise. Image folders are zipped with ZipUtils into archives that are always written under
 * SYS_USER_HOME. A lazily created shared instance fills the static thumbnail suffix list, which
 * isThumbnail and copyFiles use to leave resized copies out of the upload archive. Other helpers
 * pick the newest daily backup zip that holds the properties file, unzip it, and rename images by
 * stripping spaces or accents; most failures are logged and turned into a null result rather than
 * thrown.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.config.JPanelConfigBack;
import com.telvozo.pos.forms.AppLocal;
import com.dorreria.compress.CompressImages;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class FilerUtils implements Serializable {

    /**
     * Size limit for the picture filter: 1024 * 1024 * 2 = 2,097,152 bytes, and a file must be
     * strictly smaller than this to be accepted.
     */
    private static int MAX_SIZE_FILE = 1024 * 1024 * 2;
    private static int MAX_SIZE = 500000;
    private CompressImages mCompressImages;
    /**
     * Relative image folder paths, resolved by getFileFullPath. getFileImagesToUpload builds its
     * staging subfolders from literal names that match these last segments, so renaming one here
     * must be matched there.
     */
    public static String IMAGES_CATEGORIES = "images/catagories";
    public static String IMAGES_PRODUCTS = "images/products";
    public static String IMAGES_GOPTIONS = "images/options";
    public static String IMAGES_SUPPLEMENTS = "images/supplements";
    public static String IMAGES_INGREDIENTS = "images/ingredients";
    public static String IMAGES_TAGS = "images/tags";
    public static String IMAGES_LOGOS = "images/logos";
    public static String IMAGES_BORNE = "images/photosBorne";
    public static String IMAGES_DISPLAY = "images/photosDisplay";
    public static String IMAGES_PUB = "images/photosPub";
    /**
     * Suffixes that mark resized copies of an image; a base name ending in any of them counts as a
     * thumbnail.
     */
    public static final String SIZE_32px = "_32px";
    public static final String SIZE_64px = "_64px";
    public static final String SIZE_128px = "_128px";
    public static final String SIZE_256px = "_256px";
    public static final String SIZE_512px = "_512px";
    private final String LOGO_DELIVEROO = "logo_deliveroo";
    /**
     * Filled by the private constructor, so it stays empty until getInstance has been called at
     * least once.
     */
    public static final List<String> listsizes = new ArrayList<>();
    public static final FileFilter PICTURE_FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File f) {
            // Directories are always accepted so the user can browse into them.
            if (f.isDirectory()) {
                return true;
            }
            String name = f.getName().toLowerCase();
            // The extension test ignores case because the name is lowercased. For example,
            // Photo.JPG at 1,500,000 bytes passes, while a 3,000,000-byte .png fails the size
            // check.
            return (name.endsWith(".png")
                    || name.endsWith(".jpg")
                    || name.endsWith(".gif")
                    || name.endsWith(".bmp")
                    || name.endsWith(".jpeg"))
                    && (f.length() < MAX_SIZE_FILE);
        }

        @Override
        public String getDescription() {
            return "Images";
        }
    };

    private static FilerUtils m_instance = null;

    /**
     * Appends the five suffixes to the shared static list. A second instance would add each suffix
     * again, which getInstance avoids by reusing m_instance.
     */
    private FilerUtils() {
        mCompressImages = new CompressImages();
        listsizes.add(SIZE_32px);
        listsizes.add(SIZE_64px);
        listsizes.add(SIZE_128px);
        listsizes.add(SIZE_256px);
        listsizes.add(SIZE_512px);
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FilerUtils getInstance() {
        if (m_instance == null) {
            m_instance = new FilerUtils();
        }
        return m_instance;
    }

    /**
     * Zips the folder images/<name_file>, located through getFileFullPath, into
     * SYS_USER_HOME/images/<name_file>.zip and returns that zip. For products the result is
     * SYS_USER_HOME/images/products.zip even in portable mode, where the source folder lies under
     * the working directory. Returns null when the folder does not exist or zipping throws.
     */
    public static File getFile(String name_file) {
        FilerUtils m_FilerUtils = getInstance();
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "images" + File.separator + name_file + ".zip";

        //FOLDER IMAGES FULL PATH
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images" + "/" + name_file);

        if (SRC_DIRECTORY.exists()) {
            try {
                ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
                return null;
            }

            File file = new File(FILE_PATH);
            return file;
        }
        return null;
    }

    /**
     * @return program current full path
     */
    public String getCurrentPath() {
        // Resolves the process working directory, and normalize drops the trailing dot segment, so
        // /opt/pos/. becomes /opt/pos.
        return Paths.get(".").toAbsolutePath().normalize().toString();
    }

    /**
     * @return the given path resolved against the program path when portable, otherwise against the user home
     */
    public File getFileFullPath(String path) {
        // For images/logos this gives <working dir>/images/logos in portable mode and
        // <SYS_USER_HOME>/images/logos otherwise.
        if (AppLocal.IS_APP_PORTABLE) {
            return new File(new File(getCurrentPath()), path);
        } else {
            return new File(new File(SystemUtils.SYS_USER_HOME), path);
        }
    }

    /**
     * Applies the same portable-or-home rule as getFileFullPath to a properties file at the top
     * level of that root.
     */
    public File getFileProperties() {
        if (AppLocal.IS_APP_PORTABLE) {
            return new File(getCurrentPath(), "dorreria.properties");
        } else {
            return new File(SystemUtils.SYS_USER_HOME, "dorreria.properties");
        }
    }

    /**
     * Follows the same portable-or-home rule as getFileProperties.
     */
    public File getFileFondGloryProperties() {
        if (AppLocal.IS_APP_PORTABLE) {
            return new File(getCurrentPath(), "fond_glory.properties");
        } else {
            return new File(SystemUtils.SYS_USER_HOME, "fond_glory.properties");
        }
    }

    /**
     * Same as getFile but for the whole images folder, written to SYS_USER_HOME/images.zip;
     * returns null when the folder is missing or zipping throws.
     */
    public static File getFileImages() {
        FilerUtils m_FilerUtils = getInstance();
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "images" + ".zip";

        //FOLDER IMAGES FULL PATH
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images");

        if (SRC_DIRECTORY.exists()) {
            try {
                ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
                return null;
            }

            File file = new File(FILE_PATH);
            return file;
        }
        return null;
    }

    /**
     * Rebuilds the staging folder dorreria-properties/images under the user home from scratch,
     * copies the original images into it and zips it to images.zip beside it. Returns the zip, or
     * null on any exception.
     */
    public File getFileImagesToUpload() {
        try {
            FilerUtils m_FilerUtils = getInstance();
            String SRC_DIRCTORY_PATH = SystemUtils.SYS_USER_HOME + File.separator + "dorreria-properties" + File.separator + "images";
            String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "dorreria-properties" + File.separator + "images" + ".zip";

            File SRC_DIRECTORY_OLD = new File(SRC_DIRCTORY_PATH);

            File old_file = new File(FILE_PATH);
            // The previous zip is removed first so that the archive is rebuilt from the fresh
            // staging copy.
            if (old_file.exists()) {
                old_file.delete();
            }

            // Only plain files are deleted, both those directly in the staging root and those
            // inside its subfolders. Emptied subfolders stay in place, and File.delete returns
            // false instead of throwing when the root cannot be removed. Any remaining subfolders
            // are then reused by the mkdir steps below.
            if (SRC_DIRECTORY_OLD.exists()) {
                if (SRC_DIRECTORY_OLD.isDirectory()) {
                    for (String path_directory : SRC_DIRECTORY_OLD.list()) {
                        File directory_to_delete = new File(SRC_DIRECTORY_OLD.getPath(), path_directory);
                        if (directory_to_delete.exists()) {
                            if (directory_to_delete.isDirectory()) {
                                for (String path_file : directory_to_delete.list()) {
                                    File file_to_delete = new File(directory_to_delete.getPath(), path_file);
                                    if (file_to_delete.exists()) {
                                        file_to_delete.delete();
                                    }
                                }
                            } else {
                                directory_to_delete.delete();
                            }
                        }
                    }
                }
                SRC_DIRECTORY_OLD.delete();
            }

            //FOLDER IMAGES FULL PATH
            File SRC_DIRECTORY = new File(SRC_DIRCTORY_PATH);
            File DEST_PRODUCTS_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "products");
            File DEST_CATEGORIES_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "catagories");
            File DEST_OPTIONS_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "options");
            File DEST_SUPPLEMENTS_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "supplements");
            File DEST_INGREDIENTS_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "ingredients");
            File DEST_LOGOS_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "logos");
            File DEST_TAGS_DIRECTORY = new File(SRC_DIRCTORY_PATH + File.separator + "tags");

            // Source folders come from getFileFullPath and so follow portable mode, while the
            // staging area is always under SYS_USER_HOME.
            File OPTIONS_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_GOPTIONS);
            File CATEGORIES_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_CATEGORIES);
            File PRODUCTS_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_PRODUCTS);
            File SUPPLEMENTS_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_SUPPLEMENTS);
            File INGREDIENTS_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_INGREDIENTS);
            File LOGOS_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_LOGOS);
            File TAGS_DIRECTORY = m_FilerUtils.getFileFullPath(IMAGES_TAGS);

            // forceMkdir also creates missing parents and throws if a directory cannot be made,
            // and the outer catch turns that into null.
            if (!SRC_DIRECTORY.exists()) {
                FileUtils.forceMkdir(SRC_DIRECTORY);
            }
            if (!DEST_PRODUCTS_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_PRODUCTS_DIRECTORY);
            }
            if (!DEST_CATEGORIES_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_CATEGORIES_DIRECTORY);
            }
            if (!DEST_OPTIONS_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_OPTIONS_DIRECTORY);
            }
            if (!DEST_SUPPLEMENTS_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_SUPPLEMENTS_DIRECTORY);
            }
            if (!DEST_INGREDIENTS_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_INGREDIENTS_DIRECTORY);
            }
            if (!DEST_LOGOS_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_LOGOS_DIRECTORY);
            }
            if (!DEST_TAGS_DIRECTORY.exists()) {
                FileUtils.forceMkdir(DEST_TAGS_DIRECTORY);
            }

            if (!SRC_DIRECTORY.exists()) {
                return null;
            }

            // copyFiles skips thumbnails and missing sources, so each staged folder holds only
            // original images and may stay empty.
            copyFiles(PRODUCTS_DIRECTORY, DEST_PRODUCTS_DIRECTORY);
            copyFiles(CATEGORIES_DIRECTORY, DEST_CATEGORIES_DIRECTORY);
            copyFiles(OPTIONS_DIRECTORY, DEST_OPTIONS_DIRECTORY);
            copyFiles(SUPPLEMENTS_DIRECTORY, DEST_SUPPLEMENTS_DIRECTORY);
            copyFiles(INGREDIENTS_DIRECTORY, DEST_INGREDIENTS_DIRECTORY);
            copyFiles(TAGS_DIRECTORY, DEST_TAGS_DIRECTORY);

            // Logos are not copied wholesale. Only a file whose base name, with the extension
            // removed, equals LOGO_DELIVEROO exactly is staged, whatever its extension.
            if (LOGOS_DIRECTORY.exists() && DEST_LOGOS_DIRECTORY.exists()) {
                for (File file : LOGOS_DIRECTORY.listFiles()) {
                    if (!file.isDirectory()) {
                        String name = FilenameUtils.removeExtension(file.getName());
                        System.out.println("+++++++++++++ name LOGOS_DIRECTORY: " + name);
                        if (name != null && name.equals(LOGO_DELIVEROO)) {
                            File filedest = new File(DEST_LOGOS_DIRECTORY + File.separator + file.getName());
                            FileUtils.copyFile(file, filedest);
                        }
                    }
                }
            }
            // The zip is written beside the staging folder rather than inside it, so it is never
            // included in its own archive.
            ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);

            File file = new File(FILE_PATH);
            return file;
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Deletes only the direct entries of folder and keeps folder itself. A subfolder entry is
     * removed only when it is already empty, because File.delete does not recurse. If folder is
     * not a directory, list returns null and nothing happens.
     */
    public void deleteFolder(File folder) {
        String[] entries = folder.list();
        if (entries != null) {
            for (String s : entries) {
                File currentFile = new File(folder.getPath(), s);
                currentFile.delete();
            }
        }
    }

    /**
     * Builds SYS_USER_HOME/images/<name_folder>/<name_file> but checks only that the folder,
     * resolved through getFileFullPath, exists. The returned file itself may be absent, and in
     * portable mode the checked folder and the returned path sit under different roots.
     */
    public static File getImage(String name_folder, String name_file) {
        FilerUtils m_FilerUtils = getInstance();
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "images" + File.separator + name_folder + File.separator + name_file;
        System.out.println("++++++++++ FILE_PATH : " + FILE_PATH);
        //FOLDER IMAGES FULL PATH
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images" + "/" + name_folder);

        if (SRC_DIRECTORY.exists()) {
            File file = new File(FILE_PATH);
            return file;
        }
        return null;
    }

    public void renameImage(File image) {
        System.out.println(image.getAbsolutePath());
        // Spaces are removed from the whole absolute path, directory names included, so /data/my
        // images/red apple.png becomes /data/myimages/redapple.png.
        String newName = image.getAbsolutePath().replace(" ", "");
        renameImage(image, newName);
    }

    /**
     * Finds dorreria.properties inside the newest daily backup zip that contains one. Zips are
     * tried from newest to oldest by modification time, and the first hit wins. Returns null when
     * there is no backup folder, no zips, no match, or an exception occurs.
     */
    public File getLastFileProperties() {
        try {
            File backup_directory = new File(SystemUtils.SYS_USER_HOME, "backup");
            if (backup_directory.exists()) {
                System.out.println("++++++++++++ backup_directory****************** " + backup_directory.getAbsolutePath());
                File daily_directory = new File(backup_directory, "daily");
                if (daily_directory.exists() && daily_directory.isDirectory() && daily_directory.listFiles().length > 0) {
                    File[] files = daily_directory.listFiles();
                    List<File> listFiles = new ArrayList<>();
                    for (File file : files) {
                        // Only regular files whose names end in .zip, matched case-sensitively,
                        // are candidates.
                        if (file.exists() && file.isFile() && file.getName().endsWith(".zip")) {
                            listFiles.add(file);
                        }
                    }
                    //sorting by date, newest first
                    Collections.sort(listFiles, new Comparator<File>() {
                        @Override
                        public int compare(File f1, File f2) {
                            // The arguments are swapped to sort in descending order, so a zip
                            // modified at 2000 ms sorts before one modified at 1000 ms.
                            return Long.compare(f2.lastModified(), f1.lastModified());
                        }
                    });
                    for (File last_backUp_file : listFiles) {
                        String name_file = last_backUp_file.getName();
                        System.out.println("+++++++++++++++++ name_file : " + name_file);
                        File file = new File(daily_directory, name_file);
                        if (file.exists()) {
                            // Every zip extracts into the same dorreria-database folder, so that
                            // folder is removed first. This keeps files left over from an earlier
                            // extraction from being mistaken for this backup's contents. If
                            // removal fails, the error is logged and extraction continues.
                            File old_backUp_directory = new File(daily_directory, "dorreria-database");
                            if (old_backUp_directory.exists()) {
                                try {
                                    FileUtils.forceDelete(old_backUp_directory);
                                } catch (IOException ex) {
                                    LogToFile.log("sever", ex.getMessage(), ex);
                                }
                            }
                            // Extraction goes into the daily folder itself, and the expected
                            // subfolder must hold the properties file for this zip to be chosen;
                            // otherwise the next older zip is tried.
                            File last_backUp_directory = getUnzippedFile(file.getAbsolutePath(), daily_directory);
                            if (last_backUp_directory != null && last_backUp_directory.exists() && last_backUp_directory.isDirectory()) {
                                File last_backUp_properties = new File(last_backUp_directory, "dorreria.properties");
                                if (last_backUp_properties.exists()) {
                                    return last_backUp_properties;
                                }
                            }
                        }
                    }
                    // Reached when no zip in the list yielded the properties file.
                    return null;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * unzip a file into the given directory and return the extracted directory
     *
     * @param filePath is a path of zip file to be unzipped
     * @param directory is the directory to unzip into
     * @return the extracted "dorreria-database" directory, or null on failure
     */
    public File getUnzippedFile(String filePath, File directory) {
        // The path is set only after unZipIt returns without an exception, so null means
        // extraction failed. A non-null result may still not exist if the zip had no
        // dorreria-database entry.
        File last_backUp_directory = null;
        try {
            JPanelConfigBack.unZipIt(filePath, directory.getAbsolutePath());
            last_backUp_directory = new File(directory, "dorreria-database");
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        return last_backUp_directory;
    }

    /**
     * newName is a full path, so the file can also move to another directory. renameTo signals
     * failure by returning false rather than throwing, and the outcome is only printed, so callers
     * cannot tell whether the file moved.
     */
    public void renameImage(File image, String newName) {
        try {
            boolean isRenamed = image.renameTo(new File(newName));

            if (isRenamed) {
                System.out.println(String.format("Renamed this file %s to  %s", image.getName(), newName));
            } else {
                System.out.println(String.format("%s file is not renamed to %s", image.getName(), newName));
            }
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Compares the base name, without its extension, against each suffix. burger_64px.png gives
     * burger_64px, which ends with _64px, so it is a thumbnail, while burger.png is not. Every
     * file counts as a non-thumbnail while listsizes is still empty.
     */
    public boolean isThumbnail(File file) {
        String name = FilenameUtils.removeExtension(file.getName());
        for (String size : listsizes) {
            if (name.endsWith(size)) {
                return true;
            }
        }
        return false;
    }

    public void removeAccent(File image) {
        System.out.println(image.getAbsolutePath());
        // stripAccents is applied to the whole absolute path, so /data/café.png becomes
        // /data/cafe.png and accented directory names change as well.
        String newName = org.apache.commons.lang3.StringUtils.stripAccents(image.getAbsolutePath());
        renameImage(image, newName);
    }

    /**
     * Copies only the top-level regular files that are not thumbnails, overwriting same-named
     * files in dest_directory. Subfolders are not descended into, and nothing happens if either
     * folder is missing. An I/O failure in copyFile is passed on to the caller.
     */
    private void copyFiles(File directory, File dest_directory) throws IOException {
        if (directory.exists() && dest_directory.exists()) {
            for (File file : directory.listFiles()) {
                if (!file.isDirectory()) {
                    boolean thumbnail = isThumbnail(file);

                    if (!thumbnail) {
                        File filedest = new File(dest_directory + File.separator + file.getName());
                        FileUtils.copyFile(file, filedest);
                    }
                }
            }
        }
    }
}
