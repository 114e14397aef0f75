// Stand-in for android.graphics.BitmapFactory (Android platform class, not available on a
// desktop JVM): decodes image files through javax.imageio.
package android.graphics;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes image files into {@link Bitmap}s.
 */
public final class BitmapFactory {

    private BitmapFactory() {
    }

    /** Decoding options: bounds-only decoding and subsampling, as on Android. */
    public static class Options {
        /** When true, only outWidth and outHeight are filled in and no bitmap is returned. */
        public boolean inJustDecodeBounds;
        /** Keeps one pixel in inSampleSize along each axis; 1 or less keeps them all. */
        public int inSampleSize;
        public int outWidth;
        public int outHeight;
    }

    /**
     * Decodes the file at pathName; returns null when it cannot be read or when only the bounds
     * were asked for.
     */
    public static Bitmap decodeFile(String pathName, Options opts) {
        if (pathName == null) {
            return null;
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(pathName))) {
            if (in == null) {
                return null;
            }
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                if (opts != null) {
                    opts.outWidth = reader.getWidth(0);
                    opts.outHeight = reader.getHeight(0);
                    if (opts.inJustDecodeBounds) {
                        return null;
                    }
                }
                BufferedImage image = reader.read(0);
                int sample = opts == null ? 1 : opts.inSampleSize;
                if (sample > 1) {
                    int w = Math.max(1, image.getWidth() / sample);
                    int h = Math.max(1, image.getHeight() / sample);
                    BufferedImage reduced = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = reduced.createGraphics();
                    try {
                        g.drawImage(image, 0, 0, w, h, null);
                    } finally {
                        g.dispose();
                    }
                    image = reduced;
                }
                return new Bitmap(image);
            } finally {
                reader.dispose();
            }
        } catch (IOException ex) {
            return null;
        }
    }
}
