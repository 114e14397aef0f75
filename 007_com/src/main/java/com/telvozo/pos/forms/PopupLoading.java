package com.telvozo.pos.forms;

import java.io.IOException;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * A "loading" pop-up over a JavaFX screen while it prepares its content. It is kept in
 * AppLocal.listPopUp, where the screens close their pop-ups, until close() or its owner closes.
 */
public class PopupLoading {

    private final Scene owner;
    private final Stage stage;
    private AppView mAppView;

    public PopupLoading(Scene owner, Stage stage) throws IOException {
        this.owner = owner;
        this.stage = stage;
    }

    public void setmAppView(AppView appView) {
        this.mAppView = appView;
    }

    public AppView getmAppView() {
        return mAppView;
    }

    /** Shows the pop-up over the owner scene (on the JavaFX thread). */
    public void init() {
        ProgressIndicator progress = new ProgressIndicator();
        Label label = new Label(AppLocal.getIntString("message.loading"));
        VBox box = new VBox(10, progress, label);
        box.setAlignment(Pos.CENTER);
        box.setStyle("-fx-padding: 20; -fx-background-color: white; -fx-border-color: #cccccc;");
        stage.setScene(new Scene(box));
        stage.initStyle(StageStyle.UNDECORATED);
        if (owner != null && owner.getWindow() != null) {
            stage.initOwner(owner.getWindow());
            stage.initModality(Modality.WINDOW_MODAL);
        }
        stage.setOnHidden(evt -> AppLocal.listPopUp.remove(stage));
        AppLocal.listPopUp.add(stage);
        stage.show();
    }

    public void close() {
        stage.close();
    }
}
