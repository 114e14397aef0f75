package com.telvozo.controllers.borne;

import javafx.scene.image.Image;

/**
 * An option or ingredient shown as a tile: its label and its picture.
 */
public interface IOptionItem {

    String getName();

    Image getImage();

    /**
     * The picture for a size suffix such as "_256px"; items that keep one picture give that one.
     */
    default Image getImage(String sizeSuffix) {
        return getImage();
    }
}
