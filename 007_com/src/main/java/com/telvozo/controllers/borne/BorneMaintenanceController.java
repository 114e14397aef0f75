/*
 * Drives the kiosk maintenance screen and its hidden manager entry points. initialize must run
 * first: it loads the logo, installs a tap counter on blankBoxVBox that opens the till view after
 * five taps near its top-left corner, and builds the position cycle that moveBlankBox walks
 * through. Each moveBlankBox call shifts the box to the next corner, and after a full lap it opens
 * the manager PIN modal. When that modal hides after a successful login, the settings modal
 * follows, and the blur on parent_pane stays until one of them closes without handing off to the
 * next.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.LazyModal;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.StageStyle;

public class BorneMaintenanceController implements PropertyChangeListener {
    private JRootApp m_App;
    private Scene scene;

    @FXML ImageView logo;
    @FXML FlowPane parent_pane;
    @FXML StackPane stack_pane;

    private boolean managerAuthenticated;
    private LazyModal managerAuthLazyModal = null;
    private LazyModal managerSettingsLazyModal = null;
    private EventHiddenModal managerAuthActionEvent = null;
    private EventHiddenModal managerSettingsActionEvent = null;

    private List<Pos> blankBoxPositions;
    private int blankBoxPositionIndex = 0;

    private int clickCount = 0;

    @FXML VBox blankBoxVBox;

    public void initialize(JRootApp app, Scene scene) throws BasicException {
        this.m_App = app;
        this.scene = scene;

        // The logo is read from images/logos under the user's home directory; if the file is
        // absent, the ImageView keeps whatever the FXML gave it.
        File imageFile = new File(new File(System.getProperty("user.home")), "images/logos/" + AppLocal.LOGO_BORNE);
        if (imageFile.exists()) {
            logo.setImage(new Image(imageFile.toURI().toString()));
            // Both sides use 17% of the stack pane's preferred width and the ratio is not
            // preserved, so a pane 1000 wide yields a 170 by 170 logo.
            logo.setFitHeight(stack_pane.getPrefWidth() * 0.17);
            logo.setFitWidth(stack_pane.getPrefWidth() * 0.17);
            logo.setPreserveRatio(false);
            logo.setSmooth(false);
            logo.setCache(false);
        }

        blankBoxVBox.setOnMouseClicked(event -> {
            double x = event.getX();
            double y = event.getY();

            // Coordinates are local to the VBox, so only taps in its top-left 100 by 100 area
            // count; taps elsewhere neither count nor reset the tally.
            if (x <= 100 && y <= 100) {
                clickCount++;
                if (clickCount == 5) {
                    clickCount = 0;
                    this.m_App.showCaisse();
                }
            }
        });

        // Index 0 and the last index are both TOP_RIGHT, so when moveBlankBox wraps back to 0
        // without setting the alignment, the box already sits where index 0 puts it.
        blankBoxPositions = new ArrayList<Pos>(){{
            add(Pos.TOP_RIGHT);
            add(Pos.BOTTOM_RIGHT);
            add(Pos.BOTTOM_LEFT);
            add(Pos.TOP_LEFT);
            add(Pos.TOP_RIGHT);
        }};
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

    public void loadManagerAuthPopUp() {
        try {
            // A fresh handler is made on each call while the modal itself is reused; the handler
            // is registered below before load.
            managerAuthActionEvent = new EventHiddenModal() {
                @Override
                public void onHidden() {
                    managerAuthLazyModal.destroyEvents();
                    managerAuthActionEvent = null;

                    // On success the blur is left in place, so the settings modal that follows
                    // keeps it; on failure the screen is unblurred.
                    if (managerAuthenticated) {
                        loadSettingsModal();
                    } else {
                        parent_pane.setEffect(null);
                    }
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    // Without a builder or controller, managerAuthenticated keeps its previous
                    // value, which is false at start and after a settings session.
                    if (mBuilder != null && mBuilder.getController() != null) {
                        ManagerBorneAuthController authController = (ManagerBorneAuthController) mBuilder.getController();

                        managerAuthenticated = authController.isAuthenticated();
                    }

                    onHidden();
                }
            };

            // Each modal is built once, sized from the screen (90% wide, 60% high here), and
            // reused on later calls.
            if (managerAuthLazyModal == null) {
                managerAuthLazyModal = new LazyModal(
                    StageStyle.UNDECORATED,
                    scene,
                    "/fx/templates/borne/ManagerAuthTemplate.fxml",
                    new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.9), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.6))
                );
            }

            // The blur is only added when none is set, so an effect already present is not
            // replaced.
            if (parent_pane.getEffect() == null) {
                parent_pane.setEffect(new BoxBlur(6, 6, 4));
            }

            managerAuthLazyModal.setEventHiddenModal(managerAuthActionEvent);
            managerAuthLazyModal.load();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void loadSettingsModal() {
        try {
            managerSettingsActionEvent = new EventHiddenModal() {
                @Override
                public void onHidden() {        
                    // Clearing the flag forces a new PIN entry before the settings can be
                    // reopened.
                    managerAuthenticated = false;
                    managerSettingsLazyModal.destroyEvents();
                    managerSettingsActionEvent = null;
                    parent_pane.setEffect(null);

                    // The kiosk screen is shown again only when AppLocal.BORNE_IN_MAINTENANCE is
                    // false once the settings close; otherwise the maintenance screen stays up.
                    if (!AppLocal.BORNE_IN_MAINTENANCE) {
                        m_App.showBorne(true);
                    }
                }

                @Override
                public void onHidden(AppLoaderBuilder mBuilder) {
                    onHidden();
                }
            };

            if (managerSettingsLazyModal == null) {
                managerSettingsLazyModal = new LazyModal(
                    StageStyle.UNDECORATED,
                    scene,
                    "/fx/templates/borne/ManagerSettingsTemplate.fxml",
                    new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.9), (int) (AppVarUtils.getScreenDimension().getHeight() * 0.8))
                );
            }

            if (parent_pane.getEffect() == null) {
                parent_pane.setEffect(new BoxBlur(6, 6, 4));
            }

            managerSettingsLazyModal.setEventHiddenModal(managerSettingsActionEvent);
            managerSettingsLazyModal.load();
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void moveBlankBox() {
        // With five positions, calls one to four move the box to bottom right, bottom left, top
        // left and top right; the fifth call resets the index and the tap tally and opens the PIN
        // modal.
        if (blankBoxPositionIndex == (blankBoxPositions.size() - 1)) {
            blankBoxPositionIndex = 0;
            clickCount = 0;

            loadManagerAuthPopUp();
        } else {
            blankBoxPositionIndex++;
            blankBoxVBox.setAlignment(blankBoxPositions.get(blankBoxPositionIndex));
        }
    }
}
