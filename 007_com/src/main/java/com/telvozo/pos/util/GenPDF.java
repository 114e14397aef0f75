/*
 * Lays out a label as a one-page PDF in memory with iText, then prints it. printing first tries a
 * local print service whose name matches the configured printer name exactly. When no service
 * matches, the bytes go over a socket to port 9100 of the given address. generateLabelPdf runs
 * layout, then print, then the Decreaser for the last label of an order. Any step that throws
 * stops the later ones, so a label that was not printed is never recorded.
 */
package com.telvozo.pos.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.ticket.PrinterInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.io.ByteArrayInputStream;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Prints the kitchen labels (one per unit of a product) on a label printer: each label is laid
 * out as a small PDF page (62 x 40 mm) and sent to the printer named in its settings, or, when no
 * printer has that name, to the raw port 9100 of its address.
 */
public class GenPDF {

    /**
     * Points per millimetre (72 points per inch over 25.4 mm per inch): about 2.835, so 62 mm
     * gives about 175.7 points.
     */
    private static final float MM = 72f / 25.4f;
    /**
     * The page size of every label: 62 x 40 mm, about 175.7 x 113.4 points.
     */
    private static final Rectangle LABEL = new Rectangle(62 * MM, 40 * MM);
    private static final int RAW_PORT = 9100;

    /**
     * Prints one label: the order type (and zone), the order number, the product, the label
     * number (as "2/5"), the options, the date line, the payment status and the bipper. After the
     * last label of the order (doCut) the printed document is recorded with its Decreaser.
     */
    public void generateLabelPdf(PrinterInfo printer, String ip, String namePrinter, String typeOrder, String numOrder,
            String product, String numLabel, String options, String dateLine, String status, boolean doCut, String bipper,
            Decreaser decreaser, int index) throws IOException {
        byte[] pdf;
        try {
            pdf = layout(typeOrder, numOrder, product, numLabel, options, dateLine, status, bipper);
        } catch (DocumentException ex) {
            // iText's DocumentException is wrapped, so callers handle only IOException. In that
            // case nothing is printed or recorded.
            throw new IOException("Label " + numLabel + " not laid out", ex);
        }
        print(pdf, ip, namePrinter);
        // This is reached only when print returned normally, and it runs only for the label that
        // ends the order.
        if (doCut && decreaser != null) {
            try {
                decreaser.execute();
            } catch (Exception ex) {
                // The label is already printed, so a recording failure is logged rather than
                // thrown.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    private static byte[] layout(String typeOrder, String numOrder, String product, String numLabel, String options,
            String dateLine, String status, String bipper) throws DocumentException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Margins are in points, in the order left, right, top, bottom.
        Document document = new Document(LABEL, 6, 6, 4, 4);
        PdfWriter.getInstance(document, out);
        document.open();
        Font small = new Font(Font.FontFamily.HELVETICA, 7);
        Font bold = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD);
        Font title = new Font(Font.FontFamily.HELVETICA, 11, Font.BOLD);
        // Lines are added top to bottom: order type and number, product, optional options, label
        // number with bipper, then date with status.
        document.add(line(join(typeOrder, numOrder), bold, Element.ALIGN_CENTER));
        document.add(line(product, title, Element.ALIGN_CENTER));
        // A blank options text adds no line, so the label has no empty gap.
        if (options != null && !options.trim().isEmpty()) {
            document.add(line(options.trim(), small, Element.ALIGN_LEFT));
        }
        document.add(line(join(numLabel, bipper), bold, Element.ALIGN_CENTER));
        document.add(line(join(dateLine, status), small, Element.ALIGN_CENTER));
        document.close();
        return out.toByteArray();
    }

    private static String join(String a, String b) {
        String left = a == null ? "" : a.trim();
        String right = b == null ? "" : b.trim();
        // Blanks are dropped and two spaces separate the parts: join("A12", null) gives "A12", and
        // join("2/5", "7") gives "2/5  7".
        return left.isEmpty() ? right : (right.isEmpty() ? left : left + "  " + right);
    }

    private static Paragraph line(String text, Font font, int alignment) {
        Paragraph paragraph = new Paragraph(text == null ? "" : text, font);
        paragraph.setAlignment(alignment);
        // Leading is the font size plus one: the 9-point bold lines get 10 points.
        paragraph.setLeading(font.getSize() + 1);
        return paragraph;
    }

    private static void print(byte[] pdf, String ip, String namePrinter) throws IOException {
        if (namePrinter != null && !namePrinter.isEmpty()) {
            for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
                // Names must match exactly (case included), and the first matching service is
                // used.
                if (namePrinter.equals(service.getName())) {
                    try (InputStream in = new ByteArrayInputStream(pdf)) {
                        DocPrintJob job = service.createPrintJob();
                        // AUTOSENSE leaves the service to detect that the bytes are a PDF.
                        job.print(new SimpleDoc(in, DocFlavor.INPUT_STREAM.AUTOSENSE, null), null);
                        return;
                    } catch (PrintException ex) {
                        throw new IOException("Printer " + namePrinter + " refused the label", ex);
                    }
                }
            }
        }
        // This is reached when no printer name is set or none matched. Without an address the
        // label cannot be sent.
        if (ip == null || ip.trim().isEmpty()) {
            throw new IOException("Label printer unavailable: " + namePrinter);
        }
        try (Socket socket = new Socket()) {
            // The connection waits at most 3000 ms, after which an IOException is thrown.
            socket.connect(new InetSocketAddress(ip.trim(), RAW_PORT), 3000);
            OutputStream out = socket.getOutputStream();
            out.write(pdf);
            out.flush();
        }
    }
}
