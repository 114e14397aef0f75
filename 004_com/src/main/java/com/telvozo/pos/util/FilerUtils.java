/*
 * Locates the application's image and property files and packs image folders into zip files for
 * transfer. Paths from getFileFullPath and the properties getters resolve against the working
 * directory when AppLocal.IS_APP_PORTABLE is set and against the user home otherwise. The zip
 * targets and the upload staging folder always sit under the user home. Each zip method returns
 * the zip File, or null when the source is missing or zipping fails. getFileImagesToUpload clears
 * and rebuilds a staging copy of four image folders, compresses the sources, copies them and zips
 * the result. Instance methods are reached through the lazily created singleton.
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
     * 1 MB is 1,048,576 bytes; the file filter requires a strictly smaller size.
     */
    private static int MAX_SIZE_FILE = 1024 * 1024; // 1 MB
    /**
     * Size limit handed to CompressImages.compressImages for each source folder.
     */
    private static int MAX_SIZE = 500_000;
    private CompressImages mCompressImages = new CompressImages();
    /**
     * Directories are always accepted so the chooser can navigate; files pass on a
     * case-insensitive extension and a size under MAX_SIZE_FILE. A 200 KB "Photo.JPG" passes, a 2
     * MB one does not.
     */
    public static final FileFilter PICTURE_FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String name = f.getName().toLowerCase();
            return (name.endsWith(".png")
                    || name.endsWith(".jpg")
                    || name.endsWith(".gif")
                    || name.endsWith(".bmp")
                    || name.endsWith(".jpeg"))
                    && f.length() < MAX_SIZE_FILE ;
        }

        @Override
        public String getDescription() {
            return "Images";
        }
    };


    private static FilerUtils m_instance = null;

    private FilerUtils() {
    }

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public static FilerUtils getInstance() {
        if (m_instance == null)
            m_instance = new FilerUtils();
        return m_instance;
    }


    /**
     * @return Zip file
     */
    public static File getFile(String name_file){
        File file = null;

        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        // For name "products" the zip goes to <user home>/images/products.zip, even in portable
        // mode, where the source folder is resolved under the working directory.
        String FILE_PATH = SystemUtils.SYS_USER_HOME+File.separator+"images"+File.separator+""+name_file+".zip";

        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/"+name_file);

        if(SRC_DIRECTORY.exists()){
            try {
                ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            }
            catch (Exception ex){
                LogToFile.log("sever",ex.getMessage(),ex);
                // A failed zip returns null, the same result as a missing source folder.
                return null;
            }
            file = new File(FILE_PATH);
        }
        else return null;

        return file;
    }


    public String getCurrentPath(){
        // normalize removes the trailing "." so the result is the plain absolute working
        // directory.
        return Paths.get(".").toAbsolutePath().normalize().toString();
    }

    public File getFileFullPath(String path){
        if(AppLocal.IS_APP_PORTABLE)
            return new  File(new File(getCurrentPath()), path);
        else
            return new  File(new File(SystemUtils.SYS_USER_HOME), path);

    }

    public File getFileProperties(){

        if(AppLocal.IS_APP_PORTABLE)
            return  new  File(getCurrentPath(), "dorreria.properties");
        else
            return  new  File(SystemUtils.SYS_USER_HOME, "dorreria.properties");

    }

    public File getFileFondGloryProperties(){

        if(AppLocal.IS_APP_PORTABLE)
            return  new  File(getCurrentPath(), "fond_glory.properties");
        else
            return  new  File(SystemUtils.SYS_USER_HOME, "fond_glory.properties");

    }
    
    /**
     * @return Zip file
     */
    public static File getFileImages(){
        File file = null;
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        // The whole images folder is zipped into <user home>/images.zip.
        String FILE_PATH = SystemUtils.SYS_USER_HOME+File.separator+"images.zip";

        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images");

        if(SRC_DIRECTORY.exists()){

            try {

                ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            }
            catch (Exception ex){
                LogToFile.log("sever",ex.getMessage(),ex);
                return null;
            }
            file = new File(FILE_PATH);
        }
        else return null;

        return file;
    }

    /**
     * @return Zip file so it will be uploaded
     */
    public File getFileImagesToUpload(){
        File file = null;

        try{
            FilerUtils m_FilerUtils = FilerUtils.getInstance();
            // Staging folder that is rebuilt on each call and then zipped into images.zip next to
            // it.
            String SRC_DIRCTORY_PATH = SystemUtils.SYS_USER_HOME+File.separator+"dorreria-properties"+File.separator+"images";
            String FILE_PATH = SystemUtils.SYS_USER_HOME+File.separator+"dorreria-properties"+File.separator+"images.zip";

            File SRC_DIRECTORY_OLD = new File(SRC_DIRCTORY_PATH);
            File old_file = new File(FILE_PATH);

            // The previous zip is removed first so the returned file reflects only this run.
            if(old_file.exists()){
                old_file.delete();
            }

            // Only two levels are cleared: top-level files are deleted and each subfolder is
            // emptied of its direct files but kept. File.delete removes only empty folders, so the
            // staging folder itself survives whenever it had subfolders.
            if(SRC_DIRECTORY_OLD.exists()){
                if(SRC_DIRECTORY_OLD.isDirectory()){
                    for(String path_directory : SRC_DIRECTORY_OLD.list()){
                        File directory_to_delete = new File(SRC_DIRECTORY_OLD.getPath(), path_directory);
                        if(directory_to_delete.exists()){
                            if(directory_to_delete.isDirectory()){
                                for(String path_file : directory_to_delete.list()){
                                    File file_to_delete = new File(directory_to_delete.getPath(), path_file);
                                    if(file_to_delete.exists()){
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

            // Destination folder names mirror the source folder names used below exactly, as the
            // copy step pairs them one to one.
            File DEST_PRODUCTS_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"products");
            File DEST_CATEGORIES_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"catagories");
            File DEST_OPTIONS_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"options");
            File DEST_SUPPLEMENTS_DIRECTORY = new File(SRC_DIRCTORY_PATH+File.separator+"supplements");

            File OPTIONS_DIRECTORY = m_FilerUtils.getFileFullPath("images/options");
            File CATEGORIES_DIRECTORY = m_FilerUtils.getFileFullPath("images/catagories");
            File PRODUCTS_DIRECTORY = m_FilerUtils.getFileFullPath("images/products");
            File SUPPLEMENTS_DIRECTORY = m_FilerUtils.getFileFullPath("images/supplements");


            // Compression runs on the source folders before the copy step, so the staged copies
            // are taken after it.
            if(OPTIONS_DIRECTORY.exists()){
                System.out.println("++++++++ compress options");
                mCompressImages.compressImages(OPTIONS_DIRECTORY.listFiles(),MAX_SIZE);
            }

            if(CATEGORIES_DIRECTORY.exists()){
                mCompressImages.compressImages(CATEGORIES_DIRECTORY.listFiles(),MAX_SIZE);
            }

            if(PRODUCTS_DIRECTORY.exists()){
                mCompressImages.compressImages(PRODUCTS_DIRECTORY.listFiles(),MAX_SIZE);
            }

            if(SUPPLEMENTS_DIRECTORY.exists()){
                mCompressImages.compressImages(SUPPLEMENTS_DIRECTORY.listFiles(),MAX_SIZE);
            }


            // The subfolders are created only when the staging root was missing; if it survived
            // the clearing, the existing subfolders are reused, and a missing one makes its copy
            // step below be skipped.
            if(!SRC_DIRECTORY.exists()){
                FileUtils.forceMkdir(SRC_DIRECTORY);
                if(!DEST_PRODUCTS_DIRECTORY.exists()) FileUtils.forceMkdir(DEST_PRODUCTS_DIRECTORY);
                if(!DEST_CATEGORIES_DIRECTORY.exists()) FileUtils.forceMkdir(DEST_CATEGORIES_DIRECTORY);
                if(!DEST_OPTIONS_DIRECTORY.exists()) FileUtils.forceMkdir(DEST_OPTIONS_DIRECTORY);
                if(!DEST_SUPPLEMENTS_DIRECTORY.exists()) FileUtils.forceMkdir(DEST_SUPPLEMENTS_DIRECTORY);
            }


            // forceMkdir throws on failure, which lands in the catch below; this check covers a
            // root that still does not exist.
            if(!SRC_DIRECTORY.exists()){
                return null;
            }

            if(PRODUCTS_DIRECTORY.exists() && DEST_PRODUCTS_DIRECTORY.exists()){
                FileUtils.copyDirectory(PRODUCTS_DIRECTORY,DEST_PRODUCTS_DIRECTORY);
            }

            if(CATEGORIES_DIRECTORY.exists() && DEST_CATEGORIES_DIRECTORY.exists()){
                FileUtils.copyDirectory(CATEGORIES_DIRECTORY,DEST_CATEGORIES_DIRECTORY);

            }

            if(OPTIONS_DIRECTORY.exists() && DEST_OPTIONS_DIRECTORY.exists()){
                FileUtils.copyDirectory(OPTIONS_DIRECTORY,DEST_OPTIONS_DIRECTORY);

            }

            if(SUPPLEMENTS_DIRECTORY.exists() && DEST_SUPPLEMENTS_DIRECTORY.exists()){
                FileUtils.copyDirectory(SUPPLEMENTS_DIRECTORY,DEST_SUPPLEMENTS_DIRECTORY);
            }

            // The staging folder, not the original image folders, is what ends up in the zip.
            ZipUtils.zipFolder(SRC_DIRECTORY.getAbsolutePath(), FILE_PATH);
            file = new File(FILE_PATH);

        }catch (Exception ex){
            LogToFile.log("sever",ex.getMessage(),ex);
            return null;
        }

        return file;
    }

    /**
     * Deletes only the folder's direct entries; a non-empty subfolder stays because File.delete
     * cannot remove it, and the folder itself is always kept.
     */
    public void deleteFolder(File folder) {
        String files[] = folder.list();
        if(files != null){
            for (String temp : files) {
                //construct the file structure
                File fileDelete = new File(folder.getPath(), temp);
                fileDelete.delete();
            }
        }
    }
    
    
    /**
     * @return Image file inside the given images folder
     */
    public static File getImage(String name_folder, String name_file){
        File file = null;
        
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        // The returned path is always under the user home, while the existence check uses
        // getFileFullPath, which may point to the working directory; the file itself is never
        // checked to exist.
        String FILE_PATH = SystemUtils.SYS_USER_HOME+ File.separator+"images"+File.separator+name_folder+File.separator+name_file;
        
        System.out.println("++++++++++ FILE_PATH : "+FILE_PATH);
        
        File SRC_DIRECTORY = m_FilerUtils.getFileFullPath("images/"+name_folder);
        
        if(SRC_DIRECTORY.exists()){
        	
            file = new File(FILE_PATH);
        }
        else return null;

        return file;
    }
}
