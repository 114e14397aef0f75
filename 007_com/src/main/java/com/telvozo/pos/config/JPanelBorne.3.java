package com.telvozo.pos.config;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Swing settings panel for the kiosk: holds colour and image choices plus checkboxes and combos,
 * writes them to AppConfig in saveProperties and rebuilds the two photo galleries from lists
 * loaded through dlSales.
 */
public class JPanelBorne extends JPanel implements PanelConfig {

    private final DirtyManager dirty = new DirtyManager();
    protected DataLogicSales dlSales;

    private JFlowPanel jPanelPub;
    private List<PhotoDispaly> photosPub;
    private JFlowPanel jPanelHomeBorne;
    private List<PhotoDispaly> photosHomeBorne;
    private FilerUtils m_FilerUtils = null;

    private String logo_borne,
            colorBorne,
            color_lightBorne,
            video_borne,
            text_color_borne;

    private LinkedHashMap<String, Integer> mapPositions;
    private String
            bGColorItem,
            textColorItems,
            background_type,
            text_color_basket,
            color_type_order,
            header_borne,
            text_color_name_category,
            background_catalog,
            background_summary_order;
    private ProductInfoExt product_promo, product_chosen;
    private String
            background_summary_order_promo,
            text_color_price,
            background_valid_order,
            image_loyalty,
            textColorCategories,
            background_tags;

    private String colorSelectedCategory,
            bgColorPrice,
            bgColorTextSubCategories,
            bgColorImageSubCategories,
            textColorSubCategories,
            bgColorImageProduct,
            textColorTotalOrder,
            bgColorCodePromo,
            bgColorButtonValidation,
            bgColorTypePayment,
            image_cb,
            image_counter,
            bgColorButtonCancel,
            textColorButtonCancel,
            image_next,
            image_previous,
            background_selfcheckout;

    private JCheckBox bgImagesTypes, borne_lateral_bar,
            fondBlocPrice,
            hideButtonFooter,
            hide_background_cagnotte,
            hideCategories,
            hideMessageTypeOrder,
            hideProducts,
            hideSubCategories,
            hide_ingredients,
            hide_sub_product_ingredients,
            hide_tags_catalog,
            lock_borne,
            noBornePayment,
            only_take_away,
            paymentOnlyByCB,
            positionIngredients,
            print_description,
            remoteSync,
            showOnseatBorneWithCloseOverlay,
            showTags,
            show_description,
            tag1, tag2,
            hide_backround_products,
            promo_basket;
    private JComboBox<String> color_banner_promo;
    private JComboBox<String> color_fleche_products;
    private JComboBox<String> dimension_fixed;
    private JComboBox<String> listFontsCategories;
    private JComboBox<String> listFontsOptions;
    private JComboBox<String> listFontsProducts;
    private JComboBox<String> media_home;
    private JTextField minPriceOrder;
    private JTextField nameBorne;
    private JComboBox<String> positionPrice;
    private JTextField pricePromoBasket;
    private JComboBox<String> type_code_printed;
    private JScrollPane jScrollPhotoPub,
            jScrollPhotosBorne;
    private JComboBox<String> jTypeBorne;

    @Override
    public void saveProperties(AppConfig config) {
        // Every colour field is forced to "" before being written so setProperty never receives
        // null for these keys; a colour the user never picked is saved as an empty value.
        if (colorBorne == null) {
            colorBorne = "";
        }
        if (color_lightBorne == null) {
            color_lightBorne = "";
        }
        if (text_color_borne == null) {
            text_color_borne = "";
        }
        if (bGColorItem == null) {
            bGColorItem = "";
        }
        if (textColorItems == null) {
            textColorItems = "";
        }
        if (text_color_basket == null) {
            text_color_basket = "";
        }
        if (color_type_order == null) {
            color_type_order = "";
        }
        if (text_color_name_category == null) {
            text_color_name_category = "";
        }
        if (text_color_price == null) {
            text_color_price = "";
        }
        if (textColorCategories == null) {
            textColorCategories = "";
        }
        if (colorSelectedCategory == null) {
            colorSelectedCategory = "";
        }
        if (bgColorPrice == null) {
            bgColorPrice = "";
        }

        config.setProperty("color.borne", colorBorne);
        config.setProperty("color_light.borne", color_lightBorne);
        config.setProperty("fond.color.borne", text_color_borne);
        config.setProperty("text.color.basket", text_color_basket);
        config.setProperty("color.type.order", color_type_order);
        config.setProperty("text.color.name.category", text_color_name_category);
        config.setProperty("text.color.price", text_color_price);

        // The checkbox meaning is inverted: ticking noBornePayment stores "no" for payment.borne.
        if (noBornePayment.isSelected()) {
            config.setProperty("payment.borne", "no");
        } else {
            config.setProperty("payment.borne", "yes");
        }
        config.setProperty("type.borne", comboValue(jTypeBorne.getSelectedItem()));

        config.setProperty("type.media.home", comboValue(media_home.getSelectedItem()));
        config.setProperty("name.borne", nameBorne.getText());

        if (remoteSync.isSelected()) {
            config.setProperty("remote.sync", "yes");
        } else {
            config.setProperty("remote.sync", "no");
        }

        if (borne_lateral_bar.isSelected()) {
            config.setProperty("lateral.bar", "yes");
        } else {
            config.setProperty("lateral.bar", "no");
        }

        if (hideCategories.isSelected()) {
            config.setProperty("hide.name.categories", "yes");
        } else {
            config.setProperty("hide.name.categories", "no");
        }

        if (hideProducts.isSelected()) {
            config.setProperty("hide.name.products", "yes");
        } else {
            config.setProperty("hide.name.products", "no");
        }
        if (positionIngredients.isSelected()) {
            config.setProperty("first.ingredient", "yes");
        } else {
            config.setProperty("first.ingredient", "no");
        }

        // The panel is marked clean partway through the save, so everything written after this
        // point is still saved but a change made during the save would not mark it dirty.
        dirty.setDirty(false);
        if (logo_borne == null) {
            logo_borne = "";
        }
        config.setProperty("logo.borne", logo_borne);
        if (video_borne == null) {
            video_borne = "";
        }
        config.setProperty("video.borne", video_borne);
        String position = comboValue(positionPrice.getSelectedItem());
        // Stores the integer mapped to the selected position label, not the label. If the label is
        // missing from mapPositions (including "" when nothing is selected) the stored text is
        // "null".
        config.setProperty("position.price", String.valueOf(mapPositions.get(position)));
        if (fondBlocPrice.isSelected()) {
            config.setProperty("hide.bg.price", "yes");
        } else {
            config.setProperty("hide.bg.price", "no");
        }
        if (hideButtonFooter.isSelected()) {
            config.setProperty("hide.footer.home", "yes");
        } else {
            config.setProperty("hide.footer.home", "no");
        }
        config.setProperty("dimension.fixed", comboValue(dimension_fixed.getSelectedItem()));
        if (lock_borne.isSelected()) {
            config.setProperty("auto.close.borne", "yes");
        } else {
            config.setProperty("auto.close.borne", "no");
        }

        config.setProperty("printed.code", comboValue(type_code_printed.getSelectedItem()));
        config.setProperty("bg.color.items", bGColorItem);
        config.setProperty("text.color.items", textColorItems);
        // hide name sub Categories
        config.setProperty("hide.name.sub.categories", hideSubCategories.isSelected() ? "yes" : "no");
        config.setProperty("hide.tags.in.catolog", hide_tags_catalog.isSelected() ? "yes" : "no");
        if (background_type == null) {
            background_type = "";
        }
        config.setProperty("background.type.order.borne", background_type);
        // hide message zone text du bas
        config.setProperty("hide.message.type.order", hideMessageTypeOrder.isSelected() ? "yes" : "no");
        // header borne
        if (header_borne == null) {
            header_borne = "";
        }
        config.setProperty("image.header.borne", header_borne);
        config.setProperty("images.type.order.transparent", bgImagesTypes.isSelected() ? "yes" : "no");
        // gallerie font
        config.setProperty("font.family.categories", comboValue(listFontsCategories.getSelectedItem()));
        config.setProperty("font.family.products", comboValue(listFontsProducts.getSelectedItem()));
        config.setProperty("font.family.options", comboValue(listFontsOptions.getSelectedItem()));
        if (background_catalog == null) {
            background_catalog = "";
        }
        config.setProperty("catalog.background", background_catalog);
        if (background_summary_order == null) {
            background_summary_order = "";
        }
        config.setProperty("background.summary.order.borne", background_summary_order);

        // basket promo
        config.setProperty("promo.basket", promo_basket.isSelected() ? "yes" : "no");
        config.setProperty("min.price.order.promo.basket", minPriceOrder.getText());
        config.setProperty("price.promo.basket", pricePromoBasket.getText());

        if (product_chosen != null) {
            // Compares IDs with != rather than equals, so the promo update runs whenever the
            // chosen product differs from the current promo by that test; with no current promo it
            // always runs. Nothing is written when no product was chosen.
            if (product_promo == null || (product_promo.getID() != product_chosen.getID())) {
                try {
                    dlSales.updateProductPromo(product_chosen.getID());
                } catch (BasicException ex) {
                    // A failed promo update is only logged; the remaining properties are still
                    // written and the method returns normally.
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
        if (background_summary_order_promo == null) {
            background_summary_order_promo = "";
        }
        config.setProperty("background.summary.order.borne.promo", background_summary_order_promo);
        config.setProperty("hide.background.products", hide_backround_products.isSelected() ? "yes" : "no");
        config.setProperty("show.description", show_description.isSelected() ? "yes" : "no");
        config.setProperty("print.description", print_description.isSelected() ? "yes" : "no");
        config.setProperty("only.take.away.borne", only_take_away.isSelected() ? "yes" : "no");
        config.setProperty("borne.show.onseat.with.close.label", showOnseatBorneWithCloseOverlay.isSelected() ? "yes" : "no");
        config.setProperty("payment.only.by.cb", paymentOnlyByCB.isSelected() ? "yes" : "no");
        config.setProperty("hide.ingredients.borne", hide_ingredients.isSelected() ? "yes" : "no");
        config.setProperty("hide.sub.product.ingredients.borne", hide_sub_product_ingredients.isSelected() ? "yes" : "no");
        if (background_valid_order == null) {
            background_valid_order = "";
        }
        config.setProperty("background.valid.borne.order", background_valid_order);
        config.setProperty("color.fleche.products", comboValue(color_fleche_products.getSelectedItem()));
        // Unlike the colour fields, image_loyalty is passed as is with no null-to-"" step, and the
        // same holds for the four icon fields below.
        config.setProperty("image.loyalty", image_loyalty);
        config.setProperty("hide.background.cagnotte", hide_background_cagnotte.isSelected() ? "yes" : "no");
        config.setProperty("text.color.categories", textColorCategories);

        config.setProperty("tag.1", tag1.isSelected() ? "yes" : "no");
        config.setProperty("tag.2", tag2.isSelected() ? "yes" : "no");
        if (background_tags == null) {
            background_tags = "";
        }
        config.setProperty("background.tags.borne", background_tags);
        config.setProperty("show.tags.in.borne", showTags.isSelected() ? "yes" : "no");
        config.setProperty("color.selected.category", colorSelectedCategory);
        config.setProperty("bg.color.price", bgColorPrice);
        if (bgColorTextSubCategories == null) {
            bgColorTextSubCategories = "";
        }
        if (bgColorImageSubCategories == null) {
            bgColorImageSubCategories = "";
        }
        if (textColorSubCategories == null) {
            textColorSubCategories = "";
        }
        if (bgColorImageProduct == null) {
            bgColorImageProduct = "";
        }
        if (textColorTotalOrder == null) {
            textColorTotalOrder = "";
        }
        if (bgColorCodePromo == null) {
            bgColorCodePromo = "";
        }
        if (bgColorButtonValidation == null) {
            bgColorButtonValidation = "";
        }
        if (bgColorTypePayment == null) {
            bgColorTypePayment = "";
        }
        if (bgColorButtonCancel == null) {
            bgColorButtonCancel = "";
        }
        if (textColorButtonCancel == null) {
            textColorButtonCancel = "";
        }
        config.setProperty("bg.color.text.sub.categories", bgColorTextSubCategories);
        config.setProperty("bg.color.image.sub.categories", bgColorImageSubCategories);
        config.setProperty("text.color.sub.categories", textColorSubCategories);
        config.setProperty("bg.color.image.product", bgColorImageProduct);
        config.setProperty("text.color.total.order", textColorTotalOrder);
        config.setProperty("bg.color.code.promo", bgColorCodePromo);
        config.setProperty("bg.color.button.validation", bgColorButtonValidation);
        config.setProperty("bg.color.type.payment", bgColorTypePayment);
        config.setProperty("bg.color.button.cancel", bgColorButtonCancel);
        config.setProperty("text.color.button.cancel", textColorButtonCancel);
        config.setProperty("icon.cb", image_cb);
        config.setProperty("icon.counter", image_counter);
        config.setProperty("icon.next", image_next);
        config.setProperty("icon.previous", image_previous);
        if (background_selfcheckout == null) {
            background_selfcheckout = "";
        }
        config.setProperty("background.self.checkout", background_selfcheckout);
        config.setProperty("color.banner.promo", comboValue(color_banner_promo.getSelectedItem()));
    }

    
    // Better handle nullable combo values, return "" if not selected.
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }

    public void loadPhotoPub() throws IOException {
        // Clears the panel first because this method is called again after each delete; without it
        // the thumbnails and the add button would be appended twice.
        jPanelPub.removeAll();

        for (PhotoDispaly photo : photosPub) {
            JPanel panelPhoto = new JPanel();
            panelPhoto.setLayout(new FlowLayout());
            panelPhoto.setPreferredSize(new Dimension(100, 86));

            JPanel panelFoooter = new JPanel();
            panelFoooter.setLayout(new BorderLayout());
            panelFoooter.setPreferredSize(new Dimension(100, 22));

            JButton btnDelete = new JButton();
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/deletePhoto.png")));
            btnDelete.setPreferredSize(new Dimension(31, 31));
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    int dialogButton = JOptionPane.YES_NO_OPTION;
                    int dialogResult = JOptionPane.showConfirmDialog(new JFrame(), "vous voulez vraiment supprimer cet image ?", "Warning", dialogButton);
                    // 0 is JOptionPane.YES_OPTION; closing the dialog or choosing No leaves the
                    // photo untouched.
                    if (dialogResult == 0) {

                        try {
                            // Order matters: the database row is removed and the list reloaded
                            // before the panel is rebuilt, so loadPhotoPub iterates the fresh
                            // list. The button's photo is captured from the loop, so its path is
                            // still available for removing the resized file.
                            dlSales.deletePubPhoto(photo.getId());// delete image
                            photosPub = dlSales.getPubPhoto();
                            deleteResizedImage(photo.getPath(), "photosPub");
                            loadPhotoPub();// set the panel again

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }

                        // The success notice is shown even when the delete above threw, since the
                        // catch only logs.
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "image supprimé.", 1500, NPosition.CENTER);

                    }

                }
            });

            panelFoooter.add(btnDelete, BorderLayout.CENTER);

            try {
                JLabel labelImage = new JLabel();
                File imagePub = null;
                String resized_path = null;
                if (photo.getPath() != null && !photo.getPath().isEmpty()) {
                    // Builds the name of the 256px copy by putting the size before the extension,
                    // e.g. "promo.jpg" becomes "promo_256px.jpg". A path with no dot keeps its
                    // whole text as the name, and the extension is also the whole path, e.g.
                    // "promo" becomes "promo_256px.promo".
                    String name = photo.getPath().replaceFirst("[.][^.]+$", "");
                    String ext = photo.getPath().substring(photo.getPath().lastIndexOf(".") + 1);
                    resized_path = name + "_" + 256 + "px" + "." + ext;
                }

                if (resized_path != null) {
                    imagePub = m_FilerUtils.getFileFullPath("images/photosPub/" + resized_path);
                    System.out.println("Image utilise pour imagePub : SIZE_" + 256 + "px");
                }
                // The full-size path is used only when getFileFullPath returned null for the
                // resized name. If it returns a File that does not exist, the original is not
                // tried and the photo is skipped by the exists() check.
                if (imagePub == null && photo.getPath() != null) {
                    imagePub = m_FilerUtils.getFileFullPath("images/photosPub/" + photo.getPath());
                    System.out.println("Image utilise pour imagePub : Normalpx");
                }
                // A photo whose file is missing or cannot be decoded (ImageIO.read returns null)
                // is left out of the panel entirely, delete button included.
                if (imagePub != null && imagePub.exists()) {
                    labelImage.setHorizontalAlignment(SwingConstants.CENTER);
                    labelImage.setPreferredSize(new Dimension(100, 60));
                    Image img;
                    img = ImageIO.read(imagePub);
                    if (img != null) {
                        Image newImg = img.getScaledInstance(100, 60,
                                java.awt.Image.SCALE_SMOOTH);

                        ImageIcon newImc = new ImageIcon(newImg);
                        labelImage.setIcon(newImc);
                        panelPhoto.add(labelImage);
                        panelPhoto.add(panelFoooter);
                        jPanelPub.add(panelPhoto);
                    }

                }
            } catch (IOException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        // Ca contient un bouton pour ajouter une nouvelle image
        JPanel panelAddPhoto = new JPanel();
        panelAddPhoto.setLayout(new FlowLayout());
        panelAddPhoto.setPreferredSize(new Dimension(150, 86));

        JButton btn = new JButton();
        btn.setText("Choisir Image");
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setPreferredSize(new Dimension(140, 50));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addImagePub();
            }

        });
        panelAddPhoto.add(btn, BorderLayout.CENTER);

        jPanelPub.add(panelAddPhoto);
        jPanelPub.revalidate();
        jPanelPub.repaint();
        // Resetting the viewport view makes the scroll pane pick up the rebuilt panel and its new
        // size.
        jScrollPhotoPub.getViewport().setView(jPanelPub);
    }

    /**
     * Same layout as loadPhotoPub but for the home-screen photos under images/photosBorne. Here an
     * IOException from ImageIO.read is not caught per photo, so one unreadable file stops the
     * rebuild and propagates to the caller.
     */
    public void loadPhotoHomeBorne() throws IOException {
        jPanelHomeBorne.removeAll();

        for (PhotoDispaly photo : photosHomeBorne) {
            JPanel panelPhoto = new JPanel();
            panelPhoto.setLayout(new FlowLayout());
            panelPhoto.setPreferredSize(new Dimension(100, 86));

            JPanel panelFoooter = new JPanel();
            panelFoooter.setLayout(new BorderLayout());
            panelFoooter.setPreferredSize(new Dimension(100, 22));

            JButton btnDelete = new JButton();
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/deletePhoto.png")));
            btnDelete.setPreferredSize(new Dimension(31, 31));
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    int dialogButton = JOptionPane.YES_NO_OPTION;
                    int dialogResult = JOptionPane.showConfirmDialog(new JFrame(), "vous voulez vraiment supprimer cet image ?", "Warning", dialogButton);
                    if (dialogResult == 0) {

                        try {
                            // Called through an anonymous listener, so a failure in
                            // loadPhotoHomeBorne is caught here and only logged, leaving the panel
                            // as it was when the exception happened.
                            dlSales.deleteHomeBornePhoto(photo.getId());   // delete image
                            photosHomeBorne = dlSales.getHomeBornePhoto();
                            deleteResizedImage(photo.getPath(), "photosBorne");
                            loadPhotoHomeBorne();  // set the panel again
                        } catch (Exception ex) {

                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "image supprimé.", 1500, NPosition.CENTER);
                    }

                }
            });
            panelFoooter.add(btnDelete, BorderLayout.CENTER);

            JLabel labelImage = new JLabel();
            File imageHomeborne = null;
            String resized_path = null;
            if (photo.getPath() != null && !photo.getPath().isEmpty()) {
                // Same resized-name rule as above, e.g. "home.png" becomes "home_256px.png".
                String name = photo.getPath().replaceFirst("[.][^.]+$", "");
                String ext = photo.getPath().substring(photo.getPath().lastIndexOf(".") + 1);
                resized_path = name + "_" + 256 + "px" + "." + ext;
            }

            if (resized_path != null) {
                imageHomeborne = m_FilerUtils.getFileFullPath("images/photosBorne/" + resized_path);
                System.out.println("Image utilise pour photosBorne : SIZE_" + 256 + "px");
            }
            // Falls back to the original file only when no File object came back for the resized
            // name.
            if (imageHomeborne == null && photo.getPath() != null) {
                imageHomeborne = m_FilerUtils.getFileFullPath("images/photosBorne/" + photo.getPath());
                System.out.println("Image utilise pour photosBorne : Normalpx" + photo.getPath());
            }

            if (imageHomeborne != null && imageHomeborne.exists()) {

                labelImage.setHorizontalAlignment(SwingConstants.CENTER);
                labelImage.setPreferredSize(new Dimension(100, 60));
                System.out.println("++++++++++++ images photosBorne" + imageHomeborne.getAbsolutePath().toString());

                Image img = ImageIO.read(imageHomeborne);
                if (img != null) {
                    Image newImg = img.getScaledInstance(100, 60,
                            java.awt.Image.SCALE_SMOOTH);

                    ImageIcon newImc = new ImageIcon(newImg);
                    labelImage.setIcon(newImc);
                    panelPhoto.add(labelImage);
                    panelPhoto.add(panelFoooter);
                    jPanelHomeBorne.add(panelPhoto);

                }
            }

        }

        // Ca contient un bouton pour ajouter une nouvelle image
        JPanel panelAddPhoto = new JPanel();
        panelAddPhoto.setLayout(new FlowLayout());
        panelAddPhoto.setPreferredSize(new Dimension(150, 86));

        JButton btn = new JButton();
        btn.setText("Choisir Image");
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setPreferredSize(new Dimension(140, 50));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addImageHome();
            }
        });
        panelAddPhoto.add(btn, BorderLayout.CENTER);

        jPanelHomeBorne.add(panelAddPhoto);
        jPanelHomeBorne.revalidate();
        jPanelHomeBorne.repaint();
        jScrollPhotosBorne.getViewport().setView(jPanelHomeBorne);
    }

}
