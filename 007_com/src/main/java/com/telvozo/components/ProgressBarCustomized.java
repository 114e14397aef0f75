package com.telvozo.components;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Small window with a progress bar (0 to 100, with its text painted) shown while a long task such
 * as a closure runs; the task moves the bar and disposes of the window when it is done.
 */
public class ProgressBarCustomized {

    private final JDialog dialogueProgressBar;
    private final JProgressBar pb;

    /**
     * @param title the window title
     * @param closeOperation what closing the window does (a WindowConstants value, e.g. 2 =
     *                       DISPOSE_ON_CLOSE)
     */
    public ProgressBarCustomized(String title, int closeOperation) {
        pb = new JProgressBar(0, 100);
        pb.setValue(0);
        pb.setStringPainted(true);
        pb.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        dialogueProgressBar = new JDialog();
        dialogueProgressBar.setTitle(title);
        dialogueProgressBar.setDefaultCloseOperation(closeOperation);
        dialogueProgressBar.setAlwaysOnTop(true);
        dialogueProgressBar.getContentPane().setLayout(new BorderLayout());
        dialogueProgressBar.getContentPane().add(pb, BorderLayout.CENTER);
        dialogueProgressBar.setSize(new Dimension(400, 90));
        dialogueProgressBar.setLocationRelativeTo(null);
        dialogueProgressBar.setVisible(true);
    }

    public JDialog getDialogueProgressBar() {
        return dialogueProgressBar;
    }

    public JProgressBar getPb() {
        return pb;
    }
}
