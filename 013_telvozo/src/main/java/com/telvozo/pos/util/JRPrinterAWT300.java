/*
 * Prints a range of pages from a filled JasperReports report straight to a given print service,
 * showing no page or print dialog. The four-argument form prints one copy. The five-argument form
 * validates its inputs, clamps the page range to the report, and runs a JRPrintServiceExporter
 * configured with that range, the printer and the copy count.
 */
package com.telvozo.pos.util;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.export.SimplePrintServiceReportConfiguration;

/**
 * Prints pages of a filled report on a given printer, without a print dialog.
 */
public class JRPrinterAWT300 {

    private JRPrinterAWT300() {
    }

    /** Prints the pages firstPage to lastPage (from 0) once. */
    public static boolean printPages(JasperPrint print, int firstPage, int lastPage, PrintService service) throws JRException {
        // Delegates with copies set to 1.
        return printPages(print, firstPage, lastPage, 1, service);
    }

    /** Prints the pages firstPage to lastPage (from 0) in the given number of copies. */
    public static boolean printPages(JasperPrint print, int firstPage, int lastPage, int copies, PrintService service) throws JRException {
        if (service == null) {
            // A missing printer is an error, thrown before the report or the range is looked at.
            throw new JRException("No printer to print on");
        }
        // An empty report, a reversed range or fewer than one copy return false without printing
        // anything.
        if (print.getPages().isEmpty() || lastPage < firstPage || copies < 1) {
            return false;
        }
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        // The copy count reaches the printer through the request attributes set on the exporter
        // below.
        attributes.add(new Copies(copies));

        SimplePrintServiceReportConfiguration reportConfiguration = new SimplePrintServiceReportConfiguration();
        // Clamps the range to the report: with 5 pages, firstPage -2 and lastPage 9 print pages 0
        // to 4.
        reportConfiguration.setStartPageIndex(Math.max(firstPage, 0));
        reportConfiguration.setEndPageIndex(Math.min(lastPage, print.getPages().size() - 1));

        SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
        configuration.setPrintService(service);
        configuration.setPrintRequestAttributeSet(attributes);
        configuration.setDisplayPageDialog(false);
        configuration.setDisplayPrintDialog(false);

        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(print));
        exporter.setConfiguration(reportConfiguration);
        // Both configurations are applied: the report configuration carries the page range, and
        // the exporter configuration carries the printer, attributes and dialog settings.
        exporter.setConfiguration(configuration);
        exporter.exportReport();
        // True once the export returns. Export errors propagate as JRException rather than
        // producing false.
        return true;
    }
}
