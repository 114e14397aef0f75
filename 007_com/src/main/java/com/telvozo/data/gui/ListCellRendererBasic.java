/*
 * Turns each list value into text through the given IRenderString and lets the default Swing list
 * renderer draw that text with its usual selection and focus colours.
 */
package com.telvozo.data.gui;

import com.telvozo.data.loader.IRenderString;
import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Renders each list element as the text that an {@link IRenderString} gives for it. */
public class ListCellRendererBasic extends DefaultListCellRenderer {

    private final IRenderString m_renderer;

    public ListCellRendererBasic(IRenderString renderer) {
        m_renderer = renderer;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        String s = m_renderer.getRenderString(value);
        // A null or empty text becomes one space, so that the cell still holds a line of text and
        // keeps its height.
        return super.getListCellRendererComponent(list, s == null || s.isEmpty() ? " " : s, index,
                isSelected, cellHasFocus);
    }
}
