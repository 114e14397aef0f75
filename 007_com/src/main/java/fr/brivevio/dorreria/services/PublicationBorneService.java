/*
 * Synchronises kiosk advertising publications, meaning image sets and a single video, from a JSON
 * document obtained through FirebaseService. The results go into files under the user's home
 * folder, photo rows in the sales layer and PublicationBorne entities. appConfig is assigned only
 * in setPublicationBorne, so downloadPublicationBorne and savePubVid rely on that method having
 * run first, and its final save persists the properties they set. Each publication whose start/end
 * window contains the current time is downloaded when no entity with its name exists yet. A stored
 * one outside the window is deleted together with its files. Videos are processed only when no
 * image publication was newly saved in the same run.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.dorreria.dao.entities.PublicationBorne;
import fr.brivevio.dorreria.dao.impl.PublicationBorneDao;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublicationBorneService {

    /**
     * Filled lazily by getInstance; since the constructor is public, other instances with their
     * own appConfig can also exist.
     */
    private static PublicationBorneService m_instance;
    private final PublicationBorneDao mPublicationBorneDao;
    private final String URL_PUBLICATION_BORNE = "https://api-backoffice.example/api/publicationsTab/publicationOne/";
    private final String IMAGE_URL = "image_url";
    private final String START_AT = "datedebut";
    private final String END_AT = "datefin";
    private final String UPDATEDAT = "updatedAt";
    private final String TYPE_MEDIA = "type";
    private final String CREATEDAT = "createdAt";
    /**
     * Both arrays are read with getJSONArray, so a document missing either key throws and ends the
     * run in the catch block.
     */
    private final String PUBLICATION_IMAGES = "bornePublicationImages";
    private final String PUB_BORNEVIDEO = "bornePublicationVideos";
    /**
     * Same key as IMAGE_URL: that constant is used for the null check, and this one for reading
     * the URL array.
     */
    private final String URLS_IMAGES = "image_url";
    private AppConfig appConfig;
    private LinkedHashMap<String, String> pubMap;

    private FirebaseService mFirebaseService = null;

    public PublicationBorneService() {
        this.mPublicationBorneDao = new PublicationBorneDao();
        this.pubMap = new LinkedHashMap<>();
    }

    /**
     * Get an instance of PublicationBorneService
     *
     * @return
     */
    public static PublicationBorneService getInstance() {
        if (m_instance == null) {
            m_instance = new PublicationBorneService();
        }

        return m_instance;
    }

    /**
     * Save a publication
     *
     * @param mPublicationBorne
     * @return
     */
    public PublicationBorne save(PublicationBorne mPublicationBorne) {
        // Without a session factory the entity is returned without being persisted. Otherwise it
        // is saved in the current session inside its own committed transaction.
        if (this.mPublicationBorneDao.getSessionFactory() != null) {
            Session session = this.mPublicationBorneDao.getSessionFactory().getCurrentSession();
            Transaction tx = session.beginTransaction();

            session.save(mPublicationBorne);
            tx.commit();
        }

        return mPublicationBorne;
    }

    /**
     * update expired
     *
     * @param mPublicationBorne
     */
    public void updateExpired(PublicationBorne mPublicationBorne) {
        this.mPublicationBorneDao.updateExpired(mPublicationBorne);
    }

    /**
     * Update
     *
     * @param mPublicationBorne
     */
    public void update(PublicationBorne mPublicationBorne) {
        this.mPublicationBorneDao.update(mPublicationBorne);
    }

    //Set PublicationBorne
    public void setPublicationBorne() {
        // Loads the configuration before the download because the image and video steps write
        // type.media.home and video.borne into it. Those values reach the properties file only
        // through the save call that follows.
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        this.appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        System.out.println("++++++++++++++++appConfig" + appConfig);
        //get Publication Borne
        downloadPublicationBorne();
        appConfig.save();
    }

    /**
     * Download PublicationBorne
     */
    public void downloadPublicationBorne() {
        try {
            this.mFirebaseService = FirebaseService.getInstance();
            JSONObject jsonPublications = this.mFirebaseService.getJsonPubBySiret();
            System.out.println("++++++++++++++jsonPublications *******" + jsonPublications);
            List<String> existedPub = new ArrayList<>();

            // A null document and one that serialises to blank text both clear every photo
            // publication and call deletePubs.
            if (jsonPublications != null) {
                String responseItems = jsonPublications.toString();

                if (responseItems != null && !responseItems.trim().isEmpty()) {
                    JSONObject jsonResponse = new JSONObject(responseItems);
                    Date dateNow = new Date();
                    // Dates here are parsed with FORMATTER_DATE_TIME, not the zoned format used
                    // for promo codes.
                    JSONArray jsonImages = jsonResponse.getJSONArray(this.PUBLICATION_IMAGES);
                    JSONArray jsonVideo = jsonResponse.getJSONArray(this.PUB_BORNEVIDEO);
                    System.out.println("+++++++++++++jsonVideo" + jsonVideo.toString());
                    if (!jsonImages.toString().isEmpty() && jsonImages.toString() != null) {

                        for (int i = 0; i < jsonImages.length(); i++) {

                            Date createdAt = jsonImages.getJSONObject(i).isNull(CREATEDAT) ? null : DateUtils.FORMATTER_DATE_TIME.parse(jsonImages.getJSONObject(i).getString(CREATEDAT));
                            Date start_date = jsonImages.getJSONObject(i).isNull(START_AT) ? null : DateUtils.FORMATTER_DATE_TIME.parse(jsonImages.getJSONObject(i).getString(START_AT));
                            Date end_date = jsonImages.getJSONObject(i).isNull(END_AT) ? null : DateUtils.FORMATTER_DATE_TIME.parse(jsonImages.getJSONObject(i).getString(END_AT));
                            String namePub = jsonImages.getJSONObject(i).isNull("nom_publication") ? null : jsonImages.getJSONObject(i).getString("nom_publication");
                            System.out.println("LES DATES : " + "Start : " + start_date + "End :" + end_date + "nom_publication :" + namePub + "createdAt :" + createdAt);
                            // Publications are matched to stored entities by name, which is the
                            // same name used as the file prefix.
                            PublicationBorne publicationsBorne = this.mPublicationBorneDao.findByName(namePub);
                            PublicationBorne publicationBorne = publicationsBorne != null ? publicationsBorne : null;
                            // The window is open at both ends: with start 09:00 and end 18:00,
                            // 12:00 is active, while exactly 18:00 is treated as outside.
                            if (dateNow.after(start_date) && dateNow.before(end_date)) {

                                // Only unseen publications are downloaded. existedPub records the
                                // names saved in this run, and later decides whether videos are
                                // handled.
                                if (publicationBorne == null) {

                                    //setImageInfos
                                    JSONObject jsonImagePublication = jsonImages.getJSONObject(i);
                                    savePub(jsonImagePublication, publicationBorne, namePub, start_date, end_date, createdAt);
                                    existedPub.add(namePub);
                                }
                                // Set for every active image publication, including ones already
                                // stored, so the home screen switches to images.
                                AppLocal.IGNOR_DOWNLOAD_MEDIA_BORNE = true;
                                this.appConfig.setProperty("type.media.home", "Image");
                            } else if (publicationBorne != null) {
                                this.mPublicationBorneDao.deletePub(publicationBorne);
                                deleteExpiredPub(namePub, "image");
                            }

                        }
                    } else {
                        System.out.println("++++++++++++++delete Photo Pub");

                        // Reached only when the images array serialises to empty text; every photo
                        // publication is cleared.
                        deleteAllPhotoPub();
                        AppLocal.dlSales.deletePubs();

                    }

                    // Example: one new active image and one active video give existedPub a size of
                    // 1. The video loop is then skipped, and the else branch deletes the videoPub
                    // files and calls deletePubs.
                    if (jsonVideo.length() > 0 && existedPub.isEmpty()) {
                        for (int i = 0; i < jsonVideo.length(); i++) {

                            jsonVideo.getJSONObject(i).toString();
                            Date createdAt = jsonVideo.getJSONObject(i).isNull(CREATEDAT) ? null : DateUtils.FORMATTER_DATE_TIME.parse(jsonVideo.getJSONObject(i).getString(CREATEDAT));
                            Date start_date = jsonVideo.getJSONObject(i).isNull(START_AT) ? null : DateUtils.FORMATTER_DATE_TIME.parse(jsonVideo.getJSONObject(i).getString(START_AT));
                            Date end_date = jsonVideo.getJSONObject(i).isNull(END_AT) ? null : DateUtils.FORMATTER_DATE_TIME.parse(jsonVideo.getJSONObject(i).getString(END_AT));
                            String namePub = jsonVideo.getJSONObject(i).isNull("nom_publication") ? null : jsonVideo.getJSONObject(i).getString("nom_publication");
                            System.out.println("LES DATES : " + "Start : " + start_date + "End :" + end_date + "nom_publication :" + namePub + "createdAt :" + createdAt);
                            PublicationBorne publicationsBorne = this.mPublicationBorneDao.findByName(namePub);
                            PublicationBorne publicationVideoBorne = publicationsBorne != null ? publicationsBorne : null;
                            if (dateNow.after(start_date) && dateNow.before(end_date)) {

                                if (publicationVideoBorne == null) {
                                    //setVideoInfos
                                    savePubVid(jsonVideo, publicationsBorne, namePub, start_date, end_date, createdAt, i);
                                }
                                AppLocal.IGNOR_DOWNLOAD_MEDIA_BORNE = true;
                                // Written after the image loop, so it overrides an "Image" value
                                // set there for already stored images.
                                this.appConfig.setProperty("type.media.home", "Video");
                            } else if (publicationVideoBorne != null) {
                                this.mPublicationBorneDao.deletePub(publicationVideoBorne);
                                // Video files are always named videoPub, so this removes that file
                                // from the logos folder whatever the publication's name.
                                deleteExpiredPub("videoPub", "video");
                            }

                        }
                    } else {

                        deleteExpiredPub("videoPub", "video");
                        AppLocal.dlSales.deletePubs();

                    }
                } else {
                    deleteAllPhotoPub();
                    AppLocal.dlSales.deletePubs();
                }

            } else {

                deleteAllPhotoPub();
                AppLocal.dlSales.deletePubs();
            }
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    /**
     * The function getExtention
     *
     * @param URL
     * @return the extension of the file named in the URL
     */
    public String getExtention(String URL) {
        // Takes the text after the last '/' up to the first '?', then returns what follows its
        // last '.'. For example, ".../a/pic.jpg?x=1" gives "pic.jpg", then "jpg"; a segment with
        // no dot is returned whole.
        String ext = null;
        int lastSlashIndex = URL.lastIndexOf("/");
        if (lastSlashIndex != -1) {
            // strip the query string when there is one
            int queryIndex = URL.indexOf("?");
            ext = URL.substring(lastSlashIndex + 1, queryIndex != -1 ? queryIndex : URL.length());
        }
        return ext.substring(ext.lastIndexOf(".") + 1);
    }

    /**
     * The function saveDownloadedPublication saves the details of a
     * publication
     *
     * @param publicationBorne the Publication Borne 'PublicationBorne' a new
     * PublicationBorne or get it from Database
     * @param type_media the Type of media 'String' Image or video
     * @param last_update the date of last update of this media 'Date'
     */
    public void saveDownloadedPublication(PublicationBorne publicationBorne, String type_media, Date last_update, Date start_date, Date end_date, Date createdAt, String namePub) {

        // Every Date argument is dereferenced with getTime and stored as epoch milliseconds. A new
        // entity goes through save with its own transaction, and an existing one through the DAO
        // update.
        if (publicationBorne == null) {
            publicationBorne = new PublicationBorne();
            publicationBorne.setPublication_type(type_media);
            publicationBorne.setLast_update(last_update.getTime());
            publicationBorne.setStart_date(start_date.getTime());
            publicationBorne.setEnd_date(end_date.getTime());
            publicationBorne.setCreatdAt(createdAt.getTime());
            publicationBorne.setName_pub(namePub);
            this.save(publicationBorne);
        } else {
            publicationBorne.setPublication_type(type_media);
            publicationBorne.setLast_update(last_update.getTime());
            publicationBorne.setStart_date(start_date.getTime());
            publicationBorne.setEnd_date(end_date.getTime());
            publicationBorne.setCreatdAt(createdAt.getTime());
            publicationBorne.setName_pub(namePub);
            this.update(publicationBorne);
        }
    }

    /**
     * Mark the publication as expired
     *
     * @param publicationBorne
     */
    public void setExpiredPublication(PublicationBorne publicationBorne) {
        // Acts only on the first transition to expired. It also raises FORCE_DOWNLOAD_MEDIA_BORNE,
        // so calling it again on an expired entity changes nothing.
        if (publicationBorne != null && !publicationBorne.isExpired()) {
            AppLocal.FORCE_DOWNLOAD_MEDIA_BORNE = true;
            publicationBorne.setExpired(true);
            this.updateExpired(publicationBorne);
        }

    }

    /**
     * Get video entity from database
     *
     * @param Type
     * @return the Entity found in the database
     */
    public PublicationBorne getVideo(String Type) {
        return this.mPublicationBorneDao.findByType(Type);
    }

    /**
     * Matches by prefix and does not recurse, so "Summer" deletes "Summer0.jpg" and also
     * "Summertime1.png". A missing directory is a no-op, and a failed delete is only reported.
     */
    public void DeleteFilesByName(String fileNameToMatch, File directory) {
        if (directory.exists() && directory.isDirectory()) {

            File[] files = directory.listFiles();

            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(fileNameToMatch)) {
                    if (file.delete()) {
                        System.out.println("Deleted file: " + file.getAbsolutePath());
                    } else {
                        System.err.println("Failed to delete file: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Each photo row's path (e.g. "Summer0.jpg") is used as the prefix for deleting its row and
     * its files. The first failure stops the remaining deletions and is logged.
     */
    public void deleteAllPhotoPub() {
        try {
            List<PhotoDispaly> allPub = AppLocal.dlSales.getPubPhoto();

            for (PhotoDispaly photoDispaly : allPub) {
                deleteExpiredPub(photoDispaly.getPath(), "image");
            }

        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }

    }

    /**
     * Removes the sales-layer rows for the name before the files. type must be "image" or "video"
     * to select the photosBorne or logos folder.
     */
    public void deleteExpiredPub(String namePub, String type) throws BasicException {
        AppLocal.dlSales.deletePubBornePhoto(namePub);
        File directory = null;

        if (type.equals("image")) {
            directory = new File(new File(System.getProperty("user.home")), "images/photosBorne");
        } else if (type.equals("video")) {
            directory = new File(new File(System.getProperty("user.home")), "images/logos");
        }
        DeleteFilesByName(namePub, directory);
    }

    /**
     * Downloads each URL in the image_url array to photosBorne/<name><index>.<ext> and records
     * that relative name as a photo row. For example, "Summer" with a second URL ending "b.png"
     * gives "Summer1.png". The entity is saved afterwards even when the array is absent.
     */
    public void savePub(JSONObject jsonImagePublication, PublicationBorne publicationBorne, String namePub, Date start_date, Date end_date, Date createdAt) {
        try {

            if (!jsonImagePublication.isNull(IMAGE_URL)) {
                JSONArray jsonUrls = jsonImagePublication.getJSONArray(URLS_IMAGES);
                for (int j = 0; j < jsonUrls.length(); j++) {
                    String imagelink = jsonUrls.getString(j);
                    System.out.println("+++++++++++++++jsonUrls" + jsonUrls.toString());
                    PhotoDispaly newPhoto = new PhotoDispaly();
                    String ext = getExtention(imagelink);
                    File directory = new File(new File(System.getProperty("user.home")), "images/photosBorne");
                    FileUtils.forceMkdir(directory);
// Get the images path
                    String url = directory.getPath();
                    File dest = new File(url + "/" + namePub + j + "." + ext);
                    // The canonical-path check rejects names that resolve outside the folder, such
                    // as ones containing "../". A rejected file gets neither a download nor a
                    // photo row.
                    if (!isInsideDirectory(directory, dest)) {
                        System.err.println("Invalid publication file name: " + namePub + j + "." + ext);
                        continue;
                    }
                    // copyURLToFile overwrites the destination, so an existing file is simply
                    // replaced by the new download.
                    if (!dest.exists()) {
                        dest.createNewFile();
                    }
// Copy the images to the Application folder
                    FileUtils.copyURLToFile(new URL(imagelink), dest);
//Save the image Path in the database
                    newPhoto.setPath(namePub + j + "." + ext);
                    newPhoto.setLast_update((new Date()));
                    System.out.println("+++++++++++++++++++++newPhoto" + newPhoto);
                    AppLocal.dlSales.addPubPhoto(newPhoto);
                }

            }
// save the details of a publication
            saveDownloadedPublication(publicationBorne, "Image", new Date(), start_date, end_date, createdAt, namePub);
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    //Set Video
    public void savePubVid(JSONArray jsonVideo, PublicationBorne publicationBorne, String namePub, Date start_date, Date end_date, Date createdAt, int i) {
        try {

            // The video always goes to logos/videoPub.<ext>, so each active video overwrites the
            // previous one. video.borne records that file name for the configuration save.
            JSONObject jsonVideoPublication = jsonVideo.getJSONObject(i);
            System.out.println("++++++++++++++jsonVideoPublication" + jsonVideoPublication);
            if (!jsonVideoPublication.isNull("video_url")) {
                String linkVedio = jsonVideoPublication.getString("video_url");
                System.out.println("+++++++++++++++linkVedio" + linkVedio);
                String ext = getExtention(linkVedio);
                File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                FileUtils.forceMkdir(directory);
// Get the video folder path
                String url = directory.getPath();
                File dest = new File(url + "/" + "videoPub" + "." + ext);
                if (isInsideDirectory(directory, dest)) {
                    if (!dest.exists()) {
                        dest.createNewFile();
                    }
// Copy the video to the Application folder
                    FileUtils.copyURLToFile(new URL(linkVedio), dest);
                    this.appConfig.setProperty("video.borne", dest.getName());
                } else {
                    System.err.println("Invalid video file name: " + dest.getName());
                }

            }
// save the details of a publication
            saveDownloadedPublication(publicationBorne, "video", new Date(), start_date, end_date, createdAt, namePub);
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    /**
     * Appending the separator stops a sibling folder from passing on a shared prefix. For example,
     * ".../photosBorne2/x" does not start with ".../photosBorne/".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

}
