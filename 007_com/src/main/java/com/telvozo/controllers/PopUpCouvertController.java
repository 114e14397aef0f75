package com.telvozo.controllers;

import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Pop-up of the proof of payment (justificatif) of a paid order: the number of covers to print it
 * for and, when a proof was already printed (a duplicate), the reason for printing it again.
 * Its result: [0] the number of covers, [1] whether to print, [2] the reason (null for a first
 * print).
 */
public class PopUpCouvertController {

    @FXML
    Label label_title;
    @FXML
    Label label_couvert;
    @FXML
    VBox pane_motif;
    @FXML
    TextField text_motif;

    private Stage stage;
    private boolean duplicate;
    private int couvert = 1;
    private Object[] result = {0, false, null};

    public void init(Stage stage, boolean duplicate) {
        this.stage = stage;
        this.duplicate = duplicate;
        label_title.setText(duplicate ? "Dupliquer Justificatif paiement" : "Justificatif paiement");
        pane_motif.setVisible(duplicate);
        pane_motif.setManaged(duplicate);
        showCouvert();
    }

    public Object[] getResult() {
        return result;
    }

    @FXML
    public void addCouvert() {
        couvert++;
        showCouvert();
    }

    /** One cover at least. */
    @FXML
    public void removeCouvert() {
        if (couvert > 1) {
            couvert--;
        }
        showCouvert();
    }

    /** Prints; a duplicate needs its reason. */
    @FXML
    public void validate() {
        String motif = null;
        if (duplicate) {
            motif = text_motif.getText() == null ? "" : text_motif.getText().trim();
            if (motif.isEmpty()) {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION, "Veuillez saisir le motif de la réimpression", 1500,
                        NPosition.BOTTOM_RIGHT);
                return;
            }
        }
        result = new Object[] {couvert, true, motif};
        stage.hide();
    }

    @FXML
    public void cancel() {
        result = new Object[] {couvert, false, null};
        stage.hide();
    }

    private void showCouvert() {
        label_couvert.setText(String.valueOf(couvert));
    }
}
