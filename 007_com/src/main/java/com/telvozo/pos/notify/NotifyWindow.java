package com.telvozo.pos.notify;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A notice shown on screen for a while: a small borderless window, coloured by its type (a
 * NotifyType colour), that stays on top without taking the focus, placed by its NPosition
 * (stacked under or above the notices already there) and closed after its duration in
 * milliseconds or on a click. It may be
 * made from any thread: the window is built on the Swing thread. Without a display the notice is
 * only logged.
 */
public class NotifyWindow {

    private static final Logger LOGGER = Logger.getLogger(NotifyWindow.class.getName());

    private static final int DEFAULT_WIDTH = 350;
    private static final int DEFAULT_HEIGHT = 80;

    /** Notices on screen: when the last one closes, the stacking offsets start again. */
    private static int openWindows;

    /** A notice of the given colour (a NotifyType) for duration milliseconds. */
    public NotifyWindow(Color background, String message, int duration, NPosition position) {
        this(null, background, message, duration, position, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public NotifyWindow(Window owner, Color background, String message, int duration, NPosition position) {
        this(owner, background, message, duration, position, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /** A notice of the given size in pixels (as wide as the screen for TOP_CENTER_FULL). */
    public NotifyWindow(Color background, String message, int duration, NPosition position, int width, int height) {
        this(null, background, message, duration, position, width, height);
    }

    private NotifyWindow(Window owner, Color background, String message, int duration, NPosition position,
            int width, int height) {
        if (GraphicsEnvironment.isHeadless()) {
            LOGGER.info("Notice: " + message);
            return;
        }
        SwingUtilities.invokeLater(() -> show(owner, background, message, duration, position, width, height));
    }

    private static void show(Window owner, Color background, String message, int duration, NPosition position,
            int width, int height) {
        JDialog window = new JDialog(owner);
        window.setUndecorated(true);
        window.setAlwaysOnTop(true);
        window.setFocusableWindowState(false);
        window.getContentPane().setBackground(background);
        window.getContentPane().setLayout(new BorderLayout());

        JLabel label = new JLabel("<html><div style='text-align:center;width:" + Math.max(width - 30, 50) + "px'>"
                + escape(message) + "</div></html>", SwingConstants.CENTER);
        label.setForeground(Color.WHITE);
        label.setFont(label.getFont().deriveFont(Font.BOLD, 14f));
        label.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        window.getContentPane().add(label, BorderLayout.CENTER);

        window.pack();
        window.setSize(width, Math.max(height, window.getHeight()));
        Point point = position.getPosition(window);
        window.setLocation(point);
        openWindows++;

        Timer timer = new Timer(Math.max(duration, 0), e -> close(window));
        timer.setRepeats(false);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                timer.stop();
                close(window);
            }
        });
        window.setVisible(true);
        timer.start();
    }

    private static void close(JDialog window) {
        if (!window.isDisplayable()) {
            return;
        }
        window.dispose();
        openWindows--;
        if (openWindows <= 0) {
            openWindows = 0;
            ScreenDimension.topLeftInsets.y = ScreenDimension.MARGIN;
            ScreenDimension.topRightInsets.y = ScreenDimension.MARGIN;
            ScreenDimension.bottomLeftInsets.y = ScreenDimension.MARGIN;
            ScreenDimension.bottomRightInsets.y = ScreenDimension.MARGIN;
            ScreenDimension.topCenterInsets.y = 0;
        }
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
