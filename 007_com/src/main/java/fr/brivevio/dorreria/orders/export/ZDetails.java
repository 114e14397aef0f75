package fr.brivevio.dorreria.orders.export;

import com.telvozo.pos.ticket.TaxeLine;

import java.util.List;

/**
 * Sums of tax lines, shared by the details of the export.
 */
final class ZDetails {

    private ZDetails() {
    }

    /**
     * One line holding the totals (TTC, HT, tax) of all the lines; null for null.
     */
    static TaxeLine sum(List<TaxeLine> taxes) {
        if (taxes == null) {
            return null;
        }
        double total = 0;
        double ht = 0;
        double tax = 0;
        for (TaxeLine line : taxes) {
            total += line.getTotal();
            ht += line.getHt();
            tax += line.getTax();
        }
        return new TaxeLine(null, null, 0, total, ht, tax);
    }
}
