package com.telvozo.pos.notify;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * The screen that notices are placed on, and the offsets from each corner (and from the top
 * centre) where the next notice of that place goes. The offsets grow as notices are stacked and
 * come back to their start when no notice is left on screen (see NotifyWindow).
 */
public interface ScreenDimension {

    /** Distance from the screen edges of the first notice of a place. */
    int MARGIN = 10;

    int widthScreen = Screen.size().width;
    int heightScreen = Screen.size().height;

    Point topLeftInsets = new Point(MARGIN, MARGIN);
    Point topRightInsets = new Point(MARGIN, MARGIN);
    Point bottomLeftInsets = new Point(MARGIN, MARGIN);
    Point bottomRightInsets = new Point(MARGIN, MARGIN);
    Point topCenterInsets = new Point(0, 0);

    /** Where the given notice goes; a stacking place moves its offset for the next one. */
    Point getPosition(JDialog window);

    /** The size of the screen, or none when there is no display. */
    final class Screen {

        private Screen() {
        }

        static Dimension size() {
            return GraphicsEnvironment.isHeadless() ? new Dimension(0, 0) : Toolkit.getDefaultToolkit().getScreenSize();
        }
    }
}
