package com.telvozo.components;

import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.forms.AppView;

import java.io.IOException;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Notice shown over the sale screen when online orders arrive: how many orders are waiting, and a
 * button to close it. It is built once by init and shown again by each alert.
 */
public class PopUpNotification {

    private final String style = "-fx-background-color: white; -fx-background-radius: 14px; -fx-border-width: 4px; -fx-border-color: #0B8871; -fx-border-radius: 12px;";
    private final String styleMessage = "-fx-text-fill: #0B8871; -fx-font-weight: bold; -fx-font-size: 18px;";
    private final String styleButton = "-fx-background-color: #0B8871; -fx-text-fill: white; -fx-font-size: 14px; -fx-background-radius: 8px;";

    private final Scene parentScene;
    private final Stage stage;
    private final DataLogicOrder dlOrder;
    private AppView mAppView;
    private Label messageLabel;
    private boolean ownerSet;

    public PopUpNotification(Scene parentScene, Stage stage, DataLogicOrder dlOrder) {
        this.parentScene = parentScene;
        this.stage = stage;
        this.dlOrder = dlOrder;
    }

    public void setmAppView(AppView mAppView) {
        this.mAppView = mAppView;
    }

    /**
     * Builds the notice; run on the JavaFX thread before the first show.
     */
    public void init() throws IOException {
        messageLabel = new Label();
        messageLabel.setStyle(styleMessage);
        messageLabel.setWrapText(true);

        Button closeButton = new Button("OK");
        closeButton.setStyle(styleButton);
        closeButton.setPrefSize(80, 40);
        closeButton.setOnAction(event -> stage.hide());

        HBox mainPane = new HBox(20, messageLabel, closeButton);
        mainPane.setAlignment(Pos.CENTER);
        mainPane.setPadding(new Insets(15, 20, 15, 20));
        mainPane.setPrefWidth(420);
        mainPane.setStyle(style);

        Scene scene = new Scene(mainPane);
        scene.setFill(Color.TRANSPARENT);
        stage.initStyle(StageStyle.TRANSPARENT);
        stage.setScene(scene);
        stage.setResizable(false);
        stage.setAlwaysOnTop(true);
    }

    /**
     * Shows the number of online orders waiting, at the top right of the sale screen's window.
     */
    public void show(int number_order) {
        if (messageLabel == null) {
            return;
        }
        messageLabel.setText(number_order > 1
                ? number_order + " nouvelles commandes en ligne"
                : number_order + " nouvelle commande en ligne");

        Window owner = parentScene != null ? parentScene.getWindow() : null;
        if (!ownerSet && owner != null) {
            stage.initOwner(owner);
            ownerSet = true;
        }
        if (!stage.isShowing()) {
            stage.show();
        }
        if (owner != null) {
            stage.setX(owner.getX() + owner.getWidth() - stage.getWidth() - 20);
            stage.setY(owner.getY() + 20);
        }
    }
}
