package com.telvozo.components;

import java.util.Locale;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

/**
 * A two-way switch choosing between a left and a right option (e.g. "later" / "now"): a track in
 * the given colour holding a round knob (the inner button) on the chosen side. It does not toggle
 * by itself; callers listen to clicks on it and on its button and call setLeftTrue / setRightTrue.
 */
public class SwitchButtonCustomised extends StackPane {

    private final String styleTrack = "-fx-background-color: %1$s; -fx-background-radius: %2$.1fpx; -fx-border-radius: %2$.1fpx;";
    private final String styleButton = "-fx-background-color: white; -fx-background-radius: %1$.1fpx; -fx-padding: 0;";

    private final Button button;
    private boolean rightSelected;

    /**
     * @param color the track colour, as a CSS colour (e.g. "#0CA858")
     */
    public SwitchButtonCustomised(double width, double height, String color) {
        setPrefSize(width, height);
        setMinSize(width, height);
        setMaxSize(width, height);
        setPadding(new Insets(height * 0.075));
        setStyle(String.format(Locale.ROOT, styleTrack, color, height / 2));

        // The knob is a direct child of the switch, so a handler on the knob reaches the switch
        // through getParent().
        double knob = height * 0.85;
        button = new Button();
        button.setPrefSize(knob, knob);
        button.setMinSize(knob, knob);
        button.setMaxSize(knob, knob);
        button.setFocusTraversable(false);
        button.setStyle(String.format(Locale.ROOT, styleButton, knob / 2));
        getChildren().add(button);

        setRightTrue();
    }

    public Button getButton() {
        return button;
    }

    public boolean isRightSelected() {
        return rightSelected;
    }

    public void setRightTrue() {
        rightSelected = true;
        StackPane.setAlignment(button, Pos.CENTER_RIGHT);
    }

    public void setLeftTrue() {
        rightSelected = false;
        StackPane.setAlignment(button, Pos.CENTER_LEFT);
    }
}
