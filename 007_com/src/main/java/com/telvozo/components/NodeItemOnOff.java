/*
 * Builds the tile in one pass from values set beforehand by the chained setters, using one of two
 * grid arrangements depending on whether an image is given. The item is held as a plain Object,
 * and its name and sold-out flag are read through type checks, so only ProductInfoExt and
 * SupplementItemInfo give real values. The switch is created here in its initial state and exposed
 * through a getter; this class attaches no handler to it.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

/**
 * Builder-style tile of the stock screen for one item (a product, an option item or an ingredient
 * item): its name, an optional image and an on/off switch showing whether it is available (on) or
 * sold out (off). The switch sits in its own GridPane, a direct child of this tile.
 */
public class NodeItemOnOff extends GridPane {

    private Object item;
    /**
     * Only stored, under the node property key "itemType", and only when it is not null.
     */
    private String itemType;
    private Image image;
    private double height;
    private double width;
    private SwitchButton mSwitchButton;

    public NodeItemOnOff item(Object item) {
        this.item = item;
        return this;
    }

    public NodeItemOnOff image(Image image) {
        this.image = image;
        return this;
    }

    public NodeItemOnOff itemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public NodeItemOnOff height(double height) {
        this.height = height;
        return this;
    }

    public NodeItemOnOff width(double width) {
        this.width = width;
        return this;
    }

    /**
     * item must be set (a ProductInfoExt or a SupplementItemInfo) before build.
     */
    public NodeItemOnOff build() {
        setAlignment(Pos.CENTER);
        // The preferred size must be set first, because every child size below is read back from
        // getPrefHeight and getPrefWidth.
        setPrefHeight(height);
        setPrefWidth(width);
        if (itemType != null) {
            getProperties().put("itemType", itemType);
        }

        Label labelName = new Label(getItemName());
        labelName.setAlignment(Pos.CENTER);
        labelName.getStyleClass().add("text-white");
        labelName.setWrapText(true);
        // Name takes 60% and switch 40% of the height.
        labelName.setPrefHeight(getPrefHeight() * 0.6);

        GridPane paneSwitch = new GridPane();
        paneSwitch.setPrefHeight(getPrefHeight() * 0.4);
        paneSwitch.setAlignment(Pos.CENTER);

        // With an image, the image takes the left half across both rows, and the name and switch
        // stack in the right half. With height 100 and width 200, the image label is 100 by 90,
        // the picture fits 60 tall, the name cell is 100 by 60 and the switch cell 100 by 40.
        // Without an image, the name and switch take the full width in one column.
        if (image != null) {
            Label labelImage = new Label();
            labelImage.setPrefHeight(getPrefHeight() * 0.9);
            labelImage.setPrefWidth(getPrefWidth() * 0.5);
            ImageView imageItem = new ImageView(image);
            imageItem.setFitHeight(getPrefHeight() * 0.6);
            imageItem.setPreserveRatio(true);
            imageItem.setSmooth(true);
            imageItem.setCache(true);
            labelImage.setGraphic(imageItem);

            labelName.setPrefWidth(getPrefWidth() * 0.5);
            paneSwitch.setPrefWidth(getPrefWidth() * 0.5);

            add(labelImage, 0, 0, 1, 2);
            add(labelName, 1, 0, 1, 1);
            add(paneSwitch, 1, 1, 1, 1);
        } else {
            labelName.setPrefWidth(getPrefWidth());
            paneSwitch.setPrefWidth(getPrefWidth());

            add(labelName, 0, 0);
            add(paneSwitch, 0, 1);
        }

        // The switch is 50 wide and half that high, whatever the tile size.
        double width_switch = 50;
        mSwitchButton = new SwitchButton(width_switch, width_switch * 0.5);
        paneSwitch.add(mSwitchButton, 0, 0);

        // On means available, so a sold-out item starts off.
        if (isItemSoldOut()) {
            mSwitchButton.setOff();
        } else {
            mSwitchButton.setOn();
        }
        return this;
    }

    private String getItemName() {
        if (item instanceof ProductInfoExt) {
            return ((ProductInfoExt) item).getName();
        } else if (item instanceof SupplementItemInfo) {
            return ((SupplementItemInfo) item).getName();
        }
        // An item of any other type shows its toString, and a null item shows an empty name.
        return item != null ? item.toString() : "";
    }

    private boolean isItemSoldOut() {
        if (item instanceof ProductInfoExt) {
            return ((ProductInfoExt) item).isSold_out();
        } else if (item instanceof SupplementItemInfo) {
            return ((SupplementItemInfo) item).isSold_out();
        }
        // Items of other types are treated as available.
        return false;
    }

    public Object getItem() {
        return item;
    }

    public SwitchButton getmSwitchButton() {
        return mSwitchButton;
    }
}
