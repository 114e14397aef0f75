package com.telvozo.components.interfaces;

import javafx.stage.Stage;

/**
 * Controller of a JavaFX screen loaded from FXML: the loader hands it the stage that shows the
 * screen, with or without the caller's arguments, before the stage is shown.
 */
public interface RootController {

    void init(Stage mStage);

    void init(Stage mStage, Object object);

    void init(Stage mStage, Object... objects);
}
