package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;

/**
 * Pop-up telling the customer that products of the order are sold out: shows the message given
 * by the caller and closes on its button.
 */
public class MessageSoldOutcontroller implements RootController {

    @FXML
    Label label_message;

    @FXML
    Button btn_ok;

    private Stage stage;

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
    }

    @Override
    public void init(Stage mStage, Object object) {
        init(mStage);
        label_message.setText(object == null ? "" : object.toString());
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        init(mStage, (objects != null && objects.length > 0) ? objects[0] : null);
    }

    @FXML
    public void close() {
        if (stage != null) {
            stage.close();
        }
    }
}
