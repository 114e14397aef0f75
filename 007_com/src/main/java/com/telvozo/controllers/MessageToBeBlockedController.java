/*
 * Turns an FXML pane into a blocking alert screen. The pane's contents are replaced by an upper
 * section, 70% of its preferred height, holding a heading and the given message, and a lower 30%
 * section holding an OK button. Pressing OK hands control back to the root app's
 * `loadFirstViewAfterCheckKeyLicence`. Any exception during setup is logged and not rethrown.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.LogToFile;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class MessageToBeBlockedController {
    @FXML
    GridPane main_pane;
    @FXML
    Label error_message;

    public void initialize(JRootApp jRootApp, String message_error_value){
        try {
            GridPane connectAppPane = new GridPane();
            connectAppPane.setPrefWidth(main_pane.getPrefWidth());
            // All sizes derive from `main_pane`'s preferred size; e.g. a height of 600 gives 420
            // here, 210 each for heading and message, 180 for the button row and a 54-high button.
            connectAppPane.setPrefHeight(main_pane.getPrefHeight() * 0.7);
            connectAppPane.setHgap(10);
            connectAppPane.setVgap(10);
            connectAppPane.setAlignment(Pos.CENTER);
            Label alertLabel = new Label("Attention !!");
            alertLabel.getStyleClass().addAll("text_red_fb3e3e", "text-size-80");
            alertLabel.setAlignment(Pos.CENTER);
            alertLabel.setPrefHeight(connectAppPane.getPrefHeight() * 0.5);
            alertLabel.setPrefWidth(connectAppPane.getPrefWidth());
            error_message.setText(message_error_value);
            error_message.setPrefHeight(connectAppPane.getPrefHeight() * 0.5);
            error_message.setWrapText(true);
            connectAppPane.add(alertLabel, 0 ,0);
            connectAppPane.add(error_message, 0 ,1);
            // Clearing leaves only the two sections built here in `main_pane`.
            main_pane.getChildren().clear();
            main_pane.add(connectAppPane, 0 ,0);
            GridPane PanebtnConnect = new GridPane();
            PanebtnConnect.setPrefHeight(main_pane.getPrefHeight() * 0.3);
            PanebtnConnect.setPrefWidth(main_pane.getPrefWidth());
            PanebtnConnect.setAlignment(Pos.CENTER);
            Button btnConnect = new Button("OK");
            btnConnect.getStyleClass().addAll("bg_caribbean_green", "text-size-20", "bg_radius_1");
            btnConnect.setPrefWidth(PanebtnConnect.getPrefWidth() * 0.4);
            btnConnect.setPrefHeight(PanebtnConnect.getPrefHeight() * 0.3);
            btnConnect.setOnAction((event) -> {
                jRootApp.loadFirstViewAfterCheckKeyLicence();
            });
            PanebtnConnect.add(btnConnect, 0,0);
            main_pane.add(PanebtnConnect, 0,1);
        } catch (Exception ex){
            // Logged with a null message, so only the exception itself identifies the failure.
            LogToFile.log("severe", null , ex);
        }
    }

}
