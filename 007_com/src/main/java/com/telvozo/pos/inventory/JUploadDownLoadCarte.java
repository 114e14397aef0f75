/*
 * Shows a small modal dialog with a progress message while one menu ("carte") sync runs on a
 * background thread, then closes the dialog and raises a notification with the outcome. The static
 * showMessage entry point finds the enclosing Frame or Dialog, builds the dialog, sets its icon
 * and calls init. init builds the components, stores the data-access objects and the app,
 * dispatches on the operation string to one worker method, then makes the dialog visible. Each
 * worker sets the label text and starts a thread that calls a service, disposes the dialog and
 * maps the service's return value to a notification. The download path also records whether both
 * pictures and menu arrived and, on a "Maitre" till model, reports that through Firebase on a
 * further thread.
 */
package com.telvozo.pos.inventory;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.CarteService;
import com.telvozo.service.DeliveroService;
import com.telvozo.service.DishopService;
import com.telvozo.service.OtterService;
import com.telvozo.service.RusHourService;
import com.telvozo.service.SiteConfigService;
import com.telvozo.service.UberService;
import com.dorreria.db.connection.firebase.FirebaseService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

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
    private Calendar mCalendar;

    /**
     * These strings are compared verbatim, as switch case labels, against what the Uber Eat,
     * Otter, Deliveroo and Dishop services return, so any change here must match those services'
     * return values exactly or the reply falls through to the default branch.
     */
    private final String MESSAGE_ERROR_SOTREID_EMPTY = "Merci d'introduire le store id.";
    private final String SUCCESS = "OK";
    private final String MESSAGE_USER_NOT_ALLOWED = "L'utilisateur n'est pas autorisé à accéder au store";
    private final String MESSAGE_UNAUTHORIZED = "unauthorized";
    private final String MESSAGE_ERROR_DB_EMPTY = "Carte vide.";
    /**
     * Written by the download thread as the AND of the picture and menu download results, then
     * passed to the Firebase report; init resets it to false at the start of each download.
     */
    private boolean is_full_downlaoded = false;
    /**
     * Holds "download" after a fully successful download, "error" after a partial failure or an
     * exception, and stays empty only until the download thread finishes.
     */
    private String operation_download = "";

    /**
     * Private so instances come only from showMessage, which picks this constructor when the owner
     * window is a Frame; the dialog is always created modal there.
     */
    private JUploadDownLoadCarte(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        mCalendar = Calendar.getInstance();
        this.parent = parent;
        result = new Object[3];
    }

    /**
     * Same setup as the Frame constructor, used when the owner window found by getWindow is a
     * Dialog.
     */
    private JUploadDownLoadCarte(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        mCalendar = Calendar.getInstance();
        this.parent = parent;
        result = new Object[3];
    }

    /**
     * initComponents must run first because every worker writes to labelMessage, and the three
     * fields must be set before the dispatch because the worker threads read dlSales, dlItems and
     * app when they run.
     */
    private void init(DataLogicSales dlSales, DataLogicItems dlItems, AppView app, String operation) throws BasicException {
        this.initComponents();
        this.setResizable(false);
        this.dlSales = dlSales;
        this.dlItems = dlItems;
        this.app = app;

        // Matching is exact and case-sensitive; note "deliveroo" has no "upload_" prefix unlike
        // the other upload operations. Any other string hits default, so no worker starts and the
        // dialog shows an empty label until the user closes it.
        switch (operation) {
            case "upload":
                this.setTitle("Upload  de la carte ");
                uploadCarte();
                break;
            case "download":
                System.out.println("download ");
                this.setTitle("Télécharegement  de la carte ");
                downloadCarte();
                break;
            case "upload_uberEat":
                this.setTitle("Upload  de la carte Uber Eat");
                uploadCarteUberEat();
                break;
             case "deliveroo":
                this.setTitle("Upload  de la carte Deliveroo");
                uploadCarteDeliveroo();
                break;
             case "upload_otter":
                this.setTitle("Upload  de la carte Otter");
                uploadCarteOtter();
                break;
             case "upload_rusHour":
                this.setTitle("Upload  de la carte RusHour");
                uploadCarteRusHour();
                break; 
              case "upload_dishop":
                this.setTitle("Upload  de la carte Dishop");
                uploadCarteDishop();
                break;
            default:
                break;
        }

        // The dialog is modal, so this call blocks the calling thread until a worker calls dispose
        // or the user closes the window; that is why each worker thread is started before this
        // line rather than after.
        this.setVisible(true);
    }

    /**
     * Walks up the component tree recursively until it reaches a Frame or Dialog to use as owner.
     * If the chain ends at null, a new JFrame is returned instead, so the result is always a Frame
     * or a Dialog.
     */
    private static java.awt.Window getWindow(Component parent) {
        if (parent == null) {
            return new javax.swing.JFrame();
        } else if (parent instanceof java.awt.Frame || parent instanceof java.awt.Dialog) {
            return (java.awt.Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * Single public entry point: callers pass the operation name that init switches on. The
     * IOException comes from reading the icon image; BasicException is declared by init.
     */
    public static void showMessage(Component parent, DataLogicSales dlSales, DataLogicItems dlItems, AppView app,
            String operation) throws BasicException, IOException {
        java.awt.Window window = getWindow(parent);
        JUploadDownLoadCarte myMsg;
        // The cast in the else branch holds because getWindow only ever returns a Frame, a Dialog
        // or a new JFrame.
        if (window instanceof java.awt.Frame) {
            myMsg = new JUploadDownLoadCarte((java.awt.Frame) window, true);
        } else {
            myMsg = new JUploadDownLoadCarte((java.awt.Dialog) window, true);
        }

        myMsg.setPreferredSize(new java.awt.Dimension(1000, 500));
        // The icon is loaded through the parent component's class loader. ImageIO.read throws
        // IllegalArgumentException on a null stream, so a missing favicon resource stops the
        // dialog from being built at all.
        myMsg.setIconImage(ImageIO.read(parent.getClass().getClassLoader()
                .getResourceAsStream("com/telvozo/images/favicon.png")));

        // Because the dialog is modal and init ends with setVisible(true), showMessage does not
        // return until the dialog is disposed.
        myMsg.init(dlSales, dlItems, app, operation);

    }

    /**
     * Builds the dialog's components; called from init.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        panelMessage = new javax.swing.JPanel();
        labelMessage = new javax.swing.JLabel();

        jLabel1.setText("jLabel1");

        // DISPOSE_ON_CLOSE lets the user close the progress dialog, which releases the modal
        // block, while the worker thread keeps running and still shows its notification.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setType(java.awt.Window.Type.POPUP);

        panelMessage.setLayout(new java.awt.BorderLayout());

        labelMessage.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        labelMessage.setHorizontalAlignment(SwingConstants.CENTER);
        panelMessage.add(labelMessage, BorderLayout.CENTER);

        getContentPane().add(panelMessage, BorderLayout.CENTER);

        // An explicit 358 by 173 size is set after the preferred size from showMessage, and a null
        // relative component centres the dialog on the screen.
        setSize(new Dimension(358, 173));
        setLocationRelativeTo(null);
    }

    /**
     * Runs three steps in order on one thread: menu upload, picture upload, then site parameters.
     * Only the picture upload result picks the success or error notification; an exception in any
     * step skips the later steps and goes to the catch.
     */
    private void uploadCarte() {

        this.labelMessage.setText("Upload carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CarteService mCarteService = new CarteService(dlSales, dlItems, app);
                    mCarteService.uploadCarte();
                    boolean upload = mCarteService.uploadPicture();
                    SiteConfigService mSiteConfigService = SiteConfigService.getInstance();
                    mSiteConfigService.uploadParamsSite();

                    // The dialog is disposed before the notification is created, so the progress
                    // window closes and the modal setVisible in init returns whatever the outcome.
                    dispose();

                    if (upload) {
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                "La carte est uploadé.", 4000,
                                NPosition.CENTER);
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 4000,
                                NPosition.CENTER);

                    }
                } catch (Exception ex) {
                    // Exceptions are logged with their message and stack, and the user only sees
                    // the generic error text, shown for 1500 instead of the 4000 used in the
                    // normal branches.
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.CENTER);
                }

            }

        }).start();

    }

    /**
     * Pictures are downloaded before the menu, and both results must be true for success. The two
     * status fields are reset on the calling thread before the worker starts, so a previous run's
     * values are not reported again.
     */
    private void downloadCarte() {

        this.labelMessage.setText("Téléchargement carte en cours ...");
        is_full_downlaoded = false;
        operation_download = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CarteService mCarteService = new CarteService(dlSales, dlItems, app);
                    boolean result_images = mCarteService.downloadPicture();
                    boolean result_download = mCarteService.downloadCarte();
                    // For example pictures true and menu false gives false here, the error
                    // notification, and operation_download set to "error".
                    is_full_downlaoded = result_images && result_download;
                    dispose();

                    if (result_images && result_download) {
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                "La carte est telechargée.", 4000,
                                NPosition.BOTTOM_RIGHT);

                        operation_download = "download";
                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500,
                                NPosition.BOTTOM_RIGHT);

                        operation_download = "error";
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.BOTTOM_RIGHT);

                    operation_download = "error";
                }
                
                // Runs after the try/catch, so the report is sent for success, partial failure and
                // exceptions alike, but only when the till model equals "Maitre" ignoring case. It
                // runs after dispose, so the dialog is already closed.
                if(AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")){
                    
                    System.out.println("*********operation_download :"+operation_download);
                    // Passes the field values as they stand after the try/catch. If an exception
                    // was thrown, is_full_downlaoded keeps the false it was reset to.
                    uploadInfoDownloadedCarte( is_full_downlaoded,  operation_download);
                    
                }

            }
        }).start();

    }

    /**
     * Maps the service's string reply to a notification. Null or empty gives the generic error,
     * the known constants give warnings or success, "unauthorized" is shown as the
     * user-not-allowed text, and any other non-empty string is shown verbatim as an error message.
     */
    private void uploadCarteUberEat() {
        this.labelMessage.setText("Upload carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UberService mUberService = UberService.getInstance();

                    // The boolean argument is passed straight to the Uber service; its effect is
                    // decided there.
                    String result = mUberService.uploadMenu((true));
                    
                    dispose();

                    if (result != null && !result.isEmpty()) {
                        switch (result) {
                            case MESSAGE_ERROR_SOTREID_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_SOTREID_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;
                            case MESSAGE_ERROR_DB_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_DB_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;
                            case SUCCESS:
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "La carte est uploadé.", 4000,
                                        NPosition.CENTER);
                                break;

                            case MESSAGE_UNAUTHORIZED:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        MESSAGE_USER_NOT_ALLOWED, 1500,
                                        NPosition.CENTER);
                                break;
                            default:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        result, 1500,
                                        NPosition.CENTER);
                                break;
                        }

                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500,
                                NPosition.CENTER);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.CENTER);
                }

            }

        }).start();

    }

    /**
     * This service replies with an int code instead of a string: -1 means the store id is missing
     * and gives a warning, 1 means success, and any other value, for example 0, gives the generic
     * error.
     */
    private void uploadCarteRusHour() {

        this.labelMessage.setText("Upload carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RusHourService mRusHourService = RusHourService.getInstance();
                    int result = mRusHourService.uploadMenu();
                    dispose();

                    switch (result) {
                        case -1:
                            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                    MESSAGE_ERROR_SOTREID_EMPTY, 1500,
                                    NPosition.CENTER);
                            break;
                        case 1:
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                    "La carte est uploadé.", 4000,
                                    NPosition.CENTER);
                            break;
                        default:
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                    "Une erreur est servenu.", 1500,
                                    NPosition.CENTER);
                            break;
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.CENTER);
                }

            }

        }).start();

    }
    
    /**
     * Same string mapping as the Uber Eat upload but without the empty-carte case, so a "Carte
     * vide." reply falls to default and is shown verbatim as an error rather than a warning.
     */
    private void uploadCarteOtter() {
        this.labelMessage.setText("Upload carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OtterService mOtterService = OtterService.getInstance();

                    String result = mOtterService.uploadMenu();
                    
                    dispose();

                    if (result != null && !result.isEmpty()) {
                        switch (result) {
                            case MESSAGE_ERROR_SOTREID_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_SOTREID_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;
                            case SUCCESS:
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "La carte est uploadé.", 4000,
                                        NPosition.CENTER);
                                break;

                            case MESSAGE_UNAUTHORIZED:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        MESSAGE_USER_NOT_ALLOWED, 1500,
                                        NPosition.CENTER);
                                break;
                            default:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        result, 1500,
                                        NPosition.CENTER);
                                break;
                        }

                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500,
                                NPosition.CENTER);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.CENTER);
                }

            }

        }).start();

    }

    /**
     * Uses exactly the same reply mapping as the Uber Eat upload: store id missing and empty carte
     * give warnings, "OK" gives success, "unauthorized" gives the user-not-allowed error, and
     * other text is shown verbatim.
     */
    private void uploadCarteDeliveroo() {
        this.labelMessage.setText("Upload carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeliveroService mDeliveroService = DeliveroService.getInstance();

                    String result = mDeliveroService.uploadMenu();
                    
                    dispose();

                    if (result != null && !result.isEmpty()) {
                        switch (result) {
                            case MESSAGE_ERROR_SOTREID_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_SOTREID_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;
                            case MESSAGE_ERROR_DB_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_DB_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;
                            case SUCCESS:
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "La carte est uploadé.", 4000,
                                        NPosition.CENTER);
                                break;

                            case MESSAGE_UNAUTHORIZED:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        MESSAGE_USER_NOT_ALLOWED, 1500,
                                        NPosition.CENTER);
                                break;
                            default:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        result, 1500,
                                        NPosition.CENTER);
                                break;
                        }

                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500,
                                NPosition.CENTER);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.CENTER);
                }

            }

        }).start();

    }
    
    /**
     * Mapping differs from the Deliveroo one in having no "unauthorized" case, so that reply
     * reaches default and the raw word "unauthorized" is displayed as the error message.
     */
    private void uploadCarteDishop() {
        this.labelMessage.setText("Upload carte en cours ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new CarteService(dlSales, dlItems, app);
                    
                    DishopService mDeliverooDishopService = DishopService.getInstance();
                    
                    String result = mDeliverooDishopService.uploadMenu();
                    dispose();

                    if (result != null && !result.isEmpty()) {
                        switch (result) {
                            case MESSAGE_ERROR_SOTREID_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_SOTREID_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;
                            case MESSAGE_ERROR_DB_EMPTY:
                                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                                        MESSAGE_ERROR_DB_EMPTY, 1500,
                                        NPosition.CENTER);
                                break;    
                            case SUCCESS:
                                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION,
                                        "La carte est uploadé.", 4000,
                                        NPosition.CENTER);
                                break;
                            default:
                                new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                        result, 1500,
                                        NPosition.CENTER);
                                break;
                        }

                    } else {
                        new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                                "Une erreur est servenu.", 1500,
                                NPosition.CENTER);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                    dispose();
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
                            "Une erreur est servenu.", 1500,
                            NPosition.CENTER);
                }

            }

        }).start();

    }
    
    /**
     * Sends the download outcome on its own thread so the download thread is not held up by the
     * Firebase call. Failures are only logged and give the user no notification. The parameters
     * shadow the fields of the same names.
     */
    private void uploadInfoDownloadedCarte(boolean is_full_downlaoded, String operation){
        
         new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseService mFirebaseService = FirebaseService.getInstance();
                    mFirebaseService.uploadInfoDownloadedCarte( is_full_downlaoded,  operation);
                    
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }

            }

        }).start();
    
    }

    private javax.swing.JLabel jLabel1;
    /**
     * The only text the user sees while a worker runs; each worker sets it before starting its
     * thread.
     */
    private javax.swing.JLabel labelMessage;
    private javax.swing.JPanel panelMessage;
}
