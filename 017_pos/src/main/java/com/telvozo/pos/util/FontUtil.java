package com.telvozo.pos.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Fonts of the touch screens, taken from the look and feel and made larger for fingers.
 */
public class FontUtil {

    private FontUtil() {
    }

    /** Font of the main buttons of a panel. */
    public static Font getPOSFont() {
        return base("Button.font").deriveFont(Font.BOLD, 16f);
    }

    /** Font of the smaller tool buttons. */
    public static Font getPOSFont2() {
        return base("Button.font").deriveFont(Font.PLAIN, 14f);
    }

    /** Font of table headers. */
    public static Font getTableFont() {
        return base("TableHeader.font").deriveFont(Font.BOLD, 14f);
    }

    /** Background of table headers in the look and feel, or null when it has none. */
    public static Color getTableColor() {
        return UIManager.getColor("TableHeader.background");
    }

    private static Font base(String key) {
        Font font = UIManager.getFont(key);
        return font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    }
}
