/*
 * ToggleSwitch is an on/off switch drawn as a 100 by 50 grey rectangle with a 45 px white label as
 * the knob. Changing switchedOnProperty triggers a quarter-second animation that both slides the
 * knob and recolours the rectangle between grey and green.
 */
package com.telvozo.components;

import javafx.animation.FillTransition;
import javafx.animation.ParallelTransition;
import javafx.animation.TranslateTransition;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

public class ToggleSwitch extends GridPane {

    public BooleanProperty switchedOnProperty() { return switchedOn; }
    private BooleanProperty switchedOn = new SimpleBooleanProperty(false);

    /**
     * Both transitions share one duration and run together through the parallel transition.
     * Replaying it restarts both.
     */
    private TranslateTransition translateAnimation = new TranslateTransition(Duration.seconds(0.25));
    private FillTransition fillAnimation = new FillTransition(Duration.seconds(0.25));
    private ParallelTransition animation = new ParallelTransition(translateAnimation, fillAnimation);

    private Rectangle background;
    private Label trigger;

    public ToggleSwitch() {
        background = new Rectangle(100, 50);
        background.setFill(Color.GRAY);

        trigger = new Label();
        trigger.setPrefHeight(45);
        trigger.setPrefWidth(45);
        trigger.setAlignment(Pos.CENTER);
        trigger.getStyleClass().add("bg-white");

        translateAnimation.setNode(trigger);
        fillAnimation.setShape(background);

        getChildren().addAll(background, trigger);

        // The listener fires only when the value actually changes, so setting the current value
        // again does not animate.
        switchedOn.addListener((obs, oldState, newState) ->
                changeView());
    }

    public void changeView() {
        System.out.println("++++++++++ default");
        boolean isOn = switchedOn.get();
        System.out.println("++++++++++ isOn : " + isOn);

        // When on, the knob returns to x 0 and the fill goes from grey to green. When off, the
        // knob moves 50 px right and the fill goes from green to grey.
        translateAnimation.setToX(isOn ? 0 : 50);
        fillAnimation.setFromValue(isOn ? Color.GRAY : Color.GREEN);
        fillAnimation.setToValue(isOn ? Color.GREEN : Color.GRAY);

        animation.play();
    }

    public  Label getTrigger ()
    {
        return trigger ;
    }
}
