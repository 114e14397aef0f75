/*
 * Builds fixed-size transparent thumbnails for catalogue buttons. getThumbNail scales an image, or
 * the default image loaded once in the constructor, into the whole area. getThumbNailText keeps
 * two font lines at the bottom for word-wrapped text and scales the image into the space above.
 * Both use drawFitted, which keeps the proportions and centres the result; the builder holds only
 * its size and default image, so one instance serves any number of calls.
 */
package com.telvozo.pos.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Makes the thumbnails of the catalogue buttons: the image scaled to fit width x height, keeping
 * its proportions and centred on a transparent background. A missing image is replaced by the
 * default image given (a class path resource).
 */
public class ThumbNailBuilder {

    private final int width;
    private final int height;
    private final Image defaultImage;

    public ThumbNailBuilder(int width, int height, String defaultImageResource) {
        this.width = width;
        this.height = height;
        // Loaded once. A null name, a missing resource or a read error leaves it null, and a null
        // image then gives an empty transparent thumbnail.
        this.defaultImage = readResource(defaultImageResource);
    }

    private static Image readResource(String resource) {
        if (resource == null) {
            return null;
        }
        try (InputStream in = ThumbNailBuilder.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException ex) {
            return null;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The image fitted into the thumbnail size (the default image for null). */
    public Image getThumbNail(Image image) {
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Image source = image != null ? image : defaultImage;
        if (source != null) {
            Graphics2D g = thumb.createGraphics();
            drawFitted(g, source, 0, 0, width, height);
            g.dispose();
        }
        return thumb;
    }

    /**
     * The image fitted into the upper part of the thumbnail with the text written under it, on
     * as many lines as fit (the rest is cut).
     */
    public Image getThumbNailText(Image image, String text) {
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The font size follows the height but never drops below 9: a height of 80 gives 10, and a
        // height of 48 gives 9.
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(9, height / 8)));
        FontMetrics fm = g.getFontMetrics();
        int textHeight = fm.getHeight() * 2;
        Image source = image != null ? image : defaultImage;
        if (source != null) {
            // Math.max keeps the image area at least one pixel high when two font lines are as
            // tall as the whole thumbnail.
            drawFitted(g, source, 0, 0, width, Math.max(height - textHeight, 1));
        }
        if (text != null) {
            g.setColor(Color.BLACK);
            int y = height - textHeight + fm.getAscent();
            StringBuilder line = new StringBuilder();
            for (String word : text.split("\\s+")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word wider than the thumbnail stays alone on its own line instead of flushing
                // an empty line; drawCentred starts it at x 0 and the image edge cuts it.
                if (fm.stringWidth(candidate) > width && line.length() > 0) {
                    drawCentred(g, fm, line.toString(), y);
                    y += fm.getHeight();
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            // Only the last pending line is tested: it is drawn while its baseline is inside the
            // image. Lines flushed earlier below the bottom are cut by the image bounds.
            if (y <= height) {
                drawCentred(g, fm, line.toString(), y);
            }
        }
        g.dispose();
        return thumb;
    }

    private void drawCentred(Graphics2D g, FontMetrics fm, String text, int y) {
        g.drawString(text, Math.max((width - fm.stringWidth(text)) / 2, 0), y);
    }

    private static void drawFitted(Graphics2D g, Image image, int x, int y, int w, int h) {
        int iw = image.getWidth(null);
        int ih = image.getHeight(null);
        // Image.getWidth(null) and getHeight(null) return -1 while the size is not yet known, and
        // then nothing is drawn.
        if (iw <= 0 || ih <= 0) {
            return;
        }
        // The smaller ratio makes both sides fit: a 200x100 image in 64x64 gives a scale of 0.32,
        // so it is drawn 64x32 at a y offset of 16.
        double scale = Math.min((double) w / iw, (double) h / ih);
        int sw = Math.max((int) (iw * scale), 1);
        int sh = Math.max((int) (ih * scale), 1);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, x + (w - sw) / 2, y + (h - sh) / 2, sw, sh, null);
    }
}
