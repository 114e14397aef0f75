package com.telvozo.controllers;

import com.glory.fcc.service.BrueBoxServiceStub;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Alert;

/**
 * Screen of the Glory cash machine (the machine itself comes later). Holds what the payment and
 * printing code share with it: the message dialogue of the cash machine and the denominations
 * found compromised at the last check of its cash units, by cash-unit key.
 */
public class GloryController {

    /**
     * Denominations whose counted pieces differ from the machine's logical count, by cash-unit
     * key; the verification report prints the difference.
     */
    public static Map<String, BrueBoxServiceStub.DenominationType> compromisedDenomination = new HashMap<>();

    /**
     * Shows a message of the cash machine in a JavaFX alert of the given type, on the JavaFX
     * thread whichever thread calls it.
     */
    public static void showMessageDialogue(Alert.AlertType type, String message) {
        if (Platform.isFxApplicationThread()) {
            Alert alert = new Alert(type);
            alert.setTitle("Monnayeur");
            alert.setHeaderText(null);
            alert.setContentText(message);
            alert.showAndWait();
        } else {
            Platform.runLater(() -> showMessageDialogue(type, message));
        }
    }
}
