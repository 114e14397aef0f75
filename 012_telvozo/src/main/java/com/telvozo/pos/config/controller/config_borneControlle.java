/*
 * Builds a settings screen of on/off switches and swaps between three option panels inside one
 * grid. After the FXML loader has filled the annotated panes and buttons, init sizes the main
 * panes from the screen dimensions and AppLocal.modeCaisse and opens the parameter panel. It then
 * creates one SwitchButton per option, sets its starting position from a static AppLocal flag, and
 * places it with a text label into its FXML cell. Each switch gets a mouse-click handler field
 * that flips it between on and off. parametreborne, coleur_font_config and imgconfig each replace
 * the content of gridoption and recolour the three tab buttons so the active one stands out.
 */
package com.telvozo.pos.config.controller;

import com.telvozo.components.SwitchButton;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

public class config_borneControlle
{
    /**
     * Outer containers: init sizes pane_borne, gridoption holds whichever option panel is showing,
     * and coleur_font_config puts coleur_pane into it.
     */
    @FXML
    GridPane pane_borne;
    @FXML
    GridPane gridoption;
    @FXML
    GridPane parametre_pane;
    @FXML
    GridPane coleur_pane;
    @FXML
    GridPane font_pane;
    @FXML
    GridPane images_pane;
    
    /**
     * Option cells that init fills with a label and a switch; most take the label in row 0 and the
     * switch holder in row 1 of column 0. param1 and param2 only have their preferred heights set.
     */
    @FXML
    GridPane home_borne1;
    @FXML
    GridPane pay_borne;
    @FXML
    GridPane pay_cb;
    @FXML
    GridPane cachnom_cat;
    @FXML
    GridPane cachnom_subcat;
    @FXML
    GridPane cachnom_product;
    @FXML
    GridPane cachmsg_typecmd;
    @FXML
    GridPane cachfond_prix;
    @FXML
    GridPane ingbopt;
    @FXML
    GridPane cachbtn_bas;
    @FXML
    GridPane Sync;
    @FXML
    GridPane impdes_product;
    @FXML
    GridPane affiche_desc;
    @FXML
    GridPane cach_fontp;
    @FXML
    GridPane autoclose;
    @FXML
    GridPane caching;
    @FXML
    GridPane caching_subp;
    @FXML
    GridPane ventuemporter;
    @FXML
    GridPane promo_panier;
    @FXML
    GridPane barrel;
    @FXML
    GridPane backimg_transparent;
    @FXML
    GridPane param1;
    @FXML
    GridPane param2;
    
    @FXML
    FlowPane home_borne;
    /**
     * imgconfig shows sasd and parametreborne shows param; init turns on fitToWidth for both so
     * their content stretches to the scroll pane's width.
     */
    @FXML
    ScrollPane  sasd;
    @FXML
    ScrollPane param;
    /**
     * Tab buttons; the background colour set by the three tab methods marks which panel is
     * showing.
     */
    @FXML
    Button parametre_btn; 
    @FXML
    Button color_font_btn; 
    @FXML
    Button image_btn; 
    
    /**
     * One switch per option, all created in init. The click handlers read these fields when a
     * click happens, not when the handlers are built. Each handler is attached right after its
     * switch is assigned, so a handler never sees a null field.
     */
    private SwitchButton paymentborne;
    private SwitchButton paymentborneCB;
    private SwitchButton HideNameCategorySwitch;
    private SwitchButton HideNameSubCategorySwitch;
    private SwitchButton HideNameproductSwitch;
    private SwitchButton HidemsgtypecmdSwitch;
    private SwitchButton fonblockprixswitch;
    private SwitchButton ingbeforoptionswitch;
    private SwitchButton buttonbashomeswitch;
    private SwitchButton Synchswitch;
    private SwitchButton descproductswitch;
    private SwitchButton Imprimer_descproductswitch;
    private SwitchButton hidefondproductswitch;
    private SwitchButton autocloseswitch;
    private SwitchButton hidingswitch;
    private SwitchButton hidingsubprctswitch;
    private SwitchButton saleemporterswitch;
    private SwitchButton promobasketswitch;
    private SwitchButton barrelateralswitch;
    private SwitchButton backimg_transparentswitch;
 /**
  * Must run on the JavaFX thread after FXML injection. Each call builds new switches and labels
  * and adds them, plus the btn_closekey style class, to the same cells. Running it twice would put
  * a second label and holder into each cell.
  */
 public void init()
{
      // Width is 88% of the screen width, and heights come from the full screen height. At 1920 by
      // 1080 the width is 1689.6. In Caisse mode param1 is 1080*0.8*1.7 = 1468.8 and param2 is
      // 1080*0.6*1.5 = 972. In any other mode they are 648 and 486.
      double height=AppVarUtils.getScreenDimension().getHeight();
      double width=AppVarUtils.getScreenDimension().getWidth()*0.88;
      // The null test comes before equals, so a null modeCaisse takes the non-Caisse branch and
      // does not throw. Only the exact string "Caisse" selects the taller sizes.
      double height_pane1=(AppLocal.modeCaisse!=null && AppLocal.modeCaisse.equals("Caisse"))?height*0.8*1.7:height*0.4*1.5;
      double height_pane2=(AppLocal.modeCaisse!=null && AppLocal.modeCaisse.equals("Caisse"))?height*0.6*1.5:height*0.3*1.5;
       pane_borne.setPrefHeight(height);
       pane_borne.setPrefWidth(width);   
       
       // In Caisse mode these heights are 1.36 and 0.9 times the screen height, so param1 asks for
       // more height than the screen has.
       param1.setPrefHeight(height_pane1);
       param2.setPrefHeight(height_pane2);
       
       sasd.setFitToWidth(true);
       param.setFitToWidth(true);
       // Called here so the screen opens on the parameter tab with parametre_btn highlighted.
       parametreborne();
      
       
       // Every switch is 54 wide and 27 tall. Its holder grid is 5 larger each way, 59 by 32, and
       // centres it.
       double width_sw=54;
       // The same steps run for each option: create the switch, attach one handler to both the
       // switch and the node from getButton, set the start position from an AppLocal flag, then
       // build the label and holder and add them to the FXML cell.
       paymentborne=new SwitchButton(width_sw,width_sw*0.5);
       paymentborne.setOnMouseClicked(vEvent);
       paymentborne.getButton().setOnMouseClicked(vEvent);
       // The position reflects the flag only as it is when init runs. A later change to
       // AppLocal.PAYMENT_BORNE does not move the switch.
       if(AppLocal.PAYMENT_BORNE)
       {paymentborne.setOn();}
       else
       {paymentborne.setOff();}
       pay_borne.setHgap(5);
       
         Label labelpayborne=new Label("Payment Borne");
         labelpayborne.setAlignment(Pos.CENTER);
         // The holder grid centres the switch inside its slightly larger box, so the switch sits
         // under the label in row 1.
         GridPane bornepayonoff=new GridPane();
          bornepayonoff.setPrefWidth(width_sw+5);
       bornepayonoff.setPrefHeight((width_sw*0.5)+5);
       bornepayonoff.add(paymentborne,0,0);
       bornepayonoff.setAlignment(Pos.CENTER);
         pay_borne.add(labelpayborne,0,0);
         pay_borne.add(bornepayonoff,0,1 );
         // pay_borne takes the btn_closekey style class, like the other option cells that use the
         // label-over-switch layout.
         pay_borne.getStyleClass().add("btn_closekey");
        
        // Hide-category-names option: the start position follows AppLocal.HIDE_NAME_CATEGORIES and
        // the cell is cachnom_cat.
        HideNameCategorySwitch=new SwitchButton(width_sw,width_sw*0.5);
       HideNameCategorySwitch.setOnMouseClicked(HideNameCatBorne);
       HideNameCategorySwitch.getButton().setOnMouseClicked(HideNameCatBorne);
       if(AppLocal.HIDE_NAME_CATEGORIES)
       {HideNameCategorySwitch.setOn();}
       else HideNameCategorySwitch.setOff();
       cachnom_cat.setHgap(5);
       
       Label label_hidecatborne1=new Label("noms des Categories");
       label_hidecatborne1.setAlignment(Pos.CENTER);
       GridPane  hidecatonoff=new GridPane();
       hidecatonoff.setPrefWidth(width_sw+5);
       hidecatonoff.setPrefHeight((width_sw*0.5)+5);
       hidecatonoff.add(HideNameCategorySwitch,0,0);
       hidecatonoff.setAlignment(Pos.CENTER);
       cachnom_cat.add(label_hidecatborne1,0,0);
        cachnom_cat.add(hidecatonoff,0,1 );
         cachnom_cat.getStyleClass().add("btn_closekey");
        
        // Hide-subcategory-names option: the start position follows
        // AppLocal.HIDE_NAME_SUB_CATEGORIES and the cell is cachnom_subcat.
        HideNameSubCategorySwitch=new SwitchButton(width_sw,width_sw*0.5);
       HideNameSubCategorySwitch.setOnMouseClicked(hideNameSubCatEvent);
       HideNameSubCategorySwitch.getButton().setOnMouseClicked(hideNameSubCatEvent);
       if(AppLocal.HIDE_NAME_SUB_CATEGORIES)
       {HideNameSubCategorySwitch.setOn();}
       else HideNameSubCategorySwitch.setOff();
       cachnom_cat.setHgap(5);
       
       Label label_hidesubcatborne1=new Label("Noms sous categories");
       label_hidecatborne1.setAlignment(Pos.CENTER);
       GridPane  hidesubcatonoff=new GridPane();
       hidesubcatonoff.setPrefWidth(width_sw+5);
       hidesubcatonoff.setPrefHeight((width_sw*0.5)+5);
       hidesubcatonoff.add(HideNameSubCategorySwitch,0,0);
       hidesubcatonoff.setAlignment(Pos.CENTER);
       cachnom_subcat.add(label_hidesubcatborne1,0,0);
        cachnom_subcat.add(hidesubcatonoff,0,1 );
         cachnom_subcat.getStyleClass().add("btn_closekey");
        
        
         // Hide-product-names option: the start position follows AppLocal.HIDE_NAME_PRODUCTS and
         // the cell is cachnom_product.
         HideNameproductSwitch=new SwitchButton(width_sw,width_sw*0.5);
        HideNameproductSwitch.setOnMouseClicked(hidenameProduct);
       HideNameproductSwitch.getButton().setOnMouseClicked(hidenameProduct);
       if(AppLocal.HIDE_NAME_PRODUCTS)
       {HideNameproductSwitch.setOn();}
       else HideNameproductSwitch.setOff();
       
        cachnom_product.setHgap(5);
       Label label_hideproductborne1=new Label("les noms des produits ");
       label_hidecatborne1.setAlignment(Pos.CENTER);
       GridPane  hideproductonoff=new GridPane();
       hideproductonoff.setPrefWidth(width_sw+5);
       hideproductonoff.setPrefHeight((width_sw*0.5)+5);
       hideproductonoff.add(HideNameproductSwitch,0,0);
       hideproductonoff.setAlignment(Pos.CENTER);
       cachnom_product.add(label_hideproductborne1,0,0);
        cachnom_product.add( hideproductonoff,0,1 );
         cachnom_product.getStyleClass().add("btn_closekey");
        
        // Order-type message option: the start position follows AppLocal.HIDE_MESSAGE_TYPE_ORDER
        // and the cell is cachmsg_typecmd.
        HidemsgtypecmdSwitch=new SwitchButton(width_sw,width_sw*0.5);
        HidemsgtypecmdSwitch.setOnMouseClicked(hidmsgorder);
       HidemsgtypecmdSwitch.getButton().setOnMouseClicked(hidmsgorder);
       if(AppLocal.HIDE_MESSAGE_TYPE_ORDER)
       {HidemsgtypecmdSwitch.setOn();}
       else HidemsgtypecmdSwitch.setOff();
       
       cachmsg_typecmd.setHgap(5);
       Label label_hidemsgtypecmd=new Label("message type commande ");
       label_hidemsgtypecmd.setAlignment(Pos.CENTER);
       GridPane  hidemsgtypecmdonoff=new GridPane();
       hidemsgtypecmdonoff.setPrefWidth(width_sw+5);
       hidemsgtypecmdonoff.setPrefHeight((width_sw*0.5)+5);
       hidemsgtypecmdonoff.add(HidemsgtypecmdSwitch,0,0);
       hidemsgtypecmdonoff.setAlignment(Pos.CENTER);
       cachmsg_typecmd.add(label_hidemsgtypecmd,0,0);
        cachmsg_typecmd.add( hidemsgtypecmdonoff,0,1 );
         cachmsg_typecmd.getStyleClass().add("btn_closekey");
        
         // Price-block background option: the start position follows AppLocal.HIDE_FOOTER_BORNE
         // and the cell is cachfond_prix.
         fonblockprixswitch=new SwitchButton(width_sw,width_sw*0.5);
          fonblockprixswitch.setOnMouseClicked(hidefondprice);
       fonblockprixswitch.getButton().setOnMouseClicked(hidefondprice);
       if(AppLocal.HIDE_FOOTER_BORNE)
       {fonblockprixswitch.setOn();}
       else fonblockprixswitch.setOff();
       
        cachfond_prix.setHgap(5);
       Label label_hidefondblocprice=new Label("Fond de bloc prix");
       label_hidefondblocprice.setAlignment(Pos.CENTER);
       GridPane  hidefondblocpriceonoff=new GridPane();
       hidefondblocpriceonoff.setPrefWidth(width_sw+5);
       hidefondblocpriceonoff.setPrefHeight((width_sw*0.5)+5);
       hidefondblocpriceonoff.add(fonblockprixswitch,0,0);
       hidefondblocpriceonoff.setAlignment(Pos.CENTER);
       cachfond_prix.add(label_hidefondblocprice,0,0);
        cachfond_prix.add( hidefondblocpriceonoff,0,1 );
         cachfond_prix.getStyleClass().add("btn_closekey");
        
         // Card-payment option: the start position follows AppLocal.PAYMENT_ONLY_BY_CB and the
         // cell is pay_cb.
         paymentborneCB=new SwitchButton(width_sw,width_sw*0.5);
         paymentborneCB.setOnMouseClicked(EventPaymentCB);
         paymentborneCB.getButton().setOnMouseClicked(EventPaymentCB);
         if(AppLocal.PAYMENT_ONLY_BY_CB)
         paymentborneCB.setOn();
             else paymentborneCB.setOff();
         
         
          pay_cb.setHgap(5);
         Label label_paymentborneCB=new Label("Paiment par CB");
         label_paymentborneCB.setAlignment(Pos.CENTER);
         GridPane paymentCBonoff=new GridPane();
         paymentCBonoff.setPrefWidth(width_sw+5);
         paymentCBonoff.setPrefHeight((width_sw*0.5)+5);
         paymentCBonoff.add(paymentborneCB,0,0);
         paymentCBonoff.setAlignment(Pos.CENTER);
         pay_cb.add(label_paymentborneCB,0,0);
          pay_cb.add(paymentCBonoff,0,1 );
         pay_cb.getStyleClass().add("btn_closekey");
         
        // Ingredients-before-options option: the start position follows
        // AppLocal.INGREDIENT_BEFORE_OPTION and the cell is ingbopt.
        ingbeforoptionswitch=new SwitchButton(width_sw,width_sw*0.5);
       ingbeforoptionswitch.setOnMouseClicked(mEingredBeforeOption);
       ingbeforoptionswitch.getButton().setOnMouseClicked(mEingredBeforeOption);
       if(AppLocal.INGREDIENT_BEFORE_OPTION)
       {ingbeforoptionswitch.setOn();}
       else ingbeforoptionswitch.setOff();
        ingbopt.setHgap(5);
       Label label_ingbeforoption=new Label("Ingredients avant Options");
       label_ingbeforoption.setAlignment(Pos.CENTER);
       GridPane ingbeforoptiononoff=new GridPane();
       ingbeforoptiononoff.setPrefWidth(width_sw+5);
       ingbeforoptiononoff.setPrefHeight((width_sw*0.5)+5);
       ingbeforoptiononoff.add(ingbeforoptionswitch,0,0);
       ingbeforoptiononoff.setAlignment(Pos.CENTER);
       ingbopt.add(label_ingbeforoption,0,0);
        ingbopt.add(ingbeforoptiononoff,0,1 );
         ingbopt.getStyleClass().add("btn_closekey");
         
         // Bottom home button option: the start position follows AppLocal.BUTTON_HOME_PAGE and the
         // cell is cachbtn_bas.
         buttonbashomeswitch=new SwitchButton(width_sw,width_sw*0.5);
       buttonbashomeswitch.setOnMouseClicked(mEbuttonbashome);
       buttonbashomeswitch.getButton().setOnMouseClicked(mEbuttonbashome);
       if(AppLocal.BUTTON_HOME_PAGE)
       {buttonbashomeswitch.setOn();}
       else buttonbashomeswitch.setOff();
        cachbtn_bas.setHgap(5);
       Label label_buttonbashome=new Label("Boutton en bas page home");
       label_buttonbashome.setAlignment(Pos.CENTER);
       GridPane  buttonbashomeonoff=new GridPane();
       buttonbashomeonoff.setPrefWidth(width_sw+5);
       buttonbashomeonoff.setPrefHeight((width_sw*0.5)+5);
       buttonbashomeonoff.add(buttonbashomeswitch,0,0);
       buttonbashomeonoff.setAlignment(Pos.CENTER);
       cachbtn_bas.add(label_buttonbashome,0,0);
        cachbtn_bas.add(buttonbashomeonoff,0,1 );
         cachbtn_bas.getStyleClass().add("btn_closekey");
         
         // Remote synchronisation option: the start position follows AppLocal.SYNCHRO and the cell
         // is Sync.
         Synchswitch=new SwitchButton(width_sw,width_sw*0.5);
       Synchswitch.setOnMouseClicked(synchEvent);
        Synchswitch.getButton().setOnMouseClicked(synchEvent);
        if( AppLocal.SYNCHRO)
       {Synchswitch.setOn();}
       else Synchswitch.setOff();
        Sync.setHgap(5);
       Label label_Sync=new Label("Synchronisation \u00e0 distance");
       label_Sync.setAlignment(Pos.CENTER);
       GridPane  Synconoff=new GridPane();
       Synconoff.setPrefWidth(width_sw+5);
       Synconoff.setPrefHeight((width_sw*0.5)+5);
       Synconoff.add(Synchswitch,0,0);
       Synconoff.setAlignment(Pos.CENTER);
       Sync.add(label_Sync,0,0);
       Sync.add(Synconoff,0,1 );
       Sync.getStyleClass().add("btn_closekey");

       // Product description option: the start position follows AppLocal.DESCRIPTION_PRODUCT_BORNE
       // and the cell is affiche_desc.
       descproductswitch=new SwitchButton(width_sw,width_sw*0.5);
       descproductswitch.setOnMouseClicked(descproductchEvent);
        descproductswitch.getButton().setOnMouseClicked(descproductchEvent);
        if( AppLocal.DESCRIPTION_PRODUCT_BORNE)
       {descproductswitch.setOn();}
       else descproductswitch.setOff();
        affiche_desc.setHgap(5);
       Label label_descproduc=new Label("Description des produits");
       label_descproduc.setAlignment(Pos.CENTER);
       GridPane  descproductonoff=new GridPane();
       descproductonoff.setPrefWidth(width_sw+5);
       descproductonoff.setPrefHeight((width_sw*0.5)+5);
       descproductonoff.add(descproductswitch,0,0);
       descproductonoff.setAlignment(Pos.CENTER);
       affiche_desc.add(label_descproduc,0,0);
       affiche_desc.add(descproductonoff,0,1 );
       affiche_desc.getStyleClass().add("btn_closekey");

       // Print product description option; its switch and holder go into the impdes_product cell.
       Imprimer_descproductswitch=new SwitchButton(width_sw,width_sw*0.5);
       Imprimer_descproductswitch.setOnMouseClicked(impdes_productEvent);
       Imprimer_descproductswitch.getButton().setOnMouseClicked(impdes_productEvent);
       if( AppLocal.HIDE_FOND_PRODUCT)
       {Imprimer_descproductswitch.setOn();}
       else Imprimer_descproductswitch.setOff();
        impdes_product.setHgap(5);
       Label label_Imprimer_descproduct=new Label("Imprimer description produits");
       label_Imprimer_descproduct.setAlignment(Pos.CENTER);
       GridPane  Imprimer_descproductonoff=new GridPane();
       Imprimer_descproductonoff.setPrefWidth(width_sw+5);
       Imprimer_descproductonoff.setPrefHeight((width_sw*0.5)+5);
       Imprimer_descproductonoff.add(Imprimer_descproductswitch,0,0);
       Imprimer_descproductonoff.setAlignment(Pos.CENTER);
       impdes_product.add(label_Imprimer_descproduct,0,0);
       impdes_product.add(Imprimer_descproductonoff,0,1 );
       impdes_product.getStyleClass().add("btn_closekey");
       
      // Product background option: the start position follows AppLocal.HIDE_FOND_PRODUCT and the
      // cell is cach_fontp.
      hidefondproductswitch=new SwitchButton(width_sw,width_sw*0.5);
       hidefondproductswitch.setOnMouseClicked(fondproductswitcEvent);
       hidefondproductswitch.getButton().setOnMouseClicked(fondproductswitcEvent);
       if( AppLocal.HIDE_FOND_PRODUCT)
       {hidefondproductswitch.setOn();}
       else hidefondproductswitch.setOff();
        cach_fontp.setHgap(5);
       Label label_hidefondproduct=new Label("Fond des produits");
       label_hidefondproduct.setAlignment(Pos.CENTER);
       GridPane  hidefondproductonoff=new GridPane();
       hidefondproductonoff.setPrefWidth(width_sw+5);
       hidefondproductonoff.setPrefHeight((width_sw*0.5)+5);
       hidefondproductonoff.add(hidefondproductswitch,0,0);
       hidefondproductonoff.setAlignment(Pos.CENTER);
       cach_fontp.add(label_hidefondproduct,0,0);
       cach_fontp.add(hidefondproductonoff,0,1 );
       cach_fontp.getStyleClass().add("btn_closekey");
       
       // Auto-close option: the start position follows AppLocal.AUTO_CLOSE_BORNE and the cell is
       // autoclose.
       autocloseswitch=new SwitchButton(width_sw,width_sw*0.5);
       autocloseswitch.setOnMouseClicked(autocloseswitchEvent);
       autocloseswitch.getButton().setOnMouseClicked(autocloseswitchEvent);
       if( AppLocal.AUTO_CLOSE_BORNE)
       {autocloseswitch.setOn();}
           else autocloseswitch.setOff();
       
       autoclose.setHgap(5);
       Label label_autoclose=new Label("Auto fermeture");
       label_autoclose.setAlignment(Pos.CENTER);
       GridPane  autocloseonoff=new GridPane();
       autocloseonoff.setPrefWidth(width_sw+5);
       autocloseonoff.setPrefHeight((width_sw*0.5)+5);
       autocloseonoff.add(autocloseswitch,0,0);
       autocloseonoff.setAlignment(Pos.CENTER);
       autoclose.add(label_autoclose,0,0);
       autoclose.add(autocloseonoff,0,1 );
       autoclose.getStyleClass().add("btn_closekey");
       
       // Hide-ingredients option: the start position follows AppLocal.HIDE_INGREDIENTS_BORNE and
       // the cell is caching.
       hidingswitch=new SwitchButton(width_sw,width_sw*0.5);
       hidingswitch.setOnMouseClicked(hidingswitchEvent);
       hidingswitch.getButton().setOnMouseClicked(hidingswitchEvent);
       if( AppLocal.HIDE_INGREDIENTS_BORNE)
       {hidingswitch.setOn();}
       else hidingswitch.setOff();
       
       caching.setHgap(5);
       Label label_cachinge=new Label("Cacher les ingredients");
       label_cachinge.setAlignment(Pos.CENTER);
       GridPane  cachingonoff=new GridPane();
       
       cachingonoff.setPrefWidth(width_sw+5);
       cachingonoff.setPrefHeight((width_sw*0.5)+5);
       cachingonoff.add(hidingswitch,0,0);
       cachingonoff.setAlignment(Pos.CENTER);
       caching.add(label_cachinge,0,0);
       caching.add(cachingonoff,0,1 );
       caching.getStyleClass().add("btn_closekey");
       
       // Sub-product ingredients option; its switch and holder go into the caching_subp cell.
       hidingsubprctswitch=new SwitchButton(width_sw,width_sw*0.5);
       hidingsubprctswitch.setOnMouseClicked(hidingsupswitchEvent);
        hidingsubprctswitch.getButton().setOnMouseClicked(hidingsupswitchEvent);
        if( AppLocal.HIDE_INGREDIENTS_BORNE)
       {hidingsubprctswitch.setOn();}
       else hidingsubprctswitch.setOff();
        caching_subp.setHgap(5);
       Label label_caching_subp=new Label("ingredients sous produits");
       label_caching_subp.setAlignment(Pos.CENTER);
       GridPane  caching_subponoff=new GridPane();
       caching_subponoff.setPrefWidth(width_sw+5);
       caching_subponoff.setPrefHeight((width_sw*0.5)+5);
       caching_subponoff.add(hidingsubprctswitch,0,0);
       caching_subponoff.setAlignment(Pos.CENTER);
       caching_subp.add(label_caching_subp,0,0);
       caching_subp.add(caching_subponoff,0,1 );
       caching_subp.getStyleClass().add("btn_closekey");
       
       // Takeaway-only sales option: the start position follows AppLocal.A_EMPORTER and the cell
       // is ventuemporter.
       saleemporterswitch=new SwitchButton(width_sw,width_sw*0.5);
        saleemporterswitch.setOnMouseClicked(saleemporterswitchEvent);
        saleemporterswitch.getButton().setOnMouseClicked(saleemporterswitchEvent);
        if( AppLocal.A_EMPORTER)
       {saleemporterswitch.setOn();}
       else saleemporterswitch.setOff();
       
       ventuemporter.setHgap(5);
       Label label_ventuemporter=new Label("Vente uniquement \u00c0 Emporter");
       label_ventuemporter.setAlignment(Pos.CENTER);
       GridPane  ventuemporteronoff=new GridPane();
       ventuemporteronoff.setPrefWidth(width_sw+5);
       ventuemporteronoff.setPrefHeight((width_sw*0.5)+5);
       ventuemporteronoff.add(saleemporterswitch,0,0);
       ventuemporteronoff.setAlignment(Pos.CENTER);
       ventuemporter.add(label_ventuemporter,0,0);
       ventuemporter.add(ventuemporteronoff,0,1 );
       ventuemporter.getStyleClass().add("btn_closekey");
       
               // Basket promotion option: the start position follows AppLocal.PROMO_BASKET and the
               // cell is promo_panier.
               promobasketswitch=new SwitchButton(width_sw,width_sw*0.5);
        promobasketswitch.setOnMouseClicked(promobasketswitchhEvent);
        promobasketswitch.getButton().setOnMouseClicked(promobasketswitchhEvent);
        if( AppLocal.PROMO_BASKET)
       {promobasketswitch.setOn();}
       else promobasketswitch.setOff();
       
       promo_panier.setHgap(5);
       Label label_promo_panier=new Label("Promotion de panier");
       label_promo_panier.setAlignment(Pos.CENTER);
       GridPane  promobasketonoff=new GridPane();
       promobasketonoff.setPrefWidth(width_sw+5);
       promobasketonoff.setPrefHeight((width_sw*0.5)+5);
       promobasketonoff.add(promobasketswitch,0,0);
       promobasketonoff.setAlignment(Pos.CENTER);
       promo_panier.add(label_promo_panier,0,0);
       promo_panier.add(promobasketonoff,0,1 );
       promo_panier.getStyleClass().add("btn_closekey");
       
       // Side bar option: the start position follows AppLocal.BARRE_LATERALE and the cell is
       // barrel.
       barrelateralswitch=new SwitchButton(width_sw,width_sw*0.5);
       barrelateralswitch.setOnMouseClicked(barrelateralswitchEvent);
       barrelateralswitch.getButton().setOnMouseClicked(barrelateralswitchEvent);
       if( AppLocal.BARRE_LATERALE)
       {barrelateralswitch.setOn();}
       else barrelateralswitch.setOff();
       
       barrel.setHgap(5);
       Label label_barrel=new Label("Barre lat\u00e9rale");
       label_barrel.setAlignment(Pos.CENTER);
       GridPane  barrelonoff=new GridPane();
       barrelonoff.setPrefWidth(width_sw+5);
       barrelonoff.setPrefHeight((width_sw*0.5)+5);
       barrelonoff.add(barrelateralswitch,0,0);
       barrelonoff.setAlignment(Pos.CENTER);
       barrel.add(label_barrel,0,0);
       barrel.add(barrelonoff,0,1 );
       barrel.getStyleClass().add("btn_closekey");
       
       // Transparent order-type image background option: the start position follows
       // AppLocal.backimg_transpraent, spelled as it is declared there.
       backimg_transparentswitch=new SwitchButton(width_sw,width_sw*0.5);
        backimg_transparentswitch.setOnMouseClicked(MvEventbackimg_transparent);
        backimg_transparentswitch.getButton().setOnMouseClicked(MvEventbackimg_transparent);
        if( AppLocal.backimg_transpraent)
       {backimg_transparentswitch.setOn();}
       else backimg_transparentswitch.setOff();
     
       // This cell is laid out differently from the others. The switch sits in column 0 and the
       // label in column 1 of the same row, with no holder grid. The cell itself is centred, and
       // btn_closekey is not added.
       backimg_transparent.setHgap(5);
       backimg_transparent.setAlignment(Pos.CENTER);
       Label background_basketlabel=new Label("arriere plan des images types commande transparente");
       backimg_transparent.add(background_basketlabel,1, 0);
       backimg_transparent.add(backimg_transparentswitch, 0,0);
         
       ColorPicker colorPicker1 = new ColorPicker();
               colorPicker1.setValue(Color.CORAL);
               colorPicker1.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });
               ColorPicker colorPicker2 = new ColorPicker();
               colorPicker2.setValue(Color.CORAL);
               colorPicker2.setOnAction(new EventHandler() {
                   @Override
                   public void handle(Event t) {
                   }
                 });
               ColorPicker colorPicker3 = new ColorPicker();
               colorPicker3.setValue(Color.CORAL);
               colorPicker3.setOnAction(new EventHandler() {
                   @Override
                   public void handle(Event t) {
                   }
                 });
       
               ColorPicker colorPicker4 = new ColorPicker();
               colorPicker4.setValue(Color.CORAL);
               colorPicker4.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });
               
               
               ColorPicker color_catalogback = new ColorPicker();
               color_catalogback.setValue(Color.CORAL);
               color_catalogback.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });
               
               ColorPicker color_catalogtext= new ColorPicker();
               color_catalogtext.setValue(Color.CORAL);
               color_catalogtext.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });

               ColorPicker color_borne= new ColorPicker();
               color_borne.setValue(Color.CORAL);
               color_borne.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });
               
               ColorPicker color_borne2= new ColorPicker();
               color_borne2.setValue(Color.CORAL);
               color_borne2.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });
               
               ColorPicker color_bornetext= new ColorPicker();
               color_bornetext.setValue(Color.CORAL);
               color_bornetext.setOnAction(new EventHandler() {
                 @Override
                 public void handle(Event t) {
                 }
               });
}
/**
 * Shows the parameter panel. Clearing first leaves exactly one child in gridoption at (0,0);
 * without it, the new panel would be stacked in the same cell on top of the previous one. The
 * active tab gets the darker #543661 and the other two get #8e44ad.
 */
public void parametreborne()
    {
        gridoption.getChildren().clear();
        gridoption.add(param, 0, 0);
        parametre_btn.setStyle("-fx-background-color: #543661; ");
        color_font_btn.setStyle("-fx-background-color: #8e44ad; ");
        image_btn.setStyle("-fx-background-color: #8e44ad; ");
    }
/**
 * Same swap as parametreborne, but puts coleur_pane into gridoption and highlights color_font_btn.
 */
public void coleur_font_config()
    {
        gridoption.getChildren().clear();
        gridoption.add(coleur_pane, 0, 0);
        parametre_btn.setStyle("-fx-background-color: #8e44ad; ");
        color_font_btn.setStyle("-fx-background-color: #543661; ");
        image_btn.setStyle("-fx-background-color: #8e44ad; ");
    }
/**
 * Same swap as parametreborne, but puts the sasd scroll pane into gridoption and highlights
 * image_btn.
 */
public void imgconfig()
    {
        gridoption.getChildren().clear();
        gridoption.add(sasd, 0, 0);
        parametre_btn.setStyle("-fx-background-color: #8e44ad; ");
        color_font_btn.setStyle("-fx-background-color: #8e44ad; ");
        image_btn.setStyle("-fx-background-color: #543661; ");
    }

/**
 * Handler fields are initialised when the controller is constructed, before init runs, even though
 * they are declared after it. So the references init passes to setOnMouseClicked are not null.
 * This one flips paymentborne: if isState is true it calls setOff, otherwise setOn. It acts only
 * on the switch itself.
 */
private EventHandler vEvent =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(paymentborne.isState())
        {paymentborne.setOff();}
        else paymentborne.setOn();
    }
    };

/**
 * Flips paymentborneCB. It is attached to both the switch and its inner button, so a click on
 * either runs this toggle.
 */
private EventHandler EventPaymentCB =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(paymentborneCB.isState())
        {paymentborneCB.setOff();}
        else paymentborneCB.setOn();
    }
    };
/**
 * Flips HideNameCategorySwitch, using isState to choose between setOff and setOn.
 */
private EventHandler HideNameCatBorne =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(HideNameCategorySwitch.isState())
        {HideNameCategorySwitch.setOff();}
        else HideNameCategorySwitch.setOn();
    }
    };
/**
 * Flips HideNameSubCategorySwitch. A switch that starts on, because HIDE_NAME_SUB_CATEGORIES was
 * true, turns off on its first toggle.
 */
private EventHandler hideNameSubCatEvent =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(HideNameSubCategorySwitch.isState())
        {HideNameSubCategorySwitch.setOff();}
        else HideNameSubCategorySwitch.setOn();
    }
    };

/**
 * Flips HideNameproductSwitch, using isState to choose between setOff and setOn.
 */
private EventHandler hidenameProduct =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(HideNameproductSwitch.isState())
        {HideNameproductSwitch.setOff();}
        else HideNameproductSwitch.setOn();
    }
    };
/**
 * Flips HidemsgtypecmdSwitch, using isState to choose between setOff and setOn.
 */
private EventHandler hidmsgorder=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(HidemsgtypecmdSwitch.isState())
        {HidemsgtypecmdSwitch.setOff();}
        else HidemsgtypecmdSwitch.setOn();
    }
    };

/**
 * Flips fonblockprixswitch, the price-block background switch in cachfond_prix.
 */
private EventHandler hidefondprice =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(fonblockprixswitch.isState())
        {fonblockprixswitch.setOff();}
        else fonblockprixswitch.setOn();
    }
    };
/**
 * Flips ingbeforoptionswitch, the ingredients-before-options switch in ingbopt.
 */
private EventHandler mEingredBeforeOption =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(ingbeforoptionswitch.isState())
        {ingbeforoptionswitch.setOff();}
        else ingbeforoptionswitch.setOn();
    }
    };
/**
 * Flips buttonbashomeswitch, the bottom home button switch in cachbtn_bas.
 */
private EventHandler mEbuttonbashome =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(buttonbashomeswitch.isState())
        {buttonbashomeswitch.setOff();}
        else buttonbashomeswitch.setOn();
    }
    };
/**
 * Flips Synchswitch, the remote synchronisation switch in Sync.
 */
private EventHandler synchEvent =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(Synchswitch.isState())
        {Synchswitch.setOff();}
        else Synchswitch.setOn();
    }
    };
/**
 * Flips descproductswitch, the product description switch in affiche_desc.
 */
private EventHandler descproductchEvent =new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(descproductswitch.isState())
        {descproductswitch.setOff();}
        else descproductswitch.setOn();
    }
    };
/**
 * Flips Imprimer_descproductswitch, the print description switch in impdes_product.
 */
private EventHandler impdes_productEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(Imprimer_descproductswitch.isState())
        {Imprimer_descproductswitch.setOff();}
        else Imprimer_descproductswitch.setOn();
    }
    };
/**
 * Flips hidefondproductswitch, the product background switch in cach_fontp.
 */
private EventHandler fondproductswitcEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(hidefondproductswitch.isState())
        {hidefondproductswitch.setOff();}
        else hidefondproductswitch.setOn();
    }
    };
    
    
    /**
     * Flips autocloseswitch, the auto-close switch in autoclose.
     */
    private EventHandler autocloseswitchEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(autocloseswitch.isState())
        {autocloseswitch.setOff();}
        else autocloseswitch.setOn();
    }
    };
    
    
    /**
     * Flips hidingswitch, the hide-ingredients switch in caching.
     */
    private EventHandler hidingswitchEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(hidingswitch.isState())
        {hidingswitch.setOff();}
        else hidingswitch.setOn();
    }
    };
    
    /**
     * Flips hidingsubprctswitch, the sub-product ingredients switch in caching_subp.
     */
    private EventHandler hidingsupswitchEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(hidingsubprctswitch.isState())
        {hidingsubprctswitch.setOff();}
        else hidingsubprctswitch.setOn();
    }
    };
    
    /**
     * Flips saleemporterswitch, the takeaway-only switch in ventuemporter.
     */
    private EventHandler saleemporterswitchEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(saleemporterswitch.isState())
        {saleemporterswitch.setOff();}
        else saleemporterswitch.setOn();
    }
    };
    
    /**
     * Flips promobasketswitch, the basket promotion switch in promo_panier.
     */
    private EventHandler promobasketswitchhEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(promobasketswitch.isState())
        {promobasketswitch.setOff();}
        else promobasketswitch.setOn();
    }
    };
    
    /**
     * Flips barrelateralswitch, the side bar switch in barrel.
     */
    private EventHandler barrelateralswitchEvent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(barrelateralswitch.isState())
        {barrelateralswitch.setOff();}
        else barrelateralswitch.setOn();
    }
    };
    
    /**
     * Flips backimg_transparentswitch, the one switch that sits beside its label rather than under
     * it.
     */
    private EventHandler MvEventbackimg_transparent=new EventHandler<MouseEvent>()
{
    @Override
    public void handle(MouseEvent event)
    {
        if(backimg_transparentswitch.isState())
        {backimg_transparentswitch.setOff();}
        else backimg_transparentswitch.setOn();
    }
    };

}
