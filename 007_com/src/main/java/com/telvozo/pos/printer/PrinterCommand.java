package com.telvozo.pos.printer;

/**
 * One block of a {@link Ticket}: its text and how it is printed (alignment, style, size, image,
 * cut, cash drawer). Built with {@link Builder}; the values are read by Ticket.Builder.
 */
public class PrinterCommand {

    public final String content;
    public final int alignment;
    public final int idImage;
    public final int underline;
    public final int bold;
    public final int textWidth;
    public final int textHeight;
    public final boolean cut;
    public final boolean openDrawer;

    private PrinterCommand(Builder builder) {
        this.content = builder.content;
        this.alignment = builder.alignment;
        this.idImage = builder.idImage;
        this.underline = builder.underline;
        this.bold = builder.bold;
        this.textWidth = builder.textWidth;
        this.textHeight = builder.textHeight;
        this.cut = builder.cut;
        this.openDrawer = builder.openDrawer;
    }

    public static class Builder {

        private final String content;
        private int alignment = 0;
        private int idImage = 0;
        private int underline = 0;
        private int bold = 0;
        private int textWidth = 1;
        private int textHeight = 1;
        private boolean cut = false;
        private boolean openDrawer = false;

        /** A command without text (a drawer pulse, a cut). */
        public Builder() {
            this("");
        }

        public Builder(String content) {
            this.content = content == null ? "" : content;
        }

        /** 0 left, 1 centre, 2 right. */
        public Builder align(int alignment) {
            this.alignment = alignment;
            return this;
        }

        /** The id of an image printed before the text; 0 for none. */
        public Builder image(int idImage) {
            this.idImage = idImage;
            return this;
        }

        /** Character width and height multipliers (1 = normal). */
        public Builder size(int textWidth, int textHeight) {
            this.textWidth = textWidth;
            this.textHeight = textHeight;
            return this;
        }

        public Builder cut() {
            this.cut = true;
            return this;
        }

        public Builder openDrawer(boolean openDrawer) {
            this.openDrawer = openDrawer;
            return this;
        }

        public PrinterCommand build() {
            return new PrinterCommand(this);
        }
    }
}
