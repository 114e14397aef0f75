/*
 * Computes where a notification dialog goes on screen, from the screen size and per-position
 * offsets inherited from ScreenDimension. Every position except CENTER moves its offset down after
 * placing a window, so successive calls stack dialogs; because these offsets are shared state,
 * call order decides stacking.
 */
package com.telvozo.pos.notify;

import java.awt.Point;

import javax.swing.JDialog;

public enum NPosition implements ScreenDimension {

	TOP_LEFT {
		@Override
		public Point getPosition(JDialog window) {
			final int x = topLeftInsets.x;
			final int y = topLeftInsets.y;
			// The next TOP_LEFT window starts 4 pixels below this one; with y 10 and height 80 the
			// offset becomes 94.
			topLeftInsets.y += window.getHeight() + 4;
			return new Point(x, y);
		}
	},

	TOP_RIGHT {
		@Override
		public Point getPosition(JDialog window) {
			// Right-aligns, keeping the window's right edge topRightInsets.x from the screen's
			// right edge.
			final int x = widthScreen - topRightInsets.x - window.getWidth();
			final int y = topRightInsets.y;
			topRightInsets.y += window.getHeight() + 4;
			return new Point(x, y);
		}
	},

	BOTTOM_LEFT {
		@Override
		public Point getPosition(JDialog window) {
			final int x = bottomLeftInsets.x;
			// Measured up from the bottom edge, so growing the offset moves later windows upward.
			final int y = heightScreen - bottomLeftInsets.y - window.getHeight();
			bottomLeftInsets.y += window.getHeight() + 4;
			return new Point(x, y);
		}
	},

	BOTTOM_RIGHT {
		@Override
		public Point getPosition(JDialog window) {
			final int x = widthScreen - window.getWidth() - bottomRightInsets.x;
			final int y = heightScreen - bottomRightInsets.y - window.getHeight();
			bottomRightInsets.y += window.getHeight() + 4;
			return new Point(x, y);
		}
	},

	TOP_CENTER {
		@Override
		public Point getPosition(JDialog window) {
			final int x = widthScreen / 2 - window.getWidth() / 2;
			final int y = topCenterInsets.y;
			topCenterInsets.y += window.getHeight() + 4;
			return new Point(x, y);
		}
	},

	/**
	 * For notices as wide as the screen: they stack from the top edge like TOP_CENTER.
	 */
	TOP_CENTER_FULL {
		@Override
		public Point getPosition(JDialog window) {
			// Uses TOP_CENTER's offset, so both kinds stack in one column.
			return TOP_CENTER.getPosition(window);
		}
	},

	CENTER {
		@Override
		public Point getPosition(JDialog window) {
			final int x = widthScreen / 2 - window.getWidth() / 2;
			// Centres on both axes and changes no offset, so repeated CENTER windows overlap.
			final int y = heightScreen / 2 - window.getHeight() / 2;
			return new Point(x, y);
		}
	}

}
