/*
 * Asks, in an undecorated modal window kept on top, whether to finish the current operation while
 * the message says the device awaits a deposit. On yes it starts an asynchronous deposit-total
 * update through the controller's FCC service. run builds an Alert only for its DialogPane, moves
 * that pane into its own stage, and blocks in showAndWait until a button closes the stage.
 */
package com.telvozo.controllers;

import com.glory.fcc.service.BrueBoxServiceCallbackHandler;
import com.glory.fcc.service.BrueBoxServiceStub;

import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

class ControllerClosure42 implements java.lang.Runnable {

    final Controller controller;

    ControllerClosure42(Controller c) {
        controller = c;
    }

    @Override
    public void run() {

        String bgColor = "gray";
        String msg = "Le monnayeur  est en attente de dépot d'argent.\nVoulez vous finaliser l'opération en cours ?";
        Alert alert = new Alert(null, msg, ButtonType.YES, ButtonType.NO);

        DialogPane root = alert.getDialogPane();
        // replace root by new Group()
        root.getScene().setRoot(new Group());
        root.setPadding(new Insets(10, 10, 10, 10));
        root.setStyle("    -fx-background-color: " + bgColor + ";"
                + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                + "-fx-background-insets: 5;"
                + "-fx-font-size: 14px;"
                + "-fx-text-fill: white !important; "
                + " -fx-font-family: \"AvenirNext-Bold\"; "
                + " -fx-font-weight: bold;");
        StageStyle style = StageStyle.UNDECORATED;

        Stage dialogStage = new Stage(StageStyle.UNDECORATED);
        // The Alert no longer drives the pane, so each button stores its ButtonType in the pane's
        // user data and closes the stage; run reads that user data to learn the answer.
        root.getButtonTypes().forEach(buttonType -> {
            ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
            button.setOnAction(event -> {
                root.setUserData(buttonType);
                dialogStage.close();
            });
        });
        Scene scene = new Scene(root);

        dialogStage.setScene(scene);
        Modality modality = Modality.APPLICATION_MODAL;
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setAlwaysOnTop(true);
        dialogStage.setResizable(false);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        root.getScene().getRoot().setEffect(new DropShadow(10, 300, 300, Color.BLACK));
        dialogStage.showAndWait();
        Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());

        // Only YES triggers the call; the handler overrides just the result method and does
        // nothing with it, so run neither waits for nor checks the outcome.
        if (result.get() == ButtonType.YES) {
            // call deposit service
            controller.getFccInstance().updateManualDepositTotalOperationAsync(new BrueBoxServiceCallbackHandler() {
                @Override
                public void receiveResultupdateManualDepositTotalOperation(BrueBoxServiceStub.UpdateManualDepositTotalResponse result) {
                    // the response is not used
                }
            });
        }
    }

}
