package com.norrebex.fxmlcache;

import javafx.scene.Parent;

/**
 * A loaded FXML view: its root node and its controller.
 */
public class FXMLCacheEntry<T> {

    private final Parent rootNode;
    private final T controller;

    public FXMLCacheEntry(Parent rootNode, T controller) {
        this.rootNode = rootNode;
        this.controller = controller;
    }

    public Parent getRootNode() {
        return rootNode;
    }

    public T getController() {
        return controller;
    }
}
