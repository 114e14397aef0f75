package fr.brivevio.dorreria.orders.export;

import com.telvozo.pos.ticket.TaxeLine;

import fr.brivevio.norm.beans.GrandTotalPeriode;

import java.util.Date;

/**
 * Detail of a closed month, read from the daily grand totals of the month: each slice is the day
 * of its start.
 */
public class ZMonthDetail implements IZDetail {

    private final GrandTotalPeriode grandTotalPeriode;

    public ZMonthDetail(GrandTotalPeriode grandTotalPeriode) {
        this.grandTotalPeriode = grandTotalPeriode;
    }

    @Override
    public TaxeLine getTaxe(Date start, Date end) {
        return ZDetails.sum(grandTotalPeriode.getTaxes(start));
    }

    @Override
    public int getNBOrders(Date start, Date end) {
        return grandTotalPeriode.getNbOrders(start);
    }
}
