/*
 * Shows a small modal dialog with a progress message while one menu ("carte") transfer runs on a
 * background thread, then closes it and raises a notification with the outcome. showMessage finds
 * the owning Frame or Dialog, builds the dialog, loads its icon and calls init. init builds the
 * widgets, stores the data-access objects and app, picks the transfer from the operation string
 * and finally shows the dialog. Each transfer method sets the label text and starts a thread. That
 * thread calls the matching service, disposes the dialog and maps the service's result, or any
 * exception, to a success, warning or error notification. The dlSales, dlItems and app fields set
 * in init are the state shared with the worker threads.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.CarteService;
import com.telvozo.service.OnlineCarteServices;
import com.telvozo.service.OtterService;
import com.telvozo.service.RusHourService;
import com.telvozo.service.SiteConfigService;
import com.telvozo.service.UberService;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.dorreria.dao.entities.Carte;
import fr.brivevio.dorreria.dao.impl.CarteInfoDao;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog owned by the caller's nearest window; it can only be built through showMessage because
 * both constructors are private.
 */
public class JUploadDownLoadCarte extends javax.swing.JDialog {

    private double discountReturn;
    private Object[] result;

    private double total;

    private String type;
    private String currency;
    private Date selectedDate;

    private DataLogicSales dlSales;

    private AppView app;

    private DataLogicItems dlItems;
    Component parent;

    private Calendar mCalendar = Calendar.getInstance();

    /**
     * These constants are compared against the String returned by the online upload services. As
     * final fields initialised with literals they are compile-time constants, which is what allows
     * them as switch case labels.
     */
    private final String MESSAGE_ERROR_SOTREID_EMPTY = "Merci d'introduire le store id.";
    private final String SUCCESS = "OK";
    private final String MESSAGE_USER_NOT_ALLOWED = "L'utilisateur n'est pas autorisé à accéder au store";
    /**
     * Marker returned by the upload services for a refused store; it is never shown itself, but
     * replaced by MESSAGE_USER_NOT_ALLOWED.
     */
    private final String MESSAGE_UNAUTHORIZED = "unauthorized";
    private final String MESSAGE_ERROR_DB_EMPTY = "Carte vide.";

    /**
     * Assigned by the download worker thread from singletons, not in the constructors.
     */
    private OnlineCarteServices mOnlineCarteServices;

    private FirebaseService mFirebaseService;

    /**
     * Frame-owned variant; modal is passed straight to JDialog and the owner is also kept in
     * parent.
     */
    private JUploadDownLoadCarte(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        result = new Object[3];
    }

    private JUploadDownLoadCarte(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        result = new Object[3];

    }

    /**
     * Must run right after construction, because initComponents creates labelMessage, which every
     * transfer method writes before starting its thread.
     */
    private void init(DataLogicSales dlSales, DataLogicItems dlItems, AppView app, String operation) throws BasicException {
        initComponents();
        setResizable(false);
        this.dlSales = dlSales;
        this.dlItems = dlItems;
        this.app = app;
        // An operation string matching no case starts no work, so the dialog stays open until the
        // user closes it.
        switch (operation) {
            case "upload": {
                setTitle("Upload  de la carte ");
                uploadCarte();
            }
            break;
            case "download": {
                setTitle("Télécharegement  de la carte ");
                downloadCarte();
            }
            break;
            case "upload_uberEat": {
                setTitle("Upload  de la carte Uber Eat");
                uploadCarteUberEat();
            }
            break;
            case "upload_otter": {
                setTitle("Upload  de la carte Otter");
                uploadCarteOtter();
            }
            break;
            case "upload_rusHour": {
                setTitle("Upload  de la carte RusHour");
                uploadCarteRusHour();
            }
            break;
        }

        // The worker thread is already running here; because the dialog is modal, this call blocks
        // the caller until the worker disposes the dialog or the user closes it.
        setVisible(true);

    }

    // Walks up the component tree to the nearest Frame or Dialog
    private static java.awt.Window getWindow(Component parent) {
        // A null parent yields a fresh unowned JFrame, so a modal dialog can still be created.
        // Example: a JButton in a JPanel in a JFrame recurses from button to panel to frame and
        // returns the frame.
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Entry point that builds and shows the dialog; being modal, it returns only once the dialog
     * is disposed. The icon is loaded through the parent's class loader, so parent must be
     * non-null here and favicon.png must be reachable from that loader.
     */
    public static void showMessage(java.awt.Component parent, DataLogicSales dlSales, DataLogicItems dlItems,
            AppView app, String operation) throws BasicException, IOException {

        java.awt.Window window = getWindow(parent);
        JUploadDownLoadCarte myMsg;

        // getWindow only returns a Frame, including a new JFrame, or a Dialog, so the cast in the
        // else branch holds.
        if (window instanceof Frame) {
            myMsg = new JUploadDownLoadCarte((Frame) window, true);
        } else {
            myMsg = new JUploadDownLoadCarte((Dialog) window, true);
        }
        // No pack() follows, and initComponents later calls setSize(358, 173), so the displayed
        // size is that explicit size.
        myMsg.setPreferredSize(new Dimension(1000, 500));

        myMsg.setIconImage(ImageIO.read(parent.getClass().getClassLoader().getResourceAsStream("com/telvozo/images/favicon.png")));

        myMsg.init(dlSales, dlItems, app, operation);

    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        panelMessage = new javax.swing.JPanel();
        labelMessage = new javax.swing.JLabel();

        jLabel1.setText("jLabel1");

        // Closing with the window button disposes the dialog, which also lets the blocked
        // setVisible call in init return.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        setType(java.awt.Window.Type.POPUP);

        panelMessage.setLayout(new java.awt.BorderLayout());

        labelMessage.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        labelMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        panelMessage.add(labelMessage, java.awt.BorderLayout.CENTER);

        getContentPane().add(panelMessage, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(358, 173));
        // Passing null centres the dialog on the screen rather than over its owner.
        setLocationRelativeTo(null);
    }

    private JLabel jLabel1;
    private JLabel labelMessage;
    private JPanel panelMessage;


    /**
     * A failure inside uploadCarte is only logged; the picture and site parameter uploads still
     * run.
     */
    private void uploadCarte() {
        labelMessage.setText("Upload carte en cours ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    CarteService mCarteService = new CarteService(dlSales, dlItems, app);
                    try {
                        mCarteService.uploadCarte();
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                    // The success or error notice depends on this boolean alone, not on whether
                    // the carte upload itself succeeded.
                    boolean upload = mCarteService.uploadPicture();

                    SiteConfigService mSiteConfigService = SiteConfigService.getInstance();
                    // An exception here or in uploadPicture jumps to the outer catch, which
                    // disposes the dialog and shows the generic error.
                    mSiteConfigService.uploadParamsSite();

                    // Disposed before notifying so the progress dialog is gone when the notice
                    // appears; this also releases the caller blocked in init.
                    dispose();

                    if (upload) {
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                "La carte est uploadé.", 4000, NPosition.CENTER);
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 4000, NPosition.CENTER);
                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.CENTER);
                }
            }
        }).start();
    }

    /**
     * Downloads the menu and its pictures, then records the version. It adds a Carte row holding
     * the version and the current date through CarteInfoDao, and gives the same version to
     * OnlineCarteServices.
     */
    private void downloadCarte() {
        labelMessage.setText("Téléchargement carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    CarteService mCarteService = new CarteService(dlSales, dlItems, app);
                    // An exception in either download step skips all the version bookkeeping
                    // below, so the stored version only advances after both downloads complete.
                    mCarteService.downloadCarte();
                    mCarteService.downloadPicture();

                    mFirebaseService = FirebaseService.getInstance();
                    mOnlineCarteServices = OnlineCarteServices.getInstance();
                    Carte carte = new Carte();
                    CarteInfoDao mCarteInfoDao = new CarteInfoDao();
                    // The version is read after the download has finished.
                    String version = mFirebaseService.getVersion();
                    carte.setVersion(version);
                    carte.setDate_download(new Date());
                    mCarteInfoDao.addCarte(carte);
                    mOnlineCarteServices.setVersion(version);
                    mOnlineCarteServices.setMaj_version();

                    dispose();

                    new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                            "La carte est telechargée.", 4000, NPosition.CENTER);

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.CENTER);
                }
            }
        }).start();
    }

    /**
     * The service returns a message string. The known constants map to warning or success notices,
     * and the unauthorized marker is replaced by a user-facing text. Any other non-empty text is
     * shown verbatim as an error, and null or empty falls back to the generic error.
     */
    private void uploadCarteUberEat() {
        labelMessage.setText("Upload carte en cours ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    UberService mUberService = UberService.getInstance();
                    String result = mUberService.uploadMenu();

                    dispose();

                    // Checked before the switch because switching on a null String throws
                    // NullPointerException.
                    if (result != null && !result.isEmpty()) {
                        switch (result) {
                            case MESSAGE_ERROR_SOTREID_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_SOTREID_EMPTY, 1500, NPosition.CENTER);
                                break;
                            case MESSAGE_ERROR_DB_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_DB_EMPTY, 1500, NPosition.CENTER);
                                break;
                            case SUCCESS:
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "La carte est uploadé.", 4000, NPosition.CENTER);
                                break;
                            case MESSAGE_UNAUTHORIZED:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        MESSAGE_USER_NOT_ALLOWED, 1500, NPosition.CENTER);
                                break;
                            // Any reply not matching a constant is displayed verbatim, so the user
                            // sees the service's own error text.
                            default:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        result, 1500, NPosition.CENTER);
                                break;
                        }
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500, NPosition.CENTER);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.CENTER);
                }
            }
        }).start();
    }

    /**
     * This service returns an int code: -1 means the store id is missing and raises the store-id
     * warning, and 1 is success. Any other value, for example 0, gives the generic error.
     */
    private void uploadCarteRusHour() {
        labelMessage.setText("Upload carte en cours ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    RusHourService mRusHourService = RusHourService.getInstance();
                    int result = mRusHourService.uploadMenu();

                    // Disposed before the code is inspected, so every branch below, including the
                    // warning, appears after the dialog has closed.
                    dispose();


                    switch (result) {
                        case -1:
                            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                    MESSAGE_ERROR_SOTREID_EMPTY, 1500, NPosition.CENTER);
                            break;

                        case 1:
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                    "La carte est uploadé.", 4000, NPosition.CENTER);
                            break;

                        default:
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    "Une erreur est servenu.", 1500, NPosition.CENTER);
                            break;

                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.CENTER);
                }
            }
        }).start();
    }

    /**
     * Same mapping as uploadCarteUberEat except that there is no case for MESSAGE_ERROR_DB_EMPTY.
     * If that text came back, it would reach the default branch and be shown verbatim as an error.
     */
    private void uploadCarteOtter() {
        labelMessage.setText("Upload carte en cours ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    OtterService mOtterService = OtterService.getInstance();
                    String result = mOtterService.uploadMenu();

                    // Disposed before the result is checked, so a null or empty reply also closes
                    // the dialog before the generic error appears.
                    dispose();

                    if (result != null && !result.isEmpty()) {
                        switch (result) {
                            case MESSAGE_ERROR_SOTREID_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_SOTREID_EMPTY, 1500, NPosition.CENTER);
                                break;
                            case SUCCESS:
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "La carte est uploadé.", 4000, NPosition.CENTER);
                                break;
                            case MESSAGE_UNAUTHORIZED:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        MESSAGE_USER_NOT_ALLOWED, 1500, NPosition.CENTER);
                                break;
                            default:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        result, 1500, NPosition.CENTER);
                                break;
                        }
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500, NPosition.CENTER);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu.", 1500, NPosition.CENTER);
                }
            }
        }).start();
    }


}
