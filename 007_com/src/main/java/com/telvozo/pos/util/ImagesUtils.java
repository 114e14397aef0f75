package com.telvozo.pos.util;

import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

/**
 * The pictures of the catalogue. Each item's picture is a file of its images folder (under the
 * application folder, see FilerUtils), with resized copies beside it named with a size suffix
 * ("pizza_64px.png" for "pizza.png"). The screens ask for a size; the original is used when that
 * copy does not exist. Loaded pictures are kept per item id through soft references, which the
 * memory may take back.
 */
public class ImagesUtils {

    private final FilerUtils filerUtils = FilerUtils.getInstance();

    public Image getImageProduct(ProductInfoExt product, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(product.getID(), product.getImageProduct(), FilerUtils.IMAGES_PRODUCTS, refs, size, backgroundLoading);
    }

    public Image getImageProduct(ProductTicket product, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(product.getIdProduct(), product.getPath(), FilerUtils.IMAGES_PRODUCTS, refs, size, backgroundLoading);
    }

    public Image getImageCategory(CategoryInfo category, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(category.getID(), category.getPath(), FilerUtils.IMAGES_CATEGORIES, refs, size, backgroundLoading);
    }

    public Image getImageOption(SupplementItemInfo option, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(option.getiD(), option.getPath(), FilerUtils.IMAGES_SUPPLEMENTS, refs, size, backgroundLoading);
    }

    public Image getImageOption(OptionItemOrder option, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(option.getSupplement(), option.getPath(), FilerUtils.IMAGES_SUPPLEMENTS, refs, size, backgroundLoading);
    }

    public Image getImageIngredients(SupplementItemInfo ingredient, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(ingredient.getiD(), ingredient.getPath(), FilerUtils.IMAGES_INGREDIENTS, refs, size, backgroundLoading);
    }

    public Image getImageIngredients(ItemOrderInfo ingredient, HashMap<Integer, SoftReference> refs, String size, boolean backgroundLoading) {
        return getImage(ingredient.getSupplement(), ingredient.getPath(), FilerUtils.IMAGES_INGREDIENTS, refs, size, backgroundLoading);
    }

    /** The cached picture of the item, else the file of the size asked, else the original; null when none. */
    private Image getImage(int id, String path, String folder, HashMap<Integer, SoftReference> refs, String size,
            boolean backgroundLoading) {
        SoftReference reference = refs != null ? refs.get(id) : null;
        Image image = reference != null ? (Image) reference.get() : null;
        if (image != null || path == null || path.isEmpty()) {
            return image;
        }
        File file = null;
        if (size != null && !size.isEmpty()) {
            file = filerUtils.getFileFullPath(folder + File.separator + resizedName(path, size));
        }
        if (file == null || !file.exists()) {
            file = filerUtils.getFileFullPath(folder + File.separator + path);
        }
        if (!file.exists()) {
            return null;
        }
        image = new Image(file.toURI().toString(), backgroundLoading);
        if (refs != null) {
            refs.put(id, new SoftReference<>(image));
        }
        return image;
    }

    private static String resizedName(String path, String suffix) {
        String ext = FilenameUtils.getExtension(path);
        return FilenameUtils.removeExtension(path) + suffix + (ext.isEmpty() ? "" : "." + ext);
    }

    /**
     * Writes beside the picture its copy of the given width in pixels ("64" gives
     * "name_64px.ext"), with the height in proportion.
     */
    public void resizeImage(File file, String size) throws IOException {
        int width = Integer.parseInt(size.trim());
        BufferedImage source = read(file);
        int height = Math.max(1, (int) Math.round((double) source.getHeight() * width / source.getWidth()));
        BufferedImage target = new BufferedImage(width, height, imageType(file));
        Graphics2D g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        write(target, new File(file.getParentFile(), resizedName(file.getName(), "_" + width + "px")));
    }

    /**
     * Writes beside the picture its copy for Uber Eats, exactly width x height pixels: the picture
     * fitted in whole and centred on white, named "name_Uber.ext" with the accents of the name
     * removed.
     */
    public void resizeImageUber(File file, int width, int height) throws IOException {
        BufferedImage source = read(file);
        BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = target.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        double scale = Math.min((double) width / source.getWidth(), (double) height / source.getHeight());
        int w = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(source.getHeight() * scale));
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(source, (width - w) / 2, (height - h) / 2, w, h, null);
        g.dispose();
        String name = org.apache.commons.lang3.StringUtils.stripAccents(FilenameUtils.removeExtension(file.getName()));
        String ext = FilenameUtils.getExtension(file.getName());
        write(target, new File(file.getParentFile(), name + "_Uber" + (ext.isEmpty() ? "" : "." + ext)));
    }

    private static BufferedImage read(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IOException("Not a picture: " + file);
        }
        return image;
    }

    private static int imageType(File file) {
        String ext = FilenameUtils.getExtension(file.getName()).toLowerCase();
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("bmp") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
    }

    private static void write(BufferedImage image, File target) throws IOException {
        String format = FilenameUtils.getExtension(target.getName()).toLowerCase();
        if (format.isEmpty() || !ImageIO.write(image, format.equals("jpg") ? "jpeg" : format, target)) {
            ImageIO.write(image, "png", target);
        }
    }
}
