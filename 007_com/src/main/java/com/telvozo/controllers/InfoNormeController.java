/*
 * Fills an information popup about the installation. It shows the company name, equipment code,
 * first-connection date and days of use read from the data layer, then fixed version and
 * certificate details, a certificate logo and localized captions. Each init overload records the
 * stage, and two of them also record a JDialog, then runs initializer. closePopUp later closes
 * whichever of the two containers was recorded.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

import javax.swing.JDialog;

public class InfoNormeController implements RootController{

    public final SimpleDateFormat dateFormatter = DateUtils.formatterDAY_MONTH_YEAR_SLASHES;
    
    private Stage stage;

    private JDialog dialog;

    @FXML
    Label name;
    
    @FXML
    Label licence;

    @FXML
    Label date_licence;

    @FXML
    Label utilisation_licence;

    @FXML
    Label version;
    
    @FXML
    Label publish_date;

    @FXML
    Label logo_certificat;

    @FXML
    Label num_certificat;

    @FXML
    Label date_certificat;


    @FXML
    Label label_account;

    @FXML
    Label label_name_company;

    @FXML
    Label label_licence;

    @FXML
    Label label_date_licence;

    @FXML
    Label label_utilisation_licence;

    @FXML
    Label label_info;

    @FXML
    Label label_version;

    @FXML
    Label label_certificat;

    @FXML
    Label category_certificat;

    @FXML
    Label date_validity;

    
    

    /**
     * Closes the stage when one was given; the dialog is disposed only when the stage is null.
     */
    public void closePopUp() {
        if (stage != null) {
            stage.close();
        } else if (dialog != null) {
            dialog.dispose();
        }
    }

    private void initializer(){
        // Both start as null, so a data-layer failure is logged and the popup still opens. If
        // fetchOrStore throws, getUserKeenIo is never called.
        MarqueNFC marqueNF = null;
        String keenio = null;
        try {
            marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
            keenio = AppLocal.dlItems.getUserKeenIo();
        } catch (BasicException ex) {
            LogToFile.log("severe",ex.getMessage(),ex);
        }
        
        

        try{

            // The logo height is 0.7 x 0.4 x 0.65 = 18.2% of the screen height, for example about
            // 196.6 on a 1080-high screen.
            double heightImage = AppVarUtils.getScreenDimension().getHeight() * .7d * .4d * .65d;

            // Without a MarqueNFC record, the company, equipment code and date labels keep their
            // FXML text.
            if(marqueNF != null){
                name.setText(marqueNF.getCompany());
                if(keenio != null){
                    licence.setText(keenio);
                }
                if(marqueNF.getDateFirstConnexion() != null){
                    date_licence.setText(dateFormatter.format(marqueNF.getDateFirstConnexion()));
                    Date date_creation = marqueNF.getDateFirstConnexion();
                    Date current_date = new Date();
                    long diff = current_date.getTime() - date_creation.getTime();
                    // toDays truncates, so a first connection 36 hours ago gives 1 day.
                    long licence_days = TimeUnit.MILLISECONDS.toDays(diff);
                    utilisation_licence.setText(licence_days+" jour(s) passé(s)");

                }
                
            }

            // The version and certificate lines are fixed literals, not read from the store.
            version.setText("10.0.1.27");

            num_certificat.setText("N° 525/0413-6");
            date_certificat.setText("Date d’émission : 05/11/24");

            date_validity.setText("Date de fin de validité : 02/11/2025");
            category_certificat.setText("Catégorie B ");


            Image image_logo = new Image(getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
            ImageView view_logo = new ImageView();
            view_logo.setImage(image_logo);
            view_logo.setFitHeight(heightImage);
            view_logo.setPreserveRatio(true);
            view_logo.setSmooth(true);
            view_logo.setCache(true);
            logo_certificat.setGraphic(view_logo);
            // Runs only if the logo URI resolved; a URISyntaxException skips the localized
            // captions too.
            setTexts();
        } catch (URISyntaxException ex) {
            LogToFile.log("severe",ex.getMessage(),ex);
        }
        
    }

    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        stage = mStage;
        if (object instanceof JDialog) {
            dialog = (JDialog) object;
        }
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        // Keeps the last JDialog among the arguments; other types are ignored.
        for (Object object : objects) {
            if (object instanceof JDialog) {
                dialog = (JDialog) object;
            }
        }
        initializer();
    }

    /**
     * The equipment code caption is a fixed French string, while the other captions come from
     * AppLocal resources.
     */
    private void setTexts(){
        label_account.setText(AppLocal.getIntString("label.account"));
        label_name_company.setText(AppLocal.getIntString("label.name.company"));
        label_licence.setText("Code \u00E9quipement");
        label_date_licence.setText(AppLocal.getIntString("label.date.licence"));
        label_utilisation_licence.setText(AppLocal.getIntString("label.utilisation.licence"));
        label_info.setText(AppLocal.getIntString("label.info"));
        label_version.setText(AppLocal.getIntString("Label.version"));
        
    }
    
}
