// Stand-in for org.comtel2000.swing.ui.KeyboardUIManagerTool (Swing module of the on-screen
// keyboard, not served): makes the Swing text fields of the program open the keyboard window.
package org.comtel2000.swing.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.comtel2000.swing.control.KeyBoardWindow;

/**
 * Installs the on-screen keyboard for every Swing text component: a press on an editable text
 * component shows the keyboard under it, and moving the focus to anything that is not a text
 * component hides it.
 */
public final class KeyboardUIManagerTool {

    private KeyboardUIManagerTool() {
    }

    public static void installKeyboardDefaults(KeyBoardWindow window) {
        if (window == null) {
            return;
        }
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getSource() instanceof JTextComponent) {
                JTextComponent text = (JTextComponent) event.getSource();
                if (text.isEditable() && text.isEnabled()) {
                    window.showFor(text);
                }
            }
        }, AWTEvent.MOUSE_EVENT_MASK);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", evt -> {
            Object owner = evt.getNewValue();
            if (owner instanceof Component && !(owner instanceof JTextComponent)
                    && SwingUtilities.getWindowAncestor((Component) owner) != window) {
                window.setVisible(false);
            }
        });
    }
}
