package com.telvozo.components;

import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.TicketLineInfo;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

/**
 * Row of the detail of a platform order: one ticket line (quantity, name, menu items, supplements
 * and removed ingredients, line value), the order's note, or the order total. Each build method
 * sets the row height from its number of text lines, so that callers can add up row heights
 * before the list is laid out.
 */
public class HBoxCell extends HBox {

    /** Height given to one line of text in a row. */
    private static final double HEIGHT_TEXT_LINE = 25d;
    private static final double PADDING_ROW = 10d;

    private TicketLineInfo item;
    private double widthline;
    private double total;

    private final GridPane pane = new GridPane();

    public HBoxCell item(TicketLineInfo item) {
        this.item = item;
        return this;
    }

    public HBoxCell widthline(double widthline) {
        this.widthline = widthline;
        return this;
    }

    public HBoxCell total(double total) {
        this.total = total;
        return this;
    }

    /**
     * Row of the ticket line set by item: its detail on the left, its value on the right.
     */
    public HBoxCell buildLine() {
        String text = item.printPanierSuivi();
        return build(text, item.printValue(), false);
    }

    /**
     * Row of the order's note.
     */
    public HBoxCell buildNote(String note) {
        return build("Note : " + note, "", false);
    }

    /**
     * Row of the total set by total, captioned with label.
     */
    public HBoxCell buildLineTotal(String label) {
        return build(label, Formats.CURRENCY.formatValue(total), true);
    }

    private HBoxCell build(String textLeft, String textRight, boolean bold) {
        int lines = countLines(textLeft);
        double height = lines * HEIGHT_TEXT_LINE + PADDING_ROW;

        Label labelLeft = new Label(textLeft);
        labelLeft.setWrapText(true);
        labelLeft.setAlignment(Pos.CENTER_LEFT);
        labelLeft.setPrefWidth(widthline * 0.7);

        Label labelRight = new Label(textRight);
        labelRight.setAlignment(Pos.TOP_RIGHT);
        labelRight.setPrefWidth(widthline * 0.3);

        if (bold) {
            labelLeft.setStyle("-fx-font-weight: bold;");
            labelRight.setStyle("-fx-font-weight: bold;");
        }

        pane.getChildren().clear();
        pane.setPrefWidth(widthline);
        pane.add(labelLeft, 0, 0);
        pane.add(labelRight, 1, 0);
        getChildren().setAll(pane);

        setPrefWidth(widthline);
        setPrefHeight(height);
        // The row is not laid out yet: its height is set here so that getHeight() already gives it.
        setHeight(height);
        return this;
    }

    private static int countLines(String text) {
        if (text == null || text.isEmpty()) {
            return 1;
        }
        return text.split("\n", -1).length;
    }
}
