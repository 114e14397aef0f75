/*
 * Walks a receipt template with SAX callbacks and turns each element into calls on a DevicePrinter
 * of the given DeviceTicket. printTicket starts the parse, which then calls startElement,
 * characters and endElement in document order. Those callbacks share the current printer and a
 * text buffer plus the pending text or barcode attributes, stored at an element's start and used
 * at its end. A ticket element opens a receipt and its end closes it. Lines, text, images and
 * barcodes are printed only while a ticket with a known printer is open.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.forms.DataLogicSystem;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Prints a receipt template (the XML that a "Printer.*" resource gives once its script has run)
 * on the printers of a {@link DeviceTicket}:
 * {@code <output><ticket printer="1"><image>name</image><line size="1"><text align="right"
 * length="10" bold="true">...</text></line><barcode type="CODE128">...</barcode></ticket>
 * <opendrawer printer="1"/></output>}.
 */
public class TicketParser extends DefaultHandler {

    private final DeviceTicket printer;
    private final DataLogicSystem system;

    /**
     * Null outside a ticket or when the printer id gives no DevicePrinter, in which case that
     * ticket's content is skipped.
     */
    private DevicePrinter current;
    /**
     * Non-null only between the start and end of text, image or barcode, so whitespace between
     * other elements is dropped.
     */
    private StringBuilder text;
    private String textAlign;
    private int textLength;
    private int textStyle;
    private String barcodeType;
    private String barcodePosition;

    public TicketParser(DeviceTicket printer, DataLogicSystem system) {
        this.printer = printer;
        this.system = system;
    }

    /**
     * Parses the template and prints it.
     */
    public void printTicket(String sIn) throws TicketPrinterException {
        // Empty or blank input prints nothing and throws nothing.
        if (sIn == null || sIn.trim().isEmpty()) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With this feature a template holding a DOCTYPE declaration fails with a
            // SAXException. If the parser lacks the feature, the ParserConfigurationException
            // becomes "cannot be read".
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser parser = factory.newSAXParser();
            // The parse calls the handlers below on this thread. A SAXException thrown there for
            // an image ends the parse, so the rest of the template is not printed.
            parser.parse(new InputSource(new StringReader(sIn)), this);
        } catch (ParserConfigurationException | IOException ex) {
            throw new TicketPrinterException("The ticket cannot be read", ex);
        } catch (SAXException ex) {
            throw new TicketPrinterException("The ticket template is not valid: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        switch (qName) {
            case "ticket":
                // The printer attribute defaults to "1" and is passed on as a string.
                current = printer.getDevicePrinter(value(attributes, "printer", "1"));
                if (current != null) {
                    current.beginReceipt();
                }
                break;
            case "line":
                if (current != null) {
                    // A missing or non-numeric size becomes 0.
                    current.beginLine(parseInt(value(attributes, "size", "0"), 0));
                }
                break;
            case "text":
                text = new StringBuilder();
                textAlign = value(attributes, "align", "left");
                // A missing length gives 0, which leaves the text unfitted to any column.
                textLength = parseInt(attributes.getValue("length"), 0);
                // The style flags are ORed, so bold="true" with underline="true" sets both bits.
                textStyle = ("true".equals(attributes.getValue("bold")) ? DevicePrinter.STYLE_BOLD : 0)
                        | ("true".equals(attributes.getValue("underline")) ? DevicePrinter.STYLE_UNDERLINE : 0);
                break;
            case "image":
            case "barcode":
                text = new StringBuilder();
                barcodeType = value(attributes, "type", "CODE128");
                barcodePosition = value(attributes, "position", "bottom");
                break;
            case "opendrawer":
                // The drawer is opened when the element starts, with its own printer lookup, so
                // this works outside a ticket too.
                DevicePrinter drawerPrinter = printer.getDevicePrinter(value(attributes, "printer", "1"));
                if (drawerPrinter != null) {
                    drawerPrinter.openDrawer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // One element's text can arrive in several chunks, which are joined here.
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        switch (qName) {
            case "text":
                if (current != null) {
                    // The text is fitted to its column first, so a length of 6 with align right
                    // turns "12" into "    12".
                    current.printText(textStyle, align(text.toString(), textAlign, textLength));
                }
                text = null;
                break;
            case "line":
                if (current != null) {
                    current.endLine();
                }
                break;
            case "image":
                if (current != null && system != null) {
                    try {
                        // A name with no image (null) is skipped. Any failure here ends the whole
                        // parse, after beginReceipt without endReceipt.
                        BufferedImage image = system.getResourceAsImage(text.toString().trim());
                        if (image != null) {
                            current.printImage(image);
                        }
                    } catch (Exception ex) {
                        throw new SAXException("Image " + text.toString().trim() + " cannot be read", ex);
                    }
                }
                text = null;
                break;
            case "barcode":
                if (current != null) {
                    current.printBarCode(barcodeType, barcodePosition, text.toString().trim());
                }
                text = null;
                break;
            case "ticket":
                if (current != null) {
                    current.endReceipt();
                }
                // Clearing the printer makes elements after the ticket print nothing until the
                // next ticket.
                current = null;
                break;
            default:
                break;
        }
    }

    /**
     * Fits a value into a column: cut when longer, padded on the side the alignment leaves free.
     */
    static String align(String value, String align, int length) {
        // A length of zero or less returns the value unchanged.
        if (length <= 0) {
            return value;
        }
        if (value.length() >= length) {
            // An overlong value keeps its last characters when right-aligned and its first
            // otherwise: "123456789" at length 5 gives "56789" or "12345".
            return "right".equals(align) ? value.substring(value.length() - length) : value.substring(0, length);
        }
        int free = length - value.length();
        // A null or unknown alignment pads on the right, as left does.
        switch (align == null ? "left" : align) {
            case "right":
                return spaces(free) + value;
            case "center":
                // An odd gap puts the extra space on the right: "ab" at length 7 gets 2 spaces
                // before and 3 after.
                return spaces(free / 2) + value + spaces(free - free / 2);
            default:
                return value + spaces(free);
        }
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private static String value(Attributes attributes, String name, String defaultValue) {
        String value = attributes.getValue(name);
        return value == null ? defaultValue : value;
    }

    private static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // The value is trimmed, and text that is not an integer falls back to the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }
}
