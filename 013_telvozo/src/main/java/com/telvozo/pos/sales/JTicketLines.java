/*
 * Shows the lines of a ticket in a read-only Swing table whose columns are described by an XML
 * layout string. The constructor parses that layout with a SAX handler, which appends one entry to
 * the shared columns list for each column element. It then builds the table model from the column
 * names and gives each table column its alignment and preferred width. addTicketLine fills one
 * cell per column by evaluating that column's Velocity template with the line bound as
 * "ticketline", and clearTicketLines drops every row.
 */
package com.telvozo.pos.sales;

import com.telvozo.pos.scripting.ScriptEngine;
import com.telvozo.pos.scripting.ScriptException;
import com.telvozo.pos.scripting.ScriptFactory;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The lines of a ticket in a table whose columns come from an XML resource:
 * {@code <line><column name="Article" width="200" align="left" value="${ticketline.printName()}"/>
 * ...</line>}; each value is a Velocity template filled with the line ({@code ticketline}).
 */
public class JTicketLines extends JPanel {

    private static class Column {
        String name;
        int width;
        int align;
        String value;
    }

    /**
     * Column order here is the table's column order: index i in this list is model and view column
     * i. The list is only filled while the constructor parses the layout.
     */
    private final List<Column> columns = new ArrayList<>();
    private final DefaultTableModel model;
    private final JTable table;

    public JTicketLines(String ticketline) {
        // A null or blank layout leaves no columns, so the table has zero columns and each added
        // row is empty.
        if (ticketline != null && !ticketline.trim().isEmpty()) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // A layout containing a DOCTYPE declaration is rejected by the parser, and that
                // failure ends up in the catch below.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                factory.newSAXParser().parse(new InputSource(new StringReader(ticketline)), new ColumnsHandler());
            } catch (ParserConfigurationException | SAXException | IOException ex) {
                // The failure is logged, not rethrown. Columns added before the parse error stay,
                // so a broken layout can still yield a partial table.
                LogToFile.log("severe", "The ticket line layout cannot be read", ex);
            }
        }
        // The model is created only after parsing, because its column count and headers come from
        // the filled columns list.
        model = new DefaultTableModel(columnNames(), 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only whatever its row or column.
                return false;
            }
        };
        table = new JTable(model);
        // Each column gets its own renderer carrying the alignment parsed from the layout, plus
        // its preferred width.
        for (int i = 0; i < columns.size(); i++) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(columns.get(i).align);
            table.getColumnModel().getColumn(i).setCellRenderer(renderer);
            table.getColumnModel().getColumn(i).setPreferredWidth(columns.get(i).width);
        }
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private Object[] columnNames() {
        Object[] names = new Object[columns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = columns.get(i).name;
        }
        return names;
    }

    private class ColumnsHandler extends DefaultHandler {

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Only elements whose qualified name is exactly "column" make a column. The enclosing
            // line element and any other element are ignored.
            if ("column".equals(qName)) {
                Column column = new Column();
                column.name = attributes.getValue("name");
                column.value = attributes.getValue("value");
                // A missing or non-numeric width falls back to 100.
                column.width = parseWidth(attributes.getValue("width"));
                String align = attributes.getValue("align");
                // Matching is case-sensitive. For example, "Right", an unknown value or a missing
                // align attribute all give LEFT.
                column.align = "right".equals(align) ? SwingConstants.RIGHT
                        : "center".equals(align) ? SwingConstants.CENTER : SwingConstants.LEFT;
                columns.add(column);
            }
        }
    }

    private static int parseWidth(String width) {
        try {
            // Surrounding spaces are trimmed, so " 80 " gives 80, while "80px" fails to parse and
            // gives 100.
            return width == null ? 100 : Integer.parseInt(width.trim());
        } catch (NumberFormatException ex) {
            return 100;
        }
    }

    /** Adds a row for the line, each column filled from its template. */
    public void addTicketLine(TicketLineInfo oLine) {
        Object[] row = new Object[columns.size()];
        for (int i = 0; i < row.length; i++) {
            String value = columns.get(i).value;
            try {
                // A new engine is fetched for every cell, so each template sees only the
                // "ticketline" value put just below. A failure to get the engine is caught by the
                // same handler.
                ScriptEngine script = ScriptFactory.getScriptEngine(ScriptFactory.VELOCITY);
                script.put("ticketline", oLine);
                // A column with no value attribute shows an empty cell without evaluating
                // anything.
                row[i] = value == null ? "" : script.eval(value);
            } catch (ScriptException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
                // A failing template blanks only its own cell, and the remaining columns of the
                // row are still filled.
                row[i] = "";
            }
        }
        model.addRow(row);
    }

    public void clearTicketLines() {
        // Removes all rows and keeps the columns parsed from the layout.
        model.setRowCount(0);
    }
}
