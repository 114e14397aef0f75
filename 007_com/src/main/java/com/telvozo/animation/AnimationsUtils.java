package com.telvozo.animation;

import javafx.animation.Animation;
import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.util.Duration;

import java.util.ArrayList;
import java.util.List;

/** Builds the key frames of the animation types for a node and plays them in a loop. */
public class AnimationsUtils {

    /** Length of one pass of an animation. */
    public static final Duration DURATION = Duration.seconds(3);

    private AnimationsUtils() {
    }

    /** The key frames of the given types on the animation's node, none for no types. */
    public static KeyFrame[] getKeyFrames(AnimationType[] types, AnimationNode anim) {
        List<KeyFrame> frames = new ArrayList<>();
        if (types != null && anim != null && anim.getNode() != null) {
            for (AnimationType type : types) {
                if (type == AnimationType.FADE_OUT) {
                    frames.add(new KeyFrame(Duration.ZERO,
                            new KeyValue(anim.getNode().opacityProperty(), 1.0)));
                    frames.add(new KeyFrame(DURATION,
                            new KeyValue(anim.getNode().opacityProperty(), 0.0, Interpolator.EASE_BOTH)));
                }
            }
        }
        return frames.toArray(new KeyFrame[0]);
    }

    /** Plays the animation back and forth until it is stopped. */
    public static void animate(AnimationNode anim) {
        anim.getTimeline().setCycleCount(Animation.INDEFINITE);
        anim.getTimeline().setAutoReverse(true);
        anim.getTimeline().play();
    }
}
