package com.telvozo.components;

import java.util.Locale;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

/**
 * An on/off switch: a rounded track holding a round knob (the inner button), green with the knob
 * on the right when on, grey with the knob on the left when off. The switch does not toggle by
 * itself; callers listen to clicks on it and on its button and call setOn / setOff.
 */
public class SwitchButton extends StackPane {

    private final String styleOn = "-fx-background-color: #0B8871; -fx-background-radius: %1$.1fpx; -fx-border-radius: %1$.1fpx;";
    private final String styleOff = "-fx-background-color: #B0B0B0; -fx-background-radius: %1$.1fpx; -fx-border-radius: %1$.1fpx;";
    private final String styleButton = "-fx-background-color: white; -fx-background-radius: %1$.1fpx; -fx-padding: 0;";

    private final Button button;
    private final double height;
    private boolean state;

    public SwitchButton(double width, double height) {
        this.height = height;

        setPrefSize(width, height);
        setMinSize(width, height);
        setMaxSize(width, height);
        setPadding(new Insets(height * 0.075));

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

        setOff();
    }

    public Button getButton() {
        return button;
    }

    /**
     * true when the switch is on.
     */
    public boolean isState() {
        return state;
    }

    public void setOn() {
        state = true;
        setStyle(String.format(Locale.ROOT, styleOn, height / 2));
        StackPane.setAlignment(button, Pos.CENTER_RIGHT);
    }

    public void setOff() {
        state = false;
        setStyle(String.format(Locale.ROOT, styleOff, height / 2));
        StackPane.setAlignment(button, Pos.CENTER_LEFT);
    }
}
