// Stand-in for virtualkeyboard.gui.KeyboardUI (outside Swing virtual-keyboard library, not
// served): opens an on-screen keyboard for one field, built on the org.comtel2000.swing
// keyboard window and the served fx-onscreen-keyboard 8.2.4.
package virtualkeyboard.gui;

import java.awt.Component;
import java.util.Locale;

import org.comtel2000.swing.control.KeyBoardWindow;
import org.comtel2000.swing.control.KeyBoardWindowBuilder;
import org.comtel2000.swing.robot.AWTRobotHandler;

/**
 * Shows a text keyboard under a field; its keys are typed into that field.
 */
public final class KeyboardUI {

    /** Whether the screens offer the virtual keyboard. */
    public static boolean showvirtualkeyboard = true;

    private static KeyBoardWindow window;

    private KeyboardUI() {
    }

    /**
     * Gives the focus to field and shows the keyboard under it. owner is the window or panel
     * that holds the field.
     */
    public static void showVirtualKeyboard(Component owner, Component field) {
        if (field == null) {
            return;
        }
        field.requestFocusInWindow();
        keyboardWindow().showFor(field);
    }

    private static synchronized KeyBoardWindow keyboardWindow() {
        if (window == null) {
            window = KeyBoardWindowBuilder.create()
                    .initLocale(Locale.getDefault())
                    .addIRobot(new AWTRobotHandler())
                    .build();
        }
        return window;
    }
}
