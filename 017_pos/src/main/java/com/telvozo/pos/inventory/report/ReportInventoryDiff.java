/*
 * Builds an HTML inventory-difference report from the result set that the base class opened and
 * sends it to the ticket printer as one print item between beginReceipt and endReceipt. Each
 * record becomes a table row with value, quantity and item name, and a final row holds the totals.
 * It needs setSentence to have run first, because that call fills SRS and args. Elements 1 and 3
 * of args supply the report period.
 */
package com.telvozo.pos.inventory.report;

import com.telvozo.format.Formats;
import com.telvozo.pos.printer.ticket.PrintHtml;
import com.telvozo.pos.reports.BaseSecoundPrint;

import java.math.BigDecimal;
import java.util.Date;

public class ReportInventoryDiff extends BaseSecoundPrint {

    
    @Override
    public void print() throws Exception {
        // SRS is only assigned in setSentence, so without that call the method prints nothing and
        // returns quietly.
        if (SRS == null) return;
        // Elements 1 and 3 of args must be Date objects; any other type throws ClassCastException
        // before printing begins.
        String start = Formats.DATE.formatValue((Date)args[1]);
        String end = Formats.DATE.formatValue((Date)args[3]);
        printer.beginReceipt();
         String tocet = "<div style=\"width:92%;margin-top:20px;\" align=\"center\">"
                    + "<div><center><h3>"+res.getString("label.title")+"</h3></center><div>"
                    + "<div><span>" + res.getString("label.period")+"</span> : <span>" + start + "<strong> - </strong>" +end+ "</span><div>"
                    + "<table style=\"border: #000000 1px solid;width:100%;\" align=\"center\">"
                    + "<tr style=\"border-bottom: #000000 1px solid;\">"
                    + "<td align=\"center\" width=\"30%\">القيمة</td>"
                    + "<td align=\"center\" width=\"20%\">كمية</td>"
                    + "<td align=\"center\" width=\"50%\">الصنف</td>"
                    + "</tr>";
        StringBuilder sb = new StringBuilder(tocet);
        // The running totals add the raw double values, not the rounded figures on each row, so
        // the totals row can differ from the sum of the displayed rows: three rows of 0.4 units
        // each show 0, but the total 1.2 shows as 1.
        double tunits = 0.0,ttotal = 0.0;
        while (SRS.next()) {
            Object current = SRS.getCurrent();
            String name = (String) reportFields.getField(current, "NAME");
            Number units =  (Number) reportFields.getField(current, "UNITSDIFF");
            Number total =  (Number) reportFields.getField(current, "TOTALDIFF");
            
           
            // A null unit or total counts as zero. Units are rounded half-up to a whole number
            // (2.5 shows as 3), and the value is rounded to one decimal (12.25 shows as 12.3).
            BigDecimal unitDecimal = new BigDecimal(units != null ? units.doubleValue() : 0.0);
            unitDecimal = unitDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalDecimal = new BigDecimal(total != null ? total.doubleValue() : 0.0);
            totalDecimal = totalDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            tunits += units != null ? units.doubleValue() : 0.0;
            ttotal += total != null ? total.doubleValue() : 0.0;
            sb.append("<tr><td align=\"left\">").append(totalDecimal).append("</td>");
            sb.append("<td align=\"center\">").append(unitDecimal).append("</td>");
            sb.append("<td align=\"right\">").append(name).append("</td></tr>");
        }
        // The sentence is closed only after the loop ends normally; an exception inside the loop
        // skips this line.
        sentence.closeExec();
        BigDecimal unitDecimal = new BigDecimal(tunits);
        unitDecimal = unitDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        BigDecimal totalDecimal = new BigDecimal(ttotal);
        totalDecimal = totalDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        sb.append("<tr style=\"border-top: #000000 1px solid;\"><td align=\"left\">").append(totalDecimal).append("</td>");
        sb.append("<td align=\"center\">").append(unitDecimal).append("</td>");
        sb.append("<td align=\"right\">").append("الاجمالي").append("</td></tr>");
        sb.append("</table></div>");
        PrintHtml phtml =  new PrintHtml(null);
        phtml.setText(sb.toString());
        printer.addPrintItem(phtml);
        printer.endReceipt();
    }
}
