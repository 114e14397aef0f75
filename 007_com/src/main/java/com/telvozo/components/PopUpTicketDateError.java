package com.telvozo.components;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Warning shown over the sale screen when a ticket is refused because the register was opened on
 * an earlier day: the daily closure has to be made before selling again. The window is built once
 * and shown again on each refusal.
 */
public class PopUpTicketDateError {

    private final String style = "-fx-background-color: white; -fx-background-radius: 20px; -fx-border-width: 6px; -fx-border-color: #EE5540; -fx-border-radius: 16px;";
    private final String styleMessage = "-fx-text-fill: #EE5540; -fx-font-weight: Normal; -fx-font-size: 18px;";
    private final String styleButton = "-fx-background-color: #EE5540; -fx-text-fill: white; -fx-font-size: 16px; -fx-background-radius: 10px;";

    private final Scene parentScene;
    private final Stage stage;
    private boolean initialised;

    public PopUpTicketDateError(Scene parentScene, Stage stage) {
        this.parentScene = parentScene;
        this.stage = stage;

        Label messageLabel = new Label("La caisse a été ouverte un jour précédent : veuillez faire la clôture "
                + "journalière avant d'enregistrer un nouveau ticket.");
        messageLabel.setWrapText(true);
        messageLabel.setStyle(styleMessage);
        messageLabel.setMaxWidth(460);

        Button okButton = new Button("OK");
        okButton.setStyle(styleButton);
        okButton.setPrefSize(120, 45);
        okButton.setOnAction(event -> stage.hide());

        VBox mainPane = new VBox(20, messageLabel, okButton);
        mainPane.setAlignment(Pos.CENTER);
        mainPane.setPadding(new Insets(25));
        mainPane.setPrefWidth(520);
        mainPane.setStyle(style);

        Scene scene = new Scene(mainPane);
        scene.setFill(Color.TRANSPARENT);
        stage.setScene(scene);
        stage.setResizable(false);
        stage.setAlwaysOnTop(true);
    }

    /**
     * Shows the warning centred on the window of the parent scene (run on the JavaFX thread).
     */
    public void show() {
        if (!initialised) {
            // Owner, modality and style can be set only once, before the first show.
            Window owner = parentScene != null ? parentScene.getWindow() : null;
            if (owner != null) {
                stage.initOwner(owner);
            }
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.TRANSPARENT);
            initialised = true;
        }
        if (!stage.isShowing()) {
            stage.show();
        }
        Window owner = stage.getOwner();
        if (owner != null) {
            stage.setX(owner.getX() + (owner.getWidth() - stage.getWidth()) / 2);
            stage.setY(owner.getY() + (owner.getHeight() - stage.getHeight()) / 2);
        } else {
            stage.centerOnScreen();
        }
    }
}
