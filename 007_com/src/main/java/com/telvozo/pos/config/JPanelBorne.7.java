package com.telvozo.pos.config;
import com.telvozo.pos.util.ColorUtils;
import java.awt.Color;
import java.io.IOException;

/**
 * Configuration panel holding one string per colour or image setting; each change* method mirrors
 * its string onto the matching button's background, and each load* method hands its string to
 * loadImage for the matching label.
 */
public class JPanelBorne extends javax.swing.JPanel implements PanelConfig {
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

    /**
     * Path or key for the "next" icon, passed to loadImage by loadImageNext.
     */
    private String image_next;


    private String image_previous;

    /**
     * Path or key for the self-checkout background, shown in jLabelBackGroundSelfCheckout.
     */
    private String background_selfcheckout;

    //----- Declaration jLabel / jButton -----//
    private javax.swing.JLabel jLabelBackGroundSelfCheckout;
    private javax.swing.JLabel jLabelIconCB;
    private javax.swing.JLabel jLabelIconCounter;
    private javax.swing.JLabel jLabelIconNext;
    private javax.swing.JLabel jLabelIconPrevious;
    private javax.swing.JButton jTextBgColorButtonCancel;
    private javax.swing.JButton jTextBgColorButtonValidation;
    private javax.swing.JButton jTextBgColorCodePromo;
    private javax.swing.JButton jTextBgColorImageProducts;
    private javax.swing.JButton jTextBgColorImageSubCategories;
    private javax.swing.JButton jTextBgColorPrice;
    private javax.swing.JButton jTextBgColorTextSubCategories;
    private javax.swing.JButton jTextBgColorTypePayment;
    private javax.swing.JButton jTextColorSelectedCategory;
    private javax.swing.JButton jTextColorTextButtonCancel;
    private javax.swing.JButton jTextColorTextSubCategories;
    private javax.swing.JButton jTextColorTotalOrder;

    private void changeColorSelectedCategory() {
        // A null or empty value never reaches ColorUtils.getColorByString; the swatch falls back
        // to black (0, 0, 0) instead, so an unset colour looks the same as an explicit black.
        if (colorSelectedCategory != null && !colorSelectedCategory.isEmpty())
            jTextColorSelectedCategory.setBackground(ColorUtils.getColorByString(colorSelectedCategory));
            else
                jTextColorSelectedCategory.setBackground(new Color(0, 0, 0));
    }

    private void changeBgColorPrice() {
        if (bgColorPrice != null && !bgColorPrice.isEmpty())
            jTextBgColorPrice.setBackground(ColorUtils.getColorByString(bgColorPrice));
        else
            jTextBgColorPrice.setBackground(new Color(0, 0, 0));
    }

    private void changeBgColorTextSubCategories() {
        if (bgColorTextSubCategories != null && !bgColorTextSubCategories.isEmpty())
            jTextBgColorTextSubCategories.setBackground(ColorUtils.getColorByString(bgColorTextSubCategories));
        else
            jTextBgColorTextSubCategories.setBackground(new Color(0, 0, 0));
    }

    private void changeBgColorImageSubCategories() {
        if (bgColorImageSubCategories != null && !bgColorImageSubCategories.isEmpty())
            jTextBgColorImageSubCategories.setBackground(ColorUtils.getColorByString(bgColorImageSubCategories));
        else
            jTextBgColorImageSubCategories.setBackground(new Color(0, 0, 0));
    }

    /**
     * The text colour is shown as the swatch button's background, not its foreground, so the
     * button previews the chosen colour as a filled block.
     */
    private void changeTextColorSubCategories() {
        if (textColorSubCategories != null && !textColorSubCategories.isEmpty())
            jTextColorTextSubCategories.setBackground(ColorUtils.getColorByString(textColorSubCategories));
        else
            jTextColorTextSubCategories.setBackground(new Color(0, 0, 0));

    }

    private void changeBgColorImageProduct() {
        if (bgColorImageProduct != null && !bgColorImageProduct.isEmpty())
            jTextBgColorImageProducts.setBackground(ColorUtils.getColorByString(bgColorImageProduct));
        else
            jTextBgColorImageProducts.setBackground(new Color(0, 0, 0));
    }

    /**
     * Although this is a text colour, it is previewed on the button background like the other
     * settings.
     */
    private void changeTextColorTotalOrder() {
        if (textColorTotalOrder != null && !textColorTotalOrder.isEmpty())
            jTextColorTotalOrder.setBackground(ColorUtils.getColorByString(textColorTotalOrder));
        else
            jTextColorTotalOrder.setBackground(new Color(0, 0, 0));
    }

    private void changeBgColorCodePromo() {
        if (bgColorCodePromo != null && !bgColorCodePromo.isEmpty())
            jTextBgColorCodePromo.setBackground(ColorUtils.getColorByString(bgColorCodePromo));
        else
            jTextBgColorCodePromo.setBackground(new Color(0, 0, 0));
    }

    private void changeBgColorButtonValidation() {
        if (bgColorButtonValidation != null && !bgColorButtonValidation.isEmpty())
            jTextBgColorButtonValidation.setBackground(ColorUtils.getColorByString(bgColorButtonValidation));
        else
            jTextBgColorButtonValidation.setBackground(new Color(0, 0, 0));
    }

    private void changeBgColorTypePayment() {
        if (bgColorTypePayment != null && !bgColorTypePayment.isEmpty())
            jTextBgColorTypePayment.setBackground(ColorUtils.getColorByString(bgColorTypePayment));
        else
            jTextBgColorTypePayment.setBackground(new Color(0, 0, 0));
    }

    /**
     * Passes image_cb unchecked, so a null or empty path is left to loadImage to handle; any
     * IOException it raises propagates to the caller.
     */
    private void loadImageCB() throws IOException {
        loadImage(jLabelIconCB, image_cb);
    }

    private void loadImageCounter() throws IOException {
        loadImage(jLabelIconCounter, image_counter);
    }

    private void changeBgColorButtonCancel() {
        if (bgColorButtonCancel != null && !bgColorButtonCancel.isEmpty())
            jTextBgColorButtonCancel.setBackground(ColorUtils.getColorByString(bgColorButtonCancel));
        else
            jTextBgColorButtonCancel.setBackground(new Color(0, 0, 0));
    }

    /**
     * The cancel button's text colour is previewed as the swatch background, with the same black
     * fallback when unset.
     */
    private void changeTextColorButtonCancel() {
        if (textColorButtonCancel != null && !textColorButtonCancel.isEmpty())
            jTextColorTextButtonCancel.setBackground(ColorUtils.getColorByString(textColorButtonCancel));
        else
            jTextColorTextButtonCancel.setBackground(new Color(0, 0, 0));
    }

    private void loadImageNext() throws IOException {
        loadImage(jLabelIconNext, image_next);
    }

    private void loadImagePrevious() throws IOException {
        loadImage(jLabelIconPrevious, image_previous);
    }

    /**
     * Same contract as the other image loaders: the field is passed as is and IOException is not
     * caught here.
     */
    private void loadBackGroundSelfCheckout() throws IOException {
        loadImage(jLabelBackGroundSelfCheckout, background_selfcheckout);
    }

    /**
     * The literal "background_selfcheckout" matches the field name background_selfcheckout;
     * renaming one without the other breaks the link between this key and the value loaded above.
     */
    private void addBackGroundSelfCheckout() {
        addImage("background_selfcheckout");
    }


}
