package com.telvozo.animation;

import javafx.scene.image.ImageView;

/** The animation of an image (the kiosk's home picture). */
public class AnimationImage extends AnimationNode {

    public AnimationImage(ImageView image) {
        super(image);
    }
}
