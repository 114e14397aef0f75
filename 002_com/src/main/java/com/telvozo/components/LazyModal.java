/*
 * Builds a pop-up window from a layout file when load is called, not at construction. Each public
 * constructor records the owning scene, layout path, size and optional hide listener, then sets
 * owner, modality and style on a new stage. load builds the scene through AppLoaderComponent,
 * hands the stage and arguments to the loaded controller, shows the stage, adds it to
 * AppLocal.listPopUp and installs a hide handler. Without a listener, that handler drops the
 * loader and stage as destroyEvents does.
 */
package com.telvozo.components;

import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.base.AppLoaderComponent;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.pos.forms.AppLocal;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

public class LazyModal implements Serializable {

    private static final long serialVersionUID = 1L;

    private Dimension mDimension;
    private StageStyle mStageStyle = StageStyle.UTILITY;
    private Modality mModality = Modality.APPLICATION_MODAL;
    private String mUrlFileXml;
    private Scene mParentScene;
    private EventHiddenModal mEventHiddenModal;
    /**
     * Set once the stage and loader have been dropped, either by the hide handler when no listener
     * is set or by destroyEvents.
     */
    private boolean isDetroyed = false;

    private Stage modalStage;
    private AppLoaderBuilder mLoadder;

    /**
     * Shared by the public constructors; it does not call initStageProperties, so each public
     * constructor calls it after setting its own style or modality.
     */
    private LazyModal(Scene parentScene, String urlFileXml, Dimension dimen, EventHiddenModal mEventHiddenModal) {
        this.mParentScene = parentScene;
        this.mUrlFileXml = urlFileXml;
        this.mDimension = dimen;
        this.mEventHiddenModal = mEventHiddenModal;


        modalStage = new Stage();
    }

    public LazyModal(StageStyle mStageStyle, Scene parentScene, String urlFileXml, Dimension dimen, EventHiddenModal mEventHiddenModal) {
        this(parentScene, urlFileXml, dimen, mEventHiddenModal);

        this.mStageStyle = mStageStyle;

        initStageProperties();
    }

    public LazyModal(StageStyle mStageStyle, Scene parentScene, String urlFileXml, Dimension dimen) {
        this(parentScene, urlFileXml, dimen, null);

        this.mStageStyle = mStageStyle;

        initStageProperties();
    }

    public LazyModal(Modality mModality, Scene parentScene, String urlFileXml, Dimension dimen, EventHiddenModal mEventHiddenModal) {
        this(parentScene, urlFileXml, dimen, mEventHiddenModal);


        this.mModality = mModality;

        initStageProperties();
    }

    public LazyModal(Modality mModality, Scene parentScene, String urlFileXml, Dimension dimen) {
        this(parentScene, urlFileXml, dimen, null);

        this.mModality = mModality;

        initStageProperties();
    }

    public LazyModal(Modality mModality, StageStyle mStageStyle, Scene parentScene, String urlFileXml, Dimension dimen, EventHiddenModal mEventHiddenModal) {
        this(parentScene, urlFileXml, dimen, mEventHiddenModal);

        this.mModality = mModality;
        this.mStageStyle = mStageStyle;

        initStageProperties();
    }

    public void setEventHiddenModal(EventHiddenModal mEventHiddenModal) {
        this.mEventHiddenModal = mEventHiddenModal;
    }

    public AppLoaderBuilder getLoadder() {
        return mLoadder;
    }

    public Stage getModalStage() {
        return modalStage;
    }

    /**
     * JavaFX accepts owner, modality and style only before a stage is first shown, so this runs on
     * each new stage, from the constructors and from load. The stage is owned by whatever window
     * holds the parent scene.
     */
    private void initStageProperties() {
        modalStage.initOwner(mParentScene.getWindow());
        modalStage.initModality(mModality);
        modalStage.initStyle(StageStyle.TRANSPARENT);
    }

    public void load(Object... args) {
        // A fresh stage with owner, modality and style is built whenever the stage is null or the
        // modal is not marked destroyed.
        if (modalStage == null || !isDetroyed) {
            modalStage = new Stage();

            initStageProperties();
        }

        try {
            // The layout path is resolved against this class's resources and sized from
            // mDimension; a null loader skips all the showing steps below.
            mLoadder = AppLoaderComponent
                    .build(getClass().getResource(mUrlFileXml), mDimension.getWidth(), mDimension.getHeight());

            if (mLoadder != null) {
                modalStage.setResizable(false);
                mLoadder.getScene().setFill(Color.TRANSPARENT);
                modalStage.setScene(mLoadder.getScene());
                modalStage.setAlwaysOnTop(true);

                // The controller receives the stage and the caller's args after the scene has been
                // set on that stage.
                mLoadder.getController().init(modalStage, args);

                mLoadder.getScene().getStylesheets().add("/styles/styles.css");
                mLoadder.getScene().getStylesheets().add("/styles/app.css");

                // On every successful load the stage is shown, then added to the shared pop-up
                // list, then given its hide handler, in that order.
                show();
                appendToList();
                onHideAction();
            }

        } catch (IOException ex) {
            // A failed layout load is only logged; nothing is shown and the exception does not
            // reach the caller.
            Logger.getLogger(LazyModal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void show() {
        if (modalStage != null) {
            modalStage.show();
        }
    }

    public void hide() {
        if (modalStage != null) {
            modalStage.hide();
        }
    }

    public void appendToList() {
        if (modalStage != null) {
            AppLocal.listPopUp.add(modalStage);
        }
    }

    public void removeFromList() {
        if (modalStage != null) {
            if (modalStage.isShowing()) {
                hide();
            }
            AppLocal.listPopUp.remove(modalStage);
        }
    }

    private void onHideAction() {
        if (modalStage != null) {
            modalStage.setOnHidden(new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent event) {
                    // With a listener, the loader and stage are kept so the listener gets the
                    // loaded content; without one, both are dropped and the modal is marked
                    // destroyed.
                    if (mEventHiddenModal != null) {
                        mEventHiddenModal.onHidden(mLoadder);
                    } else {
                        mLoadder = null;
                        modalStage = null;
                        isDetroyed = true;
                    }
                    removeFromList();
                }
            });
        }
    }

    /**
     * Resets the loader if one exists, then drops the loader and stage and marks the modal
     * destroyed; show, hide and the list methods then do nothing until load builds a new stage.
     */
    public void destroyEvents() {
        if (mLoadder != null) {
            mLoadder.reset();
        }
        mLoadder = null;
        modalStage = null;
        isDetroyed = true;
    }

    public Dimension getmDimension() {
        return mDimension;
    }

    public void setmDimension(Dimension mDimension) {
        this.mDimension = mDimension;
    }
}
