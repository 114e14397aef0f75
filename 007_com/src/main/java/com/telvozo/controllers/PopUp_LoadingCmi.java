/*
 * Controller for a loading popup that shows an animated GIF inside a label; each of the three init
 * overloads stores the stage and calls initialize, which loads the image from the classpath and
 * centers the label in its grid cell.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;

import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class PopUp_LoadingCmi implements RootController {

    @FXML
    private Label loadingGif;
    @FXML
    private Stage stage;

    /**
     * The image is square at 40% of the label's preferred height, e.g. a preferred height of 100
     * gives a 40 by 40 image.
     */
    public void initialize() {
        Image gifImage = new Image(getClass().getResourceAsStream("/com/telvozo/images/loading.gif"));
        ImageView imageLoading = new ImageView(gifImage);
        imageLoading.setFitHeight(loadingGif.getPrefHeight() * 0.4);
        imageLoading.setFitWidth(loadingGif.getPrefHeight() * 0.4);
        GridPane.setHalignment(loadingGif, HPos.CENTER);
        GridPane.setValignment(loadingGif, VPos.CENTER);
        loadingGif.setGraphic(imageLoading);
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initialize();
    }

    /**
     * The extra arguments of this overload and the varargs one are ignored.
     */
    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        initialize();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        initialize();
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

}
