package com.telvozo.pos.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Loads the JasperReports reports of the program and finds the printers they are printed on.
 * A report is read from its compiled form (.jasper) when there is one, else compiled from its
 * source (.jrxml); each report is loaded once.
 */
public class ReportUtils {

    private static final Map<String, JasperReport> REPORTS = new ConcurrentHashMap<>();

    private ReportUtils() {
    }

    /** The report at a class path resource, given without its extension. */
    public static JasperReport getJasperReport(String resource) throws JRException {
        JasperReport report = REPORTS.get(resource);
        if (report == null) {
            InputStream compiled = ReportUtils.class.getResourceAsStream(resource + ".jasper");
            if (compiled != null) {
                report = (JasperReport) JRLoader.loadObject(compiled);
            } else {
                InputStream source = ReportUtils.class.getResourceAsStream(resource + ".jrxml");
                if (source == null) {
                    throw new JRException("Report not found: " + resource);
                }
                report = JasperCompileManager.compileReport(source);
            }
            REPORTS.put(resource, report);
        }
        return report;
    }

    /**
     * A report kept in the database under a name: the stream holds either the compiled report or
     * its source. It is read again each time, since the stored report may be replaced.
     */
    public static JasperReport getJasperReport(String name, InputStream in) throws JRException {
        BufferedInputStream stream = new BufferedInputStream(in);
        try {
            stream.mark(2);
            int b1 = stream.read();
            int b2 = stream.read();
            stream.reset();
            // a serialized Java object starts with 0xACED
            if (b1 == 0xAC && b2 == 0xED) {
                return (JasperReport) JRLoader.loadObject(stream);
            }
            return JasperCompileManager.compileReport(stream);
        } catch (IOException ex) {
            throw new JRException("Report " + name + " not read", ex);
        }
    }

    /**
     * The print service of the printer with that name, or the default printer for "(Default)" or
     * a name that no printer has; null when there is no printer at all.
     */
    public static PrintService getPrintService(String printerName) {
        if (printerName != null && !"(Default)".equals(printerName)) {
            for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (printerName.equals(service.getName())) {
                    return service;
                }
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }
}
