/*
 * Moves menu data and images between this terminal and Firebase, using Firestore documents for
 * upload dates and menu versions and Cloud Storage for image files and menu JSON. The constructor
 * takes the local siret from MarqueNFC and the Firebase app and Firestore handles from AppLocal.
 * Uploads go through that app under "Restaurants/" or "Cartes/" prefixes keyed by the siret.
 * Downloads and deletions build a separate Storage client from a bundled service-account resource
 * and read prefixes keyed by AppLocal.FRANCHISE_ID or a given siret. Several methods only log
 * failures, so callers get false, nothing, or an empty JSON object instead of an exception.
 */
package com.dorreria.db.connection.firebase;

import com.google.api.core.ApiFuture;
import com.google.api.gax.paging.Page;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.Timestamp;
import com.google.cloud.firestore.DocumentReference;
import com.google.cloud.firestore.DocumentSnapshot;
import com.google.cloud.firestore.Firestore;
import com.google.cloud.firestore.WriteResult;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.cloud.StorageClient;
import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.Carte;
import fr.brivevio.dorreria.dao.impl.CarteInfoDao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;

/**
 * Reached either through getInstance, which shares one instance, or through the public
 * constructor, which builds an independent one with its own snapshot of AppLocal state.
 */
public class FirebaseService {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FirebaseService m_instance = null;
    Firestore firedb = null;
    FirebaseApp fireApp = null;
    FireBaseInstance mFireBaseInstance = FireBaseInstance.getInstance();
    String URL_DATABASE = "app-backend.example";

    MarqueNFC marqueNF;
    /**
     * Set only when MarqueNFC returns a non-empty siret, otherwise null; UploadImages checks it,
     * while the other upload methods put it into blob paths as it is.
     */
    String siret;
    /**
     * Becomes "-" when getUserKeenIo returns null; stays null when AppLocal.dlItems is null or the
     * lookup throws.
     */
    String keenio;
    AppConfig config;
    final FilerUtils m_FilerUtils = FilerUtils.getInstance();
    private CarteInfoDao mCarteInfoDao;

    /**
     * If the constructor throws a BasicException, m_instance stays null and the next call tries to
     * construct again.
     */
    public static FirebaseService getInstance() throws BasicException {
        if (m_instance == null) {
            m_instance = new FirebaseService();
        }
        return m_instance;
    }

    /**
     * The Firebase app and Firestore handles are copied from AppLocal at this moment, so
     * AppLocal.fireApp and AppLocal.firedb must already be set; later changes to AppLocal are not
     * seen by this instance.
     */
    public FirebaseService() throws BasicException {

        this.config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
        if (marqueNF != null && marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty()) {
            this.siret = marqueNF.getSiret();
        }
        AppLocal.dlItems = AppLocal.dlItems;
        if (AppLocal.dlItems != null) {
            try {
                this.keenio = AppLocal.dlItems.getUserKeenIo();
                if(this.keenio == null) {
                    this.keenio = "-";
                }
            } catch (BasicException ex) {
                // The failure is only logged and construction continues, leaving keenio null.
                LogToFile.log("severe", null, ex);
            }
        }
        this.fireApp = AppLocal.fireApp;
        this.firedb = AppLocal.firedb;
        this.mCarteInfoDao = new CarteInfoDao();

    }

    /**
     * Needs a non-empty siret, otherwise returns false without touching Firebase. It uploads the
     * five local image folders and then writes the current date as last_update to
     * UploadImages/<siret>. uploadWithDirectory catches its own errors, so a failed folder does
     * not make this return false; only a storage client or Firestore failure does.
     */
    public boolean UploadImages() {

        boolean upload;
        try {
            if (siret != null && !siret.isEmpty()) {

                System.out.println("++++++++++++++++++++++UploadImages()");
                StorageClient storageClient = StorageClient.getInstance(this.fireApp);
                System.out.println("+++++++++++++++++++++++++++++++fireApp" + this.fireApp + "storageClient" + storageClient);

                File groupsOptionsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_GOPTIONS);
                File categoriesDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_CATEGORIES);
                File productsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_PRODUCTS);
                File supplementsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_SUPPLEMENTS);
                File ingredientsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_INGREDIENTS);
                uploadWithDirectory(groupsOptionsDirectory, storageClient, "options");
                uploadWithDirectory(categoriesDirectory, storageClient, "categories");

                uploadWithDirectory(productsDirectory, storageClient, "products");
                uploadWithDirectory(supplementsDirectory, storageClient, "supplements");
                uploadWithDirectory(ingredientsDirectory, storageClient, "ingredients");

                HashMap< String, Date> uplaodDate = new HashMap< String, Date>();
                uplaodDate.put("last_update", new Date());
                ApiFuture<WriteResult> future = this.firedb.collection("UploadImages").document(siret).set(uplaodDate);
                // future.get() blocks until Firestore confirms the write, so true is returned only
                // after it is stored, and a failed write is rethrown here and turns into false.
                System.out.println("+++++++++++succes added" + future.get().getUpdateTime());
                upload = true;
            } else {
                upload = false;
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            upload = false;
        }
        return upload;
    }

    public void uploadWithDirectory(File directory, StorageClient storageClient, String folder) {
        System.out.println("++++++++++++++++++ Upload Des "+folder);
        try {
            if (directory.exists()) {
                File[] directoryFiles = directory.listFiles();
                if (directoryFiles != null) {
                    for (File file : directoryFiles) {
                        String name = file.getName();
                        InputStream outFile = new FileInputStream(file.getPath());
                        String blobString = "Restaurants/" + this.siret + "/"+folder+"/" + name;
                        storageClient.bucket().create(blobString, outFile);
                    }

                }
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Reads UploadCarte/<AppLocal.SIEGE_SIRET> and returns its last_update as epoch milliseconds,
     * or null when the document or the field is absent. The field must hold a Firestore Timestamp
     * for the cast to succeed. Firestore errors are not caught and reach the caller.
     */
    public Long getLastUpdated() throws InterruptedException, ExecutionException {
        Long last_update = null;
        DocumentReference documentReference = firedb.collection("UploadCarte").document(AppLocal.SIEGE_SIRET);
        ApiFuture<DocumentSnapshot> future = documentReference.get();
        DocumentSnapshot document = future.get();
        Object last = document.get("last_update");
        if (document.exists() && last != null) {
            Timestamp date = (Timestamp) document.get("last_update");
            last_update = date.toDate().getTime();
        } else {
            System.out.println("++++++++++++++++++++ Carte Not Existe");
        }
        return last_update;
    }

    /**
     * Same document as getLastUpdated; any stored type is turned into text by String.valueOf, so a
     * numeric 3 is returned as "3".
     */
    public String getVersion() throws InterruptedException, ExecutionException {
        String version = null;
        DocumentReference documentReference = firedb.collection("UploadCarte").document(AppLocal.SIEGE_SIRET);
        ApiFuture<DocumentSnapshot> future = documentReference.get();
        DocumentSnapshot document = future.get();
        Object last = document.get("version");
        if (document.exists() && last != null) {
            version = String.valueOf(last);
        } else {
            System.out.println("++++++++++++++++++++ Carte Not Existe");
        }
        return version;
    }

    /**
     * Downloads the blobs listed directly under CartesCampagnesImages/<FRANCHISE_ID>/<folder>/
     * into the directory, each saved under the last segment of its blob name. For example,
     * CartesCampagnesImages/F1/products/pizza.png is saved as pizza.png. Nothing happens when
     * FRANCHISE_ID is null or empty. All errors are logged and swallowed.
     */
    public void bulkDownload(File directory, String folder) {
        System.out.println("+++++++++++++++++++++++++++++++++++++++ bulkDownload()");
        String bucketFolder = "CartesCampagnesImages/" + AppLocal.FRANCHISE_ID + "/" + folder + "/";
        try {

            if (AppLocal.FRANCHISE_ID != null && !AppLocal.FRANCHISE_ID.isEmpty()) {
                String account_service = "/firebase/firestoreSuperAdmin.json";
                // Credentials are loaded from the classpath, so this resource must be packaged
                // with the application for the Storage client to build.
                InputStream serviceAccount = getClass().getResourceAsStream(account_service);
                Storage storage = StorageOptions.newBuilder()
                        .setCredentials(GoogleCredentials.fromStream(serviceAccount))
                        .build()
                        .getService();

                // currentDirectory limits the listing to the level right under the prefix instead
                // of every nested object.
                Page<Blob> blobs = storage.list("app-backend.example", Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
                if (blobs != null) {
                    if (!directory.exists()) {
                        // mkdir creates only the last path level, so the parent directory must
                        // already exist.
                        directory.mkdir();
                        directory.setExecutable(true);
                        directory.setReadable(true);
                        directory.setWritable(true);
                        System.out.println("Executable: " + directory.canExecute());
                        System.out.println("Readable: " + directory.canRead());
                        System.out.println("Writable: " + directory.canWrite());

                    }
                    // iterateAll pages through the whole listing, not only the first page.
                    for (Blob blob : blobs.iterateAll()) {
                        String file_name = (blob.getName().substring(blob.getName().lastIndexOf('/') + 1)).trim();
                        System.out.println("+++++++++++++++++++++file_name" + file_name);
                        Path localPath = Paths.get(directory.getAbsolutePath(), file_name);
                        blob.downloadTo(localPath);
                        System.out.println(" |||||| Downloaded: " + file_name);
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Uses the same five local folders as UploadImages but fills them from the franchise prefix.
     * Each bulkDownload call catches its own errors, so one failed folder does not stop the
     * others.
     */
    public void bulkImagesDownload() {

        System.out.println("++++++++++++++++++++++++++++++ bulkImagesDownload()");
        File groupsOptionsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_GOPTIONS);
        File categoriesDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_CATEGORIES);
        File productsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_PRODUCTS);
        File supplementsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_SUPPLEMENTS);
        File ingredientsDirectory = m_FilerUtils.getFileFullPath(m_FilerUtils.IMAGES_INGREDIENTS);

        bulkDownload(groupsOptionsDirectory, "options");
        bulkDownload(categoriesDirectory, "categories");
        bulkDownload(productsDirectory, "products");
        bulkDownload(supplementsDirectory, "supplements");
        bulkDownload(ingredientsDirectory, "ingredients");

    }

    /**
     * Deletes every blob directly under Restaurants/<siret>/<folder>/, using the siret argument
     * rather than the field. The first failure ends the loop, and the error is only logged.
     */
    public void deleteFirebaseImage(String siret, String folder) {
        System.out.println("+++++++++++++++++++++++++ deleteFirebaseImage()");
        String bucketFolder = "Restaurants/" + siret + "/" + folder + "/";
        try {
            String account_service = "/firebase/firestoreSuperAdmin.json";
            InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder()
                    .setCredentials(GoogleCredentials.fromStream(serviceAccount))
                    .build()
                    .getService();

            Page<Blob> blobs = storage.list("app-backend.example", Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                for (Blob blob : blobs.iterateAll()) {
                    blob.delete();
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }

    }

    /**
     * Unlike uploadWithDirectory, errors are not caught here: a missing local file throws
     * FileNotFoundException to the caller. path is used both as the file name inside directory and
     * as the last blob segment, for example Restaurants/123/options/x.png.
     */
    public void uploadOneFile(File directory, StorageClient storageClient, String folder, String path) throws FileNotFoundException {
        System.out.println("++++++++++++++++++ Upload Image au  "+folder);
        InputStream outFile = new FileInputStream(directory + "/" + path);
         String blobString = "Restaurants/" + this.siret + "/"+folder+"/" + path;
        storageClient.bucket().create(blobString, outFile);

    }

    /**
     * Stores the JSON text as a blob named by the upload time, for example
     * Cartes/123/1700000000000. getBytes uses the platform default charset.
     */
    public void uploadCarte(JSONObject jsonCarte, Long date_upload) {
          try {
              
        String bucketFolder = "Cartes/" + siret + "/";
        StorageClient storageClient = StorageClient.getInstance(this.fireApp);
        String str = jsonCarte.toString();
        InputStream outFile = new ByteArrayInputStream(str.getBytes());
        String blobString = bucketFolder + date_upload;
        storageClient.bucket().create(blobString, outFile);

        System.out.println("++++++++++++++++++++++ Carte saved");
        
          } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
     

    }

    /**
     * Looks under CartesCampagnesDeploy/<FRANCHISE_ID>/ for the blob named "<siret>.json" and
     * downloads it only when it is newer than the last Carte recorded by CarteInfoDao. Returns the
     * parsed menu, or an empty object when nothing matches, the local copy is current, or an error
     * occurs.
     */
    public org.json.JSONObject DownloadCarte() {

        System.out.println("++++++++++++++++++++++++++DownloadCarte()");
        org.json.JSONObject jsonCarte = new org.json.JSONObject();
        String bucketFolder = "CartesCampagnesDeploy/" + AppLocal.FRANCHISE_ID + "/";
        try {
            String account_service = "/firebase/firestoreSuperAdmin.json";
            InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder()
                    .setCredentials(GoogleCredentials.fromStream(serviceAccount))
                    .build()
                    .getService();

            Page<Blob> blobs = storage.list("app-backend.example", Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                for (Blob blob : blobs.iterateAll()) {
                    // The local cartes directory is created on the first listed blob, before the
                    // name is checked.
                    File carteFile = m_FilerUtils.getFileFullPath("cartes");
                    if (!carteFile.exists()) {
                        carteFile.mkdir();
                    }
                    String siret_fireStore = (blob.getName().substring(blob.getName().lastIndexOf('/') + 1)).trim();
                    System.out.println("+++++++++++++siret_fireStore" + siret_fireStore);
                    // With siret "123", only a blob whose last segment is exactly "123.json" is
                    // handled; every other blob is skipped.
                    if ((siret + ".json").equals(siret_fireStore)) {
                        System.out.println("Metadata:");
                        System.out.println("Content-Type: " + blob.getContentType());
                        System.out.println("Size: " + blob.getSize());

                        Carte last_carte = mCarteInfoDao.getLastCarteInfo();

                        System.out.println("Created_at: " + new Date(blob.getCreateTime()));
                        System.out.println("Last_update: " + new Date(blob.getUpdateTime()));
                        // skip the download when the stored card is not newer than the local one
                        if (last_carte != null
                                && new Date(blob.getUpdateTime()).compareTo(last_carte.getLast_update()) <= 0) {
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "La carte est à jour.", 1500, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                        } else {
                            // Saves the file as cartes/<siret>.json and records a Carte stamped
                            // with the blob's update time. For example, a blob updated at 10:05
                            // against a recorded 10:00 is downloaded, and the next call compares
                            // 10:05 to 10:05 and skips it.
                            String destFilePath = carteFile + "/" + siret_fireStore;
                            blob.downloadTo(Paths.get(destFilePath));
                            if (new File(destFilePath).exists()) {
                                InputStream is = new FileInputStream(destFilePath);
                                String jsonTxt = IOUtils.toString(is, "UTF-8");
                                jsonCarte = new org.json.JSONObject(jsonTxt);
                                Carte updatedCarte = new Carte(new Date(blob.getUpdateTime()));
                                mCarteInfoDao.addCarte(updatedCarte);
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "La carte est telechargée.", 1500, NPosition.TOP_CENTER_FULL, (int) AppVarUtils.getScreenDimension().getWidth(), 70);
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        System.out.println("++++++++++++++++jsonCarte" + jsonCarte);
        return jsonCarte;
    }

    /**
     * Replaces the whole UploadCarte/<siret> document with version and last_update. The write is
     * not awaited, so the method returns before Firestore confirms it and write errors are not
     * seen here. date_upload must be non-null, because new Date needs a primitive long.
     */
    public void updateInfoCard(String version, Long date_upload) {
        HashMap< String, Object> uplaodDate = new HashMap< String, Object>();
        uplaodDate.put("version", version);
        uplaodDate.put("last_update", new Date(date_upload));
        this.firedb.collection("UploadCarte").document(siret).set(uplaodDate);
    }

    /**
     * Downloads only carte.json from cartes_start/<siret>/ into the local cartes_start directory
     * and returns it parsed, with no date check and no Carte recorded. The siret argument hides
     * the field. Returns an empty object when the file is absent or any step fails.
     */
    public org.json.JSONObject DownloadSpecificCarte(String siret) {
        System.out.println("++++++++++++++++++++++++++++siretStorage" + siret);
        org.json.JSONObject jsonCarte = new org.json.JSONObject();
        String bucketFolder = "cartes_start/" + siret + "/";
        try {

            String account_service = "/firebase/firestoreSuperAdmin.json";
            InputStream serviceAccount = getClass().getResourceAsStream(account_service);
            Storage storage = StorageOptions.newBuilder()
                    .setCredentials(GoogleCredentials.fromStream(serviceAccount))
                    .build()
                    .getService();

            Page<Blob> blobs = storage.list("app-backend.example", Storage.BlobListOption.prefix(bucketFolder), Storage.BlobListOption.currentDirectory());
            if (blobs != null) {
                for (Blob blob : blobs.iterateAll()) {
                    File carteFile = m_FilerUtils.getFileFullPath("cartes_start");
                    if (!carteFile.exists()) {
                        carteFile.mkdir();
                    }
                    String path = (blob.getName().substring(blob.getName().lastIndexOf('/') + 1)).trim();
                    System.out.println("++++++++++++++++++++++++path" + path);
                     if("carte.json".equals(path)) {
                        String destFilePath = carteFile + "/" + path;
                        
                        blob.downloadTo(Paths.get(destFilePath));
                        if (new File(destFilePath).exists()) {
                            InputStream is = new FileInputStream(destFilePath);
                            String jsonTxt = IOUtils.toString(is, "UTF-8");
                            jsonCarte = new org.json.JSONObject(jsonTxt);
                             System.out.println("+++jsonCarte"+ jsonCarte.toString());
                        }
                    } 

                }
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return jsonCarte;
    }

}
