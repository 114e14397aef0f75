// Stand-in for org.comtel2000.swing.robot.NativeAsciiRobotHandler (Swing module of the on-screen
// keyboard, not served): types characters through the system's native character input, on
// Windows the Alt + numeric keypad code; elsewhere as AWTRobotHandler does.
package org.comtel2000.swing.robot;

import java.awt.Robot;
import java.awt.event.KeyEvent;

/**
 * Sends the on-screen keyboard's characters as native character codes, so that they do not
 * depend on the keyboard layout of the system.
 */
public class NativeAsciiRobotHandler extends AWTRobotHandler {

    private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

    @Override
    protected void typeChar(Robot r, char ch) {
        if (!WINDOWS || ch > 0xFF) {
            super.typeChar(r, ch);
            return;
        }
        // Alt held while the decimal code is typed on the keypad; a leading 0 picks the
        // ANSI code page.
        String code = "0" + (int) ch;
        r.keyPress(KeyEvent.VK_ALT);
        try {
            for (char digit : code.toCharArray()) {
                stroke(r, KeyEvent.VK_NUMPAD0 + (digit - '0'));
            }
        } finally {
            r.keyRelease(KeyEvent.VK_ALT);
        }
    }
}
