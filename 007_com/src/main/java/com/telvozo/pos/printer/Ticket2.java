package com.telvozo.pos.printer;

import com.telvozo.pos.util.LogToFile;

import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A receipt built line by line as ESC/POS bytes (Windows-1252 text, code page 16). The line width
 * is counted in characters of the normal font: a double-width text size halves the characters
 * that fit on a line. {@link #bytes} is what the printer receives.
 */
public class Ticket2 {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /** Text on the left, the values pushed to the right edge of the same line. */
    public static final int ALIGN_JUSTIFY = 3;

    private static final String CHARSET = "Windows-1252";

    private static String header = "";
    private static String footer = "";

    /** The ESC/POS bytes of the ticket, one byte value per entry. */
    public final List<Integer> bytes;

    private final int width;
    private final int availableWidth;
    private int textWidth = 1;
    private int textHeight = 1;

    /**
     * Sets the header and footer texts shared by every ticket.
     */
    public static void init(String ticketHeader, String ticketFooter) {
        header = ticketHeader == null ? "" : ticketHeader;
        footer = ticketFooter == null ? "" : ticketFooter;
    }

    /**
     * Starts a new ticket: printer reset and code page selection.
     */
    public Ticket2(int width, int availableWidth) {
        this.width = width > 0 ? width : 48;
        this.availableWidth = availableWidth > 0 ? availableWidth : this.width;
        this.bytes = new ArrayList<>();
        command(0x1B, 0x40);
        command(0x1B, 0x74, 0x10);
    }

    /**
     * Wraps bytes already built (a queued document printed again).
     */
    public Ticket2(int width, int availableWidth, List<Integer> content) {
        this.width = width > 0 ? width : 48;
        this.availableWidth = availableWidth > 0 ? availableWidth : this.width;
        this.bytes = new ArrayList<>();
        if (content != null) {
            this.bytes.addAll(content);
        }
    }

    /** Characters of the current text size that fit on one line. */
    int getLineWidth() {
        return Math.max(1, width / Math.max(1, textWidth));
    }

    private void command(int... values) {
        for (int value : values) {
            bytes.add(value);
        }
    }

    private void text(String text) {
        if (text == null) {
            return;
        }
        try {
            for (byte b : text.getBytes(CHARSET)) {
                bytes.add(b & 0xFF);
            }
        } catch (UnsupportedEncodingException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void newLine() {
        bytes.add(0x0A);
    }

    /** Feeds the given number of empty lines. */
    public void blankLine(int lines) {
        for (int i = 0; i < lines; i++) {
            newLine();
        }
    }

    /** Character width and height multipliers, 1 to 8 each (GS !). */
    public void setTextSize(int textWidth, int textHeight) {
        this.textWidth = Math.max(1, Math.min(8, textWidth));
        this.textHeight = Math.max(1, Math.min(8, textHeight));
        command(0x1D, 0x21, ((this.textWidth - 1) << 4) | (this.textHeight - 1));
    }

    public void setBoldText(boolean bold) {
        command(0x1B, 0x45, bold ? 1 : 0);
    }

    /** White text on black (GS B). */
    public void setReversedText(boolean reversed) {
        command(0x1D, 0x42, reversed ? 1 : 0);
    }

    public void setUnderline(boolean underline) {
        command(0x1B, 0x2D, underline ? 1 : 0);
    }

    /** 0 left, 1 centre, 2 right (ESC a). */
    public void setAlign(int align) {
        command(0x1B, 0x61, Math.max(0, Math.min(2, align)));
    }

    /** Appends text with no line feed. */
    public void append(String text) {
        text(text);
    }

    /** Prints one left-aligned line. */
    public void addNewLine(String text) {
        addNewLine(ALIGN_LEFT, text);
    }

    /**
     * Prints the formatted text (String.format) left-aligned, one printed line per line of the
     * text.
     */
    public void addNewLine(String format, Object... args) {
        String text = String.format(format, args);
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        for (String line : text.split("\n", -1)) {
            addNewLine(ALIGN_LEFT, line);
        }
    }

    /**
     * Prints a line. With {@link #ALIGN_JUSTIFY} the text starts on the left and the values end
     * at the right edge; with the other alignments the values follow the text.
     */
    public void addNewLine(int align, String text, Object... values) {
        StringBuilder right = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (value != null) {
                    right.append(value);
                }
            }
        }
        String left = text == null ? "" : text;
        if (align == ALIGN_JUSTIFY) {
            setAlign(ALIGN_LEFT);
            text(justify(left, right.toString()));
        } else {
            setAlign(align);
            text(left + right);
        }
        newLine();
        if (align != ALIGN_LEFT && align != ALIGN_JUSTIFY) {
            setAlign(ALIGN_LEFT);
        }
    }

    /**
     * Prints a two-column line (text left, value right), in bold when asked.
     */
    public void addNewLine(int align, boolean bold, String text, String value) {
        if (bold) {
            setBoldText(true);
        }
        addNewLine(align, text, value);
        if (bold) {
            setBoldText(false);
        }
    }

    /**
     * Left text and right text on one line of the current width; when both do not fit, the left
     * text takes its own line and the right text is pushed to the edge of the next one.
     */
    String justify(String left, String right) {
        int lineWidth = getLineWidth();
        int spaces = lineWidth - left.length() - right.length();
        if (spaces >= 1 || right.isEmpty()) {
            return left + repeat(' ', Math.max(0, spaces)) + right;
        }
        return left + "\n" + repeat(' ', Math.max(0, lineWidth - right.length())) + right;
    }

    /** Prints one line with the given alignment. */
    public void align(int align, String text) {
        addNewLine(align == ALIGN_JUSTIFY ? ALIGN_LEFT : align, text);
    }

    /** A full line of dashes at the current text size. */
    public void addLineOfDashes() {
        setAlign(ALIGN_LEFT);
        text(repeat('-', getLineWidth()));
        newLine();
    }

    /** A full line of equals signs at the current text size. */
    public void addLineOfEquals() {
        setAlign(ALIGN_LEFT);
        text(repeat('=', getLineWidth()));
        newLine();
    }

    /** Cuts the text to the available width. */
    public String formatMax(String message) {
        if (message == null) {
            return "";
        }
        return message.length() > availableWidth ? message.substring(0, availableWidth) : message;
    }

    /** Feeds past the cutter and cuts the paper fully (GS V 0). */
    public void cut() {
        blankLine(4);
        command(0x1D, 0x56, 0x00);
    }

    /** Feeds past the cutter and cuts leaving one point attached (GS V 1). */
    public void halfCut() {
        blankLine(4);
        command(0x1D, 0x56, 0x01);
    }

    /** Prints a CODE128 bar code with its text under it. */
    public void appendCodeBar(String code) {
        if (code == null || code.isEmpty()) {
            return;
        }
        setAlign(ALIGN_CENTER);
        command(0x1D, 0x48, 0x02);
        command(0x1D, 0x68, 0x50);
        command(0x1D, 0x77, 0x02);
        byte[] data;
        try {
            data = ("{B" + code).getBytes(CHARSET);
        } catch (UnsupportedEncodingException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return;
        }
        command(0x1D, 0x6B, 73, data.length);
        for (byte b : data) {
            bytes.add(b & 0xFF);
        }
        newLine();
        setAlign(ALIGN_LEFT);
    }

    /** Prints an image centred, as a raster bit image (GS v 0). */
    public void addImage(BufferedImage image) {
        if (image == null) {
            return;
        }
        setAlign(ALIGN_CENTER);
        raster(image);
        setAlign(ALIGN_LEFT);
    }

    /** Prints the shop's ticket picture (logo) centred at the top of the ticket. */
    public void addImageTicket(BufferedImage image) {
        addImage(image);
        newLine();
    }

    private void raster(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int bytesPerRow = (w + 7) / 8;
        command(0x1D, 0x76, 0x30, 0x00, bytesPerRow & 0xFF, (bytesPerRow >> 8) & 0xFF, h & 0xFF, (h >> 8) & 0xFF);
        for (int y = 0; y < h; y++) {
            for (int xb = 0; xb < bytesPerRow; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < w && isDark(image.getRGB(x, y))) {
                        b |= 0x80 >> bit;
                    }
                }
                bytes.add(b);
            }
        }
        newLine();
    }

    private static boolean isDark(int argb) {
        int alpha = (argb >> 24) & 0xFF;
        if (alpha < 128) {
            return false;
        }
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return (r * 299 + g * 587 + b * 114) / 1000 < 128;
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /** The ticket as a byte array, ready to send. */
    byte[] toByteArray() {
        byte[] out = new byte[bytes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = bytes.get(i).byteValue();
        }
        return out;
    }
}
