package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

/**
 * Conversions between the byte columns of the database and what they hold: images (stored as
 * PNG), serialized objects and properties (stored as XML).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The image of the bytes; null for null, empty or unreadable bytes. */
    public static BufferedImage readImage(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException e) {
            return null;
        }
    }

    /** The image of the file; null when it is missing or unreadable. */
    public static BufferedImage readImage(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The image as PNG bytes; null for null. */
    public static byte[] writeImage(BufferedImage img) {
        if (img == null) {
            return null;
        }
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The object serialized by {@link #writeSerializable(Object)}; null for null bytes. */
    public static Object readSerializable(byte[] b) throws BasicException {
        if (b == null || b.length == 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    /** The object serialized as bytes; null for null. */
    public static byte[] writeSerializable(Object o) throws BasicException {
        if (o == null) {
            return null;
        }
        if (!(o instanceof Serializable)) {
            throw new BasicException("Not serializable: " + o.getClass().getName());
        }
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(b)) {
                out.writeObject(o);
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new BasicException(e.getMessage(), e);
        }
    }

    /** The properties stored as XML bytes; empty properties for null or unreadable bytes. */
    public static Properties readProperties(byte[] b) {
        Properties prop = new Properties();
        if (b != null && b.length > 0) {
            try {
                prop.loadFromXML(new ByteArrayInputStream(b));
            } catch (IOException e) {
                // Unreadable attributes are read as none.
            }
        }
        return prop;
    }

    /** The properties as XML bytes; null for null. */
    public static byte[] writeProperties(Properties p) {
        if (p == null) {
            return null;
        }
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            p.storeToXML(o, null, "UTF-8");
            return o.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The address, for a page of the web app, of the image of a record: the image is written once
     * as images/cache/&lt;id&gt;.png in the web app's folder; without an image (or where the web
     * app has no folder on disk) the default address is returned.
     */
    public static String getContextImage(Object image, String id, String defaultPath, HttpServletRequest request) {
        BufferedImage img = image instanceof BufferedImage ? (BufferedImage) image
                : image instanceof byte[] ? readImage((byte[]) image) : null;
        if (img == null || id == null) {
            return defaultPath;
        }
        String folder = request.getSession().getServletContext().getRealPath("/images/cache");
        if (folder == null) {
            return defaultPath;
        }
        String name = id.replaceAll("[^A-Za-z0-9_-]", "_") + ".png";
        File file = new File(folder, name);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                ImageIO.write(img, "png", file);
            }
            return "../images/cache/" + name;
        } catch (IOException e) {
            return defaultPath;
        }
    }
}
