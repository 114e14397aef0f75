package com.telvozo.pos.config;
import com.telvozo.pos.ticket.ProductInfoExt;
import java.awt.Color;
import java.awt.event.ActionEvent;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;

// Event handlers of the kiosk settings panel: colour choosers, media and image buttons,
// and panel visibility. Colours are kept as "r,g,b" strings.
public class JPanelBorne extends JPanel implements PanelConfig {

    /**
     * Product last picked in listProducts; stays unchanged when the combo reports no selection, so
     * it can keep a stale earlier choice.
     */
    private ProductInfoExt                  product_chosen;
    private JPanel                            jPanelBorneLatelBar;
    private JPanel                            jPanelImageHome;
    private JPanel                            jPanelVideo;
    private JPanel                            jPanelInfoPromoBasket1;
    private JPanel                            jPanelInfoPromoBasket2;
    private JComboBox<String>                 media_home;
 
    /**
     * Every colour field in this class holds "r,g,b" in decimal, e.g. "137,196,244"; null or empty
     * means unset and the chooser opens on 137,196,244.
     */
    private String colorBorne;
    private String color_lightBorne;
    private String text_color_borne;


    /**
     * Both the add and the update logo buttons write the same key "logo_borne", so adding again
     * replaces the existing logo.
     */
    private void btnAddImageActionPerformed(ActionEvent evt) {
        addImage("logo_borne");
    }

    private void btnUpdateImageActionPerformed(ActionEvent evt) {
        addImage("logo_borne");
    }

    private JComboBox<String> jTypeBorne; 
    /**
     * The lateral bar panel is shown only for the exact, case-sensitive item "vertical"; any other
     * item or no selection hides it.
     */
    private void jTypeBorneActionPerformed(ActionEvent evt) {                                               
        String typeBorne =  (String) jTypeBorne.getSelectedItem();
        if(typeBorne != null && typeBorne.equals("vertical") ){
            jPanelBorneLatelBar.setVisible(true);
        } else {
            jPanelBorneLatelBar.setVisible(false);
        }
    }  
    
    
    /**
     * Lets the user pick the main kiosk colour, starting from the current value, then applies it.
     */
    private void jColorActionPerformed(ActionEvent evt){
        Color oldColor;
        if (colorBorne==null || colorBorne.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            // Parsing expects at least three comma-separated integers; fewer parts throw
            // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException,
            // both escaping the event handler. Spaces around parts are tolerated by trim.
            String[] tabColor = colorBorne.split(",");
            // Components outside 0..255 make the Color constructor throw IllegalArgumentException,
            // so a stored value such as "300,0,0" breaks this handler before the dialog opens.
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        // showDialog blocks until the user closes the chooser and returns null on cancel.
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de la borne", oldColor);
        // On cancel the stored colour is kept as it was, so an unset field stays null or empty
        // rather than taking the preview colour.
        if (newColor != null) {
            // Stored without spaces and without alpha, e.g. red 255, green 128, blue 0 becomes
            // "255,128,0"; any transparency picked in the chooser is lost.
            colorBorne = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        // Runs even when the dialog was cancelled, so the apply step must cope with an unchanged
        // or still-empty value.
        changeColorBorne();
    }
    
    /**
     * Same pick-parse-store pattern as jColorActionPerformed, for the light kiosk colour.
     */
    private void jColorLightActionPerformed(ActionEvent evt){
        Color oldColor;
        if (color_lightBorne==null || color_lightBorne.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = color_lightBorne.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de la borne", oldColor);
        if (newColor != null) {
            color_lightBorne = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        // Called on cancel as well, with color_lightBorne unchanged.
        changeColorLightBorne();
    }
    
    /**
     * Toggles the home media panels so exactly one of image and video is visible.
     */
    private void media_homeActionPerformed(ActionEvent evt) {                                               
        String typeMedia =  (String) media_home.getSelectedItem();
        // Only the exact item "Image" shows the image panel; every other value, including no
        // selection, shows the video panel.
        if(typeMedia != null && typeMedia.equals("Image") ){
            jPanelVideo.setVisible(false);
            jPanelImageHome.setVisible(true);
        } else {
            jPanelVideo.setVisible(true);
            jPanelImageHome.setVisible(false);
        }
        
    }    
    
    private void btnVideoActionPerformed(ActionEvent evt){                                       
        addVideo();
    } 
      
    
    
    private void positionPriceActionPerformed(ActionEvent evt) {                                              
    }    
    
    private void dimension_fixedActionPerformed(ActionEvent evt) {                                               
    }   
    
    private void type_code_printedActionPerformed(ActionEvent evt) {                                               
    }
      
    /**
     * Picks the kiosk text colour kept in text_color_borne; the dialog title speaks of a
     * background colour but the field written is the text colour one.
     */
    private void jColorFondActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_borne==null || text_color_borne.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_borne.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la fond couleur de la borne", oldColor);
        if (newColor != null) {
            text_color_borne = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeFondCOlor();
    }  
    
    private String bGColorItem;    
    /**
     * Picks the catalog item background colour into bGColorItem, same format and default as the
     * other colour fields.
     */
    private void jBGColorItemsActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Color oldBGColorItems;
        if (bGColorItem==null || bGColorItem.isEmpty()) {
            oldBGColorItems = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bGColorItem.split(",");
            oldBGColorItems = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de l'arriere plan catalog", oldBGColorItems);
        if (newColor != null) {
            bGColorItem = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBGColorItem();
    } 
       
    private String textColorItems;     
    /**
     * Picks the catalog text colour into textColorItems.
     */
    private void jTextColorItemsActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Color oldTextColorItems;
        if (textColorItems==null || textColorItems.isEmpty()) {
            oldTextColorItems = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorItems.split(",");
            oldTextColorItems = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur text du catalog", oldTextColorItems);
        if (newColor != null) {
            textColorItems = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorItem();
    }  
    private void type_code_printed1ActionPerformed(java.awt.event.ActionEvent evt) {                                                   
    }                                                  

    
    /**
     * Despite the name, this button sets the background type rather than updating an image.
     */
    private void btnUpdateImage1ActionPerformed(ActionEvent evt){  
        addBackGroundType();
       
    }  
    
    
    private String text_color_basket;    
    /**
     * Picks the basket text colour into text_color_basket.
     */
    private void jTextColorBasketActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_basket==null || text_color_basket.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_basket.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text panier", oldColor);
        if (newColor != null) {
            text_color_basket = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorBasket();
    }
    
    private String color_type_order;  
    /**
     * Picks the order type colour into color_type_order.
     */
    private void jTextColorTypeOrderActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (color_type_order==null || color_type_order.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = color_type_order.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de type commande", oldColor);
        if (newColor != null) {
            color_type_order = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorTypeOrder();
    } 
    
    
    /**
     * Stores the header picture under the key "header_borne", separate from the logo key used by
     * the add and update logo buttons.
     */
    private void btnAddImageHeaderBorneActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        addImage("header_borne");
    }                                                      
   
   
    private String text_color_name_category;  
    /**
     * Picks the category name colour into text_color_name_category.
     */
    private void jTextColorNameCategoryActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_name_category==null || text_color_name_category.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_name_category.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de nom categorie", oldColor);
        if (newColor != null) {
            text_color_name_category = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorNameCategory();
    } 
    
    private void listFontsOptionsActionPerformed(ActionEvent evt) {                                               
    }    
    
    
    private void listFontsCategoriesActionPerformed(ActionEvent evt) {                                               
    }  
    
    
    private void listFontsProductsActionPerformed(ActionEvent evt) {                                               
    }    
    
    
    private void btnUpdateBackgroundCatalogActionPerformed(ActionEvent evt) {                                                                       
        addBackGroundCatalog();
    }      
    
    
    private void btnUpdateBackgroundSummaryActionPerformed(ActionEvent evt) {                                                                       
        addBackGroundSummaryOrder();
    }  
    
    private JComboBox<ProductInfoExt> listProducts; 
    /**
     * Keeps the previous product when the selection is cleared; the cast assumes the combo only
     * holds ProductInfoExt items.
     */
    private void listProductsActionPerformed(ActionEvent evt) {  
        if (listProducts.getSelectedItem() != null) {
            product_chosen = (ProductInfoExt) listProducts.getSelectedItem();   
            
        }      
    } 
    
       
    
    private JCheckBox       promo_basket;
    /**
     * Both promo info panels follow the checkbox together, so they are never shown apart.
     */
    private void promo_basketActionPerformed(ActionEvent evt) {                                               
        jPanelInfoPromoBasket1.setVisible(promo_basket.isSelected());
        jPanelInfoPromoBasket2.setVisible(promo_basket.isSelected());
    }  
    
    
    private void btnUpdateBackgroundSummaryPromoActionPerformed(ActionEvent evt) {                                                                           
        addBackGroundSummaryOrderPromo();
    }
    
    private String text_color_price; 
    /**
     * Picks the price text colour into text_color_price; the dialog title is shared with the
     * basket text chooser, so the two look alike to the user.
     */
    private void jTextColorPriceActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (text_color_price==null || text_color_price.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = text_color_price.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text panier", oldColor);
        if (newColor != null) {
            text_color_price = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorPrice();
    }
    
    private void btnUpdateBackgroundValidOrderActionPerformed(ActionEvent evt) {                                                                           
        addBackGroundValidOrder();
    }
    
    
    private void color_fleche_productsActionPerformed(ActionEvent evt) {                                               
    }
    
    
    private void btnUpdateImageLoyaltyActionPerformed(ActionEvent evt) {                                                                           
        addImageLoyalty();
    }
    
    
    private void fondBlocPriceActionPerformed(ActionEvent evt) {                                               
        
    }
    
    private String textColorCategories;     
    /**
     * Picks the category text colour into textColorCategories.
     */
    private void jTextColorTextCategoryActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorCategories==null || textColorCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text categorie", oldColor);
        if (newColor != null) {
            textColorCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorTextCategory();
    }
    
    private  void btnUpdateImageTagsActionPerformed(ActionEvent evt) {                                                                           
        addBackGroundTags();
    }
    
    
    private void hide_tags_catalogActionPerformed(ActionEvent evt) {                                               
    }   
    
    
    private String colorSelectedCategory; 
    /**
     * Picks the highlight colour of the selected category into colorSelectedCategory.
     */
    private void jTextColorSelectedCategoryActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (colorSelectedCategory==null || colorSelectedCategory.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = colorSelectedCategory.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de la categorie sélectionnée", oldColor);
        if (newColor != null) {
            colorSelectedCategory = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeColorSelectedCategory();
    }
    
    private String bgColorPrice; 
    /**
     * Picks the price background colour into bgColorPrice; its dialog title matches the basket
     * text one.
     */
    private void jTextBgColorPriceActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorPrice==null || bgColorPrice.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorPrice.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text panier", oldColor);
        if (newColor != null) {
            bgColorPrice = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorPrice();
    }
    
    private String bgColorTextSubCategories; 
    /**
     * Picks the sub-category name background colour into bgColorTextSubCategories.
     */
    private void jTextBgColorTextSubCategoriesActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorTextSubCategories==null || bgColorTextSubCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorTextSubCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond nom categorie", oldColor);
        if (newColor != null) {
            bgColorTextSubCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorTextSubCategories();
    } 
    
    private String bgColorImageSubCategories; 
    /**
     * Picks the sub-category image background colour into bgColorImageSubCategories.
     */
    private void jTextBgColorImageSubCategoriesActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorImageSubCategories==null || bgColorImageSubCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorImageSubCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fon image sous categorie", oldColor);
        if (newColor != null) {
            bgColorImageSubCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorImageSubCategories();
    }    
    
    private String textColorSubCategories; 
    /**
     * Picks the sub-category text colour into textColorSubCategories.
     */
    private void jTextColorTextSubCategoriesActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorSubCategories==null || textColorSubCategories.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorSubCategories.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text sous categorie", oldColor);
        if (newColor != null) {
            textColorSubCategories = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorSubCategories();
    } 
    
    private String bgColorImageProduct;     
    /**
     * Picks the product image background colour into bgColorImageProduct.
     */
    private void jTextBgColorImageProductsActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorImageProduct==null || bgColorImageProduct.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorImageProduct.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond image produit", oldColor);
        if (newColor != null) {
            bgColorImageProduct = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorImageProduct();
    } 
    
    private String textColorTotalOrder;  
    /**
     * Picks the order total text colour into textColorTotalOrder.
     */
    private void jTextColorTotalOrderActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorTotalOrder==null || textColorTotalOrder.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorTotalOrder.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur det total commande ", oldColor);
        if (newColor != null) {
            textColorTotalOrder = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorTotalOrder();
    }

    private String bgColorCodePromo;    
    /**
     * Picks the promo code background colour into bgColorCodePromo.
     */
    private void jTextBgColorCodePromoActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorCodePromo==null || bgColorCodePromo.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorCodePromo.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fonc code promo", oldColor);
        if (newColor != null) {
            bgColorCodePromo = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorCodePromo();
    }

    private String bgColorButtonValidation;    
    /**
     * Picks the validation button background colour into bgColorButtonValidation.
     */
    private void jTextBgColorButtonValidationActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorButtonValidation==null || bgColorButtonValidation.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorButtonValidation.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond bouton validation", oldColor);
        if (newColor != null) {
            bgColorButtonValidation = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorButtonValidation();
    }   
    
    private String bgColorTypePayment;    
    /**
     * Picks the payment type background colour into bgColorTypePayment; its dialog reuses the
     * validation button title, so the two choosers look alike.
     */
    private void jTextBgColorTypePaymentActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorTypePayment==null || bgColorTypePayment.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorTypePayment.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond bouton validation", oldColor);
        if (newColor != null) {
            bgColorTypePayment = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorTypePayment();
    } 
    
    /**
     * Stores the card payment icon under the key "image_cb".
     */
    private  void btnUpdateIconCBActionPerformed(ActionEvent evt) {                                                                           
        addImage("image_cb");
    }
    
    /**
     * Stores the counter icon under the key "image_counter".
     */
    private  void btnUpdateIconCounterActionPerformed(ActionEvent evt) {                                                                           
        addImage("image_counter");
    }
    
    private String bgColorButtonCancel;    
    /**
     * Picks the cancel button background colour into bgColorButtonCancel.
     */
    private void jTextBgColorButtonCancelActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (bgColorButtonCancel==null || bgColorButtonCancel.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = bgColorButtonCancel.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de fond bouton Annuler", oldColor);
        if (newColor != null) {
            bgColorButtonCancel = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeBgColorButtonCancel();
    }
    
    private String textColorButtonCancel;    
    /**
     * Picks the cancel button text colour into textColorButtonCancel.
     */
    private void jTextColorTextButtonCancelActionPerformed(ActionEvent evt) {                                           
        Color oldColor;
        if (textColorButtonCancel==null || textColorButtonCancel.isEmpty()) {
            oldColor = new Color(137, 196, 244); 
        } else {
            String[] tabColor = textColorButtonCancel.split(",");
            oldColor = new Color(Integer.parseInt(tabColor[0].trim()), Integer.parseInt(tabColor[1].trim()), Integer.parseInt(tabColor[2].trim()));
        }
        Color newColor = JColorChooser.showDialog(this, "Choisir la couleur de text bouton Annuler", oldColor);
        if (newColor != null) {
            textColorButtonCancel = newColor.getRed()+","+newColor.getGreen()+","+newColor.getBlue();
        }
        changeTextColorButtonCancel();
    } 
    
    /**
     * Stores the next button icon under the key "image_next".
     */
    private  void btnUpdateIconNextActionPerformed(ActionEvent evt) {                                                                           
        addImage("image_next");
    }
}
