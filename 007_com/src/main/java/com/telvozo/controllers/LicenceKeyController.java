/*
 * Drives a licence-activation screen. It lays out either a prefilled form built from a MarqueNFC
 * record, or a choice between franchise and restaurant forms shown in Container. The save button
 * is enabled only while both the key and SIRET fields hold text. On save it fetches a LicenceInfo
 * from InfoLicenceGeneratedService. A blocked or inactive licence shows its error text in the red
 * banner. An active one updates the register status, writes config properties and AppLocal
 * statics, sets the security and blocking dates, records the key, loads the first view through
 * JRootApp and starts FTP backup setup on background threads. initialize must run first, because
 * it stores JRootApp and wires every listener.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.BackupUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.Hashcypher;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.LicenceInfo;
import fr.brivevio.dorreria.dao.impl.CaisseInfoDao;
import fr.brivevio.dorreria.services.BlockingCheckService;
import fr.brivevio.dorreria.services.InfoLicenceGeneratedService;
import fr.brivevio.dorreria.services.SecurityCheckService;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

public class LicenceKeyController {
     
    /**
     * Set by initialize; when it is non-null, the prefilled layout is chosen and its SIRET and
     * company details fill the fields.
     */
    private MarqueNFC marqueNF;
    /**
     * Initial key text from initialize, copied into the key field only when non-null.
     */
    private String keenio;
    /**
     * Value returned by getResult; exit sets it to false just before ending the process.
     */
    private boolean closed;
    private JRootApp jRootApp;
     
    @FXML
    TextField siret;
    
    @FXML
    TextField id_franchise;

    @FXML
    TextField key;
    
    @FXML
    TextField ipmaitre;

    @FXML
    GridPane main_pane;

    @FXML
    GridPane pane_title;
    
    @FXML
    GridPane pane_parent;
    

    @FXML
    GridPane pane_form;
    
    @FXML
    GridPane valid_pane;

     @FXML
    GridPane pane_key;
     
     @FXML
    GridPane pane_siret;
     
    @FXML
    GridPane pane_name_restaurant;
    
    @FXML
    GridPane pane_address;
    
    @FXML
    GridPane pane_zip_code;
    
    @FXML
    GridPane pane_city;
    
    @FXML
    GridPane pane_email;
    
    @FXML
    GridPane pane_phone;
      
    @FXML
    Label name_restaurant;
    
    @FXML
    Label address;
    
    @FXML
    Label zipCode;
    
    @FXML
    Label city;
    
    @FXML
    Label email;
    
    @FXML
    Label phone;
    
    @FXML
    Label message_error;
    
    @FXML
    GridPane pane_message_error;
    
    @FXML
    Label your;

    
    @FXML
    Label title_line1;

    
    @FXML
    Label title_line2;

    
    @FXML
    Button btn_save;

    
    @FXML
    Button btn_exit;
    
    @FXML
    GridPane paneMode;
    
     @FXML
    GridPane Pane_franchiseId;
    
    @FXML
    GridPane pane_ipAdress;
   
    @FXML
    RadioButton check_franchise;
   
    @FXML
    RadioButton checkresto;
    
    @FXML
    Label labelidfranchise;
    
    @FXML
    Label key_label;
    
    @FXML
    Label siret_label;
    
    /**
     * Built in code rather than injected. initialize places it in row 1 under paneMode, and the
     * display*Form methods refill it with the field panes for the chosen mode.
     */
    GridPane Container = new GridPane();
    
    @FXML
    GridPane pane_check_resto;
    
    @FXML
    GridPane pane_check_franchise;
    
    private String selectedValue; 
    
    /**
     * Assigned in setInfoCaisse, so it stays null until a save succeeds.
     */
    AppConfig config;
     final FilerUtils m_FilerUtils = FilerUtils.getInstance();
     
     /**
      * Assigned only on the success path of save.
      */
     private SecurityCheckService securityCheckService;
     
    /**
     * Reads injected fields straight away, so it must run on the FX thread after FXML injection. A
     * non-empty message_error_value is shown in the red banner once the layout is built; null or
     * empty leaves the banner hidden.
     */
    public void initialize(JRootApp jRootApp, String message_error_value, MarqueNFC marqueNFC, String keenio) {
        this.jRootApp = jRootApp;
        this.marqueNF = marqueNFC;
        this.keenio = keenio;
    
        ipmaitre.setPromptText("192.xxx.xxx.xxx");
        key.setPromptText("xxxx-xxxx-xxxx-xxxx");
        
        // Screen height drives every preferred height set below. For example, a 1080-pixel screen
        // gives main_pane 702, and 91.26 for each of pane_key and pane_siret in the prefilled
        // layout.
        double height = AppVarUtils.getScreenDimension().getHeight();
        
        labelidfranchise.setWrapText(true);
        
         System.out.println("+++++++++ marqueNF : "+marqueNF);
        
        // Registers both font families with JavaFX so stylesheets can refer to them by name.
        Font.loadFont(getClass().getResourceAsStream("/fonts/MonumentExtended.ttf"), 24);
        Font.loadFont(getClass().getResourceAsStream("/fonts/SF-Pro-Text-BoldItalic.ttf"), 24);
        
        // Save starts disabled and text listeners are attached before any field is filled. The
        // setText calls below then fire those listeners: a key alone keeps the button disabled,
        // and it is enabled once the SIRET is also set.
        setActiveBtnAction(btn_save);
        
        if(keenio != null){
            key.setText(keenio);
        }
        
       // Whichever radio button the FXML left selected decides the first form; if neither is
       // selected, Container stays empty.
       if (check_franchise.isSelected()) {  
            displayFranchiseForm(height);
       }
       
       if (checkresto.isSelected()) {
            displayRestoForm(height); 
       }
       
        // The two listeners keep the buttons opposite: each handler's setSelected call fires the
        // other listener when it changes its value. The handler of the clicked button resumes
        // after the nested one, so its styling and its form are applied last.
        check_franchise.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                checkresto.setSelected(!newValue);
                deselectRadioButton(pane_check_resto);
                selectRadioButton(pane_check_franchise);
                pane_message_error.setVisible(false);
                 displayFranchiseForm(height);    
            }
        });
        
        
       checkresto.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
               pane_message_error.setVisible(false);
               check_franchise.setSelected(!newValue);
               deselectRadioButton(pane_check_franchise);
               selectRadioButton(pane_check_resto);
                
              displayRestoForm(height);   
            }
        });
        
        
        // With a MarqueNFC, the mode choice is skipped. Key, SIRET and the read-only company
        // details go in seven fixed rows.
        if(marqueNF != null){
            
             // Clearing first matters because adding a node a GridPane already holds makes JavaFX
             // throw a duplicate-children exception.
             main_pane.getChildren().clear();
             
            main_pane.setVgap(5);
            
            key_label.getStyleClass().add("text-orange");
            siret_label.getStyleClass().add("text-orange");
            
            main_pane.setPrefHeight(height * 0.65);
   
            pane_key.setPrefHeight(main_pane.getPrefHeight() * 0.13);
            pane_siret.setPrefHeight(main_pane.getPrefHeight() * 0.13);

            // Setting the SIRET fires its listener, so with a key already present the save button
            // becomes enabled here.
            siret.setText(marqueNF.getSiret());
            name_restaurant.setText(marqueNF.getCompany());
            address.setText(marqueNF.getAdresse1());
            zipCode.setText(marqueNF.getZipCode());
            city.setText(marqueNF.getCity());
            email.setText(marqueNF.getEmail());
            phone.setText(marqueNF.getTel());
            
            main_pane.add(pane_key, 0, 0);
            main_pane.add(pane_siret, 0, 1);
            main_pane.add(pane_name_restaurant, 0, 2);
            main_pane.add(pane_address, 0, 3);
            main_pane.add(pane_city, 0, 4);
            main_pane.add(pane_email, 0, 5);
            main_pane.add(pane_phone, 0, 6);
            
         }else{
                // Without a MarqueNFC, the mode chooser takes row 0 and Container takes row 1,
                // with Container kept at zero preferred height until a form fills it.
                main_pane.getChildren().clear();
                
                 main_pane.setPrefHeight(height * 0.65);
                paneMode.setHgap(40);
                paneMode.setVgap(40);
                paneMode.setPrefHeight(main_pane.getPrefHeight() * 0.30);
                main_pane.setAlignment(Pos.CENTER);
                Container.setPrefHeight(0.0);
                Container.setPrefWidth(main_pane.getPrefWidth());

                main_pane.add(paneMode, 0, 0);   
                main_pane.add(Container,0,1);
              
        }
        
        pane_message_error.setVisible(false);
        
        // pane_parent keeps only pane_form, so any other children the FXML gave it are dropped.
        pane_parent.getChildren().clear();
        pane_parent.add(pane_form, 0, 0);
      
        // Placed after the setVisible(false) above so that a supplied message overrides it.
        if(message_error_value != null && !message_error_value.isEmpty()){
            setMessageError(message_error_value);
            pane_message_error.setVisible(true);
        }            
    }
    
    /**
     * Sets the text and the red rounded style but not visibility, which is why every call site
     * follows it with setVisible(true).
     */
    private void setMessageError(String message_error_value){
        message_error.setText(message_error_value);
        pane_message_error.setStyle("-fx-background-color: #fb3e3e; -fx-background-radius: 1em;");

    }
    
    /**
     * Handler for the save button. It does nothing when either field is empty, and any exception
     * from the synchronous part is logged and swallowed.
     */
    public void save(){
        try{
            System.out.println("+++++++++++++++save()") ;
            
            String key_value = key.getText();
            String siret_value = siret.getText();
     
            if(!key_value.isEmpty() && !siret_value.isEmpty()){
                
                InfoLicenceGeneratedService infoLicenceGeneratedService = InfoLicenceGeneratedService.getInstance();
                // Called directly on the FX thread, so the screen waits for this result. A null
                // result is reported below as a network error.
                LicenceInfo licence = infoLicenceGeneratedService.getInfoLicence(key_value, siret_value, true);
                if(licence != null){
                     // Blocked and inactive licences both show the licence's own error text; only
                     // an active, unblocked licence goes on to activation.
                     if(licence.isBlocked()){
                         setMessageError(licence.getErrorMsg());
                         pane_message_error.setVisible(true);
                         
                     }else{
                          if(!licence.isActive()){
                             System.out.println("licence.getErrorMsg() : "+licence.getErrorMsg()); 
                              setMessageError(licence.getErrorMsg());
                              pane_message_error.setVisible(true);
                          } else{
                              //successfull message
                              setTextStart();
                              
                                // setTextStart has already swapped in the green launch message.
                                // This thread only queues the activation steps back to the FX
                                // thread through Platform.runLater, so they run on the UI thread
                                // once the current event handler has returned.
                                new Thread(() -> {
                                      Platform.runLater(new Runnable() {
                                       @Override
                                       public void run() {
                                           try{
                                              // Register status and config are written before
                                              // loadFirstViewAfterCheckKeyLicence, so the AppLocal
                                              // values are already set when the first view is
                                              // loaded.
                                              updateLocalInfoLicence(licence);
                                              setInfoCaisse(licence);
                                              
                                              // updateLocalInfoLicence has just derived this same
                                              // flag from the blocked state; on this path the
                                              // licence is unblocked, so both give true.
                                              AppLocal.licenceActivated = true;
                                              //set date usage for security check

                                              securityCheckService = SecurityCheckService.getInstance();
                                              securityCheckService.setDateValidation(licence.getDailyDate(), licence.getTemporaryUsePeriod());
                                              
                                              infoLicenceGeneratedService.updateUserKeenIo(key_value, siret_value, licence);
                                              
                                              // set blocking state from the licence
                                              BlockingCheckService blockingCheckService = BlockingCheckService.getInstance();
                                              // On this branch licence.isBlocked() is false, so
                                              // this records an unblocked state together with the
                                              // licence's blocking date.
                                              blockingCheckService.setBlockingCheck(licence.isBlocked(), licence.getBlockingDate());
                                              
                                              jRootApp.loadFirstViewAfterCheckKeyLicence();
                                              
                                             //Set up backup ftp account
                                             
                                              new Thread(new Runnable() {
                                                    @Override
                                                    public void run(){
                                                        // initSetupFTP starts yet another thread, so the FTP
                                                        // and backup work runs off the FX thread.
                                                        initSetupFTP(key_value);
                                                    } 
                                              }).start();
                                              
                                        }catch (Exception ex){
                                             // A failure here is only logged. Steps that already
                                             // ran stay applied, and the green launch message
                                             // stays on screen.
                                             LogToFile.log("severe", null, ex);
                                        }
                                       }
                                   });
                               }).start(); 
                          }
                     }
                }else{
                    // A null licence, unlike a blocked or inactive one, has no error text of its
                    // own, so a fixed message is shown.
                    String erreurMsg = "Erreur réseau";
                    setMessageError(erreurMsg);
                    pane_message_error.setVisible(true);
                }   
            }  

        }catch (Exception ex){
            LogToFile.log("severe", null, ex);
        }
    }
    
    /**
     * Writes a stop event to the journal. A journal failure is logged rather than thrown, so
     * System.exit(0) still runs.
     */
    public void exit(){      
                closed = false;         
                
            try {
                Journal.writeToJET(new Event(40, "Arret de l'application", "", "", new Date().getTime(),"licence indisponible"));
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
                
                System.exit(0);
    }
    
    public boolean getResult() {
        return closed;
    }
    
    /**
     * Copies licence settings into the properties file and the matching AppLocal statics, then
     * saves once. Each licence value is written only when non-empty, so an empty value leaves the
     * existing property untouched.
     */
    public void setInfoCaisse(LicenceInfo licence){
        
        config = AppConfig.getInstance(true,  m_FilerUtils.getFileProperties());
        
      if(licence.getTypeDisplay() != null && !licence.getTypeDisplay().isEmpty()){
          config.setProperty("model.caisse", licence.getTypeDisplay());
          AppLocal.MODEL_CAISSE = licence.getTypeDisplay();

      }
     
      if(licence.getType() != null && !licence.getType().isEmpty()){
          config.setProperty("mode.display", licence.getType());  
          AppLocal.modeCaisse = licence.getType();
          AppLocal.MODE_DISPLAY = licence.getType();
      }
      
      
      
       if(licence.getIpMaster() != null && !licence.getIpMaster().isEmpty()){
          config.setProperty("ip.master", licence.getIpMaster());  
      }
       
      // Franchise mode comes from the radio button at save time, not from the licence.
      if (check_franchise.isSelected()) {
            config.setProperty("mode.franchise", "yes");
         
      }else{
            config.setProperty("mode.franchise", "no");
      }
       
      // Typed text wins over the licence. A field holding "F12" with a licence id of "F99" stores
      // "F12"; an empty field stores the licence's id unchecked.
      String franchise_ID = id_franchise.getText() != null && !id_franchise.getText().isEmpty() ? id_franchise.getText() : licence.getFranchise_id();
      config.setProperty("franchise.id", franchise_ID);  
  
      if(licence.getName_machine() != null  && !licence.getName_machine().isEmpty()){
          config.setProperty("machine.hostname", licence.getName_machine() );
          AppLocal.source_order = licence.getName_machine(); 
          AppLocal.host_name = licence.getName_machine();
      }
      
      if(licence.getCurrency() != null  && !licence.getCurrency().isEmpty()){
          config.setProperty("format.currency", licence.getCurrency());
          AppLocal.FORMAT_CURRENCY = licence.getCurrency();  
          
          Formats.setCurrencyPattern(AppLocal.FORMAT_CURRENCY);
          
      } 
      
      // Type "Maitre" turns on module.bornes, while every other type, null included, turns on
      // remote.sync instead. Neither branch clears the property the other one sets.
      if("Maitre".equals(licence.getType())){
        config.setProperty("module.bornes", "yes");
      } else {
        config.setProperty("remote.sync", "yes");
      }
      config.setProperty("stats.online", "yes");
      
      // The AppLocal statics above are already changed before this single save, so they stay
      // changed even if saving fails.
      config.save();
      
      // Read back from config, so it reflects the stored yes or no.
      AppLocal.MODE_FRANCHISE = config.getBooleanAndDefaultProperty("mode.franchise");
      // Takes the raw field text, so with an empty field this is empty even when the franchise.id
      // property got the licence's id.
      AppLocal.FRANCHISE_ID = id_franchise.getText();

    
    }
    
    /**
    * Updates the local blocked/active status of the cash register.
    */
    public void updateLocalInfoLicence(LicenceInfo licence){
        
        // A null licence changes nothing. The AppLocal flag is set before the register lookup by
        // AppLocal.token, so it holds even when no register is found or getCaisse throws. A
        // BasicException is logged here and not rethrown. Only the blocked and active flags are
        // copied to the stored register.
        if(licence != null){
            System.out.println("+++++++++++++++++++++++blocked"+licence.isBlocked());
            try {
                boolean blocked = licence.isBlocked();
                boolean active = licence.isActive();
                AppLocal.licenceActivated = blocked ? false : true; 
                
                CaisseInfo caisseInfo = AppLocal.dlSales.getCaisse(AppLocal.token);
                if(caisseInfo != null) {
                   System.out.println("++++++++++++++++++++++++caisseInfo"+caisseInfo.toString());
                   caisseInfo.setBlocked(blocked);
                   caisseInfo.setActive(active);
                   CaisseInfoDao mCaisseInfoDao = new CaisseInfoDao();
                   mCaisseInfoDao.updateStatusBlocked(caisseInfo);
               }
            } catch (BasicException ex) {
                Logger.getLogger(LicenceKeyController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Clears the banner pane and adds message_error back as its only child, with its style classes
     * replaced by green ones. A later setMessageError reuses this same label with those green
     * classes, while the pane gets its red background back.
     */
    public void setTextStart(){
        pane_message_error.getChildren().clear();
        pane_message_error.setStyle("");
        
        message_error.getStyleClass().clear();
        message_error.setText("Lancement de l'application en cours ...");
        message_error.getStyleClass().addAll("text_green1","text-size-20");
        pane_message_error.add(message_error,0,0); 
        pane_message_error.setVisible(true);

         System.out.println("++++++++++++++++is Done") ;
    } 
    

    
    /**
     * Builds a screen-sized pane showing an image with rounded corners and an orange-red shadow.
     * On a 1920x1080 screen, the pane is 884 wide and the image fits 699.84 by 1004.4.
     */
    public GridPane setPaneImagePos(){
       
        GridPane gridPanePosImage = new GridPane();
         try{
                double heigtPane = AppVarUtils.getScreenDimension().getHeight();
        
                double heightImg = heigtPane * 0.93;
                double width = AppVarUtils.getScreenDimension().getWidth() * 0.45;
                double widthImg = width * 0.90;

                gridPanePosImage.setAlignment(Pos.CENTER);
                gridPanePosImage.setPrefHeight(heigtPane);
                gridPanePosImage.setPrefWidth(width + 20);
                
                // Loaded at 70% of screen width by full height without keeping the aspect ratio;
                // the fit sizes below set the final display size. A missing resource makes
                // getResource return null, and the resulting exception is logged, leaving the
                // returned pane empty.
                Image img = new Image(getClass().getResource("/com/telvozo/images/pos_capture.png").toURI().toString(), AppVarUtils.getScreenDimension().getWidth()*0.7, AppVarUtils.getScreenDimension().getHeight(), false, false);
                ImageView imgView = new ImageView(img);
                imgView.setFitWidth(widthImg *0.9);
                imgView.setFitHeight(heightImg);
                                
                Rectangle clip = new Rectangle(imgView.getFitWidth(), imgView.getFitHeight());
                clip.setArcWidth(20);
                clip.setArcHeight(20);
                imgView.setClip(clip);
                
                // The snapshot bakes the rounded clip into the image itself. The clip can then be
                // removed before the drop shadow is added, because a clip would otherwise cut the
                // shadow off. Deferring with runLater takes the snapshot after the current code
                // returns.
                Platform.runLater(() -> {
                    SnapshotParameters parameters = new SnapshotParameters();
                    parameters.setFill(Color.TRANSPARENT);
                    WritableImage roundedImage = imgView.snapshot(parameters, null);
                    imgView.setClip(null);       
                    DropShadow dropShadow = new DropShadow(25, Color.ORANGERED);
                    imgView.setEffect(dropShadow);
                    imgView.setImage(roundedImage);
                });
                
                StackPane root = new StackPane(new Node[]{imgView});

                gridPanePosImage.add(root, 0, 0);

         }catch (Exception ex){
                LogToFile.log("severe", ex.getMessage(), ex);
         }
         
         return gridPanePosImage;
    }
    
    /**
     * Rebuilds Container with SIRET, franchise id and key rows. With a 1080-pixel screen,
     * main_pane is 702, paneMode 210.6, Container 351 and each field pane 105.3. Clearing
     * Container first lets the same panes be re-added on every toggle.
     */
    public void displayFranchiseForm(double height) {  
           main_pane.setPrefHeight(height * 0.65);
           Container.getChildren().clear();
           Container.setVgap(15);
           paneMode.setPrefHeight(main_pane.getPrefHeight() * 0.30);
           Container.setPrefHeight(main_pane.getPrefHeight()*0.50);
           Container.setPrefWidth(paneMode.getPrefWidth());
           
           pane_key.setPrefHeight(Container.getPrefHeight()* 0.30);
           pane_siret.setPrefHeight(Container.getPrefHeight()* 0.30);
           Pane_franchiseId.setPrefHeight(Container.getPrefHeight()* 0.30);
                      
           Container.add(pane_siret,0,0);
           Container.add(Pane_franchiseId,0,1);
           Container.add(pane_key,0,2);
           pane_key.setAlignment(Pos.TOP_CENTER);    
        }
        
    /**
     * Uses the same sizing but adds only SIRET and key. Pane_franchiseId still gets a height but
     * is left out, and any text already typed in id_franchise stays there, so setInfoCaisse still
     * uses it.
     */
    public void displayRestoForm(double height) {
           
           main_pane.setPrefHeight(height * 0.65);
           Container.getChildren().clear();
           Container.setVgap(15);
           paneMode.setPrefHeight(main_pane.getPrefHeight() * 0.30);
           Container.setPrefHeight(main_pane.getPrefHeight()*0.50);
           Container.setPrefWidth(paneMode.getPrefWidth());
           
           pane_key.setPrefHeight(Container.getPrefHeight()* 0.30);
           pane_siret.setPrefHeight(Container.getPrefHeight()* 0.30);
           Pane_franchiseId.setPrefHeight(Container.getPrefHeight()* 0.30);
                      
           Container.add(pane_siret,0,0);
           Container.add(pane_key,0,1);
     }
    
    
    /**
     * The parameter is disabled once, but both listeners work through the btn_save field. Each
     * keystroke in either field rechecks both fields, so clearing either one disables save again.
     */
    public void setActiveBtnAction(Button btn_save){
        btn_save.setDisable(true);
 
        key.textProperty().addListener((observable, oldValue, newValue) -> {
            if(!key.getText().isEmpty() && !siret.getText().isEmpty()){
                setDisableBtnSave(false);
            }else{
                setDisableBtnSave(true);
            }
        });
        
        siret.textProperty().addListener((observable, oldValue, newValue) -> {
            if(!key.getText().isEmpty() && !siret.getText().isEmpty()){
                setDisableBtnSave(false);
            }else{
                setDisableBtnSave(true);
            }
        });
    
    }
    
    /**
     * Swaps between two sets of three style classes. The contains checks keep each class present
     * at most once, so repeated calls never stack duplicates.
     */
    private void setDisableBtnSave(boolean disable){
        btn_save.setDisable(disable);
        
        if(disable){
            if(btn_save.getStyleClass().contains("text-white")){
                btn_save.getStyleClass().remove("text-white");
            }
            if(btn_save.getStyleClass().contains("bg_FF7039")){
                btn_save.getStyleClass().remove("bg_FF7039");
            }
            
            if(btn_save.getStyleClass().contains("border_FF7039")){
                btn_save.getStyleClass().remove("border_FF7039");
            }
            
            if(!btn_save.getStyleClass().contains("text_393B3F")){
                btn_save.getStyleClass().add("text_393B3F");
            }
            
            if(!btn_save.getStyleClass().contains("bg-white")){
                btn_save.getStyleClass().add("bg-white");
            }
            
            if(!btn_save.getStyleClass().contains("border_7680AC")){
                btn_save.getStyleClass().add("border_7680AC");
            }
            
        }else{ 
    
            if(btn_save.getStyleClass().contains("text_393B3F")){
                btn_save.getStyleClass().remove("text_393B3F");
            }
             
            if(btn_save.getStyleClass().contains("bg-white")){
                btn_save.getStyleClass().remove("bg-white");
            }
            
            if(btn_save.getStyleClass().contains("border_7680AC")){
                btn_save.getStyleClass().remove("border_7680AC");
            }
            
            if(!btn_save.getStyleClass().contains("text-white")){
                btn_save.getStyleClass().add("text-white");
            }
            
            if(!btn_save.getStyleClass().contains("bg_FF7039")){
                btn_save.getStyleClass().add("bg_FF7039");
            }
            
            if(!btn_save.getStyleClass().contains("border_FF7039")){
                btn_save.getStyleClass().add("border_FF7039");
            }
            
        }
    
    }
    
     /**
      * Keeps only the digits of the key, so "ab12-34cd" becomes "1234". Username and password are
      * both hashed from that digit string, the password with a fixed suffix added first.
      * Credentials are written to config, and the backup task and first backup are made, only when
      * createUserFTP returns true; the return value reports that case.
      */
     private boolean initBackup(String key_value){
         
        boolean is_created_task = false;
        
        String cleanedKeenIo = key_value.replaceAll("[^0-9]", "");
        String userName = Hashcypher.hashAccessBackUp(cleanedKeenIo);
        String userPassword = Hashcypher.hashAccessBackUp(cleanedKeenIo+"pa42");
        System.out.println("userName ******************: "+userName);
        
        BackupUtils backupUtils = new BackupUtils();
        boolean result = backupUtils.createUserFTP(userName, userPassword);
        System.out.println("result : "+result);
        if(result){
            backupUtils.addInfosAccessToConfig(userName, userPassword);
            backupUtils.createBackupTask();
            backupUtils.createBackup();
            is_created_task = true;

        }
        
        return is_created_task;
    }
     
    /**
     * Runs only for mode "Borne", compared ignoring case. It returns whether the auto-start call
     * was made, not whether it succeeded.
     */
    private boolean createTaskAutoRestart(){
        
        boolean is_created = false;
        System.out.println("AppLocal.modeCaisse : "+AppLocal.modeCaisse);
        if(AppLocal.modeCaisse != null && AppLocal.modeCaisse.equalsIgnoreCase("Borne")){
            SystemUtils.createAutoStartTask();
            is_created = true;
        }
        
        return is_created;
    }
    
    /**
     * Uses local FilerUtils and AppConfig variables that shadow the fields, so the controller's
     * config field is left unchanged.
     */
    private void saveConfigurationFTP(boolean is_configured){
        System.out.println("*******************  saveConfigurationFTP() ************* ");
        final FilerUtils m_FilerUtils = FilerUtils.getInstance();
        AppConfig config = null;
        config = AppConfig.getInstance(true,  m_FilerUtils.getFileProperties());
        
        if(is_configured){
            config.setProperty("ftp.account.configured", "yes");
        }else{
             config.setProperty("ftp.account.configured", "no");
        }
        
        config.save();
    }
    
    /**
     * Marks FTP as configured when the backup was created and either the auto-start task was made
     * or the mode is not "Borne". Since "Borne" always makes the task, the outcome equals the
     * backup result: mode "borne" with a backup gives yes, and any failed backup gives no. The
     * catch covers only starting the thread, not errors inside run.
     */
    public void initSetupFTP(String key_value){
          try{
               new Thread(new Runnable() {
                    @Override
                    public void run(){    
                        boolean is_backup_task_created = initBackup(key_value);
                        boolean is_created = createTaskAutoRestart();

                        if(is_backup_task_created && (is_created || AppLocal.modeCaisse == null || !AppLocal.modeCaisse.equalsIgnoreCase("Borne"))) {
                            saveConfigurationFTP(true);
                        }else{
                            saveConfigurationFTP(false);
                        }
                    } 
                }).start();
          }catch(Exception ex){
              LogToFile.log("severe", ex.getMessage(), ex);
          }
    }
    /**
     * Removing the CSS class stops its stylesheet rules from replacing the background and border
     * set here, since stylesheet values take precedence over setter values in JavaFX. The fill and
     * the border share the same corner radius so the fill does not show past the rounded border.
     */
    public void selectRadioButton(GridPane pane) {
            pane.getStyleClass().remove("radioButton_pane");

            Stop[] stops = new Stop[] { new Stop(0.0294, Color.rgb(255, 99, 70, 0.08)), new Stop(0.9824, Color.rgb(255, 70, 181, 0.08)) };
            LinearGradient linearGradient = new LinearGradient(0.5, 1.0, 1.0,  0.5, true, CycleMethod.NO_CYCLE, stops);
            BackgroundFill backgroundFill = new BackgroundFill(linearGradient, new CornerRadii(14.849), Insets.EMPTY);
            Background background = new Background(backgroundFill);

            BorderStroke borderStroke = new BorderStroke(Color.web("#FF6346"), BorderStrokeStyle.SOLID, new CornerRadii(14.849), new BorderWidths(1.791));
            Border border = new Border(borderStroke);

            pane.setBackground(background);
            pane.setBorder(border);
        }
    
    /**
     * Sets a grey border on a white fill with the same radius, but does not restore the
     * radioButton_pane class that selectRadioButton removed.
     */
    public void deselectRadioButton(GridPane pane) {

            BorderStroke borderStroke = new BorderStroke(Color.web("#A4A8AE"), BorderStrokeStyle.SOLID, new CornerRadii(14.849), new BorderWidths(1.791));
            Border border = new Border(borderStroke);

            pane.setBackground(new Background(new BackgroundFill(Color.WHITE, new CornerRadii(14.849), Insets.EMPTY)));
            pane.setBorder(border);
        }
    
}
