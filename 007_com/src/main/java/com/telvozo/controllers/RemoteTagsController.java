/*
 * JavaFX controller that keeps the Stage it runs in and, when handed one, a list of TagInfo. Each
 * init overload ends in initializer, which prints the tags, and closeModal closes that Stage.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;

import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.util.List;

import javafx.stage.Stage;

public class RemoteTagsController implements RootController {

    private Stage stage;
    private List<TagInfo> tags;
    
    public void initializer() {
        System.out.println("++++ received tags : " + tags);
    }
    
    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        this.tags = (List<TagInfo>) object;
        initializer();
    }

    /**
     * Only the one-argument overload stores tags, so here the print shows whatever tags already
     * held, which is null on a fresh controller.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        initializer();
    }

    public void closeModal() {
        stage.close();
    }
}
