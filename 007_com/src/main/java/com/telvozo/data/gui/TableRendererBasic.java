/*
 * Picks a Formats entry by the model index of each cell's column, lets it turn the value into text
 * and give the alignment, and hands that text to the default table renderer.
 */
package com.telvozo.data.gui;

import com.telvozo.format.Formats;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders each table column with its format: its text and its alignment. */
public class TableRendererBasic extends DefaultTableCellRenderer {

    private final Formats[] m_aFormats;

    public TableRendererBasic(Formats[] aFormats) {
        m_aFormats = aFormats;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Users can reorder the columns in the view, but the formats follow the model, so the view
        // index is converted first. With no table, the given index is used as it is.
        int col = table == null ? column : table.convertColumnIndexToModel(column);
        // A column beyond the array, e.g. index 5 with three formats, falls back to
        // Formats.STRING.
        Formats f = col >= 0 && col < m_aFormats.length ? m_aFormats[col] : Formats.STRING;
        Component c = super.getTableCellRendererComponent(table, f.formatValue(value), isSelected, hasFocus, row, column);
        // This is set on every call because one renderer instance draws all the columns.
        setHorizontalAlignment(f.getAlignment());
        return c;
    }
}
