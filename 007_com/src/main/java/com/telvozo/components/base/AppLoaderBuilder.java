package com.telvozo.components.base;

import com.telvozo.components.interfaces.RootController;

import javafx.scene.Scene;

/**
 * Result of loading an FXML screen: the scene holding it and the screen's controller (null when
 * the FXML names no controller implementing RootController).
 */
public class AppLoaderBuilder {

    private Scene mScene;
    private RootController mController;

    public AppLoaderBuilder(Scene scene, Object controller) {
        this.mScene = scene;
        this.mController = controller instanceof RootController ? (RootController) controller : null;
    }

    public Scene getScene() {
        return mScene;
    }

    public RootController getController() {
        return mController;
    }

    /**
     * Drops the references to the loaded screen so that it can be collected.
     */
    public void reset() {
        if (mScene != null) {
            mScene.getStylesheets().clear();
        }
        mController = null;
        mScene = null;
    }
}
