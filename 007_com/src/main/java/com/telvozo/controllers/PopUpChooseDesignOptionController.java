/*
 * Offers the user a switch to the new options pop-up design and saves the answer in the
 * application config. Each init overload stores the stage and runs initializer, ignoring any extra
 * arguments. initializer sizes the background image and icon from the screen size and applies a
 * gradient background and two French texts. The two choice methods write both flags as "yes"/"no"
 * through saveValuePopUpOptions, copy them into AppLocal, then close the stage. Both choices store
 * false for the flag that shows this chooser.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.stage.Stage;

public class PopUpChooseDesignOptionController implements RootController {

    /**
     * Assigned only by the init overloads; every action method calls stage.close(), so init must
     * run before any button handler fires.
     */
    private Stage stage;
    private double height;
    private double width;

    @FXML
    Label label_background_image;
    @FXML
    Label label_background_color;

    @FXML
    Label icon_label;

    @FXML
    Label text_1_label;
    @FXML
    Label text_2_label;

    /**
     * Declining stores "no" for the new design and "no" for showing this chooser again, then
     * closes the window.
     */
    public void setChoosePopUpToFalse() {
        saveValuePopUpOptions(false, false);
        stage.close();
    }

    /**
     * Accepting stores "yes" for the new design; the chooser flag is still stored as "no".
     */
    public void validNewDesign() {
        saveValuePopUpOptions(true, false);
        stage.close();
    }

    /**
     * Closes without touching the config, so both flags keep whatever values they already had.
     */
    public void close() {
        stage.close();
    }

    private void initializer() {
        try {
            // Popup size is a fraction of the screen: on a 1920x1080 screen height is 864 and
            // width is 1632.
            height = AppVarUtils.getScreenDimension().getHeight() * 0.80;
            width = AppVarUtils.getScreenDimension().getWidth() * 0.85;

            // Background image takes 85% of the popup height and 98% of its width, e.g. 734.4 by
            // 1599.36 for the 864 by 1632 popup above.
            double heightImageBackground = height * 0.85;
            double widthImageBackground = width * 0.98;

            ImageView imageBackground = new ImageView(new Image(getClass().getResource("/com/telvozo/images/bg_options.png").toURI().toString()));
            imageBackground.setFitWidth(widthImageBackground);
            imageBackground.setFitHeight(heightImageBackground);
            imageBackground.setSmooth(false);
            imageBackground.setPreserveRatio(false);
            label_background_image.setGraphic(imageBackground);

            // Icon height is 15% of the popup height (129.6 for 864); preserveRatio derives its
            // width from that height.
            double heightIconNorrebex = height * 0.15;
            ImageView imageIconNorrebex = new ImageView(new Image(getClass().getResource("/com/telvozo/images/image_norrebex1.png").toURI().toString()));
            imageIconNorrebex.setFitHeight(heightIconNorrebex);
            imageIconNorrebex.setPreserveRatio(true);
            imageIconNorrebex.setSmooth(true);
            imageIconNorrebex.setCache(true);
            icon_label.setGraphic(imageIconNorrebex);

            // Proportional gradient running from the bottom edge (y=1) to the top (y=0); from
            // offset 0.7775 upward it holds the semi-transparent black stop.
            LinearGradient linearGradient = new LinearGradient(
                    0.0f, 1.0f,
                    0.0f, 0.0f,
                    true,
                    CycleMethod.NO_CYCLE,
                    new Stop[]{
                        new Stop(0.0f, Color.web("#1C1C1E")),
                        new Stop(0.7775, Color.rgb(0, 0, 0, 0.47))
                    }
            );

            CornerRadii cornerRadii = new CornerRadii(20);
            BackgroundFill backgroundFill = new BackgroundFill(linearGradient, cornerRadii, Insets.EMPTY);
            label_background_color.setBackground(new Background(backgroundFill));

            String text_1 = "Une nouvelle mise à jour du système des pop-up \n d'options est disponible ! 🚀";
            text_1_label.setText(text_1);

            String text_2 = "Voulez-vous la tester ? Vous pourrez toujours \n revenir en arrière si besoin .";
            text_2_label.setText(text_2);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        initializer();
    }

    /**
     * Reopens the config, writes both flags as "yes"/"no" strings and saves before updating the
     * in-memory values.
     */
    private void saveValuePopUpOptions(boolean use_new_pop_up_option, boolean show_pop_up_choose_design) {

        FilerUtils m_FilerUtils = FilerUtils.getInstance();

        AppConfig config = null;

        config = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        config.setProperty("use.new.pop.up.options", use_new_pop_up_option ? "yes" : "no");
        config.setProperty("show.pop.up.choose.design.options", show_pop_up_choose_design ? "yes" : "no");
        config.save();

        // Mirrors the saved values into AppLocal statics so code reading them in this session sees
        // the new choice.
        AppLocal.USE_NEW_POP_UP_OPTIONS = use_new_pop_up_option;
        AppLocal.SHOW_POP_UP_CHOOSE_DESIGN_OPTIONS = show_pop_up_choose_design;
    }

}
