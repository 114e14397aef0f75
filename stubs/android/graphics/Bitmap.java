// Stand-in for android.graphics.Bitmap (Android platform class, not available on a desktop JVM):
// a decoded image, held as a java.awt.image.BufferedImage.
package android.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A decoded image.
 */
public final class Bitmap {

    private final BufferedImage image;

    Bitmap(BufferedImage image) {
        this.image = image;
    }

    /**
     * Scales the source to exactly dstWidth x dstHeight; filter asks for bilinear smoothing.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        int type = src.image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : src.image.getType();
        BufferedImage scaled = new BufferedImage(dstWidth, dstHeight, type);
        Graphics2D g = scaled.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, filter
                    ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
                    : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g.drawImage(src.image, 0, 0, dstWidth, dstHeight, null);
        } finally {
            g.dispose();
        }
        return new Bitmap(scaled);
    }
}
