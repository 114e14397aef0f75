package fr.brivevio.dorreria.orders.export;

import com.telvozo.pos.ticket.TaxeLine;

import java.util.Date;

/**
 * Where the turnover export reads the detail of each slice (hour, day or month) of its period:
 * the totals and the number of orders between two dates.
 */
public interface IZDetail {

    /**
     * The totals (TTC, HT and tax) of the slice, or null when nothing is known for it.
     */
    TaxeLine getTaxe(Date start, Date end);

    /**
     * The number of orders of the slice.
     */
    int getNBOrders(Date start, Date end);
}
