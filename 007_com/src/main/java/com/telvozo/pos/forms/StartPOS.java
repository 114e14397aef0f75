package com.telvozo.pos.forms;

import com.telvozo.pos.instance.AppMessage;
import com.telvozo.pos.instance.InstanceManager;
import com.telvozo.pos.util.LogToFile;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

/**
 * Starts the program: reads the settings (AppConfig: the file given as first argument, else
 * dorreria.properties in the user's home, over the defaults of AppConstants), copies them into
 * AppLocal and opens the program's window (JRootFrame).
 */
public class StartPOS {

    /** The register's identifier (the licence's activation id once a licence is valid). */
    public static String caisseIdentifier = "";

    private StartPOS() {
    }

    /**
     * False when the program already runs on this machine: that instance is asked to bring its
     * window back instead.
     */
    public static boolean registerApp() {
        AppMessage running = InstanceManager.findRunningInstance();
        if (running != null) {
            try {
                running.restoreWindow();
            } catch (java.rmi.RemoteException e) {
                return true;
            }
            return false;
        }
        return true;
    }

    /** Withdraws this instance from the machine's registry (the program ends). */
    public static void unregisterApp() {
        InstanceManager.unregisterRunning();
    }

    /** The settings: the file named by the first argument, or the default one. */
    static AppConfig readSettings(String[] args) {
        if (args != null && args.length > 0 && !args[0].isEmpty()) {
            return AppConfig.getInstance(true, new File(args[0]));
        }
        return AppConfig.getInstance();
    }

    static boolean isUniqueInstance(AppProperties config) {
        String unique = config.getProperty("machine.uniqueinstance");
        return "true".equalsIgnoreCase(unique) || "yes".equalsIgnoreCase(unique);
    }

    public static void main(final String[] args) {
        final AppConfig config = readSettings(args);

        if (isUniqueInstance(config) && !registerApp()) {
            System.exit(1);
        }

        AppLocal.token = config.getProperty("machine.token");
        try {
            config.initAppLocal();
        } catch (RuntimeException e) {
            LogToFile.log("severe", e.getMessage(), e);
        }
        // The program's own folder (log, keys, archives) beside the settings.
        new File(LogToFile.logFile).getParentFile().mkdirs();
        AppLocal.loadLanguages();
        // The JavaFX screens live in Swing panels: the FX toolkit must outlive any of its windows.
        javafx.application.Platform.setImplicitExit(false);

        EventQueue.invokeLater(() -> {
            try {
                String laf = config.getProperty("swing.defaultlaf");
                UIManager.setLookAndFeel(laf == null || laf.isEmpty() ? UIManager.getSystemLookAndFeelClassName() : laf);
            } catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException | RuntimeException e) {
                LogToFile.log("warning", e.getMessage(), e);
            }
            JRootFrame rootframe = new JRootFrame();
            if (isUniqueInstance(config)) {
                try {
                    new InstanceManager(rootframe);
                } catch (java.rmi.RemoteException | java.rmi.AlreadyBoundException e) {
                    LogToFile.log("warning", e.getMessage(), e);
                }
            }
            try {
                rootframe.initFrame(config);
            } catch (IOException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        });
    }
}
