package com.telvozo.events;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.scene.input.ScrollEvent;

/**
 * Turns a finger drag on a touch screen into a vertical scroll: builds a SCROLL event of the given
 * amount and fires it at the node that received the drag, so that the list under it scrolls.
 */
public class CustomBasketScrollEvent {

    /**
     * Fires a vertical scroll of deltaY pixels (positive scrolls up the content) at the target of
     * event. source is the source given to the scroll event (the target itself when null).
     */
    public void fireVerticalScroll(double deltaY, Object source, Event event) {
        if (event == null || event.getTarget() == null) {
            return;
        }
        EventTarget target = event.getTarget();
        ScrollEvent scrollEvent = new ScrollEvent(source != null ? source : target, target, ScrollEvent.SCROLL,
                0, 0, 0, 0, false, false, false, false, false, false,
                0, deltaY, 0, deltaY,
                ScrollEvent.HorizontalTextScrollUnits.NONE, 0,
                ScrollEvent.VerticalTextScrollUnits.NONE, 0,
                0, null);
        Event.fireEvent(target, scrollEvent);
    }
}
