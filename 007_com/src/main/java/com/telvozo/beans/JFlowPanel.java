/*
 * Lays out its children in rows through a private LayoutManager whose single pass measures them
 * and, when asked, also places them. The Scrollable methods make the panel follow the viewport's
 * width but not its height. A scroll pane therefore fixes the width, the layout derives the height
 * from it, and scrolling is vertical only.
 */
package com.telvozo.beans;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A panel of buttons laid out left to right that wraps to a new row at the width of its scroll
 * view, so that a list of buttons scrolls vertically only.
 */
public class JFlowPanel extends JPanel implements Scrollable {

    private static final long serialVersionUID = 1L;

    /**
     * Gap between children in a row, also used as the margin inside the left and right insets;
     * vgap plays the same part between rows and at the top and bottom.
     */
    private final int hgap;
    private final int vgap;

    public JFlowPanel() {
        this(5, 5);
    }

    public JFlowPanel(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
        setLayout(new WrapLayout());
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 20;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A page scroll moves the visible height less 20 pixels, keeping one unit of overlap, and
        // never less than 20.
        return Math.max(visibleRect.height - 20, 20);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /** Rows of the children at their preferred sizes, as wide as the panel. */
    private class WrapLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return layout(parent, false);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return layout(parent, false);
        }

        @Override
        public void layoutContainer(Container parent) {
            layout(parent, true);
        }

        private Dimension layout(Container parent, boolean place) {
            Insets in = parent.getInsets();
            // Before the panel has a width, as when its preferred size is asked first, no row can
            // overflow, so every child is measured on one row.
            int width = parent.getWidth() > 0 ? parent.getWidth() : Integer.MAX_VALUE;
            int maxX = width - in.right;
            boolean ltr = parent.getComponentOrientation().isLeftToRight();
            int x = in.left + hgap;
            int y = in.top + vgap;
            int rowHeight = 0;
            int usedWidth = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                // A child that starts a row is never moved down, even when it is wider than the
                // panel, so an oversized child cannot cause endless empty rows. With width 200, no
                // insets, gap 5 and 80-wide children, x goes 5, then 90, then 175 + 85 > 200 wraps
                // the third child.
                if (x > in.left + hgap && x + d.width + hgap > maxX) {
                    x = in.left + hgap;
                    y += rowHeight + vgap;
                    rowHeight = 0;
                }
                if (place) {
                    // Right-to-left mirrors the position against the panel width.
                    int cx = ltr ? x : width - x - d.width;
                    c.setBounds(cx, y, d.width, d.height);
                }
                x += d.width + hgap;
                usedWidth = Math.max(usedWidth, x);
                rowHeight = Math.max(rowHeight, d.height);
            }
            return new Dimension(usedWidth + in.right, y + rowHeight + vgap + in.bottom);
        }
    }
}
