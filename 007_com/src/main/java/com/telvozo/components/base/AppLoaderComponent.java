package com.telvozo.components.base;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 * Loads an FXML screen and wraps it in a scene of the given size.
 */
public final class AppLoaderComponent {

    private AppLoaderComponent() {
    }

    /**
     * Loads the FXML at url (a null url, i.e. a resource not found, makes the loader fail) and
     * returns its root, scene and controller.
     */
    public static AppLoaderBuilder build(URL url, double width, double height) throws IOException {
        FXMLLoader loader = new FXMLLoader(url);
        Parent root = loader.load();
        Scene scene = new Scene(root, width, height);
        return new AppLoaderBuilder(scene, loader.getController());
    }
}
