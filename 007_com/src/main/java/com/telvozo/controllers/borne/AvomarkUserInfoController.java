/*
 * Shows the current client's name and Avomark balance, fetched from AvomarkService when one of the
 * init overloads runs; close simply closes the stage.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.dorreria.avomark.AvomarkClient;
import com.dorreria.avomark.AvomarkService;

import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class AvomarkUserInfoController implements RootController {

    private Stage stage;
    @FXML
    Label user_name_label, user_cagnote_label;
    
    private AvomarkService mAvomarkService;

    public void initialize() {
        AvomarkClient mAvomarkClient = AppLocal.currentAvomarkClient;
        // These starting values are displayed only if the service returns an empty map. With
        // several entries, the last one iterated supplies both the name and the balance.
        double cagnote = 12;
        String username = "Alex Martin";
        /* Get Avomark Balance */
        mAvomarkService = AvomarkService.getInstance();
        Map<String, Double> userBalance = mAvomarkService.getUsernameAndBalance(mAvomarkClient);

        for (Map.Entry<String, Double> entry : userBalance.entrySet()) {
            System.out.println("Username: " + entry.getKey());
            System.out.println("Loyalty Balance: " + entry.getValue());
            username = entry.getKey();
            cagnote = entry.getValue();
        }
        user_name_label.setText(username);
        // The balance is displayed in the shared currency format, the same one used by the loyalty
        // confirmation dialog.
        user_cagnote_label.setText(Formats.CURRENCY.formatValue(cagnote));
    }

    public void close() {
        stage.close();
    }

    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initialize();
    }

    @Override
    public void init(Stage mStage, Object object) {
        stage = mStage;
        initialize();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        stage = mStage;
        initialize();
    }

}
