// Stand-in for org.comtel2000.swing.control.KeyBoardWindow (Swing module of the on-screen
// keyboard, not served): a Swing window that shows the served fx-onscreen-keyboard 8.2.4
// KeyboardPane through a JFXPanel.
package org.comtel2000.swing.control;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.comtel2000.keyboard.control.KeyboardPane;

/**
 * The on-screen keyboard in its own window. The window never takes the focus, so the keys go to
 * the component that has it.
 */
public class KeyBoardWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    private final JFXPanel fxPanel = new JFXPanel();
    private KeyboardPane keyboard;

    public KeyBoardWindow() {
        setFocusableWindowState(false);
        setAlwaysOnTop(true);
        getContentPane().add(fxPanel);
    }

    /** Puts the keyboard in the window; runs on the JavaFX thread. */
    void setKeyboard(KeyboardPane keyboard) {
        this.keyboard = keyboard;
        keyboard.setOnKeyboardCloseButton(e -> SwingUtilities.invokeLater(() -> setVisible(false)));
        Scene scene = new Scene(keyboard);
        keyboard.applyCss();
        fxPanel.setScene(scene);
        double width = keyboard.prefWidth(-1);
        double height = keyboard.prefHeight(width);
        SwingUtilities.invokeLater(() -> setSize((int) Math.ceil(width), (int) Math.ceil(height)));
    }

    /**
     * Shows the window under the given component, or above it where the screen has no room
     * below.
     */
    public void showFor(Component component) {
        if (!component.isShowing()) {
            return;
        }
        if (getWidth() == 0 && keyboard != null) {
            pack();
        }
        GraphicsConfiguration gc = component.getGraphicsConfiguration();
        Rectangle screen = gc != null ? gc.getBounds() : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        Point at = component.getLocationOnScreen();
        Dimension size = getSize();
        int x = Math.max(screen.x, Math.min(at.x, screen.x + screen.width - size.width));
        int y = at.y + component.getHeight();
        if (y + size.height > screen.y + screen.height) {
            y = Math.max(screen.y, at.y - size.height);
        }
        setLocation(x, y);
        if (!isVisible()) {
            setVisible(true);
        }
        if (keyboard != null) {
            Platform.runLater(keyboard::requestLayout);
        }
    }
}
