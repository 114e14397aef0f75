/*
 * Resolves where local files such as property files and image folders live, zips image folders for
 * transfer, and renames product images. Paths follow AppLocal.IS_APP_PORTABLE: in portable mode
 * they are resolved against the working directory, otherwise against the user home from
 * SystemUtils. Instance helpers are reached through a lazily created shared instance, which the
 * static helpers fetch themselves. Failures in zipping and renaming are passed to LogToFile, and
 * the zipping methods then return null instead of throwing. A picture filter for Swing file
 * choosers limits image picks by extension and size.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;
import com.dorreria.compress.CompressImages;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Paths;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;

public class FilerUtils implements Serializable {
    /**
     * 1048576 bytes is 1 MiB, the upper limit the picture filter applies to file length.
     */
    private static int MAX_SIZE_FILE=1048576;
    private static int MAX_SIZE=500000;

    private  CompressImages mCompressImages = new CompressImages();

    public static final FileFilter PICTURE_FILE_FILTER = new FileFilter() {

        @Override
        public boolean accept(File f) {
            // Directories are accepted so that a file chooser using this filter can still navigate
            // into folders.
            if (f.isDirectory()) {
                return true;
            }
            String name = f.getName().toLowerCase();
            // The extension test runs on the lower-cased name, so "LOGO.PNG" passes, and the size
            // test is strict, so a file of exactly 1048576 bytes is rejected.
            return (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif") || name.endsWith(".bmp")
                    || name.endsWith(".jpeg")) && (f.length()<MAX_SIZE_FILE);
        }

        @Override
        public String getDescription() {
            return "Images";
        }
    };
    private static  FilerUtils m_instance=null;


    private FilerUtils () {
    }

    /**
     * The instance is created on the first call and the same one is returned on every later call.
     */
    public static FilerUtils getInstance() {
        if(m_instance==null){
            m_instance = new FilerUtils();
        }
        return m_instance;
    }

    public static File getFile(String name_file){
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        // The zip target is always placed under the user home, while the source folder follows the
        // portable setting through getFileFullPath.
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "images"+ File.separator +""+name_file+".zip";
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/"+name_file);
        // Returns null when the source folder is missing or when zipping throws, so callers must
        // check for null before using the file.
        if (SRC_DIRECTORY.exists()){
            try {
                ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            }catch(Exception ex){
                LogToFile.log("sever",ex.getMessage(),ex);
                return null;
            }
            File file = new File(FILE_PATH);
            return file;
        }
        return  null;
    }

    public  String getCurrentPath () {
        // Normalizing removes the trailing "." so the result is the plain working directory path.
        return Paths.get(".").toAbsolutePath().normalize().toString();
    }

    public File getFileFullPath(String path){
        if( AppLocal.IS_APP_PORTABLE){
            return  new File(new File(getCurrentPath()), path);
        }

        return new File(new File(SystemUtils.SYS_USER_HOME), path);

    }

    public File getFileProperties(){
        if( AppLocal.IS_APP_PORTABLE){
            // Portable installs keep the properties file next to the working directory, and others
            // keep it in the user home.
            return  new File(getCurrentPath(), "dorreria.properties");
        }
        return new File(SystemUtils.SYS_USER_HOME, "dorreria.properties");

    }

    public File getFileFondGloryProperties(){
        if( AppLocal.IS_APP_PORTABLE){
            return  new File(getCurrentPath(), "fond_glory.properties");
        }
        return new File(SystemUtils.SYS_USER_HOME, "fond_glory.properties");
    }

    public static  File getFileImages(){
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        // Zips the whole images folder into images.zip in the user home; as with getFile, a
        // missing folder or a zip error gives null.
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator +"images.zip";
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images");
        if (SRC_DIRECTORY.exists()){
            try {
                ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            }catch(Exception ex){
                LogToFile.log("sever",ex.getMessage(),ex);
                return null;
            }
            File file = new File(FILE_PATH);
            return file;
        }
        return  null;
    }

    /**
     * Rebuilds the dorreria-properties/images staging tree from the current images and zips it.
     * Returns null on any failure.
     */
    public File getFileImagesToUpload(){
        try {

            FilerUtils m_FilerUtils = FilerUtils.getInstance();
            String SRC_DIRCTORY_PATH = SystemUtils.SYS_USER_HOME + File.separator + "dorreria-properties"+File.separator +"images";
            String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "dorreria-properties"+File.separator +"images.zip";

            File SRC_DIRECTORY_OLD = new File(SRC_DIRCTORY_PATH);
            File old_file = new File(FILE_PATH);
            // The old archive is removed first so the new zip is written to a fresh target.
            if (old_file.exists()){
                old_file.delete();
            }
            // The staging tree is emptied two levels deep: for each subfolder its direct entries
            // are deleted, top-level files are deleted, and then deletion of the root itself is
            // attempted.
            if (SRC_DIRECTORY_OLD.exists()){
                if(SRC_DIRECTORY_OLD.isDirectory()){
                    for(String path_directory: SRC_DIRECTORY_OLD.list()){
                        File directory_to_delete =  new File(SRC_DIRECTORY_OLD.getPath(),path_directory);
                        if (directory_to_delete.exists()){

                            if (directory_to_delete.isDirectory()){
                                for(String path_file: directory_to_delete.list()){
                                    File file_to_delete = new File(directory_to_delete.getPath(), path_file);
                                    if (file_to_delete.exists()){
                                        file_to_delete.delete();
                                    }
                                }
                            }else{
                                directory_to_delete.delete();
                            }
                        }
                    }
                }
                SRC_DIRECTORY_OLD.delete();
            }

            File SRC_DIRECTORY = new File(SRC_DIRCTORY_PATH);
            File DEST_PRODUCTS_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"products");
            File DEST_CATEGORIES_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"catagories");
            File DEST_OPTIONS_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"options");
            File DEST_SUPPLEMENTS_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"supplements");

            File OPTIONS_DIRECTORY = m_FilerUtils.getFileFullPath("images/options");
            File CATEGORIES_DIRECTORY =  m_FilerUtils.getFileFullPath("images/catagories");
            File PRODUCTS_DIRECTORY = m_FilerUtils.getFileFullPath("images/products");
            File SUPPLEMENTS_DIRECTORY = m_FilerUtils.getFileFullPath("images/supplements");

            // The four destination subfolders are only created on this path, when the staging root
            // had to be created; forceMkdir creates missing parents and throws IOException on
            // failure, which the catch below turns into null.
            if (!SRC_DIRECTORY.exists()){
                FileUtils.forceMkdir(SRC_DIRECTORY);

                if (!DEST_PRODUCTS_DIRECTORY.exists()){
                    FileUtils.forceMkdir(DEST_PRODUCTS_DIRECTORY);
                }

                if (!DEST_CATEGORIES_DIRECTORY.exists()){
                    FileUtils.forceMkdir(DEST_CATEGORIES_DIRECTORY);
                }

                if (!DEST_OPTIONS_DIRECTORY.exists()){
                    FileUtils.forceMkdir(DEST_OPTIONS_DIRECTORY);
                }

                if (!DEST_SUPPLEMENTS_DIRECTORY.exists()){
                    FileUtils.forceMkdir(DEST_SUPPLEMENTS_DIRECTORY);
                }
            }


            // Without a staging root there is nothing to zip, so null is returned.
            if (!SRC_DIRECTORY.exists()){
                return null;
            }

            // Each category is copied only when both the live source folder and its staging folder
            // exist, so a missing source folder is skipped instead of failing the upload.
            if (PRODUCTS_DIRECTORY.exists() && DEST_PRODUCTS_DIRECTORY.exists()) {
                FileUtils.copyDirectory(PRODUCTS_DIRECTORY, DEST_PRODUCTS_DIRECTORY);
            }

            if (CATEGORIES_DIRECTORY.exists() && DEST_CATEGORIES_DIRECTORY.exists()) {
                FileUtils.copyDirectory(CATEGORIES_DIRECTORY, DEST_CATEGORIES_DIRECTORY);
            }



            if (OPTIONS_DIRECTORY.exists()  && DEST_OPTIONS_DIRECTORY.exists()) {

                FileUtils.copyDirectory(OPTIONS_DIRECTORY, DEST_OPTIONS_DIRECTORY);

            }

            if (SUPPLEMENTS_DIRECTORY.exists()  && DEST_SUPPLEMENTS_DIRECTORY.exists()) {

                FileUtils.copyDirectory(SUPPLEMENTS_DIRECTORY, DEST_SUPPLEMENTS_DIRECTORY);

            }


            // The zip is written to dorreria-properties/images.zip, next to the staging folder it
            // was built from.
            ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            File file = new File(FILE_PATH);
            return file;
        }catch(Exception ex){
            LogToFile.log("sever",ex.getMessage(),ex);
            return null;
        }
    }

    /**
     * Deletes only the direct entries of the folder; subfolders that still hold files stay, the
     * folder itself is kept, and a null listing (for example when the path is not a directory)
     * leaves everything as it is.
     */
    public void deleteFolder(File folder) {
        String[] entries = folder.list();
        if (entries!=null){
            for(String s: entries){
                File currentFile = new File(folder.getPath(),s);
                currentFile.delete();
            }
        }
    }

    public static File getImage(String name_folder, String name_file){
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        // The returned path is always built under the user home, while the existence check uses
        // the portable-aware folder; the file itself is not checked, so the result may point to a
        // file that does not exist.
        String FILE_PATH = SystemUtils.SYS_USER_HOME + File.separator + "images"+ File.separator+name_folder+File.separator+name_file;
        System.out.println("++++++++++ FILE_PATH : "+FILE_PATH);
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/"+name_folder);

        if (SRC_DIRECTORY.exists()){
            File file = new File(FILE_PATH);
            return file;
        }
        return  null;
    }

    public void renameImages(){
        try {
            FilerUtils m_FilerUtils = FilerUtils.getInstance();
            File OPTIONS_DIRECTORY = m_FilerUtils.getFileFullPath("images/options");
            File CATEGORIES_DIRECTORY =  m_FilerUtils.getFileFullPath("images/catagories");
            File PRODUCTS_DIRECTORY = m_FilerUtils.getFileFullPath("images/products");
            File SUPPLEMENTS_DIRECTORY = m_FilerUtils.getFileFullPath("images/supplements");

            // Only the products folder is scanned, even though the other image folders are
            // resolved above.
            if (PRODUCTS_DIRECTORY.exists() && PRODUCTS_DIRECTORY.isDirectory()) {

                for (File image: PRODUCTS_DIRECTORY.listFiles()){
                    if (image.exists() && !image.isDirectory()){
                        if (image.getName().contains(" ")) {
                            System.out.println(image.getAbsolutePath());
                            // Every space in the absolute path is removed, so ".../products/ice
                            // tea.png" becomes ".../products/icetea.png"; renameTo reports failure
                            // as false, and that outcome is only printed.
                            String newName = image.getAbsolutePath().replace(" ", "");
                            boolean isRenamed = image.renameTo(new File(newName));
                            if (isRenamed) {
                                System.out.println(String.format("Renamed this file %s to  %s", image.getName(), newName));
                            } else {
                                System.out.println(String.format("%s file is not renamed to %s", image.getName(), newName));
                            }
                        }

                    }
                }
            }
        }catch (Exception ex){
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }


    public void renameImage(File image){

        try {
            System.out.println(image.getAbsolutePath());
            // Unlike renameImages, this does not first check that the name contains a space or
            // that the file exists; a failed rename is printed, not thrown.
            String newName = image.getAbsolutePath().replace(" ", "");
            boolean isRenamed = image.renameTo(new File(newName));
            if (isRenamed) {
                System.out.println(String.format("Renamed this file %s to  %s", image.getName(), newName));
            } else {
                System.out.println(String.format("%s file is not renamed to %s", image.getName(), newName));
            }

        }catch (Exception ex){
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }
}
