/*
 * Keeps one lazily built, undecorated, non-modal window holding a label and an indeterminate
 * progress bar, and shows or hides it on the Swing event thread. getInstance gives the shared
 * object. showDialog builds the window on its first call and centres it on screen each time.
 * hideDialog only hides it, so later shows reuse the same window. Calls made from other threads
 * are queued on the event thread in the order they were made.
 */
package com.telvozo.data.gui;

import com.telvozo.data.loader.LocalRes;
import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The one "please wait" window of the program, shown while a long task (a synchronisation, a
 * backup) runs in the background. It may be shown and hidden from any thread.
 */
public final class WaitDialog {

    /**
     * This is created by the first call to getInstance and kept from then on.
     */
    private static WaitDialog instance;

    /**
     * Read and written only inside the tasks given to runOnEdt, so only on the event thread. It
     * stays null until the first showDialog.
     */
    private JDialog dialog;

    private WaitDialog() {
    }

    public static synchronized WaitDialog getInstance() {
        if (instance == null) {
            instance = new WaitDialog();
        }
        return instance;
    }

    public void showDialog() {
        runOnEdt(() -> {
            if (dialog == null) {
                dialog = createDialog();
            }
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        });
    }

    public void hideDialog() {
        runOnEdt(() -> {
            if (dialog != null) {
                dialog.setVisible(false);
            }
        });
    }

    private static JDialog createDialog() {
        JDialog d = new JDialog();
        // Non-modal, so setVisible(true) returns at once and does not block the event thread while
        // the task runs.
        d.setModal(false);
        d.setUndecorated(true);
        d.setAlwaysOnTop(true);
        // Close requests are ignored, so the window goes away only through hideDialog.
        d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(15, 25, 15, 25)));
        panel.add(new JLabel(LocalRes.getIntString("message.wait"), SwingConstants.CENTER), BorderLayout.CENTER);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.SOUTH);
        d.setContentPane(panel);
        d.pack();
        return d;
    }

    /**
     * Runs at once when already on the event thread and queues otherwise, so a show followed by a
     * hide from a worker thread runs in that order.
     */
    private static void runOnEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
