/*
 * Builds the receipt settings pane and keeps a live preview of the receipt beside the input
 * fields. init sizes the panes from the screen, adds fixed sample lines to the preview grid and
 * fills the company labels from the record returned by dlSales.getMarqueNF. It then binds three
 * text fields to their preview labels, wires both buttons and finally calls loadProperties.
 * loadProperties and saveProperties read and write the same set of config keys. image_ticket is
 * shared by loadProperties, addImage, loadImage and saveProperties, and holds a bare file name
 * resolved under user home/images/logos.
 */
package com.telvozo.pos.config.controller;

import com.telvozo.dao.DataLogicSales;
import com.telvozo.data.user.DirtyManager;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

public class TicketSetupController implements PaneConfiguration {

    @FXML
    GridPane AddimgePane, ticket_pane, ticketInfo;
    @FXML
    TextField textPhone, textHeader, textFooter, textSite1, textDescSite1, textSite2,
            textDescSite2, textSite3, textDescSite3;
    @FXML
    Label jLabelFooter, jLabelHeader, labelImagephoto, jCompany, jAdresse, jZC, jSiret, jTVA, jNAF,
            jLabelPhone, jLabeldate;
    @FXML
    GridPane ticketDisplay, ticketParam;
    @FXML
    Button btnAddImage, saveBtn;
    private Label lb1 = new Label();;
    private Label lb2 = new Label();;
    private Label lb3 = new Label();;
    private Label lb4 = new Label();;
    private Label lb5 = new Label();;
    /**
     * Holds a bare file name such as "pic_ticket.png", not a path. It is null until loadProperties
     * runs, and saveProperties turns null into "".
     */
    private String image_ticket;
    /**
     * Reset to false after every load and save; nothing in this class sets it to true.
     */
    private DirtyManager dirty = new DirtyManager();
    private static File m_fCurrentDirectory = null;
    private Stage stage;
    private DataLogicSales dlSales;
    private MarqueNFC marqueNF;
    /**
     * The save button calls this parent's no-argument saveProperties, because this class keeps no
     * AppConfig of its own to pass.
     */
    private Principal_configurationController pcController;

    public void init(DataLogicSales dlSales, Stage stage, AppConfig config, Principal_configurationController pc) {
        this.pcController = pc;
        this.stage = stage;
        // Worked example on a 1920x1080 screen: height 972 and width 1689.6. In "Caisse" mode
        // height_pane is 777.6 and width_paneticket 760.32; in any other mode they are 583.2 and
        // 844.8.
        double height = AppVarUtils.getScreenDimension().getHeight() * 0.9;
        double width = AppVarUtils.getScreenDimension().getWidth() * 0.88;
        // The null check comes before equals, so a null modeCaisse gets the non-"Caisse" sizes
        // instead of throwing.
        double height_pane = ((AppLocal.modeCaisse != null) && (AppLocal.modeCaisse.equals("Caisse"))) ? (height * 0.80) : (height * 0.60); 
        double width_paneticket = ((AppLocal.modeCaisse != null) && (AppLocal.modeCaisse.equals("Caisse"))) ? (width * 0.45) : (width * 0.50);
        ticket_pane.setPrefHeight(height);
        ticket_pane.setPrefWidth(width);
        ticketDisplay.setPrefHeight(height_pane * 0.94);
        ticketDisplay.setPrefWidth(width_paneticket);
        ticketParam.setPrefHeight(height_pane);
        // The sample lines go into rows 0, 2, 3, 4 and 5, each spanning two columns; this method
        // puts nothing in row 1.
        lb1.setText("---------------------------------------------------------");
        ticketInfo.getChildren();
        ticketInfo.add(lb1, 0, 0, 2,1);
        lb2.setText("---------------------------------------------------------");
        ticketInfo.getChildren();
        ticketInfo.add(lb2, 0, 2, 2,1);
        lb3.setText("QTE  DESIGNATION                        PRIX    TOTAL");
        ticketInfo.getChildren();
        ticketInfo.add(lb3, 0, 3, 2,1);
        lb4.setText("2       article                                          10        20");
        ticketInfo.getChildren();
        ticketInfo.add(lb4, 0, 4, 2,1);
        lb5.setText("---------------------------------------------------------");
        ticketInfo.getChildren();
        ticketInfo.add(lb5, 0, 5, 2,1);

        this.dlSales = dlSales;
        // If reading the company record fails, the error is logged, the labels keep their FXML
        // text, and init goes on.
        try {
            marqueNF = dlSales.getMarqueNF();
            if (marqueNF != null) {
                jCompany.setText(marqueNF.getCompany());
                jAdresse.setText(marqueNF.getAdresse1());
                jZC.setText(marqueNF.getZipCode() + " " + marqueNF.getCity());
                jSiret.setText("Siret : " + marqueNF.getSiret());
                jTVA.setText("TVA INTRA : " + marqueNF.getIntraTVA());
                jNAF.setText("Code NAF : " + marqueNF.getCodeNAF());
            }
        } catch (Exception ex) {
            // Handle the error
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        
        // These listeners are registered before loadProperties runs, so any loaded text that
        // differs from the current text also reaches the preview labels.
        textPhone.textProperty().addListener((observable, oldValue, newValue) -> 
                    jLabelPhone.setText(newValue));
        
        textHeader.textProperty().addListener((observable, oldValue, newValue) -> 
                    jLabelHeader.setText(newValue));
        
        textFooter.textProperty().addListener((observable, oldValue, newValue) -> 
                    jLabelFooter.setText(newValue));
        
        saveBtn.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t) {
                pcController.saveProperties(); 
            }
        });

        btnAddImage.setOnAction(new EventHandler<ActionEvent>(){
            @Override
            public void handle(ActionEvent t) {
                addImage(); 
            }
        });
        
        // Called last, so the listeners and button handlers already exist when the fields are
        // filled.
        loadProperties(config);
    }
    
    @Override
    public void loadProperties(AppConfig config) {

        // The phone value is loaded only when the footer key exists. Without a footer key the
        // phone field keeps its current text; the header is checked on its own.
        if (config.getProperty("footer.restaurant") != null) {
            textFooter.setText(config.getProperty("footer.restaurant"));
            jLabelFooter.setText(textFooter.getText());
            textPhone.setText(config.getProperty("phone.restaurant"));
            jLabelPhone.setText(textPhone.getText());
        }
        if (config.getProperty("header.restaurant") != null) {
            textHeader.setText(config.getProperty("header.restaurant"));
            jLabelHeader.setText(textHeader.getText());
        }
  
        // Any non-null value switches the button to "Modifier", including the "" that
        // saveProperties writes. Only a non-empty value leads to loadImage.
        image_ticket = config.getProperty("pic.ticket");

        if (image_ticket != null) {
            btnAddImage.setText("Modifier Image Ticket");
        } else {
            btnAddImage.setText("Ajouter Image Ticket");
        }
        
        // A failed image load is logged and does not stop the site fields below from loading.
        if (image_ticket != null && !image_ticket.isEmpty()) {
            try {
                loadImage();
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        textSite1.setText(config.getProperty("ticket.site1"));
        textSite2.setText(config.getProperty("ticket.site2"));
        textSite3.setText(config.getProperty("ticket.site3"));
        textDescSite1.setText(config.getProperty("description.ticket.site1"));
        textDescSite2.setText(config.getProperty("description.ticket.site2"));
        textDescSite3.setText(config.getProperty("description.ticket.site3"));
        dirty.setDirty(false);
    }
    
    @Override
    public void saveProperties(AppConfig config) {
        config.setProperty("header.restaurant", textHeader.getText());
        config.setProperty("footer.restaurant", textFooter.getText());
        config.setProperty("phone.restaurant", textPhone.getText());

        // Replacing null with "" means the key is always written. A ticket that never had an image
        // saves "", which loadProperties later reads without calling loadImage.
        if (image_ticket == null) {
            image_ticket = "";
        }

        config.setProperty("pic.ticket", image_ticket);
        config.setProperty("ticket.site1", textSite1.getText());
        config.setProperty("ticket.site2", textSite2.getText());
        config.setProperty("ticket.site3", textSite3.getText());
        config.setProperty("description.ticket.site1", textDescSite1.getText());
        config.setProperty("description.ticket.site2", textDescSite2.getText());
        config.setProperty("description.ticket.site3", textDescSite3.getText());
        
        dirty.setDirty(false);
    }

    private void loadImage() throws IOException {
        // Resolves to <user home>/images/logos/<image_ticket>. If the file is missing, the preview
        // and the button text stay as they are.
        File image = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/" + image_ticket);
        if (image.exists()) {
            BufferedImage img = ImageIO.read(image);
            WritableImage wr = null;
            if (img != null) {
                // Copies the image pixel by pixel from the AWT BufferedImage into a JavaFX
                // WritableImage. getRGB returns packed ARGB, which setArgb takes directly; a
                // 200x100 logo makes 20000 calls.
                wr = new WritableImage(img.getWidth(), img.getHeight());
                PixelWriter pw = wr.getPixelWriter();
                for (int x = 0; x < img.getWidth(); x++) {
                    for (int y = 0; y < img.getHeight(); y++) {
                        pw.setArgb(x, y, img.getRGB(x, y));
                    }
                }
            }
            ImageView newImc = new ImageView(wr);
            // The width is 80% of the label's preferred width and the height is fixed at 150.
            // ImageView does not preserve the ratio by default, so the logo is scaled to both
            // values.
            newImc.setFitWidth(labelImagephoto.getPrefWidth() * 0.8);
            labelImagephoto.setAlignment(Pos.CENTER);
            newImc.setFitHeight(150);
            labelImagephoto.setGraphic(newImc);
            btnAddImage.setText("Modifier Image Ticket");
        }
    }

    private void addImage() {
        FileChooser fc = new FileChooser();
        fc.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.gif", "*.bmp", "*.jpeg"));
        File file = fc.showOpenDialog(stage);
        if (file != null) {
            try {
                String path = file.getAbsolutePath();
                String name = file.getName();
                // Takes the text after the last dot, so "logo.PNG" gives "PNG". A name with no dot
                // gives the whole name, because lastIndexOf returns -1 and the substring starts at
                // 0.
                String ext = name.substring(name.lastIndexOf(".") + 1);
                if (path != null) {
                    File directory = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos");
                    FileUtils.forceMkdir(directory);
                    String url = directory.getPath();
                    // The copy always gets the fixed name pic_ticket.<ext>, so picking another
                    // image with the same extension overwrites the earlier copy.
                    File dest = new File(url + "/pic_ticket." + ext);
                    if (!dest.exists()) {
                        dest.createNewFile();
                    }
                    FileUtils.copyFile(new File(path), dest);
                    // Set only after the copy succeeds, so an earlier failure keeps the previous
                    // name. The new name is stored in config only when saveProperties runs.
                    image_ticket = "pic_ticket." + ext;

                    loadImage();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogToFile.log("severe", ex.getMessage(), ex);
            }

        }

    }

}
