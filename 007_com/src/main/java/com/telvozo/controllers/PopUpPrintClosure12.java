package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;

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

/**
 * Refund of a cancelled paid order while the change machine (Glory) is on, run on the FX thread:
 * asks whether the machine pays the customer back. Yes: the machine pays out the amount (a
 * negative total) and the ticket is cancelled when it reports the payout; no: the refund is
 * handed in cash and the ticket is cancelled at once.
 */
class PopUpPrintClosure12 implements java.lang.Runnable {

    final PopUpPrint popUpPrint;
    final TicketInfo ticketTracked;
    final Double total;

    PopUpPrintClosure12(PopUpPrint popUpPrint, TicketInfo ticketTracked, Double total) {
        this.popUpPrint = popUpPrint;
        this.ticketTracked = ticketTracked;
        this.total = total;
    }

    @Override
    public void run() {
        String bgColor = "gray";
        String msg = "Rembourser " + Formats.CURRENCY.formatValue(Math.abs(total))
                + " au client par le monnayeur ?\n(Non : remboursement en espèces à la main)";
        Alert alert = new Alert(null, msg, ButtonType.YES, ButtonType.NO);

        DialogPane root = alert.getDialogPane();
        root.getScene().setRoot(new Group());
        root.setPadding(new Insets(10, 10, 10, 10));
        root.setStyle("    -fx-background-color: " + bgColor + ";"
                + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                + "-fx-background-insets: 5;-fx-font-size: 14px;"
                + "-fx-text-fill: white !important; "
                + " -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;");
        Stage dialogStage = new Stage(StageStyle.UNDECORATED);
        root.getButtonTypes().forEach(buttonType -> {
            ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
            button.setOnAction(event -> {
                root.setUserData(buttonType);
                dialogStage.close();
            });
        });
        Scene scene = new Scene(root);
        dialogStage.setScene(scene);
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setAlwaysOnTop(true);
        dialogStage.setResizable(false);
        root.getScene().getRoot().setEffect(new DropShadow(10, 300, 300, Color.BLACK));
        dialogStage.showAndWait();
        Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());

        if (result.orElse(ButtonType.NO) == ButtonType.YES) {
            // the machine's reply cancels this ticket (PayementCompleteEvent)
            popUpPrint.ticketTrackedTempo = ticketTracked;
            popUpPrint.doPaymentOnCashGlory(total);
        } else {
            try {
                popUpPrint.cancelTicket(ticketTracked, "Espece");
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }
}
