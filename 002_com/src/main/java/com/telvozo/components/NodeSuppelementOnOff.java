/*
 * Lays out a supplement item as a name label with an on/off switch beneath it, and an optional
 * image to the left. Callers chain optionItem, image, height and width, then call build, which
 * reads those values to size and place the children; optionItem must be set before build. The
 * switch starts off when the item is sold out and on otherwise.
 */
package com.telvozo.components;

import com.telvozo.pos.ticket.SupplementItemInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class NodeSuppelementOnOff extends GridPane {

    private SupplementItemInfo optionItem;

    private Image image;
    private double height;
    private double width;
    private SwitchButton mSwitchButton;

    public NodeSuppelementOnOff optionItem(SupplementItemInfo optionItem) {
        this.optionItem = optionItem;
        return this;
    }

    public NodeSuppelementOnOff image(Image image) {
        this.image = image;
        return this;
    }

    public NodeSuppelementOnOff height(double height) {
        this.height = height;
        return this;
    }

    public NodeSuppelementOnOff width(double width) {
        this.width = width;
        return this;
    }

    /**
     * Child sizes are fractions of the preferred size set here; with height 100, width 200 and an
     * image, the image label is 90 high by 100 wide, the name label 60 by 100 and the switch pane
     * 40 by 100.
     */
    public NodeSuppelementOnOff build() {
        setAlignment(Pos.CENTER);
        setPrefHeight(height);
        setPrefWidth(width);



        Label labelName = new Label(optionItem.getName());
        labelName.setAlignment(Pos.CENTER);
        labelName.getStyleClass().add("text-white");
        labelName.setWrapText(true);
        labelName.setPrefHeight(getPrefHeight() * 0.6);

        GridPane paneSwitch = new GridPane();
        paneSwitch.setPrefHeight(getPrefHeight() * 0.4);
        paneSwitch.setAlignment(Pos.CENTER);


        // With an image, it spans both rows of column 0 while name and switch share column 1;
        // without one, name and switch take the full width in rows 0 and 1.
        if (image != null) {
            Label labelImage = new Label();
            labelImage.setPrefHeight(getPrefHeight() * 0.9);
            labelImage.setPrefWidth(getPrefWidth() * 0.5);
            ImageView imageOption = getImage(image);
            labelImage.setGraphic(imageOption);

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

        // The switch is fixed at 50 wide and 25 high, whatever the node's size.
        double width_switch = 50;

        this.mSwitchButton = new SwitchButton(width_switch, width_switch * 0.5);

        paneSwitch.add(mSwitchButton, 0, 0);

        if (optionItem.isSold_out()) {
            mSwitchButton.setOff();
        } else {
            mSwitchButton.setOn();
        }

        return this;
    }


    /**
     * Scales the image to 60% of the preferred height, keeping its aspect ratio, so it fits inside
     * the 90%-high label that holds it.
     */
    private ImageView getImage(Image image) {
        ImageView imageOption = new ImageView(image);
        imageOption.setFitHeight(getPrefHeight() * 0.6);
        imageOption.setPreserveRatio(true);
        imageOption.setSmooth(true);
        imageOption.setCache(true);

        return imageOption;
    }

    public SwitchButton getmSwitchButton() {
        return mSwitchButton;
    }

    public void setmSwitchButton(SwitchButton mSwitchButton) {
        this.mSwitchButton = mSwitchButton;
    }

    public SupplementItemInfo getOptionItem() {
        return optionItem;
    }
}
