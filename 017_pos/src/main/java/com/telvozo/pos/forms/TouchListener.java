/*
 * Turns mouse drags anywhere in the application into scrolling of the JViewport under the press
 * point, for touch screens. startInstance creates a single instance whose constructor registers a
 * toolkit-wide listener for mouse and mouse-motion events. A press records the viewport and start
 * point, each drag scrolls that viewport along the axis with the larger movement, and a release
 * clears both. The viewPort and p fields carry state from the press to the drags, so drags do
 * nothing until a press has found a viewport.
 */
package com.telvozo.pos.forms;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Touch ekranlar için 
 *
 */
public class TouchListener extends MouseAdapter  {

    private JViewport viewPort;
    private Point p;

    public static void startInstance() {
        // Later calls do nothing, so the global listener is registered only once.
        if (_instance == null) {
            _instance = new TouchListener();
        }
    }

    private static TouchListener _instance;
    
    private TouchListener() {
        
        // A toolkit-level listener sees the events of every component, so no listener has to be
        // added to each scrollable component.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                if (event instanceof MouseEvent) {
                    onMouseEvent((MouseEvent) event);
                }

            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    private void onMouseEvent(MouseEvent e) {
        if (e.getComponent() instanceof JComponent) {

            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:

                    Window win = getWindow (e.getComponent ());
                    // The press point is converted to window coordinates so the deepest component
                    // under it can be found, even when it is not the event's source.
                    Point cp = SwingUtilities.convertPoint (e.getComponent (), e.getPoint (), win);
                    Component cc =SwingUtilities.getDeepestComponentAt (win, cp.x, cp.y);
                    this.viewPort = getViewport (cc);
                    // The start point is kept in viewport coordinates; it is null when there is no
                    // viewport or its view is not a JComponent, which turns off dragging.
                    this.p = this.viewPort != null && this.viewPort.getView () instanceof JComponent
                            ? SwingUtilities.convertPoint (e.getComponent (), e.getPoint (), this.viewPort)
                            : null;
                    break;

                case MouseEvent.MOUSE_RELEASED:
                    this.p = null;
                    this.viewPort = null;
                    break;

                case MouseEvent.MOUSE_DRAGGED:
                    if (viewPort != null && p != null) {
                        Point ep = SwingUtilities.convertPoint (e.getComponent (), e.getPoint (), this.viewPort);
                        Point np = this.viewPort.getViewPosition ();
                        // The move is measured from the press point; pressing at (100,200) and
                        // dragging to (90,150) gives dx 10 and dy 50, so the view moves 50 down
                        // and the content follows the finger up.
                        int dx = Math.abs (p.x - ep.x);
                        int dy = Math.abs (p.y - ep.y);

                        //x ekseninde kayma daha fazlaysa scroll x ekseninde
                        if (dx > dy) {
                            np.translate (p.x - ep.x, 0);
                        }
                        else { //aksi taktirde y ekseninde
                            np.translate (0, p.y - ep.y);
                        }
                        ((JComponent) this.viewPort.getView ()).scrollRectToVisible (new Rectangle (np, this.viewPort.getSize ()));
                    }
                    break;

                case MouseEvent.MOUSE_MOVED:
                default:
            }
        }
    }

    /**
     * Walks up the parent chain to the nearest JViewport, returning null when there is none.
     */
    private JViewport getViewport(Component c) {
        if (c instanceof JViewport) {
            return (JViewport) c;
        }
        if (c.getParent () != null) {
            return getViewport (c.getParent ());
        }
        return null;
    }
    
    private Window getWindow(Component c) {
        return SwingUtilities.getWindowAncestor (c);
    }

    
}
