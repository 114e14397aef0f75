package com.telvozo.pos.config;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.data.loader.LocalRes;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.commons.io.FileUtils;

public class JPanelBorne extends javax.swing.JPanel implements PanelConfig {

    protected DataLogicSales dlSales;

    private List<PhotoDispaly> photosPub;
    private List<PhotoDispaly> photosHomeBorne;
    private static File m_fCurrentDirectory = null;

    private FilerUtils m_FilerUtils = null;

    private String logo_borne;
    private String colorBorne;
    private String color_lightBorne;
    private String video_borne;
    private String text_color_borne;
    private String bGColorItem;
    private String textColorItems;
    private String background_type;
    private String text_color_basket;
    private String color_type_order;
    private String header_borne;
    private String text_color_name_category;
    private String background_catalog;
    private String background_summary_order;

    private List<ProductInfoExt> products;
    private ProductInfoExt product_promo;
    private String background_summary_order_promo;
    private String text_color_price;
    private String background_valid_order;
    private int MAX_SIZE_FILE = 2097152;
    private int MAX_SIZE_VIDEO = 31457280;

    private String image_loyalty;

    private ImagesUtils imageutils = new ImagesUtils();

    public static final List<String> listFinalSizes = new ArrayList<String>();

    private String textColorCategories;
    private String background_tags;
    private String image_cb;
    private String image_counter;
    private String image_next;
    private String image_previous;
    private String background_selfcheckout;

    private javax.swing.JButton btnVideo;
    private javax.swing.JButton jBGColorItems;
    private javax.swing.JButton jColor;
    private javax.swing.JButton jColorFond;
    private javax.swing.JButton jColorLight;
    private javax.swing.JLabel jLabelBackGroundCatalog;
    private javax.swing.JLabel jLabelBackGroundSummary;
    private javax.swing.JLabel jLabelBackGroundSummaryPromo;
    private javax.swing.JLabel jLabelBackGroundTags;
    private javax.swing.JLabel jLabelBackGroundType;
    private javax.swing.JLabel jLabelBackGroundValidOrder;
    private javax.swing.JLabel jLabelImage;
    private javax.swing.JLabel jLabelImageHeaderBorne;
    private javax.swing.JLabel jLabelImageLoyalty;
    private javax.swing.JPanel jPanelAddImage;
    private javax.swing.JPanel jPanelExistImage;
    private javax.swing.JPanel jPanelImage;
    private javax.swing.JButton jTextColorBasket;
    private javax.swing.JButton jTextColorItems;
    private javax.swing.JButton jTextColorNameCategory;
    private javax.swing.JButton jTextColorPrice;
    private javax.swing.JButton jTextColorTextCategory;
    private javax.swing.JButton jTextColorTypeOrder;
    private javax.swing.JComboBox<String> listFontsCategories;
    private javax.swing.JComboBox<String> listFontsOptions;
    private javax.swing.JComboBox<String> listFontsProducts;
    private javax.swing.JComboBox<ProductInfoExt> listProducts;

    private void btnUpdateIconPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        addImage("image_previous");
    }

    private void btnUpdateBackgroundSelfCheckoutActionPerformed(java.awt.event.ActionEvent evt) {
        addBackGroundSelfCheckout();
    }

    private void showOnseatBorneWithCloseOverlayActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void color_banner_promoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Shows the kiosk logo in the logo panel, or switches to the add-image panel when no logo file
     * can be found.
     */
    private void loadImage() throws IOException {

        // prefer the resized "_256px" variant of the logo, fall back to the original
        String resized_path = null;
        // A null logo_borne skips both lookups and leaves image null, so the add-image panel is
        // shown.
        if (logo_borne != null) {
            // Only the last extension is stripped, so "logo_borne.png" gives name "logo_borne" and
            // resized_path "logo_borne_256px.png".
            String name = logo_borne.replaceFirst("[.][^.]+$", "");
            // With no dot in the name, lastIndexOf returns -1 and ext becomes the whole name, so
            // the resized path gets a doubled name.
            String ext = logo_borne.substring(logo_borne.lastIndexOf(".") + 1);
            resized_path = name + "_256px" + "." + ext;
        }
        File image = null;
        if (resized_path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        // The original file name is tried only when getFileFullPath returned null for the resized
        // variant, not when that variant is missing on disk.
        if (image == null && logo_borne != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + logo_borne);
        }

        // A file that exists but that ImageIO cannot decode leaves the panel as it was, without
        // falling back to the add panel.
        if (image != null && image.exists()) {

            Image img = ImageIO.read(image);
            if (img != null) {
                // The logo preview is scaled to a fixed 400x110, whatever the source aspect ratio.
                Image newImg = img.getScaledInstance(400, 110, java.awt.Image.SCALE_SMOOTH);
                ImageIcon newImc = new ImageIcon(newImg);
                jLabelImage.setIcon(newImc);
                // The panel is emptied before the chosen child is added, so only one of the two
                // child panels is ever mounted at a time.
                jPanelImage.removeAll();
                jPanelImage.add(jPanelExistImage, java.awt.BorderLayout.CENTER);
                jPanelAddImage.setVisible(false);
                jPanelExistImage.setVisible(true);
                // revalidate and repaint are needed after removeAll and add, or Swing keeps the
                // old layout on screen.
                jPanelImage.revalidate();
                jPanelImage.repaint();
            }

        } else {
            loadPanelAdd();
        }
    }

    /**
     * Mounts the add-image panel in place of the existing-image preview.
     */
    private void loadPanelAdd() {
        jPanelImage.removeAll();
        jPanelImage.add(jPanelAddImage, java.awt.BorderLayout.CENTER);
        jPanelAddImage.setVisible(true);
        jPanelExistImage.setVisible(false);
        jPanelImage.revalidate();
        jPanelImage.repaint();
    }

    /**
     * Copies a user-chosen image into user.home/images/logos as "<name_image>.<ext>", makes a 256
     * variant and refreshes the matching preview. name_image must be one of the switch cases for a
     * field and a preview to be updated; any other value only copies the file.
     */
    private void addImage(String name_image) {
        // The JavaFX FileChooser has to run on the FX application thread, so the whole dialog and
        // copy work is posted with Platform.runLater and this method returns at once.
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp");
            fc.getExtensionFilters().add(extFilter);

            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            // m_fCurrentDirectory is static, so the last folder picked is shared by every instance
            // of this panel and all chooser methods here.
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);
            if (file != null) {

                // MAX_SIZE_FILE is 2097152 bytes, that is 2 x 1024 x 1024, so a file of exactly 2
                // MiB is still accepted.
                if (file.length() <= MAX_SIZE_FILE) {
                    try {
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        // The extension is kept as typed, so "Logo.JPG" is stored as
                        // "<name_image>.JPG".
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            System.out.println("+++++++++++ path : " + path);
                            System.out.println("++++++++ name_image : " + name_image);
                            // Files are written under the user's home directory here, while the
                            // previews are read back through m_FilerUtils.getFileFullPath.
                            File directory
                                    = new File(
                                            new File(System.getProperty("user.home")),
                                            "images/logos"
                                    );
                            // forceMkdir creates any missing parent folders and throws if the path
                            // exists as a plain file.
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            // Every upload for the same slot reuses one file name, so a new pick
                            // overwrites the previous file with the same extension. A pick with
                            // another extension leaves the old file beside it.
                            File dest = new File(url + "/" + name_image + "." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            // copyFile replaces the destination contents, so the earlier
                            // createNewFile only guarantees that the file exists.
                            FileUtils.copyFile(new File(path), dest);
                            // The folder is remembered only after a successful copy.
                            m_fCurrentDirectory = file.getParentFile();
                            // Each case stores the file name in its field first, because the
                            // resize call and the load method both build paths from that field.
                            switch (name_image) {
                                case "logo_borne":
                                    logo_borne = "logo_borne." + ext;
                                    // The "256" variant is created before the preview loads, so
                                    // loadImage can find the "_256px" file that it prefers.
                                    imageutils.resizeImage(new File(url + "/" + logo_borne), "256");
                                    loadImage();
                                    break;
                                case "header_borne":
                                    header_borne = "header_borne." + ext;
                                    imageutils.resizeImage(new File(url + "/" + header_borne), "256");
                                    loadHeaderBorne();
                                    break;
                                case "background_type":
                                    background_type = "background_type." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_type), "256");
                                    loadBackGroundType();
                                    break;
                                case "background_catalog":
                                    background_catalog = "background_catalog." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_catalog), "256");
                                    loadBackGroundCatalog();
                                    break;
                                case "background_summary_order":
                                    background_summary_order = "background_summary_order." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_summary_order), "256");
                                    loadBackGroundSummaryOrder();
                                    break;
                                case "background_summary_order_promo":
                                    background_summary_order_promo = "background_summary_order_promo." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_summary_order_promo), "256");
                                    loadBackGroundSummaryOrderPromo();
                                    break;
                                case "background_valid_order":
                                    background_valid_order = "background_valid_order." + ext;
                                    imageutils.resizeImage(new File(url + "/" + background_valid_order), "256");
                                    loadBackGroundValidOrder();
                                    break;
                                case "image_loyalty":
                                    image_loyalty = "image_loyalty." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_loyalty), "256");
                                    loadImageLoyalty();
                                    break;
                                case "background_tags":
                                    background_tags = "background_tags." + ext;
                                    imageutils
                                            .resizeImage(new File(url + "/" + background_tags), "256");
                                    loadBackGroundTags();
                                    break;
                                case "image_cb":
                                    image_cb = "image_cb." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_cb), "256");
                                    loadImageCB();
                                    break;
                                case "image_counter":
                                    image_counter = "image_counter." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_counter), "256");
                                    loadImageCounter();
                                    break;
                                case "image_next":
                                    image_next = "image_next." + ext;
                                    imageutils.resizeImage(new File(url + "/" + image_next), "256");
                                    loadImageNext();
                                    break;
                                case "image_previous":
                                    image_previous = "image_previous." + ext;
                                    System.out.println("image_previous 0 : " + image_previous);
                                    imageutils.resizeImage(new File(url + "/" + image_previous), "256");
                                    loadImagePrevious();
                                    break;
                                case "background_selfcheckout":
                                    background_selfcheckout = "background_selfcheckout." + ext;
                                    imageutils.resizeImage(
                                            new File(url + "/" + background_selfcheckout), "256");
                                    loadBackGroundSelfCheckout();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (IOException iOException) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Copies a chosen MP4 into user.home/images/logos as "video.<ext>" and records that name in
     * video_borne.
     */
    private void addVideo() {
        // Runs on the FX thread for the same reason as addImage.
        Platform.runLater(() -> {

            FileChooser fc = new FileChooser();
            javafx.stage.FileChooser.ExtensionFilter extFilter = new javafx.stage.FileChooser.ExtensionFilter("Video", "*.mp4");
            fc.getExtensionFilters().add(extFilter);
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {

                // MAX_SIZE_VIDEO is 31457280 bytes, that is 30 x 1024 x 1024.
                if (file.length() <= MAX_SIZE_VIDEO) {

                    try {
                        PhotoDispaly newPhoto = new PhotoDispaly();
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            // A single fixed file name means every new video replaces the previous
                            // one.
                            File dest = new File(url + "/video." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            m_fCurrentDirectory = file.getParentFile();
                            video_borne = "video." + ext;
                            // The button label changes only after a successful copy, so it also
                            // shows that a video is set.
                            btnVideo.setText("Modifier Video");
                        }
                    } catch (Exception exception) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 2MO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Each change* method paints its button with the stored colour. A null or empty value falls
     * back to a default of light grey 240,240,240 or black, depending on the setting.
     */
    private void changeColorBorne() {
        if (colorBorne != null && !colorBorne.isEmpty()) {
            jColor.setBackground(ColorUtils.getColorByString(colorBorne));
        } else {
            jColor.setBackground(new java.awt.Color(240, 240, 240));
        }
    }

    private void changeColorLightBorne() {
        if (color_lightBorne != null && !color_lightBorne.isEmpty()) {
            jColorLight.setBackground(ColorUtils.getColorByString(color_lightBorne));
        } else {
            jColorLight.setBackground(new java.awt.Color(240, 240, 240));
        }
    }

    @Override
    public void activate() {
    }

    private void changeFondCOlor() {
        if (text_color_borne != null && !text_color_borne.isEmpty()) {
            jColorFond.setBackground(ColorUtils.getColorByString(text_color_borne));
        } else {
            jColorFond.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    private void changeBGColorItem() {
        if (bGColorItem != null && !bGColorItem.isEmpty()) {
            jBGColorItems.setBackground(ColorUtils.getColorByString(bGColorItem));
        } else {
            jBGColorItems.setBackground(new java.awt.Color(240, 240, 240));

        }
    }

    private void changeTextColorItem() {
        if (textColorItems != null && !textColorItems.isEmpty()) {
            jTextColorItems.setBackground(ColorUtils.getColorByString(textColorItems));
        } else {
            jTextColorItems.setBackground(new java.awt.Color(240, 240, 240));
        }
    }

    private void loadBackGroundType() throws IOException {
        loadImage(jLabelBackGroundType, background_type);
    }

    /**
     * Loads a 200x70 preview into the given label, preferring the "_256px" variant. The lookup
     * order matches the logo loader above.
     */
    private void loadImage(JLabel labelImage, String path) throws IOException {
        String resized_path = null;
        if (path != null) {
            String name = path.replaceFirst("[.][^.]+$", "");
            String ext = path.substring(path.lastIndexOf(".") + 1);
            resized_path = name + "_256px" + "." + ext;
        }
        File image = null;
        if (resized_path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        if (image == null && path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }
        // When no file is found the label keeps its previous icon; it is not cleared.
        if (image != null && image.exists()) {
            System.out.println("Image cest :" + image.getAbsolutePath());
            Image img = ImageIO.read(image);
            if (img != null) {
                Image newImg = img.getScaledInstance(200, 70, java.awt.Image.SCALE_SMOOTH);
                ImageIcon newImc = new ImageIcon(newImg);
                labelImage.setIcon(newImc);
            }
        }
    }

    private void addBackGroundType() {
        addImage("background_type");
    }

    private void changeTextColorBasket() {
        if (text_color_basket != null && !text_color_basket.isEmpty()) {
            jTextColorBasket.setBackground(ColorUtils.getColorByString(text_color_basket));
        } else {
            jTextColorBasket.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    private void changeColorTypeOrder() {
        if (color_type_order != null && !color_type_order.isEmpty()) {
            jTextColorTypeOrder.setBackground(ColorUtils.getColorByString(color_type_order));
        } else {
            jTextColorTypeOrder.setBackground(new java.awt.Color(0, 0, 0));

        }

    }

    private void loadHeaderBorne() throws IOException {
        loadImage(jLabelImageHeaderBorne, header_borne);
    }

    private void changeColorNameCategory() {
        if (text_color_name_category != null && !text_color_name_category.isEmpty()) {
            jTextColorNameCategory.setBackground(ColorUtils.getColorByString(text_color_name_category));
        } else {
            jTextColorNameCategory.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    /**
     * Fills the three font combos with the same JavaFX family list. Existing items are not removed
     * first, so calling this twice duplicates every entry.
     */
    private void loadFonts() {

        // Font.getFamilies needs the JavaFX toolkit to be initialised before this is called.
        List<String> fonts = javafx.scene.text.Font.getFamilies();

        for (String font : fonts) {
            listFontsCategories.addItem(font);
            listFontsProducts.addItem(font);
            listFontsOptions.addItem(font);
        }

    }

    private void loadBackGroundCatalog() throws IOException {
        loadImage(jLabelBackGroundCatalog, background_catalog);
    }

    private void addBackGroundCatalog() {
        addImage("background_catalog");
    }

    private void addBackGroundSummaryOrder() {
        addImage("background_summary_order");
    }

    private void loadBackGroundSummaryOrder() throws IOException {
        loadImage(jLabelBackGroundSummary, background_summary_order);
    }

    /**
     * Rebuilds the product combo and selects the product stored as the basket promo, or nothing if
     * no match is found.
     */
    private void loadProducts() throws BasicException {
        // The combo is cleared first so repeated loads don't duplicate entries.
        listProducts.removeAllItems();
        for (ProductInfoExt product : products) {
            listProducts.addItem(product);
        }

        product_promo = dlSales.getProductPromoBasket();
        int foundProduct = -1;
        if (product_promo != null && products != null) {
            for (ProductInfoExt product : products) {
                // IDs are compared with ==, which for object IDs compares references rather than
                // content.
                if (product_promo.getID() == product.getID()) {
                    // The loop does not break, so if several products match, the last one stays
                    // selected.
                    foundProduct = 1;
                    listProducts.setSelectedItem(product);
                }
            }
        }
        // An explicit null selection avoids keeping the first item that JComboBox auto-selects
        // after addItem.
        if (foundProduct == -1) {
            listProducts.setSelectedItem(null);
        }
    }

    private void addBackGroundSummaryOrderPromo() {
        addImage("background_summary_order_promo");
    }

    private void loadBackGroundSummaryOrderPromo() throws IOException {
        loadImage(jLabelBackGroundSummaryPromo, background_summary_order_promo);
    }

    /**
     * Adds an advertising photo. It is saved as "image<N>.<ext>" in images/photosPub, where N is
     * the current list size, registered through dlSales and then the list is reloaded.
     */
    private void addImagePub() {
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp");
            fc.getExtensionFilters().add(extFilter);

            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {

                if (file.length() <= MAX_SIZE_FILE) {

                    try {
                        PhotoDispaly newPhoto = new PhotoDispaly();
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            // Unlike addImage, this folder is resolved through m_FilerUtils and
                            // not from user.home.
                            File directory = m_FilerUtils.getFileFullPath("images/photosPub");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            // With three photos already in the list, the new file is "image3.png".
                            // The index comes from photosPub.size(), so photosPub must be loaded
                            // before this runs.
                            File dest = new File(url + "/image" + photosPub.size() + "." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            m_fCurrentDirectory = file.getParentFile();
                            newPhoto.setPath("image" + photosPub.size() + "." + ext);

                            // The record is added before resizing, and the list is reread from
                            // dlSales afterwards, so the next upload counts the stored rows.
                            dlSales.addPubPhoto(newPhoto);
                            imageutils.resizeImage(new File(url + "/" + newPhoto.getPath()), "256");
                            photosPub = dlSales.getPubPhoto();

                            loadPhotoPub();
                        }
                    } catch (Exception exception) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    /**
     * Same flow as addImagePub for the kiosk home photos, in images/photosBorne, but it also
     * stamps last_update with the current time.
     */
    private void addImageHome() {
        Platform.runLater(() -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"), "*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp");
            fc.getExtensionFilters().add(extFilter);

            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);
            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {

                if (file.length() <= MAX_SIZE_FILE) {

                    try {
                        PhotoDispaly newPhoto = new PhotoDispaly();
                        String path = file.getAbsolutePath().toString();
                        String name = file.getName();
                        String ext = name.substring(name.lastIndexOf(".") + 1);
                        if (path != null) {
                            File directory = m_FilerUtils.getFileFullPath("images/photosBorne");
                            FileUtils.forceMkdir(directory);
                            String url = directory.getPath();
                            // The index comes from photosHomeBorne.size(), for example
                            // "image0.jpg" for the first photo.
                            File dest = new File(url + "/image" + photosHomeBorne.size() + "." + ext);
                            if (!dest.exists()) {
                                dest.createNewFile();
                            }
                            FileUtils.copyFile(new File(path), dest);
                            m_fCurrentDirectory = file.getParentFile();
                            newPhoto.setPath("image" + photosHomeBorne.size() + "." + ext);
                            newPhoto.setLast_update(new Date());
                            dlSales.addHomeBornePhoto(newPhoto);
                            imageutils.resizeImage(new File(url + "/" + newPhoto.getPath()), "256");
                            photosHomeBorne = dlSales.getHomeBornePhoto();

                            loadPhotoHomeBorne();
                        }
                    } catch (Exception exception) {
                    }
                } else {

                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);

                }
            }
        });
    }

    private void changeTextColorPrice() {
        if (text_color_price != null && !text_color_price.isEmpty()) {
            jTextColorPrice.setBackground(ColorUtils.getColorByString(text_color_price));
        } else {
            jTextColorPrice.setBackground(new java.awt.Color(0, 0, 0));

        }
    }

    private void addBackGroundValidOrder() {
        addImage("background_valid_order");
    }

    private void loadBackGroundValidOrder() throws IOException {
        loadImage(jLabelBackGroundValidOrder, background_valid_order);
    }

    private void loadImageLoyalty() throws IOException {
        loadImage(jLabelImageLoyalty, image_loyalty);
    }

    private void addImageLoyalty() {

        addImage("image_loyalty");
    }

    /**
     * Deletes every size variant of an image by inserting each suffix from listFinalSizes before
     * the extension. For example, with the suffix "_256px", "a.png" in "logos" gives
     * images/logos/a_256px.png.
     */
    private void deleteResizedImage(String path, String directory) {
        String name = path.replaceFirst("[.][^.]+$", "");
        String ext = path.substring(path.lastIndexOf(".") + 1);

        // Only variants that exist are deleted. An empty listFinalSizes deletes nothing, and the
        // original file itself is never removed here.
        listFinalSizes.stream().map((textsize) -> m_FilerUtils.getFileFullPath("images/" + directory + "/" + name + textsize + "." + ext)).filter((image) -> (image.exists())).forEachOrdered((image) -> {
            image.delete();
        });
    }

    private void changeColorTextCategory() {
        if (textColorCategories != null && !textColorCategories.isEmpty()) {
            jTextColorTextCategory.setBackground(ColorUtils.getColorByString(textColorCategories));
        } else {
            jTextColorTextCategory.setBackground(new java.awt.Color(0, 0, 0));

        }

    }

    private void addBackGroundTags() {
        addImage("background_tags");
    }

    private void loadBackGroundTags() throws IOException {
        loadImage(jLabelBackGroundTags, background_tags);
    }

    /**
     * type_moment is passed straight through as the slot name, so it only updates a field and a
     * preview when it matches one of the cases in addImage.
     */
    private void addBackgroundMoment(String type_moment) {
        addImage(type_moment);
    }

}
