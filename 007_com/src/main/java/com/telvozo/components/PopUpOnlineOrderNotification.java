/*
 * The constructor does all the work: it builds the window's content, places it, shows it and
 * starts the timer that closes it, so creating an instance is what displays the notice. The click
 * listener, the OK button and the timer each call dispose on the same window.
 */
package com.telvozo.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Swing notice of new online orders, for screens that are not JavaFX: shown at the top right of
 * the parent's window with the number of orders waiting; it closes on a click or after 10 seconds.
 */
public class PopUpOnlineOrderNotification {

    /**
     * Milliseconds the notice stays up: 10000 ms is 10 seconds.
     */
    private static final int DISPLAY_DELAY = 10000;

    private final JWindow window;

    public PopUpOnlineOrderNotification(Component parent, int number_order) {
        // The owner is the window containing parent, or none when parent is null.
        window = new JWindow(parent != null ? SwingUtilities.getWindowAncestor(parent) : null);

        JLabel messageLabel = new JLabel(number_order > 1
                ? number_order + " nouvelles commandes en ligne"
                : number_order + " nouvelle commande en ligne");
        messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD, 18f));
        messageLabel.setForeground(new Color(0x0B, 0x88, 0x71));
        messageLabel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));

        JButton closeButton = new JButton("OK");
        closeButton.addActionListener(e -> window.dispose());

        window.getContentPane().setLayout(new BorderLayout());
        window.getContentPane().setBackground(Color.WHITE);
        window.getRootPane().setBorder(BorderFactory.createLineBorder(new Color(0x0B, 0x88, 0x71), 4));
        window.getContentPane().add(messageLabel, BorderLayout.CENTER);
        window.getContentPane().add(closeButton, BorderLayout.EAST);
        // Packed before positioning, since the placement below uses the window's computed width.
        window.pack();
        window.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                window.dispose();
            }
        });

        if (parent != null && parent.isShowing()) {
            Point origin = parent.getLocationOnScreen();
            // The right edge sits 20 pixels inside the parent's right edge and the top 20 pixels
            // below its top; getLocationOnScreen needs a showing parent, hence the check above.
            window.setLocation(origin.x + parent.getWidth() - window.getWidth() - 20, origin.y + 20);
        } else {
            // Otherwise the notice is centred on the screen.
            window.setLocationRelativeTo(null);
        }
        window.setAlwaysOnTop(true);
        window.setVisible(true);

        Timer timer = new Timer(DISPLAY_DELAY, e -> window.dispose());
        // Fires once; a repeating timer would call dispose every 10 seconds.
        timer.setRepeats(false);
        timer.start();
    }
}
