package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Configuration panel for the kiosk ("borne") settings.
 */
public class JPanelBorne extends javax.swing.JPanel implements PanelConfig {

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
    private String background_summary_order_promo;
    private String text_color_price;
    private String background_valid_order;
    private String image_loyalty;
    private String textColorCategories;
    private String background_tags;
    private String colorSelectedCategory;
    private String bgColorPrice;
    private String bgColorTextSubCategories;
    private String bgColorImageSubCategories;
    private String textColorSubCategories;
    private String bgColorImageProduct;
    private String textColorTotalOrder;
    private String bgColorCodePromo;
    private String bgColorButtonValidation;
    private String bgColorTypePayment;
    private String image_cb;
    private String image_counter;
    private String bgColorButtonCancel;
    private String textColorButtonCancel;
    private String image_next;
    private String image_previous;
    private String background_selfcheckout;
    private JCheckBox bgImagesTypes;
    private JCheckBox borne_lateral_bar;
    private JButton btnVideo;
    private JComboBox<String> color_banner_promo;
    private JComboBox<String> color_fleche_products;
    private JComboBox<String> dimension_fixed;
    private JCheckBox fondBlocPrice;
    private JCheckBox hideButtonFooter;
    private JCheckBox hideCategories;
    private JCheckBox hideMessageTypeOrder;
    private JCheckBox hideProducts;
    private JCheckBox hideSubCategories;
    private JCheckBox hide_background_cagnotte;
    private JCheckBox hide_backround_products;
    private JCheckBox hide_ingredients;
    private JCheckBox hide_sub_product_ingredients;
    private JCheckBox hide_tags_catalog;
    private JPanel jPanelInfoPromoBasket1;
    private JPanel jPanelInfoPromoBasket2;
    private JComboBox<String> jTypeBorne;
    private JComboBox<String> listFontsCategories;
    private JComboBox<String> listFontsOptions;
    private JComboBox<String> listFontsProducts;
    private JCheckBox lock_borne;
    private JComboBox<String> media_home;
    private JTextField minPriceOrder;
    private JTextField nameBorne;
    private JCheckBox noBornePayment;
    private JCheckBox only_take_away;
    private JCheckBox paymentOnlyByCB;
    private JCheckBox positionIngredients;
    private JComboBox<String> positionPrice;
    private JTextField pricePromoBasket;
    private JCheckBox print_description;
    private JCheckBox promo_basket;
    private JCheckBox remoteSync;
    private JCheckBox showOnseatBorneWithCloseOverlay;
    private JCheckBox showTags;
    private JCheckBox show_description;
    private JCheckBox tag1;
    private JCheckBox tag2;
    private JComboBox<String> type_code_printed;

    /**
     * Copies the stored kiosk settings into the panel's fields and widgets. Any setting that is
     * absent gets the default chosen below. The order of steps matters: several defaults are taken
     * from values read earlier in the method.
     */
    @Override
    public void loadProperties(AppConfig config) {

        nameBorne.setText(config.getProperty("name.borne"));

        colorBorne = config.getProperty("color.borne");
        color_lightBorne = config.getProperty("color_light.borne");

        text_color_borne = config.getProperty("fond.color.borne");

        bGColorItem = config.getProperty("bg.color.items");
        textColorItems = config.getProperty("text.color.items");

        text_color_basket = config.getProperty("text.color.basket");

        color_type_order = config.getProperty("color.type.order");
        text_color_name_category = config.getProperty("text.color.name.category");
        text_color_price = config.getProperty("text.color.price");
        // This must run after textColorItems is read. When "text.color.categories" is unset, the
        // categories take the items' text color, and that color may itself be null.
        textColorCategories = config.getStringPropertyWithDefaultValue("text.color.categories",
                textColorItems);

        // These refresh calls must come after the fields above are assigned, because each one
        // reads the field it matches.
        changeColorBorne();
        changeColorLightBorne();
        changeBGColorItem();
        changeTextColorItem();
        changeFondCOlor();
        changeTextColorBasket();
        changeColorTypeOrder();
        changeColorNameCategory();
        changeTextColorPrice();
        changeColorTextCategory();

        // Only the exact lowercase value "no" ticks the box. "No", "false", an empty value or a
        // missing key all leave payment enabled.
        if (config.getProperty("payment.borne") != null && "no".equals(config.getProperty("payment.borne"))) {
            noBornePayment.setSelected(true);

        } else {
            noBornePayment.setSelected(false);
        }

        hideCategories.setSelected(config.getBooleanProperty("hide.name.categories"));
        hideSubCategories.setSelected(config.getBooleanProperty("hide.name.sub.categories"));
        // Unlike its neighbours, this lookup passes an explicit false default. The key spelling
        // "catolog" is what is stored, so the key string must stay as it is.
        hide_tags_catalog.setSelected(config.getBooleanProperty("hide.tags.in.catolog",false));
        hideProducts.setSelected(config.getBooleanProperty("hide.name.products"));
        positionIngredients.setSelected(config.getBooleanProperty("first.ingredient"));
        remoteSync.setSelected(config.getBooleanProperty("remote.sync"));

        // A null or empty value selects "vertical". A stored value that is not among the combo's
        // items leaves the selection unchanged.
        if (config.getProperty("type.borne") != null && !config.getProperty("type.borne").isEmpty()) {
            jTypeBorne.setSelectedItem(config.getProperty("type.borne"));
        } else {
            jTypeBorne.setSelectedItem("vertical");
        }
        borne_lateral_bar.setSelected(config.getBooleanProperty("lateral.bar"));

        // The stored value is read with its first letter upper-cased to match the combo's items.
        // For example, "video" becomes "Video". Any other letters keep their case.
        if (config.getProperty("type.media.home") != null && !config.getProperty("type.media.home").isEmpty()) {
            String type_media_home = config.getProperty("type.media.home");

            // This is safe on a one-character value, because substring(1) then returns "". An
            // empty value never reaches this point because of the isEmpty check.
            String type_media_home_updated = type_media_home.substring(0, 1).toUpperCase()
                    + type_media_home.substring(1);
            
            media_home.setSelectedItem(type_media_home_updated);
        } else {
            media_home.setSelectedItem("Image");
        }

        video_borne = config.getProperty("video.borne");

        logo_borne = config.getProperty("logo.borne");

        // With no logo configured, the empty "add" panel is shown in place of an image. If loading
        // the logo fails, the exception is only logged and the rest of the settings still load.
        if (logo_borne == null || logo_borne.isEmpty()) {
            loadPanelAdd();
        }else{
            try {
                loadImage();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }
        // Only a null value shows the "add" label. An empty string counts as an existing video and
        // shows "Modifier Video".
        if (video_borne == null) {

            btnVideo.setText("Ajouter Video");

        } else {
            btnVideo.setText("Modifier Video");

        }

        // This debug line goes to standard output, not to LogToFile.
        System.out.println("Value of key " + config.getProperty("position.price"));

        // The stored value is used as an index, not as an item. A non-numeric value throws
        // NumberFormatException, which nothing here catches, so the rest of the load is skipped.
        // An index outside the combo's range makes setSelectedIndex throw
        // IllegalArgumentException.
        if (config.getProperty("position.price") != null && !config.getProperty("position.price").isEmpty()) {

            positionPrice.setSelectedIndex(Integer.parseInt(config.getProperty("position.price")));

        } else {
            // With no stored index, the item "Droit" is chosen by its name.
            positionPrice.setSelectedItem("Droit");
        }

        fondBlocPrice.setSelected(config.getBooleanProperty("hide.bg.price"));

        hideButtonFooter.setSelected(config.getBooleanProperty("hide.footer.home"));

        if (config.getProperty("dimension.fixed") == null || config.getProperty("dimension.fixed").isEmpty()) {
            dimension_fixed.setSelectedItem("largeur");
        } else {
            dimension_fixed.setSelectedItem(config.getProperty("dimension.fixed"));
        }

        // This uses a different lookup from getBooleanProperty, so its default when the key is
        // missing can differ.
        lock_borne.setSelected(config.getBooleanAndDefaultProperty("auto.close.borne"));

        type_code_printed.setSelectedItem(config.getStringPropertyWithDefaultValue("printed.code", 
            "QRCode"));

        // Each optional image below follows the same pattern. It is loaded only when its path is
        // non-empty. A failure is logged and the load carries on, so one bad image cannot stop the
        // remaining settings.
        background_type = config.getProperty("background.type.order.borne");

        if (background_type != null && !background_type.isEmpty()) {
            try {
                loadBackGroundType();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        hideMessageTypeOrder.setSelected(config.getBooleanProperty("hide.message.type.order"));

        header_borne = config.getProperty("image.header.borne");

        if (header_borne != null && !header_borne.isEmpty()) {
            try {
                loadHeaderBorne();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        bgImagesTypes.setSelected(config.getBooleanProperty("images.type.order.transparent"));

        // The three font combos are set from AppLocal constants, not from this config object.
        listFontsCategories.setSelectedItem(com.telvozo.pos.forms.AppLocal.FONT_FAMILY_CATEGORIES);
        listFontsProducts.setSelectedItem(com.telvozo.pos.forms.AppLocal.FONT_FAMILY_PRODUCTS);
        listFontsOptions.setSelectedItem(com.telvozo.pos.forms.AppLocal.FONT_FAMILY_OPTIONS);

        background_catalog = config.getProperty("catalog.background");
        if (background_catalog != null && !background_catalog.isEmpty()) {
            try {
                loadBackGroundCatalog();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        background_summary_order = config.getProperty("background.summary.order.borne");
        if (background_summary_order != null && !background_summary_order.isEmpty()) {
            try {
                loadBackGroundSummaryOrder();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        promo_basket.setSelected(config.getBooleanProperty("promo.basket"));
        // These defaults are text, not numbers: a minimum order of "20" and a promo price of "1".
        // Nothing here checks that they are numeric.
        minPriceOrder.setText(config.getStringPropertyWithDefaultValue("min.price.order.promo.basket", "20"));
        pricePromoBasket.setText(config.getStringPropertyWithDefaultValue("price.promo.basket", "1"));

        // The promo detail panels must be shown or hidden from the checkbox state after it is set.
        // Otherwise they would not match the loaded flag.
        jPanelInfoPromoBasket1.setVisible(promo_basket.isSelected());
        jPanelInfoPromoBasket2.setVisible(promo_basket.isSelected());

        background_summary_order_promo = config.getProperty("background.summary.order.borne.promo");
        if (background_summary_order_promo != null && !background_summary_order_promo.isEmpty()) {
            try {
                loadBackGroundSummaryOrderPromo();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        hide_backround_products.setSelected(config.getBooleanProperty("hide.background.products"));
        show_description.setSelected(config.getBooleanProperty("show.description"));
        print_description.setSelected(config.getBooleanProperty("print.description"));
        only_take_away.setSelected(config.getBooleanProperty("only.take.away.borne"));
        showOnseatBorneWithCloseOverlay.setSelected(config.getBooleanProperty("borne.show.onseat.with.close.label"));
        paymentOnlyByCB.setSelected(config.getBooleanProperty("payment.only.by.cb"));
        hide_ingredients.setSelected(config.getBooleanProperty("hide.ingredients.borne"));
        hide_sub_product_ingredients.setSelected(config.getBooleanProperty("hide.sub.product.ingredients.borne"));

        background_valid_order = config.getProperty("background.valid.borne.order");
        if (background_valid_order != null && !background_valid_order.isEmpty()) {
            try {
                loadBackGroundValidOrder();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        color_fleche_products.setSelectedItem(config.getStringPropertyWithDefaultValue("color.fleche.products",
                "Noir"));

        image_loyalty = config.getProperty("image.loyalty");
        if (image_loyalty != null && !image_loyalty.isEmpty()) {
            try {
                loadImageLoyalty();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        hide_background_cagnotte.setSelected(config.getBooleanProperty("hide.background.cagnotte"));

        tag1.setSelected(config.getBooleanProperty("tag.1"));
        tag2.setSelected(config.getBooleanProperty("tag.2"));

        background_tags = config.getProperty("background.tags.borne");

        if (background_tags != null && !background_tags.isEmpty()) {
            try {
                loadBackGroundTags();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }
        showTags.setSelected(config.getBooleanProperty("show.tags.in.borne"));

        // Both defaults fall back to colorBorne, so this must come after colorBorne is read. With
        // neither key present, both values stay null.
        colorSelectedCategory = config.getStringPropertyWithDefaultValue("color.selected.category", colorBorne);
        changeColorSelectedCategory();

        bgColorPrice = config.getStringPropertyWithDefaultValue("bg.color.price", colorBorne);
        changeBgColorPrice();

        // Color values are strings of three comma-separated components, as in "255, 255, 255".
        bgColorImageProduct = config.getStringPropertyWithDefaultValue("bg.color.image.product",
                "255, 255, 255");

        // These defaults come from AppLocal constants, not from the values loaded from this
        // config.
        bgColorTextSubCategories = config.getStringPropertyWithDefaultValue("bg.color.text.sub.categories",
                AppLocal.BG_COLOR_ITEMS);

        bgColorImageSubCategories = config.getStringPropertyWithDefaultValue("bg.color.image.sub.categories",
                AppLocal.BG_COLOR_IMAGE_PRODUCT);

        textColorSubCategories = config.getStringPropertyWithDefaultValue("text.color.sub.categories",
                AppLocal.TEXT_COLOR_ITEMS);

        textColorTotalOrder = config.getStringPropertyWithDefaultValue("text.color.total.order",
                AppLocal.COLOR_TYPE_ORDER);

        bgColorCodePromo = config.getStringPropertyWithDefaultValue("bg.color.code.promo",
                "116, 185, 255");
        bgColorButtonValidation = config.getStringPropertyWithDefaultValue("bg.color.button.validation",
                "12, 168, 89");

            // Unset payment-type and cancel-button colors default to the main kiosk color and to
            // the "fond.color.borne" value. Both of those must already be read by this point.
            bgColorTypePayment = config.getStringPropertyWithDefaultValue("bg.color.type.payment",
                colorBorne);

            bgColorButtonCancel = config.getStringPropertyWithDefaultValue("bg.color.button.cancel",
                "255, 255, 255");

            textColorButtonCancel = config.getStringPropertyWithDefaultValue("text.color.button.cancel",
                text_color_borne);

        // All the colors assigned since line 320 are applied together here. Each refresh call
        // depends on its field having been set above.
        changeBgColorImageProduct();
        changeBgColorTextSubCategories();
        changeBgColorImageSubCategories();
        changeTextColorSubCategories();
        changeTextColorTotalOrder();
        changeBgColorCodePromo();
        changeBgColorButtonValidation();
        changeBgColorTypePayment();
        changeBgColorButtonCancel();
        changeTextColorButtonCancel();

        image_cb = config.getProperty("icon.cb");

        if (image_cb != null && !image_cb.isEmpty()) {
            try {
                loadImageCB();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        image_counter = config.getProperty("icon.counter");

        if (image_counter != null && !image_counter.isEmpty()) {
            try {
                loadImageCounter();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        image_next = config.getProperty("icon.next");

        if (image_next != null && !image_next.isEmpty()) {
            try {
                loadImageNext();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        image_previous = config.getProperty("icon.previous");

        if (image_previous != null && !image_previous.isEmpty()) {
            try {
                loadImagePrevious();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        background_selfcheckout = config.getProperty("background.self.checkout");

        if (background_selfcheckout != null && !background_selfcheckout.isEmpty()) {
            try {
                loadBackGroundSelfCheckout();
            } catch (Exception ex) {
                LogToFile.log("severe",ex.getMessage(), ex);
            }
        }

        // "Vert" is selected when no banner color is stored.
        color_banner_promo.setSelectedItem(config.getStringPropertyWithDefaultValue("color.banner.promo", "Vert"));
    }
}
