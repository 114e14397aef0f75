/*
 * The top-level frame: its constructor installs the close handlers, builds a shared numeric
 * on-screen keyboard once and runs a first license check that prepares the start dialogue when the
 * license is missing or invalid. When the window opens, the license is checked again, and its
 * edition, activation and expiry set AppLocal.licence, StartPOS.caisseIdentifier and
 * AppLocal.licenActived. initFrame then starts JRootApp from the given properties and either shows
 * it full screen or opens the configuration frame instead. Closing the window writes a stop event
 * to the journal and calls tryToClose on the root app.
 */
package com.telvozo.pos.forms;

import com.license4j.License;
import com.license4j.ValidationStatus;
import com.telvozo.basic.BasicStorage;
import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.config.JFrmConfig;
import com.telvozo.pos.instance.AppMessage;
import com.telvozo.pos.instance.InstanceManager;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.swing.control.KeyBoardWindowBuilder;
import org.comtel2000.swing.robot.AWTRobotHandler;
import org.comtel2000.swing.ui.KeyboardUIManagerTool;

public class JRootFrame
        extends JFrame
        implements AppMessage {
    /**
     * Created in the constructor and reused by formWindowOpened, so both license checks and the
     * reopened dialogue use the same instance.
     */
    private MarqueAndLicenseDialogue licenseKeyGUI;
    private InstanceManager m_instmanager;
    /**
     * Set in initFrame; the close handlers call tryToClose on it, so initFrame must have run
     * before the window is closed.
     */
    private JRootApp m_rootapp;
    private AppProperties m_props;

    public JRootFrame() {
        this.m_instmanager = null;
        this.initComponents();
        // AppLocal.window is static, so the keyboard is built only once and any later frame reuses
        // it.
        if (AppLocal.window == null) {
            AppLocal.window = KeyBoardWindowBuilder.create().initLocale(Locale.FRENCH).addIRobot(new AWTRobotHandler())
                    .layer(DefaultLayer.NUMBLOCK).build();
        }
        KeyboardUIManagerTool.installKeyboardDefaults(AppLocal.window);
        // This listener runs the second license check when the frame first opens; initComponents
        // has already added the close listeners.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent evt) {
                JRootFrame.this.formWindowOpened(evt);
            }
        });

        licenseKeyGUI = new MarqueAndLicenseDialogue(this, true);
        final License license = licenseKeyGUI.checkLicense();

        // A valid license only stores its text here, while a null or invalid one prepares the
        // start dialogue without showing it; formWindowOpened shows it later.
        if (license != null) {
            if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                AppLocal.licenseText = license.getLicenseText();
            } else {
                licenseKeyGUI.initStartDialogue();
            }
        } else {
            licenseKeyGUI.initStartDialogue();

        }
    }

    private void formWindowOpened(WindowEvent evt) {

        //run check client license
        final License license = licenseKeyGUI.checkLicense();
        if (license != null) {
            if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                AppLocal.licenseText = license.getLicenseText();

                // The edition is compared lower-cased, so each of the three known editions maps to
                // a short licence key in any casing, and any other edition leaves AppLocal.licence
                // unchanged.
                if (null != AppLocal.licenseText.getLicenseValidProductEdition()) {
                    switch (AppLocal.licenseText.getLicenseValidProductEdition().toLowerCase()) {
                        case "pro-caisse vente détail":
                            AppLocal.licence = "venteDetail";
                            break;
                        case "pro-caisse restauration":
                            AppLocal.licence = "restauration";

                            break;
                        case "pro-caisse livraison":
                            AppLocal.licence = "livraison";

                            break;
                    }
                }
                // Concatenating with "" turns the activation ID into text, whatever its type.
                StartPOS.caisseIdentifier = AppLocal.licenseText.getActivationID() + "";
                if (license.isActivationRequired()) {
                    // Only a license that needs activation and has exactly 0 activation days left
                    // reopens the dialogue, and one with days remaining passes this step.
                    if (license.getLicenseActivationDaysRemaining(null) == 0) {
                        JOptionPane.showMessageDialog(this, "La période d'activation de votre licence est terminée, activez la dans la fenêtre suivante.", "Activation de la License", JOptionPane.INFORMATION_MESSAGE);
                        licenseKeyGUI.initStartDialogue();
                        licenseKeyGUI.setVisible(true);
                        AppLocal.licenActived = false;
                    }
                }
                // A warning is shown whenever fewer than 10 days remain: for example, 9 shows
                // "expirera dans 9 Jours", and a count of 0 or below also triggers it.
                if (license.getLicenseText().getLicenseExpireDaysRemaining(new Date()) < 10) {
                    JOptionPane.showMessageDialog(this, "Votre licence expirera dans " + license.getLicenseText().getLicenseExpireDaysRemaining(new Date()) + " Jours.", "Expiration de la Licence", JOptionPane.INFORMATION_MESSAGE);
                }
                if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                    final CassandraManager m_OKeenProject = CassandraManager.getInstance();
                    if(m_OKeenProject != null){
                        // The remote read and push run on a separate thread so the event thread is
                        // not held up. User info is pushed only when the read returns null, and
                        // any error is only logged.
                        new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        if (m_OKeenProject.readUserInfoInflux() == null) {
                                            m_OKeenProject.pushUserInfoInflux();
                                        }
                                    } catch (Exception ex) {
                                        LogToFile.log("severe", ex.getMessage(), ex);
                                    }
                                }
                            }
                        ).start();
                    }
                }

            } else {
                // Each failing branch shows a message, then reopens the start dialogue and sets
                // AppLocal.licenActived to false.
                JOptionPane.showMessageDialog(this, "Votre licence n'est pas valide (" + license.getValidationStatus() + ")", "Erreur de licence", JOptionPane.INFORMATION_MESSAGE);
                licenseKeyGUI.initStartDialogue();
                licenseKeyGUI.setVisible(true);
                AppLocal.licenActived = false;
            }
        } else {
            JOptionPane.showMessageDialog(this, "Vous devriez avoir une licence valide pour exécuter Dorreria.", "Erreur de licence", JOptionPane.ERROR_MESSAGE);
            licenseKeyGUI.initStartDialogue();
            licenseKeyGUI.setVisible(true);
            AppLocal.licenActived = false;
        }
    }

    public void initFrame(AppProperties props)
            throws IOException {
        try {
            this.m_props = props;
            this.m_rootapp = new JRootApp();
            // When initApp returns false, the configuration frame opens instead, and this frame is
            // never made visible.
            if (this.m_rootapp.initApp(this.m_props)) {
                this.add(this.m_rootapp, "Center");
                try {
                    // A missing or unreadable icon is only logged, and startup continues without
                    // it.
                    this.setIconImage(ImageIO.read(JRootFrame.class.getResourceAsStream("/com/telvozo/images/favicon.png")));
                }
                catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
                this.setTitle("Dorreria - 6.0.0");
                this.pack();
                this.setLocationRelativeTo(null);
                // The frame takes the full screen size, so the centering below always gives 0: for
                // a 1920x1080 screen, x = (1920-1920)/2 = 0.
                this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension frameSize = this.getSize();
                int x = (screenSize.width - frameSize.width) / 2;
                int y = (screenSize.height - frameSize.height) / 2;
                this.setLocation(x, y);
                this.setVisible(true);
                // The root app is stored in BasicStorage under "APP_ROOT_INSTANCE" only after the
                // frame is visible.
                BasicStorage.pushObject("APP_ROOT_INSTANCE", this.m_rootapp);
            } else {
                new JFrmConfig(props).setVisible(true);
            }
        }
        catch (SQLException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    @Override
    public void restoreWindow() throws RemoteException {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Extended state 1 is Frame.ICONIFIED and 0 is Frame.NORMAL, so a minimised window
                // is restored before it requests focus. The work is queued on the event thread
                // because restoreWindow may be called from another thread.
                if (JRootFrame.this.getExtendedState() == 1) {
                    JRootFrame.this.setExtendedState(0);
                }
                JRootFrame.this.requestFocus();
            }
        });
    }

    private void initComponents() {
        // Close operation 0 is DO_NOTHING_ON_CLOSE, so clicking close keeps the window open and
        // leaves the rest to formWindowClosing and tryToClose.
        this.setDefaultCloseOperation(0);
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent evt) {
                JRootFrame.this.formWindowClosed(evt);
            }

            @Override
            public void windowClosing(WindowEvent evt) {
                JRootFrame.this.formWindowClosing(evt);
            }
        });
        this.pack();
        this.setLocationRelativeTo(null);
    }

    private void formWindowClosing(WindowEvent evt) {
        try {
            // Event code 40 is recorded with the current user's id, or an empty id when no user is
            // set, and a failing journal write does not stop the close.
            Journal.writeToJET(new Event(40, "Arret de l'application", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));
        }
        catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        this.m_rootapp.tryToClose();
    }

    private void formWindowClosed(WindowEvent evt) {
        System.out.println(" formWindowClosed ");
        try {
            // This repeats the stop event and tryToClose from formWindowClosing, so a close that
            // reaches windowClosed records the event a second time.
            Journal.writeToJET(new Event(40, "Arret de l'application", AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));
        }
        catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        this.m_rootapp.tryToClose();
    }
}
