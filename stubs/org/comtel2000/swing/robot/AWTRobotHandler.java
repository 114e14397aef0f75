// Stand-in for org.comtel2000.swing.robot.AWTRobotHandler (Swing module of the on-screen
// keyboard, not served; the served fx-onscreen-keyboard 8.2.4 gives the IRobot interface it
// implements): sends the keys of the on-screen keyboard to the focused window with java.awt.Robot.
package org.comtel2000.swing.robot;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.comtel2000.keyboard.robot.IRobot;

/**
 * Types the on-screen keyboard's keys into the component that has the focus, as real key
 * strokes. The keyboard sends control keys (back space, enter, arrows, F1..F12...) as their
 * KeyEvent.VK_ codes and other keys as the character itself.
 */
public class AWTRobotHandler implements IRobot {

    private static final Logger LOGGER = Logger.getLogger(AWTRobotHandler.class.getName());

    private Robot robot;

    @Override
    public void sendToComponent(Object kb, char ch, boolean ctrl) {
        Robot r = robot();
        if (r == null) {
            return;
        }
        if (ctrl) {
            r.keyPress(KeyEvent.VK_CONTROL);
        }
        try {
            if (isControlKey(ch)) {
                stroke(r, ch);
            } else {
                typeChar(r, ch);
            }
        } finally {
            if (ctrl) {
                r.keyRelease(KeyEvent.VK_CONTROL);
            }
        }
    }

    /** Types one printable character. */
    protected void typeChar(Robot r, char ch) {
        if (ch >= 'a' && ch <= 'z') {
            stroke(r, KeyEvent.VK_A + (ch - 'a'));
        } else if (ch >= 'A' && ch <= 'Z') {
            r.keyPress(KeyEvent.VK_SHIFT);
            try {
                stroke(r, KeyEvent.VK_A + (ch - 'A'));
            } finally {
                r.keyRelease(KeyEvent.VK_SHIFT);
            }
        } else if (ch >= '0' && ch <= '9') {
            stroke(r, KeyEvent.VK_0 + (ch - '0'));
        } else {
            // Any other character depends on the keyboard layout of the system: it is pasted.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(String.valueOf(ch)), null);
            r.keyPress(KeyEvent.VK_CONTROL);
            try {
                stroke(r, KeyEvent.VK_V);
            } finally {
                r.keyRelease(KeyEvent.VK_CONTROL);
            }
        }
    }

    /** Presses and releases one key. */
    protected static void stroke(Robot r, int keyCode) {
        r.keyPress(keyCode);
        r.keyRelease(keyCode);
    }

    /** The control keys that the keyboard sends as VK_ codes. */
    protected static boolean isControlKey(char ch) {
        switch (ch) {
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_DELETE:
            case KeyEvent.VK_PRINTSCREEN:
            case KeyEvent.VK_HELP:
                return true;
            default:
                return ch >= KeyEvent.VK_F1 && ch <= KeyEvent.VK_F12;
        }
    }

    /** The robot, made on first use; null where the system gives none (headless). */
    protected synchronized Robot robot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException | RuntimeException ex) {
                LOGGER.log(Level.WARNING, "no key robot on this system", ex);
            }
        }
        return robot;
    }
}
