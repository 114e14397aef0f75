package com.telvozo.controllers;

import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * Pop-up asking the reason for printing again a ticket that was already handed out (a duplicate).
 * Its result: [0] whether to print, [1] the reason.
 */
public class PopUpMotifImpressionController {

    @FXML
    TextField text_motif;

    private Stage stage;
    private Object[] result = {false, null};

    public void init(Stage stage) {
        this.stage = stage;
        text_motif.setText("");
    }

    public Object[] getResult() {
        return result;
    }

    /** Prints with the reason typed; a reason is required. */
    @FXML
    public void validate() {
        String motif = text_motif.getText() == null ? "" : text_motif.getText().trim();
        if (motif.isEmpty()) {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Veuillez saisir le motif de la réimpression", 1500,
                    NPosition.BOTTOM_RIGHT);
            return;
        }
        result = new Object[] {true, motif};
        stage.hide();
    }

    @FXML
    public void cancel() {
        result = new Object[] {false, null};
        stage.hide();
    }
}
