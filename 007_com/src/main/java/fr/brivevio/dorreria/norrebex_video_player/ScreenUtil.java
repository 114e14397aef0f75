/*
 * Reads screen geometry from the JavaFX glass Screen list into AWT rectangles. Index 0 is taken as
 * the primary screen and index 1 as the secondary.
 */
package fr.brivevio.dorreria.norrebex_video_player;

import com.sun.glass.ui.Screen;

import java.awt.Rectangle;

public abstract class ScreenUtil {

    public static Rectangle getPrimaryScreenBounds() {
        Screen primaryScreen = Screen.getScreens().get(0);

        final Rectangle bounds = new Rectangle();
        bounds.x = primaryScreen.getPlatformX();
        bounds.y = primaryScreen.getPlatformY();
        bounds.width = primaryScreen.getWidth();
        bounds.height = primaryScreen.getHeight();
        return bounds;
    }

    /**
     * Needs at least two screens. With one screen, get(1) throws IndexOutOfBoundsException.
     */
    public static Rectangle getSecondaryScreenBounds() {
        Screen primaryScreen = Screen.getScreens().get(0);
        Screen secondaryScreen = Screen.getScreens().get(1);

        final Rectangle bounds = new Rectangle();
        // The position is divided by the primary screen's scale factor. For example, a platform X
        // of 3840 at scale 2.0 gives 1920.
        bounds.x = Math.round(secondaryScreen.getPlatformX() / primaryScreen.getPlatformScaleX());
        bounds.y = Math.round(secondaryScreen.getPlatformY() / primaryScreen.getPlatformScaleY());
        bounds.width = secondaryScreen.getWidth();
        bounds.height = secondaryScreen.getHeight();
        return bounds;
    }

}
