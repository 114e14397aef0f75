package com.telvozo.pos.util;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * A panel showing a filled report with the JasperReports viewer (zoom, pages, print, save);
 * empty while no report is loaded.
 */
public class JRViewer400 extends JPanel {

    /** Whether the till works with the central system, as told by the screen showing the report. */
    public boolean isSysOnline;

    public JRViewer400(JasperPrint print) {
        super(new BorderLayout());
        loadJasperPrint(print);
    }

    /** Shows the report; null empties the panel. */
    public void loadJasperPrint(JasperPrint print) {
        removeAll();
        if (print != null) {
            add(new JRViewer(print), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
