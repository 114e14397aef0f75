package com.telvozo.animation;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.scene.Node;

/** The timeline that animates one node of a screen; its key frames come from AnimationsUtils. */
public abstract class AnimationNode {

    private final Node node;
    private final Timeline timeline = new Timeline();

    protected AnimationNode(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public ObservableList<KeyFrame> getKeyFrames() {
        return timeline.getKeyFrames();
    }
}
