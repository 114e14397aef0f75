package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The picture printed at the top of tickets: the file named by the setting pic.ticket
 * (AppLocal.pic_ticket) in the folder images/logos of the user's home.
 */
public class TicketUtils {

    private static String loadedName;
    private static long loadedTime;
    private static BufferedImage picture;

    private TicketUtils() {
    }

    /** The ticket picture, or null when none is set or it cannot be read. */
    public static synchronized BufferedImage getPicTicket() {
        String name = AppLocal.pic_ticket;
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        File file = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/" + name);
        if (!file.isFile()) {
            return null;
        }
        // read again only when another picture was chosen or the file was replaced
        if (!name.equals(loadedName) || file.lastModified() != loadedTime) {
            try {
                picture = ImageIO.read(file);
            } catch (IOException ex) {
                LogToFile.log("severe", "Ticket picture not read: " + ex.getMessage(), ex);
                picture = null;
            }
            loadedName = name;
            loadedTime = file.lastModified();
        }
        return picture;
    }
}
