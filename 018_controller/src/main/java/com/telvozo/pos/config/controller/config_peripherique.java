/*
 * Builds the peripheral settings pane: the customer display (none, a VFD on a serial or file
 * connection, or a second screen), a welcome message, the slide time and a gallery of display
 * photos. init loads the photo list, builds the gallery, sizes the pane, fills the combos, wires
 * the combo handler that swaps the sub-pane shown in body_peripheral, and then calls
 * loadProperties. machine.display is stored as "epson:<connection>,<port>" for the VFD, "window"
 * for the second screen, and otherwise as the combo text. Every add or delete writes through
 * dlSales, re-reads the photos list and rebuilds the gallery with loadPhotos. Button1Action sends
 * a test message to the typed port on a background thread.
 */
package com.telvozo.pos.config.controller;

import com.telvozo.dao.DataLogicSales;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringParser;

import fr.brivevio.dorreria.tpeCB.TPECBConcert;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class config_peripherique implements PaneConfiguration {
    /**
     * Re-read from dlSales after each add and delete. Its size is used to name each new copied
     * file.
     */
    private List<PhotoDispaly> photos;
    private DataLogicSales dlSales;
    /**
     * 2 * 1024 * 1024 bytes, compared with File.length; a file of exactly this size is accepted.
     */
    private int MAX_SIZE_FILE = 2_097_152;// 2 Mo = 1024 * 1024 * 2
    private static File m_fCurrentDirectory = null;
    private FilerUtils m_FilerUtils = FilerUtils.getInstance();
    private Stage stage;
    @FXML
    GridPane peripherique_pane,afficheur_pane,doubleEcran_pane,body_peripheral;
    @FXML
    ComboBox jcboMachineDisplay,jcboConnDisplay;
    @FXML
    TextField jcboSerialDisplay,messageWelcome;
    @FXML
    FlowPane jScrollPhotos;
    @FXML
    Spinner jtimeSlide;
    @FXML
    Button saveBtn;
    private FlowPane labelImagePane;
     private Principal_configurationController pcController;
     private DirtyManager dirty = new DirtyManager();
    
    public void init(Stage stage, DataLogicSales dlSales, AppConfig config, Principal_configurationController pc) {
        this.stage = stage;
        this.dlSales = dlSales;
        this.pcController = pc;
        labelImagePane = new FlowPane();
        // If reading or drawing the photos fails, the error is logged and init goes on with sizing
        // and the combos.
        try {
            photos = dlSales.getAllPhoto();
            loadPhotos();
        } catch (Exception ex) {
              LogToFile.log("severe", ex.getMessage(), ex);
        }
        double height = AppVarUtils.getScreenDimension().getHeight() * 0.9;
        double width = AppVarUtils.getScreenDimension().getWidth() * 0.88;
        peripherique_pane.setPrefHeight(height);
        peripherique_pane.setPrefWidth(width);
         // These exact strings are matched in mvEventAfficheur and in saveProperties, so renaming
         // an item here means changing it in both places.
         jcboMachineDisplay.getItems().add("aucune");
         jcboMachineDisplay.getItems().add("afficheur VFD");
         jcboMachineDisplay.getItems().add("Double écran");
         // Set before loadProperties, so each setValue there fires this handler, because ComboBox
         // fires its action when its value changes.
         jcboMachineDisplay.setOnAction(mvEventAfficheur);
         body_peripheral.getChildren().clear();
         jcboConnDisplay.getItems().add("serial");
         jcboConnDisplay.getItems().add("file");
        saveBtn.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t) {
                pcController.saveProperties();
            }
        });
        
        loadProperties(config);
    }
    
    /**
     * Shows the VFD pane or the second-screen pane according to the selected text. Any other
     * selection, including "aucune" or null, leaves body_peripheral empty.
     */
    private EventHandler mvEventAfficheur = new EventHandler<ActionEvent>() {
         @Override 
         public void handle(ActionEvent t) {
             if(jcboMachineDisplay != null && "afficheur VFD".equals(jcboMachineDisplay.getSelectionModel().getSelectedItem())){
                body_peripheral.getChildren().clear();
                 body_peripheral.add(afficheur_pane, 0,0);
             }else if(jcboMachineDisplay != null && "Double écran".equals(jcboMachineDisplay.getSelectionModel().getSelectedItem())){
                 body_peripheral.getChildren().clear();
                 body_peripheral.add(doubleEcran_pane, 0,0);
             }else{
                 body_peripheral.getChildren().clear();
             }
         }
     };
     
    @Override
    public void loadProperties(AppConfig config) {
         // Reads tokens using ':' and then ',' as separators, matching the
         // "epson:<connection>,<port>" form that saveProperties writes.
         StringParser p = new StringParser(config.getProperty("machine.display"));
            String sparam = unifySerialInterface(p.nextToken(':'));
            switch (sparam) {
                case "epson":
                    // The combo is given the full stored string, which matches no item, so the
                    // handler clears the body. The next lines then add the VFD pane explicitly,
                    // after that clearing.
                    jcboMachineDisplay.setValue(config.getProperty("machine.display"));
                    jcboConnDisplay.setValue(unifySerialInterface(p.nextToken(',')));
                    jcboSerialDisplay.setText(p.nextToken(','));
                    body_peripheral.getChildren().clear();
                    body_peripheral.add(afficheur_pane, 0,0);
                    break;
                default:
                    // For "window", setValue fires the handler, which adds the second-screen pane.
                    // For any other value the handler clears the body first, and the second-screen
                    // pane is then added here.
                    if ("window".equals(sparam)) {
                         jcboMachineDisplay.setValue("Double écran");
                    } else {
                        jcboMachineDisplay.setValue(sparam);
                         body_peripheral.getChildren().clear();
                         body_peripheral.add(doubleEcran_pane, 0,0);
                    }
                    break;
            }
        messageWelcome.setText(config.getProperty("message.welcome"));
        // The default "0" and the null check both lead to 0. Text that is not a number makes
        // parseInt throw NumberFormatException out of loadProperties.
        String timeSlide = config.getStringPropertyWithDefaultValue("time.slide", "0");
        jtimeSlide.getValueFactory().setValue(Integer.parseInt(timeSlide == null?"0":timeSlide));

        dirty.setDirty(false);
    }

    @Override
    public void saveProperties(AppConfig config) {
        // customer
        config.setProperty("message.welcome", messageWelcome.getText());

        // display
        String sMachineDisplay = comboValue(jcboMachineDisplay.getValue());
          switch (sMachineDisplay) {
              case "afficheur VFD":
                // Example: connection "serial" and port "COM3" are saved as "epson:serial,COM3",
                // which loadProperties splits back into the two fields.
                config.setProperty("machine.display", "epson:"
                        + comboValue(jcboConnDisplay.getValue()) + ","
                        + comboValue(jcboSerialDisplay.getText()));
                break;
              case "Double écran":
                config.setProperty("machine.display", "window");
                break;
              default:
                // "aucune" is stored as it stands, and "" is stored when nothing is selected.
                config.setProperty("machine.display", sMachineDisplay);
                break;
        }
        config.setProperty("time.slide", jtimeSlide.getValue().toString());
        dirty.setDirty(false);
    }
    
     /**
      * Only "rxtx" is rewritten, to "serial"; every other value, including null, passes through
      * unchanged.
      */
     private String unifySerialInterface(String sparam) {
        return "rxtx".equals(sparam) ? "serial" : sparam;
    }
    private String comboValue(Object value) {
        return value == null ? "" : value.toString();
    }
     /**
      * Runs on a new thread so the serial send does not block the UI thread. An empty welcome
      * message gives "Bienvenue COM3" for port COM3; otherwise the port is appended to the
      * message. Any failure shows a notice that names the port.
      */
     public void Button1Action() {
        new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String port = jcboSerialDisplay.getText();
                        TPECBConcert tpe = new TPECBConcert(port);
                        tpe.sendMessageJserialComm(messageWelcome.getText().isEmpty()?"Bienvenue " + port: messageWelcome.getText() + " " + port);
                    } catch (Exception ex) {
                        new NotifyWindow(Color.CYAN, "le port " + jcboSerialDisplay.getText() + " n'est pas le port connct\u00e9 a l afficheur client", 1500, NPosition.TOP_RIGHT);
                    }
                }
        }).start();
        
    }
    
   
    private void addImagePhotos(){
       FileChooser fc = new FileChooser();
        fc.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.gif", "*.bmp", "*.jpeg"));
        File file = fc.showOpenDialog(stage);
        
        if (file != null) {
            System.out.println("file.length() : " + file.length());
            // Only files within MAX_SIZE_FILE are copied; larger ones just show an error notice.
            if(file.length() <= MAX_SIZE_FILE){
                try {
                    PhotoDispaly newPhoto = new PhotoDispaly();
                    String path = file.getAbsolutePath().toString();
                    String name = file.getName();
                    String ext = name.substring(name.lastIndexOf(".") + 1);
                    if (path != null) {
                        File directory = m_FilerUtils.getFileFullPath("images/photosDisplay");
                        FileUtils.forceMkdir(directory);
                     String url = directory.getPath();
                       // The copy is named image<N>.<ext>, with N the current photo count: with 3
                       // photos, "a.jpg" becomes image3.jpg. copyFile overwrites an existing file
                       // of that name.
                       File dest = new File(url + "/image" + photos.size() + "." + ext);
                       if (!dest.exists()) {
                           dest.createNewFile();
                       }
                       FileUtils.copyFile(new File(path), dest);
                       // Only the relative name is stored; loadPhotos resolves it under
                       // images/photosDisplay through the same FilerUtils base.
                       newPhoto.setPath("image" + photos.size() + "." + ext);
                       dlSales.addPhoto(newPhoto);
                       // Re-reads from dlSales so the list matches the stored records before the
                       // gallery is rebuilt.
                       photos = dlSales.getAllPhoto();
                       loadPhotos();
                    }
                } catch (Exception e) {
                }
            }else{
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Votre fichier est trop lourd (> 500KO).", 1500, NPosition.BOTTOM_RIGHT);
            }
            
        }
    }
    /**
     * Clears the gallery and adds one tile per photo whose file exists, silently skipping photos
     * whose file is missing. The add-image tile always goes last, so an empty list still shows the
     * chooser button. ImageIO.read can throw IOException out of this method.
     */
    public void loadPhotos() throws IOException {
        jScrollPhotos.getChildren().clear();
        jScrollPhotos.setPrefWrapLength(300);
        System.out.println("photos size : " + photos.size());
        for (PhotoDispaly photo : photos) 
        {
            GridPane addPhotoGrid = new GridPane();
            addPhotoGrid.setPrefHeight(86);
            addPhotoGrid.setPrefWidth(150);
            GridPane panelFoooter = new GridPane();
            panelFoooter.setPrefHeight(22);
            panelFoooter.setPrefWidth(100);
            Button btnDelete = new Button();
            btnDelete.setGraphic(new ImageView(new Image("/com/telvozo/images/deletePhoto.png")));
            btnDelete.setPrefHeight(31);
            btnDelete.setPrefWidth(100);
            btnDelete.getStyleClass().add("btn_closekey");
            // Captures this loop's photo, so each button deletes its own record by id.
            // Confirmation uses a Swing dialog. On yes, the list is re-read and the gallery
            // rebuilt, which also replaces the tile holding this button.
            btnDelete.setOnAction(new EventHandler() {
                @Override
                public void handle(Event t) {
                      
                      int dialogButton = JOptionPane.YES_NO_OPTION;
                      int dialogResult = JOptionPane.showConfirmDialog(new JFrame(),"vous voulez vraiment supprimer cet image ?", "Warning", dialogButton);
                      if (dialogResult == JOptionPane.YES_OPTION) {
                            try {
                            dlSales.deletePhoto(photo.getId());
                            photos = dlSales.getAllPhoto();
                            loadPhotos();
                            } catch (Exception ex) {
                                 LogToFile.log("severe", ex.getMessage(), ex);
                            }
                            
                           new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "image supprimé.", 1500, NPosition.CENTER);
                      }
                      
                }
            });
            panelFoooter.add(btnDelete,0,0);
            Label labelimg = new Label();
            // Uses the same images/photosDisplay base that addImagePhotos copies into.
            File image = m_FilerUtils.getFileFullPath("images/photosDisplay/"+photo.getPath());
                      
            if (image.exists()) 
            {
                labelImagePane.setAlignment(Pos.CENTER);
                if (image.exists()) 
                {
                    BufferedImage img = ImageIO.read(image);
                    WritableImage wr = null;
                    if (img != null) 
                    {
                        // Same pixel-by-pixel copy from AWT ARGB into a JavaFX WritableImage; each
                        // thumbnail is then fitted to 100x60.
                        wr = new WritableImage(img.getWidth(), img.getHeight());
                        PixelWriter pw = wr.getPixelWriter();
                        for (int x = 0; x < img.getWidth(); x++) 
                        {
                            for (int y = 0; y < img.getHeight(); y++) 
                            {
                                pw.setArgb(x, y, img.getRGB(x, y));
                            }
                        }
                    }
                    
                    ImageView newImc = new ImageView(wr);
                    newImc.setFitWidth(100);
                    newImc.setFitHeight(60);
                    labelimg.setPrefWidth(100);
                    labelimg.setPrefHeight(60);
                    labelimg.setGraphic(newImc);
                    addPhotoGrid.add(labelimg,0,0);
                    addPhotoGrid.add(panelFoooter,0,1);
                    jScrollPhotos.getChildren().add(addPhotoGrid);
                }
            }
        }
        GridPane panelAddPhoto = new GridPane();
        Button btn = new Button("Choisir Image");
        btn.getStyleClass().add("button-config-image");
        btn.setOnAction(new EventHandler<ActionEvent>(){
            @Override
             public void handle(ActionEvent t) 
             {
                 addImagePhotos();
             }
           });
        panelAddPhoto.setPrefHeight(86);
        panelAddPhoto.setPrefWidth(150);
        btn.setPrefHeight(40);
        btn.setPrefWidth(120);
        panelAddPhoto.getChildren().add(btn);
        jScrollPhotos.getChildren().add(panelAddPhoto);
    }
}
